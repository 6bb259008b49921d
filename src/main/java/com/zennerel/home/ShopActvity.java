package com.zennerel.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.zennerel.android.alipay.AliPayUtils;
import com.zennerel.android.baseActivity.BaseActivity;
import com.zennerel.android.jlfnb.R;
import com.zennerel.android.pictrue.RadioPicListActivity;
import com.zennerel.android.upload.HttpMultipartPost;
import com.zennerel.library.base.MddApplication;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.BroadCastInten;
import com.zennerel.library.utils.JsonUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商城
 */
public class ShopActvity extends BaseActivity {
    private WebView webView;
    private List<String> urlList;
    private Context context;
    private String failUrl;
    private ProgressBar shwoLoadding;
    /**
     * Request code for the picture picker, matched again in onActivityResult to recognise the
     * returning pick.
     */
    private final int UPLOADAVATAR = 4;
    /**
     * sid and code are filled in by the respCode 3 branch of onJavaInterface before the picker
     * returns, then sent as upload fields.
     */
    private String picPath, toPath, sid, code;
    String inviteCode;
    private ProgressDialog pbarDialog;
    private WebView mWebView;
    IWXAPI api;
    /**
     * Sent with every loadUrl made by the WebViewClient, so same-host pages keep receiving
     * APPCODE; start() loads without them.
     */
    Map<String, String> extraHeaders = new HashMap<>();

    private ArrayList<String> loadHistoryUrls = new ArrayList<String>();


