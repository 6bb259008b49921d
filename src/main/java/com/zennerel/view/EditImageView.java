/*
 * Search bar: an EditText taking the free width and an 84dp frame on the right holding the search
 * icon with the word drawn over it.
 */
package com.zennerel.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennerel.library.utils.PhoneUtil;

/**
 * 搜索框：输入框 + 右边的搜索图标
 */
public class EditImageView extends LinearLayout {

	public EditText et;
	public ImageView iv;

	public EditImageView(Context context) {
		super(context);
		setGravity(Gravity.CENTER_VERTICAL);
		et = new EditText(context);
		// Removing the background drops EditText's default frame so the field blends with the bar.
		et.setBackgroundDrawable(null);
		et.setGravity(Gravity.CENTER_VERTICAL);
		et.setTextColor(Color.parseColor("#333333"));
		et.setHintTextColor(Color.parseColor("#999999"));
		// Design size 28px at 2x, which px2sp turns into 14 times the density scale.
		et.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(28));
		et.setPadding(PhoneUtil.dip2px(12), 0, PhoneUtil.dip2px(5), 0);
		addView(et, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

		// 图标在左，"搜索"两字在右，都落在图标的点击范围里
		FrameLayout fl = new FrameLayout(context);
		fl.setPadding(0, 0, PhoneUtil.dip2px(12), 0);
		iv = new ImageView(context);
		iv.setScaleType(ImageView.ScaleType.CENTER);
		// The 32dp right padding keeps the centred icon clear of the word on the right.
		iv.setPadding(0, 0, PhoneUtil.dip2px(32), 0);
		fl.addView(iv, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		TextView word = new TextView(context);
		word.setText("搜索");
		word.setTextColor(Color.parseColor("#666666"));
		fl.addView(word, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
		addView(fl, new LayoutParams(PhoneUtil.dip2px(84), LayoutParams.MATCH_PARENT));
	}
}
