/*
 * Coupon screen with two tabs, usable and expired, built entirely in code above a ViewPager that
 * holds one CouponListFragment per tab. Tab taps, page swipes and a sliding indicator line are
 * kept in step through the shared index field, which stores the selected tab's view id (0 or 2)
 * rather than a page position. An exchange code typed into the title-bar dialog, or returned in an
 * activity result, is posted to the server, and a success reloads the visible list. A
 * RefreshReceive registered in onStart and released in onDestroy makes both lists update when a
 * refresh broadcast arrives.
 */
package com.zennerel.mc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.zennerel.home.adapter.TabPagerAdapter;
import com.zennerel.library.R;
import com.zennerel.library.base.MddApplication;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.receive.RefreshReceive;
import com.zennerel.library.utils.BroadCastInten;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.CusTomToast;
import com.zennerel.library.view.ExChangeDialog;
import com.zennerel.utils.JsonUtils;
import com.zennerel.library.view.BarView;
import com.zennerel.view.ComTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 优惠卷页面
 */
public class M1_CuponActivity extends M1_BaseActivity implements
        RefreshReceive.RefreshReceiveListener {
    private ViewPager viewPager;
    private TabPagerAdapter mTabPagerAdapter;
    private ArrayList<Fragment> fragments;

    private CouponListFragment useFragment;
    private CouponListFragment usedFragment;
    private TranslateAnimation translate;//标签动画效果

    /**
     * Request code expected in onActivityResult for a result that carries an exchange code.
     */
    private final int CUPONCODE = 1;//扫描优惠卷

    /**
     * Created on the first tap of the title-bar button and reused after that.
     */
    private ExChangeDialog exDialog;//兑换dialog

    //动态创建view
    private LinearLayout tabs;
    private View line;
    private FrameLayout layout;

    //当前
    private int index = 0;
    /**
     * A pager built in code has no view id until one is set, and initViewGroup gives it this
     * value.
     */
    private final int PAGEID = 0x3e9;

    /**
     * Start and end x offsets of the indicator animation, computed in initTab from the screen
     * width.
     */
    private int x1 = 0, x2 = 0;//标签横坐标

    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        barView.initText("优惠劵", "兑换");
        barView.setOnRightClickListener(new BarView.OnRightClickListener() {
            @Override
            public void onClick(View v) {
                // 优惠劵兑换
                if (exDialog == null) {
                    exDialog = new ExChangeDialog(context,
                            R.style.exDialog);
                    exDialog.setOnClickListener(new ExChangeDialog.OnClickListener() {
                        @Override
                        public void onClick(View v, final String code) {
                            exchangeCuponsByWeb(code);
                        }
                    });
                }
                exDialog.show();
            }
        });

        state = true;

        // initViewGroup must run first, because it creates the tabs, the indicator line and the
        // ViewPager that initPageView then fills.
        initViewGroup();
        initPageView();
    }

    //设置view
    public void initViewGroup() {
        layout = new FrameLayout(context);
        // -1 is MATCH_PARENT in both directions.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
        setContentView(layout, params);

        initTab(layout);

        viewPager = new ViewPager(context);
        viewPager.setBackgroundColor(Color.WHITE);
        viewPager.setId(PAGEID);
        FrameLayout.LayoutParams viewPagerParams = new FrameLayout.LayoutParams(
                -1, -1);
        // The 40dp top margin matches the tab bar height, so the pager starts just below the tabs
        // inside the FrameLayout.
        viewPagerParams.setMargins(0,
                PhoneUtil.dip2px(40), 0, 0);
        layout.addView(viewPager, viewPagerParams);
    }

    //设置标签view
    public void initTab(FrameLayout layout) {
        tabs = new LinearLayout(context);
        tabs.setBackgroundResource(com.zennerel.android.jlfnb.R.drawable.top_line_e1e1e1);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        tabs.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                -1, PhoneUtil.dip2px(40));
        layout.addView(tabs, params);

        // x1 centres the 80dp line under the left half. With a 1080px screen and 80dp = 240px, x1
        // = (540 - 240) / 2 = 150 and x2 = 540 + 150 = 690, the same spot under the right half.
        x1 = (PhoneUtil.getWidth(context) / 2 - PhoneUtil
                .dip2px(80)) / 2;
        x2 = PhoneUtil.getWidth(context) / 2 + x1;

        line = new View(context);
        line.setBackgroundColor(Color.parseColor("#F04877"));

        FrameLayout.LayoutParams lineParams = new FrameLayout.LayoutParams(
                PhoneUtil.dip2px(80),
                PhoneUtil.dip2px(2));
        // A 38dp top margin plus the 2dp height puts the line on the bottom edge of the 40dp tab
        // bar.
        lineParams.setMargins(0, PhoneUtil.dip2px(38), 0, 0);
        layout.addView(line, lineParams);

        // Width 0 with weight 1 gives the two text tabs equal shares of the bar once the 1px
        // separator is placed.
        LinearLayout.LayoutParams rbParams = new LinearLayout.LayoutParams(0, -1, 1);
        ComTextView rbUse = new ComTextView(context);
        rbUse.setText("可使用");
        // Each tab id equals its child position in tabs (0 here, 2 for the other tab after the
        // separator), and setCurrItem relies on this.
        rbUse.setId(0);
        rbUse.setGravity(Gravity.CENTER);
        rbUse.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                PhoneUtil.px2sp(28));
        rbUse.setTextColor(Color.parseColor("#F04877"));
        tabs.addView(rbUse, 0, rbParams);

        View v = new View(context);
        v.setBackgroundColor(Color.parseColor("#E1E1E1"));
        // RadioGroup.LayoutParams extends LinearLayout.LayoutParams, so the LinearLayout accepts
        // it; the separator is 1px wide and 18dp tall.
        android.widget.RadioGroup.LayoutParams vParams = new android.widget.RadioGroup.LayoutParams(
                1, PhoneUtil.dip2px(18));
        tabs.addView(v, 1, vParams);

        ComTextView rbUsed = new ComTextView(context);
        rbUsed.setText("已失效");
        rbUsed.setId(2);
        rbUsed.setGravity(Gravity.CENTER);
        rbUsed.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                PhoneUtil.px2sp(28));
        rbUsed.setTextColor(Color.parseColor("#666666"));
        tabs.addView(rbUsed, 2, rbParams);

        rbUse.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the tab that is already selected does nothing.
                if (v.getId() != index) {
                    setCurrItem(v.getId());
                    startAnimation(v.getId());
                    viewPager.setCurrentItem(0);
                }
            }
        });

        rbUsed.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.getId() != index) {
                    setCurrItem(v.getId());
                    startAnimation(v.getId());
                    viewPager.setCurrentItem(1);
                }
            }
        });

        // Plays the slide from x2 to x1 at start, so the line, which is laid out at x 0, ends
        // under the first tab.
        startAnimation(0);
    }

    //设置当前页
    public void setCurrItem(int position) {
        // position is a tab id, that is a child index in tabs, not a page number.
        if (index != position) {
            index = position;
            // 文字标签位于偶数位置，中间是分隔线
            for (int i = 0; i < tabs.getChildCount(); i = (i + 1) * 2) {
                ComTextView tv = (ComTextView) tabs.getChildAt(i);
                if (position == i) {
                    tv.setTextColor(Color.parseColor("#F04877"));
                } else {
                    tv.setTextColor(Color.parseColor("#666666"));
                }
            }
        }
    }

    //页面initPage
    @SuppressLint("CommitTransaction")
    public void initPageView() {
        fragments = new ArrayList<Fragment>();

        fragmentManager = getSupportFragmentManager();
        // The transaction is begun but not committed here and is handed to TabPagerAdapter, which
        // is why the commit lint check is suppressed.
        transaction = fragmentManager.beginTransaction();

        useFragment = new CouponListFragment();
        useFragment.setType(1);//1可使用
        usedFragment = new CouponListFragment();
        usedFragment.setType(2);//2已失效

        fragments.add(useFragment);
        fragments.add(usedFragment);

        mTabPagerAdapter = new TabPagerAdapter(fragmentManager, transaction,
                fragments);
        //viewpager开始添加view
        viewPager.setAdapter(mTabPagerAdapter);
        viewPager.setCurrentItem(0);//设置第一张为默认

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                if (position != index) {
                    // Page positions 0 and 1 map to tab ids 0 and 2.
                    setCurrItem(position * 2);//标签的id是偶数
                    startAnimation(position);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    //标签滑动动画
    public void startAnimation(int position) {
        AnimationSet set = new AnimationSet(true);
        // Any nonzero argument slides right, so both a tab id of 2 and a page position of 1 move
        // the line under the second tab.
        if (position == 0) {
            translate = new TranslateAnimation(x2, x1, 0, 0);
        } else {
            translate = new TranslateAnimation(x1, x2, 0, 0);
        }
        set.addAnimation(translate);
        // fillAfter keeps the line drawn at the end offset after the 400ms slide, while the view's
        // layout position stays at x 0.
        set.setFillAfter(true);
        set.setDuration(400);
        line.startAnimation(set);
    }

    //通过兑换码兑换优惠卷
    public void exchangeCuponsByWeb(String code) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("appcode", AccConstant.APPCODE);
        params.put("uid", AccConstant.getUserId(context));// 用户状态凭证（用户id）
        params.put("code", code);// 兑换码

        HttpUtils http = new HttpUtils();
        http.request(
                context,
                1,
                "http://android.shop.example/index.php/v1.4.6/User/exchange",
                params, new HttpUtils.ResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        // A null or empty response body is ignored without any message.
                        if (response != null && !"".equals(response)) {
                            Map<String, Object> resp = JsonUtils
                                    .parseJSON2Map(response);
                            if (resp != null) {
                                Log.e("兑换码", "" + resp);
                                // respCode is compared as text through "" +, so a numeric or a
                                // string 1000 both match. Codes other than 1000, 2016 and 2017
                                // show nothing.
                                if ("1000".equals("" + resp.get("respCode"))) {
                                    CusTomToast.showToast(context, "兑换成功",
                                            1000);
                                    // Only the page being viewed is reloaded from the server.
                                    if (viewPager.getCurrentItem() == 0) {
                                        useFragment.getCuponsByWeb(1);
                                    } else {
                                        usedFragment.getCuponsByWeb(1);
                                    }
                                } else if ("2016".equals(""
                                        + resp.get("respCode"))) {
                                    CusTomToast.showToast(context, "兑换码不可用",
                                            1000);
                                } else if ("2017".equals(""
                                        + resp.get("respCode"))) {
                                    CusTomToast.showToast(context, "该兑换码已被兑换",
                                            1000);
                                }
                            }
                        }
                    }
                }, new HttpUtils.ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(String error) {
                        // Any request failure shows this network toast with a duration of 0.
                        CusTomToast.showToast(context, "网络错误！请检查网络", 0);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Releases the receiver registered in onStart and clears the field so it is not
        // unregistered a second time.
        if (refreshReceive != null) {
            refreshReceive.unregisterReceiver();
            refreshReceive = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Creates and registers a new RefreshReceive each time the activity starts, with this
        // activity as the listener so that onRefresh is called back.
        registerBroadCast();
    }

    protected RefreshReceive refreshReceive;

    protected void registerBroadCast() {
        refreshReceive = new RefreshReceive(context);
        refreshReceive.registerBroadCast(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled result reaches only the super call.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case CUPONCODE:
                        // Reads the code from the returned Intent's code extra and sends it the
                        // same way as a code typed into the dialog.
                        exchangeCuponsByWeb(data.getStringExtra("code"));
                        break;
                }
                // Printed for every OK result, whatever the request code.
                System.out.println("兑换成功");
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back sets MddApplication.intent to mine and sends the finishActivity broadcast
            // before closing. Returning true stops the default back handling.
            MddApplication.intent = "mine";
            BroadCastInten.finishActivity(getApplicationContext(), null);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRefresh(Context context, Intent intent) {
        // Both fragments are null only until initPageView has run.
        if (useFragment != null) {
            useFragment.updateData();
        }
        if (usedFragment != null) {
            usedFragment.updateData();
        }
    }
}
