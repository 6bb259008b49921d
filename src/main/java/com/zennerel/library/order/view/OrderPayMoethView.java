/*
 * Builds a vertical payment summary for an order as three 40dp rows: pay method, coupon and paid
 * amount. Each row has a grey label, a middle text that takes the free width and a right-hand
 * value. init creates the rows once and keeps them in fields. setCoupon and initData then fill
 * them by child index, so both rely on the fixed child order the row builders use: label 0, middle
 * text 1, value 2. Only the last row drops the bottom-line drawable for a plain white background.
 */
package com.zennerel.library.order.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.zennerel.library.R;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.ComTextView;

import java.util.Map;

public class OrderPayMoethView extends LinearLayout {
	//支付方式
	protected LinearLayout payMoeth;
	//优惠券
	protected LinearLayout cupon;
	//实付金额
	protected LinearLayout payPrice;

	public OrderPayMoethView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context,attrs);
	}

	public OrderPayMoethView(Context context) {
		super(context);
		init(context,null);
	}
	
	/**
	 * Both constructors call this, so the three rows exist before any setter can run. The order of
	 * the addView calls fixes the rows' top-to-bottom order.
	 */
	public void init(Context context,AttributeSet attrs){
		setOrientation(VERTICAL);
		//支付方式
		payMoeth = initItemView(context, "支付方式：", Color.parseColor("#333333"));
		addView(payMoeth);
		//优惠券
		cupon = initItemView(context, "优  惠   券：", Color.parseColor("#333333"));
		addView(cupon);
		//实付
		payPrice = initNoBootomView(context, "实付金额：", Color.parseColor("#F64C3B"));
		addView(payPrice);
	}
	
	/**
	 * The middle text has width 0 and weight 1, so it fills all space between label and value and
	 * pushes the value to the right edge. Children are inserted at explicit indexes 0, 1 and 2,
	 * which setCoupon and initData read back by position.
	 */
	public LinearLayout initItemView(Context context,String title,int color){
		LinearLayout layout = new LinearLayout(context);
		layout.setBackgroundResource(R.drawable.bottom_line_e1e1e1);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(40));
		layout.setLayoutParams(params);
		
		ComTextView txtTag = new ComTextView(context);
		txtTag.setTextColor(Color.parseColor("#999999"));
		txtTag.setText(title);
		txtTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		LayoutParams txtTagParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		txtTagParams.setMargins(PhoneUtil.dip2px(12), 0, 0, 0);
		layout.addView(txtTag,0, txtTagParams);
		
		ComTextView txtLeft = new ComTextView(context);
		txtLeft.setTextColor(Color.parseColor("#333333"));
		txtLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		LayoutParams txtLeftParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT,1);
		txtLeftParams.setMargins(PhoneUtil.dip2px(10), 0, 0, 0);
		layout.addView(txtLeft,1, txtLeftParams);
		
		ComTextView txtRight = new ComTextView(context);
		txtRight.setTextColor(color);
		txtRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		LayoutParams txtRightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		txtRightParams.setMargins(0, 0, PhoneUtil.dip2px(12), 0);
		layout.addView(txtRight,2, txtRightParams);
		return layout;
	}
	
	/**
	 * Same layout as initItemView but with a white background instead of the bottom-line drawable,
	 * so no divider is drawn under the final row.
	 */
	private LinearLayout initNoBootomView(Context context,String title,int color){
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(40));
		layout.setLayoutParams(params);
		
		ComTextView txtTag = new ComTextView(context);
		txtTag.setTextColor(Color.parseColor("#999999"));
		txtTag.setText(title);
		txtTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		LayoutParams txtTagParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		txtTagParams.setMargins(PhoneUtil.dip2px(12), 0, 0, 0);
		layout.addView(txtTag,0, txtTagParams);
		
		ComTextView txtLeft = new ComTextView(context);
		txtLeft.setTextColor(Color.parseColor("#333333"));
		txtLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		LayoutParams txtLeftParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT,1);
		txtLeftParams.setMargins(PhoneUtil.dip2px(10), 0, 0, 0);
		layout.addView(txtLeft,1, txtLeftParams);
		
		ComTextView txtRight = new ComTextView(context);
		txtRight.setTextColor(color);
		txtRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		LayoutParams txtRightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		txtRightParams.setMargins(0, 0, PhoneUtil.dip2px(12), 0);
		layout.addView(txtRight,2, txtRightParams);
		return layout;
	}
	
	/**
	 * Writes the coupon name into the middle text and its amount into the right text of the coupon
	 * row. The amount is shown exactly as passed, with no currency prefix added.
	 */
	public void setCoupon(String name,String price){
		ComTextView childPayMoeth1 = (ComTextView) cupon.getChildAt(1);
		childPayMoeth1.setText(name);
		ComTextView childPayMoeth2 = (ComTextView) cupon.getChildAt(2);
		childPayMoeth2.setText(price);
	}
	
	/**
	 * Reads payType and paidAmount from the map. A missing key shows as the text "null" because of
	 * string concatenation, and the amount gets a ￥ prefix, e.g. 12.5 becomes ￥12.5. Any
	 * exception, such as a null map, is caught and ignored, and the rows keep their earlier text.
	 */
	public void initData(Map<String,Object> params){
		try {
			ComTextView childPayMoeth = (ComTextView) payMoeth.getChildAt(2);
			childPayMoeth.setText(""+params.get("payType"));
			
			ComTextView childpayPrice = (ComTextView) payPrice.getChildAt(2);
			childpayPrice.setText("￥"+params.get("paidAmount"));
		} catch (Exception e) {
			
		}
		
	}
}
