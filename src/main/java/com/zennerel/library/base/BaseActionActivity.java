/*
 * Builds a full-screen activity in code with no XML layout: a tinted FrameLayout root holds a
 * vertical LinearLayout inside a scroll container, and a 48dp title bar sits over it with a left
 * button that closes the screen. onCreate fixes the order (root first, then the scrolling content,
 * then the bar) because each step adds into views the step before made. Subclasses put their own
 * views into the protected layout field after calling super.onCreate.
 */
package com.zennerel.library.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zennerel.library.R;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.BarView;
import com.zennerel.library.view.MyMainScrollView;

/**
 * 带 返回按钮的 界面
 */
public class BaseActionActivity extends Activity
{
    /**
     * Set to the activity itself in onCreate and cleared in onDestroy; every view here is built
     * with it, so it is only usable between those two callbacks.
     */
    protected Context context;
    protected FrameLayout view;// 根布局
    protected BarView barView;// 标题栏
    protected MyMainScrollView scroll;
    protected LinearLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any setContentView call, which is why this
        // comes ahead of super.onCreate and initView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题栏
        super.onCreate(savedInstanceState);
        context = this;

        initView();
        initBackView();
        customBarView();
    }

    /**
     * 初始化布局
     */
    public void initView()
    {
        view = new FrameLayout(context);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.setBackgroundColor(Color.parseColor("#F0F0F4"));// 设置布局背景
        android.view.ViewGroup.LayoutParams flParams = new android.view.ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, // 宽
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);// 高
        setContentView(view, flParams);
    }

    /**
     * 初始化内容视图
     */
    public void initBackView()
    {
        scroll = new MyMainScrollView(context, null);
        android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams(
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
        // Full width but only as tall as its content, placed at the frame's top-left.
        view.addView(scroll, params);

        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams slLayoutParams = new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The vertical layout is the single child of the scroll container and the one subclasses
        // fill.
        scroll.addView(layout, slLayoutParams);
    }

    /**
     * 自定义顶部状态文本兰
     */
    @SuppressLint("NewApi")
    private void customBarView()
    {
        barView = new BarView(context);
        barView.setBackgroundResource(R.drawable.gradient_fff_000);
        barView.initView(R.drawable.icon_arrow_left_white,
                "",
                Color.parseColor("#F04877"),
                PhoneUtil.px2sp(36),
                "",
                Color.parseColor("#F04877"),
                PhoneUtil.px2sp(30));
        // Puts an icon on the right side of the bar's other text view; the left, top and bottom
        // slots stay empty.
        barView.tvOther.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_nav_keep), null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                PhoneUtil.dip2px(48));
        barView.tvRight.setTextColor(Color.WHITE);
        // Added after the scroll container, so the FrameLayout draws the bar on top of the content
        // rather than above it; content at the top can sit under the 48dp bar.
        view.addView(barView, params);

        barView.setOnLeftClickListener(new BarView.OnLeftClickListener()
        {
            @Override
            public void onClick(View v) {
                // The bar's left button closes this activity.
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drops the context reference before the framework tears the activity down.
        context = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back finishes the activity here, and the event is still passed to super.onKeyDown,
            // whose result is returned for every key.
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
