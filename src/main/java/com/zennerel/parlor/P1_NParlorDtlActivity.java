/*
 * Shows the detail screen of one beauty parlor, built entirely in code: a header image and info
 * block inside a scroll container, a four-tab pager below them, a title bar laid over the top and
 * an optional booking bar at the bottom. onCreate reads the parlor id, booking condition and
 * bottom-bar flag from the Intent, builds the views in a fixed order and then requests the
 * parlor's base info. The response fills the header, the info view and two of the tab fragments.
 * Scrolling fades the title bar in and swaps its icons, and the right bar button follows or
 * unfollows the parlor through two web calls. The shared isCollect and currentIndex fields decide
 * which icon set is shown.
 */
package com.zennerel.parlor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zennerel.appoion.A1_AppoByOrdinActivity;
import com.zennerel.library.R;
import com.zennerel.library.base.MddApplication;
import com.zennerel.library.entity.AppoiCondition;
import com.zennerel.library.fragment.CommListFragment;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.ComTextView;
import com.zennerel.library.view.CusTomToast;
import com.zennerel.library.view.MyMainScrollView;
import com.zennerel.parlor.view.ParlorBaseInfoView;
import com.zennerel.rq.activity.RQ1_LoginActivity;
import com.zennerel.utils.DPUtils;
import com.zennerel.view.DtlBarView;
import com.zennerel.view.TabViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述  美容院详情界面
 */
public class P1_NParlorDtlActivity extends FragmentActivity {
    private Context context;                   //上下文参数
    private Intent intent;                     //意图
    private TabViewPager viewPager;            //功能切换标签
    /**
     * Arrives as the "appo" extra and may be null; the booking click creates one if so.
     */
    private AppoiCondition appoi;              //预约条件
    /**
     * When false, the bottom bar is hidden and no booking button is made.
     */
    private boolean isShowBottom;              //是否显示预约功能按钮

    private ImageView ivPho;                   //店铺头像
    private ParlorBaseInfoView parlorBaseView; //店铺基本信息OK
    private ParlorInfoFragment home;           //详情界面OK
    private BtcsFragment bts;                  //新鲜事OK
    private ProsFragment service;              //服务项目OK
    private CommentsFragment comments;         //用户评论OK
    private MyMainScrollView sl;               //主界面滚动容器OK
    private LinearLayout slLayout;             //主界面布局容器
    private String parlorName;                 //店铺名称
    private String addr;                       //店铺地址
    /**
     * Read from the "beautyId" extra and falls back to -1 when the extra is missing.
     */
    private int beautyId;                      //美容院ID
    private DtlBarView barView;
    protected LinearLayout tagsView;
    private LinearLayout ll;
    private RelativeLayout layout;

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        // This must run before initView calls setContentView, because a window feature cannot be
        // requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //去除标题
        super.onCreate(savedInstanceState);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        MddApplication.getInstance().addActivity(this);
        context = this;
        intent = getIntent();
        // A missing "appo" extra leaves appoi null, and the booking click handles that case.
        appoi = (AppoiCondition) intent.getSerializableExtra("appo");
        beautyId = intent.getIntExtra("beautyId", -1);
        isShowBottom = intent.getBooleanExtra("isShowBottom", false);

