/*
 * Shows one article. It reads an article id from the launching Intent, builds a scrollable page
 * with title, date, a divider and the body, then requests the article detail over HTTP and fills
 * those views from the response map. The views must exist before the response arrives, so
 * initViewGroup runs before getActielDtl. Both the bar's left button and the Back key leave by
 * opening HomeActivity and finishing this screen.
 */
package com.zennerel.acthome;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.zennerel.home.HomeActivity;
import com.zennerel.html.utils.HtmlUtils;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.CusTomToast;
import com.zennerel.mc.M1_BaseActivity;
import com.zennerel.library.view.BarView;
import com.zennerel.view.ComTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DtlActivity extends M1_BaseActivity{
	private LinearLayout layout;
	private Intent intent;
	private ComTextView tvName;
	private ComTextView tvTime;
	private ComTextView tvContent;
	private int articleId;
	@SuppressLint("SimpleDateFormat") 
	private SimpleDateFormat sdf=new SimpleDateFormat("yyyy.MM.dd");
	/**
	 * Built on the first getActielDtl call and reused afterwards, so article_id keeps the value it
	 * had on that first call.
	 */
	private Map<String, Object> params;
	@SuppressLint("NewApi") 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		barView.initText("美容资讯","");
		intent = this.getIntent();
		// The Intent must carry extras; if the "articleId" key is missing, getInt returns its
		// default of 0.
		articleId=intent.getExtras().getInt("articleId");
		// The views must be in place before the request, because initData writes into tvName,
		// tvTime and tvContent.
		setContentView(initViewGroup());
		getActielDtl();
		barView.setOnLeftClickListener(new BarView.OnLeftClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, HomeActivity.class);
				startActivity(intent);
				DtlActivity.this.finish();
			}
		});
	}
	public View initViewGroup() {
		ScrollView sl = new ScrollView(context);
		@SuppressWarnings("deprecation")
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		sl.setLayoutParams(params);
		layout = new LinearLayout(context);
		layout.setBackgroundColor(Color.WHITE);
		layout.setOrientation(LinearLayout.VERTICAL);
		sl.addView(layout, params);

		// 标题
		tvName = new ComTextView(context);
		tvName.setSingleLine();
		tvName.setEllipsize(TextUtils.TruncateAt.END);
		tvName.setTextColor(Color.parseColor("#333333"));
		tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX,PhoneUtil.px2sp(30));
		LinearLayout.LayoutParams tvNameParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		tvNameParams.setMargins(PhoneUtil.dip2px(12), PhoneUtil.dip2px(10),
				PhoneUtil.dip2px(12), PhoneUtil.dip2px(4));
		layout.addView(tvName, tvNameParams);
		
		// 发布时间
		tvTime = new ComTextView(context);
		tvTime.setTextColor(Color.parseColor("#999999"));
		tvTime.setTextSize(TypedValue.COMPLEX_UNIT_PX,PhoneUtil.px2sp(20));
		LinearLayout.LayoutParams tvTimeParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		tvTimeParams
				.setMargins(PhoneUtil.dip2px(12), 0, PhoneUtil.dip2px(12), PhoneUtil.dip2px(10));
		layout.addView(tvTime, tvTimeParams);

		// 分割线
		View v = new View(context);
		v.setBackgroundColor(Color.parseColor("#E1E1E1"));
		LinearLayout.LayoutParams vParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		vParams.setMargins(PhoneUtil.dip2px(12), 0, PhoneUtil.dip2px(12), 0);
		layout.addView(v, vParams);

		// 文章内容
		tvContent = new ComTextView(context);
		// Adds 5 px to each line's height and scales line height by 1.1.
		tvContent.setLineSpacing(5, 1.1f);
		LinearLayout.LayoutParams tvContentParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tvContentParams.setMargins(PhoneUtil.dip2px(12), 0, PhoneUtil.dip2px(12), 0);
		layout.addView(tvContent, tvContentParams);
		
		return sl;
	}

	@Override
	protected void onDestroy() {
		context = null;
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens HomeActivity and finishes this screen, but the call still falls through to
		// super, so the default Back handling also runs.
		if(keyCode== KeyEvent.KEYCODE_BACK ){
			Intent intent= new Intent(context, HomeActivity.class);
			startActivity(intent);
			DtlActivity.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void getActielDtl(){
		if(params == null){
			params = new HashMap<String, Object>();
			params.put("appcode", AccConstant.APPCODE);
			params.put("article_id", articleId);
			params.put("type", 1);
		}
		HttpUtils http = new HttpUtils();
		http.requestResponseByMap(context, 1, "http://api.example/index.php/v1.4.6/User/articledetail", params, new HttpUtils.ResponseByMapListener() {
			@Override
			public void onResponse(Map<String, Object> resp) {
				// Appending "" turns a missing respCode into the string "null", so these
				// comparisons never throw. Codes other than 1000 and 1003, and any onError call,
				// leave the page unchanged.
				if("1000".equals(resp.get("respCode")+"")){
					initData(resp);
				}else if("1003".equals(resp.get("respCode")+"")){

					// Code 1003 means there is no article; a 1500 ms toast is shown and the views
					// stay empty.
					CusTomToast.showToast(context, "没有数据", 1500);
				}
			}
			@Override
			public void onError(String error) {}
		});
	}
	
	public void initData(Map<String, Object> params){
		
		tvName.setText(params.get("title")+"");
		try{
			// The time field is in seconds and is multiplied by 1000 to get Date's milliseconds,
			// for example "1500000000" becomes 1500000000000. A missing or non-numeric value
			// throws, and the date falls back to the "unknown" label.
			tvTime.setText(sdf.format(new Date(Long.parseLong(params.get("time")+"")*1000)));
		}catch(Exception e){
			tvTime.setText("未知");
		}
		HtmlUtils utils = new HtmlUtils(context);
		// The content field is passed as an HTML string, which HtmlUtils renders into tvContent.
		utils.ShowHtml(tvContent, params.get("content")+"");
	}
	
}
