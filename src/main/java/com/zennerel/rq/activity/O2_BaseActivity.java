/*
 * Base screen for the order module. It puts a pink-accented BarView into the system action bar and
 * a grey scroll view with one vertical column, layout, as the content. Subclasses add rows to
 * layout. They can call initTitleview to add a purple status header at the top of that column. The
 * bar's arrow and the hardware back key both close the screen.
 */
package com.zennerel.rq.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.zennerel.library.R;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.BarView;
import com.zennerel.view.ComTextView;

/**
 * 
 *
 *描述：订单模块中的基类
 */
public class O2_BaseActivity extends Activity {
    protected Context context;

    protected ActionBar actionBar;
    protected BarView barView;
    protected LinearLayout layout,llTop;
    protected ComTextView txtTitle,txtPro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        // context must be set first because customBarView builds the BarView with it; the content
        // tree is installed after that.
        customBarView();
        initViewgroup();
    }

    public void initViewgroup() {
        // 设置，滚动范围
        android.widget.ScrollView sl = new ScrollView(context);
        sl.setBackgroundColor(Color.parseColor("#F0F0F4"));
        android.view.ViewGroup.LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setContentView(sl, params);

        // contentView
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // FrameLayout params are used because ScrollView is a FrameLayout; it takes one child, so
        // all content goes into layout.
        FrameLayout.LayoutParams layoutParams = new  FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        sl.addView(layout, layoutParams);
    }

    /**
     * 设置actionBar
     */
    @SuppressLint("NewApi")
    private void customBarView() {
        // This needs a theme that provides an action bar; getActionBar returns null otherwise and
        // the next call would throw.
        actionBar = getActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        // The home icon and title are hidden so the custom bar fills the action bar alone.
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);

        barView = new BarView(context);
        barView.setBackgroundResource(R.drawable.white_line_6);
        barView.initView(R.drawable.arrow_left, "", Color.parseColor("#F04877"), PhoneUtil.px2sp(36),"", Color.parseColor("#F04877"), PhoneUtil.px2sp(30));
        barView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
        barView.tvOther.setCompoundDrawablePadding(PhoneUtil.dip2px(3));
        // Only the arrow image closes the screen; taps on the rest of the bar are not handled
        // here.
        barView.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        actionBar.setCustomView(barView);
    }

    @SuppressLint("NewApi")
    public void initTitleview(int tag){
        llTop=new LinearLayout(context);
        llTop.setOrientation(LinearLayout.VERTICAL);
        llTop.setGravity(Gravity.CENTER_HORIZONTAL);
        llTop.setBackgroundColor(Color.parseColor("#81819E"));
        llTop.setPadding(0, 0, 0, PhoneUtil.dip2px(15));
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layout.addView(llTop, params);

        if(tag==0){
            // This local shadows the field, so after the method the field txtTitle points to the
            // tip text, not to this header.
            ComTextView txtTitle=new ComTextView(context);
            txtTitle.setText("订单已取消");
            txtTitle.setGravity(Gravity.CENTER);
            txtTitle.setTextColor(Color.WHITE);
            txtTitle.setCompoundDrawablePadding(PhoneUtil.dip2px(5));
            txtTitle.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_unchecked_selector), null, null, null);
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the value from px2sp is applied as raw
            // pixels.
            txtTitle.setTextSize(0, PhoneUtil.px2sp(30));
            LinearLayout.LayoutParams txtTitleParams=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, PhoneUtil.dip2px(60));
            llTop.addView(txtTitle, txtTitleParams);

            ComTextView line=new ComTextView(context);
            // The line is a 2-pixel-high view drawn in a software layer. Its look comes only from
            // its background drawable.
            line.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            line.setBackgroundResource(R.drawable.dott_line_white);
            LinearLayout.LayoutParams lineParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 2);
            lineParams.setMargins(PhoneUtil.dip2px(12), 0, PhoneUtil.dip2px(12), 0);
            llTop.addView(line,lineParams);
        }

        // The tip and the rule below it are added for every tag value.
        txtTitle=new ComTextView(context);
        txtTitle.setPadding(PhoneUtil.dip2px(12), PhoneUtil.dip2px(12), PhoneUtil.dip2px(12), 0);
        txtTitle.setText("温馨提示：本次的服务次数已退回您的服务卡，请查看");
        txtTitle.setGravity(Gravity.CENTER);
        txtTitle.setTextColor(Color.WHITE);
        txtTitle.setTextSize(0, PhoneUtil.px2sp(20));
        LinearLayout.LayoutParams txtTitleParams=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        llTop.addView(txtTitle, txtTitleParams);

        ComTextView line=new ComTextView(context);
        line.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        line.setBackgroundResource(R.drawable.dott_line_white);
        LinearLayout.LayoutParams lineParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 2);
        lineParams.setMargins(PhoneUtil.dip2px(12), 0, PhoneUtil.dip2px(12), 0);
        llTop.addView(line,lineParams);
    }
    @Override
    protected void onDestroy() {
        // Code that reads context after destroy will get null.
        context = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 判断是否点击了返回键
            // After finish the key event still goes to the superclass, and its result is returned.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
