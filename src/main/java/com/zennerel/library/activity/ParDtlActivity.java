/*
 * Fills the inherited header with a full-width image 180 dp high, followed by a
 * P1_PackUseItemView. It then colors the header, tabs and pager black, yellow and gray.
 */
package com.zennerel.library.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zennerel.library.base.BaseActivity;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.P1_PackUseItemView;

/**
 * @category 套餐详情
 **/
public class ParDtlActivity extends BaseActivity {

	private ImageView imgBackgroug;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate because it uses the inherited context and hearderView.
		initHearder();
		hearderView.setBackgroundColor(Color.BLACK);
		tabs.setBackgroundColor(Color.YELLOW);
		viewPager.setBackgroundColor(Color.GRAY);
	}

	public void initHearder() {
		imgBackgroug = new ImageView(context);
		// Center-crop fills the fixed 180 dp box and trims any overflow instead of leaving empty
		// bands.
		imgBackgroug.setScaleType(ImageView.ScaleType.CENTER_CROP);
		LinearLayout.LayoutParams parmas = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(180));

		hearderView.addView(imgBackgroug, parmas);

		P1_PackUseItemView p1 = new P1_PackUseItemView(context);
		hearderView.addView(p1);

	}

}
