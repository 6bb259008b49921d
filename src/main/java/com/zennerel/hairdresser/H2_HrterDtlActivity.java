/*
 * Shows a hairdresser's profile screen, built in code rather than from layout XML, and loads it
 * from the server. onCreate builds a fixed bottom bar, a vertical scroll column and a floating
 * title bar, in that order. The column holds a header, a tag row, a parlor row, a tab strip and a
 * three-page ViewPager. On the first onResume four requests fetch the base info, the service list,
 * the profile and the first page of comments; each callback fills shared lists and notifies its
 * adapter. Scroll offsets drive the title bar's fade and icon colours, and the child lists switch
 * the outer scroll on and off through setScrollable.
 */
package com.zennerel.hairdresser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.zennerel.adapter.HorizontalListViewAdapter;
import com.zennerel.adapter.PageAdapter;
import com.zennerel.appoion.A1_AppoByOrdinActivity;
import com.zennerel.appoion.A1_NAppoionActivity;
import com.zennerel.appoion.adapter.ProAdapter;
import com.zennerel.hairdresser.adapter.CertifiAdapter;
import com.zennerel.hairdresser.adapter.CommentsAdapter;
import com.zennerel.hairdresser.adapter.WorkAdapter;
import com.zennerel.hairdresser.view.SubParItemView;
import com.zennerel.hairdresser.view.TopDtlView;
import com.zennerel.library.R;
import com.zennerel.library.base.MddApplication;
import com.zennerel.library.entity.AppoiCondition;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.CusTomToast;
import com.zennerel.library.view.EmptyView;
import com.zennerel.library.view.FullListView;
import com.zennerel.library.view.MyMainScrollView;
import com.zennerel.library.view.ScrollLimitGridView;
import com.zennerel.library.view.ScrollLimitListView;
import com.zennerel.library.view.ScrollLimitView;
import com.zennerel.order.activity.O3_OrderCommentDtlActivity;
import com.zennerel.pack.BasePackActivity;
import com.zennerel.pack.OneTimeActivity;
import com.zennerel.parlor.P1_NParlorDtlActivity;
import com.zennerel.pulldown.view.HorizontalListView;
import com.zennerel.rq.activity.RQ1_LoginActivity;
import com.zennerel.utils.DPUtils;
import com.zennerel.utils.JsonUtils;
import com.zennerel.view.ComTextView;
import com.zennerel.view.DtlBarView;
import com.zennerel.view.TextLineItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 *
 * @desc 美发师详情
 */

