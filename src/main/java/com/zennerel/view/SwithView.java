/*
 * Builds a horizontal two-button switch on top of RadioGroup. init creates an "on" button with id
 * 1 and an "off" button with id 2. It then installs an internal RadioGroup listener that swaps the
 * group background and shows the label only on the checked side. That internal listener forwards
 * each change to the optional SwithView.OnCheckedChangeListener stored by the overloaded
 * setOnCheckedChangeListener.
 */
package com.zennerel.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zennerel.library.R;
import com.zennerel.library.utils.PhoneUtil;

public class SwithView extends RadioGroup {
	private RadioButton radOff;
	private RadioButton radOn;
	private OnCheckedChangeListener onCheckedChangeListener;

	public SwithView(Context context) {
		super(context);
		init(context);
	}

	public void init(Context context) {
		this.setOrientation(HORIZONTAL);
		// Both buttons share these params, so each is a fixed 35 dp wide whatever its label.
		LinearLayout.LayoutParams radParmas = new LinearLayout.LayoutParams(PhoneUtil.dip2px(35), ViewGroup.LayoutParams.WRAP_CONTENT);

		radOn = new RadioButton(context);
		radOn.setId(1);
		radOn.setGravity(Gravity.CENTER);
		radOn.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(20));
		radOn.setPadding(PhoneUtil.dip2px(7), PhoneUtil.dip2px(4), PhoneUtil.dip2px(7), PhoneUtil.dip2px(4));
		// A transparent button drawable hides the radio circle, leaving only the centered text
		// over the group background.
		radOn.setButtonDrawable(android.R.color.transparent);
		radOn.setText("开");
		radOn.setTextColor(0xffffffff);
		addView(radOn, radParmas);

		radOff = new RadioButton(context);
		radOff.setId(2);
		radOff.setGravity(Gravity.CENTER);
		radOff.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(20));
		radOff.setPadding(PhoneUtil.dip2px(7), PhoneUtil.dip2px(4), PhoneUtil.dip2px(7), PhoneUtil.dip2px(4));
		radOff.setButtonDrawable(android.R.color.transparent);
		radOff.setTextColor(0xffffffff);
		addView(radOff, radParmas);
		setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkId) {
				// Only id 1 counts as on; id 2, or -1 after clearCheck, falls into the off branch.
				if (checkId == 1) {
					group.setBackgroundResource(R.drawable.btn_yes);
					radOn.setText("开");
					radOff.setText("");
				} else {
					group.setBackgroundResource(R.drawable.btn_no);
					radOn.setText("");
					radOff.setText("关");
				}
				if (onCheckedChangeListener != null) {
					onCheckedChangeListener.onCheckedChange(group, checkId);
				}
			}
		});
		// Runs after the internal listener is installed, so the initial background and labels get
		// applied; an outside listener registered later does not receive this first change.
		check(1);
	}

	/**
	 * Overloads rather than replaces RadioGroup's method, since the parameter is this class's own
	 * interface, so the internal RadioGroup listener stays in place.
	 */
	public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
		this.onCheckedChangeListener = onCheckedChangeListener;
	}

	public interface OnCheckedChangeListener {
		public void onCheckedChange(RadioGroup group, int checkId);
	}
}
