/*
 * Hosts a WebView page given by the "Redurl" intent extra and exposes a JavaScript bridge through
 * which the page sends JSON messages that drive the Activity. In onJavaInterface, each message's
 * respCode picks an action: close the screen, open a share dialog, or open a share dialog and also
 * record an id. For code "2", the id goes into the id field and into SharedPreferences. When that
 * share completes, getWebShareSuccess reads the field and posts appcode, uid and id to the server.
 */
package com.zennerel.mc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.zennerel.android.jlfnb.R;
import com.zennerel.library.base.MddApplication;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.BroadCastInten;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class My_envolopeActivity extends Activity {
	private WebView mwebview;
	/**
	 * Start URL, whose host also decides which links stay inside this WebView.
	 */
	private String Redurl;
	/**
	 * Set by a respCode "2" message and read later by getWebShareSuccess when the share callback
	 * fires.
	 */
	private String id;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.my_envelope);

		Redurl = this.getIntent().getStringExtra("Redurl");

		mwebview = (WebView) findViewById(R.id.my_envolope_webview);
		ShareSDK.initSDK(this);
		WebSettings webSettings = mwebview.getSettings();
		// 设置WebView属性，能够执行Javascript脚本
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setDisplayZoomControls(false);
		webSettings.setDefaultFontSize(12);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		// The page reaches onJavaInterface as JavaInterface.onJavaInterface(json); only methods
		// annotated @JavascriptInterface are callable from script.
		mwebview.addJavascriptInterface(new JsInterface(this), "JavaInterface");

		mwebview.setWebChromeClient(new WebChromeClient());

		mwebview.loadUrl(Redurl);

		mwebview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!Uri.parse(Redurl).getHost().equals(Uri.parse(url).getHost())) {// 别的网站交给浏览器, 不让它调 JavaInterface
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					return true;
				}
				view.loadUrl(url);
				return true;
			}
		});
		mwebview.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				// Back goes through WebView history first; returning false once history is empty
				// lets the Activity's normal back handling run.
				if ((event.getAction() == KeyEvent.ACTION_DOWN)
						&& (keyCode == KeyEvent.KEYCODE_BACK)) {
					if (mwebview.canGoBack()) {
						mwebview.goBack();
						return true;
					}
				}
				return false;
			}
		});
		
		
		// Runs one second after onCreate, whether or not the page has finished loading.
		aa("123456");

	}
		/**
		 * Calls the page's JavaScript function bt with the given message after one second.
		 */
		public void aa(final String msg) {
			// TimerTask runs on a background thread, so the WebView call is posted to the UI
			// thread, where WebView methods must be called.
			new Timer().schedule(new TimerTask(){
				@Override
				public void run() {
					runOnUiThread(new Runnable(){
						@Override
						public void run() {
							mwebview.loadUrl("javascript:bt('" + msg + "')");
						}});
					}
				}, 1000);
			}
	class JsInterface {
		private Context context = null;

		public JsInterface(Context context) {
			this.context = context;
		}

		@JavascriptInterface
		public void onJavaInterface(final String value) {
			// Bridge calls arrive on a WebView background thread; the work is moved to the UI
			// thread because it touches views and finishes the Activity.
			runOnUiThread(new Runnable() {
			@Override
			public void run() {
			System.out.println("???" + value);
			Map<String, Object> map = JsonUtils.parseJSON2Map(value);
			// Codes other than "0", "1", "2" and "4" do nothing.
			if (map.get("respCode").equals("0")) {
				My_envolopeActivity.this.finish();
				mwebview.destroy();
			} else if (map.get("respCode").equals("1")) {
				// String concatenation turns a missing key into the text "null", so a message
				// without picUrl passes "null" as the image URL.
				shareSDK(map.get("title") + "", map.get("picUrl") + "",
						map.get("stitle") + "", map.get("url") + "",
						map.get("respCode") + "");
			} else if (map.get("respCode").equals("2")) {
				shareSDK(map.get("title") + "", map.get("picUrl") + "",
						map.get("stitle") + "", map.get("url") + "",
						map.get("respCode") + "");
				// Saved under key RedId in the "itcast" preferences file; commit writes
				// synchronously before the runnable returns.
				id = map.get("id") + "";
				SharedPreferences sp = getSharedPreferences("itcast", MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("RedId", id);
				editor.commit();
			}else if(map.get("respCode").equals("4")){
				
				// The application-wide intent value is set before the finish broadcast is sent,
				// and this screen then closes itself.
				MddApplication.intent="home";
				BroadCastInten.finishActivity(getApplicationContext(), null);
				My_envolopeActivity.this.finish();
			}
			}
			});
		}

		public void shareSDK(String titile, String imgURL, String dec,
				String url, String respCode) {
			OnekeyShare oks = new OnekeyShare();
			// 关闭sso授权
			oks.disableSSOWhenAuthorize();
			oks.setTitle(titile);
			oks.setTitleUrl(url);
			oks.setText(dec);
			oks.setUrl(url);
			oks.setImageUrl(imgURL);
			oks.setUrl(url);
			oks.setComment(dec);
			oks.setSite(getString(com.zennerel.library.R.string.app_name));
			oks.setSiteUrl(url);
			// Only code "2" attaches a listener; completion triggers getWebShareSuccess, while
			// errors and cancels are ignored.
			if (respCode.equals("2")) {
				oks.setCallback(new PlatformActionListener() {
					@Override
					public void onError(Platform arg0, int arg1, Throwable arg2) {
					}

					@Override
					public void onComplete(Platform arg0, int arg1,
							HashMap<String, Object> arg2) {
						getWebShareSuccess();
					}

					@Override
					public void onCancel(Platform arg0, int arg1) {
					}
				});
			}

			// 启动分享GUI
			oks.show(My_envolopeActivity.this);
		}

		private void getWebShareSuccess() {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("appcode", AccConstant.APPCODE);
			params.put("uid", AccConstant.USERID);
			params.put("id", id);
			HttpUtils http = new HttpUtils();
			// The request carries the id current when the share completes, so a later "2" message
			// would overwrite it first.
			http.request(
					1,
					"http://android.shop.example/index.php/v1.4.6/Red/changeRedState",
					params, new HttpUtils.ResponseListener() {
						@Override
						public void onResponse(String res) {
							// An empty or unparseable response ends handling without any effect.
							if (res == null || "".equals(res)) {
								return;
							}
							Map<String, Object> map = JsonUtils.parseJSON2Map(res);
							if(map==null){
								return;
							}
							String respcode = "" + map.get("respCode");
							if ("1000".equals(respcode)) {
							}
						}
					}, new HttpUtils.ResponseErrorListener() {
						@Override
						public void onErrorResponse(String err) {
						}
					});
		}
	}
}
