// Stand-in for the handmark Android-PullToRefresh class com.handmark.pulltorefresh.library.PullToRefreshScrollView:
// a PullToRefreshBase around a ScrollView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {
	/**
	 * Only this constructor exists here; the library class also offers (Context, AttributeSet) for
	 * inflating from a layout.
	 */
	public PullToRefreshScrollView(Context context) {
		super(context, new ScrollView(context));
	}
}
