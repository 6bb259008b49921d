/*
 * Draws one 48dp settings row: a label with a right arrow spanning the width, and a grey secondary
 * text over it near the right edge. init gives both texts starting values, and initData overwrites
 * them from a row map.
 */
package com.zennerel.mc.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.zennerel.android.jlfnb.R;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.view.ComTextView;

import java.util.Map;

/**
 * -----------------------------------------
 * 文件名 ：SetListItemView.java
 * 说  明 ：自定义View
 * --------------------------------
 */
public class SetListItemView extends FrameLayout {

    private ComTextView tvName;
    private ComTextView hideContent;

    public SetListItemView(Context context,AttributeSet attrs) {
        super(context,attrs);
        init(context,attrs);
    }

    public SetListItemView(Context context) {
        super(context);
        init(context,null);
    }

    public void init(Context context,AttributeSet attrs){
        this.setBackgroundColor(Color.WHITE);
        this.setPadding(PhoneUtil.dip2px(12), 0, PhoneUtil.dip2px(12), 0);

        tvName = new ComTextView(context);
        tvName.setGravity(Gravity.CENTER_VERTICAL);
        tvName.setText("检查更新");
        tvName.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_right), null);
        tvName.setTextColor(Color.parseColor("#333333"));
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(26));
        // Gravity.CENTER in FrameLayout params centres the 48dp label; the secondary text is
        // stacked over the same area.
        LayoutParams tvNameParams = new LayoutParams(LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(48), Gravity.CENTER);
        this.addView(tvName, tvNameParams);
        hideContent = new ComTextView(context);
        // This starting text stays until initData replaces it; the 20dp right margin keeps it
        // clear of the arrow drawn at the label's right edge.
        hideContent.setText("40M");
        hideContent.setTextColor(Color.parseColor("#999999"));
        hideContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
        LayoutParams hideContentParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER);
        hideContentParams.setMargins(0, 0, PhoneUtil.dip2px(20), 0);
        this.addView(hideContent, hideContentParams);
    }

    public void initData(Context context,Map<String, Object> parmas, int position) {             //数据填充
        tvName.setText(""+parmas.get("title"));
        // A null "other" clears the secondary text to empty, while a missing title shows as
        // "null".
        hideContent.setText(parmas.get("other")==null?"":""+parmas.get("other"));
    }
}
