/*
 * Shows one beauty article. onCreate reads the "articleId" extra, builds a scroll view holding a
 * title, date, divider and content text, then requests the article detail. On respCode 1000,
 * initData fills the title, turns "time" from seconds into yyyy.MM.dd, and renders "content" as
 * HTML into tvContent through HtmlUtils. respCode 1003 shows a no-data toast.
 * setContentView(initViewGroup()) comes before getActielDtl() so the views exist before any
 * response is applied to them.
 */
package com.zennerel.mc;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.zennerel.html.utils.HtmlUtils;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.CusTomToast;
import com.zennerel.view.ComTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * [用于展示资讯的详情界面]
 */
public class M2_BtcDtlActivity extends M1_BaseActivity {
    private ComTextView tvName, tvTime;// 资讯的标题/时间
    private LinearLayout layout;// 详情的内容部分
    /**
     * Formats with the pattern yyyy.MM.dd, using the device's default locale and time zone.
     */
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");// 时间格式化对象
    private ComTextView tvContent;// 内容部分
    private int articleId;// 资讯id
    /**
     * Built on the first request and reused afterwards, so later calls send the same articleId.
     */
    private Map<String, Object> params;
    private Intent intent;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A permitAll thread policy lets this thread do disk and network work without StrictMode
        // penalties.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        barView.initText("美容资讯","");
        intent = getIntent();
        // The launching intent must carry extras. If the "articleId" key is missing, Bundle.getInt
        // returns 0.
        articleId = intent.getExtras().getInt("articleId");
        setContentView(initViewGroup());
        getActielDtl();
    }

    public View initViewGroup() {
        ScrollView sl = new ScrollView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        sl.setLayoutParams(params);
        layout = new LinearLayout(context);
        layout.setBackgroundColor(Color.WHITE);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Reuses the scroll view's MATCH_PARENT params object for the inner vertical layout.
        sl.addView(layout, params);

        // 标题
        tvName = new ComTextView(context);
        // Keeps the title on one line, and an ellipsis at the end cuts off long titles.
        tvName.setSingleLine();
        tvName.setEllipsize(TruncateAt.END);
        tvName.setTextColor(Color.parseColor("#333333"));
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(30));
        LinearLayout.LayoutParams tvNameParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        tvNameParams.setMargins(PhoneUtil.dip2px(12), PhoneUtil.dip2px(10),
                PhoneUtil.dip2px(12), PhoneUtil.dip2px(4));
        layout.addView(tvName, tvNameParams);

        // 时间
        tvTime = new ComTextView(context);
        tvTime.setTextColor(Color.parseColor("#999999"));
        tvTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(20));
        LinearLayout.LayoutParams tvTimeParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        tvTimeParams.setMargins(PhoneUtil.dip2px(12), 0, PhoneUtil.dip2px(12),
                PhoneUtil.dip2px(10));
        layout.addView(tvTime, tvTimeParams);

        // 分割线
        View v = new View(context);
        v.setBackgroundColor(Color.parseColor("#E1E1E1"));
        // The height is 1 raw pixel, not dp, so the line stays hairline-thin on every density.
        LinearLayout.LayoutParams vParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 1);
        vParams.setMargins(PhoneUtil.dip2px(12), 0, PhoneUtil.dip2px(12), 0);
        layout.addView(v, vParams);

        // 详情内容部分
        tvContent = new ComTextView(context);
        // Adds 5px of extra spacing and multiplies line height by 1.1 for the article body.
        tvContent.setLineSpacing(5, (float) 1.1);
        LinearLayout.LayoutParams tvContentParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tvContentParams.setMargins(PhoneUtil.dip2px(12), 0,
                PhoneUtil.dip2px(12), 0);
        layout.addView(tvContent, tvContentParams);
        return sl;
    }

    // 释放context引用
    @Override
    protected void onDestroy() {
        context = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity explicitly, but the event is still passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    // 获取数据
    public void getActielDtl() {
        // The params map is created only once; see the params field.
        if (params == null) {
            params = new HashMap<String, Object>();
            params.put("appcode", AccConstant.APPCODE);
            params.put("article_id", articleId);
            // 1美容资讯
            params.put("type", 1);
        }
        HttpUtils http = new HttpUtils();
        http.requestResponseByMap(context, 1, "http://android.beautyapp.example/index.php/v1.4.6/User/articledetail", params,
                new HttpUtils.ResponseByMapListener() {
                    @Override
                    public void onResponse(Map<String, Object> respMap) {
                        // Only codes 1000 and 1003 are handled. Other codes and network errors
                        // leave the title, date and content empty.
                        if ("1000".equals(respMap.get("respCode") + "")) {
                            initData(respMap);
                        } else if ("1003".equals(respMap.get("respCode") + "")) {
                            CusTomToast.showToast(context, "没有数据", 1500);
                        }
                    }

                    @Override
                    public void onError(String error) {
                    }
                });
    }

    public void initData(Map<String, Object> params) {
        // A missing "title" key shows the text "null".
        tvName.setText(params.get("title") + "");
        try {
            // The server time is in seconds, so it is multiplied by 1000 for Date's milliseconds;
            // for example, 60 becomes 60000.
            tvTime.setText(sdf.format(new Date(Long.parseLong(params.get("time")
                    + "") * 1000)));
        } catch (Exception e) {
            // Any parse failure, including a missing "time" that becomes "null", shows 未知 instead.
            tvTime.setText("未知");
        }
        // 展示html内容
        HtmlUtils utils = new HtmlUtils(context);
        // The content string is rendered as HTML into tvContent. A missing key passes the text
        // "null".
        utils.ShowHtml(tvContent, params.get("content") + "");
    }
}
