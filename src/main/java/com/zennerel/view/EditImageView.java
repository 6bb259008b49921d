package com.zennerel.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
		et.setBackgroundDrawable(null);
		et.setGravity(Gravity.CENTER_VERTICAL);
		et.setTextColor(Color.parseColor("#333333"));
		et.setHintTextColor(Color.parseColor("#999999"));
		et.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(28));
		et.setPadding(PhoneUtil.dip2px(12), 0, PhoneUtil.dip2px(5), 0);
		addView(et, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

		iv = new ImageView(context);
		iv.setScaleType(ImageView.ScaleType.CENTER);
		addView(iv, new LayoutParams(PhoneUtil.dip2px(40), LayoutParams.MATCH_PARENT));
	}
}
