/*
 * Shows the detail page for one service: a scrolling column of banner image, base info view, two
 * tabs and a fragment container, with a fading top bar and a fixed booking button laid over it in
 * a FrameLayout. onCreate reads the ids from an AppoiCondition extra or from separate extras, then
 * builds the views in a fixed order. onResume sends the detail request built by initParmas, and
 * initData spreads the response into mapser, the base info view, the detail fragment and the
 * collect icon. The scroll listener, initData and the collect and cancel callbacks share isCollect
 * and currentIndex to choose the bar icons.
 */
package com.zennerel.pack;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.zennerel.android.jlfnb.R;
import com.zennerel.appoion.A1_AppoByOrdinActivity;
import com.zennerel.library.base.MddApplication;
import com.zennerel.library.entity.AppoiCondition;
import com.zennerel.library.entity.MapSer;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.pack.OneTimeSviceDtlFragment;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.utils.HttpUtils.ResponseErrorListener;
import com.zennerel.library.utils.HttpUtils.ResponseListener;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.CusTomToast;
import com.zennerel.library.view.MyMainScrollView;
import com.zennerel.library.view.MyMainScrollView.OnScrollListener;
import com.zennerel.library.view.PagerTabsView;
import com.zennerel.library.view.PagerTabsView.OnCheckedChangeListener;
import com.zennerel.pack.view.PackBaseInfoView;
import com.zennerel.rq.activity.RQ1_LoginActivity;
import com.zennerel.utils.JsonUtils;
import com.zennerel.view.ComTextView;
import com.zennerel.view.DtlBarView;
import com.zennerel.view.DtlBarView.OnLeftClickListener;
import com.zennerel.view.DtlBarView.OnRightClickListener;
import com.zennerel.view.DtlBarView.OnShareClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单次购买服务
 */
public class OneTimeActivity extends FragmentActivity {
	protected Context context;
	protected FrameLayout layout;
	protected DtlBarView barView;// 顶部导航
	protected MyMainScrollView sl;
	protected LinearLayout slLayout;
	protected ImageView imgBanner;
	protected PackBaseInfoView mBaseInfo;
	protected PagerTabsView pagerTab;
	private FrameLayout contentLayout;
	private OneTimeSviceDtlFragment service;
	private CommentsFragment comments;
	/**
	 * Ratio set by the scroll listener from the base info view's position; it stays -1 until the
	 * first scroll. initData and the collect callbacks test it against exactly -1 to choose the
	 * white icon set over the coloured one.
	 */
	protected float currentIndex = -1;
	/**
	 * Collect state kept as the string "0" or "1"; the right bar button reads it to choose between
	 * CollectByWeb and CancleCollectByWeb, and the scroll listener reads it to choose the icon.
	 */
	protected String isCollect = "0";
	protected int bpId = 0;
	protected int serviceId;
	protected int upackageId = 0;
	/**
	 * Filled from the detail response in getProDtlByWeb and copied into the AppoiCondition when
	 * the booking button is pressed; it stays 0 if no response has been handled.
	 */
	protected int serviceTime = 0;
	protected int beauticianId = 0;
	private Intent intent;
	/**
	 * Stays null until initData handles the first successful detail response, and the booking
	 * button does nothing while it is null.
	 */
	private MapSer mapser;
	private AppoiCondition appoi;
	protected String serviceName, beauticianName,price;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, and initViewGroup sets the
		// content view, so this call comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		context = this;
		intent = getIntent();
		// An AppoiCondition passed as "appo" wins over the separate extras; it is also kept in
		// appoi so the booking button can update and forward that same object.
		appoi=(AppoiCondition)intent.getSerializableExtra("appo");
		if(appoi!=null){
			serviceId =appoi.getServiceId();
			bpId = appoi.getBeautyId();
			upackageId = appoi.getUpackageId();
			beauticianId=appoi.getBeauticianId();
			beauticianName=appoi.getBtcName();
		}
		else{
		// Without the object each id defaults to -1 when its extra is absent; initParmas sends
		// bp_id only when it is above 0, and the booking button sets upackageId only when it is
		// above 0.
		bpId = intent.getIntExtra("bpId", -1);
		serviceId = intent.getIntExtra("serviceId", -1);
		upackageId = intent.getIntExtra("upackageId", -1);
		beauticianId=intent.getIntExtra("beauticianId", -1);
		beauticianName=intent.getStringExtra("btcName");
		}