    /**
     * Created with the activity, so Runnables posted here run on the thread that built the
     * activity; start() uses it to leave the JavaScript bridge thread.
     */
    Handler handler = new Handler();


    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.walk_web);
        context = this;
        mWebView = new WebView(context);
        ShareSDK.initSDK(this);
        urlList = new ArrayList<String>();
        ShopActvity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        webView = (WebView) findViewById(R.id.web_view);
        shwoLoadding = (ProgressBar) findViewById(R.id.shwo_loading);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("GBK");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Grants location to any origin that asks; the false argument means the grant is
                // not remembered for later prompts.
                callback.invoke(origin, true, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });
        extraHeaders.put("BBBBB", webView.getOriginalUrl());

        webSettings.setJavaScriptEnabled(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.addJavascriptInterface(new JsInterface(this), "JavaInterface");
        String url = "http://shop-test.example";
        extraHeaders.put("APPCODE", AccConstant.APPCODE);
        webView.loadUrl(url, extraHeaders);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Host of the start URL; shouldOverrideUrlLoading compares each link against it to decide
        // what stays inside this WebView.
        final String host = Uri.parse(url).getHost();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                shwoLoadding.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                shwoLoadding.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Replaces the failed load with a bundled asset page, whichever URL failed.
                webView.loadUrl("file:///android_asset/ShoppingMallNoConnection.html");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // urlList only records URLs offered to this callback, not pages loaded directly
                // through loadUrl, and it is never trimmed.
                int count = urlList.size();
                urlList.add(url);
                if (count > 0) {
                    Log.e("url传值", urlList.get(count - 1));
                }
                // mailto, geo and tel links go to the system through ACTION_VIEW instead of the
                // WebView.
                if (url != null && url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else {
                    // Leaving this way sets the same home marker and broadcast as the back key on
                    // the first page.
                    if (url.startsWith("app://close")) {
                        MddApplication.intent = "home";
                        BroadCastInten.finishActivity(ShopActvity.this.getApplicationContext(), null);
                        ShopActvity.this.finish();
                    } else if (url.startsWith("app://refresh")) {
                        if (urlList.size() >= 3) {
                            failUrl = urlList.get(urlList.size() - 3);
                            view.loadUrl(urlList.get(urlList.size() - 3), extraHeaders);
                        }
                        return true;
                    } else if (!host.equals(Uri.parse(url).getHost())) {// 别的网站交给浏览器, 不让它调 JavaInterface
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        return true;
                    }
                    // Reloads same-host links ourselves so they carry extraHeaders; returning true
                    // stops the WebView from also loading the bare URL.
                    view.loadUrl(url, extraHeaders);
                }
                return true;
            }
        });
        /**
         * webview返回上一层
         */
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                        if (webView.canGoBack()) {
                            webView.goBack();
                            return true;
                        } else {
                            MddApplication.intent = "home";
                            BroadCastInten.finishActivity(ShopActvity.this.getApplicationContext(), null);
                            ShopActvity.this.finish();
                        }
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK for UPLOADAVATAR is handled; every other combination falls through to
        // the single super call at the end, and the handled branches call super before returning.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case UPLOADAVATAR:
                        // 图片选择完毕
                        picPath = data.getExtras().getString("picPath");
                        if (picPath != null) {
                            pbarDialog = new ProgressDialog(context);
                            pbarDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            pbarDialog.setMessage("头像上传中....");
                            pbarDialog.setCancelable(false);//设置进度条是否可以按退回键取消
                            // The dialog cannot be cancelled, so it stays up until CommitAvator's
                            // result or error listener dismisses it.
                            pbarDialog.show();
                            Map<String, Object> images = new HashMap<>();
                            Map<String, Object> others = new HashMap<>();
                            others.put("appcode", AccConstant.APPCODE);
                            others.put("id", sid);
                            others.put("code", code);
                            // 图片和额外需要的参数传入
                            images.put("up_img_avatar", data.getExtras().getString("picPath"));
                            // 提交
                            CommitAvator(images, others);
                            super.onActivityResult(requestCode, resultCode, data);
                            return;
                        } else {
                            Toast.makeText(context, "图片选择失败", Toast.LENGTH_SHORT).show();
                            super.onActivityResult(requestCode, resultCode, data);
                            return;
                        }
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 转义后放入单引号包裹的 JS 字符串
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled before quotes are escaped, so the backslash added for a quote is
        // not doubled again; for example, a'b\c becomes a\'b\\c and stays inside the single
        // quotes.
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * Calls the page function aa with one text argument; posting to the WebView moves the call
     * onto its thread, since callers such as the payment listener may run elsewhere.
     */
    public void aa(final String msg) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:aa('" + escapeJs(msg) + "')");
            }
        });
    }

    /**
     * Uploads the picked image under the field name up_img_avatar, with the others map as plain
     * fields, and reports the outcome to the page through xx or a toast.
     */
    public void CommitAvator(Map<String, Object> images, Map<String, Object> others) {
        HttpMultipartPost post = new HttpMultipartPost(
                null, images, others, "http://shop.example/index.php/Person/user_avatar_upload");
        post.setOnResultListener(new HttpMultipartPost.OnResultListener() {
            @Override
            public void onResult(String result, List<String> fileNames) {
                // Both listeners dismiss and clear the dialog that onActivityResult opened; an
                // empty or null result then shows nothing further.
                pbarDialog.dismiss();
                pbarDialog = null;

                if (result != null && !"".equals(result)) {
                    Map<String, Object> resp = JsonUtils.parseJSON2Map(result);
                    // Prefixing with an empty string turns respCode into text, so a numeric or
                    // string 1000 compares the same; only that value forwards respCode and the
                    // returned url to the page.
                    if (resp != null && "1000".equals("" + resp.get("respCode"))) {
                        ShopActvity.this.xx("" + resp.get("respCode"), "" + resp.get("url"));
                    } else {
                        Toast.makeText(context, "头像上传失败", Toast.LENGTH_SHORT).show();
                    }

                }


            }
        }, new HttpMultipartPost.OnErrorListener() {

            @Override

            public void onError(List<Integer> errors) {

                pbarDialog.dismiss();

                pbarDialog = null;

            }

        });
        post.setOnProgressListener(new HttpMultipartPost.OnProgressListener() {

            @Override

            public void onProgress(final int num) {
            }

        });
        post.execute();

    }

    /**
     * Like aa, but passes two escaped arguments to the page function xx.
     */
    public void xx(final String msg, final String url) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:xx('" + escapeJs(msg) + "','" + escapeJs(url) + "')");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Finishes this activity for any delivered intent, without reading its contents.
        finish();
    }

    /**
     * Registered as JavaInterface in onCreate; WebView calls its annotated methods on its own
     * background thread, so UI work is handed to handler or webView.post.
     */
    class JsInterface {
        private Context context = null;

        public JsInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void start(final String url, String backUrl) {
            // Empty or null URLs are ignored; other URLs are loaded on the handler thread.
            if (!TextUtils.isEmpty(url)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(url);
                    }
                });
            }

        }

        @JavascriptInterface
        public void onJavaInterface(String values) {
            if (values.equals("123")) {
                MddApplication.intent = "home";
                BroadCastInten.finishActivity(ShopActvity.this.getApplicationContext(), null);
                ShopActvity.this.finish();
                return;
            }
            System.out.println("点击确认是啥:" + values);
            // Each field below is read as "" + value, so a missing key becomes the text null
            // rather than throwing.
            final Map<String, Object> data = JsonUtils.parseJSON2Map(values);

            //对应1调起支付宝支付2调起分享功能3调起修改头像4调起qq客服
            if (data.get("respCode").equals("1")) {

                AliPayUtils aliPayUtils = null;
                if (null == aliPayUtils) {
                    aliPayUtils = new AliPayUtils((Activity) context);
                }
                String outTradeNo = "" + data.get("orderID");
                String serviceName = "" + data.get("title");
                String price = "" + data.get("price");
                String upayAddress = "" + data.get("callback");
                String description = "" + data.get("description");
                String cityCode = "" + data.get("appcode");
                // Builds the order string from the page's fields in the parameter order
                // getOrderInfo expects, then hands it to payByAli.
                String orderInfo = aliPayUtils.getOrderInfo(outTradeNo, serviceName, description, price, upayAddress, cityCode, "" + data.get("time_expire"));

                aliPayUtils.payByAli(orderInfo, new AliPayUtils.OnResponListener() {
                    @Override
                    public void onSucceed(Map<String, Object> payParams) {
                        // The page receives only pay_code; the fields added to payParams here are
                        // not sent anywhere in this listener.
                        payParams.put("uid", AccConstant.getUserId(context));
                        payParams.put("recharge_number", "" + data.get("rechargeNum"));
                        payParams.put("appcode", AccConstant.APPCODE);
                        payParams.put("price", "" + data.get("price"));
                        ShopActvity.this.aa("" + payParams.get("pay_code"));
                    }

                    @Override
                    public void onRespon(String respon) {
                        // The fixed code 4001 is sent to the page's aa function whenever this
                        // listener method runs.
                        ShopActvity.this.aa("4001");
                    }
                });
            } else if (data.get("respCode").equals("2")) {
                // Stored on the activity; nothing else in this file reads it.
                ShopActvity.this.inviteCode = "" + data.get("inviteCode");
                OnekeyShare oks = new OnekeyShare();
                //关闭sso授权
                oks.disableSSOWhenAuthorize();
                // title标题，微信、QQ和QQ空间等平台使用
                oks.setTitle("" + data.get("title"));
                // titleUrl QQ和QQ空间跳转链接
                oks.setTitleUrl("" + data.get("link"));
                // text是分享文本，所有平台都需要这个字段
                oks.setText("" + data.get("desc"));
                oks.setImageUrl("" + data.get("imgUrl"));
                // url在微信、Facebook等平台中使用
                oks.setUrl("" + data.get("link"));
                // comment是我对这条分享的评论，仅在人人网和QQ空间使用
                oks.setComment("" + data.get("desc"));
                // site是分享此内容的网站名称，仅在QQ空间使用
                oks.setSite(ShopActvity.this.getString(com.zennerel.library.R.string.app_name));
                // siteUrl是分享此内容的网站地址，仅在QQ空间使用
                oks.setSiteUrl("" + data.get("link"));
                // 启动分享GUI
                oks.show(ShopActvity.this);
            } else if (data.get("respCode").equals("3")) {
                Intent intent = new Intent(context, RadioPicListActivity.class);// 去选择图片
                // The picker's result arrives after this method returns, so setting sid and code
                // just after the call still makes them available in onActivityResult.
                startActivityForResult(intent, UPLOADAVATAR);
                sid = "" + data.get("id");
                code = "" + data.get("code");
            } else if (data.get("respCode").equals("4")) {
                // Opens the qq field as a URI with ACTION_VIEW.
                ShopActvity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("" + data.get("qq"))));
            }
        }
    }
}
