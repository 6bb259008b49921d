/*
 * Draws one selectable coupon row: a single-line title with the amount to its right, the expiry
 * date beneath, and a tick image at the right edge. init builds the views, initData fills them
 * from a map with title, money and expireDate, and setChecked swaps the tick in or out.
 */
package com.zennerel.library.coupon.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zennerel.library.R;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.ComTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class CouponCheckedItemView extends RelativeLayout {
	protected ComTextView txtName, txtTime, txtMoney;
	@SuppressLint("SimpleDateFormat")
	protected SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	protected ImageView cb;

	public CouponCheckedItemView(Context context) {
		super(context);
		init(context, null);
	}

	public CouponCheckedItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public void init(Context context, AttributeSet attrs) {
		// Blocking focus for the children keeps the focus on the row itself, so a hosting ListView
		// still receives item clicks.
		this.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		txtName = new ComTextView(context);
		txtName.setId(1001);
		txtName.setSingleLine();
		txtName.setEllipsize(TextUtils.TruncateAt.END);
		txtName.setTextColor(Color.parseColor("#333333"));
		txtName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				PhoneUtil.px2sp(24));
		// A fixed 160dp width with an end ellipsis keeps long titles from pushing the amount off
		// the row.
		LayoutParams p = new LayoutParams(
				PhoneUtil.dip2px(160), LayoutParams.WRAP_CONTENT);
		p.setMargins(PhoneUtil.dip2px(12), PhoneUtil.dip2px(10), PhoneUtil.dip2px(12), 0);
		this.addView(txtName, p);

		txtMoney = new ComTextView(context);
		txtMoney.setId(1005);
		txtMoney.setTextColor(Color.parseColor("#333333"));
		txtMoney.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				PhoneUtil.px2sp(24));
		LayoutParams pm = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		pm.addRule(RelativeLayout.RIGHT_OF, txtName.getId());
		pm.setMargins(PhoneUtil.dip2px(12), PhoneUtil.dip2px(10), PhoneUtil.dip2px(12), 0);
		this.addView(txtMoney, pm);

		txtTime = new ComTextView(context);
		txtTime.setId(1002);
		txtTime.setPadding(0, 0, 0, PhoneUtil.dip2px(10));
		txtTime.setTextColor(Color.parseColor("#999999"));
		txtTime.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				PhoneUtil.px2sp(18));
		LayoutParams p2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		p2.setMargins(0, PhoneUtil.dip2px(8), PhoneUtil.dip2px(12), 0);
		p2.addRule(RelativeLayout.BELOW, txtName.getId());
		p2.addRule(RelativeLayout.ALIGN_LEFT, txtName.getId());
		this.addView(txtTime, p2);

		cb = new ImageView(context);
		LayoutParams p3 = new LayoutParams(PhoneUtil.dip2px(15),
				PhoneUtil.dip2px(15));
		p3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, LayoutParams.MATCH_PARENT);
		p3.setMargins(0, PhoneUtil.dip2px(21), PhoneUtil.dip2px(12), 0);

		this.addView(cb, p3);
	}

	public void setChecked(boolean bool) {
		// A false value sets an empty ColorDrawable, which draws nothing, so the tick disappears
		// while its 15dp slot stays.
		if (bool)
			cb.setImageResource(R.drawable.tick);
		else
			cb.setImageDrawable(new ColorDrawable());

	}

	public void initData(Context context, Map<String, Object> data) {
		// expireDate is taken as seconds and scaled to milliseconds. Any exception, such as a
		// missing or non-numeric expireDate, is swallowed after the title and amount are already
		// set, and the time text keeps its earlier value.
		try {
			txtName.setText(data.get("title") + "");
			txtMoney.setText("   ￥" + data.get("money") + "元");
			String endstr = sdf.format(new Date(Long.parseLong(data
					.get("expireDate") + "") * 1000));
			txtTime.setText(endstr + " 过期");
		} catch (Exception e) {

		}
	}
}
