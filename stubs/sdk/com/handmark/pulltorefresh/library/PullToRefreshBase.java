// Stand-in for the handmark Android-PullToRefresh class com.handmark.pulltorefresh.library.PullToRefreshBase: a LinearLayout
// around the refreshable view, which takes the children added to it. There is no pull gesture here; setRefreshing() starts a
// refresh as the gesture would.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	private final T refreshableView;
	private OnRefreshListener<T> onRefreshListener;

	protected PullToRefreshBase(Context context, T refreshableView) {
		super(context);
		setOrientation(VERTICAL);
		this.refreshableView = refreshableView;
		super.addView(refreshableView, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		((ViewGroup) refreshableView).addView(child, index, params);
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
	}

	public void onRefreshComplete() {
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}
}
