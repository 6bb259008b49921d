/*
 * Shows the detail screen for one order and lets the user act on it: pay, cancel, refund, delete,
 * comment, rebook or call. onCreate builds every section into one scrolling vertical layout above
 * a fixed bottom bar, then requests the order detail using the orderId from the launching intent.
 * A successful reply (respCode "1000") flows through initData, which fills each section and calls
 * stateInitView and initServiceView, and then through initAppoiCondition, which prepares the
 * rebooking data. Button taps arrive in onClick and start other screens or OrderNetUtils calls.
 * Their outcomes come back through onActivityResult or the static OrderNetUtils.onResponeListener,
 * and both usually trigger a fresh getOrderDtl.
 */
package com.zennerel.order.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennerel.android.adapter.ResultAdapter;
import com.zennerel.android.alipay.PayResult;
import com.zennerel.android.baseActivity.BaseActivity;
import com.zennerel.android.result.B2_BtcItemView;
import com.zennerel.android.result.OrderPackDetailFragement;
import com.zennerel.android.result.R1_ResultByOrderActivity;
import com.zennerel.appoion.A1_NAppoionActivity;
import com.zennerel.configure.Utils;
import com.zennerel.library.R;
import com.zennerel.library.base.MddApplication;
import com.zennerel.library.entity.AppoiCondition;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.order.adapter.TrackListAdapter;
import com.zennerel.library.order.view.OrderAppoBaseInfoView;
import com.zennerel.library.order.view.OrderChangeView;
import com.zennerel.library.order.view.OrderDtlBottomView;
import com.zennerel.library.order.view.OrderHeaderView;
import com.zennerel.library.order.view.OrderPayMoethView;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.ComTextView;
import com.zennerel.library.view.CusTomToast;
import com.zennerel.library.view.FullListView;
import com.zennerel.order.net.OrderNetUtils;
import com.zennerel.service.utils.Service;
import com.zennerel.utils.JsonUtils;
import com.zennerel.library.view.BarView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单详情
 */
@SuppressLint({ "SimpleDateFormat", "InflateParams", "HandlerLeak" })
public class O1_OrderDtlActivity extends BaseActivity implements View.OnClickListener {

	// Request codes for startActivityForResult; they must stay distinct so onActivityResult can
	// tell whether the pay, refund or comment screen returned.
	private final int TOPAYRESULT = 1, REFUNDAPPLY = 2, SUBMIROMMENT = 3;

	// Root view passed to setContentView; it holds the bottom bar and, above it, the scroll view.
	private RelativeLayout rL; // 最外部的布局

	// Vertical content column inside the scroll view; sections appear in the order the init
	// methods add them in onCreate.
	private LinearLayout layout; // 中间部分的布局

	// Read from the "orderId" extra with -1 as the default; sent as order_id in every detail
	// request and passed to every follow-up screen.
	private int orderId;

	// Made visible and filled only when state is "10" or "11" (see stateInitView); otherwise kept
	// GONE.
	protected OrderChangeView orderChangeView;

	// 订单头部
	protected OrderHeaderView orderHeaderView;

	// 预约信息（时间、地点、联系方式、微信公众号）
	protected OrderAppoBaseInfoView appoBaseInfoView;

	// 美容师信息
	private B2_BtcItemView btcView;

	// 预约项目列表
	private FullListView appoListView;
	
	// Either receives one inflated row per dcdxList entry or a FrameLayout that hosts the package
	// fragment; stays GONE until initData decides which to show.
	private LinearLayout appoLinearLayout;//动超的项目标签

	// Created only when dcdxList is empty and isPackage is "0"; as a field it keeps its last value
	// across reloads.
	private ResultAdapter rAdapter;

	// 支付方式
	protected OrderPayMoethView payMoethView;

	// Filled by customBarView with barView as its custom view; the default home icon and title are
	// turned off.
	protected ActionBar actionBar;

	protected BarView barView;

	// 订单状态跟踪
	protected FullListView lvTracks;

	// Bound once to tracks; reloads refill that same list and call notifyDataSetChanged instead of
	// creating a new adapter.
	protected TrackListAdapter tAdapter;

	// Shared by reference with tAdapter, so it is cleared and refilled in place rather than
	// replaced.
	protected List<Map<String, Object>> tracks;

	// -----------------------------------------------------------------
	// 底部的按钮
	private OrderDtlBottomView bottom;
	// -----------------------------------------------------------------

	// 付款提示信息
	private ComTextView txtExplain;

	// -----------------------------------------------------------------
	// 跳转路由
	private Intent lastIntent;

	// Taken from the "index" extra and sent back with action "del" after a delete, so the caller
	// knows which row changed.
	private int index; // 用于返回刷新界面

