/*
 * Builds one order card entirely in code and fills it from a key/value map. The card has three
 * parts: a header with an accent bar, a name and a status label; a middle block with an image, a
 * name, a time line and an address line; and a bottom action bar. init creates the whole view tree
 * once per instance. initData then copies map values into it and calls initStatus, which turns the
 * numeric order status into the header label and decides which action views are shown. initStatus
 * also stores the status and comment flag that the right-hand button passes to the registered
 * OnResPonseListener.
 */
package com.zennerel.order.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zennerel.android.jlfnb.R;
import com.zennerel.library.base.MddApplication;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.view.ComTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class ComOrderListItem extends LinearLayout {

	private ComTextView btRightHandle;
	private ImageView imgDel;
	private ImageView iv;
	private ComTextView tvName;
	private ComTextView tvPriceValue;
	private ComTextView tvAddrValue;
	private ComTextView tvBeName;
	private ComTextView tvDateValue;
	private ComTextView tvStatus;
	private ComTextView tvTime;
	private ComTextView tvPrompt;
	private LinearLayout llBottom;
	/**
	 * Receives click callbacks from the action views. It may stay null, and both click handlers
	 * check for null, so an item without a listener ignores taps.
	 */
	public OnResPonseListener onResPonseListener;
	/**
	 * Holds the last status parsed by initStatus and is sent with right-button clicks. Until the
	 * first successful initStatus call it keeps this initial 9.
	 */
	private int status = 9;
	/**
	 * Holds the last comment flag passed to initStatus. Only the value "1" changes behaviour, in
	 * case 4.
	 */
	private String isComment = "0";

	public ComOrderListItem(Context context) {
		super(context);
		init(context, null);
	}

	public ComOrderListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * Called from both constructors; attrs is not read. It builds the views in display order and
	 * must run before initData or initStatus, because those methods dereference the fields
	 * assigned here.
	 */
	public void init(final Context context, AttributeSet attrs) {
		this.setOrientation(VERTICAL);
		setBackgroundColor(0xffffffff);
		setGravity(Gravity.CENTER_HORIZONTAL);
		setPadding(PhoneUtil.dip2px(12), 0, PhoneUtil.dip2px(12), 0);

		// One LayoutParams instance serves both divider views v1 and v2. Each divider is a fixed
		// 340dp wide and 1 pixel high.
		LayoutParams params = new LayoutParams(PhoneUtil.dip2px(340), 1);
		LinearLayout ll_top = new LinearLayout(context);
		LayoutParams ll_topParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(ll_top, ll_topParams);
		View v = new View(context);
		v.setBackgroundColor(Color.parseColor("#F7AD58"));
		LayoutParams vParams = new LayoutParams(PhoneUtil.dip2px(2), PhoneUtil.dip2px(15));
		vParams.setMargins(0, PhoneUtil.dip2px(10), 0, 0);
		ll_top.addView(v, vParams);

		tvName = new ComTextView(context);
		tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		tvName.setTextColor(Color.parseColor("#333333"));
		tvName.setMaxLines(2);
		tvName.setEllipsize(TruncateAt.END);
		LinearLayout.LayoutParams tvNamePParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		tvNamePParams.setMargins(PhoneUtil.dip2px(5.0f), PhoneUtil.dip2px(10), PhoneUtil.dip2px(10), PhoneUtil.dip2px(5.0f));
		ll_top.addView(tvName, tvNamePParams);

		tvStatus = new ComTextView(context);
		tvStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		tvStatus.setTextColor(Color.parseColor("#333333"));
		LayoutParams tvStatusParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvStatusParams.setMargins(PhoneUtil.dip2px(10), PhoneUtil.dip2px(10), PhoneUtil.dip2px(10), 0);
		ll_top.addView(tvStatus, tvStatusParams);

		View v1 = new View(context);
		v1.setBackgroundColor(Color.parseColor("#E1E1E1"));
		addView(v1, params);
		
		RelativeLayout rl_center = new RelativeLayout(context);
		LayoutParams rl_centerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		addView(rl_center, rl_centerParams);

		iv = new ImageView(context);
		// The ids 1 to 6 exist only so the RelativeLayout rules below can anchor views to each
		// other. Changing one id means updating every addRule that refers to it.
		iv.setId(1);
		iv.setImageResource(R.drawable.icon_local_avatar);
		RelativeLayout.LayoutParams ivParams = new RelativeLayout.LayoutParams(PhoneUtil.dip2px(40),
				PhoneUtil.dip2px(40));
		ivParams.setMargins(PhoneUtil.dip2px(10), PhoneUtil.dip2px(10), PhoneUtil.dip2px(10), 0);
		rl_center.addView(iv, ivParams);

		tvBeName = new ComTextView(context);
		tvBeName.setId(2);
		tvBeName.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		tvBeName.setTextColor(Color.parseColor("#333333"));
		RelativeLayout.LayoutParams tvBeNameParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// The name sits to the right of the image (id 1), with its top edge aligned to the image's
		// top edge.
		tvBeNameParams.addRule(RelativeLayout.ALIGN_TOP, 1);
		tvBeNameParams.addRule(RelativeLayout.RIGHT_OF, 1);
		rl_center.addView(tvBeName, tvBeNameParams);

		ComTextView tvDateTag = new ComTextView(context);
		tvDateTag.setId(3);
		tvDateTag.setText("时间：");
		tvDateTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		tvDateTag.setTextColor(Color.parseColor("#999999"));
		RelativeLayout.LayoutParams tvDateTagParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		tvDateTagParams.setMargins(0, PhoneUtil.dip2px(10), 0, 0);
		// The time label goes under the name (id 2) and to the right of the image. Its value view
		// then aligns to this label (id 3).
		tvDateTagParams.addRule(RelativeLayout.BELOW, 2);
		tvDateTagParams.addRule(RelativeLayout.RIGHT_OF, 1);
		rl_center.addView(tvDateTag, tvDateTagParams);

		tvDateValue = new ComTextView(context);
		tvDateValue.setId(4);
		tvDateValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		tvDateValue.setTextColor(Color.parseColor("#333333"));
		tvDateValue.setSingleLine(true);
		RelativeLayout.LayoutParams tvDateValueParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		tvDateValueParams.addRule(RelativeLayout.ALIGN_TOP, 3);
		tvDateValueParams.addRule(RelativeLayout.RIGHT_OF, 3);
		rl_center.addView(tvDateValue, tvDateValueParams);

		ComTextView tvAddrTag = new ComTextView(context);
		tvAddrTag.setId(5);
		tvAddrTag.setText("地址：");
		tvAddrTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		tvAddrTag.setTextColor(Color.parseColor("#999999"));
		RelativeLayout.LayoutParams tvAddrTagParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		tvAddrTagParams.setMargins(0, PhoneUtil.dip2px(10), 0, PhoneUtil.dip2px(10));
		// The address label goes under the time label (id 3), so the three text rows stack beside
		// the image.
		tvAddrTagParams.addRule(RelativeLayout.BELOW, 3);
		tvAddrTagParams.addRule(RelativeLayout.RIGHT_OF, 1);
		rl_center.addView(tvAddrTag, tvAddrTagParams);

		tvAddrValue = new ComTextView(context);
		tvAddrValue.setId(6);
		tvAddrValue.setSingleLine();
		tvAddrValue.setEllipsize(TruncateAt.END);
		tvAddrValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		tvAddrValue.setTextColor(Color.parseColor("#333333"));
		RelativeLayout.LayoutParams tvAddrValueParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		tvAddrValueParams.addRule(RelativeLayout.ALIGN_TOP, 5);
		tvAddrValueParams.addRule(RelativeLayout.RIGHT_OF, 5);
		rl_center.addView(tvAddrValue, tvAddrValueParams);

		View v2 = new View(context);
		v2.setBackgroundColor(Color.parseColor("#E1E1E1"));
		addView(v2, params);

		llBottom = new LinearLayout(context);
		llBottom.setGravity(Gravity.CENTER_VERTICAL);
		LayoutParams ll_bottomParams = new LayoutParams(LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(40));
		addView(llBottom, ll_bottomParams);

		ComTextView tvPriceTag = new ComTextView(context);
		tvPriceTag.setText("实付：");
		tvPriceTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		tvPriceTag.setTextColor(Color.parseColor("#999999"));
		LayoutParams tvPriceTagParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvPriceTagParams.setMargins(PhoneUtil.dip2px(12), 0, 0, 0);

		tvPriceValue = new ComTextView(context);
		tvPriceValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		tvPriceValue.setTextColor(Color.parseColor("#F64C3B"));
		LayoutParams tvPriceValueParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		View aview = new View(context);
		// This zero-width view has weight 1, so it takes up the spare width and pushes the delete
		// icon and button to the right edge. tvPriceTag and tvPriceValue are created but never
		// added to llBottom.
		LayoutParams aviewParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		llBottom.addView(aview, aviewParams);

		imgDel = new ImageView(context);
		imgDel.setImageResource(com.zennerel.library.R.drawable.icon_order_delet);
		LayoutParams btLeftHandleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, PhoneUtil.dip2px(27));
		btLeftHandleParams.setMargins(PhoneUtil.dip2px(10), 0, 0, 0);
		llBottom.addView(imgDel, btLeftHandleParams);

		btRightHandle = new ComTextView(context);
		btRightHandle.setGravity(Gravity.CENTER);
		btRightHandle.setBackgroundResource(com.zennerel.library.R.drawable.bg_f04877_14);

		btRightHandle.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		btRightHandle.setTextColor(Color.parseColor("#F04877"));
		LayoutParams btRightHandleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, PhoneUtil.dip2px(27));
		btRightHandle.setPadding(PhoneUtil.dip2px(15), 0, PhoneUtil.dip2px(15), 0);
		btRightHandleParams.setMargins(PhoneUtil.dip2px(15), 0, 0, 0);
		llBottom.addView(btRightHandle, btRightHandleParams);

		tvPrompt = new ComTextView(context);
		// The prompt starts hidden, and every initStatus branch that touches it sets it GONE
		// again.
		tvPrompt.setVisibility(View.GONE);
		tvPrompt.setText("请保持电话畅通,美容师将会在10分钟内与您确认,如超时为确认则订单自动取消");
		tvPrompt.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(20));
		tvPrompt.setTextColor(Color.parseColor("#999999"));
		LayoutParams tvPromptParams = new LayoutParams(PhoneUtil.dip2px(180),
				LayoutParams.WRAP_CONTENT);
		tvPromptParams.setMargins(PhoneUtil.dip2px(20), 0, PhoneUtil.dip2px(24), 0);
		llBottom.addView(tvPrompt, tvPromptParams);
		
		imgDel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onResPonseListener != null) {
					// The delete callback always reports status 0, whatever status the item
					// currently holds.
					onResPonseListener.onLeft(imgDel, 0);
				}
			}
		});
		btRightHandle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onResPonseListener != null) {
					// Passes the clicked view together with the status and isComment stored by the
					// last initStatus call. The listener therefore sees the state of the most
					// recent binding.
					onResPonseListener.onRight(v, status, isComment);
				}
			}
		});

	}

	/**
	 * Binds one order map to the views and can be called again to rebind a reused item. A missing
	 * key is concatenated with "" and appears as the text "null". For example, a map without
	 * "price" shows "￥null".
	 */
	@SuppressLint("SimpleDateFormat")
	public void initData(Context context, Map<String, Object> map) {
		tvName.setText("" + map.get("serviceName"));
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage("" + map.get("imageUrl"), iv,
				MddApplication.getBtcOptions(context, PhoneUtil.dip2px(20)));
		tvBeName.setText("" + map.get("beautiName"));
		// Any exception in this block is swallowed. This includes a non-numeric orderStatus or
		// remainTime, or a bad reserveTime. The status label, the action views or the date line
		// can then keep whatever an earlier binding set, while the lines after the block still
		// run.
		try {
			this.tvStatus.setText(initStatus(context, map.get("orderStatus") + "",
					map.get("isComment") + "", map.get("remainTime")));
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			// reserveTime is read as seconds since the epoch and multiplied by 1000 to get
			// milliseconds. For example, "60" becomes 60000 ms, which is then formatted in the
			// device's default time zone.
			String time = sdf.format(new Date(Long.parseLong(map.get("reserveTime") + "") * 1000));
			tvDateValue.setText(time + "   【共" + map.get("serviceTime") + "分钟】");
		} catch (Exception e) {
		}
		tvPriceValue.setText("￥" + (map.get("price")));
		tvAddrValue.setText(map.get("serviceAddress") + "");
	}

	/**
	 * Returns the header label for a status code and sets the visibility, text, colour and
	 * background of the bottom bar views to match it. It also stores isComment and the parsed
	 * status in the fields read by the click handler.
	 */
	public String initStatus(Context context, Object orderStatus, String isComment, Object remainTime) {
		String result = null;
		this.isComment = isComment;
		// Integer.parseInt throws NumberFormatException for a null or non-numeric status. In that
		// case neither field is updated beyond isComment, and no views are changed.
		int sta = Integer.parseInt(orderStatus + "");
		this.status = sta;
		// The parsed value is discarded. A null or non-numeric remainTime still throws here,
		// before the switch, so the status fields are set but no labels or views change.
		Long.parseLong(remainTime + "");
		// Each handled code sets every view it depends on, because a reused item keeps the
		// visibility left by its previous binding. Codes 2, 4, 7 and 8 show the bottom bar. The
		// other listed codes hide it.
		switch (sta) {
		case 0:// 0已取消
			result = "已取消";
			btRightHandle.setBackgroundResource(com.zennerel.library.R.drawable.bg_f04877_14);
			btRightHandle.setVisibility(View.VISIBLE);
			btRightHandle.setText("再次预约");
			btRightHandle.setTextColor(Color.parseColor("#F04877"));
			imgDel.setVisibility(View.VISIBLE);
			tvPrompt.setVisibility(View.GONE);
			btRightHandle.setVisibility(View.GONE);
			llBottom.setVisibility(View.GONE);
			break;
		case 1:// 1待服务
			result = "待服务";
			imgDel.setVisibility(View.GONE);
			btRightHandle.setVisibility(View.GONE);
			tvPrompt.setVisibility(View.GONE);
			llBottom.setVisibility(View.GONE);
			break;
		case 2:// 2待支付
			result = "待支付";

			btRightHandle.setBackgroundResource(com.zennerel.library.R.drawable.bg_f04877_14);
			btRightHandle.setVisibility(View.VISIBLE);
			btRightHandle.setText("去支付");
			btRightHandle.setTextColor(Color.parseColor("#F04877"));
			imgDel.setVisibility(View.GONE);
			tvPrompt.setVisibility(View.GONE);
			llBottom.setVisibility(View.VISIBLE);
			break;

		case 3:// 3服务中
			result = "服务中";
			btRightHandle.setVisibility(View.GONE);
			tvPrompt.setVisibility(View.GONE);
			imgDel.setVisibility(View.GONE);
			llBottom.setVisibility(View.GONE);
			break;
		case 4:// 4已完成
			result = "已完成";
			btRightHandle.setBackgroundResource(com.zennerel.library.R.drawable.bg_f04877_14);
			btRightHandle.setTextColor(Color.parseColor("#F04877"));
			btRightHandle.setVisibility(View.VISIBLE);
			tvPrompt.setVisibility(View.GONE);
			imgDel.setVisibility(View.GONE);
			llBottom.setVisibility(View.VISIBLE);
			// Only the exact string "1" selects the view-comment label. Any other value, including
			// "null" from a missing key, selects the go-comment label.
			if ("1".equals(isComment)) {
				btRightHandle.setText("查看评论");
			} else {
				btRightHandle.setText("去评论");
			}
			break;
		case 5:// 5支付超时
			result = "支付超时";

			btRightHandle.setBackgroundResource(com.zennerel.library.R.drawable.bg_f04877_14);
			btRightHandle.setVisibility(View.VISIBLE);
			btRightHandle.setText("再次预约");
			btRightHandle.setTextColor(Color.parseColor("#F04877"));
			imgDel.setVisibility(View.GONE);
			tvPrompt.setVisibility(View.GONE);
			btRightHandle.setVisibility(View.GONE);
			llBottom.setVisibility(View.GONE);
			break;
		// Code 6 leaves result null and changes no views. It returns null and keeps the previous
		// binding's bar state.
		case 6:// 不显示状态文字
			break;

		case 7:// 7退款中
			result = "退款中";
			btRightHandle.setBackgroundResource(com.zennerel.library.R.drawable.bg_999999_14);
			btRightHandle.setVisibility(View.VISIBLE);
			btRightHandle.setText("退款详情");
			btRightHandle.setTextColor(Color.parseColor("#999999"));
			imgDel.setVisibility(View.GONE);
			tvPrompt.setVisibility(View.GONE);
			llBottom.setVisibility(View.VISIBLE);
			break;

		case 8:// 8已退款
			result = "已退款";
			btRightHandle.setBackgroundResource(com.zennerel.library.R.drawable.bg_999999_14);
			btRightHandle.setVisibility(View.VISIBLE);
			btRightHandle.setText("退款详情");
			btRightHandle.setTextColor(Color.parseColor("#999999"));
			imgDel.setVisibility(View.GONE);
			tvPrompt.setVisibility(View.GONE);
			llBottom.setVisibility(View.VISIBLE);
			break;

		case 9:// 9超时-待服务
			result = "超时-待服务";
			imgDel.setVisibility(View.GONE);
			btRightHandle.setVisibility(View.GONE);
			tvPrompt.setVisibility(View.GONE);
			llBottom.setVisibility(View.GONE);
			break;

		case 10:// 10改签-待服务
			result = "改签-待服务";
			btRightHandle.setVisibility(View.GONE);
			imgDel.setVisibility(View.GONE);
			tvPrompt.setVisibility(View.GONE);
			llBottom.setVisibility(View.GONE);
			break;

		case 11:// 11冻结
			result = "冻结";
			btRightHandle.setVisibility(View.GONE);
			imgDel.setVisibility(View.GONE);
			tvPrompt.setVisibility(View.GONE);
			llBottom.setVisibility(View.GONE);
			break;
		// Unlisted codes, including negative ones, get this label but leave every action view as
		// the previous binding left it.
		default:// 全部
			result = "全部";
			break;
		}
		// setBackgroundResource can replace a view's padding with the drawable's own padding. So
		// the 15dp horizontal padding is reapplied after every branch, including branches that
		// changed the background.
		btRightHandle.setPadding(PhoneUtil.dip2px(15), 0, PhoneUtil.dip2px(15), 0);
		return result;
	}

	/**
	 * This replaces any earlier listener. Passing null turns off both click callbacks.
	 */
	public void setOnResPonseListener(OnResPonseListener onResPonseListener) {
		this.onResPonseListener = onResPonseListener;
	}

	/**
	 * The callback pair for the card's actions. onLeft fires from the delete icon and onRight from
	 * the action button.
	 */
	public interface OnResPonseListener {
		abstract void onLeft(View v, int status);

		abstract void onRight(View v, int status, String isComment);

	}

}
