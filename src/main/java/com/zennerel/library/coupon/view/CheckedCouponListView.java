/*
 * Shows a bottom sheet for choosing a coupon. A translucent black area fills the space above a
 * header with a cancel icon and a title, followed by an orange divider and a list of coupons that
 * ends in a no-coupon row. Tapping the shaded area or the cancel icon reports onCancle. Tapping a
 * row reports the chosen coupon map, or null for the footer, through OnActionEndListener, and
 * marks the row in CAdapter through checkId. setParams replaces the rows and may fix the list
 * height.
 */
package com.zennerel.library.coupon.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zennerel.library.coupon.adapter.CAdapter;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.ComTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CheckedCouponListView extends LinearLayout {

	/**
	 * The same list object is handed to CAdapter in init, and setParams refills it in place rather
	 * than reassigning it.
	 */
	protected List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	protected Context context;
	protected ImageView imgCancle;
	protected ComTextView txtName;
	protected ListView lv;
	protected CAdapter cAdapter;
	/**
	 * Id of the coupon last tapped, or -1 after the no-coupon row was tapped.
	 */
	protected int checkId;
	public OnActionEndListener onActionEndListener;

	public CheckedCouponListView(Context context) {
		super(context);
		this.context = context;
		init(context, null);
	}

	public CheckedCouponListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(context, attrs);
	}

	@SuppressLint("NewApi")
	public void init(Context context, AttributeSet attrs) {
		this.setOrientation(LinearLayout.VERTICAL);
		View view = new View(context);
		view.setBackgroundColor(Color.BLACK);
		// An alpha of 55 out of 255 makes the black filler mostly see-through.
		view.getBackground().setAlpha(55);
		// Zero height with weight 1 lets this view take all the height that the sheet's other
		// children leave over.
		LayoutParams p0 = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f);
		this.addView(view, p0);
		FrameLayout v = new FrameLayout(context);
		v.setBackgroundColor(Color.WHITE);
		LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		this.addView(v, p);
		imgCancle = new ImageView(context);
		imgCancle.setImageResource(com.zennerel.library.R.drawable.abc_ic_clear_search_api_disabled_holo_light);
		FrameLayout.LayoutParams p3 = new FrameLayout.LayoutParams(
				PhoneUtil.dip2px(30), PhoneUtil.dip2px(30));
		p3.setMargins(PhoneUtil.dip2px(12), 0, 0, 0);
		v.addView(imgCancle, p3);
		txtName = new ComTextView(context);
		txtName.setText("选择优惠券");
		txtName.setTextColor(Color.parseColor("#999999"));
		txtName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				PhoneUtil.px2sp(24));
		FrameLayout.LayoutParams p2 = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.CENTER);
		v.addView(txtName, p2);
		View v2 = new View(context);
		v2.setBackgroundColor(Color.parseColor("#F7AD58"));
		LayoutParams p4 = new LayoutParams(LayoutParams.MATCH_PARENT,
				PhoneUtil.dip2px(2));
		this.addView(v2, p4);
		lv = new ListView(context);
		lv.setBackgroundColor(Color.WHITE);
		lv.setDivider(new ColorDrawable(0xe1e1e1e1));
		lv.setDividerHeight(1);
		LayoutParams p5 = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		this.addView(lv, p5);
		imgCancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (onActionEndListener != null)
					onActionEndListener.onCancle();
			}
		});

		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (onActionEndListener != null)
					onActionEndListener.onCancle();
			}
		});

		ComTextView txtFooterView = new ComTextView(context);
		txtFooterView.setText("不使用优惠券");
		txtFooterView.setGravity(Gravity.CENTER_VERTICAL);
		txtFooterView.setPadding(PhoneUtil.dip2px(12), 0, 0, 0);
		txtFooterView.setTextColor(Color.parseColor("#333333"));
		txtFooterView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				PhoneUtil.px2sp(24));
		AbsListView.LayoutParams foopa = new AbsListView.LayoutParams(
				LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(35));
		txtFooterView.setLayoutParams(foopa);
		// Passing true as isSelectable lets taps on the footer reach the item click listener
		// below.
		lv.addFooterView(txtFooterView, null, true);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Nothing is recorded or marked when no listener is set. The footer comes after
				// all items, so with three coupons positions 0 to 2 are coupons and position 3 is
				// the footer.
				if (onActionEndListener != null) {
					// the footer row means "no coupon"
					if (arg2 == -1 || arg2 == list.size()) {
						onActionEndListener.onChecked(null);
						checkId = -1;
					} else {
						onActionEndListener.onChecked(list.get(arg2));
						// The id value is parsed from its string form, so a missing id throws
						// NumberFormatException.
						checkId = Integer.parseInt(""
								+ list.get(arg2).get("id"));
					}
					cAdapter.setCheckedId(checkId);
				}
			}
		});

		cAdapter = new CAdapter(context, list);
		lv.setAdapter(cAdapter);
	}

	public void setParams(List<Map<String, Object>> list) {
		this.list.clear();
		if (list != null) {
			this.list.addAll(list);
			// With five or more coupons the list height is fixed at five rows of 45dp, 225dp in
			// all, so the list scrolls; a later call with fewer coupons keeps that height.
			if (list.size() > 4) {
				android.widget.LinearLayout.LayoutParams p8 = (android.widget.LinearLayout.LayoutParams) lv
						.getLayoutParams();
				p8.height = PhoneUtil.dip2px(45) * 5;
				lv.setLayoutParams(p8);
			}
		}
		// Runs even for a null list, so the list then shows only the footer row.
		cAdapter.notifyDataSetChanged();
	}

	public void setOnActionEndListener(OnActionEndListener l) {
		this.onActionEndListener = l;
	}

	public interface OnActionEndListener {
		public void onChecked(Map<String, Object> coupon);

		public void onCancle();
	}
}
