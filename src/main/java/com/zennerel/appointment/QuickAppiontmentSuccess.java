/*
 * Shows the confirmation screen after a quick appointment is booked, filled entirely from string
 * extras on the launching intent. onCreate looks up the views, then copies the extras into fields
 * and renders the guest, the time range, the beautician, the salon, a one-row order timeline and
 * the coupon text. After that it attaches click handlers. These handlers can return to the booking
 * form, open the order list, call the beautician, or open or dismiss the red-packet coupon
 * overlay. When the openRed extra is "1", a web page for the red packet is also launched straight
 * away.
 */
package com.zennerel.appointment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennerel.android.jlfnb.R;
import com.zennerel.home.WebActivity;
import com.zennerel.library.base.MddApplication;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.CusTomToast;
import com.zennerel.mc.My_envolopeActivity;
import com.zennerel.order.activity.BaseOrderList1Activity;
import com.zennerel.service.utils.Service;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class QuickAppiontmentSuccess extends Activity {
	
	private LinearLayout back,order_form;
	private TextView tv_guest_name,tv_appoin_time,tv_appoin_address,tv_hairdresser_name,tv_salon,btn_state,tv_orderNumber;
	private ImageView iv_avatars,iv_phone;
	/**
	 * Raw intent extras kept as strings; the time extras are Unix timestamps in seconds, parsed
	 * only when displayed.
	 */
	private String avatar,actionTime,orderNumber,reserveTimeEnd,serviceLength;
	private LinearLayout line_into;
	private Context context;
	private String username,user_phone,create_time,address,btc_name,btc_phone,order_time,order_num,btr_name;
	private Intent intent;
	private RelativeLayout all_red_layout;
	private TextView receiver_coupons,coupons,tv_receiver;
	private PopupWindow pop;
	private String openRed,shareUrl,redUrl,redMoeny;
	
	private ImageLoader imageLoader;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or the framework rejects the title-bar request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_quick_apponintment_success);
		// Stored before initdata, which reads every extra from this field.
		intent = getIntent();
		// initView must come first because initdata writes into the views it looks up, and the
		// listeners below dereference them too.
		initView();
		initdata();
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(QuickAppiontmentSuccess.this,QuickApponintmentFormActivity.class);
				// Hands RESULT_OK back to whichever activity started this one for a result; the
				// intent carries no extras.
				QuickAppiontmentSuccess.this.setResult(RESULT_OK,intent);
				finish();
			}
		});
		
		btn_state.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				  Intent intent=new Intent(QuickAppiontmentSuccess.this,BaseOrderList1Activity.class);
			         // Index 0 is passed as the tab or position for the order list to open on.
			         intent.putExtra("index",0);
			         startActivity(intent);
			}
		});
		
		iv_phone.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The literal string "null" is rejected as well as null and empty, so a
				// stringified missing number is not dialled.
				if (btc_phone!=null&&!"".equals(btc_phone)&&!"null".equals(btc_phone)) {
					Service.toCallService(context, btc_phone);
				}
				else {
					CusTomToast.showToast(context, "美容师电话号码有误", 1000);
				}
			}
		});
		
		all_red_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A tap anywhere on the overlay only dismisses it; it does not open the envelope
				// page.
				all_red_layout.setVisibility(View.GONE);
			}
		});
		line_into.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same action as the tv_receiver handler: open the envelope page with shareUrl,
				// then hide the overlay.
				Intent intent = new Intent();
		  		intent.putExtra("Redurl", shareUrl);
		  		intent.setClass(context, My_envolopeActivity.class);
		  		startActivity(intent);
				all_red_layout.setVisibility(View.GONE);
			}
		});
		tv_receiver.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
		  		intent.putExtra("Redurl", shareUrl);
		  		intent.setClass(context, My_envolopeActivity.class);
		  		startActivity(intent);
				all_red_layout.setVisibility(View.GONE);
			}
		});
		
	}
	/**
	 * 初始化View
	 */
	private void initView() {
		imageLoader = ImageLoader.getInstance();
		
		back = (LinearLayout)findViewById(R.id.back);
		tv_guest_name = (TextView)findViewById(R.id.tv_guest_name);
		tv_appoin_time = (TextView)findViewById(R.id.tv_appoin_time);
		tv_appoin_address = (TextView)findViewById(R.id.tv_appoin_address);
		tv_hairdresser_name = (TextView)findViewById(R.id.tv_hairdresser_name);
		tv_salon = (TextView)findViewById(R.id.tv_salon);
		iv_avatars = (ImageView)findViewById(R.id.iv_avatars);
		order_form = (LinearLayout)findViewById(R.id.order_form);
		btn_state = (TextView)findViewById(R.id.btn_state);
		tv_orderNumber = (TextView)findViewById(R.id.tv_orderNumber);
		iv_phone = (ImageView)findViewById(R.id.iv_phone);
		
		all_red_layout = (RelativeLayout)findViewById(R.id.all_red_layout);
		line_into = (LinearLayout)findViewById(R.id.line_into);
		receiver_coupons = (TextView)findViewById(R.id.receiver_coupons);
		coupons = (TextView)findViewById(R.id.coupons);
		tv_receiver = (TextView) findViewById(R.id.tv_receiver);
	}
	/**
	 * 加入数据
	 */
	private void initdata() {
		// The click listeners use this field; they can only fire after onCreate returns, by which
		// point it is set.
		context  =QuickAppiontmentSuccess.this;
		username = intent.getStringExtra("nickname");
		user_phone = intent.getStringExtra("mobile");
		// create_time and order_time both come from "reserveTime"; only create_time is displayed.
		create_time	= intent.getStringExtra("reserveTime");
		address = intent.getStringExtra("address");
		btc_name = intent.getStringExtra("beauticianName");
		btr_name = intent.getStringExtra("bpName");
		btc_phone = intent.getStringExtra("beauticianMobile");
		order_time = intent.getStringExtra("reserveTime");
		order_num = intent.getStringExtra("orderNumber");
		avatar = intent.getStringExtra("beauticianImage");
		actionTime=intent.getStringExtra("actionTime");
	    orderNumber=intent.getStringExtra("orderNumber");
	    reserveTimeEnd = intent.getStringExtra("reserveTimeEnd");
	    serviceLength = intent.getStringExtra("serviceLength");
	    redUrl = intent.getStringExtra("redUrl");
		// Both formatters use the device's default time zone and locale.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd  HH:mm");
		SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
		tv_guest_name.setText(username+"  "+user_phone);
		// Timestamps are seconds, so they are multiplied by 1000 for Date: 1000 s becomes
		// 1,000,000 ms. The text reads start date-time, "~", end clock time, then the service
		// length in minutes. Long.parseLong throws NumberFormatException if reserveTime or
		// reserveTimeEnd is missing or not numeric.
		tv_appoin_time.setText(sdf.format(
				new Date(Long.parseLong(create_time) * 1000L))+"~"+sdf1.format(
						new Date(Long.parseLong(reserveTimeEnd) * 1000L))+"     ("+serviceLength+"分钟)");
		tv_appoin_address.setText(address);
		imageLoader.displayImage(avatar, iv_avatars,
				MddApplication.getBtcOptions(context, PhoneUtil.dip2px(40f)));
		tv_hairdresser_name.setText(btc_name);
		tv_salon.setText(btr_name);
		
		// Builds a single "order placed" row of the status timeline and appends it to order_form.
		LinearLayout item = (LinearLayout) View.inflate(context, R.layout.item_order_form, null);
		ImageView stateImg = (ImageView) item.findViewById(R.id.state_img);
		TextView stateTxt = (TextView) item.findViewById(R.id.state_txt);
		TextView tiemTxt = (TextView) item.findViewById(R.id.time_txt);
		   
		order_form.addView(item);
			stateImg.setImageResource(com.zennerel.library.R.drawable.dot_1);
			stateTxt.setText("已下单:   ");
			// actionTime is also seconds and must parse as a long, like the times above.
			tiemTxt.setText(sdf.format(
					new Date(Long.parseLong(actionTime) * 1000L)));
		
		tv_orderNumber.setText("预约编号:"+orderNumber);
		
		openRed = intent.getStringExtra("openRed");
		shareUrl = intent.getStringExtra("shareUrl");
		redMoeny = intent.getStringExtra("money");
		// Set whether or not the overlay is shown; if the "money" extra is absent, the
		// concatenation prints "null".
		receiver_coupons.setText("恭喜你获得"+redMoeny+"元优惠券");
		coupons.setText(redMoeny+"元优惠券");
		// Only the exact string "1" opens the red-packet web page, passing redUrl and isBack; the
		// overlay is left as the layout defines it. Any other value, including null, hides the
		// overlay.
		if("1".equals(openRed)){
			HashMap<String, Object> map=new HashMap<String, Object>();
      		map.put("uploadUrl", redUrl);
      		map.put("isBack", "Yes"); 
			WebActivity.start(context, map);
		}else {
			all_red_layout.setVisibility(View.GONE);
		}
	}
	
}
