/*
 * Builds a horizontal row with an icon in a fixed-width slot on the left and a single-line input
 * filling the rest. The constructor only lays out empty views. initView must be called afterwards
 * to supply the icon, hint and colors.
 */
package com.zennerel.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zennerel.library.utils.PhoneUtil;

/**
 * 左边图标 + 输入框
 */
public class IvEditView extends LinearLayout {

	private ImageView iv;
	private EditText et;

	public IvEditView(Context context) {
		super(context);
		setGravity(Gravity.CENTER_VERTICAL);
		iv = new ImageView(context);
		iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		// The fixed 40dp slot lines up icons of different sizes, and CENTER_INSIDE only shrinks
		// large ones, never crops.
		addView(iv, new LayoutParams(PhoneUtil.dip2px(40), LayoutParams.MATCH_PARENT));

		et = new EditText(context);
		et.setBackgroundDrawable(null);
		et.setSingleLine();
		et.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(28));
		addView(et, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
	}

	/**
	 * @param hintColor 提示文字颜色
	 * @param bgColor 背景色
	 */
	public void initView(int iconRes, String hint, int hintColor, int bgColor) {
		iv.setImageResource(iconRes);
		et.setHint(hint);
		et.setHintTextColor(hintColor);
		// The colour is set on the whole row, which shows behind the input because its background
		// was cleared.
		setBackgroundColor(bgColor);
	}
}
