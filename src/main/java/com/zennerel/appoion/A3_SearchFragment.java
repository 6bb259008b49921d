/*
 * Builds the address-search screen entirely in code, with no layout file: a vertical column
 * holding a search bar, a list and a two-colour prompt line. onCreateView stores the host activity
 * as the context and then calls initView, which uses that context for every view it creates.
 * Tapping the prompt asks the host activity to switch fragments.
 */
package com.zennerel.appoion;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zennerel.library.R;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.view.ComTextView;
import com.zennerel.view.EditImageView;

public class A3_SearchFragment extends Fragment{

	private Context context;
	private EditImageView eivAddr;
	private LinearLayout.LayoutParams eivAddrParams;
	private ComTextView tvPropmt;

	/**
	 * The colour span in initView counts character positions in this text, so editing it also
	 * means checking the span's start index.
	 */
	private String propmt ="请填写服务地址为您推荐最佳美容师";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// This must run before initView, because every view constructor there reads this field.
		context = getActivity();
		return initView();
	}

	/**
	 *  实例化视图
	 */
	@SuppressWarnings("deprecation")
	public View initView() {
		LinearLayout layout = new LinearLayout(context);
		// Children are centred horizontally and stacked top to bottom in the order they are added.
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setOrientation(LinearLayout.VERTICAL);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(params);

		eivAddr = new EditImageView(context);
		eivAddr.et.setHint("请输入小区或大厦名");
		eivAddr.iv.setImageResource(R.drawable.search);
		eivAddr.setBackgroundResource(R.drawable.search_bar);
		// The search bar is full width and 40 dip tall, with 25 dip side margins and 15 dip above
		// and below.
		eivAddrParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(40));
		eivAddrParams.setMargins(PhoneUtil.dip2px(25), PhoneUtil.dip2px(15),
				PhoneUtil.dip2px(25), PhoneUtil.dip2px(15));
		layout.addView(eivAddr, eivAddrParams);

		ListView lv = new ListView(context);
		lv.setDividerHeight(1);
		layout.addView(lv, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		
		tvPropmt = new ComTextView(context);
		tvPropmt.setTextColor(Color.parseColor("#999999"));
		tvPropmt.setTextSize(TypedValue.COMPLEX_UNIT_PX,PhoneUtil.px2sp(24));
		layout.addView(tvPropmt, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// The prompt has 16 characters, so the span from index 9 to the end tints the final seven
		// in the accent colour. The first nine keep the grey set above.
		SpannableString span = new SpannableString(propmt);
		span.setSpan(new ForegroundColorSpan(Color.parseColor("#F04877")), 9, propmt.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		tvPropmt.setText(span);
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
			}
		});
		
		// The cast assumes the host activity is A2_AppoiAddressActivity; under any other host, the
		// tap throws ClassCastException.
		tvPropmt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((A2_AppoiAddressActivity)getActivity()).changeFragment(1, 1, false);
			}
		});
		
		return layout;
	}

}
