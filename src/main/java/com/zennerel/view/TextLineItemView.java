/*
 * Lays out a centred text label and a thin strip pinned to the bottom centre of a frame. The strip
 * starts hidden at 74 by 2 dp. setLineLength resizes it but leaves its visibility alone, so
 * callers show or hide the public v themselves.
 */
package com.zennerel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.zennerel.library.utils.PhoneUtil;

public class TextLineItemView extends FrameLayout {
	public ComTextView tv;
	public View v;

	public TextLineItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public TextLineItemView(Context context) {
		super(context);
		init(context, null);
	}

	public void init(Context context, AttributeSet attrs) {
		tv = new ComTextView(context);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(28));
		FrameLayout.LayoutParams tvParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		addView(tv, tvParams);
		v = new View(context);
		// GONE hides the strip and also keeps it out of layout until a caller makes it visible.
		v.setVisibility(View.GONE);
		FrameLayout.LayoutParams vParams = new FrameLayout.LayoutParams(PhoneUtil.dip2px(74), PhoneUtil.dip2px(2),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		addView(v, vParams);
	}

	public void setLineLength(Context context, int px) {
		try {
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) v.getLayoutParams();
			layoutParams.width = px;
			// The width comes from the caller in pixels, while the height is a fixed 6 raw pixels
			// rather than dp, which replaces the 2 dp set in init.
			layoutParams.height = 6;
			layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			layoutParams.bottomMargin = PhoneUtil.dip2px(0);
			v.setLayoutParams(layoutParams);
		} catch (Exception e) {
		}
	}
}
