/*
 * A Gallery subclass with only the XML-inflation constructor, so it is created from layout files.
 */
package com.zennerel.android.cycle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 封面流（Gallery），OutProView 用它的 LayoutParams
 */
@SuppressWarnings("deprecation")
public class FancyCoverFlow extends Gallery {

	public FancyCoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
