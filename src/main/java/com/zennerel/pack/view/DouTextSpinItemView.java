/*
 * Lays out a horizontal row that pairs a grey label on the left with a darker, larger value on the
 * right, centred by the row's gravity. The two text views are public, so callers set their text
 * directly after construction.
 */
package com.zennerel.pack.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.view.ComTextView;

/**
 * 左右两个文本的布局
 */
public class DouTextSpinItemView extends LinearLayout
{
    public ComTextView tvLeft;
    public ComTextView tvRight;

    public DouTextSpinItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context,attrs);
    }

    public DouTextSpinItemView(Context context)
    {
        super(context);
        init(context,null);
    }

    public void init(Context context, AttributeSet attrs)
    {
        // LinearLayout defaults to horizontal orientation, so the two children sit side by side.
        // CENTER gravity centres the pair when they are narrower than the row.
        setGravity(Gravity.CENTER);
        tvLeft = new ComTextView(context);
        tvLeft.setText("地址");
        tvLeft.setTextColor(Color.parseColor("#999999"));
        tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX,PhoneUtil.px2sp(24));
        addView(tvLeft);

        tvRight = new ComTextView(context);
        tvRight.setText("fgjfggdfgdfgdfgdhfghfdssfsdfsfghfh");
        tvRight.setEllipsize(TextUtils.TruncateAt.END);
        tvRight.setSingleLine();
        tvRight.setGravity(Gravity.RIGHT);
        tvRight.setTextColor(Color.parseColor("#333333"));
        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX,PhoneUtil.px2sp(28));
        // The fixed 260dp width with right gravity keeps values right-aligned in a constant
        // column. Single line with end ellipsis trims longer text.
        LinearLayout.LayoutParams tvRightParams = new LinearLayout.LayoutParams(PhoneUtil.dip2px(260), ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(tvRight,tvRightParams);
    }

}
