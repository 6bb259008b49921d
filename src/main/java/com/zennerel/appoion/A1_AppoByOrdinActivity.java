/*
 * Builds a booking screen and collects one appointment in the AppoiCondition `appoi`. The screen
 * has contact fields, a service section, rows for salon, beautician and time, and a bottom confirm
 * button. The service section is a single-service view, a package checklist or a multi-service
 * list. Each row starts a picker activity with a request code, and onActivityResult and onRestart
 * copy the returned choices into `appoi`, clearing choices that depend on them. The view builders,
 * checkbox listeners and initParams share IDlist, datas, checkBoxCheckList, serviceNum, timeaa and
 * SubmitType. initParams checks the input and builds the request map, and submitOder posts it and
 * reacts to the response code.
 */
package com.zennerel.appoion;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zennerel.android.result.R1_ResultByOrderActivity;
import com.zennerel.android.result.R2_PayResultActivity;
import com.zennerel.appoion.view.AppoiServiceItemView;
import com.zennerel.appoion.view.AppoiTabItemView;
import com.zennerel.library.R;
import com.zennerel.library.base.MddApplication;
import com.zennerel.library.entity.AppoiCondition;
import com.zennerel.library.entity.MapSer;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.receive.FinishActivityReceive;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.CusTomToast;
import com.zennerel.rq.activity.RQ1_LoginActivity;
import com.zennerel.utils.JsonUtils;
import com.zennerel.utils.Utils;
import com.zennerel.view.ComTextView;
import com.zennerel.view.TabItemView;
import com.zennerel.view.WBWLineView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 预约信息
 */
