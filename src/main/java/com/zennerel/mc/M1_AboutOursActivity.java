/*
 * Builds the About Us page in code and fills its text from the server each time the screen
 * resumes. onCreate sets the title and creates a white over-scrolling container that holds a
 * centered vertical column. initTopView then adds a logo and a tagline set between two thin grey
 * lines. getAgreeContent requests the article, which has type 3, and on response code 1000 it
 * hands the content to initContentView. That method creates the text view only once and afterwards
 * just replaces its text, so repeated resumes don't stack new views.
 */
package com.zennerel.mc;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zennerel.library.R;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.OverScrollView;
import com.zennerel.view.ComTextView;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：关于我们
 */
public class M1_AboutOursActivity extends M1_BaseActivity {
	/**
	 * Vertical column inside the scroll view; every view on the page is added here.
	 */
	private LinearLayout layout;
	/**
	 * Request map built on the first fetch and reused by every later resume.
	 */
	private Map<String, Object> params;
	/**
	 * Created lazily by the first successful response and then only refilled.
	 */
	private ComTextView tvContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		barView.initText("关于我们", "");
		// Must run before initTopView and any fetch, because both add children to layout.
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
		
		// Fetching here rather than in onCreate reloads the text every time the page comes back to
		// the foreground.
		getAgreeContent();
	}

	private void initViewGroup() {
		OverScrollView scrollView = new OverScrollView(context);
		scrollView.setBackgroundColor(Color.WHITE);
		// One params object serves both the scroll view and the column, so the column fills the
		// width and wraps its height.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setContentView(scrollView, params);

		layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		scrollView.addView(layout, params);
	}

	public void initTopView() {
		ImageView imgLogo = new ImageView(context);
		imgLogo.setImageResource(R.drawable.jy_logo);
		LinearLayout.LayoutParams imgLogoParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		imgLogoParams.setMargins(0, PhoneUtil.dip2px(20), 0, 0);
		layout.addView(imgLogo, imgLogoParams);

		LinearLayout llTag = new LinearLayout(context);
		llTag.setGravity(Gravity.CENTER_VERTICAL);
		// Fixed-width row, so the two lines take whatever width the tagline leaves over.
		LinearLayout.LayoutParams llTagParams = new LinearLayout.LayoutParams(PhoneUtil.dip2px1(280), LinearLayout.LayoutParams.WRAP_CONTENT);
		llTagParams.setMargins(0, PhoneUtil.dip2px(4), 0, PhoneUtil.dip2px(20));
		layout.addView(llTag, llTagParams);

		// Width 0, height 1px and weight 1: both lines share the leftover width equally, which
		// keeps the tagline centered.
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(0, 1, 1);

		View left = new View(context);
		left.setBackgroundColor(Color.parseColor("#E1E1E1"));
		llTag.addView(left, lineParams);

		ComTextView tvTag = new ComTextView(context);
		tvTag.setText("全国直营美容连锁机构");
		tvTag.setTextColor(Color.parseColor("#999999"));
		tvTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(20));
		LinearLayout.LayoutParams tvTagParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tvTagParams.setMargins(PhoneUtil.dip2px(5), 0, PhoneUtil.dip2px(5), 0);
		llTag.addView(tvTag, tvTagParams);

		View right = new View(context);
		right.setBackgroundColor(Color.parseColor("#E1E1E1"));
		llTag.addView(right, lineParams);
	}
	
	@SuppressWarnings("deprecation")
	public void initContentView(String content){
		// The first call adds the view below the tagline; later calls skip this block so there is
		// only ever one content view.
		if(tvContent==null){
			tvContent = new ComTextView(context);
			tvContent.setLineSpacing(5, 1.1f);
			tvContent.setPadding(PhoneUtil.dip2px(12), 0, PhoneUtil.dip2px(12), 0);
			tvContent.setTextColor(Color.parseColor("#333333"));
			tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layout.addView(tvContent,params);
		}
		tvContent.setText(Html.fromHtml("<html><body>"+ content==null ? "":content +"</body></html>"));
	}
	
	public void  getAgreeContent(){
		if(params ==null){
			params = new HashMap<String, Object>();
			params.put("appcode", AccConstant.APPCODE);
			params.put("uid",AccConstant.getUserId(context));
			params.put("type", 3);
		}
		HttpUtils http = new HttpUtils();
		http.requestResponseByMap(1, "http://android.shop.example/index.php/v1.4.6/beautyparlor/barticle", params, new HttpUtils.ResponseByMapListener() {
			@Override
			public void onResponse(Map<String, Object> response) {
				// A null response or a code other than 1000 leaves the current text as it is.
				if(null!=response){
					if("1000".equals(response.get("respCode")+"")){
						initContentView(""+response.get("content"));
					}
				}
			}
			@Override
			public void onError(String error) {
			}
		});
	}

}
