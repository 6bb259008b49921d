/*
 * Builds a white 48dp title bar with a centered title and a 48dp-wide image slot on the right. It
 * keeps references to both, so the title text and the slot's visibility can be changed later.
 * customBarView must run before setTitle or setRightVisble, since those fields stay null until
 * then. No image is set on the slot here.
 */
package com.zennerel.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zennerel.library.utils.PhoneUtil;

/**
 * 首页各 Tab 的标题栏：中间标题，右边一个按钮
 */
public class CommonView {

	private ComTextView tvTitle;
	private ImageView ivRight;

	public View customBarView(Context context, String title) {
		RelativeLayout bar = new RelativeLayout(context);
		bar.setBackgroundColor(Color.WHITE);
		bar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(48)));

		tvTitle = new ComTextView(context);
		tvTitle.setText(title);
		tvTitle.setTextColor(Color.parseColor("#F04877"));
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(36));
		tvTitle.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams tvTitleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// CENTER_IN_PARENT keeps the title centered in the bar whatever the right slot's width.
		tvTitleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		bar.addView(tvTitle, tvTitleParams);

		ivRight = new ImageView(context);
		RelativeLayout.LayoutParams ivRightParams = new RelativeLayout.LayoutParams(PhoneUtil.dip2px(48), RelativeLayout.LayoutParams.MATCH_PARENT);
		ivRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		bar.addView(ivRight, ivRightParams);
		return bar;
	}

	public void setTitle(String title) {
		tvTitle.setText(title);
	}

	/**
	 * Takes View.VISIBLE, View.INVISIBLE or View.GONE.
	 */
	public void setRightVisble(int visibility) {
		ivRight.setVisibility(visibility);
	}
}