	// Raw "state" value from the last successful reply; it is null until the first load and drives
	// the bottom bar, the change view, the service text and the cancel flow.
	private String state; // 订单状态

	// Built by string concatenation, so a missing payType becomes the text "null".
	private String payType; // 支付方式

	// Set only when state is neither "0" nor "2"; linkForBtc rejects null, empty and "null" before
	// dialing.
	private String btcMobile; // 美容师电话

	// 订单详情接口返回
	private String result;

	// 预约条件
	private AppoiCondition appoi;

	// initData sets this to false on every load; it picks the refund screen in onClick.
	private boolean isPackage; // 是否套餐

	// Starts as "0", is overwritten from each reply, and is set to "1" locally once the comment
	// screen returns RESULT_OK.
	private String isComment = "0"; // 是否已经评论

	// Replaced on every load by the dcdxList found in serviceList; its size decides between
	// inflated rows and the adapter or fragment path.
	private List<Map<String, Object>> dcdxList = new ArrayList<Map<String, Object>>();

	@SuppressLint("SimpleDateFormat")
	protected SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd  HH:mm");

	// The views must exist before getOrderDtl runs, because the reply handler writes straight into
	// them.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this screen with the application-wide activity list kept by MddApplication.
		MddApplication.getInstance().addActivity(this);
		// Set first because customBarView and every init method build views with this context.
		context = this;
		customBarView();
		initLayout();
		initOrderView();
		initAppoInfoView();
		initPalyInfo();
		initOrderTrackView();

		// The intent is kept so the delete flow can put result extras on it and hand it back
		// through setResult.
		lastIntent = getIntent();
		orderId = lastIntent.getIntExtra("orderId", -1);
		index = lastIntent.getIntExtra("index", -1);

