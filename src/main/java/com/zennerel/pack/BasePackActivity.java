/*
 * Builds an entire service-package detail screen in code and drives it from the network. The
 * screen is a full-screen frame holding a scroll view (banner, base info, a two-tab strip and a
 * tab content area), with a top bar and a bottom booking button laid over it. onCreate reads the
 * ids from an "appo" AppoiCondition extra or from int extras, then runs the init methods in a
 * fixed order: layout first, then slLayout before anything added to it, and contentLayout before
 * initFragment. Each onResume refetches the detail; a successful reply goes to initData, which
 * fills mapser, the banner, the collect state and the child views. The scroll listener, initData
 * and the collect callbacks share currentIndex and isCollect to pick the white or red bar icons.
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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.zennerel.android.jlfnb.R;
import com.zennerel.appoion.A1_AppoByOrdinActivity;
import com.zennerel.library.base.MddApplication;
import com.zennerel.library.entity.AppoiCondition;
import com.zennerel.library.entity.MapSer;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.pack.SviceDtlFragment;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.CusTomToast;
import com.zennerel.library.view.MyMainScrollView;
import com.zennerel.library.view.PagerTabsView;
import com.zennerel.pack.view.PackBaseInfoView;
import com.zennerel.rq.activity.RQ1_LoginActivity;
import com.zennerel.utils.JsonUtils;
import com.zennerel.view.ComTextView;
import com.zennerel.view.DtlBarView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 套餐基类Activity
 * 
 */
