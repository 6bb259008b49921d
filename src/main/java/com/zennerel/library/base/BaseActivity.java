/*
 * Extends the scrolling screen with a header area, a tab strip and a ViewPager, stacked in that
 * order inside the inherited vertical layout. The selected tab is tracked by index; tab clicks and
 * page swipes both update it by calling initTabColor(false), changing index, then
 * initTabColor(true), so the old tab is reset before the new one is highlighted. Subclasses call
 * initTabs with their titles after super.onCreate, because the strip must already exist.
 */
package com.zennerel.library.base;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zennerel.library.R;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.TextLineItemView;

import java.util.List;

/**
 * 带多个栏目界面
 */
public class BaseActivity extends BaseActionActivity
{
    protected LinearLayout hearderView;
    protected ViewPager viewPager;
    protected LinearLayout tabs;
    /**
     * Position of both the highlighted tab and the current page; initTabs draws the tab at this
     * position as selected, and it starts at the first.
     */
    protected int index = 0; // Tab 索引

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first so layout exists; the three calls then add header, tabs
        // and pager in top-to-bottom order.
        super.onCreate(savedInstanceState);
        initHearderView();
        initTabView();
        initViewPager();
    }

    /**
     * 初始化标签布局
     */
    public void initTabView()
    {
        tabs = new LinearLayout(context);
        tabs.setGravity(Gravity.CENTER_VERTICAL);
        tabs.setBackgroundResource(R.drawable.top_line_e1e1e1);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                PhoneUtil.dip2px(40));
        layout.addView(tabs, params);
    }

    /**
     * 初始化标签切换标题
     */
    @SuppressWarnings("deprecation")
    public void initTabs(String[] titles)
    {
        // Separators are 1px wide and 20dp tall; each tab gets width 0 and weight 1, so all tabs
        // share the strip's width equally.
        LinearLayout.LayoutParams lineParmas = new LinearLayout.LayoutParams(1, PhoneUtil.dip2px(20));
        LinearLayout.LayoutParams tabParmas = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT, 1F);

        for (int i = 0; i < titles.length; i++)
        {
            TextLineItemView tab = new TextLineItemView(context);
            // The view id equals the tab position, which the click listener compares with index
            // and hands to the pager.
            tab.setId(i);
            tab.tv.setText(titles[i]);
            if (index == i)
            {
                tab.tv.setTextColor(Color.parseColor("#F04877"));
                tab.v.setBackgroundColor(Color.parseColor("#F04877"));// 颜色
                tab.v.setVisibility(View.VISIBLE);
            }
            else
            {
                tab.tv.setTextColor(Color.parseColor("#999999"));
                tab.v.setBackgroundColor(Color.parseColor("#999999"));// 颜色
                tab.v.setVisibility(View.GONE);
            }
            // Tabs sit at even child positions and separators at odd ones; with three titles the
            // children are tab0, line, tab1, line, tab2, so tab i is at i*2.
            tabs.addView(tab, i *2, tabParmas);
            // No separator follows the last tab.
            if (i != (titles.length -1))
            {
                View line = new View(context);
                line.setBackgroundColor(Color.parseColor("#E1E1E1"));// 颜色
                tabs.addView(line, (i *2) +1, lineParmas);
            }
            tab.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    // Clicking the tab that is already selected does nothing; otherwise the old
                    // tab is reset, the new one highlighted and the pager moved to the same
                    // position.
                    if (v.getId() != index)
                    {
                        initTabColor(false);
                        index = v.getId();
                        initTabColor(true);
                        viewPager.setCurrentItem(index);
                    }
                }
            });
        }
    }

    /**
     * 标签页切换
     * @param  check 是否选中
     */
    public void initTabColor(boolean check)
    {
        // Does nothing until initTabView has made the strip.
        if (tabs != null)
        {
            // The tab at position index is child index*2, because a separator follows every tab
            // except the last.
            TextLineItemView child = (TextLineItemView)tabs.getChildAt(index *2);
            int color;
            // Selected means pink text and a visible underline; unselected means grey text and a
            // hidden underline.
            if (check)
            {
                color = Color.parseColor("#F04877");
                child.v.setVisibility(View.VISIBLE);
            }
            else
            {
                color = Color.parseColor("#999999");
                child.v.setVisibility(View.GONE);
            }
            child.tv.setTextColor(color);
            child.v.setBackgroundColor(color);// 颜色
        }
    }

    /**
     * 添加HeaderView布局
     */
    public void initHearderView()
    {
        hearderView = new LinearLayout(context);
        hearderView.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.addView(hearderView, params);
    }

    /**
     * 创建ViewPager
     */
    public void initViewPager()
    {
        viewPager = new ViewPager(context);
        viewPager.setId(1);
        // 设置布局
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                PhoneUtil.getHeight(context) - PhoneUtil.getStatusHeight(this) - PhoneUtil.dip2px(88));
        layout.addView(viewPager, params);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position) {
                // Same reset-then-highlight sequence as a tab click, so swiping keeps the strip in
                // step with the pager.
                initTabColor(false);
                index = position;
                initTabColor(true);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 加载View
     * @param views
     */
    public void initViewPagerByView(String[] titles, List<View> views)
    {
        // Keeps up to views.size() pages alive on each side of the current one, so no page is
        // destroyed while switching.
        viewPager.setOffscreenPageLimit(views.size());
    }
}
