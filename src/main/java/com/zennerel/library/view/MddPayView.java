/*
 * Builds a payment panel entirely in code, stacked vertically and centred horizontally: a header
 * row with a cancel icon and the wallet title, then the amount due, the balance, a divider, a
 * password prompt and a GridPasswordView. Both constructors go through init, which creates every
 * child, so all four fields are non-null once construction finishes. Callers change the two
 * amounts through setTxtPrice and setTxtBalance, and use imgCancle and pswView directly to attach
 * their own listeners.
 */
package com.zennerel.library.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zennerel.library.R;
import com.zennerel.library.gridpasswordview.GridPasswordView;
import com.zennerel.library.utils.PhoneUtil;

public class MddPayView extends LinearLayout {
	
	/**
	 * Public so the host can attach a close action; it carries id 1001 inside the header row.
	 */
	public ImageView imgCancle;
	public GridPasswordView pswView;
	protected ComTextView txtPrice;
	protected ComTextView txtbalance;
	public MddPayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context,attrs);
	}

	public MddPayView(Context context) {
		super(context);
		init(context,null);
	}
	
	/**
	 * Sizes pass through PhoneUtil.dip2px and text sizes through PhoneUtil.px2sp, applied with
	 * COMPLEX_UNIT_PX so the converted value is used as raw pixels. Because init is public and
	 * only appends views, calling it again adds a second full set of children.
	 */
	public void init(Context context,AttributeSet attrs){
		this.setBackgroundColor(Color.WHITE);
		this.setGravity(Gravity.CENTER_HORIZONTAL);
		this.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout top=new LinearLayout(context);
		top.setGravity(Gravity.CENTER_VERTICAL);
		// The header row is 280 dp wide, wider than the 256 dp column below it, with 11 dp above
		// and 22 dp below.
		LinearLayout.LayoutParams topParams=new LayoutParams(PhoneUtil.dip2px(280), PhoneUtil.dip2px(42));
		topParams.setMargins(0, PhoneUtil.dip2px(11), 0, PhoneUtil.dip2px(22));
		this.addView(top,topParams);
		
		imgCancle=new ImageView(context);
		imgCancle.setId(1001);
		imgCancle.setImageResource(R.drawable.abc_ic_clear_search_api_disabled_holo_light);
		LinearLayout.LayoutParams imgCancleParams=new LayoutParams(PhoneUtil.dip2px(30), PhoneUtil.dip2px(30));
		imgCancleParams.setMargins(PhoneUtil.dip2px(12), 0, 0, 0);
		top.addView(imgCancle,imgCancleParams);
		
		ComTextView txtName=new ComTextView(context);
		txtName.setText("美滴滴钱包支付");
		txtName.setGravity(Gravity.CENTER_VERTICAL);
		txtName.setCompoundDrawablePadding(PhoneUtil.dip2px(5));
		txtName.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.meidd), null, null, null);
		txtName.setTextColor(Color.parseColor("#333333"));
		txtName.setTextSize(TypedValue.COMPLEX_UNIT_PX,PhoneUtil.px2sp(24));
		LinearLayout.LayoutParams txtNameParams=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		txtNameParams.setMargins(PhoneUtil.dip2px(3), 0, 0, 0);
		top.addView(txtName,txtNameParams);
		
		ComTextView txtTag=new ComTextView(context);
		txtTag.setText("应付金额：");
		txtTag.setTextColor(Color.parseColor("#999999"));
		txtTag.setTextSize(TypedValue.COMPLEX_UNIT_PX,PhoneUtil.px2sp(20));
		LinearLayout.LayoutParams txtTagParams=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		this.addView(txtTag,txtTagParams);
		
		txtPrice=new ComTextView(context);
		// Placeholder amount, shown until setTxtPrice replaces it.
		txtPrice.setText("￥550.00");
		txtPrice.setTextColor(Color.parseColor("#F64C3B"));
		txtPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX,PhoneUtil.px2sp(40));
		LinearLayout.LayoutParams txtPriceParams=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		txtPriceParams.setMargins(0, PhoneUtil.dip2px(6), 0, PhoneUtil.dip2px(22));
		this.addView(txtPrice,txtPriceParams);
		
		txtbalance=new ComTextView(context);
		txtbalance.setText("美滴滴钱包余额： ￥550.00");
		txtbalance.setTextColor(Color.parseColor("#333333"));
		txtbalance.setTextSize(TypedValue.COMPLEX_UNIT_PX,PhoneUtil.px2sp(20));
		// The balance, divider, prompt and password grid share the 256 dp width, so their left
		// edges line up under the centred gravity.
		LinearLayout.LayoutParams txtbalanceParams=new LayoutParams(PhoneUtil.dip2px(256),LayoutParams.WRAP_CONTENT);
		this.addView(txtbalance,txtbalanceParams);
		
		View line=new View(context);
		line.setBackgroundColor(Color.parseColor("#E1E1E1"));
		LinearLayout.LayoutParams lineParams=new LayoutParams(PhoneUtil.dip2px(256),PhoneUtil.dip2px(1));
		lineParams.setMargins(0, PhoneUtil.dip2px(8), 0, PhoneUtil.dip2px(13));
		this.addView(line,lineParams);
		
		ComTextView txtPswTag=new ComTextView(context);
		txtPswTag.setText("请输入支付密码");
		txtPswTag.setTextColor(Color.parseColor("#999999"));
		txtPswTag.setTextSize(TypedValue.COMPLEX_UNIT_PX,PhoneUtil.px2sp(20));
		LinearLayout.LayoutParams txtPswTagParams=new LayoutParams(PhoneUtil.dip2px(256),LayoutParams.WRAP_CONTENT);
		this.addView(txtPswTag,txtPswTagParams);
		
		pswView=new GridPasswordView(context);
		LinearLayout.LayoutParams pswViewParams=new LayoutParams(PhoneUtil.dip2px(256),PhoneUtil.dip2px(40));
		pswViewParams.setMargins(0, PhoneUtil.dip2px(8), 0, PhoneUtil.dip2px(15));
		this.addView(pswView,pswViewParams);
		
	}
	/**
	 * Prepends the currency sign to the caller's string without formatting it, so
	 * setTxtPrice("12.5") shows ￥12.5, not ￥12.50.
	 */
	public void setTxtPrice(String price){
		txtPrice.setText("￥"+price);
	}

	/**
	 * Rebuilds the whole label from the fixed prefix, a space and the currency sign, so the caller
	 * passes only the number.
	 */
	public void setTxtBalance(String balance){
		txtbalance.setText("美滴滴钱包余额："+" ￥"+balance);
	}
}
