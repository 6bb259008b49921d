/*
 * Shows a scrollable agreement page: a fixed heading block built once in onCreate, then body text
 * fetched from the server on each resume and rendered from HTML. The ScrollView and its vertical
 * layout must exist before initTopView adds to them, and the network callback feeds
 * initContentView, which appends the body view below the heading the first time and afterwards
 * only replaces its text.
 */
package com.zennerel.mc;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.CusTomToast;
import com.zennerel.view.ComTextView;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("deprecation")
public class M2_ServiceAgreementActivity extends M1_BaseActivity{
	/**
	 * Vertical container inside the scroll view; every other view on this page is added to it, so
	 * it must be created before initTopView or initContentView run.
	 */
	private LinearLayout layout;
	/**
	 * Body text view, created on the first successful response and reused afterwards.
	 */
	private ComTextView tvContent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		barView.initText("服务协议", "");
		initViewGroup();
		initTopView();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching here rather than in onCreate repeats the request on every return to the page;
		// reusing tvContent keeps the body from being added twice.
		getAgreeContent();
	}

	private void initViewGroup() {
		ScrollView sl = new ScrollView(context);
		sl.setBackgroundColor(Color.parseColor("#F0F0F4"));
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		// A ScrollView holds only one direct child, so all content goes through the single
		// LinearLayout added below.
		setContentView(sl,params);

		layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		sl.addView(layout,params);
	}
	
	public void initTopView(){
		ComTextView tvTitle = new ComTextView(context);
		tvTitle.setText("悦颜坊");
		tvTitle.setTextColor(Color.parseColor("#F04877"));
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(46));
		LinearLayout.LayoutParams param_LL = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param_LL.setMargins(0, PhoneUtil.dip2px(10), 0, 0);
		layout.addView(tvTitle,param_LL);

		LinearLayout llTag = new LinearLayout(context);
		llTag.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams param_LL2 = new LinearLayout.LayoutParams(PhoneUtil.dip2px1(280), LayoutParams.WRAP_CONTENT);
		param_LL2.setMargins(0, PhoneUtil.dip2px(4), 0, PhoneUtil.dip2px(20));
		layout.addView(llTag,param_LL2);
		
		// Zero width, weight 1 and a height of 1 px make the two grey views split the row's
		// leftover width equally, drawing a thin rule on each side of the tag text; for example,
		// 400 px left after the text and its margins gives each rule 200 px. Both views share this
		// one params object.
		LinearLayout.LayoutParams param_LL4 = new LinearLayout.LayoutParams(0, 1, 1);
		View left = new View(context);
		left.setBackgroundColor(Color.parseColor("#E1E1E1"));
		llTag.addView(left,param_LL4);
		
		ComTextView tvTag = new ComTextView(context);
		tvTag.setText("就近美容第一家");
		tvTag.setTextColor(Color.parseColor("#999999"));
		tvTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(20));
		LinearLayout.LayoutParams param_LL3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param_LL3.setMargins(PhoneUtil.dip2px(5), 0, PhoneUtil.dip2px(5), 0);
		llTag.addView(tvTag,param_LL3);
		
		View right = new View(context);
		right.setBackgroundColor(Color.parseColor("#E1E1E1"));
		llTag.addView(right,param_LL4);
	}
	
	@SuppressWarnings("deprecation")
	public void initContentView(Spanned def){
		if(tvContent == null){
			tvContent = new ComTextView(context);
			tvContent.setLineSpacing(5,1.1f);
			tvContent.setPadding(PhoneUtil.dip2px(12), 0, PhoneUtil.dip2px(12), 0);
			tvContent.setTextColor(Color.parseColor("#333333"));
			tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layout.addView(tvContent,param);
		}
		// A null argument shows empty text instead of passing null to setText.
		tvContent.setText((def==null?"":def));
	}
	
	public void getAgreeContent(){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("appcode", AccConstant.APPCODE);
		params.put("uid", AccConstant.getUserId(context));
		params.put("type", 2);
		HttpUtils http = new HttpUtils();
		http.requestResponseByMap(1, 
				"http://android.app.example/index.php/v1.4.6/beautyparlor/barticle", 
				params, 
				new HttpUtils.ResponseByMapListener() {
					
					@Override
					public void onResponse(Map<String, Object> resp) {
						// Prefixing an empty string turns both a numeric 1000 and the string
						// "1000" into the same text, so either form matches; any other code is
						// dropped without a message.
						if("1000".equals(""+resp.get("respCode"))){
							initContentView(Html.fromHtml(""+resp.get("content")));
						}
					}
					
					@Override
					public void onError(String error) {
						// On failure only a toast appears; body text from an earlier load stays on
						// screen.
						CusTomToast.showToast(context, "网络错误！请检查网络", 0);
					}
				});
	}
}
