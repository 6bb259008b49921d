/*
 * Builds one user-review row entirely in code: an avatar and masked name, a star rating, the
 * review text, a horizontal strip of photos, time and service lines, and an optional divider with
 * a beautician avatar and name. Both constructors call init, which lays out the top part and then
 * calls initPicsView for the rest. Each child gets a fixed id so that RelativeLayout rules can
 * place it below or beside another child. initData then fills the views from a map of review
 * fields, loads images through the shared ImageLoader and reuses one photo adapter across calls.
 */
package com.zennerel.library.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zennerel.library.R;
import com.zennerel.library.adapter.ShowImageAdapter;
import com.zennerel.library.base.MddApplication;
import com.zennerel.library.utils.PhoneUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class CommentByUserItemView extends RelativeLayout {
	protected ImageView img;
	protected ComTextView txtName;
	protected ComTextView txtTime;
	protected ComTextView txtContent;
	/**
	 * Backing list for sAdapter; initData refills it in place so that the adapter created on first
	 * use keeps seeing the current photos.
	 */
	protected List<Map<String, Object>> images;
	protected HorizontalListView hv;
	protected CustomRatingStarList ratScorce;
	/**
	 * Fetched on the first initData call and reused by later calls.
	 */
	protected ImageLoader instance;
	protected ShowImageAdapter sAdapter;

	protected View lineview; // 分割线
	protected ImageView btcImg; // 美容师头像
	protected ComTextView btcTxt; // 美容师昵称

	private ComTextView txtServiceName; // 用户顾客的服务信息

	/**
	 * Formats createtime as year-month-day hour:minute in the device's default time zone.
	 */
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public CommentByUserItemView(Context context) {
		super(context);
		init(context, null);
	}

	public CommentByUserItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);

	}

	public void init(Context context, AttributeSet attrss) {
		setPadding(PhoneUtil.dip2px(12), PhoneUtil.dip2px(10), 0, 0);
		img = new ImageView(context);
		// Ids 1000 to 1010 are referenced by later RIGHT_OF, BELOW and ALIGN_LEFT rules, so
		// changing one means updating every rule that names it.
		img.setId(1000);
		img.setImageResource(R.drawable.icon_empty);
		RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(
				PhoneUtil.dip2px(40), PhoneUtil.dip2px(40));
		addView(img, imgParams);
		txtName = new ComTextView(context);
		txtName.setPadding(0, 0, PhoneUtil.dip2px(10), 0);
		txtName.setGravity(Gravity.CENTER_VERTICAL);
		txtName.setId(1001);
		txtName.setTextColor(Color.parseColor("#333333"));
		txtName.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		RelativeLayout.LayoutParams txtNameParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				PhoneUtil.dip2px(40));
		txtNameParams.setMargins(PhoneUtil.dip2px(10), 0, 0, 0);
		// The rating, content, photo strip and lower rows each align left to the one above, so
		// together they form a column that starts at the name's left edge rather than at the
		// avatar's.
		txtNameParams.addRule(RelativeLayout.RIGHT_OF, 1000); // 指定组件之间的位置
		addView(txtName, txtNameParams);

		ratScorce = new CustomRatingStarList(context, 0);
		ratScorce.setId(1003);
		// Not clickable, so the stars only display the score that initData sets.
		ratScorce.setClickable(false);
		RelativeLayout.LayoutParams ratScorceParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				PhoneUtil.dip2px(20));
		ratScorceParams.addRule(RelativeLayout.ALIGN_LEFT, 1001);
		ratScorceParams.addRule(RelativeLayout.BELOW, 1001);
		addView(ratScorce, ratScorceParams);

		txtContent = new ComTextView(context);
		txtContent.setPadding(0, PhoneUtil.dip2px(6), 0, PhoneUtil.dip2px(8));
		txtContent.setId(1004);
		txtContent.setTextColor(Color.parseColor("#333333"));
		txtContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		RelativeLayout.LayoutParams txtContentParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		txtContentParams.addRule(RelativeLayout.BELOW, 1003);
		txtContentParams.addRule(RelativeLayout.ALIGN_LEFT, 1003);
		addView(txtContent, txtContentParams);
		// initPicsView also creates the images list, so it must have run before initData calls
		// images.clear().
		initPicsView(context);
	}

	public void initPicsView(Context context) {
		images = new ArrayList<Map<String, Object>>();
		hv = new HorizontalListView(context, null);
		hv.setId(1005);
		RelativeLayout.LayoutParams hvParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, PhoneUtil.dip2px1(75));
		hvParams.addRule(RelativeLayout.ALIGN_LEFT, 1003);
		hvParams.addRule(RelativeLayout.BELOW, 1004);
		addView(hv, hvParams);

		txtTime = new ComTextView(context);
		txtTime.setId(1006);
		txtTime.setPadding(0, PhoneUtil.dip2px(8), 0, PhoneUtil.dip2px(8));
		txtTime.setTextColor(Color.parseColor("#999999"));
		txtTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		RelativeLayout.LayoutParams txtTimeParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		txtTimeParams.addRule(RelativeLayout.ALIGN_LEFT, 1005);
		txtTimeParams.addRule(RelativeLayout.BELOW, 1005);
		addView(txtTime, txtTimeParams);

		txtServiceName = new ComTextView(context);
		txtServiceName.setId(1007);
		txtServiceName
				.setPadding(0, PhoneUtil.dip2px(8), 0, PhoneUtil.dip2px(8));
		txtServiceName.setTextColor(Color.parseColor("#999999"));
		txtServiceName
				.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		RelativeLayout.LayoutParams txtServiceNameParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		txtServiceNameParams.addRule(RelativeLayout.ALIGN_LEFT, 1006);
		txtServiceNameParams.addRule(RelativeLayout.BELOW, 1006);
		addView(txtServiceName, txtServiceNameParams);

		lineview = new View(context);
		lineview.setId(1008);

		RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 1);
		viewParams.addRule(RelativeLayout.BELOW, 1007);
		viewParams.addRule(RelativeLayout.ALIGN_LEFT, 1007);
		lineview.setBackgroundColor(Color.parseColor("#e1e1e1"));

		addView(lineview, viewParams);

		btcImg = new ImageView(context);
		btcImg.setId(1009);
		btcImg.setImageResource(R.drawable.icon_empty);
		RelativeLayout.LayoutParams btcImgParams = new RelativeLayout.LayoutParams(
				PhoneUtil.dip2px(40), PhoneUtil.dip2px(40));
		btcImgParams.addRule(RelativeLayout.BELOW, 1008);
		btcImgParams.addRule(RelativeLayout.ALIGN_LEFT, 1008);
		btcImgParams.setMargins(0, PhoneUtil.dip2px(5), 0,
				PhoneUtil.dip2px(10));
		addView(btcImg, btcImgParams);
		btcTxt = new ComTextView(context);
		btcTxt.setId(1010);
		btcTxt.setSingleLine();
		btcTxt.setTextColor(Color.parseColor("#333333"));
		btcTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		RelativeLayout.LayoutParams btcTXTNameParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		btcTXTNameParams.addRule(RelativeLayout.BELOW, 1008);
		btcTXTNameParams.addRule(RelativeLayout.RIGHT_OF, 1009);
		// The top margin lines the beautician name up beside the beautician avatar, which sits
		// below the divider with its own top margin.
		btcTXTNameParams.setMargins(PhoneUtil.dip2px(9),
				PhoneUtil.dip2px(13), 0, 0);
		addView(btcTxt, btcTXTNameParams);

	}

	/**
	 * Most values are read as "" + value, so a missing key becomes the text "null" instead of
	 * throwing. createtime is the exception: it must hold a number of seconds, or parseLong throws
	 * out of this method.
	 */
	public void initData(Context context, Map<String, Object> params) {
		Log.e("评价数据？", "" + params);
		if (instance == null) {
			instance = ImageLoader.getInstance();
		}
		instance.displayImage("" + params.get("headerimg"), img,
				MddApplication
						.getBtcOptions(context, PhoneUtil.dip2px(20)));
		// A missing mobile becomes "null", which has only 4 characters, so it fails the length
		// check below and leaves the name text unchanged.
		String mobile = "" + params.get("mobile"); // 获取手机号
		txtServiceName.setText("服务项目："+"  " + params.get("serviceName"));

		// Replies and entries of type BTC hide the beautician row. Both branches set all three
		// views, so visibility from an earlier call never carries over.
		if (("" + params.get("isReply")).equals("1")
				|| ("" + params.get("type")).equals("BTC")) {
			lineview.setVisibility(View.GONE);
			btcImg.setVisibility(View.GONE);
			btcTxt.setVisibility(View.GONE);
		} else {
			lineview.setVisibility(View.VISIBLE);
			btcImg.setVisibility(View.VISIBLE);
			btcTxt.setVisibility(View.VISIBLE);
			instance.displayImage(
					"" + params.get("beauticianImage"),
					btcImg,
					MddApplication
							.getBtcOptions(context, PhoneUtil.dip2px(20)));
			btcTxt.setText(params.get("beauticianName") + "  美容老师");
		}
		if (mobile != null && mobile.length() >= 8) {
			// Keeps the first 3 characters, inserts four asterisks, then keeps everything from
			// index 8 on, since length - (length - 8) is 8; for example, 12345678901 becomes
			// 123****901.
			String newName = mobile.substring(0, 3)
					+ "****"
					+ mobile.substring(mobile.length() - (mobile.length() - 8),
							mobile.length());
			txtName.setText(newName);
		}

		// createtime is in seconds and is multiplied by 1000 for the millisecond Date constructor.
		txtTime.setText(sdf.format(new Date(Long.parseLong(""
				+ params.get("createtime")) * 1000)));
		txtContent.setText("" + params.get("content"));
		try {
			// avgScore on a 0-100 scale is divided by 20 and floored, so 87 gives 4.35 and then 4
			// stars. An unparseable score is ignored and the previous rating stays.
			double scorce = Double.parseDouble("" + params.get("avgScore")) / 20d; // 满分100改为满分5分
			ratScorce.setRating((int) Math.floor(scorce));
		} catch (Exception e) {
		}
		try {
			Object object = params.get("photolist");
			// Hidden first, so any path that finds no photos leaves the strip hidden.
			hv.setVisibility(View.GONE);
			// Null, empty text and the text "null" all count as no photos.
			if (object != null && !"".equals("" + object)
					&& !"null".equals("" + object)) {
				// The value must be a List; anything else throws a ClassCastException, which the
				// catch below turns into a hidden strip.
				@SuppressWarnings("unchecked")
				// 获取图片信息
				List<Map<String, Object>> image = (List<Map<String, Object>>) object;
				if (image != null && image.size() > 0) {
					hv.setVisibility(View.VISIBLE);
					// Refills the same list the adapter was built over, so later calls only need
					// notifyDataSetChanged and no new adapter.
					images.clear();
					images.addAll(image);
					if (sAdapter == null) {
						sAdapter = new ShowImageAdapter(context, images);
						hv.setAdapter(sAdapter);
						hv.setVisibility(View.VISIBLE);
					} else {
						sAdapter.notifyDataSetChanged();
					}
				}
			} else {
				hv.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			hv.setVisibility(View.GONE);
		}
	}
}
