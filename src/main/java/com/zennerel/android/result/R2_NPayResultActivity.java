/*
 * Builds a payment-success screen entirely in code, then fetches the order's details and fills
 * them in. onCreate sends a broadcast, reads the order id, and builds the action bar, a scrolling
 * column of sections and a fixed bottom bar, in that order. It then posts the request from
 * initParams through getOrderDtl. A response with respCode "1000" reaches initData, which writes
 * into the views the init methods created, so those methods must run before any response arrives.
 * Both the bar's left arrow and the back key open the order list and finish this activity.
 */
package com.zennerel.android.result;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.zennerel.android.adapter.ResultAdapter;
import com.zennerel.configure.Utils;
import com.zennerel.library.R;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.FullListView;
import com.zennerel.order.activity.O1_OrderListActivity;
import com.zennerel.service.utils.Service;
import com.zennerel.utils.JsonUtils;
import com.zennerel.library.view.BarView;
import com.zennerel.view.ComTextView;
import com.zennerel.view.DouTextView;
import com.zennerel.view.PropessView;
import com.zennerel.view.ThreeTextVView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支付成功页
 */
@SuppressWarnings("deprecation")
public class R2_NPayResultActivity extends Activity {
	/**
	 * Set to this in onCreate before any view is built; every view constructor and PhoneUtil-sized
	 * layout below uses it.
	 */
	protected Context context;
	protected Intent intent;
	
	/**
	 * fl is the root frame that holds the scroll area and the bottom bar; layout is the vertical
	 * column inside the scroll view that every section is appended to.
	 */
	protected FrameLayout fl;
	protected LinearLayout layout;
	protected ActionBar actionBar;
	protected BarView barView;
	/**
	 * Built empty in initProgressView; its max and position are set only in initProgressData once
	 * the response arrives.
	 */
	protected PropessView pv;
	
	/**
	 * Gets one ThreeTextVView per entry of the response's stateList, each inserted at its list
	 * index.
	 */
	protected LinearLayout llProgressData;//提示信息
	
	protected ComTextView tvOrderNum, tvOrderStatu, txtCreateTime;//订单编号信息
	protected DouTextView dvPerName, dvCoupons, dvTime, dvAddress;// 预约人信息
	protected BtcItemView btcView; //美容师信息
	protected DouTextView dvModeOfPayment;//支付方式
	/**
	 * Stays visible, with explanatory text, only when the order state code is "1"; every other
	 * code hides it.
	 */
	private ComTextView txtExplain;//提示说明
	
	protected ResultAdapter rAdapter;//项目列表
	protected FullListView appoListView;//项目信息
	
	protected LinearLayout bottom;//底部
	protected DouTextView dvAccFee;//累计消费
	protected ComTextView txtTag, txtPrice;//订单合计信息
	
	/**
	 * Holds the intent extra, or -1 when the extra is absent; initParams treats any value not
	 * above 0 as missing.
	 */
	protected int orderId;
	/**
	 * Holds the raw state code from the response at first, then is overwritten with its display
	 * label.
	 */
	private String state;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sends the "com.zennerel.android.finish" broadcast with an empty "intent" extra before
		// anything else on this screen is built.
		toSendBroadcast("");
		context = R2_NPayResultActivity.this;
		intent = getIntent();
		// With no extra, -1 is stored, and initParams then sends R1_ResultByOrderActivity.orderId
		// instead.
		orderId = intent.getIntExtra("orderId", -1);

		// Order matters: initLayout creates layout and fl, which every later step adds to, and
		// sections appear top to bottom in the order they are added here.
		customBarView();
		initLayout();
		layout.addView(initOrderView());//预约单号信息
		layout.addView(initProgressView());//进度条
		layout.addView(initProgressData());//进度条信息
		initPersonInfoView();//预约人信息
		initAppoInfoView(); //预约项目信息
		initPalyInfo();// 支付方式
		initServiceView(); //客服信息
		// Adds the bottom bar to fl rather than layout, so it sits over the scroll view's reserved
		// bottom margin.
		initPayBtnView();
		
