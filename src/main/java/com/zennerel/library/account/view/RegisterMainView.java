/*
 * Builds a vertical form of two password fields and a completion button, all created in init,
 * which both constructors call. The view itself is the text watcher on both fields, so any edit
 * re-checks both lengths. The button is enabled only when each field holds at least six
 * characters. Click listeners set on the view go to the button, and verfyData is the final check
 * before the input is accepted.
 */
package com.zennerel.library.account.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zennerel.library.R;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.ComTextView;
import com.zennerel.library.view.CusTomToast;

public class RegisterMainView extends LinearLayout implements TextWatcher {
	/**
	 * Kept for the toasts shown by verfyData.
	 */
	private Context context;

	public EditText etPsw, etAginPsw;// 密码，确认密码

	public ComTextView txtRegiter;

	public RegisterMainView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(context, attrs);
	}

	/**
	 * Forwards to the button rather than the layout, so taps elsewhere in the view do nothing.
	 * txtRegiter must already exist, which both constructors ensure by calling init first.
	 */
	@Override
	public void setOnClickListener(OnClickListener onClickListener) {
		txtRegiter.setOnClickListener(onClickListener);
	}

	public RegisterMainView(Context context) {
		super(context);
		this.context = context;
		init(context, null);
	}

	/**
	 * Masks both fields as passwords; init does not call this, so the fields show plain text until
	 * it is called.
	 */
	public void setInputType() {
		etPsw.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		etAginPsw.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}

	public void init(Context context, AttributeSet attrs) {

		this.setOrientation(VERTICAL);
		this.setGravity(Gravity.CENTER_HORIZONTAL);

		etPsw = new EditText(context);
		etPsw.setHint("请输入6位以上密码");
		etPsw.addTextChangedListener(this);
		etPsw.setGravity(Gravity.CENTER_VERTICAL);
		etPsw.setPadding(PhoneUtil.dip2px(10), 0, 0, 0);
		etPsw.setTextColor(Color.parseColor("#333333"));
		etPsw.setBackgroundResource(R.drawable.bg_login_999);
		etPsw.setPadding(PhoneUtil.dip2px(12), 0, PhoneUtil.dip2px(12), 0);
		etPsw.setCompoundDrawablePadding(PhoneUtil.dip2px(5));
		etPsw.setCompoundDrawablesWithIntrinsicBounds(getResources()
				.getDrawable(R.drawable.icon_psw_gray), null, null, null);
		etPsw.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(28));
		etPsw.setHintTextColor(Color.parseColor("#999999"));
		LayoutParams etPswParams = new LayoutParams(PhoneUtil.dip2px1(300),
				PhoneUtil.dip2px(40));
		addView(etPsw, etPswParams);

		etAginPsw = new EditText(context);
		etAginPsw.setHint("请输入6位以上密码");
		etAginPsw.addTextChangedListener(this);
		etAginPsw.setGravity(Gravity.CENTER_VERTICAL);
		etAginPsw.setPadding(PhoneUtil.dip2px(10), 0, 0, 0);
		etAginPsw.setTextColor(Color.parseColor("#333333"));
		etAginPsw.setBackgroundResource(R.drawable.bg_login_999);
		etAginPsw.setPadding(PhoneUtil.dip2px(12), 0, PhoneUtil.dip2px(12), 0);
		etAginPsw.setCompoundDrawablePadding(PhoneUtil.dip2px(5));
		etAginPsw.setCompoundDrawablesWithIntrinsicBounds(getResources()
				.getDrawable(R.drawable.icon_psw_gray), null, null, null);
		etAginPsw.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(28));
		etAginPsw.setHintTextColor(Color.parseColor("#999999"));
		LayoutParams etAginPswParams = new LayoutParams(PhoneUtil.dip2px1(300),
				PhoneUtil.dip2px(40));
		// The margins place the confirm field 15 dp and the button 30 dp below the view above
		// each.
		etAginPswParams.setMargins(0, PhoneUtil.dip2px(15), 0, 0);
		addView(etAginPsw, etAginPswParams);

		txtRegiter = new ComTextView(context);
		// Starts disabled because both fields begin empty; afterTextChanged switches it on later.
		txtRegiter.setEnabled(false);
		txtRegiter.setTextColor(Color.WHITE);
		txtRegiter.setText("完成");
		txtRegiter.setGravity(Gravity.CENTER);
		txtRegiter.setId(4001);
		txtRegiter.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(28));
		txtRegiter.setBackgroundResource(R.drawable.bt_r40);
		LayoutParams txtRegiterParams = new LayoutParams(
				PhoneUtil.dip2px1(300), PhoneUtil.dip2px(40));
		txtRegiterParams.setMargins(0, PhoneUtil.dip2px(30), 0, 0);
		addView(txtRegiter, txtRegiterParams);

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Length above 5 means six or more: with 6 and 5 characters the button stays disabled, and
		// with 6 and 6 it turns on. The two contents need not match here.
		if (etAginPsw.getText().toString().length() > 5
				&& etPsw.getText().toString().length() > 5) {
			txtRegiter.setEnabled(true);
		} else {
			txtRegiter.setEnabled(false);
		}
	}

	// 验证数据的正确性
	public boolean verfyData() {
		boolean flag = false;
		// Only the confirmation length is checked. If it passes and the two strings are equal, the
		// first field is long enough too.
		if (etAginPsw.getText().toString().length() < 6) {
			CusTomToast.showToast(context, "请输入6~20位的密码", 1000);
			// Clearing the field fires afterTextChanged, which disables the button again.
			etAginPsw.setText("");
		} else if (!etPsw.getText().toString()
				.equals(etAginPsw.getText().toString())) {
			CusTomToast.showToast(context, "确认密码不一致", 1000);
		} else {
			flag = true;
		}

		return flag;
	}

}
