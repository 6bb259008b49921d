/*
 * Measures a view's natural height before it has been laid out.
 */
package com.zennerel.utils;

import android.view.View;

/**
 * View 尺寸工具
 */
public class ABViewUtil {

	/** 测量一个还没有显示的View(如列表的一行)的高度 */
	public static int getViewMeasuredHeight(View view) {
		int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		// Width is unspecified; Integer.MAX_VALUE >> 2 fits in a MeasureSpec's size bits while
		// acting as a practically unlimited AT_MOST bound.
		int heightSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
		view.measure(widthSpec, heightSpec);
		return view.getMeasuredHeight();
	}
}
