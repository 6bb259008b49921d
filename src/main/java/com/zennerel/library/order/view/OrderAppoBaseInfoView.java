/*
 * Shows the base details of an appointment order as a vertical stack of three icon-led rows:
 * contact name and phone, appointment time, and service address. init builds the rows with 12dp
 * side margins; the first two have a fixed 40dp height and a bottom-line background, while the
 * address row grows with its text. initData then fills all three from a map of order fields, and
 * must follow init, which both constructors call.
 */
package com.zennerel.library.order.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.zennerel.library.R;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.ComTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class OrderAppoBaseInfoView extends LinearLayout {

	protected ComTextView txtUserInfo;
	protected ComTextView txtAppoTime;
	protected ComTextView txtAppoAddr;

	@SuppressLint("SimpleDateFormat")
	protected SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd  HH:mm");

	public OrderAppoBaseInfoView(Context context) {
		super(context);
		init(context, null);
	}

	public OrderAppoBaseInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public void init(Context context, AttributeSet attrs) {

		setOrientation(LinearLayout.VERTICAL);

		txtUserInfo = new ComTextView(context);
		txtUserInfo.setCompoundDrawablePadding(PhoneUtil.dip2px(5));
		// The icon sits at its intrinsic size left of the text, 5dp away from it.
		txtUserInfo.setCompoundDrawablesWithIntrinsicBounds(
				getResources().getDrawable(R.drawable.icon_appo_user), null, null, null);
		txtUserInfo.setGravity(Gravity.CENTER_VERTICAL);
		txtUserInfo.setTextColor(Color.parseColor("#333333"));
		txtUserInfo.setTextSize(0, PhoneUtil.px2sp(24));
		txtUserInfo.setBackgroundResource(R.drawable.bottom_line_e1e1e1);
		LinearLayout.LayoutParams txtUserInfoParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(40));
		txtUserInfoParams.setMargins(PhoneUtil.dip2px(12), 0, PhoneUtil.dip2px(12), 0);
		addView(txtUserInfo, txtUserInfoParams);

		txtAppoTime = new ComTextView(context);
		txtAppoTime.setCompoundDrawablePadding(PhoneUtil.dip2px(5));
		txtAppoTime.setCompoundDrawablesWithIntrinsicBounds(
				getResources().getDrawable(R.drawable.icon_appo_time), null, null, null);
		txtAppoTime.setGravity(Gravity.CENTER_VERTICAL);
		txtAppoTime.setTextColor(Color.parseColor("#333333"));
		txtAppoTime.setTextSize(0, PhoneUtil.px2sp(24));
		txtAppoTime.setBackgroundResource(R.drawable.bottom_line_e1e1e1);
		LinearLayout.LayoutParams txtAppoTimeParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(40));
		txtAppoTimeParams.setMargins(PhoneUtil.dip2px(12), 0, PhoneUtil.dip2px(12), 0);
		addView(txtAppoTime, txtAppoTimeParams);

		txtAppoAddr = new ComTextView(context);
		// A minimum height with WRAP_CONTENT keeps short addresses level with the 40dp rows while
		// long ones wrap onto more lines.
		txtAppoAddr.setMinHeight(PhoneUtil.dip2px(40));
		txtAppoAddr.setCompoundDrawablePadding(PhoneUtil.dip2px(5));
		txtAppoAddr.setCompoundDrawablesWithIntrinsicBounds(
				getResources().getDrawable(R.drawable.icon_appo_addr), null, null, null);
		txtAppoAddr.setGravity(Gravity.CENTER_VERTICAL);
		txtAppoAddr.setTextColor(Color.parseColor("#333333"));
		txtAppoAddr.setTextSize(0, PhoneUtil.px2sp(24));
		LinearLayout.LayoutParams txtAppoAddrParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		txtAppoAddrParams.setMargins(PhoneUtil.dip2px(12), 0, PhoneUtil.dip2px(12), 0);
		addView(txtAppoAddr, txtAppoAddrParams);
	}

	public void initData(Map<String, Object> bean) {

		// Absent keys print as "null" through string concatenation.
		txtUserInfo.setText(bean.get("nickname") + "    " + bean.get("mobile"));
		
		String time="";
		// An oldReserveTime of "0" is treated as unset, so reserveTime is shown; otherwise
		// oldReserveTime is shown. E.g. oldReserveTime 0, reserveTime 1600000000 gives
		// 1600000000000 ms, formatted in the device time zone.
		if("0".equals(""+bean.get("oldReserveTime"))){
			// A missing or non-numeric value makes Long.parseLong throw NumberFormatException out
			// to the caller.
			time=sdf.format(new Date(Long.parseLong(""+bean.get("reserveTime"))*1000));			
		}else{
			time=sdf.format(new Date(Long.parseLong(""+bean.get("oldReserveTime"))*1000));
		}
		txtAppoTime.setText(time);
		
		txtAppoAddr.setText(""+bean.get("serviceAddress"));
		
	}
}
