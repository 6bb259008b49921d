/*
 * Builds a horizontal title row for a package: a white tag on a drawable background, a grey name
 * that takes the leftover width, and a grey price at the far right. The three text views are local
 * variables with fixed texts, so no field keeps a handle to change them after init.
 */
package com.zennerel.pack.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zennerel.library.R;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.view.ComTextView;

/**
 * 套餐标题的布局
 */
public class PackTitleItemView extends LinearLayout
{
    public PackTitleItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context,attrs);
    }
    public PackTitleItemView(Context context)
    {
        super(context);
        init(context,null);
    }

    public void init(Context context, AttributeSet attrs)
    {
        // The 12dp side padding and 5dp top and bottom padding frame all three children.
        setPadding(PhoneUtil.dip2px(12),PhoneUtil.dip2px(5),PhoneUtil.dip2px(12),PhoneUtil.dip2px(5));
        ComTextView tvTag = new ComTextView(context);
        tvTag.setTextColor(Color.WHITE);
        tvTag.setText("套餐");
        tvTag.setBackgroundResource(R.drawable.bg_f1402e_3);
        // The small 4dp by 1dp padding keeps the background drawable tight around the tag text.
        tvTag.setPadding(PhoneUtil.dip2px(4),PhoneUtil.dip2px(1),PhoneUtil.dip2px(4),PhoneUtil.dip2px(1));
        tvTag.setTextSize(TypedValue.COMPLEX_UNIT_PX,PhoneUtil.px2sp(22));
        LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(tvTag,tagParams);

        ComTextView tvName = new ComTextView(context);
        tvName.setTextColor(Color.parseColor("#999999"));
        tvName.setText("哈时间的哈开始的卡上的");
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
        // Width 0 with weight 1 gives the name all the width left after the tag and price, which
        // pushes the price to the right edge.
        LinearLayout.LayoutParams tvNameParams = new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT,1);
        // The 8dp left margin separates the name from the tag.
        tvNameParams.setMargins(PhoneUtil.dip2px(8),0,0,0);
        addView(tvName,tvNameParams);

        ComTextView tvPrice = new ComTextView(context);
        tvPrice.setTextColor(Color.parseColor("#999999"));
        tvPrice.setText("￥499.00");
        tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
        LinearLayout.LayoutParams tvPriceParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(tvPrice,tvPriceParams);
    }

}
