/*
 * Builds a scrolling order-details screen entirely in code, shown after an online booking is paid,
 * and fills it from one order-detail request. onCreate builds the sections in a fixed order and
 * appends each to a single vertical LinearLayout: action bar, root frame, header, beautician row,
 * service list, payment info and order tracking. It then reads orderId from the launching Intent
 * and calls getOrderDtl. On a "1000" response code, initData pushes the parsed map into those
 * views, and when openRed is "1" a web page and a coupon popup are opened. Both the back arrow and
 * the bottom "返回首页" button set MddApplication.intent to "home", broadcast a finish request and
 * close the screen.
 */
package com.zennerel.android.result;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.zennerel.android.adapter.ResultAdapter;
import com.zennerel.android.alipay.PayResult;
import com.zennerel.android.baseActivity.BaseActivity;
import com.zennerel.configure.Utils;
import com.zennerel.home.WebActivity;
import com.zennerel.library.base.MddApplication;
import com.zennerel.library.entity.AppoiCondition;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.order.adapter.TrackListAdapter;
import com.zennerel.library.order.view.OrderAppoBaseInfoView;
import com.zennerel.library.order.view.OrderPayMoethView;
import com.zennerel.library.utils.BroadCastInten;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.utils.HttpUtils.ResponseErrorListener;
import com.zennerel.library.utils.HttpUtils.ResponseListener;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.ComTextView;
import com.zennerel.library.view.CusTomToast;
import com.zennerel.library.view.FullListView;
import com.zennerel.mc.My_envolopeActivity;
import com.zennerel.service.utils.Service;
import com.zennerel.utils.JsonUtils;
import com.zennerel.library.view.BarView;
import com.zennerel.library.view.BarView.OnLeftClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @function 线上预约支付结果页面
 * 
 */
public class R2_PayResultActivity extends BaseActivity implements OnClickListener {
	
	protected ActionBar actionBar;
	protected BarView barView;
	
	/**
	 * Root container that holds the scroll view and the bottom bar on top of each other.
	 */
	private FrameLayout fl;
	/**
	 * Vertical column that every section is appended to, so the on-screen order of sections equals
	 * the order of init calls in onCreate.
	 */
	private LinearLayout layout;
	private RelativeLayout bottom;
	protected OrderAppoBaseInfoView appoBaseInfoView;//预约基本信息
	private B2_BtcItemView btcView;//美容师
	private FullListView appoListView;//订单查询服务和属性列表
	private LinearLayout appoLinearLayout;
	protected OrderPayMoethView payMoethView;//支付信息
	private ComTextView txtExplain;
	/**
	 * Stays -1 when the Intent has no "orderId" extra; initParams sends it as order_id.
	 */
	private int orderId;
	private int index;
	private String payType;
	private AppoiCondition appoi;
	
	private boolean isPackage;
	
	protected FullListView lvTracks;//查看订单跟踪listview
	protected List<Map<String, Object>> tracks;
	protected SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd  HH:mm");
	protected TrackListAdapter tAdapter;
	/**
	 * initData hides the beautician call button when this equals "0" or "2" and shows it
	 * otherwise.
	 */
	private String state;//订单状态
	/**
	 * Sub-service rows taken from serviceList; a non-empty list makes initData inflate one row per
	 * entry instead of using appoListView.
	 */
	private List<Map<String, Object>> dcdxList;
	private ResultAdapter rAdapter;
	private String btcMobile;//美容师电话
	private Intent lastIntent;
	/**
	 * These three are filled from the response only after initData has run.
	 */
	private String openRed = "";	//1-开启  0-不开启
	private String shareUrl = "";
	private String redMoeny = "";
	/**
	 * Created on the first showPop call and reused after that.
	 */
	private PopupWindow pop;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this screen in the application's activity list.
		MddApplication.getInstance().addActivity(this);
		// Must be set before the builders below, since each one creates its views with context.
		context = this;
		customBarView();
		// initLayout must run before the other init methods because they add to layout, and
		// initPayBtnView adds to fl.
		initLayout();
		initOrderView();
		initAppoInfoView();
		initPalyInfo();
		initOrderTrackView();
		initPayBtnView();
		
