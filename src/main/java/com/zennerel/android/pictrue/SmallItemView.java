/*
 * A square 45dp thumbnail cell with a 6dp right gap, whose ImageView is built once in init and
 * filled later by initData from a local file path.
 */
package com.zennerel.android.pictrue;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zennerel.library.R;
import com.zennerel.library.utils.PhoneUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SmallItemView extends LinearLayout {
	private ImageView img;
	private ImageLoader instance;
	
	public SmallItemView(Context context) {
		super(context);
		init(context);
	}

	public void init(Context context) {
		img = new ImageView(context);
		img.setBackgroundResource(R.drawable.dott_bg_e1e1e1);
		img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(PhoneUtil.dip2px(45f), PhoneUtil.dip2px(45f));
		params.setMargins(0, 0, PhoneUtil.dip2px(6f), 0);
		addView(img,params);
	}
	public void initData(Context context,String path){
		if(instance == null){
			instance = ImageLoader.getInstance();
		}
		instance.displayImage("file://"+path, img);
	}
}
