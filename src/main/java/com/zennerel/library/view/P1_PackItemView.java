/*
 * Shows one purchased package as a card: a 55 dp header (id 9999) holding the package name and a
 * purchase line, and a FullListView below it that lists services through P1_PackAdapter. The
 * adapter is built once over datas, and initData refills that same list and notifies it, so datas
 * must not be reassigned. Subclasses restyle header after this constructor returns, because the
 * private init has already run.
 */
package com.zennerel.library.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.zennerel.library.R;
import com.zennerel.library.adapter.P1_PackAdapter;
import com.zennerel.library.utils.PhoneUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class P1_PackItemView extends RelativeLayout {

	protected ComTextView txtName, txtTime;
	protected FullListView lvPack;
	protected List<Map<String, Object>> datas;
	protected P1_PackAdapter pAdapter;
	protected RelativeLayout header;
	protected  @SuppressLint("SimpleDateFormat")
	SimpleDateFormat sdf=new SimpleDateFormat("yyyy.MM.dd");

	public P1_PackItemView(Context context) {
		super(context);
		init(context, null);
	}
	public P1_PackItemView(Context context,AttributeSet attrs) {
		super(context,attrs);
		init(context, attrs);
	}

	private void init(Context context,AttributeSet attrs){
		this.setBackgroundResource(R.drawable.icon_bg_white);
		header = new RelativeLayout(context);
		header.setId(9999);
		header.setBackgroundResource(R.drawable.icon_bg_999);
		RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(55));
		this.addView(header, headerParams);
		
		txtName = new ComTextView(context);
		txtName.setId(1001);
		txtName.setTextColor(Color.WHITE);
		txtName.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(28));
		RelativeLayout.LayoutParams txtNameParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		txtNameParams.setMargins(PhoneUtil.dip2px(12), PhoneUtil.dip2px(9), PhoneUtil.dip2px(12), 0);
		header.addView(txtName, txtNameParams);
		
		txtTime = new ComTextView(context);
		txtTime.setId(1002);
		txtTime.setPadding(0, PhoneUtil.dip2px(4), 0, 0);
		txtTime.setTextColor(Color.WHITE);
		txtTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(20));
		RelativeLayout.LayoutParams txtTimeParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		txtTimeParams.addRule(RelativeLayout.BELOW, txtName.getId());
		txtTimeParams.setMargins(PhoneUtil.dip2px(12), 0, 0, 0);
		header.addView(txtTime, txtTimeParams);
		
		lvPack = new FullListView(context);
		lvPack.setId(1003);
		// The divider is E1E1E1 at alpha 0x66, 1 px high.
		lvPack.setDivider(new ColorDrawable(0x66E1E1E1));
		lvPack.setDividerHeight(1);
		RelativeLayout.LayoutParams lvPackLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lvPackLayoutParams.addRule(RelativeLayout.BELOW, header.getId());
		lvPackLayoutParams.setMargins(PhoneUtil.dip2px(12), 0,
				PhoneUtil.dip2px(12), 0);
		this.addView(lvPack, lvPackLayoutParams);
		
		datas = new ArrayList<Map<String, Object>>();
		pAdapter = new P1_PackAdapter(context, datas);
		lvPack.setAdapter(pAdapter);
	}
	public void initData(Context context,Map<String, Object> map){
		try{
			// payDate is read as seconds and scaled to milliseconds (90 becomes 90000), then
			// formatted as yyyy.MM.dd. A missing or non-numeric value throws here, so nothing
			// below runs and the card keeps its previous contents.
			String payDate=sdf.format(new Date(Long.parseLong(""+map.get("payDate"))*1000));
			txtName.setText(""+map.get("packageName"));
			txtTime.setText("购买时间： "+payDate+"      ￥"+map.get("packagePrice"));
			// The list is cleared before the cast and addAll, so a missing list throws after
			// clearing and the adapter is not notified.
			datas.clear();
			List<Map<String, Object>> data=(List<Map<String, Object>>) map.get("list");
			datas.addAll(data);
			pAdapter.notifyDataSetChanged();
		}catch(Exception e){
			
		}
		
	}
}