public class BasePackActivity extends FragmentActivity {
	protected Context context;
	private Intent intent;
	protected FrameLayout layout;
	protected MyMainScrollView sl;
	protected LinearLayout slLayout;
	protected DtlBarView barView;// 头
	protected PagerTabsView pagerTab;// 切换卡
	protected PackBaseInfoView mBaseInfo;
	/**
	 * Its id, set in initContentView, is the container both tab fragments are added to.
	 */
	private FrameLayout contentLayout;// tab关联界面
	/**
	 * Stays null until the first successful detail load; the booking button does nothing while it
	 * is null.
	 */
	private MapSer mapser;
	private AppoiCondition appoi;
	protected ImageView imgBanner;
	/**
	 * 滑动响应范围
	 */
	protected float currentIndex = -1;
	/**
	 * Holds "0" or "1"; the right bar button reads it to choose between collecting and cancelling.
	 */
	protected String isCollect = "0";// 是否收藏
	/**
	 * 美容师id 可有可无
	 */
	protected int bpId = 0;
	/**
	 * 服务id 必须
	 */
	protected int serviceId;
	/**
	 * 下单来的id 必须
	 */
	protected int upackageId = 0;
	protected String serviceName;
	protected String price;
	protected int serviceTime = 0;
	//sevice详情
	private SviceDtlFragment service ;
	private CommentsFragment comments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before super.onCreate and setContentView, because Android rejects window
		// features requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		context = this;
		intent = getIntent();
		// An AppoiCondition extra takes priority; otherwise each missing int extra becomes -1, and
		// initParmas then leaves that id out of the request.
		appoi = (AppoiCondition) intent.getSerializableExtra("appo");
		if (appoi != null) {
			serviceId = appoi.getServiceId();
			bpId = appoi.getBeautyId();
			upackageId = appoi.getUpackageId();
		} else {
			bpId = intent.getIntExtra("bpId", -1);
			serviceId = intent.getIntExtra("serviceId", -1);
			upackageId = intent.getIntExtra("upackageId", -1);
		}
		initViewGroup();// 布局
		initScrollView();
		initBarView();
		initBaseView();
		initTabs();
		initContentView();
		initFragment();
		initBtSend();
	}

	/**
	 * 布局
	 */
	public void initViewGroup() {
		layout = new FrameLayout(context);
		layout.setBackgroundColor(Color.parseColor("#F0F0F4"));
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// Every later view hangs off this frame, so the other init methods depend on this running
		// first; initScrollView calls it again if layout is still null.
		setContentView(layout, params);
	}

	/**
	 * 滑动区域
	 */
	public void initScrollView() {
		if (layout == null) {
			initViewGroup();
		}
		sl = new MyMainScrollView(context);
		LayoutParams slParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// Stops the scroll view 48dp above the bottom so its content is not covered by the 49dp
		// booking bar that initBtSend docks at the bottom.
		slParams.setMargins(0, 0, 0, PhoneUtil.dip2px(48));
		layout.addView(sl, slParams);
		slLayout = new LinearLayout(context);
		slLayout.setOrientation(LinearLayout.VERTICAL);
		slLayout.setFocusable(true);
		slLayout.setFocusableInTouchMode(true);
		LayoutParams slLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		sl.addView(slLayout, slLayoutParams);

		// 中间图片
		imgBanner = new ImageView(context);
		imgBanner.setImageResource(R.drawable.icon_empty);
		imgBanner.setScaleType(ImageView.ScaleType.CENTER_CROP);
		LinearLayout.LayoutParams imgBannerParmas = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(270));
		// The banner is 270dp high, the same length the scroll listener divides by to get the fade
		// ratio.
		slLayout.addView(imgBanner, imgBannerParmas);
		
		sl.setOnScrollListener(new MyMainScrollView.OnScrollListener() {
			@SuppressLint("NewApi")
			public void onScroll(int scrollY) {
				int[] location = new int[2];
				// mBaseInfo sits directly under the banner, so its window position shows how far
				// the banner has scrolled away.
				mBaseInfo.getLocationInWindow(location);
				float index1 = (float) (PhoneUtil.getStatusHeight(BasePackActivity.this) - location[1]);
				// The ratio is (status bar height minus base info top) over the banner height.
				// With a 50px status bar and dip2px(270) = 810px, an unscrolled top of 860px gives
				// -1. After 405px of scrolling the top is 455px, giving -0.5. Once the top reaches
				// the status bar the ratio becomes 0 or more.
				float index = index1 / PhoneUtil.dip2px(270);
				currentIndex = index;
				// The fully transparent state shows white icons over the banner; the collect icon
				// follows isCollect.
				if (index == -1) {
					if (barView.txtLeft.getCurrentTextColor() != Color.TRANSPARENT) {
						barView.txtLeft.setTextColor(Color.TRANSPARENT);
					}
					barView.getBackground().setAlpha(0);
					barView.txtLeft.setCompoundDrawablesWithIntrinsicBounds(
							getResources().getDrawable(
									com.zennerel.library.R.drawable.icon_dtl_arrow_left_white),
							null, null, null);
					if ("0".equals(isCollect)) {
						barView.setCollentImageView(com.zennerel.library.R.drawable.icon_dtl_uncollent_white);
						barView.setShapeImageView(com.zennerel.library.R.drawable.icon_dtl_shape_white);
					} else {
						barView.setCollentImageView(com.zennerel.library.R.drawable.icon_dtl_collented_white);
						barView.setShapeImageView(com.zennerel.library.R.drawable.icon_dtl_shape_white);
					}
				} else if (index < 0) {
					if (barView.txtLeft.getCurrentTextColor() != Color.TRANSPARENT) {
						barView.txtLeft.setTextColor(Color.TRANSPARENT);
					}
					// Alpha rises with scrolling: at index -0.5 it is (int)(255 * 0.5) = 127, and
					// near 0 it approaches 255. The icons switch to their red set.
					barView.getBackground().setAlpha((int) (255 * (1 + index)));
					barView.txtLeft.setCompoundDrawablesWithIntrinsicBounds(
							getResources().getDrawable(
									com.zennerel.library.R.drawable.icon_dtl_arrow_left_red), null,
							null, null);
					if ("0".equals(isCollect)) {
						barView.setCollentImageView(com.zennerel.library.R.drawable.icon_dtl_uncollent_red);
						barView.setShapeImageView(com.zennerel.library.R.drawable.icon_dtl_shape_red);
					} else {
						barView.setCollentImageView(com.zennerel.library.R.drawable.icon_dtl_collented);
						barView.setShapeImageView(com.zennerel.library.R.drawable.icon_dtl_shape_red);
					}
				} else if (index >= 0 && index >= -1) {
					// When the banner is fully scrolled away, the left text becomes visible and
					// shows the title. The colour check keeps it from being reset on every scroll
					// event.
					if (barView.txtLeft.getCurrentTextColor() != Color
							.parseColor("#F04877")) {
						barView.txtLeft.setTextColor(Color.parseColor("#F04877"));
						barView.txtLeft.setText("服务详情");
					}
				}
			}
		});
	}
	
	/**
	 * 基础信息布局
	 */
	public void initBaseView() {
		mBaseInfo = new PackBaseInfoView(context);
		LinearLayout.LayoutParams parmas = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		slLayout.addView(mBaseInfo, parmas);
	}

	/**
	 * 切换卡
	 */
	public void initTabs() {
		List<String> tabs = new ArrayList<String>();
		tabs.add("服务详情");
		tabs.add("顾客评论");

		pagerTab = new PagerTabsView(context);
		// Tab position 0 is the service detail and position 1 is the comments; showFragment uses
		// the same numbering and initData writes the comment count to position 1.
		pagerTab.initView(tabs);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(40));
		params.setMargins(0, PhoneUtil.dip2px(10), 0, 0);
		pagerTab.setOnCheckedChangeListener(new PagerTabsView.OnCheckedChangeListener() {
			public void onChecked(View v, int position) {
				showFragment(position);
			}
		});
		slLayout.addView(pagerTab, params);
	}

	/**
	 * tab内容区域
	 */
	public void initContentView() {
		contentLayout = new FrameLayout(context);
		contentLayout.setId(9001);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, PhoneUtil.getHeight(context)
						- PhoneUtil.getStatusHeight(BasePackActivity.this)
						- PhoneUtil.dip2px(136));
		slLayout.addView(contentLayout, params);
	}
	
	private void initFragment(){
		service = new SviceDtlFragment();
		// The fragment gets the outer scroll view, presumably to coordinate its own scrolling with
		// it. It is tagged "0", the tab position it shows.
		service.setMyMainScrollView(sl);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.add(contentLayout.getId(), service,"0").commit();
	}

	/**
	 * 马上预约
	 */
	public void initBtSend() {
		LinearLayout ll = new LinearLayout(context);
		ll.setGravity(Gravity.CENTER);
		ll.setBackgroundResource(com.zennerel.library.R.drawable.bg_home_tab);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				PhoneUtil.dip2px(49), Gravity.BOTTOM);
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

		// 马上预约事件
		btSend.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// mapser is only built by initData, so the button is inert until the detail
				// request has succeeded at least once.
				if (mapser == null) {
					return;
				}
				if (appoi == null) {
					appoi = new AppoiCondition();
				}
				if (upackageId > 0) {
					appoi.setUpackageId(upackageId);
				}
				// Stores the service id as a string under "service_id" in the "serviceId1"
				// preferences file, in private mode (0), before moving to the booking screen.
				SharedPreferences sp = context.getSharedPreferences("serviceId1",
						0);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("service_id", serviceId + "");
				editor.commit();
				appoi.setServiceId(serviceId);
				appoi.setServiceName(serviceName);
				appoi.setBeautyId(bpId);
				appoi.setServiceTime(serviceTime);
				appoi.setPrice(price);
				// Adds the booking keys to the map taken from mapser, then wraps it in a new
				// MapSer for appoi. The unwrapped mapser is also sent as its own "mapser" extra.
				Map<String, Object> params = mapser.getMap();
				params.put("serviceId", serviceId);
				params.put("packageName", serviceName);
				params.put("type", "1");
				appoi.setMapSer(new MapSer(params));
				Intent intent = new Intent(context,
						A1_AppoByOrdinActivity.class);
				intent.putExtra("appo", appoi);
				intent.putExtra("mapser", mapser);
				intent.putExtra("type", 1);
				// Besides the intent extras, the same condition is placed in static MddApplication
				// fields, with both flags cleared, for the booking flow to read.
				MddApplication.appoiCondition = appoi;
				MddApplication.flag = false;
				MddApplication.changable = false;
				startActivity(intent);
			}
		});

		layout.addView(ll, params);
	}

	/**
	 * 初始化界面填充数据
	 */
	public void initData(Map<String, Object> params) {
		Log.i("info", params.toString());
		// Concatenating with "" turns a missing key into the text "null" rather than a null field.
		serviceName = "" + params.get("serviceName");
		price = "" + params.get("price");
		if (mapser == null) {
			mapser = new MapSer();
		}
		pagerTab.setCommentTotal("" + params.get("commentTotal"), 1);
		Map<String, Object> pageMap = new HashMap<String, Object>();
		pageMap.put("packageName", serviceName);
		pageMap.put("serviceId", serviceId);
		pageMap.put("price", price);
		List<Map<String, Object>> list = (List<Map<String, Object>>) params
				.get("servicelist");
		pageMap.put("list", list);
		// This map is the one the booking button later extends; "list" holds the raw "servicelist"
		// value from the response.
		mapser.setMap(pageMap);
		ImageLoader instance = ImageLoader.getInstance();
		instance.displayImage("" + params.get("imageUrl"), imgBanner);
		// The icon depends on both the collected flag and currentIndex, because the white icons
		// are only used while the bar is fully transparent.
		if ("1".equals("" + params.get("isCollect"))) {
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
		mBaseInfo.initData(params);
		 // service can be null only if showFragment has not yet created it; comments receives no
		 // data here.
		 if(service!=null){
			service.initData(params);
		}
	}

	/**
	 * 头
	 */
	@SuppressLint("NewApi")
	public void initBarView() {
		barView = new DtlBarView(context);
		barView.setBackgroundResource(R.drawable.bottom_line_e1e1e1);
		// The bar starts fully transparent, matching currentIndex = -1 before the first scroll.
		barView.getBackground().setAlpha(0);
		barView.initView(com.zennerel.library.R.drawable.icon_dtl_arrow_left_white, "", 0,
				PhoneUtil.px2sp(36), com.zennerel.library.R.drawable.icon_dtl_shape_white,
				com.zennerel.library.R.drawable.icon_dtl_uncollent_white);
		LayoutParams barViewParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				PhoneUtil.dip2px(48));
		layout.addView(barView, barViewParams);
		// 点击左上角事件
		barView.setOnLeftClickListener(new DtlBarView.OnLeftClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 点击右上角事件
		barView.setOnRightClickListener(new DtlBarView.OnRightClickListener() {
			@Override
			public void onClick(View v) {
				// A user id below 1 means no user is logged in, so the login screen opens. When
				// this activity resumes, onResume refetches the detail, including isCollect.
				if (AccConstant.getUserId(context) < 1) {
					Intent intent = new Intent(context, RQ1_LoginActivity.class);
					startActivity(intent);
				} else {
					// Any value other than "0" or "1" does nothing.
					if ("0".equals(isCollect)) {
						CollectByWeb();
					} else if ("1".equals(isCollect)) {
						CancleCollectByWeb();
					}
				}
			}
		});
		// 点击分享事件
		barView.setOnShareClickListener(new DtlBarView.OnShareClickListener() {
			@Override
			public void onClick(View v) {
				getShareInfo(serviceId);
			}
		});
	}

	/**
	 * 设置参数
	 */
	public Map<String, Object> initParmas() {
		Map<String, Object> params = new HashMap<String, Object>();
		// Every detail request carries the uid, city, appcode and a request time in whole seconds.
		// The three optional ids are sent only when positive, so the -1 and 0 defaults are never
		// sent.
		params.put("uid", AccConstant.getUserId(context));
		if (bpId > 0) {
			params.put("bp_id", bpId);
		}
		if (serviceId > 0) {
			params.put("service_id", serviceId);
		}
		if (upackageId > 0) {
			params.put("upackage_id", upackageId);
		}
		params.put("city", AccConstant.getCity(context));
		params.put("appcode", AccConstant.APPCODE);
		params.put("requesttime", System.currentTimeMillis() / 1000);
		return params;
	}

	/**
	 * 获取套餐详情
	 */
	public void getProDtlByWeb(Map<String, Object> params) {
		HttpUtils http = new HttpUtils();
		// The bar is re-enabled on both success and error, whatever the reply contains.
		http.request(context, 1,
				"http://api.beautyapp.example/index.php/v1.4.6/Services/pdetail", params,
				new HttpUtils.ResponseListener() {
					@Override
					public void onResponse(String response) {
						barView.setEnabled((true));
						if (response != null && !"".equals(response)) {
							try {
								Map<String, Object> resp = JsonUtils
										.parseJSON2Map(response);
								if (resp != null
										&& "1000".equals(""
												+ resp.get("respCode"))) {
									// Only a respCode of "1000" is handled. If serviceTime is not
									// an integer, parseInt throws, the catch takes it, and
									// initData is not called.
									serviceTime = Integer
											.parseInt(""
													+ resp.get("serviceTime"));
									initData(resp);
								}
							} catch (Exception e) {

							}

						}
					}
				}, new HttpUtils.ResponseErrorListener() {
					@Override
					public void onErrorResponse(String error) {
						barView.setEnabled((true));
						CusTomToast.showToast(context, "网络错误！请检查网络", 1000);
					}
				});
	}
	
	
	/**
	 * Hides whichever tab fragments exist, so showFragment can then show only the selected one.
	 */
	public void hideFragments(FragmentTransaction ft) {
		if (service != null) {
			ft.hide(service);
		}
		if (comments!= null) {
			ft.hide(comments);
		}
	}
	
	/**
	 * Each tab fragment is created and added on first selection, then only shown or hidden
	 * afterwards, which keeps its state between switches.
	 */
	public void showFragment(int index){
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		switch (index) {
		case 0:
			if (service != null) {
				transaction.show(service);
			} else {
				service = new SviceDtlFragment();
				transaction.add(contentLayout.getId(), service,"0");
			}
			break;
		case 1:
			if (comments != null) {
				transaction.show(comments);
			} else {
				// The comments fragment gets the service id at construction and the same scroll
				// view as the detail fragment; it is added with no tag.
				comments = new CommentsFragment(serviceId);
				comments.setMyMainScrollView(sl);
				transaction.add(contentLayout.getId(),comments);
			}
			break;
		default:
			break;
		}
		// Committing with state loss allowed avoids an exception when a tab is switched after the
		// activity state has been saved.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * The share request sends type "services" and the id it is given as type_id.
	 */
	private void getShareInfo(final int beauticianId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("appcode", AccConstant.APPCODE);
		params.put("type", "services");
		params.put("type_id", beauticianId);
		// Uses the stored city when it is non-empty, and otherwise falls back to
		// AccConstant.cityName.
		if (AccConstant.getCity(context) != null
				&& !AccConstant.getCity(context).equals("")) {
			params.put("city", AccConstant.getCity(context));
		} else {
			params.put("city", AccConstant.cityName);
		}
		HttpUtils http = new HttpUtils();
		http.request(1, "http://api.beautyapp.example/index.php/v1.4.6/Share/content", params,
				new HttpUtils.ResponseListener() {

					@Override
					public void onResponse(String response) {
						if (response != null) {
							try {
								Map<String, Object> resp = JsonUtils
										.parseJSON2Map(response);
								if (resp != null
										&& "1000".equals(""
												+ resp.get("respCode"))) {
									// Each missing field becomes the text "null" through
									// concatenation; these values fill the ShareSDK OnekeyShare
									// dialog shown over this activity.
									String title = ""+ resp.get("title");
									String url =""+ resp.get("url");
									String concent = ""+resp.get("content");
									String img =""+ resp.get("image");
									
									OnekeyShare oks = new OnekeyShare();
									oks.disableSSOWhenAuthorize();
									oks.setTitle(title);
									oks.setTitleUrl(url);
									oks.setText(concent);
									oks.setUrl(url);
									oks.setImageUrl(img);
									oks.setUrl(url);
									oks.setComment(concent);
									oks.setSite(getString(com.zennerel.library.R.string.app_name));
									oks.setUrl(url);
									oks.setSiteUrl(url);
									oks.show(BasePackActivity.this);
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

	/**
	 * 收藏的网络请求
	 */
	public void CollectByWeb() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", AccConstant.getUserId(context));
		params.put("target_id", serviceId); // 待收藏项的ID
		// The collect and cancel requests send the same parameters, with the service id as
		// target_id and type 3; only the endpoint differs.
		params.put("type", 3); // 待收藏项的类型
		params.put("city", AccConstant.getCity(context)); // 城市名
		params.put("appcode", AccConstant.APPCODE);
		HttpUtils http = new HttpUtils();
		http.request(context, 1,
				"http://api.beautyapp.example/index.php/v1.4.6/User/collection", params,
				new HttpUtils.ResponseListener() {
					@Override
					public void onResponse(String response) {
						barView.setEnabled((true));
						if (response != null && !"".equals(response)) {
							System.out.println(response);
							try {
								Map<String, Object> resp = JsonUtils
										.parseJSON2Map(response);
								if (resp != null
										&& "1000".equals(""
												+ resp.get("respCode"))) {
									// A respCode of "1000" or "2005" both mark the item as
									// collected and update the icon; they differ only in the toast
									// shown. Any other code shows the network error toast and
									// leaves isCollect unchanged.
									isCollect = "1";
									CusTomToast.showToast(context, "关注成功", 1000);
									if (currentIndex == -1) {
										barView.setCollentImageView(com.zennerel.library.R.drawable.icon_dtl_collented_white);
									} else {
										barView.setCollentImageView(com.zennerel.library.R.drawable.icon_dtl_collented);
									}
								} else if (resp != null
										&& "2005".equals(""
												+ resp.get("respCode"))) {
									CusTomToast.showToast(context, "已关注", 1000);
									isCollect = "1";
									if (currentIndex == -1) {
										barView.setCollentImageView(com.zennerel.library.R.drawable.icon_dtl_collented_white);
									} else {
										barView.setCollentImageView(com.zennerel.library.R.drawable.icon_dtl_collented);
									}
								} else {
									CusTomToast.showToast(context,
											"网络错误！请检查网络", 1000);
								}
							} catch (Exception e) {

							}

						}
					}
				}, new HttpUtils.ResponseErrorListener() {
					@Override
					public void onErrorResponse(String error) {
						barView.setEnabled((true));
						CusTomToast.showToast(context, "网络错误！请检查网络", 1000);
					}
				});

	}

	/**
	 * 取消收藏的网络请求
	 */
	public void CancleCollectByWeb() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", AccConstant.getUserId(context));
		params.put("target_id", serviceId); // 待收藏项的ID
		params.put("type", 3); // 待收藏项的类型
		params.put("city", AccConstant.getCity(context)); // 城市名
		params.put("appcode", AccConstant.APPCODE);
		HttpUtils http = new HttpUtils();
		http.request(context, 1,
				"http://api.beautyapp.example/index.php/v1.4.6/User/collectioncancle", params,
				new HttpUtils.ResponseListener() {
					@Override
					public void onResponse(String response) {
						barView.setEnabled((true));
						if (response != null && !"".equals(response)) {
							try {
								Map<String, Object> resp = JsonUtils
										.parseJSON2Map(response);
								if (resp != null
										&& "1000".equals(""
												+ resp.get("respCode"))) {
									CusTomToast.showToast(context, "成功取消关注",
											1000);
									// This mirrors CollectByWeb: "1000" and "2005" both reset
									// isCollect to "0" with the uncollected icon, white or red by
									// currentIndex.
									isCollect = "0";
									if (currentIndex == -1) {
										barView.setCollentImageView(com.zennerel.library.R.drawable.icon_dtl_uncollent_white);
									} else {
										barView.setCollentImageView(com.zennerel.library.R.drawable.icon_dtl_uncollent_red);
									}
								} else if (resp != null
										&& "2005".equals(""
												+ resp.get("respCode"))) {
									CusTomToast.showToast(context, "已取消关注",
											1000);
									isCollect = "0";
									if (currentIndex == -1) {
										barView.setCollentImageView(com.zennerel.library.R.drawable.icon_dtl_uncollent_white);
									} else {
										barView.setCollentImageView(com.zennerel.library.R.drawable.icon_dtl_uncollent_red);
									}
								} else {
									CusTomToast.showToast(context,
											"网络错误！请检查网络", 1000);
								}
							} catch (Exception e) {

							}

						}
					}
				}, new HttpUtils.ResponseErrorListener() {
					@Override
					public void onErrorResponse(String error) {
						barView.setEnabled((true));
						CusTomToast.showToast(context, "网络错误！请检查网络", 1000);
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The detail is fetched on every resume, not once in onCreate, so returning from login or
		// booking refreshes the data and the collect state.
		getProDtlByWeb(initParmas());
	}
}
