/*
 * Shows a dialog whose only content is a WebView, with an object exposed to the page's JavaScript
 * under the name "interface". The constructors only store the Activity, which later sizes the
 * window and backs the WebView. The WebView is built in onCreate, so setUrl works only after the
 * dialog has been created, for example after show().
 */
package com.zennerel.acthome;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import com.zennerel.javascript.JavaScriptInterfaceBy17Down;
import com.zennerel.javascript.JavaScriptInterfaceBy17Up;
import com.zennerel.library.R;
import com.zennerel.utils.DPUtils;

public class ActTemDialog extends Dialog {
	private WebView mWebView;
	private Activity act;
	public ActTemDialog(Activity act) {
        super(act, R.style.dialog);  
        init(act);
	}
	
	private void init(Activity act){
		this.act=act;
	}

    public ActTemDialog(Activity act, int theme) {  
    	super(act, theme);  
        init(act);
    }
    
    @Override  
    public void onAttachedToWindow(){  
    	super.onAttachedToWindow();  
        Window window = this.getWindow();  
        // The window has a fixed 240dp width and half the screen height, and is centred with a
        // -50dp vertical offset. This is set here because the window is attached by this point.
        window.setLayout(DPUtils.dp2px(act, 240), DPUtils.getScreenHeight(act)/2);
        WindowManager.LayoutParams wl = window.getAttributes();  
        window.setGravity(Gravity.CENTER);
        wl.y=DPUtils.dp2px(act, -50);
        window.setAttributes(wl);
    }
    
    @SuppressLint("SetJavaScriptEnabled")
	@Override  
    protected void onCreate(Bundle savedInstanceState){  
        super.onCreate(savedInstanceState);  
        mWebView=new WebView(act);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
        // API 17 (JELLY_BEAN_MR1) decides which interface class is exposed; both are registered
        // under the same name, so page script calls them the same way.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1){
    		mWebView.addJavascriptInterface(new JavaScriptInterfaceBy17Up(act), "interface");
        }else{
        	mWebView.addJavascriptInterface(new JavaScriptInterfaceBy17Down(act), "interface");
        }
        mWebView.getSettings().setJavaScriptEnabled(true);//加上这句话可以使html里的onclick可以执行
        setContentView(mWebView,params);
    } 
    
    public void setUrl(String url)
    {
    	mWebView.loadUrl(url);
    }
}
