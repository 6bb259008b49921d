/*
 * A FrameLayout with centred text and a short line below it, both built in code and exposed as
 * public fields so callers can set the text and show or style the line.
 */
package com.zennerel.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zennerel.library.utils.PhoneUtil;

/**
 * 带底部横线的文字item
 */
public class TextLineItemView extends FrameLayout {


    public TextView tv;
    public View v;

    public TextLineItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public TextLineItemView(Context context) {
        super(context);
        init(context,null);
    }

    /**
     * Both constructors run this method. attrs is accepted but not read.
     */
    public void init(Context context, AttributeSet attrs){
        tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(28));
        FrameLayout.LayoutParams tvParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.CENTER);
        addView(tv,tvParams);

        v = new View(context);
        // The line starts hidden, and no background is set on it here, so callers set both its
        // visibility and its colour.
        v.setVisibility(GONE);
        // The line is a fixed 2 pixels tall, PhoneUtil.dip2px(74) wide, and pinned to the bottom
        // centre. The bottom margin lifts it slightly off the edge.
        FrameLayout.LayoutParams vParams = new FrameLayout.LayoutParams(PhoneUtil.dip2px(74), 2, Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
        vParams.setMargins(0, 0, 0, PhoneUtil.dip2px(5));
        addView(v,vParams);
    }
}
