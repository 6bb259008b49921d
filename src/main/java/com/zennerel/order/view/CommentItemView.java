/*
 * A frame holding one center-cropped image view, sized by PhoneUtil.dip2px1(70) on each side, with
 * PhoneUtil.dip2px(2) padding left and right. The constructor builds the view, and initData then
 * loads a URL into it through the shared ImageLoader.
 */
package com.zennerel.order.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zennerel.library.utils.PhoneUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CommentItemView extends FrameLayout {

	private ImageView iv;
	public CommentItemView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Each call adds another image view and points iv at the newest one.
	 */
	public void init(final Context context) {
		this.setPadding(PhoneUtil.dip2px(2), 0, PhoneUtil.dip2px(2), 0);
		iv = new ImageView(context);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		LayoutParams ivParams = new LayoutParams(PhoneUtil.dip2px1(70), PhoneUtil.dip2px1(70));

		addView(iv, ivParams);
	}

	public void initData(String url) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage(url, iv);
	}

}