@SuppressWarnings({"ResultOfMethodCallIgnored", "deprecation"})
public class H2_HrterDtlActivity extends FragmentActivity implements ScrollLimitListView.OnLoadListener {
    // Taken from the "beautician_id" extra, or from the "appo" condition when the extra is absent;
    // every request and the follow/share calls send it.
    private int beauticianId;
    // Stays 0 until the base-info response supplies "bpId"; the parlor row and the booking objects
    // read it.
    private int beautyId;
    // Booking condition passed in as "appo"; it is created lazily if absent and filled before each
    // booking or service screen is opened.
    private AppoiCondition appoi;
    private Context context;
    private MyMainScrollView sl;
    private RelativeLayout layout;
    private LinearLayout slLayout;
    private TopDtlView top;
    private SubParItemView subPar;
    private ScrollLimitGridView proList;
    private DtlBarView barView;
    private HorizontalListView hv;
    public ViewPager viewPager;
    private LinearLayout ll, evaluationView, proView, tabs, infoView, llTags;
    private ScrollLimitListView evalList;
    private CommentsAdapter cAdapter;
    private WorkAdapter wAdapter;
    private HorizontalListViewAdapter tAdapter;
    private CertifiAdapter certifiAdapter;
    private ProAdapter proAdapter;
    // Last scroll ratio from the scroll listener; -1 (also the start value) marks the unscrolled
    // header, where white icons are used, and any other value selects the coloured icons.
    protected float currentIndex = -1;
    private List<View> pageview;
    private Intent intent;
    private FullListView lvWorks;
    private List<Map<String, Object>> eLists;
    private List<Map<String, Object>> works;
    private List<Map<String, Object>> certifies;
    private List<Map<String, Object>> pros;
    private ComTextView tvInfoContent;
    private String beautiName;
    private String parlorName;
    private String address;
    private String btcImageUrl;
    private int btcScrose;
    // Selected tab and ViewPager page; both the tab click handler and the page-change listener
    // keep it in step.
    private int index = 0;
    private List<String> tags = null;
    // Comment page number; 0 is requested on first resume and onLoad increments it before each
    // further request.
    private int pages = 0;
    // Set at the end of onCreate and cleared after the first onResume, so the four initial
    // requests run once per activity instance.
    private boolean isfirst;
    // Follow state as the string "0" or "1", compared with string equals rather than parsed.
    private String isCollect = "0";
    /***
     * 是否显示底部按钮
     */
    private boolean isShowBottom;
    // Request code that onActivityResult matches against a returned login result.
    private final int RESULT_LOGIN = 1;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle arg0) {
        // The window feature must be requested before any content is set, so this runs before
        // super.onCreate and before initViewGroup calls setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(arg0);
        MddApplication.getInstance().addActivity(this);
        intent = getIntent();
        // -1 is the sentinel for a missing extra; the check below then takes the id from the
        // serialized condition instead.
        beauticianId = intent.getIntExtra("beautician_id", -1);
        appoi = (AppoiCondition) intent.getSerializableExtra("appo");
        if (beauticianId < 0){
            beauticianId = appoi.getBeauticianId();
        }
        isShowBottom = intent.getBooleanExtra("isShowBottom", false);
        context = this;
        // The order matters: the root must exist first, the bottom bar must exist before the
        // scroll view is anchored above it, and the scroll column must exist before the header,
        // tags, parlor row, tabs and pager are added to it.
        initViewGroup();
        initBtSend();
        initScrollView();
        initBarView();
        initTop();
        initTagView();
        initParlorView();
        // Tabs are added before the pager, so the tab strip sits above the pages in the column.
        initTab(getResources().getStringArray(R.array.tabs_hrter));
        initPageView();
        // Registered before the pager's first layout so that its height can be corrected once the
        // bottom bar has been measured.
        refreshViewPagerParams();
        // Page views are created after the scroll view because each one is wired to sl so it can
        // toggle outer scrolling.
        initAllPageView();
        // Arms onResume to start the initial network loads.
        isfirst = true;
    }

    // Creates the RelativeLayout root and makes it the content view; every other view hangs off
    // it.
    public void initViewGroup() {
        layout = new RelativeLayout(context);
        layout.setFocusable(true);
        layout.setFocusableInTouchMode(true);
        layout.setBackgroundColor(Color.parseColor("#F0F0F4"));
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(layout, params);
    }

    /**
     * 主布局,用于放所有控件
     */
    public void initScrollView() {
        // Guard so the method also works if called before initViewGroup.
        if (layout == null) {
            initViewGroup();
        }
        sl = new MyMainScrollView(context);
        RelativeLayout.LayoutParams slParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // ll must already exist, because its id anchors the scroll view directly above the bottom
        // bar.
        slParams.addRule(RelativeLayout.ABOVE, ll.getId());
        layout.addView(sl, slParams);
        slLayout = new LinearLayout(context);
        slLayout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams slLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        sl.addView(slLayout, slLayoutParams);
        // On every scroll it measures where the tag row, which sits just below the 205-dip header,
        // lies in the window and turns that into a ratio that drives the title bar's look.
        sl.setOnScrollListener(new MyMainScrollView.OnScrollListener() {
            @SuppressWarnings("deprecation")
            @SuppressLint("NewApi")
            @Override
            public void onScroll(int scrollY) {
                int[] location = new int[2];
                llTags.getLocationInWindow(location);
                // Ratio = (status height − tag row y) / 205 dip. Worked example with 205 dip = 410
                // px and status height 50: tag row at 460 gives (50−460)/410 = −1; after scrolling
                // 205 px it is at 255, giving −0.5; it reaches 0 when the row lines up with the
                // status height.
                float y = (float) (PhoneUtil.getStatusHeight(H2_HrterDtlActivity.this) - location[1]) / PhoneUtil.dip2px(205);
                currentIndex = y;
                // This is an exact float comparison, so only a tag row at precisely its starting
                // offset gets the fully transparent bar with white icons and hidden title.
                if (y == -1f) {
                    sl.setScrollable(true);
                    if (barView.txtLeft.getCurrentTextColor() != Color.TRANSPARENT) {
                        barView.txtLeft.setTextColor(Color.TRANSPARENT);
                    }
                    barView.getBackground().setAlpha(0);
                    barView.txtLeft.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_dtl_arrow_left_white), null, null, null);
                    if ("0".equals(isCollect)) {
                        barView.setCollentImageView(R.drawable.icon_dtl_uncollent_white);
                        barView.setShapeImageView(R.drawable.icon_dtl_shape_white);
                    } else {
                        barView.setCollentImageView(R.drawable.icon_dtl_collented_white);
                        barView.setShapeImageView(R.drawable.icon_dtl_shape_white);
                    }
                } else if (y < 0f) {
                    if (barView.txtLeft.getCurrentTextColor() != Color.TRANSPARENT) {
                        barView.txtLeft.setTextColor(Color.TRANSPARENT);
                    }
                    barView.getBackground().setAlpha((int) ((1 + y) * 255));
                    barView.txtLeft.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_dtl_arrow_left_red), null, null, null);
                    if ("0".equals(isCollect)) {
                        barView.setCollentImageView(R.drawable.icon_dtl_uncollent_red);
                        barView.setShapeImageView(R.drawable.icon_dtl_shape_red);
                    } else {
                        barView.setCollentImageView(R.drawable.icon_dtl_collented);
                        barView.setShapeImageView(R.drawable.icon_dtl_shape_red);
                    }
                } else if (y >= 0f) {
                    if (y < -1f) {
                    } else if (barView.txtLeft.getCurrentTextColor() != Color.parseColor("#F04877")) {
                        barView.txtLeft.setTextColor(Color.parseColor("#F04877"));
                    }
                }
            }
        });
    }

    /**
     * 顶部标题栏
     */
    @SuppressLint("NewApi")
    public void initBarView() {
        // Title bar that floats over the scroll view; it starts fully transparent with a
        // transparent title and white icons to match the unscrolled header.
        barView = new DtlBarView(context);
        barView.setBackgroundResource(com.zennerel.android.jlfnb.R.drawable.bottom_line_e1e1e1);
        // The background alpha is later set on every scroll, so the bar starts from 0 here rather
        // than from its drawable's own alpha.
        barView.getBackground().setAlpha(0);
        barView.initView(R.drawable.icon_dtl_arrow_left_white, "", Color.TRANSPARENT, PhoneUtil.px2sp(36), R.drawable.icon_dtl_shape_white, R.drawable.icon_dtl_uncollent_white);
        LinearLayout.LayoutParams barViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(48));
        // Added to the RelativeLayout after the scroll view, so it draws on top of the header
        // content.
        layout.addView(barView, barViewParams);
        barView.setOnLeftClickListener(new DtlBarView.OnLeftClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Follow toggle: a user id below 1 opens the login screen; otherwise the current isCollect
        // string chooses follow or unfollow, and any other value does nothing.
        barView.setOnRightClickListener(new DtlBarView.OnRightClickListener() {
            @Override
            public void onClick(View view) {
                if (AccConstant.getUserId(context) < 1) {
                    Intent intent = new Intent(context, RQ1_LoginActivity.class);
                    startActivity(intent);

                } else {
                    if ("0".equals(isCollect)) {
                        CollectByWeb();
                    } else if ("1".equals(isCollect)) {
                        CancleCollectByWeb();
                    }
                }
            }
        });
        // This image is hidden, while the share click listener below is still registered.
        barView.imgShape.setVisibility(View.GONE);
        barView.setOnShareClickListener(new DtlBarView.OnShareClickListener() {

            @Override
            public void onClick(View v) {
                // Fetches share content for this hairdresser from the server before opening the
                // share sheet.
                getShareInfo(beauticianId);
            }
        });
    }

    /**
     * 美发师基本信息
     */
    public void initTop() {
        // Header card, 205 dip tall; that height is the divisor in the scroll-fade ratio.
        top = new TopDtlView(context);
        top.setBackgroundResource(R.drawable.hp_bg);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(205));
        slLayout.addView(top, params);
    }

    /**
     * 擅长标签
     */
    public void initTagView() {
        // The scroll listener measures this row, so it must stay directly below the header for the
        // fade maths to hold.
        llTags = new LinearLayout(context);
        llTags.setGravity(Gravity.CENTER);
        llTags.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams llTagsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(30));
        llTagsParams.setMargins(0, 0, 0, 5);
        slLayout.addView(llTags, llTagsParams);
        // This local variable hides the hv field, so the field stays null until certificates
        // arrive; initPerInfoData uses that null to know whether the certificate section has been
        // built.
        HorizontalListView hv = new HorizontalListView(context, null);
        LinearLayout.LayoutParams hvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        hvParams.setMargins(PhoneUtil.dip2px(12), PhoneUtil.dip2px(7), 0, PhoneUtil.dip2px(3));
        llTags.addView(hv, hvParams);
        // The adapter keeps this same list, so initBaseTagData refills it in place and only
        // notifies.
        tags = new ArrayList<String>();
        tAdapter = new HorizontalListViewAdapter(context, tags);
        hv.setAdapter(tAdapter);
    }

    /**
     * 所属美容院信息
     */
    public void initParlorView() {
        // Parlor row; its data comes from the base-info response through subPar.initData.
        subPar = new SubParItemView(context);
        subPar.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams subParParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(80));
        slLayout.addView(subPar, subParParams);
        subPar.setOnSelectLinster(new SubParItemView.OnSelectLinster() {
            @Override
            public void onSelect(View view) {
                // beautyId is 0 until base info arrives with a parseable "bpId", so an early tap
                // or a hairdresser with no parlor shows the toast instead.
                if (beautyId > 0) {
                    Intent intent = new Intent(context, P1_NParlorDtlActivity.class);
                    intent.putExtra("beautyId", beautyId);
                    startActivity(intent);
                } else {
                    CusTomToast.showToast(context, "该美容师不属于任何美容院", 1000);
                }
            }
        });
    }

    // Recolours the tab at the current index; tabs alternate with divider lines, so tab i is child
    // i×2 (index 1 is child 2).
    public void initTabColor(boolean check) {
        if (tabs != null) {
            TextLineItemView child = (TextLineItemView) tabs.getChildAt(index * 2);
            int color;
            if (check) {
                color = Color.parseColor("#F04877");
                child.v.setVisibility(View.VISIBLE);
            } else {
                color = Color.parseColor("#999999");
                child.v.setVisibility(View.GONE);
            }
            child.tv.setTextColor(color);
            child.v.setBackgroundColor(color);
        }
    }

    /***
     * 加载切换条目
     *
     * @param res
     */
    public void initTab(String[] res) {
        // Dividers are 1 px wide and 20 dip tall; tabs share the width equally through weight 1
        // and zero width.
        LinearLayout.LayoutParams lineParmas = new LinearLayout.LayoutParams(1, PhoneUtil.dip2px(20));
        LinearLayout.LayoutParams tabParmas = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        tabs = new LinearLayout(context);
        tabs.setGravity(Gravity.CENTER_VERTICAL);
        tabs.setBackgroundResource(com.zennerel.android.jlfnb.R.drawable.bottom_line_e1e1e1);
        LinearLayout.LayoutParams tabsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(40));
        tabsParams.setMargins(0, PhoneUtil.dip2px(15), 0, 0);
        slLayout.addView(tabs, tabsParams);
        // For three titles the children become tab0, line, tab1, line, tab2; no divider follows
        // the last tab.
        for (int i = 0; i < res.length; i++) {
            TextLineItemView tab = new TextLineItemView(context);
            // The view id doubles as the tab's position, and the click handler compares it with
            // index.
            tab.setId(i);
            tab.tv.setText(res[i]);
            if (index == i) {
                tab.tv.setTextColor(Color.parseColor("#F04877"));
                tab.v.setBackgroundColor(Color.parseColor("#F04877"));
                tab.v.setVisibility(View.VISIBLE);
            } else {
                tab.tv.setTextColor(Color.parseColor("#999999"));
                tab.v.setBackgroundColor(Color.parseColor("#999999"));
                tab.v.setVisibility(View.GONE);
            }
            // Inserted at explicit positions to keep the even-index tab / odd-index divider layout
            // that initTabColor depends on.
            tabs.addView(tab, i * 2, tabParmas);
            if (i != res.length - 1) {
                View line = new View(context);
                line.setBackgroundColor(Color.parseColor("#E1E1E1"));
                tabs.addView(line, i * 2 + 1, lineParmas);
            }

            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the selected tab does nothing; otherwise the old tab is greyed,
                    // index moves, the new tab is highlighted and the pager follows.
                    if (view.getId() != index) {
                        initTabColor(false);
                        index = view.getId();
                        initTabColor(true);
                        // Setting the page also fires onPageSelected, which repeats the same
                        // recolouring with the same index.
                        viewPager.setCurrentItem(index);
                    }
                }
            });

        }
    }


    // Page order must match the tab order: services, profile, comments.
    private void initAllPageView() {
        pageview = new ArrayList<View>();
        pageview.add(initProView());
        pageview.add(initPersonInfo());
        pageview.add(initEvaluationView());
        // 填充ViewPager的数据适配器
        PageAdapter mPagerAdapter = new PageAdapter(pageview);
        viewPager.setAdapter(mPagerAdapter);
    }

    /***
     * 初始化滑动条目
     */
    public void initPageView() {
        // Pager placed in the scroll column under the tabs; its height is set explicitly because a
        // ViewPager inside a scroll view has no bounded height of its own.
        viewPager = new ViewPager(context);
        viewPager.setId(1);
        // A limit of 3 keeps all three pages alive, so their lists and adapters are never torn
        // down when the user switches tabs.
        viewPager.setOffscreenPageLimit(3);
        // First estimate: screen height minus status height minus 88 dip (the 48-dip bar plus the
        // 40-dip tab strip); the bottom bar is subtracted later, once measured.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, PhoneUtil.getHeight(context) - PhoneUtil.getStatusHeight(this)
                - PhoneUtil.dip2px(88));
        slLayout.addView(viewPager, params);
        // Swiping keeps the tab highlight in step; index is updated between the two recolour calls
        // so the old tab is cleared and the new one set.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                initTabColor(false);
                index = position;
                initTabColor(true);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * 全局监听控件位置
     */
    @SuppressWarnings("deprecation")
    private void refreshViewPagerParams() {
        // Waits for the first global layout so that ll.getHeight() is real; when ll is GONE its
        // height is 0 and the estimate stays the same.
        ViewTreeObserver vto = ll.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, PhoneUtil.getHeight(context) - PhoneUtil.getStatusHeight(H2_HrterDtlActivity.this)
                        - ll.getHeight() - PhoneUtil.dip2px(88));
                viewPager.setLayoutParams(params);
                // Removing the listener makes this a one-time adjustment instead of resetting the
                // params on every layout pass.
                ll.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /***
     * 个人信息布局
     *
     * @return
     */
    public View initPersonInfo() {
        // Profile page: a ScrollLimitView wrapping a vertical column that initPerInfoData fills
        // later.
        ScrollLimitView slView = new ScrollLimitView(context);
        LinearLayout.LayoutParams slViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        infoView = new LinearLayout(context);
        infoView.setGravity(Gravity.CENTER_HORIZONTAL);
        infoView.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams infoViewParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        slView.addView(infoView, infoViewParams);
        slView.setLayoutParams(slViewParams);
        slView.setMyMainScrollView(sl);
        // The child's flag is passed straight to the outer scroll view's setScrollable, so outer
        // scrolling is on exactly when this page reports true.
        slView.setOnChildScrollUpListener(new ScrollLimitView.OnChildScrollUpListener() {

            @Override
            public void onChildScrollUp(boolean isTop) {
                sl.setScrollable(isTop);
            }
        });

        return slView;
    }

    /**
     * 用户个人信息
     *
     * @param params
     */
    public void initPerInfoData(Map<String, Object> params) {
        // Does nothing unless initPersonInfo has built infoView; sections are appended to it in
        // response order: description, certificates, then work history.
        if (infoView != null) {
            if (works == null) {
                works = new ArrayList<Map<String, Object>>();
            }
            if (certifies == null) {
                certifies = new ArrayList<Map<String, Object>>();
            }
            // String concatenation turns a missing value into "null", which is why that literal is
            // excluded along with the empty string.
            String dec = "" + params.get("beauticianDesc");
            if (!"".equals(dec) && !"null".equals(dec)) {
                tvInfoContent = new ComTextView(context);
                // The description is parsed as HTML, so markup from the server is rendered rather
                // than shown raw.
                tvInfoContent.setText(Html.fromHtml("" + params.get("beauticianDesc") ));
                tvInfoContent.setBackgroundColor(Color.WHITE);
                tvInfoContent.setPadding(PhoneUtil.dip2px(12), PhoneUtil.dip2px(14), PhoneUtil.dip2px(12), PhoneUtil.dip2px(14));
                tvInfoContent.setTextColor(Color.parseColor("#333333"));
                tvInfoContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
                infoView.addView(tvInfoContent);
            }
            // Certificates replace the shared list in place; an empty or missing list leaves the
            // earlier contents and views untouched.
            List<Map<String, Object>> certifie = (List<Map<String, Object>>) params.get("certificateList");
            if (certifie != null && certifie.size() > 0) {
                certifies.clear();
                certifies.addAll(certifie);
                // The first time, the heading, strip and adapter are built; later calls only
                // notify the existing adapter about the refreshed list.
                if (hv == null) {
                    TextView tvTag = new TextView(context);
                    tvTag.setText("认证证书");
                    tvTag.setPadding(PhoneUtil.dip2px(12), PhoneUtil.dip2px(14), PhoneUtil.dip2px(12), PhoneUtil.dip2px(4));
                    tvTag.setTextColor(Color.parseColor("#999999"));
                    tvTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
                    infoView.addView(tvTag);
                    hv = new HorizontalListView(context, null);
                    LinearLayout.LayoutParams hvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PhoneUtil.dip2px1(150));
                    hvParams.setMargins(PhoneUtil.dip2px(12), 0, PhoneUtil.dip2px(12), 0);
                    infoView.addView(hv, hvParams);
                    certifiAdapter = new CertifiAdapter(context, certifies);
                    hv.setAdapter(certifiAdapter);
                } else {
                    if (certifiAdapter != null) {
                        certifiAdapter.notifyDataSetChanged();
                    }
                }
            }
            // Same pattern for work history: the list is refilled in place, the section is built
            // once and notified afterwards.
            List<Map<String, Object>> data = (List<Map<String, Object>>) params.get("workList");
            if (data != null && data.size() > 0) {
                works.clear();
                works.addAll(data);
                if (lvWorks == null) {
                    TextView tvTag = new TextView(context);
                    tvTag.setText("工作经历");
                    tvTag.setPadding(PhoneUtil.dip2px(12), PhoneUtil.dip2px(14), PhoneUtil.dip2px(12), PhoneUtil.dip2px(4));
                    tvTag.setTextColor(Color.parseColor("#999999"));
                    tvTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
                    infoView.addView(tvTag);
                    lvWorks = new FullListView(context);
                    // 0xFFFFFF has a zero alpha byte, so the 1-px divider is fully transparent and
                    // shows as a gap.
                    lvWorks.setDivider(new ColorDrawable(0xFFFFFF));
                    lvWorks.setDividerHeight(1);
                    LinearLayout.LayoutParams parmas = new LinearLayout.LayoutParams(-1, -1);
                    parmas.setMargins(0, 0, 0, PhoneUtil.dip2px(15));
                    infoView.addView(lvWorks, parmas);
                    wAdapter = new WorkAdapter(context, works);
                    lvWorks.setAdapter(wAdapter);
                    // Returning true consumes every touch, so the work list never scrolls or
                    // reacts to taps and the page's own scrolling handles gestures.
                    lvWorks.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            return true;
                        }
                    });
                } else {
                    if (wAdapter != null) {
                        wAdapter.notifyDataSetChanged();
                    }
                }
            }
        }

    }

    /**
     * 预约按钮
     */
    public void initBtSend() {
        // Bottom bar; it is always created and added because the scroll view is anchored above its
        // id, even when it ends up hidden.
        ll = new LinearLayout(context);
        ll.setId(3);
        ll.setGravity(Gravity.CENTER);
        ll.setBackgroundResource(R.drawable.bg_home_tab);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(48));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        layout.addView(ll, params);

        // Only when the "isShowBottom" extra is true does the bar get a booking button; otherwise
        // it is GONE.
        if (isShowBottom) {
            ComTextView btSend = new ComTextView(context);
            btSend.setText("预约美容师");
            btSend.setTextColor(Color.WHITE);
            btSend.setGravity(Gravity.CENTER);
            btSend.setBackgroundResource(com.zennerel.android.jlfnb.R.drawable.bt_r30);
            btSend.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(28));
            FrameLayout.LayoutParams btSendParams = new FrameLayout.LayoutParams(-1, -1);
            // Horizontal padding of 30 dp and vertical padding of one fifth of that; at density 2
            // that is 60 px sideways and 12 px top and bottom.
            int padding = DPUtils.dp2px(context, 30);
            ll.setPadding(padding, padding / 5, padding, padding / 5);
            ll.addView(btSend, btSendParams);
            btSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Fills the condition from the fields set by base info; before that response
                    // they are still null or 0.
                    if (appoi == null) {
                        appoi = new AppoiCondition();
                    }
                    appoi.setBeautyId(beautyId);
                    appoi.setAddr(address);
                    appoi.setBeautyName(parlorName);
                    appoi.setAppoData(null);
                    appoi.setBtcName(beautiName);
                    appoi.setAppoData(null);
                    appoi.setBeauticianId(beauticianId);
                    appoi.setBtcImageUrl(btcImageUrl);
                    appoi.setScrose(btcScrose);
                    Intent intent = new Intent(context, A1_AppoByOrdinActivity.class);
                    // The next screen gets no extras; the condition and two flags are handed over
                    // through static fields on MddApplication.
                    MddApplication.appoiCondition = appoi;
                    MddApplication.flag = false;
                    MddApplication.changable = false;
                    startActivity(intent);
                }
            });
        } else {
            // Hidden, so the global layout listener measures a 0 height and the pager keeps its
            // first estimate.
            ll.setVisibility(View.GONE);
        }
    }

    /***
     * 构建评价界面
     *
     * @return
     */
    public View initEvaluationView() {
        // Comment page; the list and adapter are only created when still null.
        evaluationView = new LinearLayout(context);
        evaluationView.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams evaluationViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        evaluationView.setLayoutParams(evaluationViewParams);
        // eLists accumulates every loaded page and is shared with the adapter and the item-click
        // handler.
        if (eLists == null) {
            eLists = new ArrayList<Map<String, Object>>();
        }
        // The list is set to load more and reports to this activity's onLoad, which requests the
        // next page.
        if (evalList == null) {
            evalList = new ScrollLimitListView(context);
            evalList.setLoadMore(context, true);
            evalList.setOnLoadListener(this);
            LinearLayout.LayoutParams evalListParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            evaluationView.addView(evalList, evalListParams);
            evalList.setMyMainScrollView(sl);
            evalList.setOnChildScrollUpListener(new ScrollLimitListView.OnChildScrollUpListener() {

                @Override
                public void onChildScrollUp(boolean isTop) {
                    sl.setScrollable(isTop);
                }
            });

            evalList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The row position indexes eLists directly; a missing or non-numeric "id" or
                    // an out-of-range position throws and is ignored, so the tap does nothing.
                    try {
                        Intent intent = new Intent(context, O3_OrderCommentDtlActivity.class);
                        intent.putExtra("commentId", Integer.parseInt("" + eLists.get(i).get("id")));
                        intent.putExtra("isFinish", "yes");
                        startActivity(intent);
                    } catch (Exception e) {

                    }
                }
            });
        }
        // The EmptyView is added to the page and registered with the list, so it shows while
        // eLists is empty.
        if (cAdapter == null) {
            cAdapter = new CommentsAdapter(context, eLists);
            EmptyView emptyView = new EmptyView(context);
            LinearLayout.LayoutParams emptyViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            evaluationView.addView(emptyView, emptyViewParams);
            evalList.setEmptyView(emptyView);
            evalList.setAdapter(cAdapter);
        } else {
            cAdapter.notifyDataSetChanged();
        }
        return evaluationView;
    }

    /**
     * 填充评价数据
     *
     * @param params
     */
    public void initEvaluationData(Map<String, Object> params) {
        // Appends one page of comments; tmp stays empty when "list" is missing, which then counts
        // as a zero-size page.
        List<Map<String, Object>> tmp = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> eList = (List<Map<String, Object>>) params.get("list");
        if (eList != null) {
            tmp.clear();
            tmp.addAll(eList);
        }
        if (tmp.size() > 0) {
            for (int i = 0; i < tmp.size(); i++) {
                // Each row is tagged with "type" = "BTC" before reaching the shared list, and the
                // adapter receives the tagged maps.
                tmp.get(i).put("type", "BTC");
            }
        }
        // The list is told how many rows this page returned; 0 also happens for the NULLCONTENT
        // response on later pages.
        evalList.setResultSize(tmp.size());
        // Rows are appended, never replaced; an empty page re-enables outer scrolling so the user
        // is not stuck inside the list.
        if (tmp != null && tmp.size() > 0) {
            eLists.addAll(tmp);
        } else {
            sl.setScrollable(true);
        }
        // Fallback in case the page has not built the adapter; here the EmptyView is registered
        // but not added to any layout.
        if (cAdapter == null) {
            cAdapter = new CommentsAdapter(context, eLists);
            EmptyView emptyView = new EmptyView(context);
            evalList.setEmptyView(emptyView);
            evalList.setAdapter(cAdapter);
        } else {
            cAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the four loads only once; coming back from a screen opened here does not reload or
        // reset the comment pages.
        if (isfirst) {
            getBaseInfo();
            getProListByWeb();
            getPerInfoByWeb();
            getCommentsByWeb(pages);
            isfirst = false;
        }
    }

    /**
     * 获取基本信息
     */
    private void getBaseInfo() {
        // Base info request carries the hairdresser id, the app code and the current user id.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("beautician_id", beauticianId);
        params.put("appcode", AccConstant.APPCODE);
        params.put("uid", AccConstant.getUserId(context));
        HttpUtils http = new HttpUtils();
        http.request(1, "http://api.salon.example/index.php/v1.4.6/Beautician/bbase", params, new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String response) {
                if (response != null && !"".equals(response)) {
                    try {
                        Map<String, Object> resp = JsonUtils.parseJSON2Map(response);
                        // Only a respCode of "1000" updates anything; other codes, an empty body
                        // or a parse failure leave the screen as it is.
                        if (resp != null && "1000".equals("" + resp.get("respCode"))) {
                            // Image URL and score text are written to the "test" preferences
                            // before the views are filled; commit writes synchronously.
                            SharedPreferences mySharedPreferences = getSharedPreferences("test", MODE_PRIVATE);
                            SharedPreferences.Editor editor = mySharedPreferences.edit();
                            editor.putString("imgUrl", "" + resp.get("imageUrl"));
                            editor.putString("scores", "" + resp.get("bpScores"));
                            editor.commit();
                            // Both calls are inside the try, so an exception in initBaseInfoData
                            // skips initBaseTagData and is swallowed silently.
                            initBaseInfoData(resp);
                            initBaseTagData(resp);
                        }
                    } catch (Exception ex) {
                    }

                }
            }
        }, new HttpUtils.ResponseErrorListener() {
            @Override
            public void onErrorResponse(String error) {
            }
        });
    }

    /**
     * 初始化基本信息
     */
    public void initBaseInfoData(Map<String, Object> params) {
        // Sets the title text while keeping it transparent; the scroll listener reveals it once
        // the header has scrolled away.
        isCollect = "" + params.get("isCollect");
        beautiName = "" + params.get("beautiName");
        barView.txtLeft.setText(beautiName);
        barView.txtLeft.setTextColor(Color.TRANSPARENT);
        btcImageUrl = "" + params.get("imageUrl");
        // These parses run before top and subPar are filled, so each of the three score fields
        // must be numeric text or the rest of the method is skipped.
        int professionalScore = (int) Math.floor(Double.parseDouble("" + params.get("professionalScore")));
        int punctualityScore = (int) Math.floor(Double.parseDouble("" + params.get("punctualityScore")));
        int communicationScore = (int) Math.floor(Double.parseDouble("" + params.get("communicationScore")));

        top.initData(context, params);
        subPar.initData(context, params);
        // A "bpId" that cannot be parsed leaves beautyId at its old value and also skips the
        // address and parlor name.
        try {
            beautyId = Integer.parseInt("" + params.get("bpId"));
            address = "" + params.get("parlorAddress");
            parlorName = "" + params.get("parlorName");
        } catch (Exception ex) {
        }
        // Normalises the follow flag: only "1" counts as followed and every other value becomes
        // "0"; the icon variant depends on whether the header is still unscrolled.
        if ("1".equals("" + params.get("isCollect"))) {
            isCollect = "1";
            if (currentIndex == -1f) {
                barView.setCollentImageView(R.drawable.icon_dtl_collented_white);
            } else {
                barView.setCollentImageView(R.drawable.icon_dtl_collented);
            }
        } else {
            isCollect = "0";
            if (currentIndex == -1f) {
                barView.setCollentImageView(R.drawable.icon_dtl_uncollent_white);
            } else {
                barView.setCollentImageView(R.drawable.icon_dtl_uncollent_red);
            }
        }
    }

    /**
     * 用户描述标签
     *
     * @param params
     */
    public void initBaseTagData(Map<String, Object> params) {
        // Tags come as one ";"-separated string; for example "a;;b" yields "a" and "b", and a
        // missing field gives "null", which is dropped.
        String[] beautiTags = ("" + params.get("beautiTag")).split(";");
        if (tags != null) {
            tags.clear();
        }
        for (int i = 0; i < beautiTags.length; i++) {
            // Skips empty pieces and the literal "null" that concatenation produces.
            if (beautiTags[i] != null && !"null".equals(beautiTags[i]) && !"".equals(beautiTags[i])) {
                tags.add(beautiTags[i]);
            }
        }
        // The adapter shares tags, so notifying it is enough to redraw the row.
        tAdapter.notifyDataSetChanged();
    }

    /***
     * 构建项目界面
     *
     * @return
     */
    public View initProView() {
        // Services page: a two-column grid with a header view and spacing, wired to sl like the
        // other pages.
        proView = new LinearLayout(context);
        proView.setGravity(Gravity.CENTER);
        proView.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams proViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        proView.setLayoutParams(proViewParams);
        // Starts with one empty map as a placeholder; the service response replaces the contents
        // in place.
        pros = new ArrayList<Map<String, Object>>();
        proList = new ScrollLimitGridView(context);
        proList.setFocusable(false);
        proList.addHeaderView(new View(context));
        proList.setNumColumns(2);
        proList.setPadding(PhoneUtil.dip2px1(12), 0, PhoneUtil.dip2px1(12), 0);
        proList.setHorizontalSpacing(PhoneUtil.dip2px1(11));
        proList.setVerticalSpacing(PhoneUtil.dip2px1(8));
        LinearLayout.LayoutParams proListParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The grid has no adapter yet; one is attached only when the service list response
        // arrives.
        pros.add(new HashMap<String, Object>());
        proList.setMyMainScrollView(sl);
        proList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (appoi == null) {
                    appoi = new AppoiCondition();
                }
                appoi.setBeautyId(beautyId);
                appoi.setAddr(address);
                appoi.setBeautyName(parlorName);
                appoi.setBeauticianId(beauticianId);
                appoi.setBtcName(beautiName);
                // The clicked position is reduced by 2 before indexing pros, so position 2 opens
                // the first service; "id" must parse as an integer.
                appoi.setServiceId(Integer.parseInt("" + pros.get(position-2).get("id")));
                Intent intent;
                // "N" in "isPackage" opens the single-service screen; any other value, including a
                // missing one, opens the package screen.
                if ("N".equals("" + pros.get(position-2).get("isPackage"))) {
                    intent = new Intent(context, OneTimeActivity.class);
                } else {
                    intent = new Intent(context, BasePackActivity.class);
                }
                intent.putExtra("appo", appoi);
                startActivity(intent);
            }
        });

        proList.setOnChildScrollUpListener(new ScrollLimitGridView.OnChildScrollUpListener() {

            @Override
            public void onChildScrollUp(boolean isTop) {
                sl.setScrollable(isTop);
            }
        });

        proView.addView(proList, proListParams);
        return proView;
    }

    /**
     * 获取项目
     */
    private void getProListByWeb() {
        // Service list request; the parlor id sent is the one AccConstant returns, not this
        // screen's beautyId.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("beautician_id", beauticianId);
        params.put("bp_id", AccConstant.getBeautyId(context));
        // Uses the stored city when it is non-empty, otherwise the default city name.
        if (AccConstant.getCity(context) != null && !AccConstant.getCity(context).equals("")) {
            params.put("city", AccConstant.getCity(context));
        } else {
            params.put("city", AccConstant.cityName);
        }
        // Requests page 0 with up to 100 items in one call; there is no paging for services.
        params.put("pages", 0);
        params.put("nums", 100);
        params.put("appcode", AccConstant.APPCODE);
        HttpUtils http = new HttpUtils();
        http.request(1, "http://api.salon.example/index.php/v1.4.6/Services/sBlist", params, new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String response) {
                if (response != null && !"".equals(response)) {
                    try {
                        Map<String, Object> resp = JsonUtils.parseJSON2Map(response);
                        if (resp != null && "1000".equals("" + resp.get("respCode"))) {
                            // Without a "list", pros keeps its current contents (the placeholder
                            // on first load), yet the adapter is still attached below.
                            if (resp.get("list") != null) {
                                List<Map<String, Object>> data = (List<Map<String, Object>>) resp.get("list");
                                pros.clear();
                                pros.addAll(data);
                            }
                            // The adapter is created on the first successful response and only
                            // notified afterwards.
                            if (proAdapter == null) {
                                proAdapter = new ProAdapter(context, pros);
                                proList.setAdapter(proAdapter);
                            } else {
                                proAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception ex) {
                    }
                }
            }
        }, new HttpUtils.ResponseErrorListener() {
            @Override
            public void onErrorResponse(String error) {
            }
        });
    }

    /**
     * 获取个人信息
     */
    private void getPerInfoByWeb() {
        // Profile request; a respCode of "1000" passes the whole response map to initPerInfoData.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("appcode", AccConstant.APPCODE);
        params.put("beautician_id", beauticianId);
        HttpUtils http = new HttpUtils();
        http.request(1, "http://api.salon.example/index.php/v1.4.6/Beautician/bprofile", params, new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String response) {
                if (response != null && !"".equals(response)) {
                    try {
                        Map<String, Object> resp = JsonUtils.parseJSON2Map(response);
                        if (resp != null && "1000".equals("" + resp.get("respCode"))) {
                            initPerInfoData(resp);
                        }
                    } catch (Exception ex) {
                    }
                }
            }
        }, new HttpUtils.ResponseErrorListener() {
            @Override
            public void onErrorResponse(String error) {
            }
        });
    }

    /**
     * 关注美容师
     */
    public void CollectByWeb() {
        // Follow request with type 1 and the current user id; the barView is re-enabled in both
        // callbacks.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", AccConstant.getUserId(context));
        params.put("target_id", beauticianId);
        params.put("type", 1);
        params.put("appcode", AccConstant.APPCODE);

        HttpUtils http = new HttpUtils();
        // This overload takes the context, unlike the plain loads above.
        http.request(context, 1, "http://api.salon.example/index.php/v1.4.6/User/collection", params, new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String response) {
                barView.setEnabled(true);
                if (response != null && !"".equals(response)) {
                    try {
                        Map<String, Object> resp = JsonUtils.parseJSON2Map(response);
                        // "1000" and "2005" both end in the followed state and the matching icon;
                        // other codes only show the network toast and keep isCollect.
                        if (resp != null && "1000".equals("" + resp.get("respCode"))) {
                            isCollect = "1";
                            CusTomToast.showToast(context, "关注成功", 1000);
                            if (currentIndex == -1f) {
                                barView.setCollentImageView(R.drawable.icon_dtl_collented_white);
                            } else {
                                barView.setCollentImageView(R.drawable.icon_dtl_collented);
                            }
                        } else if (resp != null && "2005".equals("" + resp.get("respCode"))) {// 用户已关注
                            CusTomToast.showToast(context, "已关注", 1000);
                            isCollect = "1";
                            if (currentIndex == -1f) {
                                barView.setCollentImageView(R.drawable.icon_dtl_collented_white);
                            } else {
                                barView.setCollentImageView(R.drawable.icon_dtl_collented);
                            }
                        } else {
                            // Any code other than the two handled ones shows the network error
                            // toast, and the follow state stays as it was.
                            CusTomToast.showToast(context, "网络错误！请检查网络", 1000);
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }, new HttpUtils.ResponseErrorListener() {
            @Override
            public void onErrorResponse(String error) {
                barView.setEnabled(true);
                CusTomToast.showToast(context, "网络错误！请检查网络", 1000);
            }
        });
    }

    /**
     * 取消关注美容师
     */
    public void CancleCollectByWeb() {
        // Unfollow request, the mirror of CollectByWeb with the same parameters and a different
        // endpoint.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", AccConstant.getUserId(context));
        params.put("target_id", beauticianId);
        params.put("type", 1);
        params.put("appcode", AccConstant.APPCODE);

        HttpUtils http = new HttpUtils();
        http.request(context, 1, "http://api.salon.example/index.php/v1.4.6/User/collectioncancle", params, new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String response) {
                barView.setEnabled(true);
                if (response != null && !"".equals(response)) {
                    try {
                        Map<String, Object> resp = JsonUtils.parseJSON2Map(response);
                        // "1000" and "2005" both set isCollect to "0" and show the unfollowed icon
                        // for the current scroll state.
                        if (resp != null && "1000".equals("" + resp.get("respCode"))) {
                            CusTomToast.showToast(context, "成功取消关注", 1000);
                            isCollect = "0";
                            if (currentIndex == -1f) {
                                barView.setCollentImageView(R.drawable.icon_dtl_uncollent_white);
                            } else {
                                barView.setCollentImageView(R.drawable.icon_dtl_uncollent_red);
                            }
                        } else if (resp != null && "2005".equals("" + resp.get("respCode"))) {// 用户已取消关注
                            CusTomToast.showToast(context, "已取消关注", 1000);
                            isCollect = "0";
                            if (currentIndex == -1f) {
                                barView.setCollentImageView(R.drawable.icon_dtl_uncollent_white);
                            } else {
                                barView.setCollentImageView(R.drawable.icon_dtl_uncollent_red);
                            }
                        } else {
                            CusTomToast.showToast(context, "网络错误！请检查网络", 1000);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }, new HttpUtils.ResponseErrorListener() {
            @Override
            public void onErrorResponse(String error) {
                barView.setEnabled(true);
                CusTomToast.showToast(context, "网络错误！请检查网络", 1000);
            }
        });
    }

    /**
     * 获取评价
     *
     * @param pages
     */
    private void getCommentsByWeb(final int pages) {
        // Marks the list as loading before the request; only the error callback sets it back to
        // false here.
        if (evalList != null) {
            evalList.setCurrentStatus(true);
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("beautician_id", beauticianId);
        params.put("pages", pages);
        params.put("appcode", AccConstant.APPCODE);
        HttpUtils http = new HttpUtils();
        http.request(1, "http://api.salon.example/index.php/v1.4.6/Comments/clist", params, new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String response) {
                if (response != null && !"".equals(response)) {
                    try {
                        Map<String, Object> resp = JsonUtils.parseJSON2Map(response);
                        // A "1000" respCode appends the page; a "1000" under "NULLCONTENT" means
                        // no rows, handled by page number below.
                        if (resp != null && "1000".equals("" + resp.get("respCode"))) {
                            initEvaluationData(resp);
                        } else if (resp != null && "1000".equals("" + resp.get("NULLCONTENT"))) {
                            // On later pages the empty result goes through initEvaluationData,
                            // which reports size 0 and re-enables outer scrolling; on page 0 only
                            // the size is reported.
                            if (pages > 0) {
                                initEvaluationData(resp);
                            } else {
                                evalList.setResultSize(0);
                            }
                        }
                    } catch (Exception ex) {
                    }
                }
            }
        }, new HttpUtils.ResponseErrorListener() {
            @Override
            public void onErrorResponse(String error) {
                // A failed request clears the loading flag; pages is not rolled back, so the next
                // load asks for the following page.
                if (evalList != null) {
                    evalList.setCurrentStatus(false);
                }
            }
        });
    }

    /**
     * 获取分享信息
     *
     * @param beauticianId
     */
    private void getShareInfo(int beauticianId) {
        // Asks the server for share content of type "beautician" for the given id.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("appcode", AccConstant.APPCODE);
        params.put("type", "beautician");
        params.put("type_id", beauticianId);

        HttpUtils http = new HttpUtils();
        http.request(1, "http://api.salon.example/index.php/v1.4.6/Share/content", params,
                new HttpUtils.ResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        // Only a null body is rejected here; an empty one fails during parsing and
                        // is caught.
                        if (response != null) {
                            try {
                                Map<String, Object> resp = JsonUtils.parseJSON2Map(response);
                                if (resp != null
                                        && "1000".equals("" + resp.get("respCode"))) {
                                    String title = "" + resp.get("title");
                                    String url = "" + resp.get("url");
                                    String concent = "" + resp.get("content");
                                    String img = "" + resp.get("image");

                                    // Builds the share sheet from the response; the same URL is
                                    // used as title link, content link and site link.
                                    OnekeyShare oks = new OnekeyShare();
                                    // 关闭sso授权
                                    oks.disableSSOWhenAuthorize();

                                    oks.setTitle(title);
                                    // Text and comment both use the "content" value, and the site
                                    // name is the app name.
                                    oks.setTitleUrl(url);
                                    oks.setText(concent);
                                    oks.setImageUrl(img);
                                    oks.setUrl(url);
                                    oks.setComment(concent);
                                    oks.setSite(getString(R.string.app_name));
                                    oks.setSiteUrl(url);
                                    // 启动分享GUI
                                    oks.show(H2_HrterDtlActivity.this);
                                }
                            } catch (Exception e) {
                            }

                        }
                    }
                }, new HttpUtils.ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(String error) {
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, and within it only the login request code; every other result
        // just goes to super.
        switch (resultCode) {// resultCode为回传的标记
            case RESULT_OK:
                switch (requestCode) {
                    case RESULT_LOGIN:
                        // A condition created here gets the hairdresser id and name; an existing
                        // one keeps the ones it already holds.
                        if (appoi == null) {
                            appoi = new AppoiCondition();
                            appoi.setBeauticianId(beauticianId);
                            appoi.setBtcName(beautiName);

                        }
                        appoi.setBeautyId(beautyId);
                        appoi.setAddr(address);
                        appoi.setBeautyName(parlorName);

                        // After login, the appointment screen receives the condition as the "appo"
                        // extra.
                        Intent intent = new Intent(context, A1_NAppoionActivity.class);
                        intent.putExtra("appo", appoi);
                        startActivity(intent);
                        break;
                }
        }

        // Runs for every result, including those not handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen directly and returns false; every other key goes to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    public void onLoad() {
        // Incremented before the request, so the first load-more asks for page 1 after the initial
        // page 0.
        pages++;
        getCommentsByWeb(pages);
    }
}
