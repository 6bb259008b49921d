/*
 * Shows a web page of shops and hairdressers in the walk tab, loaded with the app code and the
 * user's city. Page scripts call back through the JavaInterface bridge with a JSON string, and the
 * bridge opens the matching native detail screen. A progress bar shows while a page loads.
 */
package com.zennerel.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zennerel.android.jlfnb.R;
import com.zennerel.hairdresser.H2_HrterDtlActivity;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.JsonUtils;
import com.zennerel.parlor.P1_NParlorDtlActivity;

import java.util.Map;

/**
 * 直接跳转到外部tab页
 * 
 */
public class HomeWalkFragment extends Fragment {
	private WebView webView;
	private ProgressBar shwoLoadding;
	private String url;
	private String arrt;
	
	private Context context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		url = getActivity().getIntent().getStringExtra("url");
		final View view = inflater.inflate(R.layout.walk_web, container, false);
		shwoLoadding = (ProgressBar) view.findViewById(R.id.shwo_loading);
		
		webView = (WebView) view.findViewById(R.id.web_view);
		WebSettings webSettings = webView.getSettings();
		webSettings.setDefaultTextEncodingName("UTF-8");
		
		webView.setWebChromeClient(new WebChromeClient() {
		});
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url,Bitmap favicon) {
				// The bar hides when the page finishes or after five seconds, whichever comes
				// first, so a stalled load doesn't leave it showing.
				shwoLoadding.setVisibility(View.VISIBLE);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						shwoLoadding.setVisibility(View.GONE);
					}
				}, 5000);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				shwoLoadding.setVisibility(View.GONE);
			}
		});
		// Needed for the page's scripts and for the bridge added below.
		webSettings.setJavaScriptEnabled(true);
		
		context = getActivity();
		// Pages call JavaInterface.onJavaInterface(json), and the bridge keeps the activity
		// context so it can start screens.
		webView.addJavascriptInterface(new JsInterface(getActivity()), "JavaInterface");
		webView.loadUrl("http://api.example/index.php/v1.4.6/Walk/index?appcode="+AccConstant.APPCODE+"&city="+AccConstant.getCity(getActivity()));
		return view;
	}
	
	static class JsInterface {
		private Context context = null;
		
		public JsInterface(Context context) {
			this.context = context;
		}
		
		/**
		 * Expects JSON with respcode and id: "0" opens the parlor detail with beautyId and "1"
		 * opens the hairdresser detail with beautician_id, while other codes do nothing; id goes
		 * through Integer.parseInt, so it must be an integer string such as "12".
		 */
		@JavascriptInterface
		public void onJavaInterface(String values){
			Map<String, Object> data = JsonUtils.parseJSON2Map(values);
			
			if(data.get("respcode").equals("0")){
				Intent intent = new Intent(context,P1_NParlorDtlActivity.class);
				intent.putExtra("beautyId", Integer.parseInt(""+ data.get("id")));
				context.startActivity(intent);
				
			}else if(data.get("respcode").equals("1")){
				Intent intent = new Intent(context,H2_HrterDtlActivity.class);
				intent.putExtra("beautician_id", Integer.parseInt(""+ data.get("id")));
				context.startActivity(intent);
			}
		}
	}
	
	

}
