/*
 * Renders one row of a balance bill list as a white FrameLayout with stacked children positioned
 * by margins. The amount sits top-left and a detail line top-right, with a divider 35 units down.
 * A title sits bottom-left and the time bottom-right, 36 units down. init builds the views once;
 * initData fills them from a map and chooses the payment or top-up layout by whether orderNum is
 * present.
 */
package com.zennerel.library.wallet.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.zennerel.library.R;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.ComTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * 
 * 余额 - 列表Item
 * 
 *
 */
public class WalletBillItemView extends FrameLayout 
{
	protected ComTextView txtPrice,txtTopRight,txtName,txtTime;
	/**
	 * Each row has its own formatter, because SimpleDateFormat is not thread-safe and is not
	 * shared here.
	 */
	protected SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
	
	public WalletBillItemView(Context context)
	{
		super(context);
		init(context,null);
	}
	
	
	public WalletBillItemView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context, attrs);
	}
	
	
	public void init(Context context, AttributeSet attrs)
	{
		setBackgroundColor(Color.WHITE);

		
		//左侧价格
		txtPrice= new ComTextView(context);
		txtPrice.setGravity(Gravity.CENTER_VERTICAL);
		txtPrice.setTextColor(Color.parseColor("#F64C3B"));
		txtPrice.setPadding(PhoneUtil.dip2px(12), 0,0, 0);
		txtPrice.setCompoundDrawablePadding(PhoneUtil.dip2px(8));
		txtPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(36));
		// The height of 35 matches the divider's top margin, so the top row sits just above the
		// line.
		LayoutParams txtPriceParams = new LayoutParams(LayoutParams.WRAP_CONTENT, PhoneUtil.dip2px(35));
		addView(txtPrice, txtPriceParams);
		
		//右侧描述
		txtTopRight= new ComTextView(context);
		txtTopRight.setGravity(Gravity.CENTER_VERTICAL);
		txtTopRight.setTextColor(Color.parseColor("#999999"));
		txtTopRight.setPadding(0, 0, PhoneUtil.dip2px(12), 0);
		txtTopRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(20));
		LayoutParams txtTopRightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, PhoneUtil.dip2px(35),Gravity.RIGHT);
		addView(txtTopRight, txtTopRightParams);
		
		//线条
		View view = new View(context);
		view.setBackgroundColor(Color.parseColor("#E1E1E1"));
		LayoutParams viewParams = new LayoutParams(PhoneUtil.dip2px1(336), PhoneUtil.dip2px(1),Gravity.CENTER_HORIZONTAL);
		viewParams.setMargins(0, PhoneUtil.dip2px(35), 0, 0);
		addView(view, viewParams);
		
		
		//左下标题
		txtName= new ComTextView(context);
		txtName.setGravity(Gravity.CENTER_VERTICAL);
		txtName.setTextColor(Color.parseColor("#333333"));
		txtName.setPadding(PhoneUtil.dip2px(12), 0,0, 0);
		txtName.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		LayoutParams txtNameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, PhoneUtil.dip2px(35));
		// The top margin of 36 is the 35-unit top row plus the 1-unit divider.
		txtNameParams.setMargins(0, PhoneUtil.dip2px(36), 0, 0);
		addView(txtName, txtNameParams);
		
		//右下时间
		txtTime= new ComTextView(context);
		txtTime.setGravity(Gravity.CENTER_VERTICAL);
		txtTime.setTextColor(Color.parseColor("#999999"));
		txtTime.setPadding(0, 0, PhoneUtil.dip2px(12), 0);
		txtTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(20));
		LayoutParams txtTimeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, PhoneUtil.dip2px(35),Gravity.RIGHT);
		txtTimeParams.setMargins(0, PhoneUtil.dip2px(36), 0, 0);
		addView(txtTime, txtTimeParams);
	}
	
	/**
	 * 填充数据
	 * 
	 * @param map
	 */
	public void initData(Map<String, Object> map)
	{
		// payTime is read as Unix seconds and multiplied by 1000 for Date, so 1500000000 becomes
		// 1500000000000 ms. A missing payTime concatenates to "null", and parseLong then throws
		// NumberFormatException.
		String time=sdf.format(new Date(Long.parseLong(""+map.get("payTime"))*1000));
		
		// The presence of orderNum, not its value, chooses the branch. Payment rows show payAmount
		// with the minus icon and the order number. Top-up rows show rechargeAmount with the add
		// icon and payAmount in the detail line. Missing keys render as the text "null" through
		// string concatenation.
		if(map.get("orderNum")!=null)//支付
		{
			txtPrice.setText("￥"+map.get("payAmount"));
			txtTopRight.setText("订单："+map.get("orderNum"));
			txtName.setText(""+map.get("serviceName"));
			txtPrice.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_bill_mimus), null, null, null);
		}
		else//充值
		{
			txtTopRight.setText("充值支付 ￥ "+map.get("payAmount"));
			txtName.setText(""+map.get("activityTitle"));
			txtPrice.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_bill_add), null, null, null);
			txtPrice.setText("￥"+map.get("rechargeAmount"));
		}
		txtTime.setText(time);
	}
	

}
