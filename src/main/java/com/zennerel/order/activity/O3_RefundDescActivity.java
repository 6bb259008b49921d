/*
 * Shows the refund explanation article in a scroll view that holds a single-line title, a thin
 * divider and an HTML-rendered body. onCreate builds the views before requesting the article, so
 * tvName and tvContent exist when the response's title and content are written into them. Only
 * respCode 1000 fills the page. A network error, or a reply that does not parse, shows a short
 * toast.
 */
package com.zennerel.order.activity;

import android.annotation.SuppressLint;
import android.content.Context;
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

import com.zennerel.html.utils.HtmlUtils;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.CusTomToast;
import com.zennerel.rq.activity.O2_BaseActivity;
import com.zennerel.utils.JsonUtils;
import com.zennerel.view.ComTextView;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @ClassName: O3_RefundDescActivity    
 * @Description: 退款说明
 *
 */
public class O3_RefundDescActivity extends O2_BaseActivity{

	private LinearLayout layout;			//主布局
	private ComTextView tvName;				//名称	
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
	private ComTextView tvContent;			//内容
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Builds a thread policy that permits all operations and applies it to the current thread,
		// so StrictMode flags nothing on this thread.
		StrictMode.ThreadPolicy policy=new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		/** 初始化标题 **/
		barView.initText("退款说明", "");
		// The view tree must be set before getActielDtl runs, because its response writes into
		// tvName and tvContent.
		setContentView(initViewGroup());
		getActielDtl();
	}
	
	/** create the ViewGroup **/
	public View initViewGroup(){
		/** scrollView **/
		ScrollView sl = new ScrollView(context);
		sl.setBackgroundColor(Color.WHITE);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		sl.setLayoutParams(params);
		/** create layout **/
		layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		// The linear layout is the scroll view's single child, since a ScrollView holds only one.
		sl.addView(layout,params);
		/** title of content **/
		tvName = new ComTextView(context);
		tvName.setSingleLine();
		// Long titles are cut to one line and end with an ellipsis.
		tvName.setEllipsize(TextUtils.TruncateAt.END);
		tvName.setTextColor(Color.parseColor("#333333"));
		tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(30));
		LinearLayout.LayoutParams tvNameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		tvNameParams.setMargins(PhoneUtil.dip2px(12), PhoneUtil.dip2px(10), PhoneUtil.dip2px(12), PhoneUtil.dip2px(4));
		layout.addView(tvName,tvNameParams);
		
		/** 线条 **/
		View v = new View(context);
		v.setBackgroundColor(Color.parseColor("#E1E1E1"));
		// The height of 1 is in pixels, giving a one-pixel divider inset 12 dp on each side.
		LinearLayout.LayoutParams vParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1);
		vParams.setMargins(PhoneUtil.dip2px(12), 0, PhoneUtil.dip2px(12), 0);
		layout.addView(v,vParams);
		
		/** 内容 **/
		tvContent = new ComTextView(context);
		// Adds 5 px of extra spacing and scales line height by 1.1.
		tvContent.setLineSpacing(5, (float) 1.1);
		LinearLayout.LayoutParams tvContentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		tvContentParams.setMargins(PhoneUtil.dip2px(12), 0, PhoneUtil.dip2px(12), 0);
		layout.addView(tvContent,tvContentParams);
		
		return sl;
	}
	
	@Override
	protected void onDestroy() {
		// Clears the context field before the base class tears down.
		context = null;
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, and the key event still passes to the base handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	/** 获取退款说明内容 **/
	public void getActielDtl() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("appcode", AccConstant.APPCODE);
		// The fixed type 4 is sent along with the app code; the reply's title and content fields
		// fill the page.
		params.put("type", 4);
		HttpUtils http = new HttpUtils();
		http.request(context, 1, "http://api.example/index.php/v1.4.6/Sysarticle/syscontent", params,
				new HttpUtils.ResponseListener() {
					@SuppressLint("CommitPrefEdits")
					@Override
					public void onResponse(String response) {
						if (null != response && !"".equals(response)) {
							Map<String, Object> resp = JsonUtils.parseJSON2Map(response);
							if (null != resp) {
								// respCode is compared as text; 1003 is matched but takes no
								// action, and any other code also leaves the page blank.
								if ("1000".equals(resp.get("respCode") + "")) {
									initData(resp);
								} else if ("1003".equals(resp.get("respCode") + "")){
									
								}
							} else {
								// A reply that parses to no map is treated like a network failure.
								CusTomToast.showToast(context,"网络错误！请检查网络", 1000);
							}
						}
					}
				}, new HttpUtils.ResponseErrorListener() {

					@Override
					public void onErrorResponse(String error) {
						CusTomToast.showToast(context,"网络错误！请检查网络", 1000);
					}
				});
		
	}
	/** 显示标题和内容 **/
	@SuppressWarnings("deprecation")
	public void initData(Map<String, Object> params){
		// Concatenation turns a missing title into the text "null".
		tvName.setText(params.get("title")+"");
		HtmlUtils utils = new HtmlUtils(context);
		// HtmlUtils renders the content string as HTML into tvContent.
		utils.ShowHtml(tvContent, params.get("content")+"");
		
	}

}