public class A1_AppoByOrdinActivity extends A1_BaseAppoionActivity implements View.OnClickListener,AppoiTabItemView.OnClickListener,FinishActivityReceive.FinishActivityReceiveListener {
	/**
	 * Launch intent, kept so initAppoServiceData can read the isHidePackPrice extra after
	 * onCreate.
	 */
	private Intent intent;
	/**
	 * Booking state built up across the pickers; initView creates an empty one when none was
	 * passed, so later getters have an object to work on.
	 */
	private AppoiCondition appoi;
	private EditText linkName;
	private EditText linkPhone;
	private RelativeLayout checkAddr;
	private ComTextView checkBtc;
	private ComTextView checkPro;
	private ComTextView checkTime;
	private ComTextView tvBt;
	/**
	 * Running total of service minutes shown in the title; package checkbox listeners add or
	 * subtract each item's minutes, and the total is sent to pickers as serviceLength.
	 */
	private int timeaa;
	private double btcScores;
	/**
	 * Request codes for startActivityForResult; CHECKTIME equals the literal case 1 in
	 * onActivityResult, and the service row starts its picker with the literal 3, which equals
	 * CHECKPROJECT.
	 */
	private final int CHECKTIME = 1;
	private final int CHECKCOS = 2;
	private final int CHECKPROJECT = 3;
	private final int CHECKADDRESS = 4;
	private final int RESULT_LOGIN=5;
	/**
	 * Passed to the beautician and time pickers; it is set back to 0 whenever the service choice
	 * changes.
	 */
	private int serviceTime;
	private SharedPreferences sp;
	private PopupWindow pop;
	/**
	 * Sent as the stype request parameter; it keeps the value 1 in the shown code, because the
	 * popup tabs only change the bar text.
	 */
	private int stype = 1;
	/**
	 * Machine format used for reserve_time in the request.
	 */
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	/**
	 * Display format for the time row; onClick takes the text after its single space as the hour
	 * and minute.
	 */
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd HH:mm");
	/**
	 * Epoch milliseconds returned by the beautician or time picker, turned into both date strings.
	 */
	private long time;
	private String btcImageurl = null;
	/**
	 * Day index returned by the beautician picker and passed back to the pickers so they reopen on
	 * the same day.
	 */
	private int dayPosition;
	/**
	 * Last built request map, kept so a successful login result can resubmit it with the new user
	 * id.
	 */
	private Map<String, Object> params;
	private LinearLayout servicesView;
	private MapSer mapser;
	private int service_id;
	private int type = 2;
	/**
	 * Set in onActivityResult so that onRestart merges MddApplication.appoiCondition only after
	 * returning from another screen.
	 */
	private boolean isBack = false;
	private boolean isDirectApp;
	/**
	 * Total minutes last returned by the project picker, passed back to it as timeaa.
	 */
	private int mtimeaa;
	private int returnServiceId;
	/**
	 * Number of selected services; zero blocks both the salon picker and submission.
	 */
	private int serviceNum;
	 /**
	  * Service records returned by the project picker under the "serice" extra; for packages,
	  * element 0 holds bpId, packName and a nested serviceList.
	  */
	 ArrayList<HashMap<String, Object>> datas= new ArrayList<>();	 
	 /**
	  * Service ids sent as service_id for multi-select and package bookings, and also stored in
	  * appoi via setIdList.
	  */
	 ArrayList<String> IDlist=new ArrayList<String>();
	 ArrayList<String> serviceList=new ArrayList<String>();
	 ArrayList<String> packIdList=new ArrayList<String>();
	 private ArrayList<Map<String,Object>> upackage_service = new ArrayList<Map<String,Object>>();
	 private ArrayList<String> packServiceIdList= new ArrayList<String>();
	 /**
	  * It is -1 until onCreate, initView or a project result sets it, and it selects the
	  * service_id format in initParams.
	  */
	 private int SubmitType=-1;//预约提交的类型 1:普通预约2:套餐预约4:多选预约
	 private List<CheckBox> checkBoxList= new ArrayList<CheckBox>();
	 /**
	  * Maps row position to checked state; initParams reads it to pick the package services to
	  * upload, so each row needs an entry.
	  */
	 private Map<Integer, Boolean> checkBoxCheckList = new HashMap<Integer, Boolean>();
	private AppoiServiceItemView serviceView;
	private List<Map<String, Object>> packageServicerId;
	 /**
	  * Static, so the throttle on code 8002 toasts also applies to a new instance of this screen;
	  * such a toast shows at most once per 2000 ms.
	  */
	 private static long toastTime = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order of the init calls sets the vertical order of the sections in layout: contact
		// fields, then the service section, then the salon, beautician and time rows.
		super.onCreate(savedInstanceState);
		MddApplication.getInstance().addActivity(this);
		// Registers this screen so that onReceive can close it when the finish broadcast arrives.
		FinishActivityReceive.setFinishActivityReceiveListener(this);
		// 初始化
		intent = getIntent();
		appoi = (AppoiCondition) intent.getSerializableExtra("appo");
		mapser = (MapSer) intent.getSerializableExtra("mapser");
		type = intent.getIntExtra("type", 2);
		sp = getSharedPreferences("accInfo", MODE_PRIVATE);
		layout.setFocusable(true);
		layout.setFocusableInTouchMode(true);
		initLinkInfoView(context);
		// A MapSer extra means one service or package came from a detail screen; type 1 books it
		// as a package (2), any other type as an ordinary booking (1).
		if(mapser!=null){
			initAppoService();
			initAppoServiceData(mapser);
			if(type==1){
				SubmitType=2;//套餐预约
			}else{
				SubmitType=1;//普通预约
		}
	}else{
		// Without a MapSer the multi-service container is used; the later checks overwrite
		// SubmitType in turn, and packIdList is non-null here, so the last check decides the
		// result.
		initAppoMoreService();
		SubmitType=4;
		if(serviceList.size()>1){
			SubmitType=4;
		}else{
			SubmitType=1;
		}
		if(packIdList!=null){
			SubmitType=2;
		}
	}
		initAppoContent(context);
		initBt(context);		
		//恢复过来的
		initView();
	}
	/**恢复的时候走*/
	public  void initView() {
		if(appoi!=null){
			// When reeBox is set, builds a one-item MapSer from the saved condition so the service
			// section can be redrawn. It takes SubmitType and the id list from the condition and
			// clears the flag, so this runs once.
			if(MddApplication.reeBox){
				MapSer mapser=new MapSer();
				Map<String,Object> map=new HashMap<>();
				map.put("price",appoi.getPrice());
				List<Map<String,Object>> list=new ArrayList<>();
					Map<String,Object> item=new HashMap<>();
					item.put("serviceName",appoi.getServiceName());//服务名
					item.put("price",appoi.getPrice());
					item.put("imageUrl",appoi.getImageUrl());
					item.put("serviceTime","0");
					list.add(item);
				map.put("list", list);
				mapser.setMap(map);
				initAppoServiceData(mapser);
				SubmitType=appoi.getType();
				IDlist = (ArrayList<String>) appoi.getIdList();
				MddApplication.reeBox=false;
			}
			// initDTextItem lays out the salon row with the name text at child 1 and the address
			// text at child 2; the same indexes are used in onActivityResult.
			if(appoi.getBeautyId()>0){			
				TextView  name=(TextView) checkAddr.getChildAt(1);
				name.setText(appoi.getBeautyName());
				//addr
				TextView  address=(TextView) checkAddr.getChildAt(2);
				address.setText(appoi.getAddr());
			}
			if(appoi.getBeauticianId()>0){
				checkBtc.setText(appoi.getBtcName());
			}
			if(appoi.getUserName()!=null){
				linkName.setText(appoi.getUserName());	
			}
			if(appoi.getPhone()!=null){
				linkPhone.setText(appoi.getPhone());	
			}
		}else{
			appoi=new AppoiCondition();
		}
	}
	/**初始化预约的服务内容*/
	public void initAppoService() {
		if (serviceView == null) {
			serviceView = new AppoiServiceItemView(context);
			ComTextView titleView = serviceView.getTitleView();
			titleView.setId(1000);
			serviceView.setType(type);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params.setMargins(0, PhoneUtil.dip2px(10), 0, 0);
			serviceView.setId(1000);
			layout.addView(serviceView, params);
			// When changable is off the arrow is dropped and the title has no click listener, so
			// the service cannot be changed from here.
			if (MddApplication.changable) {
				serviceView.txtTitle.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_appo_ser), null,
						getResources().getDrawable(com.zennerel.android.jlfnb.R.drawable.arrow_right), null);
				titleView.setOnClickListener(this);
			} else {
				serviceView.txtTitle.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_appo_ser), null,
						null, null);
				titleView.setOnClickListener(null);
			}
		}
	}
	/**多项目预约的服务视图*/
	private void initAppoMoreService() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, PhoneUtil.dip2px(10), 0, 0);
		servicesView = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.item_appoi_services, null);
		servicesView.setId(1000);
		layout.addView(servicesView, params);
		servicesView.setOnClickListener(this);
	}

	/**设置服务名称，时间;赋值对应键值*/
	public void  initAppoServiceData(MapSer mapser)  {
		if (appoi == null) appoi = new AppoiCondition();
		if(MddApplication.flag){//套餐
			Map<String, Object> map=mapser.getMap();
			// Values are read as ""+value, so a missing key becomes "null" and parseInt throws;
			// this branch has no catch, unlike the one below.
			appoi.setServiceId(Integer.parseInt(""+map.get("serviceId")));
			appoi.setUpackageId(Integer.parseInt(""+map.get("upackageId")));
			if (serviceView != null) {
					serviceView.setType(1);
					serviceView.initPackData(mapser);
					if (intent.getBooleanExtra("isHidePackPrice", false)) {
						serviceView.hidePackPrice();
					}
				}
			}else{
				// Parse failures are swallowed here; values set before the failing key stay, and
				// later ones keep their previous values.
				try {
					Map<String, Object> map=mapser.getMap();
					appoi.setServiceTime(Integer.parseInt(""+map.get("serviceTime")));
					appoi.setServiceId(Integer.parseInt(""+map.get("serviceId")));
					appoi.setUpackageId(Integer.parseInt(""+map.get("upackageId")));
				} catch (Exception e) {
				}
				if (serviceView != null) {
					// Type 2 shows the single service and counts one. Any other type removes that
					// view and replaces it with a package checklist built by formPackDetailAppo.
					if (type == 2) {
						serviceView.initData(mapser);
						serviceNum=1;
					} else {
						layout.removeView(serviceView);
						serviceView.setType(type);
						serviceView = null;
						//更改为多选
						servicesView = (LinearLayout) LayoutInflater.from(context).inflate(
								R.layout.item_appoi_services, null);
						formPackDetailAppo(mapser);
				}
				}else{//多项目预约服务
					List<Map<String, Object>> data = (List<Map<String, Object>>) mapser.getMap().get("list");
					LinearLayout lin_content = (LinearLayout) servicesView.findViewById(R.id.service_content);
					LinearLayout serviceContent = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_appoi_services_content, null);
					// Unless appoi is a type-4 booking, only the first entry of the MapSer list is
					// shown, so the list must be non-empty. Type 4 draws one row for each entry of
					// appoi.getMoreServiceList.
					if (appoi.getType() != 4) {
						lin_content.addView(serviceContent);
						ImageView img=(ImageView)serviceContent.findViewById(com.zennerel.android.jlfnb.R.id.img_service);
						TextView name=(TextView)serviceContent.findViewById(R.id.tv_name);
						TextView price=(TextView)serviceContent.findViewById(R.id.tv_price);
						TextView time=(TextView)serviceContent.findViewById(com.zennerel.android.jlfnb.R.id.tv_time);

						name.setText(data.get(0).get("serviceName") + "");
						price.setText(data.get(0).get("price") + "");
						time.setText(data.get(0).get("serviceTime") + "分钟");
						ImageLoader	 imageLoader = ImageLoader.getInstance();
						imageLoader.displayImage(data.get(0).get("imageUrl") + "", img, MddApplication.getParOptions(context, 0));
					} else {
						ArrayList<HashMap<String, Object>> datas = appoi.getMoreServiceList();
						for (int i = 0; i < datas.size(); i++) {
							LinearLayout serviceContents = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_appoi_services_content, null);
							lin_content.addView(serviceContents);
							ImageView img=(ImageView)serviceContents.findViewById(com.zennerel.android.jlfnb.R.id.img_service);
							TextView name=(TextView)serviceContents.findViewById(R.id.tv_name);
							TextView price=(TextView)serviceContents.findViewById(R.id.tv_price);
							TextView time=(TextView)serviceContents.findViewById(com.zennerel.android.jlfnb.R.id.tv_time);

							name.setText(datas.get(i).get("serviceName") + "");
							price.setText(datas.get(i).get("price") + "");
							time.setText(datas.get(i).get("serviceTime") + "分钟");
							ImageLoader	 imageLoader = ImageLoader.getInstance();
							imageLoader.displayImage(datas.get(i).get("imageUrl") + "", img, MddApplication.getParOptions(context, 0));
						}
					}
				}
		}
	}

	/**联系人信息部分*/
	public void initLinkInfoView(Context context) {
		// Builds the base layout first if it does not exist yet, because the fields are added to
		// it.
		if (layout == null) {
			initLayout(context);
		}
		linkName = initEditItem("请输入联系名称", 10, getResources().getDrawable(
				com.zennerel.android.jlfnb.R.drawable.icon_appo_user), null, null, null);
		linkName.setText(sp.getString("userName", ""));
		linkName.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		layout.addView(linkName);

		// One-pixel divider between the two fields.
		WBWLineView v = new WBWLineView(context);
		LinearLayout.LayoutParams vParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 1);
		layout.addView(v, vParams);

		linkPhone = initEditItem("请输入手机号码", 0, getResources().getDrawable(
				R.drawable.icon_appo_phone), null, null, null);
		linkPhone.setText(sp.getString("phone", ""));
		linkPhone.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		layout.addView(linkPhone);
	}

	/** 预约信息配置部分 */
	public void initAppoContent(Context context) {
		if (layout == null) {
			initLinkInfoView(context);
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, PhoneUtil.dip2px(10), 0, 0);
		LinearLayout.LayoutParams vParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 1);
		
		// The salon row is 68 dp tall, because it holds both a name and an address line.
		checkAddr = initDTextItem();
		checkAddr.setId(1003);
		checkAddr.setOnClickListener(this);
		LinearLayout.LayoutParams checkAddrParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(68));
		checkAddrParams.setMargins(0,  PhoneUtil.dip2px(10), 0, 0);
		layout.addView(checkAddr, checkAddrParams);
		
		WBWLineView v2 = new WBWLineView(context);
		layout.addView(v2, vParams);
		
		checkBtc = initTextItem("请选择美容师", 0, getResources().getDrawable(R.drawable.appo_btc), null, getResources().getDrawable(com.zennerel.android.jlfnb.R.drawable.arrow_right), null);
		checkBtc.setId(1001);
		checkBtc.setOnClickListener(this);
		layout.addView(checkBtc);

		WBWLineView v3 = new WBWLineView(context);
		layout.addView(v3, vParams);

		checkTime = initTextItem1("请选择服务时间", 0, getResources().getDrawable(
				R.drawable.appo_time), null, getResources().getDrawable(
				com.zennerel.android.jlfnb.R.drawable.arrow_right), null);
		checkTime.setId(1002);
		checkTime.setOnClickListener(this);
		layout.addView(checkTime);
	}

	/**
	 * Puts the confirm button in a 48 dp white bar pinned to the bottom of reLayout.
	 */
	public void initBt(Context context) {
		tvBt = new ComTextView(context);
		tvBt.setGravity(Gravity.CENTER);
		tvBt.setText("确定");
		tvBt.setBackgroundResource(com.zennerel.android.jlfnb.R.drawable.bt_r40);
		tvBt.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(28));
		tvBt.setTextColor(0xffffffff);
		
		LinearLayout btLinearLayout = new LinearLayout(context);
		btLinearLayout.setBackgroundColor(0xffffffff);
		btLinearLayout.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams liearParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(48));
		liearParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		
		LinearLayout.LayoutParams tvBtParams = new LinearLayout.LayoutParams(PhoneUtil.dip2px1(300), PhoneUtil.dip2px(35));
		
		btLinearLayout.addView(tvBt, tvBtParams);
		reLayout.addView(btLinearLayout, liearParams);
		tvBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button is disabled during submission to stop repeat taps. It is enabled
				// again when initParams fails, in both HTTP callbacks and on a login result.
				v.setEnabled(false);
				params = initParams();
				if (params != null) {
					// A user id below 1 means nobody is logged in; params has already been stored,
					// and the RESULT_LOGIN branch of onActivityResult resubmits it with the new
					// id.
					if(AccConstant.getUserId(context)<1){
						Intent intent = new Intent(context,RQ1_LoginActivity.class);
						 startActivityForResult(intent,RESULT_LOGIN);
					}else{
				
					submitOder(params);
				 }
				} else {
					v.setEnabled(true);
				}
			}
		});

	}
	//弹出菜单
	public void checkServiceWay() {
		if(pop==null){
		LinearLayout ll=(LinearLayout)initCheck();
		pop = new PopupWindow(ll, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED); 
		pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		pop.setFocusable(true);
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.showAsDropDown(barView);
		}
		else{
		 if(pop.isShowing()){
			pop.dismiss();
		}
		 else{
		pop.showAsDropDown(barView);
				}	
			}
	}
	/**选择服务方式的内容初始化*/
	@SuppressLint("NewApi")
	public  View initCheck() {
		LinearLayout  out=new LinearLayout(context);
		out.setOrientation(LinearLayout.VERTICAL);
		out.setBackgroundColor(Color.parseColor("#00000000"));
		ViewGroup.LayoutParams  params=new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		out.setLayoutParams(params);
		LinearLayout  ll=new LinearLayout(context);
		ll.setBackgroundColor(Color.WHITE);
		ll.setPadding(PhoneUtil.dip2px1(55),PhoneUtil.dip2px(15), PhoneUtil.dip2px1(55),0);
		ll.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams  params1=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		ll.setLayoutParams(params1);
		
		TabItemView toDoor=new TabItemView(context);
		toDoor.setImageLayoutParams(new LinearLayout.LayoutParams(PhoneUtil.dip2px1(80), PhoneUtil.dip2px1(80)));
		toDoor.setTextAndImagePadding(context,0,PhoneUtil.dip2px(15),0,PhoneUtil.dip2px(15));//上下边距15
		toDoor.setTextView(Color.parseColor("#999999"), PhoneUtil.px2sp(24), "预约上门");
		toDoor.setImageView(R.drawable.order_home);
		LinearLayout.LayoutParams	 toDoorParams = new LinearLayout.LayoutParams(0,LayoutParams.WRAP_CONTENT, 1);
		ll.addView(toDoor, toDoorParams);
		
		TabItemView toStore=new TabItemView(context);
		toStore.setImageLayoutParams(new LinearLayout.LayoutParams(PhoneUtil.dip2px1(80), PhoneUtil.dip2px1(80)));
		toStore.setTextAndImagePadding(context,0,PhoneUtil.dip2px(15),0,PhoneUtil.dip2px(15));
		toStore.setTextView(Color.parseColor("#999999"), PhoneUtil.px2sp(24), "预约到店");
		toStore.setImageView(R.drawable.order_shop);
		LinearLayout.LayoutParams  toStoreParams = new LinearLayout.LayoutParams(0,LayoutParams.WRAP_CONTENT, 1);
		ll.addView(toStore, toStoreParams);
		
		View  v=new View(context);
		v.setBackgroundColor(Color.parseColor("#66000000"));
		LinearLayout.LayoutParams  vParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);
		
		out.addView(ll);
		out.addView(v, vParams);
		
		v.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(pop!=null&&pop.isShowing()){
					pop.dismiss();
				}
			}
		});
		toDoor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the bar subtitle changes; stype is not touched.
				barView.initText("预约信息", "预约上门");
				if(pop!=null&&pop.isShowing()){
					pop.dismiss();
				}
			}
		});
		toStore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				barView.initText("预约信息", "预约到店");
				if(pop!=null&&pop.isShowing()){
					pop.dismiss();
				}
			}
		});
		return out;
	}
	
	/**
	 * Changes the window's alpha attribute; passing 1f restores full opacity.
	 */
	public void  backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams  lp=getWindow().getAttributes();
		lp.alpha= bgAlpha;
		getWindow().setAttributes(lp);
	}
	/**
	 * Checks the input in a fixed order and returns null after the first failing check's toast, so
	 * the caller enables the button again. If all checks pass, it builds the request map.
	 */
	public Map<String, Object> initParams() {
		if (appoi == null) {
			return null;
		}else if (linkName.getText().toString().trim().length() < 1||linkName.getText().toString().length()>7) {
			CusTomToast.showToast(context, "请输入联系1~7字长的姓名", 1000);
			return null;
		} else if (linkPhone.getText().toString().length() != 11) {
			CusTomToast.showToast(context, "请输入正确联系电话", 1000);
			return null;
		} else if ((appoi.getServiceId() <= 0&&appoi.getIdList()==null)||serviceNum==0) {
			CusTomToast.showToast(context, "请选择服务项目", 1000);
			return null;
		} else if (appoi.getBeautyId() <= 0) {
			CusTomToast.showToast(context, "请选择服务美容院", 1000);
			return null;
		} else if (appoi.getBeauticianId() <= 0) {
			CusTomToast.showToast(context, "请选择服务美容师", 1000);
			return null;
		}else if (appoi.getAppoData() == null ) {
			CusTomToast.showToast(context, "请选择预约时间", 1000);
			return null;
		}

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", AccConstant.getUserId(context));
		params.put("nickname", linkName.getText().toString());
		params.put("mobile", linkPhone.getText().toString());
		params.put("stype", stype);
		params.put("bp_id", appoi.getBeautyId());
		params.put("beautician_id", appoi.getBeauticianId());
		// Ordinary booking: with a project-picker selection, IDlist is sent as a JSON array;
		// otherwise the single id is wrapped, so serviceId 12 is sent as ["12"].
		if(SubmitType==1){
			if(serviceList.size()>0){
			params.put("service_id", ""+JSONArray.toJSON(IDlist));
			}else{
				String []str={appoi.getServiceId()+""};
				params.put("service_id",JSONObject.toJSONString(str));
			}
		}else if(SubmitType==4){
			params.put("service_id", ""+JSONArray.toJSON(IDlist));
		}else if(SubmitType==2){
			if(mapser!=null){
				String []str={appoi.getServiceId()+""};
				params.put("service_id",JSONObject.toJSONString(str));
			}else{
				params.put("service_id",JSONObject.toJSONString(IDlist));
			}
			packServiceIdList.clear();
			List<Map<String, Object>> serviceId=new ArrayList<Map<String,Object>>();
			Map<String,Object> upLoad=new HashMap<String, Object>();
			// Project-picker results take priority: the package id comes from datas[0].bpId.
			// Otherwise both the services and the id come from the detail MapSer.
			if(datas!=null&&datas.size()>0){
				serviceId=(List<Map<String, Object>>) datas.get(0).get("serviceList");
				upLoad.put("package_id", datas.get(0).get("bpId"));//套餐id
			}else{
				serviceId.addAll(packageServicerId);
				upLoad.put("package_id", mapser.getMap().get("serviceId")+"");//套餐id
			}
			// Each position must have an entry in checkBoxCheckList, because the comparison
			// unboxes the value; the row builders put true for each row. Example: items a, b, c
			// with b unchecked give service_id ["a","c"].
			for (int i = 0; i < serviceId.size(); i++) {
				if(checkBoxCheckList.get(i)==true){
					packServiceIdList.add(serviceId.get(i).get("serviceId")+"");
					upLoad.put("service_id",packServiceIdList);
				}
			}
			upackage_service.clear();
			upackage_service.add(upLoad);
			params.put("upackage_service",JSONObject.toJSONString(upackage_service));
		}
		params.put("reserve_time", appoi.getAppoData());
		params.put("address", appoi.getAddr());
		params.put("appcode", AccConstant.APPCODE);
		params.put("type",SubmitType);
		// Sent as "lat,lng" from the coordinates held in Utils.
		params.put("location", Utils.lat+","+ Utils.lng);

		return params;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the booking state under "save_appoi".
		outState.putSerializable("save_appoi", appoi);
	}
	/**来自详情的套餐预约---中间ScrollView的配置*/
	public void formPackDetailAppo(MapSer mapSer) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, PhoneUtil.dip2px(10), 0, 0);
		// Id 10015 is not a case in onClick, so a tap on this container opens no picker.
		servicesView.setId(10015);
		layout.addView(servicesView, params);
		LinearLayout lin_content = (LinearLayout) servicesView.findViewById(R.id.service_content);
		lin_content.setTag("service_content");//设置tag
		TextView titile=(TextView)servicesView.findViewById(R.id.titile);
		ImageView iv = (ImageView) servicesView.findViewById(R.id.iv_into);
		iv.setVisibility(View.GONE);
		// serviceNum starts at the item count, and timeaa is not reset before the loop, so minutes
		// are added to any value it already holds.
		packageServicerId=(List<Map<String, Object>>) mapSer.getMap().get("list");
		serviceNum = packageServicerId.size();
		lin_content.removeAllViews();
		checkBoxList.clear();
		for (int i = 0; i < serviceNum; i++) {
			 timeaa=timeaa+Integer.parseInt(packageServicerId.get(i).get("serviceTime")+"");
			LinearLayout serviceContent= (LinearLayout) LinearLayout.inflate(context, R.layout.item_appoi_services_content, null);
			View view=(View)serviceContent.findViewById(R.id.view);
			View view1=(View)serviceContent.findViewById(R.id.view1);
			LinearLayout lin_pack=(LinearLayout)serviceContent.findViewById(R.id.lin_pack);
			ImageView img_service=(ImageView)serviceContent.findViewById(com.zennerel.android.jlfnb.R.id.img_service);
			TextView name=(TextView)serviceContent.findViewById(R.id.tv_name);
			TextView price=(TextView)serviceContent.findViewById(R.id.tv_price);
			TextView time=(TextView)serviceContent.findViewById(com.zennerel.android.jlfnb.R.id.tv_time);
			TextView pack_price=(TextView)serviceContent.findViewById(R.id.tv_pack_price);
			TextView pack_name=(TextView)serviceContent.findViewById(R.id.tv_pack_name);
			CheckBox check_box=(CheckBox)serviceContent.findViewById(R.id.check_box);
			check_box.setVisibility(View.VISIBLE);//设置checkbox显示
			check_box.setTag(i);
			check_box.setChecked(true);//设置默认是为选中
			if(i==0){
				lin_pack.setVisibility(View.VISIBLE);
				view.setVisibility(View.VISIBLE);
				pack_name.setText(mapSer.getMap().get("packageName")+"");
				pack_price.setText("￥"+mapSer.getMap().get("price"));//套餐总价
			}else{
				lin_pack.setVisibility(View.GONE);
				view.setVisibility(View.GONE);
			}
			name.setText(packageServicerId.get(i).get("serviceName")+"");
			// In these rows the price view shows minutes and the time view shows the remaining use
			// count.
			price.setText(packageServicerId.get(i).get("serviceTime")+"分钟");
			time.setText("可用"+packageServicerId.get(i).get("serviceTotal")+"次");
			ImageLoader	 imageLoader = ImageLoader.getInstance();
			imageLoader.displayImage(packageServicerId.get(i).get("imageUrl")+"", img_service, MddApplication.getParOptions(context, 0));
			// A toggle updates the shared state. Example: items of 30 and 45 minutes start at 2
			// items and 75 minutes; unchecking the 45 gives 1 item and 30 minutes, and checking it
			// again gives 2 and 75.
			check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
					int position=(Integer)buttonView.getTag();
					Map<String, Object> item=packageServicerId.get(position);
					int indexTime=serviceNum;
					if(isChecked){
						checkBoxCheckList.put(position, true);//点击后 改变我们保存的集合的状态
						timeaa=timeaa+Integer.parseInt(item.get("serviceTime")+"");
						titile.setText("预约项目(预约"+(++indexTime)+"个项目，共"+(timeaa)+"分钟)");
						}else{
						checkBoxCheckList.put(position, false);
						timeaa=timeaa-Integer.parseInt(item.get("serviceTime")+"");
						titile.setText("预约项目(预约"+(--indexTime)+"个项目，共"+(timeaa)+"分钟)");
						}
					serviceNum=indexTime;
				}
			});
			lin_content.addView(serviceContent);
			checkBoxList.add(check_box);
			checkBoxCheckList.put(i, true);
		}
		titile.setText("预约项目(预约"+(serviceNum)+"个项目，共"+(timeaa)+"分钟)");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Does nothing unless onActivityResult set isBack first.
		if(!isBack){
			isBack = false;
		}else {
			if (appoi == null) appoi = new AppoiCondition();
			// The beautician image and score are taken only when the global condition has an image
			// URL; the score is truncated to a whole number.
			if (!(MddApplication.appoiCondition == null)&&!(MddApplication.appoiCondition.getBtcImageUrl() == null)) {
				btcImageurl = MddApplication.appoiCondition.getBtcImageUrl();
				btcScores = (int) MddApplication.appoiCondition.getScrose();
			}
			if (MddApplication.appoiCondition == null || appoi == null)
				return;
				// A new salon replaces the old one, and a chosen beautician and time are cleared
				// when the salon id differs.
				if(MddApplication.appoiCondition.getBeautyId()>0){
				if(appoi.getBeauticianId()>0){
						if(MddApplication.appoiCondition.getBeautyId()!=appoi.getBeautyId()){//更换美容院
						appoi.setBeauticianId(-1);
						appoi.setBtcName(null);
						checkBtc.setText("请选择美容师");
						appoi.setAppoData(null);
						checkTime.setText("请选择服务时间");
					}
				}
				appoi.setBeautyId(MddApplication.appoiCondition.getBeautyId());
				appoi.setBeautyName(MddApplication.appoiCondition.getBeautyName());
				appoi.setAddr((MddApplication.appoiCondition.getAddr()));
			}
			// A different beautician clears the chosen time, because availability belongs to the
			// beautician.
			if (MddApplication.appoiCondition.getBeauticianId() > 0) {
				if(MddApplication.appoiCondition.getBeauticianId()!=appoi.getBeauticianId()){
					appoi.setAppoData(null);
					checkTime.setText("请选择服务时间");
				}
				appoi.setBeauticianId(MddApplication.appoiCondition.getBeauticianId());
				appoi.setBtcName(MddApplication.appoiCondition.getBtcName());
			}
			if (!(MddApplication.appoiCondition.getServiceId() <= 0)) {
				appoi.setServiceId(MddApplication.appoiCondition.getServiceId());
				appoi.setServiceName(MddApplication.appoiCondition.getServiceName());
		MapSer mMapser=MddApplication.appoiCondition.getMapSer();
		    if(mMapser != null){
		    	this.mapser = mMapser;
		    	// The type from the MapSer is kept to 1 or 2; for example "3" becomes 2. The
		    	// service section is redrawn only when the single-service view exists.
		    	this.type=Integer.parseInt(""+mMapser.getMap().get("type"));
				if(this.type>2||this.type<1){
					this.type=2;
				}
		    	if(serviceView != null){
					serviceView.setType(type);
					if (mMapser != null) {
						initAppoServiceData(mMapser);
						serviceView.isChecked(true);
					}

				}
		    }
		}

			// initView then redraws the widgets from appoi, and the global condition is set to
			// null so it is merged once.
			appoi.setUpackageId(MddApplication.appoiCondition.getUpackageId());
			initView();
			MddApplication.appoiCondition = null;
		}
	}


	//提交预约的请求
	public void submitOder(Map<String, Object> params) {
		HttpUtils http = new HttpUtils();
		http.request(context, 1,
				"https://api.appoint.example/index.php/v1.4.6/Reserve/opost", params,
				new HttpUtils.ResponseListener() {
					@Override
					@SuppressLint("CommitPrefEdits")
					public void onResponse(String response) {
						// Enabled before parsing, so any response, even an empty one, lets the
						// user try again.
						tvBt.setEnabled(true);//按钮可点击
						if (response != null && !"".equals(response)) {
							Map<String, Object> resp = JsonUtils.parseJSON2Map(response);
							if (resp != null) {
								Log.e("opost", response+"");
								if ("1000".equals("" + resp.get("respCode"))) {
									if (MddApplication.flag) {
										Intent intent = new Intent(context,R2_PayResultActivity.class);
										intent.putExtra("orderId", Integer.parseInt("" + resp.get("orderId")));
										startActivity(intent);
									} else {
										Intent intent = new Intent(context,R1_ResultByOrderActivity.class);
										intent.putExtra("result", response);
										startActivity(intent);
										SharedPreferences.Editor edit = sp.edit();
										edit.putString("userName", linkName.getText().toString());
										edit.commit();
									}
								} else if ("2006".equals("" + resp.get("respCode"))) {
									CusTomToast.showToast(context,"" + resp.get("respContent"),1000);
									checkTime.setText("请选择服务时间");
									appoi.setAppoData(null);
								} else if ("2007".equals("" + resp.get("respCode"))) {
									
								} else if ("2008".equals("" + resp.get("respCode"))) {
									// Codes 2008 and 2009 clear the beautician or the service in
									// appoi; the row text is left as it was.
									CusTomToast.showToast(context,"该美容师已不存在",1000);
									appoi.setBeauticianId(-1);
									appoi.setBtcName(null);
									
								} else if ("2009".equals("" + resp.get("respCode"))) {
									CusTomToast.showToast(context,"该服务项目已不存在",1000);
									appoi.setServiceId(-1);
									appoi.setServiceName(null);

								} else if ("2014".equals("" + resp.get("respCode"))) {
									CusTomToast.showToast(context,"抱歉！套餐已用完，请重新购买",1000);
								} 
								else if ("8002".equals("" + resp.get("respCode"))) {
									// Shows the server's message for 8002 at most once in 2000 ms,
									// using the static toastTime.
									if (System.currentTimeMillis() - toastTime > 2000) {
										Toast toast = Toast.makeText(context,"" + resp.get("respContent"), 1000);
										toast.setGravity(Gravity.CENTER, 0, 0);
										toast.show();
										toastTime = System.currentTimeMillis();
									}
								}
								else if ("8003".equals("" + resp.get("respCode"))) {
									CusTomToast.showToast(context,"" + resp.get("respContent"),1000);
								} else if(!("" + resp.get("respContent")).equals("")){
									CusTomToast.showToast(context,"" + resp.get("respContent"),1000);
								}else{
									CusTomToast.showToast(context,"抱歉！预约失败",1000);
								}
							} else {
								// A response body that cannot be parsed into a map is reported as
								// a network error.
								CusTomToast.showToast(context,"网络错误！请检查网络",1000);
							}
						}
					}
				}, new HttpUtils.ResponseErrorListener() {
					@Override
					public void onErrorResponse(String error) {
						tvBt.setEnabled(true);//按钮可点击
					}
				});
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		isBack = true;
		if (requestCode == RESULT_LOGIN) {
			tvBt.setEnabled(true);
		}
		// With no result data there is no onRestart from the system path here, so it is called
		// directly to merge the global condition.
		if (data == null) {
			onRestart();
		} else {
			switch (resultCode) {
			case RESULT_OK:
				switch (requestCode) {
				// The beautician picker returns both the beautician and a time. The time is stored
				// in the sdf1 form for the request and shown in the sdf form.
				case CHECKCOS:
					btcImageurl = "" + data.getExtras().get("btcImageurl");
					btcScores = Integer.parseInt("" + data.getExtras().get("btcScores"));
					time = data.getExtras().getLong("time", 0);
					Date date = new Date(time);
					checkBtc.setText("" + data.getExtras().get("btc"));
					checkTime.setText((sdf.format(date)));
					dayPosition = data.getExtras().getInt("index", 0);
					appoi.setAppoData(sdf1.format(date));
					appoi.setBtcName("" + data.getExtras().get("btc"));
					appoi.setBeauticianId(Integer.parseInt(""+ data.getExtras().get("btcId")));
					break;
				// Both salon branches do the same work: store the salon and clear the beautician.
				// The time row text is reset, but appoi's date is left as it was.
				case CHECKADDRESS:if(appoi==null){
					appoi=new AppoiCondition();
				}
					if(data.getExtras().getInt("bpId")==appoi.getBeautyId()){//当再次选择的美容院和之前的美容院相同的话
						TextView  name=(TextView) checkAddr.getChildAt(1);
						name.setText(""+data.getExtras().get("name"));
						TextView  address=(TextView) checkAddr.getChildAt(2);
						address.setText(""+data.getExtras().get("addr"));
						appoi.setBeautyName(""+data.getExtras().get("name"));
						appoi.setAddr(""+data.getExtras().get("addr"));
						appoi.setBeautyId(data.getExtras().getInt("bpId"));
						returnServiceId=data.getExtras().getInt("bpId");
						appoi.setBeauticianId(-1);
						appoi.setBtcName(null);
						checkBtc.setText("请选择美容师");
						checkTime.setText("请选择服务时间");
						break;
					}else{
					TextView  name=(TextView) checkAddr.getChildAt(1);
					name.setText(""+data.getExtras().get("name"));
					TextView  address=(TextView) checkAddr.getChildAt(2);
					address.setText(""+data.getExtras().get("addr"));
					appoi.setBeautyName(""+data.getExtras().get("name"));
					appoi.setAddr(""+data.getExtras().get("addr"));
					appoi.setBeautyId(data.getExtras().getInt("bpId"));
					returnServiceId=data.getExtras().getInt("bpId");
					appoi.setBeauticianId(-1);
					appoi.setBtcName(null);
					checkBtc.setText("请选择美容师");
					checkTime.setText("请选择服务时间");
					break;
					}
				// A new project selection replaces the service list and resets the salon,
				// beautician and time rows, because they depend on the services.
				case CHECKPROJECT:
					type = data.getIntExtra("type", 2);
					service_id = data.getIntExtra("service_id", 0);
					mtimeaa=data.getIntExtra("time", -1);
					timeaa = data.getIntExtra("time", -1);
					Log.e("timeaa", timeaa+"");
					mapser = (MapSer) data.getSerializableExtra("mapser");
					checkTime.setText("");
					checkBtc.setText("请选择美容师");
					TextView  name1=(TextView) checkAddr.getChildAt(1);
					name1.setText("请选择服务美容院");
					TextView  address1=(TextView) checkAddr.getChildAt(2);
					address1.setText("");
					LinearLayout lin_content = (LinearLayout) servicesView.findViewById(R.id.service_content);
					
					datas.clear();
					
					datas = (ArrayList<HashMap<String, Object>>) data.getSerializableExtra("serice");
					
					IDlist.clear();
					
					serviceList=(ArrayList<String>) data.getSerializableExtra("serviceList");
					packIdList=(ArrayList<String>) data.getSerializableExtra("packIdList");
					// A non-empty multi-select list books one service as type 1, saving its id to
					// "serviceId1" preferences, and several as type 4. Otherwise a package id list
					// makes it type 2.
					if(serviceList!=null&&serviceList.size()!=0){//说明多选后确定的
						IDlist.addAll(serviceList);
						if(serviceList.size()>1){
							SubmitType=4;//多选预约
						}else{
							SubmitType=1;//普通预约
							SharedPreferences sp=getSharedPreferences("serviceId1", MODE_PRIVATE);
							SharedPreferences.Editor editor=sp.edit();
							editor.putString("service_id",IDlist.get(0));
							editor.commit();
						}
					}else if(packIdList!=null){//说明套餐后确定的
						IDlist.addAll(packIdList);
						if(packIdList.size()>0){
							SubmitType=2;//套餐预约
							SharedPreferences sp=getSharedPreferences("serviceId1", MODE_PRIVATE);
							SharedPreferences.Editor editor=sp.edit();
							editor.putString("service_id",IDlist.get(0));
							editor.commit();
						}
					}
					
					TextView titile=(TextView)servicesView.findViewById(R.id.titile);
					// For a package, the count is the size of the nested serviceList in datas[0];
					// otherwise it is the number of selected ids.
					if(SubmitType==2){
						List<Map<String, Object>> serviceList=(List<Map<String, Object>>) datas.get(0).get("serviceList");
						serviceNum=serviceList.size();//预约多个服务
					}else{
						serviceNum=IDlist.size();//预约多个服务
					}
					titile.setText("预约项目(预约"+(serviceNum)+"个项目，共"+(timeaa)+"分钟)");
					
					if(appoi==null){
						appoi=new AppoiCondition();
					}
					
					appoi.setIdList(IDlist);//保存已有的IDlist
				
				// The rows are redrawn from datas, each with its checkbox checked; only package
				// rows show the checkbox and get a listener.
				lin_content.removeAllViews();
				for (int i = 0; i < datas.size(); i++) {
					LinearLayout serviceContent= (LinearLayout) LinearLayout.inflate(context, R.layout.item_appoi_services_content, null);
					lin_content.addView(serviceContent);
					View view=findViewById(R.id.view);
					View  view1=findViewById(R.id.view1);
					LinearLayout lin_pack=(LinearLayout) serviceContent.findViewById(R.id.lin_pack);
					ImageView img_service=(ImageView) serviceContent.findViewById(com.zennerel.android.jlfnb.R.id.img_service);
					TextView name=(TextView) serviceContent.findViewById(R.id.tv_name);
					TextView price=(TextView) serviceContent.findViewById(R.id.tv_price);
					TextView time=(TextView) serviceContent.findViewById(com.zennerel.android.jlfnb.R.id.tv_time);
					TextView pack_price=(TextView) serviceContent.findViewById(R.id.tv_pack_price);
					TextView pack_name=(TextView) serviceContent.findViewById(R.id.tv_pack_name);
					CheckBox check_box=(CheckBox)serviceContent.findViewById(R.id.check_box);
					check_box.setTag(i);
					check_box.setChecked(true);//设置默认是为选中
					name.setText(datas.get(i).get("serviceName")+"");
					price.setText("￥"+datas.get(i).get("price"));
					time.setText(datas.get(i).get("useTime")+"分钟");
					ImageLoader	 imageLoader = ImageLoader.getInstance();
					imageLoader.displayImage(datas.get(i).get("imageUrl")+"", img_service, MddApplication.getParOptions(context, 0));
					if(SubmitType==2){
						check_box.setVisibility(View.VISIBLE);//设置checkbox显示
						check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
								int position=(Integer)buttonView.getTag();
								List<Map<String, Object>> serviceList=(List<Map<String, Object>>) datas.get(position).get("serviceList");
								int indexTime=serviceNum;
								if(isChecked){
									checkBoxCheckList.put(position, true);//点击后 改变我们保存的集合的状态
									timeaa=timeaa+Integer.parseInt(serviceList.get(position).get("useTime")+"");//计算总的服务时间
									titile.setText("预约项目(预约"+(++indexTime)+"个项目，共"+(timeaa)+"分钟)");
									}else{
									checkBoxCheckList.put(position, false);
									timeaa=timeaa-Integer.parseInt(serviceList.get(position).get("useTime")+"");
									titile.setText("预约项目(预约"+(--indexTime)+"个项目，共"+(timeaa)+"分钟)");
									}
								serviceNum=indexTime;
							}
						});
						checkBoxList.add(check_box);
						checkBoxCheckList.put(i, true);//默认选中
						List<Map<String, Object>> serviceList=new ArrayList<Map<String,Object>>();
						serviceList=(List<Map<String, Object>>)datas.get(i).get("serviceList");
						if(i==0){//设置套餐内容
							lin_pack.setVisibility(View.VISIBLE);
							view.setVisibility(View.VISIBLE);
							pack_name.setText(datas.get(0).get("packName")+"");
							pack_price.setText("￥"+datas.get(0).get("price"));
						}
						view1.setVisibility(View.VISIBLE);
						for (int j = 0; j < serviceList.size(); j++) {
							name.setText(serviceList.get(i).get("serviceName")+"");
							price.setText(serviceList.get(i).get("useTime")+"分钟");
							time.setText("可用"+serviceList.get(i).get("serviceTotal")+"次");
							imageLoader.displayImage(serviceList.get(i).get("imageUrl")+"", img_service, MddApplication.getParOptions(context, 0));
						}
				}
			}
				// After a project change, the salon, beautician, time and all saved picker
				// positions are cleared.
				if(appoi==null){
					appoi=new AppoiCondition();
				}
				//重新选择了服务项目就将已有的美容院、美容师还有时间清空
				appoi.setAppoData(null);
				returnServiceId=0;
				service_id=0;
				serviceTime = 0;
				dayPosition = 0;
				appoi.setBeauticianId(-1);
				appoi.setBeautyId(-1);
				checkTime.setText("请选择服务时间");
				break;
				// Result of the time picker (CHECKTIME): only the time changes.
				case 1:
					this.time = data.getExtras().getLong("time", 0);
					Date date1 = new Date(time);
					checkTime.setText(sdf.format(date1));
					appoi.setAppoData(sdf1.format(date1));
					break;
				// After login, resubmits the stored params with the new user id, provided
				// initParams had built them.
				case RESULT_LOGIN:{
					tvBt.setEnabled(true);
				    if (params != null) {
				    	 params.put("uid", AccConstant.getUserId(context));
				    	 submitOder(params);
						}else{
							tvBt.setEnabled(true);
						}
				}
				}
				break;
			case RESULT_CANCELED:
				break;

			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 1000: {
			// The service picker opens only when neither a package flag nor a restored booking is
			// active; it gets the current selection so it can show it again.
			if (!MddApplication.flag && !MddApplication.reeBox) {
				if (appoi == null) {
					appoi = new AppoiCondition();
				}
				Intent intent = new Intent(context, MoreChooseAppoiActivity.class);
				intent.putExtra("serviceId", appoi.getServiceId());
				intent.putExtra("serviceList", serviceList);
				intent.putExtra("packIdList", packIdList);
				intent.putExtra("serice", datas);
				intent.putExtra("timeaa", mtimeaa);
				startActivityForResult(intent, 3);
			}
			 break;
			}
		case 1001: {
			if (appoi == null) {
				appoi = new AppoiCondition();
			}
			if (appoi.getBeautyId()<1) {
				CusTomToast.showToast(context,"请先选择美容院", 1000);
				break;
			}
			Intent intent = new Intent(context, A2_AppoiCosActivity.class);
			 intent.putExtra("appoi", appoi);
			 intent.putExtra("serviceTime", serviceTime);
			 intent.putExtra("service_id", JSONObject.toJSONString(appoi.getServiceId()));
			 intent.putExtra("serviceLength", timeaa);
			 intent.putExtra("type", SubmitType);
				if(IDlist!=null&&IDlist.size()>0){
					String jsonIdList = ""+JSONArray.toJSON(IDlist);
					intent.putExtra("idList",jsonIdList);
				}
			 intent.putExtra("index", dayPosition);
			// Sends the part of the time text after the space, for example "10:30"; if there is no
			// space, the index throws and the extra is not sent.
			try {
				intent.putExtra("checked_time", checkTime.getText().toString().split(" ")[1]);
			} catch (Exception e) {
			}
			 startActivityForResult(intent, CHECKCOS);
			break;
		}
		case 1002: {
			if (appoi == null) {
				appoi = new AppoiCondition();
			}
			if (appoi.getBeauticianId()<1) {
				CusTomToast.showToast(context,"请先选择美容师", 1000);
				break;
			}
			Intent intent = new Intent(context, A2_AppoionTimeBy30Activty.class);
			try {//尝试是否为空，为空就不会传过去
				intent.putExtra("checked_time", checkTime.getText().toString().split(" ")[1]);
				intent.putExtra("index", dayPosition);
			} catch (Exception e) {
			}			
			intent.putExtra("btcScores", btcScores);
			intent.putExtra("serviceTime", serviceTime);
			intent.putExtra("btcImageurl", btcImageurl);
			intent.putExtra("serviceLength", timeaa);
			intent.putExtra("bp_id", appoi.getBeautyId());
			intent.putExtra("btcName", appoi.getBtcName());
			intent.putExtra("beautician_id", appoi.getBeauticianId());
			startActivityForResult(intent, CHECKTIME);
			break;
		}
		case 1003: {
			if (appoi == null) {
				appoi = new AppoiCondition();
			}
			// The same service check as initParams: a service id or id list, and a non-zero count.
			if ((appoi.getServiceId()<1 && appoi.getIdList()==null)||serviceNum==0) {
				CusTomToast.showToast(context, "请先选择服务项目", 1000);
				break;
			}
			Intent intent = new Intent(context, A2_AppoionAddrActivity.class);
			intent.putExtra("id", appoi.getServiceId());
			intent.putExtra("type", SubmitType);
			if(IDlist!=null&&IDlist.size()>0){
				String jsonIdList = ""+JSONArray.toJSON(IDlist);
				intent.putExtra("idList",jsonIdList);
			}
			startActivityForResult(intent, CHECKADDRESS);
			break;
		}
		default:
			break;
		}
		}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		finish();
	}
	
}
