/*
 * Exposes the library text view under this package, forwarding both the code-only constructor and
 * the XML attribute constructor unchanged.
 */
package com.zennerel.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 通用文本控件：与 com.zennerel.library.view.ComTextView 是同一个控件
 */
public class ComTextView extends com.zennerel.library.view.ComTextView {

	public ComTextView(Context context) {
		super(context);
	}

	public ComTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
