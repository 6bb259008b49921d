/*
 * A ListView that measures to the height of all its rows, using a height bound of
 * Integer.MAX_VALUE >> 2, which fits the size bits of a MeasureSpec.
 */
package com.zennerel.library.view;

import android.content.Context;
import android.widget.ListView;

/**
 * 放在 ScrollView 里的 ListView：高度撑开显示全部条目
 */
public class FullListView extends ListView {

    public FullListView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