		// orderId is read after the views exist but before initParams, which puts it into the
		// request.
		lastIntent = getIntent();
		orderId = lastIntent.getIntExtra("orderId", -1);
		index = lastIntent.getIntExtra("index", -1);
		getOrderDtl(initParams());
	}
	
	public void initLayout() {
		fl = new FrameLayout(context);
		android.view.ViewGroup.LayoutParams flParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		setContentView(fl, flParams);
		
		ScrollView sl = new ScrollView(context);
		FrameLayout.LayoutParams slParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The 48dp bottom margin equals the 48dp height of the bar from initPayBtnView, so the bar
		// does not cover the end of the scroll content.
		slParams.setMargins(0, 0, 0, PhoneUtil.dip2px(48));
		fl.addView(sl, slParams);
		
		layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.parseColor("#F0F0F4"));
		// The 25dp bottom padding keeps the last section clear of the bottom edge of the scroll
		// view.
		layout.setPadding(0, 0, 0, PhoneUtil.dip2px(25));
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		sl.addView(layout, params);
	}
	
	@SuppressLint("NewApi")
	private void customBarView() {
		actionBar = getActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		barView = new BarView(context);
		barView.setBackgroundResource(com.zennerel.library.R.drawable.white_line_6);
		barView.initView(com.zennerel.library.R.drawable.arrow_left, "", Color.parseColor("#F04877"), PhoneUtil.px2sp(36), "", Color.parseColor("#F04877"), PhoneUtil.px2sp(30));
		barView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The title is fixed as "支付成功" whatever the order data says.
		barView.initText("支付成功", "");
		actionBar.setCustomView(barView);
		// The back arrow does the same as the 3001 button in onClick: it marks "home" as the
		// destination, broadcasts a finish request and closes this screen.
		barView.setOnLeftClickListener(new OnLeftClickListener() {
			@Override
			public void onClick(View v) {
				MddApplication.intent = "home";
				BroadCastInten.finishActivity(getApplicationContext(), null);
				finish();
			}
		});
	}
	
	public void initOrderView() {
		
		// The null guard means a repeat call adds no second header strip or info view.
		if (appoBaseInfoView == null) {
			View v = new View(context);
			v.setBackgroundResource(com.zennerel.library.R.drawable.line_order_header);
			LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(5));
			layout.addView(v, headerParams);
			
			appoBaseInfoView = new OrderAppoBaseInfoView(context);
			appoBaseInfoView.setBackgroundColor(Color.WHITE);
			LinearLayout.LayoutParams appoBaseInfoViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layout.addView(appoBaseInfoView, appoBaseInfoViewParams);
		}
	}
	
	public void initAppoInfoView() {
		
		// Has no guard, so each call appends another beautician row, divider and list.
		btcView = new B2_BtcItemView(context);
		btcView.setBackgroundColor(Color.WHITE);
		btcView.setPadding(PhoneUtil.dip2px(12), PhoneUtil.dip2px(9), PhoneUtil.dip2px(12), PhoneUtil.dip2px(9));
		LinearLayout.LayoutParams btcViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		btcViewParams.setMargins(0, PhoneUtil.dip2px(10), 0, 0);
		layout.addView(btcView, btcViewParams);
		
		View v = new View(context);
		v.setBackgroundColor(Color.parseColor("#E1E1E1"));
		LinearLayout.LayoutParams vParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
		layout.addView(v, vParams);
		
		// Used only for the single-service case through ResultAdapter; initData hides it when it
		// shows sub-service rows or the package fragment.
		appoListView = new FullListView(context);
		appoListView.setSelector(new ColorDrawable());
		appoListView.setFocusable(false);//取消对listView的焦点
		appoListView.setHeaderDividersEnabled(true);
		// A transparent 1px divider leaves a thin gap between rows.
		appoListView.setDivider(new ColorDrawable(0x0));
		appoListView.setDividerHeight(1);
		appoListView.setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, PhoneUtil.dip2px(10));
		layout.addView(appoListView, params);
		
		appoLinearLayout = new LinearLayout(context);
		LinearLayout.LayoutParams appoLlLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		appoLlLayoutParams.setMargins(0, 0, 0, PhoneUtil.dip2px(10));
		appoLinearLayout.setOrientation(LinearLayout.VERTICAL);
		// Starts hidden; initData shows it when it adds sub-service rows or the package fragment.
		appoLinearLayout.setVisibility(View.GONE);
		layout.addView(appoLinearLayout, appoLlLayoutParams);
	}
	
	/**
	 * Returns a ListView with 15dp vertical margins without adding it to any parent.
	 */
	public View orderListView() {
		ListView lv = new ListView(context);
		lv.setDividerHeight(1);
		lv.setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams lvParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lvParams.setMargins(0, PhoneUtil.dip2px(15), 0, PhoneUtil.dip2px(15));
		lv.setLayoutParams(lvParams);
		
		return lv;
	}
	
	public void initPalyInfo() {
		payMoethView = new OrderPayMoethView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layout.addView(payMoethView, params);
	}
	
	/**
	 * 查看订单跟踪
	 */
	public void initOrderTrackView() {
		if (lvTracks == null) {
			ComTextView txtTag = new ComTextView(context);
			txtTag.setText("订单跟踪");
			txtTag.setTextColor(Color.parseColor("#999999"));
			txtTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
			LinearLayout.LayoutParams txtTagParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			txtTagParams.setMargins(PhoneUtil.dip2px(12), PhoneUtil.dip2px(13), 0, PhoneUtil.dip2px(3));
			layout.addView(txtTag, txtTagParams);
			
			lvTracks = new FullListView(context);
			lvTracks.setFocusable(false);
			lvTracks.setBackgroundColor(Color.WHITE);
			lvTracks.setDividerHeight(0);
			lvTracks.setPadding(0, PhoneUtil.dip2px(7), 0, PhoneUtil.dip2px(7));
			LinearLayout.LayoutParams lvTracksParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// tracks is shared by reference with tAdapter, so initData refills this same list and
			// notifies the adapter; replacing the list object would leave the adapter showing the
			// old one.
			tracks = new ArrayList<Map<String, Object>>();
			tAdapter = new TrackListAdapter(context, tracks);
			lvTracks.setAdapter(tAdapter);
			layout.addView(lvTracks, lvTracksParams);
			
		}
		
	}
	/**
	 * Appends the order-number and customer-service phone block at the bottom of layout.
	 */
	public void initServiceView(final Map<String, Object> params) {
		
		if (txtExplain == null) {
			LinearLayout rl = new LinearLayout(context);
			rl.setOrientation(LinearLayout.VERTICAL);
			rl.setPadding(PhoneUtil.dip2px(12), PhoneUtil.dip2px(8), PhoneUtil.dip2px(12), PhoneUtil.dip2px(8));
			LinearLayout.LayoutParams rlParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layout.addView(rl, rlParams);
			
			ComTextView txtOrderNum = new ComTextView(context);
			txtOrderNum.setTextColor(Color.parseColor("#999999"));
			txtOrderNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
			// A missing orderNumber key shows as "null", because string concatenation turns a null
			// value into that text.
			txtOrderNum.setText("订单编号："+ params.get("orderNumber"));
			LinearLayout.LayoutParams txtOrderNumParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			rl.addView(txtOrderNum, txtOrderNumParams);
			
			ComTextView txtTel = new ComTextView(context);
			txtTel.setPadding(0, PhoneUtil.dip2px(3), 0, 0);
			txtTel.setTextColor(Color.parseColor("#999999"));
			txtTel.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
			txtTel.setText("客服电话：");
			LinearLayout.LayoutParams txtTelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			rl.addView(txtTel, txtTelParams);
			
			initOnClickView(txtTel);
			
		}
		
	}
	
	public void initOnClickView(ComTextView txtTel) {
		// The span covers the whole number, so a tap anywhere on it dials.
		SpannableString strTel = new SpannableString("400 1234 567");
		strTel.setSpan(new ClickableSpan() {

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(Color.parseColor("#999999"));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				// Spaces are stripped before the number is passed to the dialer helper.
				Service.toCallService(context, "400 1234 567".replace(" ", ""));
			}
		}, 0, strTel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		// A transparent highlight stops the text from flashing a background when tapped.
		txtTel.setHighlightColor(0x00000000);
		txtTel.append(strTel);
		// Without LinkMovementMethod the ClickableSpan would never receive clicks.
		txtTel.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	/**
	 * Copies order fields into a new AppoiCondition; each value goes through +"" first, so a
	 * missing key becomes "null", and Integer.parseInt then throws NumberFormatException on it for
	 * the three id fields.
	 */
	public void initAppoiCondition(Map<String, Object> obj) {
		appoi = new AppoiCondition();
		appoi.setServiceName(obj.get("serviceName") + "");
		appoi.setServiceId(Integer.parseInt(obj.get("serviceId") + ""));
		appoi.setAddr(obj.get("serviceAddress") + "");
		appoi.setBeautyId(Integer.parseInt(obj.get("bpId") + ""));
		appoi.setBeautyName(obj.get("bpName") + "");
		appoi.setBtcName(obj.get("beauticianName") + "");
		appoi.setBeauticianId(Integer.parseInt(obj.get("beauticianId")+""));
		appoi.setPhone(obj.get("mobile") + "");
		appoi.setUserName(obj.get("nickname") + "");
	}
	
	@SuppressLint("SimpleDateFormat")
	public void initData(Map<String, Object> params) {
		// Only the first coupon is shown, e.g. money 10 is rendered as "-￥10".
		List<Map<String, Object>> coupons = (List<Map<String, Object>>) params.get("couponList");
		if (coupons != null && coupons.size() > 0) {
			Map<String, Object> coupon = coupons.get(0);
			payMoethView.setCoupon("" + coupon.get("title"), "-￥" + coupon.get("money"));
		}
		appoBaseInfoView.initData(params);
		
		ImageLoader instance = ImageLoader.getInstance();
		instance.displayImage("" + params.get("beauticianImage"), btcView.image, Utils.getOptions(context, 20));
		btcView.txtName.setText("" + params.get("beauticianName"));
		btcView.txtAddr.setText("" + params.get("bpName"));
		if("0".equals(state) || "2".equals(state)){
			btcView.btn.setVisibility(View.GONE);
		}else{
			btcView.btn.setVisibility(View.VISIBLE);
			btcMobile = "" + params.get("beauticianMobile");
			btcView.setMobile(btcMobile);
		}
		
		// isPackage must be present, because equals is called on it directly. For "0", serviceList
		// is a map holding dcdxList. Otherwise serviceList is a list, and dcdxList comes from its
		// first element, which must exist.
		if(params.get("isPackage").equals("0")){
			Map<String, Object> map =(Map<String, Object>) params.get("serviceList");
			dcdxList = (List<Map<String, Object>>) map.get("dcdxList");
		}else{
			List<Map<String, Object>> map = (List<Map<String, Object>>) params.get("serviceList");
			dcdxList = (List<Map<String, Object>>) map.get(0).get("dcdxList");
		}
			
		// First path: one inflated order_service row per sub-service goes into appoLinearLayout,
		// and appoListView is hidden.
		if(dcdxList != null && dcdxList.size() > 0){
			appoListView.setVisibility(View.GONE);
			appoLinearLayout.setVisibility(View.VISIBLE);
			//配置imageloader
			MddApplication.getParOptions(context,0);
			// Each row shows the name, the price prefixed with ￥ and the time suffixed with 分钟,
			// e.g. serviceTime 60 gives "60分钟".
			for (int i = 0; i < dcdxList.size(); i++) {
				RelativeLayout appoiView = (RelativeLayout)  LayoutInflater.from(context).inflate(com.zennerel.library.R.layout.order_service,null);
				TextView name = (TextView) appoiView.findViewById(com.zennerel.library.R.id.sercice_name);
				TextView price = (TextView) appoiView.findViewById(com.zennerel.library.R.id.sercice_price);
				TextView time = (TextView) appoiView.findViewById(com.zennerel.library.R.id.sercice_time);
				ImageView img = (ImageView) appoiView.findViewById(com.zennerel.library.R.id.service_img);
				name.setText(dcdxList.get(i).get("serviceName")+"");
				price.setText("￥"+dcdxList.get(i).get("price")+"");
				time.setText(dcdxList.get(i).get("serviceTime")+"分钟");
				instance.displayImage(dcdxList.get(i).get("serviceCover")+"", img, MddApplication.getParOptions(context,0));
				appoLinearLayout.addView(appoiView);
			}
		}else{
			// Second path: for a single service ("0"), the first entry of "list" is renamed into
			// imageUrl, serviceName, servicePrice and serviceTime for a one-row ResultAdapter; for
			// a package ("1"), the whole list goes to a fragment.
			if(params.get("isPackage").equals("0")){
				Map<String, Object> map =(Map<String, Object>) params.get("serviceList");
				ArrayList<Map<String, Object>> data = (ArrayList<Map<String, Object>>) map.get("list");
				ArrayList<Map<String, Object>> data1 =  new ArrayList<Map<String, Object>>();
				Map<String, Object> serviceList = new HashMap<String, Object>();
				serviceList.put("imageUrl", data.get(0).get("serviceCover")+"");
				serviceList.put("serviceName", data.get(0).get("serviceName")+"");
				serviceList.put("servicePrice", data.get(0).get("price")+"");
				serviceList.put("serviceTime", data.get(0).get("serviceTime")+"");
				data1.add(serviceList);
				rAdapter = new ResultAdapter(context,data1,"N");
				rAdapter.setShow(false);
			}else if (params.get("isPackage").equals("1")){
				List<Map<String, Object>> map = (List<Map<String, Object>>) params.get("serviceList");
				appoListView.setVisibility(View.GONE);
				appoLinearLayout.setVisibility(View.VISIBLE);
				ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				list.addAll(map);
				FrameLayout packLayout=new FrameLayout(context);
				// The id lets the fragment transaction below find this container to replace into.
				packLayout.setId(com.zennerel.library.R.id.packLayout_fl);
				FrameLayout.LayoutParams packLayoutParams =  new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				appoLinearLayout.addView(packLayout,packLayoutParams);
			 	FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
				fm.replace(com.zennerel.library.R.id.packLayout_fl, OrderPackDetailFragement.newInstance(list));
			    fm.commit();
			}
			// rAdapter is only built in the "0" branch, so appoListView gets an adapter only
			// there.
			if(rAdapter!=null){
				appoListView.setAdapter(rAdapter);
			}
			
		}
		
		// payType keeps the response value as text, so a missing key gives "null".
		payMoethView.initData(params);
		payType = "" + params.get("payType");
		//初始化底部状态跟踪控件
		List<Map<String, Object>> stateList = (List<Map<String, Object>>) params.get("stateList");
		// Clearing and refilling in place keeps the list that tAdapter holds.
		if(tracks != null){
			tracks.clear();
		}
		if(stateList != null){
			tracks.addAll(stateList);
		}
		tAdapter.notifyDataSetChanged();
		initServiceView(params);
		
	}
	
	/**
	 * The first call builds the coupon popup and shows it below the bar; each later call toggles
	 * it, dismissing it if it is showing and reshowing it otherwise.
	 */
	public void showPop(String moeny,final String Url){
		if(pop==null){
			View contentView = LayoutInflater.from(context).inflate(com.zennerel.android.jlfnb.R.layout.receiver_envelope, null);
			pop = new PopupWindow(contentView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,true);
			TextView tvMoeny =(TextView) contentView.findViewById(com.zennerel.android.jlfnb.R.id.receiver_coupons);
			TextView coupons =(TextView) contentView.findViewById(com.zennerel.android.jlfnb.R.id.coupons);
			TextView receiver =(TextView) contentView.findViewById(com.zennerel.android.jlfnb.R.id.tv_receiver);
			LinearLayout line_into = (LinearLayout) contentView.findViewById(com.zennerel.android.jlfnb.R.id.line_into);
			// e.g. moeny "5" shows "恭喜你获得5元优惠券" and "5元优惠券".
			tvMoeny.setText("恭喜你获得"+moeny+"元优惠券");
			coupons.setText(moeny+"元优惠券");
			// Both the receive text and line_into open My_envolopeActivity with Url as "Redurl",
			// then close the popup.
			receiver.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("Redurl", Url);
					intent.setClass(R2_PayResultActivity.this, My_envolopeActivity.class);
					startActivity(intent);
					pop.dismiss();
				}
			});
			line_into.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("Redurl", Url);
					intent.setClass(R2_PayResultActivity.this, My_envolopeActivity.class);
					startActivity(intent);
					pop.dismiss();
				}
			});
			pop.setTouchInterceptor(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returning false lets every touch reach the popup's own views.
					return false;
				}
			});
			// Tapping the popup's root view, outside its inner controls, dismisses it.
			contentView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pop.dismiss();
				}
			});
			//setInputMethodMode和setSoftInputMode方法解决popWindow的编辑框被键盘遮盖的问题
			pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			pop.setFocusable(true);
			pop.setAnimationStyle(com.zennerel.library.R.style.AnimBottom);
			pop.setBackgroundDrawable(new BitmapDrawable());// 设置背景不带颜色的图片
			// The popup is anchored below barView, the custom action bar view.
			pop.showAsDropDown(barView);
		}else{
			if(pop.isShowing()){
				pop.dismiss();
			}else{
				pop.showAsDropDown(barView);
			}
			
		}
		
	}
	/**
	 * 订单详情
	 */
	@SuppressWarnings("unchecked")
	public void getOrderDtl(Map<String, Object> params) {
		
		HttpUtils http = new HttpUtils();
		http.request(1, "https://api.example/index.php/v1.4.6/Corders/odetail", params, new ResponseListener() {
			
			@Override
			public void onResponse(String response) {
				// Null or empty responses are ignored, so the views keep their empty defaults.
				if (response != null && !"".equals(response)) {
					try {
						Map<String, Object> m = JsonUtils.parseJSON2Map(response);
						// Only respCode "1000" fills the screen; any other code leaves it
						// unchanged.
						if(m !=null && "1000".equals(m.get("respCode")+"")){
							// initData runs before the red-envelope fields are read, so the order
							// details are filled even if the steps after it fail.
							initData(m);
							//红包相关的数据
							openRed = m.get("openRed")+"";
							shareUrl = m.get("shareUrl")+"";
							redMoeny = m.get("money")+"";
							// When openRed is "1", the redUrl page opens with a back button
							// ("isBack" "Yes"), and the coupon popup is shown with the response's
							// money and shareUrl.
							if("1".equals(openRed)){
								//跳转到红包页面
								HashMap<String, Object> map2 = new HashMap<String, Object>();
								map2.put("uploadUrl", m.get("redUrl")+"");
								map2.put("isBack", "Yes");		//是否有返回按钮
								WebActivity.start(context, map2);
								showPop(redMoeny, shareUrl);
							}
							
						}
					} catch (Exception e) {}
				}
			}
		}, new ResponseErrorListener() {
			
			// Request errors are not handled, so the screen stays in its unfilled state.
			@Override
			public void onErrorResponse(String error) {
			}
		});
	}
	
	/*
	 * 底部返回首页按钮
	 */
	public void initPayBtnView() {
		bottom = new RelativeLayout(context);
		bottom.setBackgroundResource(com.zennerel.library.R.drawable.bg_home_tab);
		// The bar is full screen width and 48dp high, pinned to the bottom of fl.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(PhoneUtil.getWidth(context), PhoneUtil.dip2px(48), Gravity.BOTTOM); 
		fl.addView(bottom, params);
		
		ComTextView txtBack = new ComTextView(context);
		// onClick recognises the back button by this id.
		txtBack.setId(3001);
		txtBack.setText("返回首页");
		txtBack.setGravity(Gravity.CENTER);
		txtBack.setOnClickListener(this);
		txtBack.setBackgroundResource(com.zennerel.android.jlfnb.R.drawable.bg_stroke_r32);
		txtBack.setTextColor(Color.parseColor("#F04877"));
		txtBack.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		RelativeLayout.LayoutParams txtBackParams = new RelativeLayout.LayoutParams(PhoneUtil.dip2px(80), PhoneUtil.dip2px(30));
		txtBackParams.setMargins(0, 0, PhoneUtil.dip2px(12), 0);
		txtBackParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		txtBackParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		bottom.addView(txtBack, txtBackParams);
	}
	
	/**
	 * 联系详情
	 */
	public void linkForBtc() {
		// Rejects null and empty values, and also the text "null" that initData produces when
		// beauticianMobile is missing.
		if(btcMobile != null && !"".equals(btcMobile) && !"null".equals(btcMobile)){
			Service.toCallService(context, btcMobile);
		}else{
			CusTomToast.showToast(context, "美容师电话号码有误", 1000);
		}
		
	}
	
	/**
	 * Builds the request body from orderId, the current user id and the app code; orderId must
	 * already be read from the Intent.
	 */
	public Map<String, Object> initParams(){
		 Map<String, Object> params = new HashMap<String, Object>();
		 params.put("order_id", orderId);
		 params.put("uid", AccConstant.getUserId(context));
		 params.put("appcode", AccConstant.APPCODE);
		 return params;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Closes the screen on every broadcast delivered here.
		finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	
	
	/**
	 * Created during field initialisation on the main thread, so handleMessage runs there and can
	 * show toasts; it receives the result string posted by payByAli.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			PayResult payResult = new PayResult((String) msg.obj);
			/**
			 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
			 */
			payResult.getResult();
			// "9000" shows success, "8000" shows that the result is still being confirmed, and
			// every other status, including a user cancel, shows failure.
			String resultStatus = payResult.getResultStatus();
			// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
			if (TextUtils.equals(resultStatus, "9000")) {
				Toast.makeText(R2_PayResultActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
			} else {
				// 判断resultStatus 为非“9000”则代表可能支付失败
				// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
				if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(R2_PayResultActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
				} else {
					// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
					Toast.makeText(R2_PayResultActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
	
	/**
	 * PayTask.pay blocks until the payment finishes, so it runs on a new thread, and its result
	 * string is handed back through mHandler.
	 */
	public void payByAli(final String payInfo) {
		
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(R2_PayResultActivity.this);
				String result = alipay.pay(payInfo);
				Message msg = new Message();
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	@Override
	public void onClick(View v) {
		// Only id 3001, the bottom back button, is handled; clicks from other views do nothing.
		switch (v.getId()) {
		case 3001://返回首界面
			MddApplication.intent = "home";
			BroadCastInten.finishActivity(getApplicationContext(), null);
			finish();
			break;
		}
		
	}
}