		// Order matters: the root layout must exist first, the bar is added after the scroll view
		// so it draws on top of it, slLayout children stack as banner, base info, tabs, content,
		// and the content container needs its id before initFragment adds into it.
		initViewGroup();
		initScrollView();
		initBarView();
		initBaseView();
		initTabs();
		initContentView();
		initFragment();
		initBtSend();

	}

	public void initViewGroup() {
		layout = new FrameLayout(context);
		// Creates the root FrameLayout and sets it as the whole content view; every later view is
		// added either to it or to the scroll column inside it.
		layout.setBackgroundColor(Color.parseColor("#F0F0F4"));
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setContentView(layout, params);
	}

	/**
	 * 初始化ScrollView
	 */
	public void initScrollView() {
		if (layout == null) {
			initViewGroup();
		}
		sl = new MyMainScrollView(context);
		FrameLayout.LayoutParams slParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The bottom margin keeps the end of the scrolling content from lying under the booking
		// strip that initBtSend pins to the bottom.
		slParams.setMargins(0, 0, 0, PhoneUtil.dip2px(48));
		layout.addView(sl, slParams);

		slLayout = new LinearLayout(context);
		slLayout.setOrientation(LinearLayout.VERTICAL);
		// Letting the column take focus itself, also in touch mode, keeps focus on the container
		// rather than on a child view.
		slLayout.setFocusable(true);
		slLayout.setFocusableInTouchMode(true);
		FrameLayout.LayoutParams slLayoutParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		sl.addView(slLayout, slLayoutParams);

		// 服务主图
		imgBanner = new ImageView(context);
		imgBanner.setImageResource(R.drawable.icon_empty);
		imgBanner.setScaleType(ScaleType.CENTER_CROP);
		LinearLayout.LayoutParams imgBannerParmas = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(270));
		slLayout.addView(imgBanner, imgBannerParmas);

		// 给ScrollView添加滚动监听，滚动过程中头部TITLE的渐变
		sl.setOnScrollListener(new OnScrollListener() {
			@SuppressLint("NewApi")
			public void onScroll(int scrollY) {
				// Example with dip2px(270) = 810 px and a 60 px status bar: base info top at 870
				// gives (60 - 870) / 810 = -1, a fully clear bar; top at 465 gives -0.5 and a
				// background alpha of (int)(255 * 0.5) = 127; top at or above 60 gives a y of 0 or
				// more.
				int[] location = new int[2];
				mBaseInfo.getLocationInWindow(location);
				float y = (float) (PhoneUtil
						.getStatusHeight((OneTimeActivity) context) - location[1])
						/ PhoneUtil.dip2px(270);
				currentIndex = y;
				// Exactly -1 means the banner is fully shown, so the bar gets a clear background
				// and white back, collect and share icons, with the collect icon chosen by
				// isCollect.
				if (y == -1) {
					if (barView.txtLeft.getCurrentTextColor() != Color.argb(0,
							0, 0, 0)) {
						barView.txtLeft.setTextColor(Color
								.argb(0, 0, 0, 0));
					}
					barView.getBackground().setAlpha(0);
					barView.txtLeft.setCompoundDrawablesWithIntrinsicBounds(
							getResources()
									.getDrawable(
											com.zennerel.library.R.drawable.icon_dtl_arrow_left_white),
							null, null, null);
					if ("0".equals(isCollect)) {
						barView.setCollentImageView(com.zennerel.library.R.drawable.icon_dtl_uncollent_white);
						barView.setShapeImageView(com.zennerel.library.R.drawable.icon_dtl_shape_white);
					} else {
						barView.setCollentImageView(com.zennerel.library.R.drawable.icon_dtl_collented_white);
						barView.setShapeImageView(com.zennerel.library.R.drawable.icon_dtl_shape_white);
					}
				} else if (y < 0) {
					if (barView.txtLeft.getCurrentTextColor() != Color.argb(0,
							0, 0, 0)) {
						barView.txtLeft.setTextColor(Color
								.argb(0, 0, 0, 0));
					}
					// Alpha grows as y rises toward 0, and the icons switch to the red set so they
					// stay visible on the fading background.
					barView.getBackground().setAlpha((int) (255 * (1 + y)));
					barView.txtLeft.setCompoundDrawablesWithIntrinsicBounds(
							getResources()
									.getDrawable(
											com.zennerel.library.R.drawable.icon_dtl_arrow_left_red),
							null, null, null);
					if ("0".equals(isCollect)) {
						barView.setCollentImageView(com.zennerel.library.R.drawable.icon_dtl_uncollent_red);
						barView.setShapeImageView(com.zennerel.library.R.drawable.icon_dtl_shape_red);
					} else {
						barView.setCollentImageView(com.zennerel.library.R.drawable.icon_dtl_collented);
						barView.setShapeImageView(com.zennerel.library.R.drawable.icon_dtl_shape_red);
					}
				} else if (y >= 0) {
					if (y >= -1) {
						// Text colour and title are set only when the colour differs, so the title
						// is written once on entering this range instead of on every scroll event.
						if (barView.txtLeft.getCurrentTextColor() != Color
								.parseColor("#F04877")) {
							barView.txtLeft.setTextColor(Color
									.parseColor("#F04877"));
							barView.txtLeft.setText("服务详情");
						}
					}
				}
			}
		});
	}

	public void initBaseView() {
		// Added to the column right after the banner; the scroll listener measures this view's
		// window position, so it must exist before the first scroll event.
		mBaseInfo = new PackBaseInfoView(context);
		LinearLayout.LayoutParams parmas = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		slLayout.addView(mBaseInfo, parmas);
	}

	public void initTabs() {
		List<String> tabs = new ArrayList<String>();
		// Position 0 of these labels shows the service detail fragment and position 1 the comments
		// fragment, as showFragment maps them.
		tabs.add("服务详情");
		tabs.add("顾客评论");
		pagerTab = new PagerTabsView(context);
		pagerTab.initView(tabs);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(40));
		params.setMargins(0, PhoneUtil.dip2px(10), 0, 0);
		pagerTab.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onChecked(View v, int position) {
				// Each tab change runs its own fragment transaction that hides both fragments and
				// shows or creates the chosen one.
				showFragment(position);
			}
		});
		slLayout.addView(pagerTab, params);
	}

	public void initContentView() {
		contentLayout = new FrameLayout(context);
		// Fragment transactions find their container by view id, so a view built in code needs an
		// id set here before initFragment and showFragment add into it.
		contentLayout.setId(9001);
		contentLayout.setBackgroundColor(Color.WHITE);
		// Height is the screen height minus the status bar minus 136 dp; for example 1920 - 60 -
		// 408 (136 dp at 3x) = 1452 px, so the column is always tall enough to scroll the banner
		// away even when a fragment is short.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, PhoneUtil.getHeight(context)
						- PhoneUtil.getStatusHeight((OneTimeActivity) context)
						- PhoneUtil.dip2px(136));
		slLayout.addView(contentLayout, params);
	}

	/**
	 * 初始化fragmetn
	 */
	private void initFragment() {
		// The detail fragment gets the scroll view so it can work with the outer scrolling; it is
		// added under tag "0", the same tag showFragment uses if it has to recreate it.
		service = new OneTimeSviceDtlFragment();
		service.setMyMainScrollView(sl);
		// 创建布局时候添加到Activity中的容器里面
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction beginTransaction = fragmentManager
				.beginTransaction();
		beginTransaction.add(contentLayout.getId(), service, "0").commit();
	}

	public void initBtSend() {
		LinearLayout ll = new LinearLayout(context);
		ll.setGravity(Gravity.CENTER);
		ll.setBackgroundResource(com.zennerel.library.R.drawable.bg_home_tab);
		// These layout params place the strip at the bottom of the root FrameLayout, over the
		// scroll view's bottom margin.
		LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(49),
				Gravity.BOTTOM);
		ll.setLayoutParams(params);
		ComTextView btSend = new ComTextView(context);
		btSend.setText("马上预约");
		btSend.setGravity(Gravity.CENTER);
		btSend.setBackgroundResource(com.zennerel.library.R.drawable.bg_f04877_full);
		btSend.setTextColor(Color.WHITE);
		btSend.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(28));
		LinearLayout.LayoutParams btSendParams = new LinearLayout.LayoutParams(
				PhoneUtil.dip2px1(270), PhoneUtil.dip2px(34));
		ll.addView(btSend, btSendParams);
		
		btSend.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Pressing before the detail response has arrived does nothing, because mapser,
				// serviceName and serviceTime come from that response.
				if(mapser==null)
				return;
				if(appoi==null)
				appoi=new AppoiCondition();
				// A package id passed in stays on the request only when it is positive, so the
				// default -1 never overwrites a value already in appoi.
				if(upackageId>0)
				appoi.setUpackageId(upackageId);
			    appoi.setServiceId(serviceId);
			    appoi.setServiceName(serviceName);
			    appoi.setBeautyId(bpId);
			    appoi.setBeauticianId(beauticianId);
			    appoi.setBtcName(beauticianName);
			    appoi.setServiceTime(serviceTime);
			    // The map from mapser gets serviceId, serviceName and type "2" and is wrapped in a
			    // new MapSer for appoi, while the original mapser is sent as its own extra.
			    Map<String, Object> params=mapser.getMap();
			    params.put("serviceId", serviceId);
				params.put("serviceName",serviceName);
				params.put("type", "2");
		        appoi.setMapSer(new MapSer(params));
				Intent intent=new Intent(context,A1_AppoByOrdinActivity.class);
				intent.putExtra("appo", appoi);
				intent.putExtra("mapser", mapser);
				intent.putExtra("type", 2);
				// The appointment condition is also published through static MddApplication
				// fields, and flag and changable are cleared before the next screen starts.
				MddApplication.appoiCondition=appoi;
                MddApplication.flag=false;
                MddApplication.changable=false;
				startActivity(intent);
			}
		});
		layout.addView(ll, params);
	}

	/**
	 * 初始化头部TitleView
	 */
	@SuppressLint("NewApi")
	public void initBarView() {
		barView = new DtlBarView(context);
		// The bar starts with a fully transparent background so it sits clear over the banner
		// until the scroll listener raises its alpha.
		barView.setBackgroundResource(R.drawable.bottom_line_e1e1e1);
		barView.getBackground().setAlpha(0);
		barView.initView(com.zennerel.library.R.drawable.icon_dtl_arrow_left_white, "", 0,
				PhoneUtil.px2sp(36), com.zennerel.library.R.drawable.icon_dtl_shape_white,
				com.zennerel.library.R.drawable.icon_dtl_uncollent_white);
		FrameLayout.LayoutParams barViewParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(48));
		layout.addView(barView, barViewParams);
		// 左侧返回
		barView.setOnLeftClickListener(new OnLeftClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 右侧为收藏
		barView.setOnRightClickListener(new OnRightClickListener() {

			@Override
			public void onClick(View v) {
				// A user id below 1 counts as not logged in and opens the login screen; onResume
				// then reloads the details, collect state included, when the user comes back.
				if (AccConstant.getUserId(context) < 1) {
					Intent intent = new Intent(context,
							RQ1_LoginActivity.class);
					startActivity(intent);
				} else {
					if ("0".equals(isCollect)) {
						CollectByWeb();
					} else if ("1".equals(isCollect)) {
						CancleCollectByWeb();

					}
				}
			}
		});
		// 分享
		barView.setOnShareClickListener(new OnShareClickListener() {

			@Override
			public void onClick(View v) {
				// The share request uses the service id, sent as type_id with type "services".
				getShareInfo(serviceId);

			}
		});

	}

	/**
	 * 获取分享信息
	 */
	private void getShareInfo(int beauticianId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("appcode", AccConstant.APPCODE);
		params.put("type", "services");
		params.put("type_id", beauticianId);
		HttpUtils http = new HttpUtils();
		http.request(
				1,
				"http://api.shop.example/index.php/v1.4.6/Share/content",
				params, new HttpUtils.ResponseListener() {

					@Override
					public void onResponse(String response) {
						// Only a parsed response whose respCode is "1000" opens the share panel; a
						// null body, another code, a parse exception or a network error ends with
						// no feedback.
						if (response != null) {
							try {
								Map<String, Object> resp = JsonUtils
										.parseJSON2Map(response);
								if (resp != null
										&& "1000".equals(resp.get("respCode")
												+ "")) {
									String title = resp.get("title") + "";
									String url = resp.get("url") + "";
									String concent = resp.get("content") + "";
									String img = resp.get("image") + "";
									Log.e("分享返回", resp + "");
									OnekeyShare oks = new OnekeyShare();
									// 关闭sso授权
									oks.disableSSOWhenAuthorize();
									oks.setTitle(title);
									oks.setTitleUrl(url);
									// 分享文本
									oks.setText(concent);
									oks.setUrl(url);
									oks.setImageUrl(img);
									oks.setUrl(url);
									oks.setComment(concent);
									// 分享此内容的网站名称
									oks.setSite(getString(com.zennerel.library.R.string.app_name));
									oks.setUrl(url);
									// 分享此内容的网站地址
									oks.setSiteUrl(url);
									// 启动分享GUI
									oks.show(OneTimeActivity.this);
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

	public Map<String, Object> initParmas() {
		Map<String, Object> params = new HashMap<String, Object>();
		// The uid is always sent, even for a logged-out user; bp_id is sent only for a positive
		// id.
		params.put("uid", AccConstant.getUserId(context));
		if (bpId > 0) {
			params.put("bp_id", bpId);
		}
		// A positive service id is also stored as a string under "service_id" in the "serviceId1"
		// preferences, so code elsewhere can read the last viewed service; otherwise the id, for
		// example -1, is still sent but not stored.
		if (serviceId > 0) {
			params.put("service_id", serviceId);
			SharedPreferences sp = context.getSharedPreferences("serviceId1", 0);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("service_id",new StringBuilder(String.valueOf(serviceId)).toString());
			editor.commit();
		} else {
			params.put("service_id", serviceId);
		}
		// An empty or missing saved city falls back to AccConstant.cityName.
		if (AccConstant.getCity(context) != null
				&& !AccConstant.getCity(context).equals("")) {
			params.put("city", AccConstant.getCity(context));
		} else {
			params.put("city", AccConstant.cityName);
		}
		params.put("appcode", AccConstant.APPCODE);
		// Request time is in whole seconds, for example 1700000000123 ms becomes 1700000000.
		params.put("requesttime", System.currentTimeMillis() / 1000);

		return params;
	}

	public void getProDtlByWeb(Map<String, Object> params) {
		HttpUtils http = new HttpUtils();
		http.request(
				context,
				1,
				"http://api.shop.example/index.php/v1.4.6/Services/sdetail",
				params, new ResponseListener() {

					@Override
					public void onResponse(String response) {
						// The bar is re-enabled on both the success and error paths of each
						// request this class makes.
						barView.setEnabled(true);
						if (response == null || "".equals(response)) {
						} else {
							try {
								Map<String, Object> resp = JsonUtils
										.parseJSON2Map(response);
								if (resp != null
										&& "1000".equals(resp.get("respCode")
												+ "")) {
									// serviceTime is parsed before initData runs, so a value that
									// is not an integer throws into the catch below and the whole
									// response is dropped, leaving the page unfilled.
									serviceTime=Integer.parseInt(resp.get("serviceTime")+"");
									initData(resp);
								}
							} catch (Exception e) {
							}
						}
					}
				}, new ResponseErrorListener() {

					@Override
					public void onErrorResponse(String error) {
						barView.setEnabled(true);
						CusTomToast.showToast(context, "网络错误！请检查网络",
								1000);
					}
				});
	}

	public void initData(Map<String, Object> map) {
		 // String concatenation turns a missing key into the text "null" rather than a null
		 // reference.
		 serviceName = map.get("serviceName") + "";
		 price = map.get("price") + "";
		if (mapser == null)
			mapser = new MapSer();

		// The comment count goes to tab position 1, the comments tab.
		pagerTab.setCommentTotal(map.get("commentTotal") + "", 1);
		Map<String, Object> packageMap = new HashMap<String, Object>();
		packageMap.put("packageName", serviceName);
		packageMap.put("serviceId", serviceId);
		packageMap.put("price", price);
		List<Map<String, Object>> list = (List<Map<String, Object>>) map
				.get("servicelist");
		packageMap.put("list", list);
		// For a non-package service ("N") the service itself becomes the only entry in the list,
		// built from the top-level fields, and an empty list is created first if the response had
		// none; otherwise the response's servicelist is used unchanged.
		if ("N".equals(map.get("isPackage") + "")) {
			if (list == null) {
				list = new ArrayList<Map<String, Object>>();
				packageMap.put("list", list);
			}
			Map<String, Object> temp = new HashMap<String, Object>();
			temp.put("imageUrl", map.get("imageUrl") + "");
			temp.put("serviceTime", map.get("serviceTime") + "");
			temp.put("serviceName", map.get("serviceName") + "");
			temp.put("price", map.get("price") + "");
			list.add(temp);
		}
		// mapser is reused on later resumes and only its map is replaced, so the booking button
		// always sends the most recent response.
		mapser.setMap(packageMap);
		ImageLoader instance = ImageLoader.getInstance();
		instance.displayImage(map.get("imageUrl") + "", imgBanner);

		// Collect state is rebuilt from each response, and the icon set follows currentIndex,
		// white only while the bar is still fully clear.
		if ("1".equals(map.get("isCollect") + "")) {
			isCollect = "1";
			if (currentIndex == -1) {
				barView.setCollentImageView(com.zennerel.library.R.drawable.icon_dtl_collented_white);
			} else {
				barView.setCollentImageView(com.zennerel.library.R.drawable.icon_dtl_collented);
			}
		} else {
			isCollect = "0";
			if (currentIndex == -1) {
				barView.setCollentImageView(com.zennerel.library.R.drawable.icon_dtl_uncollent_white);
			} else {
				barView.setCollentImageView(com.zennerel.library.R.drawable.icon_dtl_uncollent_red);
			}
		}
		mBaseInfo.initData(map);
		// Only the detail fragment gets the response; the comments fragment is built from
		// serviceId alone.
		if (service != null) {
			service.initData(map);
		}
	}

	/**
	 * 隐藏Fragment
	 * 
	 * @param ft
	 */
	public void hideFragments(FragmentTransaction ft) {
		// Only fragments already created are hidden, so it is safe before the comments tab has
		// ever been opened.
		if (service != null) {
			ft.hide(service);
		}
		if (comments != null) {
			ft.hide(comments);
		}
	}

	/**
	 * 显示Fragment
	 * 
	 * @param index
	 */
	public void showFragment(int index) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction beginTransaction = fragmentManager
				.beginTransaction();
		hideFragments(beginTransaction);
		// An index other than 0 or 1 leaves both fragments hidden and adds nothing.
		switch (index) {
		case 0:
			if (service != null) {// 判断fragmnet对象是否为空，不为空就说明已经new了
				beginTransaction.show(service);
			} else {// 为空就new出一个fragment添加进去
				service = new OneTimeSviceDtlFragment();
				beginTransaction.add(contentLayout.getId(), service, "0");
			}
			break;
		case 1:
			if (comments != null) {
				beginTransaction.show(comments);
			} else {
				// The comments fragment is created lazily on first selection, with the current
				// serviceId and the outer scroll view, and later selections just show it again.
				comments = new CommentsFragment(serviceId);
				comments.setMyMainScrollView(sl);
				beginTransaction.add(contentLayout.getId(), comments);
			}
			break;
		}
		// Committing while allowing state loss avoids an exception if a tab changes after the
		// activity state has been saved; that transaction may then be lost on restore.
		beginTransaction.commitAllowingStateLoss();
	}

	public void CollectByWeb() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", AccConstant.getUserId(context));
		params.put("target_id", serviceId);
		// Type 3 is sent with the service id as target; the cancel request sends the same fields.
		params.put("type", 3);
		params.put("city", AccConstant.getCity(context));
		params.put("appcode", AccConstant.APPCODE);
		HttpUtils http = new HttpUtils();
		http.request(
				context,
				1,
				"http://api.shop.example/index.php/v1.4.6/User/collection",
				params, new ResponseListener() {

					@Override
					public void onResponse(String response) {
						barView.setEnabled(true);
						if (response == null || "".equals(response)) {
						} else {
							try {
								Map<String, Object> resp = JsonUtils
										.parseJSON2Map(response);
								// Both "1000" and "2005" leave the page in the collected state
								// with the matching icon, each with its own toast; any other code
								// shows the network error toast and leaves isCollect as it was.
								if (resp != null
										&& "1000".equals(resp.get("respCode")
												+ "")) {
									isCollect = "1";
									CusTomToast.showToast(context, "关注成功",
											1000);
									if (currentIndex == -1) {
										barView.setCollentImageView(com.zennerel.library.R.drawable.icon_dtl_collented_white);
									} else {
										barView.setCollentImageView(com.zennerel.library.R.drawable.icon_dtl_collented);
									}
								} else if (resp != null
										&& "2005".equals(resp.get("respCode")
												+ "")) {
									CusTomToast.showToast(context, "已关注",
											1000);
									isCollect = "1";
									if (currentIndex == -1) {
										barView.setCollentImageView(com.zennerel.library.R.drawable.icon_dtl_collented_white);
									} else {
										barView.setCollentImageView(com.zennerel.library.R.drawable.icon_dtl_collented);
									}
								} else {
									CusTomToast.showToast(context, "网络错误！请检查网络",
											1000);
								}
							} catch (Exception e) {
							}
						}
					}
				}, new ResponseErrorListener() {

					@Override
					public void onErrorResponse(String error) {
						barView.setEnabled(true);
						CusTomToast.showToast(context, "网络错误！请检查网络",
								1000);
					}
				});
	}

	public void CancleCollectByWeb() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", AccConstant.getUserId(context));
		params.put("target_id", serviceId);
		params.put("type", 3);
		params.put("city", AccConstant.getCity(context));
		params.put("appcode", AccConstant.APPCODE);
		HttpUtils http = new HttpUtils();
		http.request(
				context,
				1,
				"http://api.shop.example/index.php/v1.4.6/User/collectioncancle",
				params, new ResponseListener() {

					@Override
					public void onResponse(String response) {
						barView.setEnabled(true);
						if (response == null || "".equals(response)) {
						} else {
							try {
								Map<String, Object> resp = JsonUtils
										.parseJSON2Map(response);
								// Mirror of CollectByWeb: "1000" or "2005" set isCollect to "0"
								// and show the uncollected icon, and any other code only shows the
								// error toast.
								if (resp != null
										&& "1000".equals(resp.get("respCode")
												+ "")) {
									CusTomToast.showToast(context, "成功取消关注",
											1000);
									isCollect = "0";
									if (currentIndex == -1) {
										barView.setCollentImageView(com.zennerel.library.R.drawable.icon_dtl_uncollent_white);
									} else {
										barView.setCollentImageView(com.zennerel.library.R.drawable.icon_dtl_uncollent_red);
									}
								} else if (resp != null
										&& "2005".equals(resp.get("respCode")
												+ "")) {
									CusTomToast.showToast(context, "已取消关注",
											1000);
									isCollect = "0";
									if (currentIndex == -1) {
										barView.setCollentImageView(com.zennerel.library.R.drawable.icon_dtl_uncollent_white);
									} else {
										barView.setCollentImageView(com.zennerel.library.R.drawable.icon_dtl_uncollent_red);
									}
								} else {
									CusTomToast.showToast(context, "网络错误！请检查网络",
											1000);
								}
							} catch (Exception e) {
							}
						}

					}
				}, new ResponseErrorListener() {

					@Override
					public void onErrorResponse(String error) {
						barView.setEnabled(true);
						CusTomToast.showToast(context, "网络错误！请检查网络",
								1000);
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The details are reloaded on every resume, not just the first, so returning from login or
		// from the appointment screen refreshes the collect state, price and mapser.
		getProDtlByWeb(initParmas());

	}

}
