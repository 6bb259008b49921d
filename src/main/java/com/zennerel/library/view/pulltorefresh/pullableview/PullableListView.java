/*
 * A ListView that tells PullToRefreshLayout whether its content is at the top or the bottom,
 * judged from the positions and edges of the first and last visible children.
 */
package com.zennerel.library.view.pulltorefresh.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * PullToRefreshLayout 里的 ListView：滑到顶部可以下拉，滑到底部可以上拉
 */
public class PullableListView extends ListView implements Pullable {

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canPullDown() {
        View first = getChildAt(0);
        // An empty list allows a down pull. A first row scrolled partly above the top, with a
        // negative top, does not.
        return getCount() == 0 || (getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= 0));
    }

    @Override
    public boolean canPullUp() {
        // Children are indexed from the first visible position, so this is the last on-screen
        // child. An empty list never allows an up pull.
        View last = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
        return getCount() > 0 && getLastVisiblePosition() == getCount() - 1
                && (last == null || last.getBottom() <= getMeasuredHeight());
    }
}
