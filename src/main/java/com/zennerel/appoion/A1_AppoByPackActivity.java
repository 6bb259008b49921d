/*
 * Books one or more services from purchased packages. It lists the package services grouped under
 * package titles and collects a contact name and phone. The user then picks a salon, a beautician
 * and a time, each in a child activity whose result updates the AppoiCondition held in appoi. The
 * confirm button validates the form in initParams, opens the login screen first when there is no
 * user id, and posts the booking, turning server response codes into toasts and state resets.
 * Choices can also arrive through the static MddApplication.appoiCondition, which onRestart merges
 * into appoi. Beautician needs a salon and time needs a beautician, and changing an earlier choice
 * clears the later ones.
 */
package com.zennerel.appoion;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zennerel.android.result.R2_PayResultActivity;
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
import com.zennerel.pack.bean.OnlineBean;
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

public class A1_AppoByPackActivity extends A1_BaseAppoionActivity implements View.OnClickListener,
		AppoiTabItemView.OnClickListener, FinishActivityReceive.FinishActivityReceiveListener {

	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them to decide which
	 * extras to read.
	 */
	private final int CHECKTIME = 1;
	private final int CHECKCOS = 2;
	private final int CHECKPROJECT = 3;
	private final int CHECKADDRESS = 4;
	private final int RESULT_LOGIN = 5;

	private int service_id;
	/**
	 * Sent unchanged as the "stype" request parameter.
	 */
	private int stype = 1;
	private RelativeLayout checkAddr;
	private ComTextView checkBtc;
	private ComTextView checkTime;
	private ComTextView checkPro;
	private ComTextView tvBt;
	private LinearLayout servicesView;
	private EditText linkName;
	private EditText linkPhone;
	/**
	 * Format of the time sent to the server as reserve_time and stored through appoi.setAppoData.
	 */
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	/**
	 * Display format for the time label; its single space lets onClick take the "HH:mm" part with
	 * split(" ")[1].
	 */
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd HH:mm");
	private int timeaa;
	private int dayPosition;
	private int serviceTime; // 分钟
	/**
	 * Shared booking state; many methods recreate it when null so later getter calls on it do not
	 * fail.
	 */
	private AppoiCondition appoi;
	private SharedPreferences sp;
	private String btcImageurl = null;
	private long time;
	private double btcScores;
	private boolean isDirectApp;
	private Intent intent;
	private int returnServiceId;
	private int type = 2;
	private boolean isBack = false;

	ArrayList<HashMap<String, Object>> datas = new ArrayList<HashMap<String, Object>>();
	/**
	 * Package service ids, filled in onCreate from packList (or replaced from appoi in initView),
	 * sent as service_id and passed to the salon and beautician pickers as a JSON array.
	 */
	ArrayList<String> IDlist = new ArrayList<String>();
	ArrayList<String> serviceList = new ArrayList<String>();
	/**
	 * Title views already added, each tagged with a PackPositionBean; used to find the title a
	 * later service of the same package belongs under.
	 */
	ArrayList<View> packPosition = new ArrayList<View>();
	private MapSer mapser;
	private ArrayList<OnlineBean.ListBean> packServiceList = new ArrayList<OnlineBean.ListBean>();
	/**
	 * Passed in as the "IdList" extra and sent as JSON in the upackage_service parameter.
	 */
	private ArrayList<Map<String, Object>> upackServiceList = new ArrayList<Map<String, Object>>();
	private ArrayList<Map<String, Object>> MorePackServiceIdList = new ArrayList<Map<String, Object>>();
	/**
	 * Booking type handed to the salon and beautician pickers; set to 2 in onCreate unless
	 * initView takes it from appoi.
	 */
	private int SubmitType = -1;
	/**
	 * Sum of serviceTime over packServiceList, shown in the package header; it must be summed
	 * before initAppoServiceData builds that header.
	 */
	int Totaltime = 0;
	/**
	 * Kept after a click so that, if login is needed first, the login result can resend the same
	 * parameters with the new uid.
	 */
	private Map<String, Object> params;
	private String SumitId;
	/**
	 * Static, so the 2000 ms throttle on the 8002 toast is shared by every instance of this
	 * screen.
	 */
	private static long toastTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MddApplication.getInstance().addActivity(A1_AppoByPackActivity.this);
		FinishActivityReceive.setFinishActivityReceiveListener(this);
		intent = getIntent();
		appoi = (AppoiCondition) intent.getSerializableExtra("appo");
		mapser = (MapSer) intent.getSerializableExtra("mapser");
		packServiceList = (ArrayList<OnlineBean.ListBean>) intent.getSerializableExtra("packList");
		upackServiceList = (ArrayList<Map<String, Object>>) intent.getSerializableExtra("IdList");
		type = intent.getIntExtra("type", 2);

		sp = getSharedPreferences("accInfo", Context.MODE_PRIVATE);
		// For example, two services of 60 and 30 minutes give Totaltime 90, with their two
		// pserviceIds appended in order to IDlist.
		for (int i = 0; i < packServiceList.size(); i++) {
			Totaltime += packServiceList.get(i).serviceTime;
			IDlist.add(i, packServiceList.get(i).pserviceId);
		}

		// Lets the container itself take focus, so an EditText need not be focused on entry.
		layout.setFocusable(true);
		layout.setFocusableInTouchMode(true);
		initLinkInfoView(context);
		initAppoServiceData(mapser);
		SubmitType = 2;
		initAppoContent(context);
		initBt(context);

		initView();
	}

	/**
	 * Copies the salon, beautician and contact values from appoi into the views, or creates an
	 * empty appoi when none was passed.
	 */
	public void initView() {
		if (appoi != null) {
			// Runs once: MddApplication.reeBox is reset at the end, and here SubmitType and IDlist
			// come from appoi instead of the package list.
			if (MddApplication.reeBox) {
				MapSer mapser = new MapSer();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("price", appoi.getPrice());
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				Map<String, Object> item = new HashMap<String, Object>();
				item.put("serviceName", appoi.getServiceName());
				item.put("price", appoi.getPrice());
				item.put("imageUrl", appoi.getImageUrl());
				item.put("serviceTime", "0");
				list.add(item);
				map.put("list", list);
				mapser.setMap(map);
				initAppoServiceData(mapser);
				SubmitType = appoi.getType();
				IDlist = (ArrayList<String>) appoi.getIdList();
				MddApplication.reeBox = false;
			}
			// checkAddr children 1 and 2 are the salon name and address TextViews made by
			// initDTextItem.
			if (appoi.getBeautyId() > 0) {
				TextView name = (TextView) checkAddr.getChildAt(1);
				name.setText(appoi.getBeautyName());
				TextView address = (TextView) checkAddr.getChildAt(2);
				address.setText(appoi.getAddr());
			}
			if (appoi.getBeauticianId() > 0) {
				checkBtc.setText(appoi.getBtcName());
			}
			if (appoi.getUserName() != null) {
				linkName.setText(appoi.getUserName());
			}
			if (appoi.getPhone() != null) {
				linkPhone.setText(appoi.getPhone());
			}
		} else {
			appoi = new AppoiCondition();
		}
	}

	/**
	 * Only when MddApplication.flag is set, it adds a header with the service count and Totaltime,
	 * then a title per user package with its service rows.
	 */
	public void initAppoServiceData(MapSer mapser) {
		if (appoi == null) {
			appoi = new AppoiCondition();
		}

		if (MddApplication.flag) {

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, PhoneUtil.dip2px(10), 0, 0);
			LinearLayout packLauLayout = (LinearLayout) LinearLayout.inflate(context, R.layout.item_pack, null);
			layout.addView(packLauLayout, params);
			TextView tv_titile = (TextView) packLauLayout.findViewById(com.zennerel.android.jlfnb.R.id.tv_titile);
			tv_titile.setText("预约项目(预约" + packServiceList.size() + "个项目,共" + Totaltime + "分钟)");
			LinearLayout packContent = (LinearLayout) packLauLayout.findViewById(com.zennerel.android.jlfnb.R.id.lin_pack_content);
			for (int i = 0; i < packServiceList.size(); i++) {
				LinearLayout lauLayout = (LinearLayout) LinearLayout.inflate(context, R.layout.item_pack_appo_title, null);
				TextView tv_packTitle = (TextView) lauLayout.findViewById(R.id.tv_title);
				tv_packTitle.setText(packServiceList.get(i).packageName);
				if (packPosition != null) {
					// Services of the same user package share one title view
					PackPositionBean parentBean = null;
					// Scans every registered title and keeps the last one whose upackageId equals
					// this service's.
					for (int j = 0; j < packPosition.size(); j++) {
						View titleView = packPosition.get(j);
						PackPositionBean bean = (PackPositionBean) titleView.getTag();
						if (packServiceList.get(i).upackageId.equals(bean.upPackId)) {
							parentBean = bean;
						}
					}
					// Example with packages A, A, B: i=0 adds title A and a row, tagged (A, 1);
					// i=1 finds A, adds only a row and raises its position to 2; i=2 finds
					// nothing, adds title B with a 10dp top margin and a row, tagged (B, 3).
					if (parentBean != null) {
						int childPos = parentBean.position;
						initService(packContent, i, parentBean.position);
						parentBean.position = ++childPos;
						// This title view is never added to the layout; it only shares the
						// existing bean.
						lauLayout.setTag(parentBean);
					} else {
						int childPos = i;
						// The first title gets no top margin, so the list starts flush under the
						// header.
						if (i == 0) {
							packContent.addView(lauLayout);
						} else {
							LinearLayout.LayoutParams othersLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							othersLayoutParams.setMargins(0, PhoneUtil.dip2px(10), 0, 0);
							packContent.addView(lauLayout, othersLayoutParams);
						}
						packPosition.add(lauLayout);
						initService(packContent, i, childPos);
						childPos++;
						lauLayout.setTag(new PackPositionBean(packServiceList.get(i).upackageId, childPos));
					}
				}

			}
		}

	}

	/**
	 * Inflates one service row and appends it to packContent, filling image, name and a fixed
	 * booking count from packServiceList entry i.
	 */
	public void initService(LinearLayout packContent, int i, int childPos) {
		LinearLayout servicelauLayout = (LinearLayout) LinearLayout.inflate(context, R.layout.item_pack_service, null);
		packContent.addView(servicelauLayout);
		ImageView img_service = (ImageView) servicelauLayout.findViewById(com.zennerel.android.jlfnb.R.id.img_service);
		TextView tv_name = (TextView) servicelauLayout.findViewById(R.id.tv_name);
		TextView tv_price = (TextView) servicelauLayout.findViewById(R.id.tv_price);
		TextView tv_time = (TextView) servicelauLayout.findViewById(com.zennerel.android.jlfnb.R.id.tv_time);
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage(packServiceList.get(i).imageUrl, img_service, MddApplication.getParOptions(context, 0));
		tv_name.setText(packServiceList.get(i).serviceName);
		// The view named tv_price shows the service duration in minutes here, not a price.
		tv_price.setText(packServiceList.get(i).serviceTime +"分钟");
		tv_time.setText("预约1次");
	}

	/**
	 * Adds the contact name and phone inputs, prefilled from the "accInfo" preferences, with a
	 * one-pixel divider between them.
	 */
	public void initLinkInfoView(Context context) {
		if (layout == null) {
			initLayout(context);
		}
		// name
		linkName = initEditItem("请输入联系名称", 10, getResources().getDrawable(com.zennerel.android.jlfnb.R.drawable.icon_appo_user), null, null, null);
		linkName.setText(sp.getString("userName", ""));
		// Caps typing at 6 characters; initParams separately requires 1 to 7 characters.
		linkName.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		layout.addView(linkName);
		WBWLineView v = new WBWLineView(context);
		LinearLayout.LayoutParams vParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		layout.addView(v, vParams);
		// phone
		linkPhone = initEditItem("请输入手机号码", 0, getResources().getDrawable(R.drawable.icon_appo_phone), null, null, null);
		linkPhone.setText(sp.getString("phone", ""));
		// Caps the phone at 11 characters, the exact length initParams demands.
		linkPhone.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		layout.addView(linkPhone);
	}

	/**
	 * Adds the salon, beautician and time rows with dividers. The ids 1003, 1001 and 1002 set here
	 * are what onClick switches on.
	 */
	public void initAppoContent(Context context) {
		if (layout == null) {
			initLinkInfoView(context);
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, PhoneUtil.dip2px(10), 0, 0);

		LinearLayout.LayoutParams vParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		checkAddr = initDTextItem();
		checkAddr.setId(1003);
		checkAddr.setOnClickListener(this);
		// The salon row is 68dp tall with a 10dp gap above it, taller than the single-line rows
		// because it shows a name and an address.
		LinearLayout.LayoutParams checkAddrParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(68));
		checkAddrParams.setMargins(0, PhoneUtil.dip2px(10), 0, 0);
		layout.addView(checkAddr, checkAddrParams);
		WBWLineView v2 = new WBWLineView(context);
		layout.addView(v2, vParams);
		checkBtc = initTextItem("请选择美容师", 0, getResources().getDrawable(R.drawable.appo_btc), null, getResources().getDrawable(com.zennerel.android.jlfnb.R.drawable.arrow_right), null);
		checkBtc.setId(1001);
		checkBtc.setOnClickListener(this);
		layout.addView(checkBtc);
		WBWLineView v3 = new WBWLineView(context);
		layout.addView(v3, vParams);
		checkTime = initTextItem1("请选择服务时间", 0, getResources().getDrawable(R.drawable.appo_time), null, getResources().getDrawable(com.zennerel.android.jlfnb.R.drawable.arrow_right), null);
		checkTime.setId(1002);
		checkTime.setOnClickListener(this);
		layout.addView(checkTime);
	}

	/**
	 * Builds the confirm button in a 48dp white bar pinned to the bottom of reLayout.
	 */
	public void initBt(Context context) {
		tvBt = new ComTextView(context);
		tvBt.setGravity(Gravity.CENTER);
		tvBt.setText("确定");
		tvBt.setBackgroundResource(com.zennerel.android.jlfnb.R.drawable.bt_r40);
		tvBt.setTextSize(0, PhoneUtil.px2sp(28));
		tvBt.setTextColor(Color.WHITE);
		LinearLayout bLayout = new LinearLayout(context);
		bLayout.setBackgroundColor(Color.WHITE);
		bLayout.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams liearParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(48));
		liearParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		LinearLayout.LayoutParams tvBtParams = new LinearLayout.LayoutParams(PhoneUtil.dip2px1(300), PhoneUtil.dip2px(35));
		bLayout.addView(tvBt, tvBtParams);
		reLayout.addView(bLayout, liearParams);
		tvBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Disabled at once to block repeat submits; it is re-enabled on failed validation,
				// on any HTTP response or error, and on return from login.
				v.setEnabled(false);
				params = initParams();
				if (params == null) {
					v.setEnabled(true);
					return;
				}
				// A user id below 1 means no one is signed in, so the request waits in params
				// until onActivityResult gets RESULT_LOGIN.
				if (AccConstant.getUserId(context) < 1) {
					Intent loginIntent = new Intent(context, RQ1_LoginActivity.class);
					startActivityForResult(loginIntent, RESULT_LOGIN);
				} else {
					submitOder(params);
				}
			}
		});
	}

	@SuppressLint("NewApi")
	public View initCheck() {
		LinearLayout out = new LinearLayout(context);
		out.setOrientation(LinearLayout.VERTICAL);
		out.setBackgroundColor(Color.parseColor("#00000000"));
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		out.setLayoutParams(params);

		LinearLayout ll = new LinearLayout(context);
		ll.setBackgroundColor(Color.WHITE);
		ll.setPadding(PhoneUtil.dip2px1(55), PhoneUtil.dip2px(15), PhoneUtil.dip2px1(55), 0);
		ll.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		ll.setLayoutParams(params1);

		TabItemView toDoor = new TabItemView(context);
		LinearLayout.LayoutParams doorParams = new LinearLayout.LayoutParams(PhoneUtil.dip2px1(80), PhoneUtil.dip2px1(80));
		toDoor.setImageLayoutParams(doorParams);
		toDoor.setTextAndImagePadding(context, 0, PhoneUtil.dip2px(15), 0, PhoneUtil.dip2px(15));
		toDoor.setTextView(Color.parseColor("#999999"), PhoneUtil.px2sp(24), "预约上门");
		toDoor.setImageView(R.drawable.order_home);
		LinearLayout.LayoutParams toDoorParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		ll.addView(toDoor, toDoorParams);
		TabItemView toStore = new TabItemView(context);
		LinearLayout.LayoutParams storeParams = new LinearLayout.LayoutParams(PhoneUtil.dip2px1(80), PhoneUtil.dip2px1(80));
		toStore.setImageLayoutParams(storeParams);
		toStore.setTextAndImagePadding(context, 0, PhoneUtil.dip2px(15), 0, PhoneUtil.dip2px(15));
		toStore.setTextView(Color.parseColor("#999999"), PhoneUtil.px2sp(24), "预约到店");
		toStore.setImageView(R.drawable.order_shop);
		LinearLayout.LayoutParams toStoreParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		ll.addView(toStore, toStoreParams);

		View v = new View(context);
		v.setBackgroundColor(Color.parseColor("#66000000"));
		LinearLayout.LayoutParams vParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
		out.addView(ll);
		out.addView(v, vParams);
		return out;
	}

	/**
	 * Sets the window alpha: 1 keeps it opaque and smaller values make the whole window more
	 * transparent.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("save_appoi", appoi);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (!isBack) {
			isBack = false;
			return;
		} else {
			if (appoi == null) {
				appoi = new AppoiCondition();
			}
			if (MddApplication.appoiCondition != null) {
				if (MddApplication.appoiCondition.getBtcImageUrl() != null) {
					btcImageurl = MddApplication.appoiCondition.getBtcImageUrl();
					// The score is truncated to a whole number before being stored in the double.
					btcScores = (int) MddApplication.appoiCondition.getScrose();
				}
			}
			if (appoi != null && MddApplication.appoiCondition != null) {
				if (MddApplication.appoiCondition.getBeautyId() > 0) {
					// A different salon invalidates the beautician and time already chosen for the
					// old one, so both are cleared and their prompts restored.
					if (appoi.getBeauticianId() > 0 && MddApplication.appoiCondition.getBeautyId() != appoi.getBeautyId()) {
						appoi.setBeauticianId(-1);
						appoi.setBtcName(null);
						checkBtc.setText("请选择美容师");
						appoi.setAppoData(null);
						checkTime.setText("请选择服务时间");
					}
					appoi.setBeautyId(MddApplication.appoiCondition.getBeautyId());
					appoi.setBeautyName(MddApplication.appoiCondition.getBeautyName());
					appoi.setAddr(MddApplication.appoiCondition.getAddr());

				}
				if (MddApplication.appoiCondition.getBeauticianId() > 0) {
					// A different beautician invalidates the chosen time.
					if (MddApplication.appoiCondition.getBeauticianId() != appoi.getBeauticianId()) {
						appoi.setAppoData(null);
						checkTime.setText("请选择服务时间");
					}
					appoi.setBeauticianId(MddApplication.appoiCondition.getBeauticianId());
					appoi.setBtcName(MddApplication.appoiCondition.getBtcName());
				}
				if (MddApplication.appoiCondition.getServiceId() > 0) {
					appoi.setServiceId(MddApplication.appoiCondition.getServiceId());
					appoi.setServiceName(MddApplication.appoiCondition.getServiceName());
					MapSer mMapser = MddApplication.appoiCondition.getMapSer();
					if (mMapser != null) {
						mapser = mMapser;
						// The type from the service map is kept only within 1..2; for example "3"
						// or "0" falls back to 2.
						type = Integer.parseInt(mMapser.getMap().get("type") + "");
						if (type > 2 || type < 1) {
							type = 2;
						}
					}
				}
				appoi.setUpackageId(MddApplication.appoiCondition.getUpackageId());
				initView();
			}
			MddApplication.appoiCondition = null;
		}
	}

	/**
	 * Posts the booking and handles the reply on the callback. Every outcome re-enables the button
	 * first, including an empty body, which returns with nothing else done.
	 */
	public void submitOder(Map<String, Object> params) {
		HttpUtils http = new HttpUtils();
		http.request(context, 1, "https://server.example/index.php/v1.4.6/Reserve/opost", params, new HttpUtils.ResponseListener() {
			
			@SuppressLint("CommitPrefEdits")
			@Override
			public void onResponse(String response) {
				tvBt.setEnabled(true);
				if (response == null || "".equals(response))
					return;
				Map<String, Object> resp = JsonUtils.parseJSON2Map(response);
				if (resp != null) {
					Log.e("opost", response + "");
					// Code 1000 is success; the pay result screen opens with the orderId only when
					// MddApplication.flag is set.
					if ("1000".equals(resp.get("respCode") + "")) {
						if (MddApplication.flag) {
							Intent intent = new Intent(context, R2_PayResultActivity.class);
							intent.putExtra("orderId", Integer.parseInt(resp.get("orderId") + ""));
							startActivity(intent);
						}
					} else if ("2006".equals(resp.get("respCode") + "")) {
						CusTomToast.showToast(context, resp.get("respContent") + "", 1000);
						checkTime.setText("请选择服务时间");
						appoi.setAppoData(null);
					} else if ("2007".equals(resp.get("respCode") + "")) {
					} else if ("2008".equals(resp.get("respCode") + "")) {
						// Clears the beautician so initParams will refuse to resubmit until one is
						// picked again.
						CusTomToast.showToast(context, "该美容师已不存在", 1000);
						appoi.setBeauticianId(-1);
						appoi.setBtcName(null);
					} else if ("2009".equals(resp.get("respCode") + "")) {
						CusTomToast.showToast(context, "该服务项目已不存在", 1000);
						appoi.setServiceId(-1);
						appoi.setServiceName(null);
					} else if ("2014".equals(resp.get("respCode") + "")) {
						CusTomToast.showToast(context, "抱歉！套餐已用完，请重新购买", 1000);
					} else if ("8002".equals(resp.get("respCode") + "")) {
						// Shows this message at most once per 2000 ms across all instances,
						// centered on screen.
						if (System.currentTimeMillis() - toastTime > 2000) {
							Toast toast = Toast.makeText(context, resp.get("respContent") + "", 1000);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							toastTime = System.currentTimeMillis();
						}
					} else if ("8003".equals(resp.get("respCode") + "")) {
						CusTomToast.showToast(context, resp.get("respContent") + "", 1000);
					} else {
						// Any other code shows the server's respContent when present, else a
						// generic booking failure text.
						if (!(resp.get("respContent") + "").equals("")) {
							CusTomToast.showToast(context, resp.get("respContent") + "", 1000);
						} else {
							CusTomToast.showToast(context, "抱歉！预约失败", 1000);
						}
					}
				} else {
					// The body could not be parsed into a map; a network error toast is shown.
					CusTomToast.showToast(context, "网络错误！请检查网络", 1000);
				}
			}
		}, new HttpUtils.ResponseErrorListener() {

			@Override
			public void onErrorResponse(String error) {
				tvBt.setEnabled(true);
			}
		});

	}

	@Override
	@SuppressLint("SimpleDateFormat")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		isBack = true;
		if (requestCode == RESULT_LOGIN) {
			tvBt.setEnabled(true);
		}
		if (data != null) {
			switch (resultCode) {
			case RESULT_OK:
				switch (requestCode) {
				case CHECKTIME:
					// The picker returns epoch milliseconds; the same instant is shown with sdf
					// and stored with sdf1.
					time = (long) data.getExtras().getLong("time", 0);
					Date date1 = new Date(time);
					checkTime.setText(sdf.format(date1));
					appoi.setAppoData(sdf1.format(date1));
					break;
				case CHECKCOS:
					btcImageurl = data.getExtras().get("btcImageurl") + "";
					// A btcScores that is not an integer string makes parseInt throw here.
					btcScores = Integer.parseInt(data.getExtras().get("btcScores") + "");
					time = (long) data.getExtras().getLong("time", 0);
					Date date = new Date(time);
					checkBtc.setText(data.getExtras().get("btc") + "");
					checkTime.setText(sdf.format(date));
					// Remembers the chosen day index so reopening either picker starts on it.
					dayPosition = data.getExtras().getInt("index", 0);
					appoi.setAppoData(sdf1.format(date));
					appoi.setBtcName(data.getExtras().get("btc") + "");
					appoi.setBeauticianId(Integer.parseInt(data.getExtras().get("btcId") + ""));
					break;
				case CHECKADDRESS:
					if (appoi == null) {
						appoi = new AppoiCondition();
					}
					// Both branches apply the new salon and clear the beautician and time prompts.
					if (data.getExtras().getInt("bpId") == appoi.getBeautyId()) {
						TextView name = (TextView) checkAddr.getChildAt(1);
						name.setText(data.getExtras().get("name") + "");
						TextView address = (TextView) checkAddr.getChildAt(2);
						address.setText(data.getExtras().get("addr") + "");
						appoi.setBeautyName(data.getExtras().get("name") + "");
						appoi.setAddr(data.getExtras().get("addr") + "");
						appoi.setBeautyId(data.getExtras().getInt("bpId"));
						returnServiceId = data.getExtras().getInt("bpId");
						appoi.setBeauticianId(-1);
						appoi.setBtcName(null);
						checkBtc.setText("请选择美容师");
						checkTime.setText("请选择服务时间");
					} else {
						TextView name = (TextView) checkAddr.getChildAt(1);
						name.setText(data.getExtras().get("name") + "");
						TextView address = (TextView) checkAddr.getChildAt(2);
						address.setText(data.getExtras().get("addr") + "");
						appoi.setBeautyName(data.getExtras().get("name") + "");
						appoi.setAddr(data.getExtras().get("addr") + "");
						appoi.setBeautyId(data.getExtras().getInt("bpId"));
						returnServiceId = data.getExtras().getInt("bpId");
						appoi.setBeauticianId(-1);
						appoi.setBtcName(null);
						checkBtc.setText("请选择美容师");
						checkTime.setText("请选择服务时间");
					}
					break;
				// Resends the saved request with the fresh user id; if nothing was saved, the
				// button is simply re-enabled.
				case RESULT_LOGIN:
					tvBt.setEnabled(true);
					if (params != null) {
						params.put("uid", AccConstant.getUserId(context));
						submitOder(params);
					} else {
						tvBt.setEnabled(true);
					}
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		} else {
			onRestart();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {

		Intent intent = null;
		switch (v.getId()) {
		case 1000:
			if (!MddApplication.flag && !MddApplication.reeBox) {
				if (appoi == null) {
					appoi = new AppoiCondition();
				}
			}
			break;
		case 1001: {
			if (appoi == null) {
				appoi = new AppoiCondition();
			}
			if (appoi.getBeautyId() < 1) {
				CusTomToast.showToast(context, "请先选择美容院", 1000);
			} else {
				intent = new Intent(context, A2_AppoiCosActivity.class);
				intent.putExtra("appoi", appoi);
				intent.putExtra("serviceTime", serviceTime); // 套餐时间
				// The service id is sent as a JSON string, for example 12 becomes "12".
				intent.putExtra("service_id", JSONObject.toJSONString(appoi.getServiceId()));
				intent.putExtra("serviceLength", timeaa);
				intent.putExtra("type", SubmitType);
				if (IDlist != null && IDlist.size() > 0) {
					String jsonIdList = JSONArray.toJSON(IDlist) + "";
					intent.putExtra("idList", jsonIdList);
				}
				intent.putExtra("index", dayPosition);

				try {
					// When the time row still shows its prompt, which has no space, index [1]
					// throws and the extra is simply omitted.
					intent.putExtra("checked_time", checkTime.getText().toString().split(" ")[1]);
				} catch (Exception e) {
				}
				startActivityForResult(intent, CHECKCOS);
			}
		}
			break;
		case 1002: {
			if (appoi == null) {
				appoi = new AppoiCondition();
			}
			if (appoi.getBeauticianId() < 1) {
				CusTomToast.showToast(context, "请先选择美容师", 1000);
			} else {
				intent = new Intent(context, A2_AppoionTimeBy30Activty.class);
				try {
					// If this throws, "index" is skipped too, since it comes after the failing
					// line in the try.
					intent.putExtra("checked_time", checkTime.getText().toString().split(" ")[1]);
					intent.putExtra("index", dayPosition);
				} catch (Exception e) {
				}
				intent.putExtra("btcScores", btcScores);
				intent.putExtra("serviceTime", serviceTime); // 套餐时间
				intent.putExtra("btcImageurl", btcImageurl);
				intent.putExtra("serviceLength", timeaa);
				intent.putExtra("bp_id", appoi.getBeautyId());
				intent.putExtra("btcName", appoi.getBtcName());
				intent.putExtra("beautician_id", appoi.getBeauticianId());

				startActivityForResult(intent, CHECKTIME);
			}
		}
			break;
		case 1003: {
			if (appoi == null) {
				appoi = new AppoiCondition();
			}
			// Only a null list blocks the salon picker; an empty list opens it without an idList
			// extra.
			if (IDlist == null) {
				CusTomToast.showToast(context, "请先选择服务项目", 1000);
			} else {
				Intent intent2 = new Intent(context, A2_AppoionAddrActivity.class);
				intent2.putExtra("id", appoi.getServiceId());
				intent2.putExtra("type", SubmitType);
				if (IDlist != null && IDlist.size() > 0) {
					String jsonIdList = JSONArray.toJSON(IDlist) + "";
					intent2.putExtra("idList", jsonIdList);
				}
				startActivityForResult(intent2, CHECKADDRESS);
			}
		}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Returns null after a toast on the first failed check, in order: name, phone, service ids,
	 * salon, beautician, time. Otherwise it returns the request map for submitOder.
	 */
	public Map<String, Object> initParams() {
		if (appoi == null) {
			return null;
		}
		// The trim applies only to the lower bound, so a name of spaces fails, while the upper
		// bound counts raw characters.
		if (linkName.getText().toString().trim().length() < 1 || linkName.getText().toString().length() > 7) {
			CusTomToast.showToast(context, "请输入联系1~7字长的姓名", 1000);
			return null;
		}
		if (linkPhone.getText().toString().length() != 11) {
			CusTomToast.showToast(context, "请输入正确联系电话", 1000);
			return null;
		}
		if (IDlist == null || IDlist.size() < 1) {
			CusTomToast.showToast(context, "请选择服务项目", 1000);
			return null;
		}
		if (appoi.getBeautyId() <= 0) {
			CusTomToast.showToast(context, "请选择服务美容院", 1000);
			return null;
		}
		if (appoi.getBeauticianId() <= 0) {
			CusTomToast.showToast(context, "请选择服务美容师", 1000);
			return null;
		}
		if (appoi.getAppoData() == null) {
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
		// service_id is the JSON array of IDlist, for example ["3","7"].
		params.put("service_id", JSONObject.toJSONString(IDlist));
		params.put("upackage_service", JSONObject.toJSONString(upackServiceList));
		params.put("reserve_time", appoi.getAppoData());
		params.put("address", appoi.getAddr());
		params.put("appcode", AccConstant.APPCODE);
		// The booking type sent to the server is fixed at 5, separate from SubmitType.
		params.put("type", 5);
		// Sent as "lat,lng" from the static values in Utils.
		params.put("location", Utils.lat + "," + Utils.lng);
		return params;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		finish();
	}

}
