/*
 * A plain TextView subclass with the two constructors used by code and by layout inflation; it
 * adds no behavior of its own.
 */
package com.zennerel.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 通用文本控件（com.zennerel.view.ComTextView 也是它）
 */
public class ComTextView extends TextView {

    public ComTextView(Context context) {
        super(context);
    }

    public ComTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
