/*
 * Adds a checkbox at the right of a red header to the package card and reports each click to an
 * OnItemCheckListener with the box's new state. Its own init runs after the parent constructor, so
 * header already exists when it is restyled.
 */
package com.zennerel.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.zennerel.library.R;
import com.zennerel.library.utils.PhoneUtil;

import java.util.Map;

public class P1_PackUseItemView extends P1_PackItemView {

	private CheckBox cbStatus;
	public OnItemCheckListener onItemCheckListener;
	private boolean flag = false;

	public P1_PackUseItemView(Context context) {
		super(context);
		init(context, null);
	}

	public P1_PackUseItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public void init(Context context, AttributeSet attrs) {

		header.setBackgroundResource(R.drawable.icon_bg_red);
		cbStatus = new CheckBox(context);
		cbStatus.setButtonDrawable(R.drawable.cus_checkbox);
		RelativeLayout.LayoutParams cbStatusParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// 11 and 15 are RelativeLayout's ALIGN_PARENT_RIGHT and CENTER_VERTICAL, with -1 as TRUE,
		// placing the box at the right edge, centred vertically.
		cbStatusParams.addRule(11, -1);
		cbStatusParams.addRule(15, -1);
		cbStatusParams.setMargins(0, 0, PhoneUtil.dip2px(10), 0);
		header.addView(cbStatus, cbStatusParams);
		cbStatus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A click is forwarded only while flag is false. When flag is true the click is
				// swallowed and flag is reset, so exactly one click is skipped.
				if (!flag) {
					if (onItemCheckListener != null) {
						onItemCheckListener.OnItemClick(v, cbStatus.isChecked());
						
					}
				} else {
					flag = false;
				}
			}
		});
	}

	public boolean hasListener() {
		return onItemCheckListener == null;
	}

	/**
	 * 是否选中
	 * 
	 * @param isCheck
	 */
	public void setChecked(boolean isCheck) {
		// Changes the box without a click, so the OnClickListener and the item listener are not
		// called.
		cbStatus.setChecked(isCheck);
	}

	public void setOnItemCheckListener(OnItemCheckListener onItemCheckListener) {
		this.onItemCheckListener = onItemCheckListener;
	}

	public interface OnItemCheckListener {
		public void OnItemClick(View v, Boolean isChecked);
	}

	@Override
	public void initData(Context context, Map<String, Object> map) {
		super.initData(context, map);
	}

}
