/*
 * Shows the details of a single order comment. onCreate reads the order id, comment id and
 * back-navigation flag from the launching intent, sets up a custom action bar, then requests the
 * comment details. A successful response is parsed into a map and passed to initData, which builds
 * the scrolling detail view on first use and fills it. The shared context field is cleared in
 * onDestroy so that late network callbacks do nothing.
 */
package com.zennerel.order.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.zennerel.library.R;
import com.zennerel.library.comment.view.CommentDtlView;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.OverScrollView;
import com.zennerel.utils.JsonUtils;
import com.zennerel.library.view.BarView;

import java.util.HashMap;
import java.util.Map;

public class O3_OrderCommentDtlActivity extends Activity {
	private String orderId;
	/**
	 * Decides what the back arrow does: "yes" only closes this screen, and any other value opens
	 * the order list first.
	 */
	private String isFinish;
	/**
	 * Defaults to -1 when the intent has no "commentId" extra, and is sent to the server
	 * unchanged.
	 */
	private int commentId;
	private Intent intent;
	/**
	 * Set in onCreate and set to null in onDestroy; both response listeners check it before
	 * touching the UI.
	 */
	private Context context;
	protected ActionBar actionBar;
	protected BarView barView;
	/***********************view***********************/
	private CommentDtlView dtl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		intent=getIntent();
		orderId=intent.getStringExtra("orderId");
		commentId=intent.getIntExtra("commentId", -1);
		isFinish=intent.getStringExtra("isFinish");
		// The bar is built before the request, so the header is visible while the details load.
		customBarView();
		getCommentDtlInfo();
	}
	@SuppressLint("NewApi")
	private void customBarView() {
		actionBar = getActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		barView = new BarView(context);
		barView.setBackgroundResource(R.drawable.white_line_6);
		barView.initView(R.drawable.arrow_left, "", Color.parseColor("#F04877"),
				PhoneUtil.px2sp(36), "", Color.parseColor("#F04877"),
				PhoneUtil.px2sp(30));
		barView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		barView.initText("评论信息","");
		actionBar.setCustomView(barView);
		barView.setOnLeftClickListener(new BarView.OnLeftClickListener() {

			@Override
			public void onClick(View v) {
				if(isFinish.equals("yes")){
					finish();
				}else{
					// Any value other than "yes" (for example "no") goes back through the order
					// list rather than simply closing this screen.
					Intent mintent=new Intent(O3_OrderCommentDtlActivity.this, BaseOrderListActivity.class);
					startActivity(mintent);
					finish();
				}
			}

			
		});
	}
	
	public void initData(Map<String, Object> params) {
		// The scroll container and detail view are created only on the first call; later calls
		// reuse them and only pass in new data.
		if(dtl==null){
			OverScrollView scroll=new OverScrollView(context);
			scroll.setBackgroundColor(Color.WHITE);
			LayoutParams scrollParams=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			setContentView(scroll, scrollParams);
			dtl=new CommentDtlView(context);
			FrameLayout.LayoutParams dtlParams=new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			// Adds 12dp on the left and right, converted to pixels, so the content does not touch
			// the screen edges.
			dtlParams.setMargins(PhoneUtil.dip2px(12), 0, PhoneUtil.dip2px(12), 0);
			scroll.addView(dtl, dtlParams);
		}
		dtl.initData(context, params);
	}
	/*
	 * 功能：获取评论详情信息
	 */
	public void getCommentDtlInfo(){
		Map<String,Object> params=new HashMap<String,Object>();
		params.put("order_id", orderId);
		params.put("comment_id", commentId);
		params.put("uid", AccConstant.getUserId(context));
		params.put("appcode", AccConstant.APPCODE);
		HttpUtils http=new HttpUtils();
		http.request(1, "https://api.shop.example/index.php/v1.4.6/Comments/cdetail", params, 
				new HttpUtils.ResponseListener() {
					
					@Override
					public void onResponse(String response) {
						// A null or empty body is ignored, and any parse exception is caught
						// silently, so the screen stays blank without a message.
						if (context != null && response != null && !"".equals(response)) {
							try {
								final Map<String, Object> map = JsonUtils.parseJSON2Map(response);
								// Prefixing "" turns the value into a string, so both the number
								// 1000 and the string "1000" match; a missing key becomes "null"
								// and fails the check.
								if (map != null && "1000".equals("" + map.get("respCode"))) {
									initData(map);
								}
							} catch (Exception e) {
							}
						}	
					}
				}, new HttpUtils.ResponseErrorListener() {
					
					@Override
					public void onErrorResponse(String error) {
						if (context != null) {
							Toast.makeText(context, "网络错误！请检查网络", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
	
	
	
	@Override
	protected void onDestroy() {
		// Cleared before super.onDestroy so that a response arriving later skips both rendering
		// and the toast.
		context=null;
		super.onDestroy();
	}

}
