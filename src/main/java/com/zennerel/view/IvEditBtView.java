/*
 * Builds a horizontal row holding a phone-number input and, to its right, a padded pink label
 * reading "send verification code". The input stretches to fill whatever width the label leaves.
 * The two setters change only the label, its text and its enabled state.
 */
package com.zennerel.view;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zennerel.library.utils.PhoneUtil;

/**
 * 手机号输入框 + 右边的 "发送验证码" 按钮（倒计时时不可点）
 */
public class IvEditBtView extends LinearLayout {

	private EditText et;
	private ComTextView tvRight;

	public IvEditBtView(Context context) {
		super(context);
		setGravity(Gravity.CENTER_VERTICAL);
		et = new EditText(context);
		// Clearing the EditText's default background lets the row's own background show through.
		et.setBackgroundDrawable(null);
		et.setInputType(InputType.TYPE_CLASS_PHONE);
		et.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(28));
		// Zero width with weight 1 makes the input take all space the wrap-content label does not
		// use.
		addView(et, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

		tvRight = new ComTextView(context);
		tvRight.setText("发送验证码");
		tvRight.setGravity(Gravity.CENTER);
		tvRight.setTextColor(Color.parseColor("#F04877"));
		tvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(26));
		tvRight.setPadding(PhoneUtil.dip2px(10), 0, PhoneUtil.dip2px(10), 0);
		addView(tvRight, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setTextRight(String text) {
		tvRight.setText(text);
	}

	/**
	 * Only the label is enabled or disabled; the input stays editable either way.
	 */
	public void setEnable(boolean enable) {
		tvRight.setEnabled(enable);
	}
}
