/*
 * Shows a used or expired coupon card by reusing the parent card, swapping in a failure background
 * and adding a status icon chosen from the state field.
 */
package com.zennerel.library.coupon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zennerel.library.R;
import com.zennerel.library.utils.PhoneUtil;

import java.util.Map;

public class DisCashCouponItemView extends CashCouponItemView {

	protected ImageView imgStatu;

	public DisCashCouponItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initChild(context, attrs);
	}

	public DisCashCouponItemView(Context context) {
		super(context);
		initChild(context, null);
	}

	/**
	 * Runs after the parent constructor has built content, which this method depends on; the icon
	 * is added to the outer row, not to content.
	 */
	public void initChild(Context context, AttributeSet attrs) {
		content.setBackgroundResource(R.drawable.bg_coupon_failure);
		imgStatu = new ImageView(context);
		LayoutParams p6 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		p6.setMargins(0, PhoneUtil.dip2px(5), PhoneUtil.dip2px(45), 0);
		p6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, LayoutParams.MATCH_PARENT);
		this.addView(imgStatu, p6);
	}

	@Override
	public void initData(Map<String, Object> params) {
		// Set before calling super so the parent keeps the failure background.
		isout = true;
		super.initData(params);
		String str = params.get("state") + "";
		// A state of 1 shows the used icon; any other value, including a missing key, shows the
		// expired one.
		if ("1".equals(str))
			imgStatu.setImageResource(R.drawable.icon_used);
		else
			imgStatu.setImageResource(R.drawable.icon_outtime);
	}
}
