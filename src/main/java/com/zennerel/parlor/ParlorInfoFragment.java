/*
 * Shows a shop's HTML description and a clickable "美容院资质" row inside a ScrollLimitView built in
 * code. onCreateView builds the views through initParView, then sends a request to the bphonor
 * endpoint. A reply with respCode "1000" is passed to initqualiData, which has an empty body. The
 * text is filled from outside through setInfoDate or initBaseInfoData. Both write to textContent,
 * so they need onCreateView to have run first. Scroll-to-top reports from the ScrollLimitView go
 * to the listener set with setOnScrollChangeListaner. A tap on the row opens ShopAptitudeActivity
 * for the beautyId passed to the constructor.
 */
package com.zennerel.parlor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zennerel.android.jlfnb.R;
import com.zennerel.html.utils.HtmlUtils;
import com.zennerel.library.entity.MapSer;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.ScrollLimitView;
import com.zennerel.utils.JsonUtils;
import com.zennerel.view.ComTextView;

import java.util.HashMap;
import java.util.Map;

/**
 * 美容院详情的Fragment
 * 
 *
 */

@SuppressLint("ValidFragment")
public class ParlorInfoFragment extends Fragment{
	
	private ScrollLimitView sl;
	private LinearLayout introParView;
	private Context context;
	private ComTextView textContent;
	private HtmlUtils utils;
	private LinearLayout initLinearLayout;
	private OnScrollChangeListener onScrollChangeListener;
	// 美容院信息是html格式
	private String content;
	boolean isTop = true;
	private int beautyId;
	private MapSer mapser;

	/**
	 * The beautyId given here is reused for the network request and as the extra for the
	 * qualification screen.
	 */
	public ParlorInfoFragment(int beautyId) {
		super();
		this.beautyId = beautyId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();

		initParView();
		getQualiInfoByWeb();
		return sl;
	}

	/***
	 * 美容院信息，初始化数据---webView
	 * @param mapValues
	 */
	public void setInfoDate(Map<String, Object> mapValues) {
		// 美容院展示
		content = mapValues.get("environment") + "";
		// content comes from a string concatenation, so it is a string here even when the key is
		// missing; it then reads "null".
		if (content != null) {
			// The HtmlUtils helper is created on the first call and reused on later ones.
			if(utils == null){
				utils = new HtmlUtils(context);
			}
			// 美容院信息展示--html
			utils.ShowHtml(textContent,"<html><body>" + mapValues.get("sizeAndStrength")+ content.replaceAll("<img", "<br/><img") + "</body></html>");
		}
	}
	public void initqualiData(Map<String, Object> mapValues) {
		
	}

	public View initParView() {
		sl = new ScrollLimitView(context);
		sl.setFocusable(false);
		ViewGroup.LayoutParams introParViewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		sl.setLayoutParams(introParViewParams);
		introParView = new LinearLayout(context);
		// The grey background shows only in the gaps, such as the 15dp and 30dp margins around the
		// qualification row.
		introParView.setBackgroundColor(Color.parseColor("#F0F0F4"));
		introParView.setGravity(Gravity.CENTER_HORIZONTAL);
		introParView.setOrientation(LinearLayout.VERTICAL);
		
		FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		sl.addView(introParView,params);
		
		textContent = new ComTextView(context);
		
		textContent.setBackgroundColor(Color.WHITE);
		textContent.setPadding(PhoneUtil.dip2px(12), PhoneUtil.dip2px(12), PhoneUtil.dip2px(12), PhoneUtil.dip2px(12));
		LinearLayout.LayoutParams textContentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		introParView.addView(textContent,textContentParams);
		
		initLinearLayout = new LinearLayout(getActivity());
		initLinearLayout.setId(1001);//需要设置个id
		initLinearLayout.setClickable(true);//可以点击
		LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		initLinearLayout.setLayoutParams(Params);
		
		ComTextView tvTag = new ComTextView(context);
		tvTag.setClickable(false);
		tvTag.setTextColor(Color.parseColor("#999999"));
		tvTag.setGravity(Gravity.CENTER_VERTICAL);
		tvTag.setText("美容院资质");
		tvTag.setBackgroundColor(Color.WHITE);
		// The arrow drawable sits at the right end of the row, beside the label text.
		tvTag.setCompoundDrawablesWithIntrinsicBounds(
				null,
				null,
				getResources().getDrawable(R.drawable.arrow_right),
				null);
		tvTag.setPadding(PhoneUtil.dip2px(12), 0, PhoneUtil.dip2px(12), 0);
		tvTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(28));
		LinearLayout.LayoutParams tvTagParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				PhoneUtil.dip2px(40));
		tvTagParams.setMargins(0, PhoneUtil.dip2px(15), 0, PhoneUtil.dip2px(30));
		
		introParView.addView(initLinearLayout,Params);
		initLinearLayout.addView(tvTag,tvTagParams);
		
		// The listener field is read on each callback, so a listener registered after the view is
		// built still receives the reports.
		sl.setOnChildScrollUpListener(new ScrollLimitView.OnChildScrollUpListener() {
		            @Override
		            public void onChildScrollUp(boolean isTop) {
		                if(onScrollChangeListener!= null){
                            onScrollChangeListener.onScrollChangeToUp(isTop);
                        }
		            }
		        });
		// context here is the activity captured in onCreateView, so the row only works while the
		// fragment is attached.
		initLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ShopAptitudeActivity.class);
				intent.putExtra("beautyId",beautyId);
				startActivity(intent);
			}
		});
		return sl;
	}

	public void initBaseInfoData(Map<String, Object> mapValues){
		// The first operand is "", so both values are joined as strings; a missing key shows as
		// "null".
		textContent.setText(""+mapValues.get("sizeAndStrength")+ mapValues.get("environment"));
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
		
	public void setOnScrollChangeListaner(OnScrollChangeListener onScrollChangedListener){
		
		this.onScrollChangeListener = onScrollChangedListener;
	}
	
	/**
	 * 通过网络获取美容院资质
	 */
	private void getQualiInfoByWeb() {
		// 获取美容院资质列表
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("bp_id", beautyId);
		params.put("appcode", AccConstant.APPCODE);
		HttpUtils http = new HttpUtils();
		// 美容院信息接口
		http.request(1, "http://android.parlor.example/index.php/v1.4.6/Beautyparlor/bphonor", params, new HttpUtils.ResponseListener() {
			@Override
			public void onResponse(String response) {
				// Null or empty replies are dropped before parsing.
				if (response != null && !"".equals(response)) {
					try {
						System.out.println(response);
						String resCode = "";
                        Map<String, Object> jsonObj = JsonUtils
							.parseJSON2Map(response);
						if (jsonObj != null){
							resCode = jsonObj.get("respCode") + "";
							// Only respCode "1000" is acted on. Other codes, error responses and
							// parse exceptions leave the view unchanged.
							if ("1000".equals(resCode)) {
								initqualiData(jsonObj);
							}
						}
					} catch (Exception e) {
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
	 * Implemented by the host to learn whether the scroll view has reached its top.
	 */
	public interface OnScrollChangeListener {
		/**
		 * 是否滚动到最顶部
		 * @param isTop
		 */
        public void onScrollChangeToUp(boolean isTop);
	}
}
