/*
 * Shows a web-based article list inside this activity and lets the page talk back to Java.
 * onCreate sets up the WebView, registers the JsInterface bridge, loads the list URL and installs
 * the navigation and back-key handlers. Page scripts call JavaInterface.onJavaInterface with a
 * JSON string, which either closes the activity or opens the ShareSDK share sheet with fields
 * taken from that JSON.
 */
package com.zennerel.mc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.zennerel.android.jlfnb.R;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.JsonUtils;

import java.util.Map;

public class M1_BeautiInfoActivity extends Activity {
    private WebView webView; // 声明webView

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏界面标题
        setContentView(R.layout.walk_web);
        webView = (WebView) findViewById(R.id.web_view);// 布局中的webView
        // ShareSDK is initialised here so that the share sheet opened later from JsInterface can
        // be shown.
        ShareSDK.initSDK(this);
        WebSettings webSettings = webView.getSettings();// 设置webView的属性

        webSettings.setDefaultTextEncodingName("GBK");// 编码设置

        webView.setWebChromeClient(new WebChromeClient() {// 开启定位
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Grants geolocation to every origin that asks, passing false so the grant is not
                // remembered between prompts.
                callback.invoke(origin, true, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });
        webSettings.setJavaScriptEnabled(true);// 开启了JavaScript支持
        webView.getSettings().setGeolocationEnabled(true);
        // Page scripts reach the bridge as JavaInterface.onJavaInterface(json); the interface
        // lives as long as the WebView.
        webView.addJavascriptInterface(new JsInterface(this), "JavaInterface");
        String url = "http://android.shop.example/index.php/v1.4.6/User/articlelist?appcode=" + AccConstant.APPCODE;
        webView.loadUrl(url);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // The host is taken once from the starting URL and is the only host allowed to load inside
        // this WebView.
        final String host = Uri.parse(url).getHost();
        webView.setWebViewClient(new WebViewClient() {// 本站的链接避免在另一个浏览器中打开
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A link to any other host, or a URL with no host such as mailto:, goes to the
                // system through ACTION_VIEW, so that page never runs where JavaInterface is
                // exposed.
                if (!host.equals(Uri.parse(url).getHost())) {// 别的网站交给浏览器, 不让它调 JavaInterface
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                // Same-host links load in place, and returning true stops the WebView from also
                // handling the URL itself.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                view.loadUrl("javascript:window.local_obj.showSource('<head>'+"
                        + "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
            }
        });
        // 重写返回键
        webView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down event is acted on, so one press of Back is not handled twice.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // With no page history left, Back closes the activity; returning false
                        // still lets the event go on.
                        finish();
                    }
                }
                return false;
            }
        });

    }

    final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void showSource(String html) {

            String basePath = "file:///android_asset";

            webView.loadDataWithBaseURL(basePath, html, "text/html", "utf-8", null);
        }
    }

    //JAVA与JS交互
    class JsInterface {
        private Context context = null;

        public JsInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void onJavaInterface(String values) {
            System.out.println("点击???" + values);//respCode  1：开启分享  0：关闭页面
            // Only the string values "0" (close) and "1" (share) of respCode act; any other value
            // does nothing.
            Map<String, Object> data = JsonUtils.parseJSON2Map(values);
            if (data.get("respCode").equals("0")) {
                M1_BeautiInfoActivity.this.finish();
            } else if (data.get("respCode").equals("1")) {
                OnekeyShare oks = new OnekeyShare();
                //关闭sso授权
                oks.disableSSOWhenAuthorize();
                // Appending "" turns each map value into text, so a key absent from the JSON
                // becomes the text null.
                oks.setTitle(data.get("title") + "");
                oks.setTitleUrl(data.get("url") + "");
                oks.setText(data.get("stitle") + "");
                oks.setImageUrl(data.get("picUrl") + "");
                oks.setUrl(data.get("url") + "");
                oks.setComment(data.get("stitle") + "");
                // The site name comes from the shared library's app_name string, not from the
                // page.
                oks.setSite(getString(com.zennerel.library.R.string.app_name));
                oks.setSiteUrl(data.get("picUrl") + "");

                // 启动分享GUI
                oks.show(M1_BeautiInfoActivity.this);
            }
        }
    }

}
