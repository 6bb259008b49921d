/*
 * Classifies a URL by prefix and acts on it for a calling activity. matchScheme maps tel:,
 * refreshshoppingmall and app: prefixes to SchemeModel codes, and callers pass that code to
 * actionByModel. For tel:, a trimmed URI opens in a viewer. For app:, matchAction searches for
 * keywords in order: close and dismiss finish the activity, registered opens registration, share
 * opens a share sheet and update starts the update service with a progress dialog. All members are
 * static, so the one dialog reference is shared by every caller.
 */
package com.zennerel.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.zennerel.android.service.UpdateService;
import com.zennerel.library.R;
import com.zennerel.rq.activity.RQ2_RegisterActivity;

import java.net.URLDecoder;
import java.util.Map;

public class UrlMatch {
    /**
     * Holds the most recent update dialog and is cleared when that dialog is dismissed; a second
     * update replaces the reference.
     */
    private static ProgressDialog m_pDialog;
    /**
     * Codes returned by matchScheme and switched on in actionByModel.
     */
    public interface SchemeModel{
        int MODEL_DEF = 0;
        int MODEL_TEL = 1;
        int MODEL_REFRESH = 2;
        int MODEL_APP = 3;
    }

    public interface ActionConstacts{
        String APP_CLOSE = "app://close?";
        String APP_REGISTERED = "app://registered";
        String APP_SHARE = "app://share?";
        String APP_UPDATE = "app://update?";
    }

    public static int matchScheme(String url){
        if (url.startsWith("tel:")){
            return SchemeModel.MODEL_TEL;
        }else if (url.startsWith("refreshshoppingmall")){
            return SchemeModel.MODEL_REFRESH;
        }else if (url.startsWith("app:")){
            return SchemeModel.MODEL_APP;
        }
        return SchemeModel.MODEL_DEF;
    }


    public static void actionByModel(Activity activity, WebView webView, int model, String url, String isImportant){
        // Only TEL and APP act here; REFRESH and DEF fall through with no effect.
        switch (model){
            case SchemeModel.MODEL_TEL:
                // Drops the last five characters before parsing. "tel:12345abcde" becomes
                // "tel:12345".
                String target = url.substring(0, url.length() - 5);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
                activity.startActivity(intent);
                break;
            case SchemeModel.MODEL_APP:
                matchAction(activity, url, isImportant);
                break;
        }
    }


    private static void matchAction(Activity activity, String url, String isImportant){
        if (url.indexOf("close")>-1){
        	if(activity!=null)
        		activity.finish();

        }else if(url.indexOf("registered")>-1){
        	if(activity!=null){
				activity.startActivity(new Intent(activity, RQ2_RegisterActivity.class).putExtra("type", true));
				activity.finish();
        	}
        }

        else if (url.indexOf("share") > -1) {

            // The single-argument URLDecoder.decode uses the platform default charset.
            String u = URLDecoder.decode(url);
            final Map<String, String> shareMap = UrlUtil.getRequestParams(u);

            OnekeyShare oks = new OnekeyShare();

            if (shareMap.containsKey("link")) {

                //关闭sso授权
                oks.disableSSOWhenAuthorize();

                // title标题，微信、QQ和QQ空间等平台使用
                oks.setTitle(shareMap.get("title"));
                // titleUrl QQ和QQ空间跳转链接
                oks.setTitleUrl(url.substring(url.indexOf("link=") + 5, url.length() - 5));
                // text是分享文本，所有平台都需要这个字段
                oks.setText(shareMap.get("content"));
                oks.setImageUrl(shareMap.get("imgUrl"));

                // url在微信、Facebook等平台中使用
                oks.setUrl(url.substring(url.indexOf("link=") + 5, url.length() - 5));

                // comment是我对这条分享的评论，仅在人人网和QQ空间使用
                oks.setComment(shareMap.get("content"));
                // site是分享此内容的网站名称，仅在QQ空间使用
                oks.setSite(activity.getString(R.string.app_name));
                // siteUrl是分享此内容的网站地址，仅在QQ空间使用
                oks.setSiteUrl(url.substring(url.indexOf("link=") + 5, url.length() - 5));
            } else {


                //关闭sso授权
                oks.disableSSOWhenAuthorize();

                // Without a link parameter only the image is set before the share sheet opens.
                oks.setImageUrl(shareMap.get("imgUrl"));

            }

            // 启动分享GUI
            oks.show(activity);
        } else if (url.indexOf("dismiss") > -1) {
            if (activity != null)
                activity.finish();
        } else if (url.indexOf("update") > -1) {
            // Removes the prefix and passes the rest to UpdateService; an empty remainder does
            // nothing.
            String data = url.replace("app://update?", "");
            if (!TextUtils.isEmpty(data)) {
                update(activity, data);
                // Shown after the service starts; back cancels it, and its dismiss listener clears
                // the shared reference.
                m_pDialog = new ProgressDialog(activity);
                m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                m_pDialog.setMessage("更新中请稍后....");
                m_pDialog.setIndeterminate(false);// 设置进度条是否为不明确
                m_pDialog.setCancelable(true);// 设置进度条是否可以按退回键取消
                m_pDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        m_pDialog = null;
                    }
                });
                m_pDialog.show();
            }
        }
    }

    /**
     * Starts UpdateService with the target under the extra key "url".
     */
    public static void update(Context context, String url){
        Intent service = new Intent(context, UpdateService.class);
        service.putExtra("url", url);
        context.startService(service);
    }
}
