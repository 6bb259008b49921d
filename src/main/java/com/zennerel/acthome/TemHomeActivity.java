/*
 * Shows a full-screen WebView that loads the URL from the launching intent's "url" extra and
 * exposes a JavaScript bridge named "interface" to the page. The bridge class is chosen by API
 * level, and the activity registers itself as the bridge's listener, receiving onEnter and
 * onCancel callbacks that only print to standard output.
 */
package com.zennerel.acthome;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;

import com.zennerel.javascript.JavaScriptInterface;
import com.zennerel.javascript.JavaScriptInterfaceBy17Down;
import com.zennerel.javascript.JavaScriptInterfaceBy17Up;

public class TemHomeActivity extends Activity implements JavaScriptInterface.OnClicklistener{
	private WebView mWebView;
	private String url;
	private JavaScriptInterfaceBy17Up javaScriptInterfaceBy17Up;
	private JavaScriptInterfaceBy17Down javaScriptInterfaceBy17Down;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, which happens later in initViewGroup.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		super.onCreate(savedInstanceState);
		url=this.getIntent().getStringExtra("url");
		initViewGroup();
	}
	@SuppressLint("SetJavaScriptEnabled")
	public void initViewGroup(){
		mWebView=new WebView(this);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// From API 17 on, the bridge is always attached; below 17 it is attached only for pages
		// under the app's bundled assets, so other pages get no "interface" object.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1){
			javaScriptInterfaceBy17Up=new JavaScriptInterfaceBy17Up(this);
			javaScriptInterfaceBy17Up.setOnClicklistener(this);
    		mWebView.addJavascriptInterface(javaScriptInterfaceBy17Up, "interface");
        }else{
        	javaScriptInterfaceBy17Down=new JavaScriptInterfaceBy17Down(this);
        	javaScriptInterfaceBy17Down.setOnClicklistener(this);
        	if(url!=null&&url.startsWith("file:///android_asset/")){
        		mWebView.addJavascriptInterface(javaScriptInterfaceBy17Down, "interface");
        	}
        }
		mWebView.getSettings().setJavaScriptEnabled(true);//加上这句话可以使html里的onclick可以执行
		mWebView.loadUrl(url);
		// The WebView becomes the whole content view, filling the window.
		setContentView(mWebView,params);
	}
	
	/**
	 * Listener callback left empty, so toast requests from the page have no effect.
	 */
	@Override
	public void toastMessage(String msg){}

	@Override
	public void onEnter(int actId, String actName) {
		System.out.println("onEnter");
	}
	@Override
	public void onCancel() {
		System.out.println("onCancel");
	}
	
	

}
