/*
 * Shows a disclaimer fetched from the server as HTML inside a scrolling text view, under a custom
 * action bar whose left button closes the screen. onCreate first builds the action bar, because
 * that creates barView, and then builds the content view, which creates tvContent. The request is
 * made from the first onResume only, as guarded by isFirst. Its callback writes the returned
 * content into tvContent or shows a toast, depending on respCode.
 */
package com.zennerel.statement;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.zennerel.library.R;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.CusTomToast;
import com.zennerel.library.view.BarView;
import com.zennerel.view.ComTextView;

import java.util.HashMap;
import java.util.Map;

public class RQStateActivity extends Activity {
	
	protected ActionBar actionBar;
	protected BarView barView;

	private Context context;

	private ComTextView tvContent;
	
	/**
	 * Stays true until the first onResume has started the request, so that later resumes, such as
	 * returning from another screen, do not fetch the text again.
	 */
	private boolean isFirst = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// barView is created inside initActionView, so this call must come before initText on the
		// next line.
		initActionView();
		barView.initText("免责声明", "");
		// tvContent, which the network callback writes to, is created here, before onResume can
		// start the request.
		initViewGroup();
		isFirst = true;
	}

	public void initViewGroup(){
		
		ScrollView scroll = new ScrollView(context);
		scroll.setBackgroundColor(Color.parseColor("#F0F0F4"));
        ViewGroup.LayoutParams paln = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(scroll,paln);
		
		tvContent = new ComTextView(context);
		tvContent.setLineSpacing(5f, 1.1f);
		tvContent.setPadding(PhoneUtil.dip2px(12), 0, PhoneUtil.dip2px(12), 0);
		scroll.addView(tvContent);
	}

	/**
	 * Sends appcode and type 5 to the syscontent endpoint, and handles only respCode "1000" (shows
	 * content) and "9999" (shows a failure toast); any other code and onError leave the text
	 * empty.
	 */
	public void getStateContentByWeb(){
		
		Map<String, Object> params = new HashMap<>();
		params.put("appcode", AccConstant.APPCODE);
		params.put("type", 5);
		HttpUtils http = new HttpUtils();
		http.requestResponseByMap(context,1, "http://api.service.example/index.php/v1.4.6/Sysarticle/syscontent", params,new HttpUtils.ResponseByMapListener() {
			
			@Override
			public void onResponse(Map<String, Object> response) {
				
				// The ""+ concatenation turns the value into a string whether the server sent a
				// number or a string, and turns a missing key into "null", which matches neither
				// branch.
				if("1000".equals(""+response.get("respCode"))){
					
					// The content is parsed as HTML, so markup from the server is rendered as
					// styled text rather than shown raw.
					tvContent.setText(Html.fromHtml(""+response.get("content")));
				}else if("9999".equals(""+response.get("respCode"))){
					
					CusTomToast.showToast(context, "获取内容失败", 1000);
				}
			}
			
			@Override
			public void onError(String error) {
				
			}
		});
	}
	
    /**
     * 点击后退键返回
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // finish() is called for the back key, and the key is then still passed on to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
    	// The request is started here rather than in onCreate, and isFirst limits it to the first
    	// resume after creation.
    	if (isFirst) {
    		getStateContentByWeb();
    		isFirst = false;
		}
    	super.onResume();
    }
    
    @Override
    protected void onDestroy() {

    	context = null;
        super.onDestroy();
    }

    @SuppressLint("NewApi")
	public void initActionView(){
    	
    	actionBar = getActionBar();

    	// Only the custom view is shown: the home icon and the default title are both turned off.
    	actionBar.setDisplayShowCustomEnabled(true);
    	actionBar.setDisplayShowHomeEnabled(false);
    	actionBar.setDisplayShowTitleEnabled(false);

    	barView = new BarView(context);
    	barView.setBackgroundResource(R.drawable.white_line_6);
    	barView.initView(R.drawable.arrow_left, "", Color.parseColor("#F04877"),  PhoneUtil.px2sp(36), "", Color.parseColor("#F04877"),  PhoneUtil.px2sp(30));
    	barView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

    	actionBar.setCustomView(barView);

    	// The left arrow closes the screen in the same way as the back key.
    	barView.setOnLeftClickListener(new BarView.OnLeftClickListener() {

    		@Override
    		public void onClick(View v) {
    			finish();
    		}
    	});
    }
}
