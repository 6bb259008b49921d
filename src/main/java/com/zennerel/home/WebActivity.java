/*
 * Shows a web page full screen, with an optional top bar whose left arrow closes the screen.
 * start() copies uploadUrl and isBack from a map into intent extras as strings. onCreate builds
 * the layout, routes every link click through UrlMatch, and loads the page. The back key steps
 * back through the page history before leaving.
 */
package com.zennerel.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.zennerel.library.R;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.BarView;

import java.util.Map;

/**
 * 网页界面(活动、优惠券、分享收入、红包)，页面中的 tel:/app:// 链接交给 UrlMatch 处理
 */
public class WebActivity extends Activity {
	private WebView webView;

	/**
	 * @param map uploadUrl 网页地址；isBack "Yes"/"No" 是否显示返回栏
	 */
	public static void start(Context context, Map<String, Object> map) {
		Intent intent = new Intent(context, WebActivity.class);
		// String concatenation turns a missing value into the text "null", which then becomes the
		// page address.
		intent.putExtra("uploadUrl", "" + map.get("uploadUrl"));
		intent.putExtra("isBack", "" + map.get("isBack"));
		context.startActivity(intent);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		setContentView(layout);

		// Only the exact text "No" hides the bar; a missing value arrives as "null" and still
		// shows it.
		if (!"No".equals(getIntent().getStringExtra("isBack"))) {
			BarView barView = new BarView(this);
			barView.setBackgroundResource(R.drawable.white_line_6);
			barView.initView(R.drawable.arrow_left, "", Color.parseColor("#F04877"), PhoneUtil.px2sp(36),
					"", Color.parseColor("#F04877"), PhoneUtil.px2sp(30));
			barView.setOnLeftClickListener(new BarView.OnLeftClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			layout.addView(barView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(48)));
		}

		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true keeps the WebView from navigating on its own. Default-scheme
				// links are loaded into the same view here, and every other scheme goes to
				// UrlMatch with this activity.
				int model = UrlMatch.matchScheme(url);
				if (model == UrlMatch.SchemeModel.MODEL_DEF)
					view.loadUrl(url);
				else
					UrlMatch.actionByModel(WebActivity.this, view, model, url, null);
				return true;
			}
		});
		layout.addView(webView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		webView.loadUrl(getIntent().getStringExtra("uploadUrl"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When the page history is empty, the key falls through to the normal back handling, which
		// closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
