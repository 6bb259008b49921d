/*
 * Acts as a splash screen that asks a server for a start page URL, shows that page in a WebView,
 * and otherwise moves on to HomeActivity after a short delay. The shared go2Main flag decides
 * whether the posted runnable actually navigates: page finish and onStop clear it, while onStart
 * and the page's JavaScript callback set it again. While the request runs, onCreate gathers
 * device, screen, carrier and network details into static AccConstant fields for other screens to
 * read. Any route to HomeActivity goes through the runnable, which finishes this activity so that
 * it runs only once.
 */
package com.zennerel.home;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.zennerel.android.baseActivity.BaseActivity;
import com.zennerel.library.R;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 快速美容院 应用 启动页面
 * 
 * 
 */
public class MainActivity extends BaseActivity {
	/**
	 * When false, the runnable does nothing, so a loaded page stays on screen until its script
	 * calls onJavaInterface.
	 */
	private boolean go2Main = true;
	private WebView web;
	private int mNewProgress;
	private ImageView bg;
	private String url;
	/**
	 * Time taken in onCreate, used by the failed-response branch to work out how much of the
	 * one-second minimum has already passed.
	 */
	private long currTime;

	private ArrayList<PluginItem> mPluginItems = new ArrayList<PluginItem>();
	private String szImei = null;
	private String mtype = null;// 手机型号
	private String mtyb = null;// 手机品牌
	private String mSdk = null;// android系统版本号
	private String Pixels = null;// 手机分辨率
	private String CARRIERNAME = null;// 运营商名字

	// 插件信息类
	public static class PluginItem {
		public PackageInfo packageInfo;
		public String pluginPath;
		public String launcherActivityName;
		public String launcherServiceName;
	}

