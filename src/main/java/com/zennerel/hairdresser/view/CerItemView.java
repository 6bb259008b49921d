/*
 * Shows one image in a frame with fixed-size padding: the constructor builds a center-cropped
 * ImageView, and initData passes a URL to the shared ImageLoader to fill it.
 */
package com.zennerel.hairdresser.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zennerel.library.utils.PhoneUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CerItemView extends FrameLayout {

	private ImageView iv;

	public CerItemView(Context context) {
		super(context);
		init(context);
	}



	public void init(Context context) {

		setPadding(PhoneUtil.dip2px(2), 0, PhoneUtil.dip2px(2), 0);

		iv = new ImageView(context);
	

		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		FrameLayout.LayoutParams ivParams = new FrameLayout.LayoutParams(PhoneUtil.dip2px1(104), PhoneUtil.dip2px1(150));

		addView(iv, ivParams);

	}

	/**
	 * Depends on init having already created iv, which the constructor guarantees.
	 */
	public void initData(String url) {

		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage(url, iv);
	}
}
