/*
 * A RelativeLayout that creates one ComTextView child in code with fixed text and size; both
 * constructors call init, so the child exists however the view is inflated or built.
 */
package com.zennerel.library.pack.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.ComTextView;

public class RecordItemView extends RelativeLayout {

	private ComTextView txtName;

	public RecordItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public RecordItemView(Context context) {
		super(context);
		init(context, null);
	}

	/**
	 * Each call adds another text view and repoints txtName at the newest one.
	 */
	public void init(Context context, AttributeSet attrs) {
		txtName = new ComTextView(context);
		txtName.setText("介绍的开机速度加快");
		// The px2sp result is applied as raw pixels, so the text view does no further scaling of
		// it.
		txtName.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		addView(txtName);
	}

}
