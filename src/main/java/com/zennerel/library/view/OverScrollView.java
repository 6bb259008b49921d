/*
 * A plain ScrollView subclass with the two constructors used by code and by layout inflation; it
 * adds no behavior of its own.
 */
package com.zennerel.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 页面的纵向滚动容器
 */
public class OverScrollView extends ScrollView {

    public OverScrollView(Context context) {
        super(context);
    }

    public OverScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