		// Static listener shared through OrderNetUtils. A "del" result closes the screen and any
		// other result reloads the detail. The delete dialog later swaps in a listener of its own.
		OrderNetUtils.onResponeListener = new OrderNetUtils.OnResponeListener() {

			@Override
			public void onResult(String result, String action) {
				if ("del".equals(action)) {
					finish(); // 删除订单
				} else {
					getOrderDtl(initParams());
				}
			}

			// Errors are ignored, so a failed action leaves the screen as it was.
			@Override
			public void onErrer(String result) {
			}
		};
		// First load; initParams reads orderId, so it must run after the extra is read above.
		getOrderDtl(initParams());
	}

	/**
	 * 初始化界面布局、滚动部分、底部
	 */
	public void initLayout() {
		// Root layout holding the fixed-height bottom bar and a scroll view that fills the space
		// above it.
		rL = new RelativeLayout(context);
		LayoutParams flParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		setContentView(rL, flParams);

		bottom = new OrderDtlBottomView(context);
		// The bar needs an id before the scroll view's ABOVE rule can refer to it; the scroll view
		// gets 2.
		bottom.setId(1);
		// 设置点击监听
		bottom.setOnclickLintener(this);
		bottom.setBackgroundResource(R.drawable.bg_home_tab);
		RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(
				PhoneUtil.getWidth(context), PhoneUtil.dip2px(48));
		rParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
		rL.addView(bottom, rParams);

		ScrollView sl = new ScrollView(context);
		sl.setId(2);
		RelativeLayout.LayoutParams slParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Keeps the scrolling content from running underneath the bottom bar.
		slParams.addRule(RelativeLayout.ABOVE, bottom.getId());
		rL.addView(sl, slParams);

		layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.parseColor("#F0F0F4"));
		// 25dp of bottom padding leaves space below the last section when scrolled to the end.
		layout.setPadding(0, 0, 0, PhoneUtil.dip2px(25));
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		sl.addView(layout, params);
	}

	// Runs before initLayout in onCreate; it only touches the action bar, so it does not need the
	// content layout.
	@SuppressLint("NewApi")
	private void customBarView() {
		actionBar = getActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		barView = new BarView(context);
		barView.setBackgroundResource(R.drawable.white_line_6);
		barView.initView(R.drawable.arrow_left, "", Color.parseColor("#F04877"),
				PhoneUtil.px2sp(36), "", Color.parseColor("#F04877"),
				PhoneUtil.px2sp(30));
		barView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		barView.initText("订单详情", "");
		actionBar.setCustomView(barView);
		// The left arrow closes the screen without setting a result.
		barView.setOnLeftClickListener(new BarView.OnLeftClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 初始化订单信息（订单状态、订单时间、预约价格）
	 */
	public void initOrderView() {

		// The null check makes a repeat call add nothing; the first call adds the strip, header,
		// change view and appointment info in that order.
		if (orderHeaderView == null) {
			View v = new View(context);
			v.setBackgroundResource(R.drawable.line_order_header);
			LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(5));
			// 5dp decorative strip at the very top of the content column.
			layout.addView(v, headerParams);

			orderHeaderView = new OrderHeaderView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(40));
			layout.addView(orderHeaderView, params);
			// 超时刷新数据
			orderHeaderView
					.setOnOutTimeLintener(new OrderHeaderView.OnOutTimeLintener() {

						// When the header's countdown runs out, the detail is fetched again so the
						// state shown matches the server.
						@Override
						public void onOutTime() {
							getOrderDtl(initParams());
						}
					});

			orderChangeView = new OrderChangeView(context);
			// Hidden until stateInitView finds state "10" or "11".
			orderChangeView.setVisibility(View.GONE);
			orderChangeView.setBackgroundColor(Color.parseColor("#FFF1F0"));
			LinearLayout.LayoutParams orderChangeViewParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layout.addView(orderChangeView, orderChangeViewParams);

			appoBaseInfoView = new OrderAppoBaseInfoView(context);
			appoBaseInfoView.setBackgroundColor(Color.WHITE);
			LinearLayout.LayoutParams appoBaseInfoViewParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layout.addView(appoBaseInfoView, appoBaseInfoViewParams);
		}
	}

	/**
	 * 初始化预约的详细信息（美容师信息和预约项目）
	 */
	public void initAppoInfoView() {

		// 美容师头像
		btcView = new B2_BtcItemView(context);

		btcView.setBackgroundColor(Color.WHITE);
		btcView.setPadding(PhoneUtil.dip2px(12), PhoneUtil.dip2px(9),
				PhoneUtil.dip2px(12), PhoneUtil.dip2px(9));

		LinearLayout.LayoutParams btcViewParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// A 10dp top margin separates the card from the appointment info above it.
		btcViewParams.setMargins(0, PhoneUtil.dip2px(10), 0, 0);
		layout.addView(btcView, btcViewParams);

		View v = new View(context);
		v.setBackgroundColor(Color.parseColor("#E1E1E1"));
		LinearLayout.LayoutParams vParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 1);
		layout.addView(v, vParams);

		// 被预约项目列表
		appoListView = new FullListView(context);
		// An empty ColorDrawable selector removes the press highlight; the list is also not
		// focusable, so taps do not pull focus away from the scroll view.
		appoListView.setSelector(new ColorDrawable());
		appoListView.setFocusable(false);
		appoListView.setHeaderDividersEnabled(true);
		appoListView.setDivider(new ColorDrawable(Color.TRANSPARENT));
		appoListView.setDividerHeight(1);
		appoListView.setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, PhoneUtil.dip2px(10));
		layout.addView(appoListView, params);
		
		appoLinearLayout = new  LinearLayout(context);
		LinearLayout.LayoutParams appoLlLayoutParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		appoLlLayoutParams.setMargins(0, 0, 0, PhoneUtil.dip2px(10));
		appoLinearLayout.setOrientation(LinearLayout.VERTICAL);
		// Stays GONE until initData finds dcdx rows or a package to show.
		appoLinearLayout.setVisibility(View.GONE);
		layout.addView(appoLinearLayout, appoLlLayoutParams);

	}

	/**
	 * 自定义预约服务
	 * 
	 * @return
	 */
	public View orderListView() {
		// Builds a bare ListView with a 1px divider and 15dp top and bottom margins; the caller
		// must add it to a parent.
		ListView lv = new ListView(context);
		lv.setDividerHeight(1);
		lv.setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams lvParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lvParams.setMargins(0, PhoneUtil.dip2px(15), 0, PhoneUtil.dip2px(15));
		lv.setLayoutParams(lvParams);
		return lv;
	}

	/**
	 * 初始化支付信息部分（支付费用、支付方式等）
	 */
	public void initPalyInfo() {
		// Added after the item list and before the tracking section, so it sits between them on
		// screen.
		payMoethView = new OrderPayMoethView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layout.addView(payMoethView, params);
	}

	/**
	 * 初始化订单跟踪
	 */
	public void initOrderTrackView() {
		// Guarded by lvTracks so the "订单跟踪" label and list are added only once.
		if (lvTracks == null) {
			ComTextView txtTag = new ComTextView(context);
			txtTag.setText("订单跟踪");
			txtTag.setTextColor(Color.parseColor("#999999"));
			txtTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
			LinearLayout.LayoutParams txtTagParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			txtTagParams.setMargins(PhoneUtil.dip2px(12),
					PhoneUtil.dip2px(13), 0, PhoneUtil.dip2px(3));
			layout.addView(txtTag, txtTagParams);

			lvTracks = new FullListView(context);
			lvTracks.setFocusable(false);
			lvTracks.setBackgroundColor(Color.WHITE);
			lvTracks.setDividerHeight(0);
			lvTracks.setPadding(0, PhoneUtil.dip2px(7), 0, PhoneUtil.dip2px(7));
			LinearLayout.LayoutParams lvTracksParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The list is created here and handed to the adapter; from then on, only its contents
			// change.
			tracks = new ArrayList<Map<String, Object>>();
			tAdapter = new TrackListAdapter(context, tracks);
			lvTracks.setAdapter(tAdapter);
			layout.addView(lvTracks, lvTracksParams);
		}
	}

	/**
	 * 初始化服务信息（客服电话、定金说明（订金状态有关） 和 支付提示
	 */
	public void initServiceView(Map<String, Object> params) {
		// Built only once, on the first successful load, because the txtExplain guard skips it
		// after that; a later state change does not rebuild this text.
		if (txtExplain == null) {
			// ----------------------------------------------
			LinearLayout rl = new LinearLayout(context);
			rl.setOrientation(LinearLayout.VERTICAL);
			rl.setPadding(PhoneUtil.dip2px(12), PhoneUtil.dip2px(8),
					PhoneUtil.dip2px(12), PhoneUtil.dip2px(8));
			LinearLayout.LayoutParams rlParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layout.addView(rl, rlParams);

			// ----------------------------------------------
			if (!"2".equals(state) && !"9".equals(state) && !"10".equals(state)) {
				txtExplain = new ComTextView(context);
				txtExplain.setPadding(0, PhoneUtil.dip2px(3), PhoneUtil
						.dip2px(12), PhoneUtil.dip2px(3));
				txtExplain.setLineSpacing(2, 1.1f);
				txtExplain.setTextColor(Color.parseColor("#999999"));
				txtExplain.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil
						.px2sp(24));
				LinearLayout.LayoutParams txtExplainParams = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				rl.addView(txtExplain, txtExplainParams);

				// The span covers the whole string, so a tap anywhere on the text opens
				// O3_RefundDescActivity.
				SpannableString strDesc = new SpannableString("订单变更相关说明,查看详情 >");

				strDesc.setSpan(new ClickableSpan() {

					@Override
					public void updateDrawState(TextPaint ds) {
						super.updateDrawState(ds);
						// Overrides the default link colour so the link stays the same grey as the
						// surrounding text.
						ds.setColor(Color.parseColor("#999999"));
					}

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(context,
								O3_RefundDescActivity.class);
						startActivity(intent);
					}
				}, 0, strDesc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				txtExplain.setText(strDesc);
				txtExplain.setMovementMethod(LinkMovementMethod.getInstance());

			} else {
				txtExplain = new ComTextView(context);
				txtExplain.setPadding(0, PhoneUtil.dip2px(3), 0, PhoneUtil
						.dip2px(3));
				txtExplain.setLineSpacing(2, 1.1f);
				txtExplain.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil
						.px2sp(24));
				LinearLayout.LayoutParams txtExplainParams = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				rl.addView(txtExplain, txtExplainParams);

				// Default text, used when state is "2", shown in the pink accent colour; states
				// "9" and "10" replace it with grey text.
				String propmt = "订单会为您保留10分钟,请尽快完成支付，超时未支付的订单会自动取消";

				if ("9".equals(state)) {
					propmt = "您的预约服务时间已过时，如果还未进行服务，请尽快联系美容师更改预约时间，每个订单只能改签一次哦!";
					txtExplain.setTextColor(Color.parseColor("#999999"));
				} else if ("10".equals(state)) {
					propmt = "您的订单已修改了预约时间,如有疑问可联系美容师确认";
					txtExplain.setTextColor(Color.parseColor("#999999"));
				} else {
					txtExplain.setTextColor(Color.parseColor("#F04877"));
				}

				txtExplain.setText(propmt);
			}

			ComTextView txtOrderNum = new ComTextView(context);
			txtOrderNum.setTextColor(Color.parseColor("#999999"));
			txtOrderNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil
					.px2sp(24));
			// The value is concatenated, so a reply with no orderNumber shows the text "null".
			txtOrderNum.setText("订单编号：" + params.get("orderNumber"));
			LinearLayout.LayoutParams txtOrderNumParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			rl.addView(txtOrderNum, txtOrderNumParams);

			ComTextView txtTel = new ComTextView(context);
			txtTel
					.setPadding(0, PhoneUtil.dip2px(3), 0,
							0);
			txtTel.setTextColor(Color.parseColor("#999999"));
			txtTel.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
			txtTel.setText("客服电话：");
			LinearLayout.LayoutParams txtTelParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			rl.addView(txtTel, txtTelParams);

			// Appends the clickable phone number after the "客服电话：" label.
			initOnClickView(txtTel);
		}
	}

	@SuppressLint("InlinedApi")
	public void initOnClickView(ComTextView txtTel) {

		SpannableString strTel = null;
		// Falls back to a fixed number when AccConstant.parlorPhone is null. The shown text keeps
		// its spaces, and onClick removes them before dialing.
		if (AccConstant.parlorPhone == null) {
			strTel = new SpannableString("400 0123 456");
		} else {
			strTel = new SpannableString(AccConstant.parlorPhone);
		}

		strTel.setSpan(new ClickableSpan() {

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(Color.parseColor("#999999"));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				if (AccConstant.parlorPhone == null) {
					// The spaces are removed so only digits go to the dialer.
					Service.toCallService(context, "400 0123 456".replace(" ",
							""));
				} else {
					Service.toCallService(context, AccConstant.parlorPhone);
				}
			}
		}, 0, strTel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// A transparent highlight keeps the tap from flashing a coloured background over the
		// number.
		txtTel.setHighlightColor(Color.TRANSPARENT);
		// append keeps the existing label text in front of the number.
		txtTel.append(strTel);
		txtTel.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * 初始化条件（用于修改）
	 * 
	 * @param params
	 */
	@SuppressWarnings("unchecked")
	public void initAppoiCondition(Map<String, Object> params) {
		// Logs the whole reply under the tag "info??" before it is read.
		Log.i("info??", params.toString());

		// Reads serviceList as a single map; any cast or parse exception here goes up to the catch
		// in getOrderDtl, leaving appoi as it was.
		Map<String, Object> service = ((Map<String, Object>) params
				.get("serviceList"));
		appoi = new AppoiCondition();
		appoi.setServiceName("" + service.get("serviceName"));
		// Integer.parseInt on concatenated text: "12" becomes 12, but a missing key gives "null"
		// and throws NumberFormatException.
		appoi.setServiceId(Integer.parseInt("" + params.get("serviceId")));
		appoi.setImageUrl("" + params.get("serviceUrl"));
		appoi.setAddr("" + params.get("serviceAddress"));
		appoi.setBeautyId(Integer.parseInt("" + params.get("bpId")));
		appoi.setBeautyName("" + params.get("bpName"));
		appoi.setPhone("" + params.get("mobile"));
		appoi.setUserName("" + params.get("nickname"));
	}

	/**
	 * 初始化数据
	 */
	@SuppressLint("SimpleDateFormat")
	@SuppressWarnings({ "unchecked" })
	public void initData(Map<String, Object> params) {

		// Only the first coupon is shown; for example, money 5 shows as "-￥5". A null or empty
		// list shows "未使用".
		List<Map<String, Object>> coupons = (List<Map<String, Object>>) params
				.get("couponList");
		if (coupons != null && coupons.size() > 0) {
			Map<String, Object> coupon = coupons.get(0);
			payMoethView.setCoupon("" + coupon.get("title"), "-￥"
					+ coupon.get("money"));
		} else {
			payMoethView.setCoupon("", "未使用");
		}

		// Reset on every load before the buttons are built.
		isPackage = false;
		isComment = "" + params.get("isComment");
		// 获取订单状态
		stateInitView(params);

		// Runs after stateInitView, so the header receives the state value from this reply.
		orderHeaderView.initData(params, state);

		appoBaseInfoView.initData(params);

		// The same loader instance is reused below for the service covers.
		ImageLoader instance = ImageLoader.getInstance();
		instance.displayImage("" + params.get("beauticianImage"),
				btcView.image, Utils.getOptions(context, 20));

		btcView.txtName.setText("" + params.get("beauticianName"));
		btcView.txtAddr.setText("" + params.get("bpName"));
		// "已取消","待支付"时不显示美容师电话
		if ("0".equals(state) || "2".equals(state)) {
			// For states "0" and "2" the call button is hidden and btcMobile keeps whatever value
			// it held before.
			btcView.btn.setVisibility(View.GONE);
		} else {
			btcView.btn.setVisibility(View.VISIBLE);
			btcMobile = "" + params.get("beauticianMobile");
			btcView.setMobile(btcMobile);
		}

		// With isPackage "0", serviceList is one map; otherwise it is a list and the dcdx rows
		// come from its first element.
		if(params.get("isPackage").equals("0")){
			Map<String,Object> map=(Map<String, Object>) params.get("serviceList");
			dcdxList=(List<Map<String, Object>>) map.get("dcdxList");
		}else{
			ArrayList<Map<String,Object>> map = (ArrayList<Map<String, Object>>) params.get("serviceList");
			dcdxList=( List<Map<String, Object>>) map.get(0).get("dcdxList");
		}

		// Removes rows or the fragment container left by the previous load, so a reload does not
		// duplicate them.
		appoLinearLayout.removeAllViews();
		// A non-empty dcdxList replaces the adapter list with one inflated row per entry.
		if(dcdxList.size()>0){
			appoListView.setVisibility(View.GONE);
			appoLinearLayout.setVisibility(View.VISIBLE);
			for(int i=0;i<dcdxList.size();i++){
				// Inflated with a null parent, so the layout params are supplied when the row is
				// added below.
				RelativeLayout appoiView=(RelativeLayout) LayoutInflater.from(context).inflate(R.layout.order_service, null);
				TextView name=(TextView) appoiView.findViewById(R.id.sercice_name);
				TextView price=(TextView) appoiView.findViewById(R.id.sercice_price);
				TextView time=(TextView) appoiView.findViewById(R.id.sercice_time);
				ImageView img=(ImageView) appoiView.findViewById(R.id.service_img);
				
				name.setText(dcdxList.get(i).get("serviceName")+"");
				price.setText("￥"+dcdxList.get(i).get("price"));
				// Minutes are appended to the raw value; serviceTime 60 shows as "60分钟".
				time.setText(dcdxList.get(i).get("serviceTime")+"分钟");
				
				instance.displayImage(dcdxList.get(i).get("serviceCover")+"", img,  MddApplication.getParOptions(context, 0));
				
				RelativeLayout.LayoutParams re=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				appoLinearLayout.addView(appoiView, re);
			}
			
		}else{
			// With no dcdx rows and isPackage "0", a one-row list is built from the first entry of
			// "list", copying price into servicePrice for ResultAdapter.
			if(params.get("isPackage").equals("0")){
				Map<String,Object> map=(Map<String, Object>) params.get("serviceList");
				List<Map<String, Object>> data=(List<Map<String, Object>>) map.get("list");
				List<Map<String,Object>> data1=new ArrayList<Map<String,Object>>();
				Map<String,Object> serviceList=new HashMap<String, Object>();
				serviceList.put("serviceCover", data.get(0).get("serviceCover")+"");
				serviceList.put("serviceName", data.get(0).get("serviceName")+"");
				serviceList.put("servicePrice", data.get(0).get("price")+"");
				serviceList.put("serviceTime", data.get(0).get("serviceTime")+"");
				data1.add(serviceList);
				rAdapter=new ResultAdapter(context, data1, "N");
				rAdapter.setShow(false);
			}else if(params.get("isPackage").equals("1")){
				ArrayList<Map<String,Object>> map = (ArrayList<Map<String, Object>>) params.get("serviceList");
				List list = (List)map.get(0).get("list");
				appoListView.setVisibility(View.GONE);
				appoLinearLayout.setVisibility(View.VISIBLE);
				FrameLayout packLayout = new FrameLayout(context);
				packLayout.setId(R.id.packLayout_fl);
				FrameLayout.LayoutParams packLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
				appoLinearLayout.addView(packLayout, packLayoutParams);
				FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
				// The fragment receives the whole serviceList array; replace swaps out any
				// fragment already in that container.
				fm.replace(R.id.packLayout_fl, OrderPackDetailFragement.newInstance(map));
				fm.commit();
			}
			// Any adapter already present is set again, including one kept from an earlier load.
			if(rAdapter!=null){
				appoListView.setAdapter(rAdapter);
			}
		}

		if (state.equals("2")) {
		}

		// The payment section reads the same reply map; payType is kept for the cancel flow.
		payMoethView.initData(params);

		payType = "" + params.get("payType");
		// 订单跟踪
		List<Map<String, Object>> stateList = (List<Map<String, Object>>) params
				.get("stateList");
		// The list is cleared and refilled rather than replaced, because tAdapter holds this exact
		// instance.
		if (tracks != null) {
			tracks.clear();
		}
		if (stateList != null) {
			tracks.addAll(stateList);
		}
		// Called even when stateList is null, so the old tracks disappear.
		tAdapter.notifyDataSetChanged();
		// Called last, because its text depends on the state that stateInitView set above.
		initServiceView(params);
	}

	/**
	 * 获取订单详情
	 * 
	 * @param params
	 */
	public void getOrderDtl(Map<String, Object> params) {
		// A new HttpUtils is used per request; the reply is parsed and applied inside the
		// listener.
		HttpUtils http = new HttpUtils();
		http.request(1, "https://api.orders.example/index.php/v1.4.6/Corders/odetail", params,
				new HttpUtils.ResponseListener() {

					@Override
					public void onResponse(String response) {
						// An empty or null body is ignored, and the screen keeps its previous
						// content.
						if (response == null || "".equals(response)) {
							return;
						}

						// The raw JSON is kept even when respCode is not "1000".
						result = response;
						try {
							Map<String, Object> resp = JsonUtils
									.parseJSON2Map(response);
							// Only respCode "1000" is applied; any other code leaves the screen
							// unchanged.
							if (resp != null
									&& ("1000".equals("" + resp.get("respCode")))) {
								// initData runs before initAppoiCondition, so an exception in the
								// second still leaves the screen filled.
								initData(resp);
								initAppoiCondition(resp);
							}
						} catch (Exception e) {
						}
					}
				}, new HttpUtils.ResponseErrorListener() {

					// Network errors are ignored; nothing on screen changes.
					@Override
					public void onErrorResponse(String error) {
					}
				});
	}

	/**
	 * 根据订单状态初始化界面
	 * 
	 * @param params
	 */
	public void stateInitView(Map<String, Object> params) {
		// Stored as text, so a missing state becomes "null".
		state = "" + params.get("state");
		String isRefund = "" + params.get("isRefund");
		// remainTime is parsed as a long, for example "600" becomes 600L; a missing value throws
		// and stops initData.
		bottom.initView(context, state, isComment, Long.parseLong(""
				+ params.get("remainTime")), isRefund, ""
				+ params.get("isPackage"));

		// The change view is shown only for states "10" and "11".
		if ("10".equals(state) || "11".equals(state)) {
			orderChangeView.setVisibility(View.VISIBLE);
			orderChangeView.initData(params);
		} else {
			orderChangeView.setVisibility(View.GONE);
		}

		// States "3" and "11" hide the bottom bar and remove its buttons, so none of its ids can
		// reach onClick.
		if ("3".equals(state) || "11".equals(state)) {
			bottom.setVisibility(View.GONE);
			bottom.removeAllViews();
		}
	}

	/**
	 * 联系美容师
	 */
	public void linkForBtc() {
		// "null" is checked because btcMobile comes from string concatenation.
		if (btcMobile == null || "".equals(btcMobile)
				|| "null".equals(btcMobile)) {
			CusTomToast.showToast(context, "美容师电话号码有误", 1000);
			return;
		}
		Service.toCallService(context, btcMobile);
	}

	/**
	 * 初始化参数
	 * 
	 * @return
	 */
	public Map<String, Object> initParams() {
		// The same three keys are sent on every detail request; orderId is -1 when the intent
		// carried none.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("order_id", orderId);
		params.put("uid", AccConstant.getUserId(context));
		params.put("appcode", AccConstant.APPCODE);
		return params;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	public void onClick(View view) {
		// The ids are set on views created outside this file, such as the bottom bar's buttons.
		switch (view.getId()) {
		case 3009: // 可拨打
		case 3011:

			linkForBtc();

			break;

		case 3002: // 去付款
			Intent intent = new Intent(context, R1_ResultByOrderActivity.class);
			intent.putExtra("orderId", orderId);

			// The application-wide flag is set before the result screen starts.
			MddApplication.isBeOrder = true;

			startActivityForResult(intent, TOPAYRESULT);
			break;

		case 3004: // 申请退款
			Intent intent8 = null;
			if (isPackage) {
				intent8 = new Intent(context,
						O3_RefundDtlByPackActivity.class);
			} else {
				intent8 = new Intent(context,
						O3_RefundDtlActivity.class);
				// isFirst false marks this as the plain refund path; the cancel flow below sends
				// true.
				intent8.putExtra("isFirst", false);
			}

			intent8.putExtra("orderId", orderId);
			context.startActivity(intent8);
			break;
		case 3005: // 取消
			new AlertDialog.Builder(context).setTitle("提示").setMessage(
					"是否取消该订单？").setPositiveButton("确定",
					new DialogInterface.OnClickListener() {

						// If the state is "1", "已支付" or "待服务", a "免支付" order is cancelled
						// directly. Any other payType opens a refund screen: the package screen
						// when isPackage is set or payType is "套餐支付" or "钱包余额支付", otherwise the
						// simple one. All other states are cancelled directly, with state parsed
						// as an int.
						@Override
						public void onClick(DialogInterface dialog, int which) {

							// 已支付的订单需走免支付取消或退款申请
							if ("1".equals(state) || "已支付".equals(state)
									|| "待服务".equals(state)) {
								if ("免支付".equals(payType)) {
									// 免支付时取消订单
									OrderNetUtils.toNoMoneyOrDelOrder(
											O1_OrderDtlActivity.this, orderId,
											"cancel");
								} else {
									// 进入申请退款界面
									Intent intent = null;
									if (isPackage
											|| payType.equals("套餐支付")
											|| payType.equals("钱包余额支付")) {
										intent = new Intent(context,
												O3_PackRefundActivity.class);
									} else {
										intent = new Intent(context,
												O2_SimpRefundActivity.class);
									}
									intent.putExtra("orderId", orderId);
									// 传过去代表是首次申请退款
									intent.putExtra("isFirst", true);
									// REFUNDAPPLY makes onActivityResult check for a "cause" extra
									// before reloading.
									startActivityForResult(intent,
											REFUNDAPPLY);
								}
							} else {
								// 其他状态直接取消订单
								OrderNetUtils.toCancelOrDelOrder(
										O1_OrderDtlActivity.this, orderId,
										"cancel", Integer.parseInt(state));
							}
						}
					}).setNegativeButton("取消",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create().show();

			break;

		case 3010: // 删除
			new AlertDialog.Builder(context).setTitle("提示").setMessage(
					"是否删除该订单？").setPositiveButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Sends the delete and then replaces the onCreate listener with one
							// that only acts on action "del" with respCode "1000".
							OrderNetUtils.toCancelOrDelOrder(
									O1_OrderDtlActivity.this, orderId, "del",
									Integer.parseInt(state));
							OrderNetUtils.onResponeListener = new OrderNetUtils.OnResponeListener() {

								@Override
								public void onResult(String result,
										String action) {
									if (result == null || "".equals(result)) {
										return;
									}

									try {
										Map<String, Object> resp = JsonUtils
												.parseJSON2Map(result);

										if ("del".equals(action)
												&& resp != null
												&& ("1000".equals(""
														+ resp.get("respCode")))) {
											Toast
													.makeText(context, "删除成功",
															Toast.LENGTH_SHORT)
													.show();
											// 删除完成，直接返回列表
											lastIntent.putExtra("index", index);
											lastIntent.putExtra("action", "del");
											setResult(RESULT_OK,
													lastIntent);
											finish();
										}
									} catch (Exception e) {
									}
								}

								@Override
								public void onErrer(String result) {
								}
							};
						}
					}).setNegativeButton("取消",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create().show();
			break;

		case 3006: // 再次预约
			// appoi is null until a reply passes initAppoiCondition; until then the button does
			// nothing.
			if (appoi != null) {
				// The condition is stored on the application and also sent as the "appo" extra.
				MddApplication.appoiCondition = appoi;
				Intent it = new Intent(context, A1_NAppoionActivity.class);
				it.putExtra("appo", appoi);
				startActivity(it);
			}
			break;

		case 3008: // 评论
			// "1" opens the existing comment read-only with orderId as a string; otherwise the
			// comment form opens for a result.
			if ("1".equals(isComment)) {
				intent = new Intent(context, O3_OrderCommentDtlActivity.class);
				intent.putExtra("orderId", orderId + "");
				intent.putExtra("isFinish", "yes");
				startActivity(intent);
			} else {
				intent = new Intent(context, O2_OrderCommentActivity.class);
				intent.putExtra("orderId", orderId);
				startActivityForResult(intent, SUBMIROMMENT);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled; a cancelled child screen changes nothing.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			// 查看结果
			case TOPAYRESULT:
				getOrderDtl(initParams());
				break;

			// 申请退款
			case REFUNDAPPLY:
				// A "cause" extra means the cancel window has passed, so a toast is shown instead
				// of reloading.
				if (data != null && data.getExtras().getString("cause") != null) // 返回了取消原因说明已超时，订单不能再取消
				{
					CusTomToast.showToast(context, "已经超时！不可以取消订单", 1000);
				} else {
					getOrderDtl(initParams());
				}
				break;

			case SUBMIROMMENT:
				// The label is updated locally without a reload; the next server reply sets
				// isComment again.
				isComment = "1";
				if (bottom != null && bottom.getComView() != null) {
					bottom.getComView().setText("查看评论");
				}
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// Cleared so this field no longer points at the destroyed activity.
		context = null;

		if (orderHeaderView != null) {
			// Tells the header to release its handler before the activity is torn down.
			orderHeaderView.onDetoryHandle();
		}
		super.onDestroy();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any broadcast delivered here closes the screen.
		finish();
	}

	// Parses msg.obj as a raw result string into PayResult and only shows a toast; it does not
	// reload the order.
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			PayResult payResult = new PayResult((String) msg.obj);
			String resultStatus = payResult.getResultStatus();
			// 判断resultStatus 为9000则代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
			
				Toast.makeText(O1_OrderDtlActivity.this, "支付成功",
						Toast.LENGTH_SHORT).show();
			} else {
				// "8000"代表支付结果还在等待确认
				if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(O1_OrderDtlActivity.this, "支付结果确认中",
							Toast.LENGTH_SHORT).show();

				} else {
					// 其他值判断为支付失败
					Toast.makeText(O1_OrderDtlActivity.this, "支付失败",
							Toast.LENGTH_SHORT).show();

				}
			}
		};
	};

}
