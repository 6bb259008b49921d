/*
 * Shows a full-window day-and-time picker for one beautician, opened by starActivity with request
 * code 3 and reading its settings back from the launching Intent. onCreate first reads the extras,
 * fills in defaults for the day count and the start time (epoch seconds), and fills the static
 * dates list. Only then does initView build the header and the DayTimeFragment, since it reads the
 * first date. Afterwards it adds one radio button per date. Picking a button sends that date,
 * formatted as yyyy-MM-dd, to the fragment. getDate can overwrite mDay and mNowTime from a server
 * reply.
 */
package com.zennerel.appointment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.zennerel.android.jlfnb.R;
import com.zennerel.appointment.adapter.TimeBean.TimeItemBean;
import com.zennerel.library.base.MddApplication;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.utils.JsonUtils;
import com.zennerel.library.utils.PhoneUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuickAppiontmentTimeActivity extends FragmentActivity implements
		OnClickListener {
	private LinearLayout back ,lin_star;
	private TextView sure,tv_name;
	private ImageView ic_avar;
	DayTimeFragment fa;
	private List<RadioButton> dayList = new ArrayList<RadioButton>();
	private Context context;
	private String beautician_id,bp_id,beaName;
	private RadioGroup RGDay;
	private int mDay;
	private String mNowTime,btcImageurl;
	private double scores;
	private ImageLoader imageLoader;
	/**
	 * Shared by every instance; index i holds the start date plus i days and matches the radio
	 * button whose id is 1000 + i.
	 */
	private static List<Date> dates = new ArrayList<Date>();
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdf = new SimpleDateFormat("EE\nMM/dd");
	/**
	 * Date form that the fragment receives, for both the first day and each later selection.
	 */
	private SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
	private ArrayList<TimeItemBean> secletTimeList = new ArrayList<TimeItemBean>();
	
	/**
	 * The day count travels as a String, and initData parses it as an int. nowTime is epoch
	 * seconds as a String.
	 */
	public static void starActivity(Activity from,String bp_id,String beautician_id,String beaName,double scores,String btcImageurl,ArrayList<TimeItemBean> secletTimeList,String day, String nowTime) {
		from.startActivityForResult(new Intent(from, QuickAppiontmentTimeActivity.class)
		.putExtra("bp_id", bp_id).putExtra("beautician_id", beautician_id).putExtra("beaName", beaName)
		.putExtra("scores", scores).putExtra("btcImageurl", btcImageurl)
		.putExtra("secletTimeList", secletTimeList).putExtra("day", day).putExtra("nowTime", nowTime),
				3);
	}
	
	private void initData() {
		bp_id = getIntent().getStringExtra("bp_id");
		beautician_id = getIntent().getStringExtra("beautician_id");
		beaName = getIntent().getStringExtra("beaName");
		btcImageurl = getIntent().getStringExtra("btcImageurl");
		// Falls back to -1 when no score was passed, which gives no stars in initView.
		scores = getIntent().getDoubleExtra("scores", -1);
		secletTimeList = (ArrayList<TimeItemBean>) getIntent().getSerializableExtra("secletTimeList");
		// The day extra must be a decimal integer string, because parseInt throws on null or
		// non-numeric text.
		mDay= Integer.parseInt(getIntent().getStringExtra("day"));
		mNowTime = getIntent().getStringExtra("nowTime");
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_quick_apponintment_time);
		
		WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes();
        // Stretches the window to the full display size and removes the dim behind it.
        p.height = (int) (d.getHeight() * 1.0);
        p.width = (int) (d.getWidth() * 1.0);
        p.alpha = 1.0f;
        p.dimAmount = 0.0f;

        getWindow().setAttributes(p);
		
		initData();
		// A day count of 0 becomes 7 and a null start time becomes now in seconds. For example,
		// day "0" with no nowTime gives seven days from today. Every branch then fills dates.
		if(mDay==0&&mNowTime!=null){
			mDay = 7;
			getWeekOfDate(mDay, mNowTime);
		}else if(mNowTime==null&&mDay!=0){
			// Dividing by 1000 turns milliseconds into the seconds that getNextDay multiplies
			// back.
			mNowTime = (new Date().getTime()/1000L)+"";
			getWeekOfDate(mDay, mNowTime);
		}else if (mDay==0&&mNowTime==null) {
			mDay = 7;
			mNowTime = (new Date().getTime()/1000L)+"";
			getWeekOfDate(mDay, mNowTime);
		}else {
			getWeekOfDate(mDay, mNowTime);
		}
		// Must follow getWeekOfDate, because initView reads dates.get(0) to create the fragment.
		initView();
		for (int i = 0; i < mDay; i++) {
			RadioButton rb = (RadioButton) LayoutInflater.from(this).inflate(
					R.layout.appom_rg_button, null);
			// The 1000 offset lets the listener map an id back to a date index, so id 1002 becomes
			// dates.get(2).
			rb.setId(1000 + i);
			if(mDay>7){
				rb.setWidth(PhoneUtil.dip2px(45f));
			}else {
				rb.setWidth(PhoneUtil.dip2px(42f));
			}
			// A 1dp-wide grey divider. It is added after every button except the last.
			TextView tv = new TextView(this);
			RadioGroup.LayoutParams tvParams = new RadioGroup.LayoutParams(
					PhoneUtil.dip2px(1f), RadioGroup.LayoutParams.MATCH_PARENT);
			tvParams.setMargins(PhoneUtil.dip2px(4f),PhoneUtil.dip2px(5f),PhoneUtil.dip2px(5f), PhoneUtil.dip2px(4f));
			tv.setBackgroundColor(Color.parseColor("#e1e1e1"));
			tv.setLayoutParams(tvParams);
			// When the start time is today, the first three buttons get relative-day labels and
			// the rest get the weekday format.
			if(TimeViewActivity.isSameDay(new Date().getTime(), (Long.parseLong(mNowTime)*1000L))){
				if(i==0){
					rb.setText("今天"+"\n"+new SimpleDateFormat("MM/dd").format(dates.get(i)));
					// The first button starts checked. The listener is attached after the loop, so
					// this initial check sends nothing to the fragment, which already got
					// dates.get(0).
					rb.setChecked(true);
				}else if (i==1) {
					rb.setText("明天"+"\n"+new SimpleDateFormat("MM/dd").format(dates.get(i)));
				}else if (i==2) {
					rb.setText("后天"+"\n"+new SimpleDateFormat("MM/dd").format(dates.get(i)));
				}else {
					rb.setText(sdf.format(dates.get(i)));
				}
			}else {
				if(i==0){
					rb.setChecked(true);
				}
				rb.setText(sdf.format(dates.get(i)));
			}
			RGDay.addView(rb);
			if(!(i==mDay-1)){
				RGDay.addView(tv);
			}
			
		}
		RGDay.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Turns the checked id back into a dates index and refreshes the fragment with
				// that date.
				fa.updata(sdf1.format(dates.get(checkedId - 1000)), mDay,mNowTime);
			}
		});
		
	}

	private void initView() {
		context = this;
		back = (LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		ic_avar = (ImageView) findViewById(R.id.ic_avar);
		tv_name = (TextView) findViewById(com.zennerel.library.R.id.tv_name);
		lin_star = (LinearLayout) findViewById(R.id.lin_star);
		RGDay = (RadioGroup) findViewById(R.id.RGDay);
		
		imageLoader = ImageLoader.getInstance();
		tv_name.setText(beaName);
		imageLoader.displayImage(btcImageurl, ic_avar,
				MddApplication.getBtcOptions(this, PhoneUtil.dip2px(30f)));
		
		// Each 20 points is one full star, and any remainder adds one half star. For example, a
		// score of 75 gives 3 full stars, and because 75 % 20 = 15, one half star.
		int startNum = (int)scores /20;
		boolean hasHalf = scores % 20 > 0;
		for (int i = 0; i < startNum; i++) {
			ImageView Ivstart = new ImageView(this);
			Ivstart.setImageResource(com.zennerel.library.R.drawable.star_beautician_full);
			lin_star.addView(Ivstart);
		}
		if (hasHalf) {
			ImageView iv = new ImageView(this);
			iv.setImageResource(com.zennerel.library.R.drawable.star_beautician_half);
			lin_star.addView(iv);
		}
		// Loaded into the fm_time container, starting on the first date in the list.
		fa = DayTimeFragment.newInstance(sdf1.format(dates.get(0)), bp_id, beautician_id,
				secletTimeList,mDay,mNowTime);
		FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
		fm.add(R.id.fm_time, fa);
		fm.commit();
	}

	/**
	 * Returns the shared static list itself, so later calls overwrite what earlier callers hold.
	 */
	public static List<Date> getWeekOfDate(int num, String mNowTime) {
		// dates is static, so drop the days left over from an earlier launch
		dates.clear();
		for (int i = 0; i < num; i++) {
			dates.add(getNextDay(mNowTime, i));
		}
		return dates;
	}

	/**
	 * Converts the seconds string to milliseconds and adds i calendar days, keeping the time of
	 * day. Long.parseLong throws on non-numeric text.
	 */
	public static Date getNextDay( String nowDateStr,int i) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(Long.parseLong(nowDateStr)*1000L);
		c.add(Calendar.DATE, i);
		return c.getTime();
	}

	@Override
	public void onClick(View v) {
		// Only the back view has an action: it closes the picker.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}

	
	/***************
	 * 获取预约最大时间
	 *************************/
	private Map<String, Object> initParams() {
		// Holds the app code plus the two ids that identify the beautician and the store.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("appcode", AccConstant.APPCODE);
		params.put("beautician_id", beautician_id);
		params.put("bp_id", bp_id);
		return params;
	}

	/**
	 * Writes appcode into the given map again before sending it.
	 */
	public void getDate(Map<String, Object> params) {
		params.put("appcode", AccConstant.APPCODE);
		String url = "http://android.booking.example/index.php/v1.4.6/Reserve/booktime";
		HttpUtils http = new HttpUtils();
		http.request(context, 1, url, params,
				new HttpUtils.ResponseListener() {
					@SuppressLint("CommitPrefEdits")
					@Override
					public void onResponse(String response) {
						// A reply that cannot be parsed gives null, and nothing changes.
						Map<String, Object> data = JsonUtils.parseJSON2Map(response);
						if (data != null) {
							if ("1000".equals("" + data.get("respCode"))) {
								// Only respCode "1000" updates the start time and day count. The
								// buttons already built are not rebuilt here.
								mNowTime = data.get("nowTime")+"";
								mDay = Integer.valueOf(data.get("day")+"") ;
							} else if ("1003".equals("" + data.get("respCode"))) {
								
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
	 * Results from activities started here are not handled.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
}
