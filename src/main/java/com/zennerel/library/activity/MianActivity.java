/*
 * Colors the header, tab strip and pager fields inherited from BaseActivity black, yellow and gray
 * once super.onCreate has run.
 */
package com.zennerel.library.activity;

import android.graphics.Color;
import android.os.Bundle;

import com.zennerel.library.base.BaseActivity;

public class MianActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hearderView.setBackgroundColor(Color.BLACK);
		tabs.setBackgroundColor(Color.YELLOW);
		viewPager.setBackgroundColor(Color.GRAY);
	}

}
