/*
 * Builds one horizontal row in code: a 50dp square thumbnail with 12dp side margins, a label that
 * takes the leftover width, and a checkbox at the end. initData then fills the row from a map,
 * loading the "picPath" entry as a local file through the shared ImageLoader and showing
 * "parentName(count)".
 */
package com.zennerel.android.pictrue;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennerel.android.jlfnb.R;
import com.zennerel.library.utils.PhoneUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;

public class FileItemView extends LinearLayout {
	
	protected TextView txtFileName;
	protected ImageLoader instance;
	protected ImageView img;
	protected CheckBox cbStatu;

	public FileItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public FileItemView(Context context) {
		super(context);
		init(context, null);
	}
	

	public void init(Context context, AttributeSet attrs) {
		
		// Blocking descendant focus keeps the checkbox from taking focus, so the row itself gets
		// the focus and a containing list can still handle item clicks.
		setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		setBackgroundColor(Color.WHITE);
		setPadding(0, PhoneUtil.dip2px(10), 0, PhoneUtil.dip2px(10));
		setGravity(Gravity.CENTER_VERTICAL);
		
		img = new ImageView(context);
		img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		img.setImageResource(R.drawable.icon_empty);
		
		LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(PhoneUtil.dip2px(50), PhoneUtil.dip2px(50));
		imgParams.setMargins(PhoneUtil.dip2px(12), 0, PhoneUtil.dip2px(12), 0);
		addView(img, imgParams);
		
		txtFileName = new TextView(context);
		txtFileName.setText("文件名称");
		txtFileName.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(28));
		txtFileName.setTextColor(Color.parseColor("#333333"));
		// A zero width with weight 1 makes the label fill the space between image and checkbox, so
		// long names cannot push the checkbox out of the row.
		LinearLayout.LayoutParams txtFileNameParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
		addView(txtFileName, txtFileNameParams);
		
		cbStatu = new CheckBox(context);
		LinearLayout.LayoutParams cbStatuParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		addView(cbStatu, cbStatuParams);
	}
	
	public void initData(Context context, Map<String, Object> mainfileMap){
		// displayImage needs the singleton to be configured first, as PicGridAdapter's constructor
		// does.
		if(instance == null){
			instance = ImageLoader.getInstance();
		}
		instance.displayImage("file://"+mainfileMap.get("picPath"), this.img);
		// Missing keys print as "null" by string concatenation; parentName "Camera" and count 12
		// give "Camera(12)".
		txtFileName.setText(mainfileMap.get("parentName")+"("+mainfileMap.get("count")+")");
	}
	
}
