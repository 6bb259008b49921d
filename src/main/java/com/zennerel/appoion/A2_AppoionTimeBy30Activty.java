/*
 * Lets the user pick an appointment time for a chosen beautician, showing the beautician's avatar,
 * name and rating above a time-picker view. Inputs come from intent extras. When no image URL
 * extra is present, the image and score are read from the "test" preferences instead. A picked
 * slot is accepted only if the service would end by 23:00 that day, and it is then returned as
 * epoch milliseconds in the "time" extra with RESULT_OK.
 */
package com.zennerel.appoion;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zennerel.android.jlfnb.R;
import com.zennerel.library.appo.view.AppoTimeView;
import com.zennerel.library.base.MddApplication;
import com.zennerel.library.entity.AppoiCondition;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.ComTextView;
import com.zennerel.library.view.CusTomToast;
import com.zennerel.library.view.CustomRatingStarList;
import com.zennerel.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 选择美容师预约时间的Activity
 * 
 */
public class A2_AppoionTimeBy30Activty extends A2_BaseAppoionActivity {
	/** activity传递过来的参数 */
	private Intent intent;
	/** 一系列变量 表示所选美容师和预约时间 */
	private int serviceTime;
	private String btcImageurl;
	private double btcScores;
	private String btcName;
	/**
	 * Service duration in minutes; the time check multiplies it by 60*1000 to get milliseconds.
	 */
	private int serviceLength;
	/**
	 * Both ids default to -1 when absent, and are passed to the time view through params.
	 */
	private int bpId;
	private int beauticianId;
	private String checkedTime;
	private int index;
	/** 布局资源 */
	private LinearLayout layout;
	private AppoTimeView view;
	private ImageView imgBtc;
	private ComTextView txtBtcName;
	private CustomRatingStarList ratingBar;
	/** 时间选择view所用的参数 */
	private Map<String, Object> params;
	private ImageLoader instance;
	private AppoiCondition appoi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (params == null) {
			params = new HashMap<String, Object>();
		}
		intent = getIntent();
		serviceTime = intent.getIntExtra("serviceTime", 0);
		btcName = intent.getStringExtra("btcName");
		serviceLength = intent.getIntExtra("serviceLength", 0);
		SharedPreferences sharedPreferences = getSharedPreferences("test", Context.MODE_PRIVATE);
		// Without an image URL extra, the image and score both come from preferences. The stored
		// score is read as a string and parsed with Double.parseDouble, so it must hold decimal
		// text.
		if (intent.getStringExtra("btcImageurl") == null) {
			btcImageurl = sharedPreferences.getString("imgUrl", "");
			btcScores = Double.parseDouble(sharedPreferences.getString(
					"scores", ""));
		} else {
			btcImageurl = intent.getStringExtra("btcImageurl");
			btcScores = intent.getDoubleExtra("btcScores", -1);
		}
		bpId = intent.getIntExtra("bp_id", -1);
		beauticianId = intent.getIntExtra("beautician_id", -1);
		checkedTime = intent.getStringExtra("checked_time");
		index = intent.getIntExtra("index", -1);
		params.put("bp_id", bpId);
		params.put("beautician_id", beauticianId);
		// Order matters: the layout must exist before initView adds to it, and initView creates
		// the views that the three-argument initView fills.
		initGroupView();
		initView();
		initView(btcImageurl, btcName, btcScores);
	}

	/**
	 * 初始化布局
	 */
	public void initGroupView() {
		layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		setContentView(layout, params);
	}

	/**
	 * 初始化显示美容师view
	 */
	public void initView() {
		RelativeLayout rl = new RelativeLayout(context);
		rl.setBackgroundResource(R.drawable.bottom_line_e1e1e1);
		LinearLayout.LayoutParams rlParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(50));
		layout.addView(rl, rlParams);
		// 美容师头像
		imgBtc = new ImageView(context);
		// Fixed ids let the RelativeLayout rules refer to these views: the name is aligned to the
		// top and right of the avatar, and the rating sits below the name.
		imgBtc.setId(2001);
		imgBtc.setImageResource(R.drawable.icon_empty);
		RelativeLayout.LayoutParams imgBtcParams = new RelativeLayout.LayoutParams(
				PhoneUtil.dip2px(40), PhoneUtil.dip2px(40));
		// -1 is RelativeLayout.TRUE, the value used for rules that take no anchor.
		imgBtcParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		imgBtcParams.setMargins(PhoneUtil.dip2px(12), 0, PhoneUtil.dip2px(10),
				0);
		rl.addView(imgBtc, imgBtcParams);
		// 美容师名字
		txtBtcName = new ComTextView(context);
		txtBtcName.setId(2002);
		txtBtcName.setTextColor(Color.parseColor("#333333"));
		txtBtcName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				PhoneUtil.px2sp(24));
		RelativeLayout.LayoutParams txtBtcNameParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		txtBtcNameParams.addRule(RelativeLayout.ALIGN_TOP, imgBtc.getId());
		txtBtcNameParams.addRule(RelativeLayout.RIGHT_OF, imgBtc.getId());
		rl.addView(txtBtcName, txtBtcNameParams);
		// 美容师评分
		ratingBar = new CustomRatingStarList(context);
		ratingBar.setId(2003);
		ratingBar.setTag("");
		RelativeLayout.LayoutParams ratingBarParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, PhoneUtil.dip2px(20));
		ratingBarParams.addRule(RelativeLayout.BELOW, txtBtcName.getId());
		ratingBarParams.addRule(RelativeLayout.RIGHT_OF, imgBtc.getId());
		ratingBarParams.setMargins(0, PhoneUtil.dip2px(8), 0, 0);
		rl.addView(ratingBar, ratingBarParams);
		// 时间选择view
		view = new AppoTimeView(context);
		view.setServiceTime(serviceTime);
		view.setBackgroundColor(Color.parseColor("#F0F0F4"));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// 时间选择监听事件
		view.setOnCheckTimeLinstener(new AppoTimeView.OnCheckTimeLinstener() {
			@Override
			public void CheckTimeLinstener(String data, String time, int index) {
				// 服务结束时间不能晚于当天23:00
				if (Utils
						.getTimestr2long(data + " " + time)
						+ serviceLength * 60 * 1000 <= Utils
							.getTimestr2long(data + " " + "23:00")) {
					intent.putExtra("time", Utils.getTimestr2long(data + " "
							+ time));
					setResult(RESULT_OK, intent);
					finish();
				} else {
					CusTomToast.showOneToast(context,"\u8d85\u8fc7\u670d\u52a1\u65f6\u957f\u4e0d\u53ef\u9884\u7ea6");
				}

			}
		});
		layout.addView(view, params);
		// Sets up the picker after it is added, passing bp_id and beautician_id along with the
		// previously checked time and index from the intent.
		view.setParams(this.params, checkedTime, index);
	}

	/**
	 * 初始化美容师信息
	 * 
	 * @param imgUrl
	 *            美容师头像
	 * @param btcName
	 *            美容师姓名
	 * @param score
	 *            美容师评分
	 */
	public void initView(String imgUrl, String btcName, double score) {
		if (instance == null) {
			instance = ImageLoader.getInstance();
		}
		instance.displayImage(imgUrl, imgBtc,
				MddApplication.getBtcOptions(context, 20));
		txtBtcName.setText(btcName);
		// The score is divided by 20 for the star rating, so a score of 90 shows 4.5 stars.
		ratingBar.setRating((float) score / 20);
	}

}
