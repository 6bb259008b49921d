/*
 * Builds a header bar entirely in code: a left-arrow text at the start, a pink title beside it,
 * and a two-tab segmented switch on the right. Each tab sends its own checked changes to this
 * view's onCheckedChanged, which repaints it by id. The tab group's selection and the arrow's
 * click both go to one optional OnCheckedAndClickListener. That listener may be set after init,
 * since both handlers read the field only when they fire.
 */
package com.zennerel.appoion.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zennerel.library.R;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.view.ComTextView;

public class AppoTabView extends FrameLayout implements CompoundButton.OnCheckedChangeListener{

	public AppoTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	public AppoTabView(Context context) {
		super(context);
		init(context,null);
	}
	
	public void init(Context context, AttributeSet attrs) {
		ComTextView txtLeft = new ComTextView(context);
		Drawable d = getResources().getDrawable(R.drawable.icon_arrow_left);
		txtLeft.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		addView(txtLeft, params);
		
		ComTextView txtCentre = new ComTextView(context);
		txtCentre.setText("预约美容院");
		txtCentre.setGravity(Gravity.CENTER_VERTICAL);
		txtCentre.setTextColor(Color.parseColor("#F04877"));
		txtCentre.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(36));
		
		FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,Gravity.CENTER_VERTICAL);
		// The 55dp left margin places the title after the arrow instead of at the bar's left edge.
		params1.setMargins(PhoneUtil.dip2px(55), 0, 0, 0);
		addView(txtCentre, params1);
		// 到店(美容院列表)、上门(搜索地址)两个切换按钮: onCheckedChanged 换背景, 选中的告诉 onChecked 是第几项
		RadioGroup group = new RadioGroup(context);
		group.setOrientation(RadioGroup.HORIZONTAL);
		String[] tabs = { "到店", "上门" };
		for (int i = 0; i < tabs.length; i++) {
			RadioButton tab = new RadioButton(context);
			// Ids 1000 and 1001 select the matching case in onCheckedChanged, and the tab index is
			// later recovered as id minus 1000, so 1001 gives 1.
			tab.setId(1000 + i);
			tab.setText(tabs[i]);
			tab.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(26));
			tab.setOnCheckedChangeListener(this);
			// A new button starts unchecked and its listener fires only on change, so the
			// unchecked look is applied here by hand.
			onCheckedChanged(tab, false);
			group.addView(tab, new RadioGroup.LayoutParams(PhoneUtil.dip2px(60), PhoneUtil.dip2px(30)));
		}
		// This runs before the group listener is attached, so the initial selection of tab 0 is
		// not reported to onChecked; it still triggers the button listener, which gives tab 0 its
		// checked look.
		group.check(1000);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup g, int checkedId) {
				if (onCheckedAndClickListener != null) {
					onCheckedAndClickListener.onChecked(g.findViewById(checkedId), checkedId - 1000);
				}
			}
		});
		FrameLayout.LayoutParams groupParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		groupParams.setMargins(0, 0, PhoneUtil.dip2px(12), 0);
		addView(group, groupParams);
		txtLeft.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				if (onCheckedAndClickListener != null) {
					onCheckedAndClickListener.onClick(v);
				}
			}
		});
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Id 1000 uses the left-shaped drawables and 1001 the right-shaped ones; any other id is
		// left unchanged.
		switch (buttonView.getId()) {
		case 1000:
			if (isChecked) {
				buttonView.setBackgroundResource(R.drawable.check_left_3);
				buttonView.setTextColor(Color.WHITE);
			} else {
				buttonView.setTextColor(Color.parseColor("#F04877"));
				buttonView.setBackgroundResource(R.drawable.uncheck_left_3);
			}
			break;
		case 1001:
			if (isChecked) {
				buttonView.setBackgroundResource(R.drawable.check_right_3);
				buttonView.setTextColor(Color.WHITE);
			} else {
				buttonView.setTextColor(Color.parseColor("#F04877"));
				buttonView.setBackgroundResource(R.drawable.uncheck_right_3);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Null until set; both forwarding handlers check for null, so events before then are dropped.
	 */
	private OnCheckedAndClickListener onCheckedAndClickListener;

	public void setOnCheckedAndClickListener(OnCheckedAndClickListener l) {
		onCheckedAndClickListener = l;
	}

	/**
	 * onChecked receives the selected tab and its index (0 or 1); onClick receives the arrow view.
	 */
	public interface OnCheckedAndClickListener {
		public void onChecked(View v, int id);
		public void onClick(View v);
	}
}
