/*
 * Shows HTML in a TextView while its images load in the background. The image getter returns an
 * empty placeholder at once. When the image loader delivers the bitmap, the placeholder gets the
 * bitmap and a size, and the text is set again so the layout makes room for the image.
 */
package com.zennerel.html.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.zennerel.library.utils.PhoneUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 在TextView中显示html，其中的网络图片异步加载，按屏幕宽度缩放
 */
public class HtmlUtils {

	private Context context;

	public HtmlUtils(Context context) {
		this.context = context;
	}

	public void ShowHtml(final TextView tv, String html) {
		tv.setText(Html.fromHtml(html, new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				final UrlDrawable urlDrawable = new UrlDrawable();
				ImageLoader.getInstance().loadImage(source, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
						// 图片宽度撑满TextView的可用宽度，高度等比
						int width = PhoneUtil.getWidth(context) - tv.getPaddingLeft() - tv.getPaddingRight();
						// Example: a 1080 px screen with 20 px padding on each side gives width
						// 1040, and a 500 by 250 bitmap then gets height 520.
						int height = width * bitmap.getHeight() / bitmap.getWidth();
						urlDrawable.drawable = new BitmapDrawable(context.getResources(), bitmap);
						urlDrawable.drawable.setBounds(0, 0, width, height);
						// The outer bounds give the text layout the image size; the inner bounds
						// size the bitmap when the placeholder draws it.
						urlDrawable.setBounds(0, 0, width, height);
						tv.setText(tv.getText());// 重新排版，显示图片
					}
				});
				return urlDrawable;
			}
		}, null));
	}

	/** 图片加载完成前的占位，加载后画出图片 */
	private static class UrlDrawable extends BitmapDrawable {
		private Drawable drawable;

		@Override
		public void draw(Canvas canvas) {
			// Until the bitmap arrives, the placeholder draws nothing.
			if (drawable != null) {
				drawable.draw(canvas);
			}
		}
	}
}