	// 启动时加载首页
	Handler handler = new Handler();
	/**
	 * Navigates only while go2Main is true, then clears it so a second posted copy cannot start
	 * HomeActivity again.
	 */
	Runnable runnable = new Runnable() {
		public void run() {
			// 定时间到转到 首页
			if (go2Main) {
				Intent intent = new Intent(MainActivity.this, HomeActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
				go2Main = false;
				finish();
			}
		}
	};

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(com.zennerel.android.jlfnb.R.layout.main_activity);
		JPushInterface.init(getApplicationContext());

		bg = (ImageView) findViewById(com.zennerel.android.jlfnb.R.id.bg);
		web = (WebView) findViewById(com.zennerel.android.jlfnb.R.id.web_view);
		getWeb();
		WebSettings webSettings = web.getSettings();
		// This charset is used only for pages that do not declare their own.
		webSettings.setDefaultTextEncodingName("GBK");
		web.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				mNewProgress = newProgress;
			}
		});
		webSettings.setJavaScriptEnabled(true);
		web.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// If the page has not finished within 3000 ms, go2Main is still true and the
				// runnable opens HomeActivity.
				bg.setVisibility(View.VISIBLE);
				Handler handler = new Handler();
				handler.postDelayed(runnable, 3000);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// A finished page cancels the pending jump, leaving the WebView visible.
				go2Main = false;
				bg.setVisibility(View.GONE);
				web.setVisibility(View.VISIBLE);
			}
		});
		context = this;
		web.addJavascriptInterface(new JsInterface(this), "JavaInterface");

		currTime = System.currentTimeMillis();
		try {
			// 获取手机唯一识别码
			TelephonyManager TelephonyMgr = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
			// Each value read here is also used to build IDENTITY below, and a null becomes the
			// text "null" in that concatenation.
			szImei = TelephonyMgr.getDeviceId();
			mtype = Build.MODEL; // 手机型号
			mtyb = Build.BRAND;// 手机品牌
			mSdk = Build.VERSION.RELEASE; // android系统版本号
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			Pixels = dm.widthPixels + "*" + dm.heightPixels; // 手机分辨率

			TelephonyManager telManager = (TelephonyManager) getSystemService(
					Context.TELEPHONY_SERVICE);
			String imsi = telManager.getSimOperator();
			// 获取运营商名字
			if (imsi != null) {
				// Operator codes not listed here leave CARRIERNAME null, while a null code gives
				// the unknown label.
				if (imsi.equals("46000") || imsi.equals("46002") || imsi.equals("46007")) {
					CARRIERNAME = "移动通讯";
				} else if (imsi.equals("46001")) {
					CARRIERNAME = "联通通讯";
				} else if (imsi.equals("46003")) {
					CARRIERNAME = "电信通讯";
				}
			} else {
				CARRIERNAME = "未知";
			}

			int netType = -1;
			ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
			if (networkInfo == null) {
				// 当前网络不可用
				netType = -1;
			}
			int nType = networkInfo == null ? -1 : networkInfo.getType();
			if (nType == ConnectivityManager.TYPE_MOBILE) {
				String strNetwork = networkInfo.getExtraInfo();
				// A mobile link whose extra info is "cmnet" (case ignored) is reported as NET, and
				// any other mobile link as WAP.
				if (strNetwork.toLowerCase().equals("cmnet")) {
					netType = 3;
				} else {
					netType = 2;
				}
			} else if (nType == ConnectivityManager.TYPE_WIFI) {
				netType = 1; // wifi
			}

			AccConstant.RATIO = Pixels;
			AccConstant.SYSTEMVERSION = mSdk;
			AccConstant.PHONENAME = mtyb;
			AccConstant.PHONETYPE = mtype;
			AccConstant.CARRIERNAME = CARRIERNAME;
			AccConstant.IDENTITY = szImei + mSdk + mtyb + mtype;
			// Connection types other than mobile or wifi keep -1 and are reported as having no
			// network.
			if (netType == -1) {
				// 无网络
				AccConstant.NETWORKSTATUS = "无网络";
			} else if (netType == 1) {
				// wifi
				AccConstant.NETWORKSTATUS = "WIFI";
			} else if (netType == 2) {
				AccConstant.NETWORKSTATUS = "WAP";
			} else if (netType == 3) {
				AccConstant.NETWORKSTATUS = "NET";
			}
		} catch (Exception e) {
			// An exception skips every AccConstant assignment after the point where it was thrown,
			// and values already set stay set.
			return;
		}

	}

	public void jsMethod(View view) {
		web.loadUrl("javascript:javaInterface('123456')");
	}

	@Override
	public void onReceive(Context arg0, Intent arg1) {

	}

	// 获取 首页url 地址
	private void getWeb() {
		Map<String, Object> params = new HashMap<String, Object>();
		// 获取应用行业码
		params.put("appcode", AccConstant.APPCODE);
		// 获取地图定位城市 或选择城市
		if (AccConstant.getCity(context) != null && !AccConstant.getCity(context).equals(""))
			params.put("city", AccConstant.getCity(context));
		else
			params.put("city", AccConstant.cityName);

		HttpUtils http = new HttpUtils();
		// Both listeners end in loadUrl or toHomeActivity, so the splash always either shows a
		// page or moves on.
		http.request(1, "http://android.app.example/index.php/v1.4.6/Welcome/index", params,
				new HttpUtils.ResponseListener() {
					@Override
					public void onResponse(String response) {
						// 解析
						if (null != response && !"".equals(response)) {
							try {
								Map<String, Object> respMap = JsonUtils.parseJSON2Map(response);
								// A respCode is accepted only when its string form is exactly
								// "1000". A null map or any other code falls back to HomeActivity.
								if (null != respMap && "1000".equals("" + respMap.get("respCode"))) {
									url = "" + respMap.get("url");
									web.loadUrl(url);
								} else {
									web.setVisibility(View.GONE);
									bg.setVisibility(View.VISIBLE);
									// Passes the time elapsed since onCreate, so the splash lasts
									// at least one second in total.
									toHomeActivity(System.currentTimeMillis() - currTime);
								}
							} catch (Exception e) {
								// 进入home
								toHomeActivity(4000);
								System.out.println("快速美容院" + "数据解析有误:" + e.toString());
							}
						} else {
							// 进入home
							toHomeActivity(4000);
						}
					}
				}, new HttpUtils.ResponseErrorListener() {
					@Override
					public void onErrorResponse(String error) {
						// 进入home
						toHomeActivity(4000);
					}
				});
	}

	/**
	 * The delay is 1000 minus the time given, floored at zero. For example, 300 gives a 700 ms
	 * wait, 0 gives 1000 ms, and the 4000 used by the error paths gives an immediate post.
	 */
	public void toHomeActivity(long time) {
		long delay = 0;
		if (time > 1000) {
			delay = 0;
		} else {
			delay = 1000 - time;
		}
		handler.postDelayed(runnable, delay);
	}

	class JsInterface {
		private Context context = null;

		public JsInterface(Context context) {
			super();
			this.context = context;
		}

		@JavascriptInterface
		public void onJavaInterface(String values) {
			// Sets the flag back to true so the runnable will navigate even after onPageFinished
			// cleared it. With an argument of 0 the jump happens after 1000 ms, and the values
			// argument is ignored.
			go2Main = true;
			toHomeActivity(0);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		go2Main = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Keeps a runnable that fires while the activity is in the background from starting
		// HomeActivity.
		go2Main = false;
	}

	@Override
	protected void onDestroy() {
		// Removes only the runnable posted on the field handler. Copies posted by onPageStarted on
		// its own handler are not removed.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

}