        // The order of these calls matters. initBtSend creates ll, which initBackView needs for
        // its ABOVE rule. initBackView creates sl and slLayout, which initParInfo and initTabPage
        // add views into. refreshViewPagerParams needs both ll and viewPager. initBarView runs
        // last so the bar is added after the scroll view and draws above it.
        initView();
        initBtSend();//预约
        initBackView();//绘制界面
        initParInfo();//初始化店铺基本信息
        initTabPage();
        refreshViewPagerParams();
        initBarView();
        // The data arrives only through this asynchronous request, and nothing else fills the
        // header, info view or fragments.
        getParlorBaseInfoByWeb();//店铺基本信息
    }


    //初始化控件实体
    public void initView() {
        // This root holds three children that overlap: the scroll content, the bottom bar pinned
        // to the parent bottom, and the title bar at the top.
        layout = new RelativeLayout(context);
        // It takes focus itself, so no child field grabs focus and scrolls the page when the
        // screen opens.
        layout.setFocusable(true);
        layout.setFocusableInTouchMode(true);
        layout.setBackgroundColor(Color.parseColor("#F0F0F4"));

        //创建这个容器的LayoutParams
        android.view.ViewGroup.LayoutParams flParams = new android.view.ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        //将容器显示出来
        setContentView(layout, flParams);
    }

    /**
     * Adds an empty horizontal row to the root, 12dp from the left and 150dp from the top. That
     * puts it over the lower part of the 180dp header image. The map argument is not read.
     */
    public void initTagsView(Map<String, Object> pramas) {
        tagsView = new LinearLayout(context);
        FrameLayout.LayoutParams tagsViewParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tagsViewParams.setMargins(PhoneUtil.dip2px(12), PhoneUtil.dip2px(150), 0, 0);
        layout.addView(tagsView, tagsViewParams);

    }

    /**
     * Builds one centered, wrap-content text view for a tag. The size from PhoneUtil.px2sp(18) is
     * applied as raw pixels because of COMPLEX_UNIT_PX.
     */
    public ComTextView getTagView() {
        ComTextView txtTag = new ComTextView(context);
        txtTag.setGravity(Gravity.CENTER);
        txtTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(18));
        FrameLayout.LayoutParams tagsViewParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        txtTag.setLayoutParams(tagsViewParams);
        return txtTag;
    }

    public static boolean isTop = false;
    /**
     * Holds the last scroll ratio computed in onScroll. It stays at -1 until the first scroll
     * event, so the collect icon picks the white variant while the page is still unscrolled.
     */
    protected float currentIndex = -1;
    /**
     * Holds "0" for not followed and "1" for followed. It selects the collect icon variant and
     * which web call the right bar button makes.
     */
    protected String isCollect = "0";

    public void initBackView() {

        sl = new MyMainScrollView(context, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The scroll view sits above the bottom bar, so it ends where that bar starts instead of
        // running under it.
        params.addRule(RelativeLayout.ABOVE, ll.getId());
        layout.addView(sl, params);


        slLayout = new LinearLayout(context);
        slLayout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams slLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        sl.addView(slLayout, slLayoutParams);
        ivPho = new ImageView(context);
        ivPho.setScaleType(ImageView.ScaleType.CENTER_CROP);// 设置图形根据原图偏移均匀填充
        // The header image is a fixed 180dp tall. The scroll ratio below divides by this same
        // height.
        LinearLayout.LayoutParams ivPhoParmas = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(180));
        slLayout.addView(ivPho, ivPhoParmas);

        sl.setOnScrollListener(new MyMainScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                int[] location = new int[2];
                parlorBaseView.getLocationInWindow(location);
                // The ratio measures how far the info view has risen toward the status bar, in
                // units of the header height. For example, with a 60px status bar and a 540px
                // header, an unscrolled info view at window y 600 gives (60-600)/540 = -1. After
                // 270px of scrolling it gives -0.5, and after 540px it gives 0.
                float y = (float) (PhoneUtil.getStatusHeight(P1_NParlorDtlActivity.this) - location[1])
                        / PhoneUtil.dip2px(180);
                currentIndex = y;
                // An exact -1 means the page is at rest with the header fully visible. The bar
                // becomes fully transparent, with white arrow, share and collect icons drawn over
                // the image.
                if (y == -1) {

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

                } else if (y < 0) {

                    if (barView.txtLeft.getCurrentTextColor() != Color.TRANSPARENT) {
                        barView.txtLeft.setTextColor(Color.TRANSPARENT);
                    }
                    // The background fades in with the scroll. For example, y = -0.5 gives alpha
                    // 127, about half opaque. The icons switch to their red versions while the bar
                    // is partly visible.
                    barView.getBackground().setAlpha((int) (255 * (1 + y)));
                    barView.txtLeft.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_dtl_arrow_left_red), null, null, null);
                    if ("0".equals(isCollect)) {
                        barView.setCollentImageView(R.drawable.icon_dtl_uncollent_red);
                        barView.setShapeImageView(R.drawable.icon_dtl_shape_red);

                    } else {
                        barView.setCollentImageView(R.drawable.icon_dtl_collented);
                        barView.setShapeImageView(R.drawable.icon_dtl_shape_red);

                    }

                } else if (y >= 0) {
                    if (y >= -1) {
                        if (barView.txtLeft.getCurrentTextColor() != Color.parseColor("#F04877")) {
                            barView.txtLeft.setTextColor(Color.parseColor("#F04877"));
                            barView.txtLeft.setText("美容院详情");
                        }
                    }
                }

            }
        });

    }


    @SuppressLint("NewApi")
    public void initBarView() {
        barView = new DtlBarView(context);
        // The bar starts with a line background at alpha 0. onScroll changes the alpha of this
        // same background drawable.
        barView.setBackgroundResource(com.zennerel.android.jlfnb.R.drawable.bottom_line_e1e1e1);
        barView.getBackground().setAlpha(0);
        barView.initView(R.drawable.icon_dtl_arrow_left_white, "", Color.TRANSPARENT, PhoneUtil.px2sp(36), R.drawable.icon_dtl_shape_white, R.drawable.icon_dtl_uncollent_white);
        FrameLayout.LayoutParams barViewParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(48));
        layout.addView(barView, barViewParams);
        barView.setOnLeftClickListener(new DtlBarView.OnLeftClickListener() {

            @Override
            public void onClick(View v) {
                P1_NParlorDtlActivity.this.finish();
            }
        });
        // The share icon is hidden, so only the back and collect actions are reachable.
        barView.imgShape.setVisibility(View.GONE);

        barView.setOnRightClickListener(new DtlBarView.OnRightClickListener() {

            @Override
            public void onClick(View v) {

                // A user id below 1 counts as not logged in. That user is sent to the login screen
                // and no follow request is made.
                if (AccConstant.getUserId(context) < 1) {
                    Intent intent = new Intent(context, RQ1_LoginActivity.class);
                    startActivity(intent);
                } else {
                    // Each tap calls the action opposite to the current state. The state flips
                    // only when a response with a matching code arrives, so a failed call leaves
                    // it unchanged.
                    if ("0".equals(isCollect)) {
                        CollectByWeb();

                    } else if ("1".equals(isCollect)) {
                        CancleCollectByWeb();

                    }
                }
            }
        });
    }

    public void initParInfo() {
        // Added to slLayout right after the header image. Its position in the window is what
        // onScroll measures.
        parlorBaseView = new ParlorBaseInfoView(context);
        parlorBaseView.setBackgroundColor(Color.WHITE);
        parlorBaseView.setPadding(PhoneUtil.dip2px(12), PhoneUtil.dip2px(10),
                0, PhoneUtil.dip2px(10));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        slLayout.addView(parlorBaseView, params);
    }

    /**
     * 初始化viewPager
     */
    public void initTabPage() {
        // Each fragment gets the parlor id. Three of them also get the outer scroll view so they
        // can coordinate with it.
        home = new ParlorInfoFragment(beautyId);
        bts = new BtcsFragment(beautyId);
        bts.setMyMainScrollView(sl);
        service = new ProsFragment(beautyId);
        service.setMyMainScrollView(sl);
        comments = new CommentsFragment(beautyId);
        comments.setMyMainScrollView(sl);
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(home);
        fragments.add(bts);
        fragments.add(service);
        fragments.add(comments);
        // The info tab and the comment tab can turn off outer scrolling through these callbacks.
        // While the flag they pass is false, their own content scrolls instead of the page.
        home.setOnScrollChangeListaner(new ParlorInfoFragment.OnScrollChangeListener() {
            @Override
            public void onScrollChangeToUp(boolean bool) {
                sl.setScrollable(bool);
            }
        });
        comments.setOnScrollChangeListener(new CommListFragment.OnScrollChangeListener() {
            @Override
            public void onScrollChange(boolean bool) {
                sl.setScrollable(bool);
            }
        });
        viewPager = new TabViewPager(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                PhoneUtil.getHeight(context) - PhoneUtil.getStatusHeight(this) - PhoneUtil.dip2px(48));
        params.setMargins(0, PhoneUtil.dip2px(15), 0, 0);
        // The tab titles come from a string array resource. Its order must match the fragment
        // list: info, news, services, comments.
        viewPager.initTab(context, getResources().getStringArray(R.array.tabs_par), PhoneUtil.dip2px(60));
        viewPager.initViewPager(context, getSupportFragmentManager(), fragments);
        slLayout.addView(viewPager, params);
        // The page-change callback is empty, so switching tabs triggers nothing in this activity.
        viewPager.setOnMyPageChangeListener(new TabViewPager.OnMyPageChangeListener() {
            @Override
            public void onMyPageChange(int now) {
            }
        });
    }

    private void refreshViewPagerParams() {
        ViewTreeObserver vto = ll.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // ll only has a real height after layout, so the pager's height is recomputed
                // here. For example, a 1920px screen with a 60px status bar, 144px for 48dp and a
                // 144px bottom bar gives 1572px.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        PhoneUtil.getHeight(context) - PhoneUtil.getStatusHeight(P1_NParlorDtlActivity.this) - PhoneUtil.dip2px(48)
                                - ll.getHeight());
                params.setMargins(0, PhoneUtil.dip2px(15), 0, 0);
                viewPager.setLayoutParams(params);
                // The listener removes itself, so this adjustment runs only once, after the first
                // layout pass.
                ll.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * 店铺基础信息显示与加载
     *
     * @param params
     */
    @SuppressWarnings("unchecked")
    public void initParBaseInfoData(Map<String, Object> params) {

        // imageUrl is expected to be a list. Only its first entry, turned into a string, is loaded
        // as the header image. A null or empty list leaves the header blank.
        List<Map<String, Object>> data = (List<Map<String, Object>>) params
                .get("imageUrl");
        if (data != null && data.size() > 0) {
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.displayImage("" + String.valueOf(data.get(0)), ivPho,
                    MddApplication.getSquareSerOptions(context, 0));
        }
        // Concatenating with an empty string turns a missing key into the text "null" instead of a
        // null reference. The booking click and the services tab later use these two values.
        parlorName = "" + params.get("name");
        addr = "" + params.get("address");
        // This can only switch the state to followed. A response without "1" keeps the current
        // value. The white or red icon is chosen by whether the page has scrolled yet.
        if ("1".equals("" + params.get("isCollect"))) {
            isCollect = "1";
            barView.setCollentImageView(currentIndex == -1 ? R.drawable.icon_dtl_collented_white : R.drawable.icon_dtl_collented);
        }
        if (service != null) {
            service.setParlorInfo(parlorName, addr);
        }
        if (home != null) {
            home.setInfoDate(params);
        }
        parlorBaseView.initData(params);

    }

    /**
     * 网络请求店铺信息
     */
    private void getParlorBaseInfoByWeb() {
        Map<String, Object> params = new HashMap<String, Object>();
        // A zero id leaves bp_id out of the request. The -1 default for a missing extra is still
        // sent.
        if (beautyId != 0)
            params.put("bp_id", beautyId);
        params.put("uid", AccConstant.getUserId(context));
        params.put("appcode", AccConstant.APPCODE);
        // The saved city is used when it is non-empty. Otherwise the request falls back to
        // AccConstant.cityName.
        if (AccConstant.getCity(context) != null
                && !AccConstant.getCity(context).equals("")) {
            params.put("city", AccConstant.getCity(context));
        } else {
            params.put("city", AccConstant.cityName);
        }

        HttpUtils http = new HttpUtils();
        http.requestResponseByMap(1, "http://android.example/index.php/v1.4.6/Beautyparlor/bbase", params,
                new HttpUtils.ResponseByMapListener() {

                    @Override
                    public void onResponse(Map<String, Object> result) {
                        // Only respCode 1000 fills the screen. Any other code, and any error,
                        // leave the views in their empty initial state with no message.
                        if ("1000".equals("" + result.get("respCode"))) {
                            initParBaseInfoData(result);

                        }
                    }

                    @Override
                    public void onError(String error) {

                    }
                });

    }

    public void initBtSend() {
        ll = new LinearLayout(context);
        // A fixed id is needed because the scroll view's ABOVE rule refers to this bar by id.
        ll.setId(3);
        ll.setGravity(Gravity.CENTER);
        ll.setBackgroundResource(R.drawable.bg_home_tab);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(48));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        layout.addView(ll, params);

        if (isShowBottom) {
            ComTextView btSend = new ComTextView(context);
            btSend.setText("预约美容院");
            btSend.setTextColor(Color.WHITE);
            btSend.setGravity(Gravity.CENTER);
            btSend.setBackgroundResource(com.zennerel.android.jlfnb.R.drawable.bt_r30);// 设置背景
            btSend.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(28));
            FrameLayout.LayoutParams btSendParams = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
            );
            // Horizontal padding is 30dp and vertical padding is a fifth of that. At density 2
            // that is 60px on the sides and 12px on top and bottom around the button.
            int padding = DPUtils.dp2px(context, 30);
            ll.setPadding(padding, padding / 5, padding, padding / 5);
            ll.addView(btSend, btSendParams);
            btSend.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The incoming condition is reused and only its parlor fields are overwritten.
                    // If the info request has not returned yet, addr and parlorName are still
                    // null.
                    if (appoi == null) {
                        appoi = new AppoiCondition();
                    }

                    appoi.setBeautyId(beautyId);
                    appoi.setAddr(addr);
                    appoi.setBeautyName(parlorName);
                    Intent intent = new Intent(context, A1_AppoByOrdinActivity.class);
                    // The condition reaches the booking screen through an application-wide field,
                    // not an Intent extra. The two flags are cleared before the screen is started.
                    MddApplication.appoiCondition = appoi;
                    MddApplication.flag = false;
                    MddApplication.changable = false;
                    startActivity(intent);
                }
            });
        } else {
            ll.setVisibility(View.GONE);
        }
    }


    public void CollectByWeb() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", AccConstant.getUserId(context));
        // The target is this parlor's id. The type and app code are sent unchanged with every
        // follow and unfollow call.
        params.put("target_id", beautyId);
        params.put("type", 2);
        params.put("appcode", AccConstant.APPCODE);
        HttpUtils http = new HttpUtils();
        http.requestResponseByMap(context, 1, "http://android.example/index.php/v1.4.6/User/collection", params,
                new HttpUtils.ResponseByMapListener() {

                    @Override
                    public void onResponse(Map<String, Object> result) {
                        barView.setEnabled(true);
                        // 请求成功
                        if ("1000".equals("" + result.get("respCode"))) {
                            isCollect = "1";
                            CusTomToast.showToast(context, "关注成功", 1000);

                            // currentIndex of -1 means the page is unscrolled and the bar is
                            // transparent, so the white collected icon is needed. Otherwise the
                            // red-on-bar version is used.
                            if (currentIndex == -1) {
                                barView.setCollentImageView(R.drawable.icon_dtl_collented_white);
                            } else {
                                barView.setCollentImageView(R.drawable.icon_dtl_collented);
                            }
                        } else if ("2005".equals("" + result.get("respCode"))) {
                            CusTomToast.showToast(context, "已关注", 1000);
                            isCollect = "1";
                            if (currentIndex == -1) {
                                barView.setCollentImageView(R.drawable.icon_dtl_collented_white);
                            } else {
                                barView.setCollentImageView(R.drawable.icon_dtl_collented);
                            }

                        } else {
                            CusTomToast.showToast(context, "网络错误！请检查网络", 1000);

                        }// end if
                    }// end onResponse

                    @Override
                    public void onError(String error) {
                        // A network error only re-enables the bar. The state and icon stay
                        // unchanged, and no message is shown.
                        barView.setEnabled(true);
                    }// end onErrorResponse

                });
    }

    public void CancleCollectByWeb() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", AccConstant.getUserId(context));
        params.put("target_id", beautyId);
        params.put("type", 2);
        params.put("appcode", AccConstant.APPCODE);
        HttpUtils http = new HttpUtils();
        http.requestResponseByMap(context, 1, "http://android.example/index.php/v1.4.6/User/collectioncancle", params,
                new HttpUtils.ResponseByMapListener() {

                    @Override
                    public void onResponse(Map<String, Object> result) {
                        barView.setEnabled(true);
                        // 请求成功
                        if ("1000".equals("" + result.get("respCode"))) {
                            CusTomToast.showToast(context, "成功取消关注", 1000);
                            isCollect = "0";
                            if (currentIndex == -1) {
                                barView.setCollentImageView(R.drawable.icon_dtl_uncollent_white);
                            } else {
                                barView.setCollentImageView(R.drawable.icon_dtl_uncollent_red);
                            }

                        } else if ("2005".equals("" + result.get("respCode"))) {
                            CusTomToast.showToast(context, "已取消关注", 1000);
                            isCollect = "0";
                            if (currentIndex == -1) {
                                barView.setCollentImageView(R.drawable.icon_dtl_uncollent_white);
                            } else {
                                barView.setCollentImageView(R.drawable.icon_dtl_uncollent_red);
                            }
                        } else {
                            CusTomToast.showToast(context, "网络错误！请检查网络", 1000);
                        }// end if
                    }// end onResponse

                    @Override
                    public void onError(String error) {
                        // As with following, a failed request changes nothing except re-enabling
                        // the bar.
                        barView.setEnabled(true);
                    }// end onErrorResponse

                });
    }

    @Override
    protected void onResume() {
        // Only the superclass runs here. The parlor info is loaded once in onCreate and is not
        // refreshed when the screen comes back.
        super.onResume();

    }


}
