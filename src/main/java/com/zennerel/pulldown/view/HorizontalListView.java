/*
 * Makes the library horizontal list available under this package; only the attribute constructor
 * exists, so it can be created from XML layouts but not from a Context alone.
 */
package com.zennerel.pulldown.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 横向列表：与 com.zennerel.library.view.HorizontalListView 是同一个控件
 */
public class HorizontalListView extends com.zennerel.library.view.HorizontalListView {

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
