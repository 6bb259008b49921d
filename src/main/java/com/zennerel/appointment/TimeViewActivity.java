/*
 * Shows a full-width sheet anchored to the bottom of the screen for booking with one beautician: a
 * row of day buttons above a fragment that lists times for the chosen day. The caller passes ids,
 * a name, a day count and an optional start timestamp through the intent. onCreate reads them and
 * fills the static dates list with one Date per day. It then builds the fragment for the first
 * date and one radio button per date. Checking a button asks that same fragment to reload for the
 * button's date as a yyyy-MM-dd string.
 */
package com.zennerel.appointment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.format.Time;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zennerel.android.jlfnb.R;
import com.zennerel.library.utils.PhoneUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimeViewActivity extends FragmentActivity implements View.OnClickListener {
	private FrameLayout fm;
	private List<RadioButton> dayList = new ArrayList<RadioButton>();
	private TextView name;
	private ImageView cancel;
	private RadioGroup RGDay;
	private String bp_id,beautician_id,beaName;
	private int mDay;
	private String mNowTime;//时间戳（秒），可能为null
	/**
	 * sdf formats button labels as weekday, a line break, then month/day; sdf1 gives the
	 * yyyy-MM-dd string handed to the fragment.
	 */
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdf=new SimpleDateFormat("EE\nMM/dd");
	private SimpleDateFormat sdf1=new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Static, so this list is shared by every instance of the activity and every caller of
     * getWeekOfDate; each call to getWeekOfDate clears and refills it.
     */
    private static  List<Date> dates = new ArrayList<Date>();  
    /**
     * Starts with request code 1, so the caller receives the result in its onActivityResult. mDay
     * travels as a string and must parse as an integer in initData.
     */
    public static void start(Activity context,String bp_id,String beautician_id,String beaName,String mDay,String mNowTime){
    	context.startActivityForResult(new Intent(context, TimeViewActivity.class).putExtra("bp_id",bp_id).putExtra("beautician_id",beautician_id)
    			.putExtra("beaName",beaName).putExtra("mDay",mDay).putExtra("mNowTime",mNowTime),1);
    }
    private void initData(){
    	bp_id = getIntent().getStringExtra("bp_id");
    	beautician_id = getIntent().getStringExtra("beautician_id");
    	beaName = getIntent().getStringExtra("beaName");
    	// Throws NumberFormatException if the mDay extra is missing or not a number.
    	mDay = Integer.parseInt(getIntent().getStringExtra("mDay"));
    	mNowTime = getIntent().getStringExtra("mNowTime");
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_time_view);
		initData();
		WindowManager m = getWindowManager();  
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高  
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值  
        p.width = (int) (d.getWidth() * 1.0);  //宽度设置为屏幕宽度
        p.alpha = 1.0f;  //设置本身透明度  
        p.dimAmount = 0.0f;      //设置黑暗度  
        getWindow().setAttributes(p);     //设置生效  
        // Anchors the window to the bottom edge, so together with the full width it sits like a
        // sheet.
        getWindow().setGravity(Gravity.BOTTOM);
		// A day count of 0 falls back to seven days. A null start falls back to now, divided from
		// milliseconds to seconds because getNextDay multiplies by 1000. Example: mDay 0 and
		// mNowTime null gives seven dates starting today.
		if (mDay==0) {
			getWeekOfDate(7,mNowTime==null?new Date().getTime()/1000+"":mNowTime);
		}else {
			if (mNowTime==null&&mDay!=0) {
				getWeekOfDate(mDay,new Date().getTime()/1000+"");
			}else if (mDay==0&&mNowTime==null) {
				getWeekOfDate(7,new Date().getTime()+"");
			}else {
				getWeekOfDate(mDay,mNowTime);
			}
		}
		
		// Has to run after dates is filled, since it creates the fragment from dates.get(0).
		initView();
		for(int i=0;i<dates.size();i++){
			RadioButton rb= (RadioButton) LayoutInflater.from(this).inflate(R.layout.appom_rg_button, null);
			// More than seven days gets 45dp buttons instead of 42dp.
			if (mDay>7) {
				rb.setWidth(PhoneUtil.dip2px(45));
			}else {
				rb.setWidth(PhoneUtil.dip2px(42));
			}
			// The 1000 offset is subtracted again in the checked-change listener to index into
			// dates.
			rb.setId(i+1000);
			// A 1dp-wide grey view with margins, placed between buttons as a divider.
			TextView time  = new TextView(this);
			RadioGroup.LayoutParams  ctrLayoutParams = new  RadioGroup.LayoutParams(PhoneUtil.dip2px(1),RadioGroup.LayoutParams.MATCH_PARENT);
        	ctrLayoutParams .setMargins(PhoneUtil.dip2px(4), PhoneUtil.dip2px(5), PhoneUtil.dip2px(5), PhoneUtil.dip2px(4));
        	time.setBackgroundColor(Color.parseColor("#e1e1e1"));
        	time.setLayoutParams(ctrLayoutParams);
        	// When the first date is today, the first three buttons read today, tomorrow and the
        	// day after; all other buttons use sdf. The first button is checked before the
        	// listener is attached, so no reload is requested for it.
        	if (isSameDay(new Date().getTime(),dates.get(0).getTime())) {
				if (i==0) {
					rb.setText("今天\n"+new SimpleDateFormat("MM/dd").format(dates.get(i)));
					rb.setChecked(true);
				}else if (i==1) {
					rb.setText("明天\n"+new SimpleDateFormat("MM/dd").format(dates.get(i)));
				}else if (i==2) {
					rb.setText("后天\n"+new SimpleDateFormat("MM/dd").format(dates.get(i)));
				}else {
					rb.setText(sdf.format(dates.get(i)));
				}
			}else {
				if (i==0) {
					rb.setChecked(true);
				}
				rb.setText(sdf.format(dates.get(i)));
			}
			RGDay.addView(rb);
			// No divider follows the last button.
			if (i!=(dates.size()-1)) {
				RGDay.addView(time);   
			}
		}
		RGDay.setOnCheckedChangeListener(new  RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Example: checkedId 1002 gives index 2; the fragment gets that date with the same
				// day count and start time.
				fa.updata(sdf1.format(dates.get(checkedId-1000)),mDay,mNowTime);
			}
		});
	}
	/**
	 * Needs dates to be filled already. Sets the time area to at least 40% of the screen height
	 * and adds the fragment for the first date.
	 */
	private void initView() {
		name = (TextView) findViewById(R.id.name);
		name.setText("预约美容师:"+beaName);
		cancel= (ImageView) findViewById(R.id.cancel);
		cancel.setOnClickListener(this);
		RGDay = (RadioGroup) findViewById(R.id.RGDay);
		fm = (FrameLayout) findViewById(R.id.fm_time);
		fm.setMinimumHeight((int)(getWindowManager().getDefaultDisplay().getHeight()*0.4));
 		fa = DayTimeFragment.newInstance(sdf1.format(dates.get(0)),bp_id,beautician_id,null,mDay,mNowTime);
		FragmentTransaction fm1 = getSupportFragmentManager().beginTransaction();
		fm1.add(R.id.fm_time, fa);
		fm1.commit();
	}
	/**
	 * Kept so the day listener updates the same fragment instance instead of replacing it.
	 */
	DayTimeFragment fa;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cancel:
				finish();
				break;
			default:
				break;
		}

	}
	 /**
	  * Fills the shared list with mDay consecutive days from mNowTime and returns that same list.
	  * Example: mDay 3 gives the start, start plus one day and start plus two days; 0 or less
	  * leaves it empty.
	  */
	 public static List<Date> getWeekOfDate(int mDay,String mNowTime) {  
	        dates.clear();
	        int j = mDay;  
	        for (int i = 0; i < j; i++) {  
	            Date day=getNextDay(mNowTime,i);
	            dates.add(day);  
	        }  
	        return dates;  
	    }  
	    /**
	     * mNowTime is epoch seconds as text, scaled to milliseconds. Days are added by calendar
	     * day, so Calendar handles month and year rollover. Non-numeric text throws
	     * NumberFormatException.
	     */
	    public static Date getNextDay(String mNowTime,int index) { 
	        Calendar calendar = Calendar.getInstance();  
	        calendar.setTimeInMillis(Long.parseLong(mNowTime)*1000);
	        calendar.add(Calendar.DAY_OF_MONTH,index);//在该时间上加index天
	        Date date = calendar.getTime();  
	        return date;  
	    }  
		/**
		 * Compares only year, month and day of two millisecond times in the device's default time
		 * zone, ignoring the time of day.
		 */
		public static boolean isSameDay(long time1, long time2) {
			Time t = new Time();
			t.set(time1);
			int thenYear = t.year;
			int thenMonth = t.month;
			int thenMonthDay = t.monthDay;

			t.set(time2);
			return (thenYear == t.year && thenMonth == t.month && thenMonthDay == t.monthDay);
		}
}
