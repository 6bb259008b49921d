/*
 * Shows one titled entry as a dark title line above a lighter content line. The constructor builds
 * both text views once, and initData fills them from a map and hides the content line when it has
 * no value.
 */
package com.zennerel.library.pack.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.ComTextView;

import java.util.Map;

public class SerContentItemView extends LinearLayout {
	private ComTextView txtTitle;
	private ComTextView txtContent;
	
	public SerContentItemView(Context context) {
		super(context);
		init(context);
	}
	
	public void init(Context context){
		setOrientation(LinearLayout.VERTICAL);
		setPadding(PhoneUtil.dip2px(12), PhoneUtil.dip2px(4), PhoneUtil.dip2px(12), PhoneUtil.dip2px(4));

		txtTitle = new ComTextView(context);
		txtTitle.setTextColor(Color.parseColor("#333333"));
		txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(26f));
		addView(txtTitle);
		
		txtContent = new ComTextView(context);
		txtContent.setTextColor(Color.parseColor("#666666"));
		txtContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24f));
		addView(txtContent);
	}
	
	public void initData(Map<String, Object> map){
		// A missing title key concatenates to the literal text "null", which is shown as is.
		txtTitle.setText(""+map.get("title"));
		
		String content = ""+map.get("content");
		// An empty value hides the content line, and so does a missing or null value, which
		// concatenation turns into "null". The VISIBLE branch brings the line back when initData
		// is called again with real content.
		if("".equals(content)||"null".equals(""+map.get("content"))){
			txtContent.setVisibility(View.GONE);
		}else{
			txtContent.setVisibility(View.VISIBLE);
			txtContent.setText(""+map.get("content"));
		}
	}
}
