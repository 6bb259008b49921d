/*
 * Shows a full-screen web page whose address comes from the starting intent's "url" extra.
 * JavaScript is enabled, and page scripts can reach a bridge object under the name JavaInterface.
 */
package com.zennerel.home;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zennerel.android.jlfnb.R;
import com.zennerel.library.utils.JsonUtils;

public  class ActionAcitvity extends Activity {

    private WebView webView;
    private  String URL;
    private Context context;
    /**
     * @see Activity#onCreate(Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.walk_web);
        URL = getIntent().getStringExtra("url");
        webView = (WebView)findViewById(R.id.web_view);
        final WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");  //设置默认使用utf-8编码
        webView.setWebChromeClient(new WebChromeClient());
        webSettings.setJavaScriptEnabled(true);
        context = this;
        // The bridge is added before loadUrl so that the first page load can already see it.
        webView.addJavascriptInterface(new JsInterface(context), "JavaInterface");

        webView.loadUrl(URL);
    }

    static class JsInterface {

        private Context context = null;
        public  JsInterface(Context context){
            this.context = context;
        }
        /**
         * On newer platform levels, only methods with this annotation are callable from page
         * script. This one parses the JSON text it receives and reads its "respcode" entry.
         */
        @JavascriptInterface
        public  void onJavaInterface(String values ) {
            JsonUtils.parseJSON2Map(values).get("respcode").equals("0");
        }
    }
}