		//获取订单详情
		getOrderDtl(initParams(orderId));
	}


	public void initLayout() {
		fl = new FrameLayout(context);
		ViewGroup.LayoutParams flParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		setContentView(fl, flParams);

		ScrollView sl = new ScrollView(context);
		FrameLayout.LayoutParams slParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// The 48 dp bottom margin equals the bottom bar's height, so the end of the scrolled
		// content is not covered by it.
		slParams.setMargins(0, 0, 0, PhoneUtil.dip2px(48));

		fl.addView(sl, slParams);

		layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.parseColor("#F0F0F4"));
		layout.setPadding(0, 0, 0, PhoneUtil.dip2px(25));
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		sl.addView(layout, params);
	}

	/**
	 * 自定义actionBar
	 */
	@SuppressLint("NewApi")
	private void customBarView() {
		actionBar = getActionBar(); // 获得Activity的ActionBar实例
		actionBar.setDisplayShowCustomEnabled(true);// 使自定义的普通View能在title栏显示
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		
		barView = new BarView(context);
		barView.setBackgroundResource(R.drawable.white_line_6);
		// Sets the bar's left icon and the colours and sizes of its two texts; the title text
		// itself is set just after by initText.
		barView.initView(R.drawable.arrow_left, "",Color.parseColor("#F04877"), PhoneUtil.px2sp(36), 
				"", Color.parseColor("#F04877"), PhoneUtil.px2sp(30));
		barView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		barView.initText("支付成功", "");
		actionBar.setCustomView(barView);

		// Opens the order list and finishes this activity, the same route onKeyDown takes for the
		// back key.
		barView.setOnLeftClickListener(new BarView.OnLeftClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(R2_NPayResultActivity.this.context,
						O1_OrderListActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}
	
	/**
	 * 预约单号
	 */
	public View initOrderView() {
		// A 40 dp row: a grey label on the left, the order number taking the remaining width, and
		// the status text on the right.
		LinearLayout ll = new LinearLayout(context);
		ll.setBackgroundColor(Color.WHITE);
		ll.setPadding(PhoneUtil.dip2px(10), 0, PhoneUtil.dip2px(10), 0);
		ll.setGravity(Gravity.CENTER);
		ll.setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				PhoneUtil.dip2px(40));
		ll.setLayoutParams(params);
		
		ComTextView tvTag = new ComTextView(context);
		tvTag.setText("订单编号：");
		tvTag.setGravity(Gravity.CENTER_VERTICAL);
		tvTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		tvTag.setTextColor(Color.parseColor("#999999"));
		LinearLayout.LayoutParams tvTagParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		ll.addView(tvTag, tvTagParams);
		
		tvOrderNum = new ComTextView(context);
		tvOrderNum.setGravity(Gravity.CENTER_VERTICAL);
		tvOrderNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		tvOrderNum.setTextColor(Color.parseColor("#333333"));
		// Zero width with weight 1 makes the number absorb all space the two wrap-content labels
		// leave.
		LinearLayout.LayoutParams tvOrderNumParams = new LinearLayout.LayoutParams(
				0,
				ViewGroup.LayoutParams.MATCH_PARENT, 1);
		ll.addView(tvOrderNum, tvOrderNumParams);
		
		tvOrderStatu = new ComTextView(context);
		tvOrderStatu.setGravity(Gravity.CENTER_VERTICAL);
		tvOrderStatu.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		tvOrderStatu.setTextColor(Color.parseColor("#999999"));
		LinearLayout.LayoutParams tvOrderStatuParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		ll.addView(tvOrderStatu, tvOrderStatuParams);
		
		return ll;
	}

	/**
	 * 进度条
	 */
	public View initProgressView() {
		pv = new PropessView(context);

		pv.setBackgroundColor(Color.WHITE);
		pv.setPadding(0, PhoneUtil.dip2px(10), 0, PhoneUtil.dip2px(8));
		// The dot radii for the progress bar, converted from dp to pixels.
		pv.innerCheckedRadius = PhoneUtil.dip2px(3);
		pv.radius = PhoneUtil.dip2px(5);
		pv.innerUncheckedRadius = PhoneUtil.dip2px(2);
		LinearLayout.LayoutParams pvParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				PhoneUtil.dip2px(12));
		pv.setLayoutParams(pvParams);
		return pv;
	}
	
	/**
	 * 进度条信息
	 */
	public View initProgressData() {
		// Left empty here; initProgressData fills it after the order detail is parsed.
		llProgressData = new LinearLayout(context);
		llProgressData.setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llProgressData.setLayoutParams(params);
		
		return llProgressData;
	}
	
	/**
	 * 预约人信息
	 */
	public void initPersonInfoView(){
		// layout is assigned by initLayout, which onCreate calls before this method.
		if (layout != null) {
			// Divider rows are 340 dp wide and 1 px tall.
			LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(PhoneUtil.dip2px(340), 1);
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(40));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(40));
			
			dvPerName = new DouTextView(context);
			dvPerName.tv.setText("客户：");
			layout.addView(dvPerName, params1);
			
			View line1 = new View(context);
			line1.setBackgroundColor(Color.parseColor("#E1E1E1"));
			layout.addView(line1, lineParams);
			
			dvTime = new DouTextView(context);
			dvTime.tv.setText("时间：");
			layout.addView(dvTime, params);
			
			View line2 = new View(context);
			line2.setBackgroundColor(Color.parseColor("#E1E1E1"));
			layout.addView(line2, lineParams);
			
			dvAddress = new DouTextView(context);
			dvAddress.tv.setText("地址：");
			layout.addView(dvAddress, params);
		}
	}

	/**
	 * 预约项目信息
	 */
	public void initAppoInfoView() {
		// Card filled by initData with the image, name and the "bpName" value; its 10 dp top
		// margin separates it from the rows above.
		btcView = new BtcItemView(context);
		btcView.setBackgroundColor(Color.WHITE);
		btcView.setPadding(PhoneUtil.dip2px(12), PhoneUtil.dip2px(9),
				PhoneUtil.dip2px(12), PhoneUtil.dip2px(9));
		LinearLayout.LayoutParams btcViewParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		btcViewParams.setMargins(0, PhoneUtil.dip2px(10), 0, 0);
		layout.addView(btcView, btcViewParams);

		View v = new View(context);
		v.setBackgroundColor(Color.parseColor("#E1E1E1"));
		LinearLayout.LayoutParams vParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 1);
		layout.addView(v, vParams);

		// 预约项目列表信息
		appoListView = new FullListView(context);
		// Kept unfocusable so the list does not take focus inside the scroll view.
		appoListView.setFocusable(false);
		appoListView.setHeaderDividersEnabled(true);
		// A transparent 1 px divider leaves a thin gap between rows instead of a drawn line.
		appoListView.setDivider(new ColorDrawable(Color.TRANSPARENT));
		appoListView.setDividerHeight(1);
		appoListView.setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, PhoneUtil.dip2px(10));
		layout.addView(appoListView, params);
	}

	/**
	 * 订单列表
	 */
	public View orderListView() {
		// Builds a stand-alone list with 15 dp vertical margins and returns it without adding it
		// anywhere.
		ListView lv = new ListView(context);
		lv.setDividerHeight(1);
		lv.setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams lvParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lvParams.setMargins(0, PhoneUtil.dip2px(15), 0, PhoneUtil.dip2px(15));
		lv.setLayoutParams(lvParams);
		return lv;
	}

	/**
	 * 支付方式
	 */
	public void initPalyInfo() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(40));

		// Same guard as initPersonInfoView; the row is only added once layout exists.
		if (layout != null) {
			dvModeOfPayment = new DouTextView(context);
			dvModeOfPayment.tv.setText("支付方式：");
			layout.addView(dvModeOfPayment, params);
		}
	}

	/**
	 * 客服面板
	 */
	public void initServiceView() {
		// Only the phone label goes into rl; the creation time and explanation views are added to
		// layout directly, below it.
		RelativeLayout rl = new RelativeLayout(context);
		rl.setPadding(PhoneUtil.dip2px(12), PhoneUtil.dip2px(8),
				PhoneUtil.dip2px(12), PhoneUtil.dip2px(8));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layout.addView(rl, params);

		ComTextView txtTel = new ComTextView(context);
		txtTel.setTextColor(Color.parseColor("#999999"));
		txtTel.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		txtTel.setText("客服电话：");
		RelativeLayout.LayoutParams txtTelParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		rl.addView(txtTel, txtTelParams);
		// 追加可点击的客服电话
		initOnClickView(txtTel);

		txtCreateTime = new ComTextView(context);
		txtCreateTime.setPadding(PhoneUtil.dip2px(12), PhoneUtil.dip2px(3),
				PhoneUtil.dip2px(12), PhoneUtil.dip2px(3));
		txtCreateTime.setTextColor(Color.parseColor("#999999"));
		txtCreateTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		txtCreateTime.setText("创建时间：");
		RelativeLayout.LayoutParams txtCreateTimeParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layout.addView(txtCreateTime, txtCreateTimeParams);
		
		txtExplain = new ComTextView(context);
		txtExplain.setPadding(PhoneUtil.dip2px(12), PhoneUtil.dip2px(3),
				PhoneUtil.dip2px(12), PhoneUtil.dip2px(3));
		// Adds 2 px of extra spacing and multiplies line height by 1.1.
		txtExplain.setLineSpacing(2f, 1.1f);
		txtExplain.setTextColor(Color.parseColor("#999999"));
		txtExplain.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		RelativeLayout.LayoutParams txtExplainParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layout.addView(txtExplain, txtExplainParams);
	}
	
	/**
	 * 设置客服电话的点击事件
	 */
	public void initOnClickView(ComTextView txtTel){
		// The span covers the whole string, from 0 to its length, so the entire number is
		// clickable.
		SpannableString strTel = new SpannableString("400 1234 567");
		// 设置该段文字的点击事件
		strTel.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				// Replaces the default link colour with the same grey as the label while keeping
				// the underline.
				ds.setColor(Color.parseColor("#999999")); // 设置文字颜色
				ds.setUnderlineText(true);
			}

			@Override
			public void onClick(View widget) {
				// Spaces are removed so the digits are passed to Service.toCallService as one
				// unbroken run.
				String tel = "400 1234 567".replace(" ", "");
				Service.toCallService(context, tel);
			}
		}, 0, strTel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		txtTel.setHighlightColor(Color.TRANSPARENT); // 设置点击后的颜色为透明，否则会一直出现高亮
		// Appending keeps the "客服电话：" prefix and the clickable number in a single TextView.
		txtTel.append(strTel);
		// 开始响应点击事件
		txtTel.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@SuppressLint("SimpleDateFormat")
	public void initData(Map<String, Object> params) {
		Log.i("info", params.toString());
		tvOrderNum.setText(params.get("orderNumber")+"");
		
		// 订单状态
		state = params.get("state")+"";
		// Codes 1–5 and 7–11 each map to a label; "6", a missing state or any other value falls
		// through to 已取消. For example "7" becomes 退款中. Only "1" keeps txtExplain visible.
		if("1".equals(state)){
			state = "待服务";
			txtExplain.setText("订单变更相关说明,查看详情>>");
		}else if("2".equals(state)){
			state = "待支付";
			txtExplain.setVisibility(View.GONE);
		}else if("3".equals(state)){
			state = "服务中";
			txtExplain.setVisibility(View.GONE);
		}else if("4".equals(state)){
			state = "已完成";
			txtExplain.setVisibility(View.GONE);
		}else if("5".equals(state)){
			state = "用户未支付的取消";
			txtExplain.setVisibility(View.GONE);
		}else if("7".equals(state)){
			state = "退款中";
			txtExplain.setVisibility(View.GONE);
		}else if("8".equals(state)){
			state = "已退款";
			txtExplain.setVisibility(View.GONE);
		}else if("9".equals(state)){
			state = "取消";
			txtExplain.setVisibility(View.GONE);
		}else if("10".equals(state)){
			state = "改签-待服务";
			txtExplain.setVisibility(View.GONE);
		}else if("11".equals(state)){
			state = "冻结";
			txtExplain.setVisibility(View.GONE);
		}else{
			state = "已取消";
			txtExplain.setVisibility(View.GONE);
		}
		tvOrderStatu.setText(state);
		
		// Nickname and mobile are joined by four spaces in one value view.
		dvPerName.tvValue.setText(params.get("nickname") +"    "+ params.get("mobile"));
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd  HH:mm");
		// reserveTime is in seconds and multiplied by 1000 for Date; for example 60 gives one
		// minute past the epoch. A missing value becomes "null", and Long.parseLong then throws.
		String time = sdf.format(new Date(Long.parseLong("" + params.get("reserveTime"))*1000L));
		dvTime.tvValue.setText(time);
		dvAddress.tvValue.setText(params.get("serviceAddress") + "");
		
		// 美容师信息
		ImageLoader instance = ImageLoader.getInstance();
		// Universal Image Loader loads the image URL string into btcView.image using options from
		// Utils.getOptions.
		instance.displayImage("" + params.get("beauticianImage"), btcView.image, Utils.getOptions(context, 20));
		btcView.txtName.setText("" + params.get("beauticianName"));
		btcView.txtAddr.setText("" + params.get("bpName"));
		
		@SuppressWarnings("unchecked")
		Map<String, Object> service = (Map<String, Object>) params.get("serviceList");
		
		// This service-level price is what the bottom bar shows; for example "99" parses to 99.0
		// and is shown as "￥99.0".
		double price = Double.parseDouble(service.get("price") + "");
		
		// 项目列表
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> data = (List<Map<String, Object>>) service.get("list");
		
		// An empty list gets one synthesised row built from the service's own cover, name, price
		// and time, and the adapter gets "N". A non-empty list is replaced by a one-element list
		// holding the whole service map, with "Y" and the order-level price. If the list is null,
		// rAdapter keeps its earlier value, which is null if it was never assigned.
		if (data != null && data.size() == 0) {
			Map<String, Object> serviceList = new HashMap<String, Object>();
			serviceList.put("imageUrl", service.get("serviceCover") + "");
			serviceList.put("serviceName", service.get("serviceName") + "");
			serviceList.put("servicePrice", service.get("price") + "");
			serviceList.put("serviceTime", service.get("serviceTime") + "");
			data.add(serviceList);
			rAdapter = new ResultAdapter(context, data, "N");
		} else if(data != null && data.size() > 0) {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			list.add(service);
			rAdapter = new ResultAdapter(context, list, "Y");
			rAdapter.setPrice(params.get("price") + "", service.get("serviceCover") + "", service.get("serviceName") + "");
		}
		appoListView.setAdapter(rAdapter);

		// 支付方式
		dvModeOfPayment.tvValue.setText(params.get("payType")+"");
		
		// 套餐支付时不显示实际支付金额
		if (!"套餐支付".equals(params.get("payType")+"")) {
			// Any payType other than 套餐支付 shows the amount; 套餐支付 hides both the label and the
			// price.
			txtTag.setVisibility(View.VISIBLE);
			txtPrice.setVisibility(View.VISIBLE);
			txtPrice.setText("￥" + price);
		}else{
			txtTag.setVisibility(View.GONE);
			txtPrice.setVisibility(View.GONE);
		}
		
		// 进度条数据初始化
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> stateList = (List<Map<String, Object>>) params.get("stateList");
		initProgressData(stateList);
		//创建时间
		try {
			// A missing or non-numeric orderTime is caught here, leaving the text set in
			// initServiceView.
			txtCreateTime.setText("创建时间："+sdf.format(new Date(Long.parseLong("" + params.get("orderTime")) * 1000L)));
		} catch (Exception e) {

		}
	}

	/**
	 * 进度条数据初始化
	 */
	@SuppressLint("SimpleDateFormat")
	public void initProgressData(List<Map<String, Object>> data) {
		// The single space in the pattern is what the later split relies on: "03-05 14:30" splits
		// into "03-05" and "14:30".
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
		if (data != null) {
			// Max is 2n−1 so n steps sit at even positions with a segment between each pair; for
			// example 4 states give 7, and 2 executed states give progress 3.
			pv.setMax(data.size() * 2 - 1);
			int exeCount = 0;
			for (int i = 0; i < data.size(); i++) {
				// Counts every entry marked "yes" wherever it sits; the labelling loop below gives
				// times to the first exeCount entries.
				if ("yes".equals("" + data.get(i).get("isExecute"))) { // 显示进度
					exeCount++;
				}
			}
			pv.setPropess(exeCount * 2 - 1);
			
			LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT, 1);	
			for (int i = 0; i < data.size(); i++) {
				ThreeTextVView tv = new ThreeTextVView(context);
				// Only the first exeCount entries get a date and time; the rest show just their
				// state name.
				if(i < exeCount){
					String time = null;
					try {
						// A missing or non-numeric actionTime leaves time null, and both labels
						// are then blanked.
						time = sdf.format(new Date(Long.parseLong("" + data.get(i).get("actionTime")) * 1000L));
					} catch (Exception e) {
						
					}
					if (time == null) {
						tv.tvDate.setText("");
						tv.tvTime.setText("");
					} else {
						String[] split = time.split(" ");
						tv.tvDate.setText(split[0]);
						tv.tvTime.setText(split[1]);
					}
				}
				tv.tvStatu.setText("" + data.get(i).get("stateName"));
				// Inserting at index i keeps the labels in stateList order under the progress
				// dots.
				llProgressData.addView(tv, i, tvParams);
			}
		}
	}
	
	/**
	 * 获取订单详情
	 */
	protected void getOrderDtl(Map<String, Object> params) {
		// The body is parsed with JsonUtils, and only respCode "1000" reaches initData. Parse or
		// fill exceptions are swallowed and the error listener does nothing, so on failure the
		// screen keeps its placeholder labels.
		HttpUtils http = new HttpUtils();
		String url = "https://android.api.example/index.php/v1.4.6/Corders/odetail";// 接口
		http.request(1, url, params, new HttpUtils.ResponseListener() {

			@Override
			public void onResponse(String response) {
				if(null != response && !"".equals(response)){
					try {
						Map<String, Object> resp = JsonUtils.parseJSON2Map(response);
						if(null!=resp && "1000".equals(resp.get("respCode")+"")){
							initData(resp);
						}
					} catch (Exception e) {
						
					}
				}
			}
		}, new HttpUtils.ResponseErrorListener() {

			@Override
			public void onErrorResponse(String error) {
			}
		});
	}
	
	/** 支付按钮 */
	public void initPayBtnView() {
		// Pinned to the bottom of fl by Gravity.BOTTOM at 48 dp, matching the scroll view's bottom
		// margin.
		bottom = new LinearLayout(context);
		bottom.setBackgroundColor(Color.WHITE);
		bottom.setGravity(Gravity.CENTER_VERTICAL);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				PhoneUtil.dip2px(48), Gravity.BOTTOM);
		fl.addView(bottom, params);

		//实际支付
		txtTag = new ComTextView(context);
		// txtTag and txtPrice are both shown or both hidden by initData, depending on payType.
		txtTag.setText("实际支付：");
		txtTag.setGravity(Gravity.CENTER_VERTICAL);
		txtTag.setPadding(PhoneUtil.dip2px(12), PhoneUtil.dip2px(2), 
				PhoneUtil.dip2px(2), PhoneUtil.dip2px(2));
		txtTag.setTextColor(Color.parseColor("#999999"));
		txtTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(28));
		LinearLayout.LayoutParams txtTagParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		bottom.addView(txtTag, txtTagParams);
		txtPrice = new ComTextView(context);
		txtPrice.setGravity(Gravity.CENTER_VERTICAL);
		txtPrice.setPadding(0, PhoneUtil.dip2px(2), PhoneUtil.dip2px(12),
				PhoneUtil.dip2px(2));
		txtPrice.setTextColor(Color.RED);
		txtPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(28));
		LinearLayout.LayoutParams txtPriceParams = new LinearLayout.LayoutParams(
				0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		bottom.addView(txtPrice, txtPriceParams);
	}
	/**
	 * 初始化参数
	 */
	protected Map<String, Object> initParams(int orderId) {
		// Sends order_id, the stored user id and the app code.
		Map<String, Object> params = new HashMap<String, Object>();
		if (orderId > 0) {
			params.put("order_id", orderId);
		} else {
			// Used when the intent gave no positive id; the value comes from a static field of
			// R1_ResultByOrderActivity.
			params.put("order_id", R1_ResultByOrderActivity.orderId);
		}
		params.put("uid", AccConstant.getUserId(context));
		params.put("appcode", AccConstant.APPCODE);
		return params;
	}
	
	/**
	 * 发送广播
	 */
	public void toSendBroadcast(String intent) {
		// The extra named "intent" carries the argument; onCreate passes an empty string.
		Intent mIntent = new Intent("com.zennerel.android.finish");
		mIntent.putExtra("intent", intent);
		this.sendBroadcast(mIntent);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the order list on top and finishes this activity, matching the bar's left
		// arrow; super.onKeyDown is still called afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(context, O1_OrderListActivity.class);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
