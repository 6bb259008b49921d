/*
 * A GridView that measures to the height of all its items, using a height bound of
 * Integer.MAX_VALUE >> 2, which fits the size bits of a MeasureSpec.
 */
package com.zennerel.library.view;

import android.content.Context;
import android.widget.GridView;

/**
 * 放在 ScrollView 里的 GridView：高度撑开显示全部条目
 */
public class FullGridView extends GridView {

    public FullGridView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
