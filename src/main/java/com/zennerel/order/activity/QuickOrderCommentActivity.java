/*
 * Builds an order review screen entirely in code and submits the review with its pictures as one
 * multipart upload. onCreate appends each section, from a tip banner down to a submit button, to
 * one vertical column inside a ScrollView, so the call order there is also the top-to-bottom order
 * on screen. Picking an overall grade in the radio row reveals the star bar and the three detail
 * rating rows. Submitting checks every rating and the text, then sends the fields and picked image
 * paths through HttpMultipartPost. A success reply opens O3_OrderCommentDtlActivity and closes
 * this screen.
 */
package com.zennerel.order.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.zennerel.android.pictrue.PicListActivity;
import com.zennerel.android.pictrue.ShowBigPicActivity;
import com.zennerel.android.upload.HttpMultipartPost;
import com.zennerel.configure.Utils;
import com.zennerel.library.R;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.CusTomToast;
import com.zennerel.library.view.FullGridView;
import com.zennerel.order.adapter.PicGridAdapter;
import com.zennerel.utils.JsonUtils;
import com.zennerel.library.view.BarView;
import com.zennerel.view.ComTextView;
import com.zennerel.view.MyRatingBarMax;
import com.zennerel.view.MyRatingBarSmall;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 快速下单评论
 *
 */
public class QuickOrderCommentActivity extends Activity {

    /**
     * layout is the column that every init method appends to; ll is the review text row, whose top
     * margin the radio listener later sets to zero.
     */
    protected LinearLayout layout, ll;
    protected Context context;
    protected ActionBar actionBar;
    protected BarView barView;
    private ComTextView txtContent, txtBtcName, txtServiceName;
    private ComTextView txtUseTime, txtAppoTime;
    private PopupWindow popWindow;
    private MyRatingBarSmall ratProfess, ratMethods, ratCeremony;
    private RadioGroup radgStatus;
    private EditText editEval;
    private MyRatingBarMax ratBarScrose;
    private ImageView image;

    private Intent intent;
    private String orderId;
    /**
     * Read from the starting intent and handed on unchanged to the detail screen after a
     * successful submit; -1 when the extra is absent.
     */
    private int index = -1;

    private String[] res;
    /**
     * Read in parallel with the scrose_sta string array, so entry i is the icon above radio button
     * i; onCreate drops it after the buttons are built.
     */
    private int[] resId = {R.drawable.bg_scrose_bad, R.drawable.bg_scrose_soso,
            R.drawable.bg_scrose_good, R.drawable.bg_scrose_excellent, R.drawable.bg_scrose_percert};

    // 提交评论
    private ComTextView tvReg;

    /**
     * A value that is non-null and not FINISHED means an upload is running; the back key handling
     * depends on this.
     */
    public HttpMultipartPost post;

    private ProgressDialog dialog;

    // ==== 评论图片上传
    private FullGridView gridPicView;
    private PicGridAdapter pAdapter;
    /**
     * Index 0 always holds an empty placeholder for the "add picture" tile; the entries after it
     * are the picked image paths.
     */
    private List<String> pics;

    /**
     * Request codes for the picture picker and the big-picture viewer, matched again in
     * onActivityResult.
     */
    private final int RESULT_CHECK_PIC = 1, RESULT_PIC_DTL = 2, RESULT_SHOW_PIC = 3;
    private boolean CANCEL = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Seeds the list with the placeholder before the grid adapter is built on it in
        // initPictureView.
        if (pics == null) {
            pics = new ArrayList<String>();
            pics.add("");
        }

        context = QuickOrderCommentActivity.this;
        // 上一个界面传递来的订单id
        intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        index = intent.getIntExtra("index", -1);

        //设置自定义标题
        customBarView();

        // 在屏幕上添加一个视图组
        initViewGroup();

        // 顶部提示信息
        initHearderTextView();

        // 我的评价
        res = getResources().getStringArray(R.array.scrose_sta);
        // The arrays are only needed while the radio buttons are built, so both are cleared
        // straight afterwards.
        initStatusView(res, resId);
        res = null;
        resId = null;
        // 综合评分，手法技巧，礼仪流程
        initRatingBar();
        // 编辑框
        initEditView();
        // 图片
        initPictureView();
        // 提交按钮
        initBtnSendView();
    }

    // 在屏幕上添加一个视图组
    @SuppressWarnings("deprecation")
    public void initViewGroup() {
        // 创建父容器
        ScrollView scView = new ScrollView(context);
        // 布局参数
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // 设置根布局
        setContentView(scView, params);
        // Every later section is added as a child of this column, so it has to exist before the
        // other init methods run.
        layout = new LinearLayout(context);
        // 父容器里面的组件居中
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        // 父容器背景
        layout.setBackgroundColor(Color.parseColor("#F0F0F4"));
        layout.setOrientation(LinearLayout.VERTICAL);
        // 布局参数
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        scView.addView(layout, layoutParams);
    }

    /**
     * 显示评价的顶部提示信息
     */
    public void initHearderTextView() {
        txtContent = new ComTextView(context);
        txtContent.setBackgroundColor(Color.parseColor("#81819E"));
        txtContent.setPadding(PhoneUtil.dip2px(12), PhoneUtil.dip2px(10), PhoneUtil.dip2px(12),
                PhoneUtil.dip2px(10));
        txtContent.setText("亲！评论5星好评可获得现金券哦，具体优惠额度以店内活动为准");
        txtContent.setLineSpacing(3f, 1.1f);
        txtContent.setTextColor(Color.WHITE);
        // Size unit 0 is TypedValue.COMPLEX_UNIT_PX, so the px2sp result is applied as raw pixels;
        // the other setTextSize(0, …) calls work the same way.
        txtContent.setTextSize(0, PhoneUtil.px2sp(20));
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        layout.addView(txtContent, params);
    }

    // 创建美业师格式显示，头像， 套餐名称，服务时间等
    public void initBtcInfoView() {
        // Builds a row of avatar, staff name, service name, duration and appointment time.
        // initData writes into these views, so this method must run before initData.
        RelativeLayout rl = new RelativeLayout(context);
        rl.setBackgroundResource(com.zennerel.android.jlfnb.R.drawable.top_line_e1e1e1);
        rl.setPadding(PhoneUtil.dip2px(12), PhoneUtil.dip2px(10), PhoneUtil.dip2px(12),
                PhoneUtil.dip2px(10));
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        layout.addView(rl, params);

        image = new ImageView(context);
        // The fixed ids 1001 to 1005 are what the RelativeLayout rules below point at: the name
        // sits right of the avatar, the service name sits below the name, and the duration sits
        // right of the service name.
        image.setId(1001);
        image.setImageResource(com.zennerel.android.jlfnb.R.drawable.icon_local_avatar);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                PhoneUtil.dip2px(40), PhoneUtil.dip2px(40));
        rl.addView(image, imageParams);

        txtBtcName = new ComTextView(context);
        txtBtcName.setId(1002);
        txtBtcName.setTextSize(0, PhoneUtil.px2sp(24));
        txtBtcName.setTextColor(Color.parseColor("#333333"));
        RelativeLayout.LayoutParams txtBtcNameParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        txtBtcNameParams.addRule(RelativeLayout.RIGHT_OF, 1001);
        txtBtcNameParams.setMargins(PhoneUtil.dip2px(8), 0, 0, PhoneUtil.dip2px(5));
        rl.addView(txtBtcName, txtBtcNameParams);

        txtServiceName = new ComTextView(context);
        txtServiceName.setId(1003);
        txtServiceName.setSingleLine();
        txtServiceName.setTextSize(0, PhoneUtil.px2sp(24));
        txtServiceName.setTextColor(Color.parseColor("#999999"));
        RelativeLayout.LayoutParams txtServiceNameParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        txtServiceNameParams.addRule(RelativeLayout.ALIGN_LEFT, 1002);
        txtServiceNameParams.addRule(RelativeLayout.BELOW, 1002);
        rl.addView(txtServiceName, txtServiceNameParams);

        txtUseTime = new ComTextView(context);
        txtUseTime.setId(1004);
        txtUseTime.setTextSize(0, PhoneUtil.px2sp(20));
        txtUseTime.setTextColor(Color.parseColor("#999999"));
        RelativeLayout.LayoutParams txtUseTimeParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        txtUseTimeParams.addRule(RelativeLayout.RIGHT_OF, 1003);
        txtUseTimeParams.addRule(RelativeLayout.ALIGN_BOTTOM, 1003);
        rl.addView(txtUseTime, txtUseTimeParams);

        txtAppoTime = new ComTextView(context);
        txtAppoTime.setId(1005);
        txtAppoTime.setTextSize(0, PhoneUtil.px2sp(20));
        txtAppoTime.setTextColor(Color.parseColor("#999999"));
        RelativeLayout.LayoutParams txtAppoTimeParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Aligned left with the name (1002) rather than the avatar, so the time lines up under the
        // service name.
        txtAppoTimeParams.addRule(RelativeLayout.ALIGN_LEFT, 1002);
        txtAppoTimeParams.addRule(RelativeLayout.BELOW, 1003);
        txtAppoTimeParams.setMargins(0, PhoneUtil.dip2px(2), 0, 0);
        rl.addView(txtAppoTime, txtAppoTimeParams);
    }

    /***
     * 设置自定义标题
     **/
    @SuppressLint("NewApi")
    private void customBarView() {
        // Swaps the stock title for a BarView whose left arrow just finishes the activity.
        actionBar = this.getActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        barView = new BarView(context);
        barView.setBackgroundResource(R.drawable.white_line_6);
        barView.initView(R.drawable.arrow_left, "", Color.parseColor("#F04877"), PhoneUtil.px2sp(36),
                "", Color.parseColor("#F04877"), PhoneUtil.px2sp(30));
        barView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        barView.initText("订单评价", "");
        barView.tvOther.setCompoundDrawablePadding(PhoneUtil.dip2px(3));
        // 后退按钮
        barView.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        actionBar.setCustomView(barView);
    }

    // 我的评价
    public void initStatusView(String[] res, int[] resId) {
        // Gives each grade button an equal share of the screen width; for example 1080 px across 5
        // grades makes each button 216 px wide.
        int size = PhoneUtil.getWidth(context) / res.length;

        RadioGroup.LayoutParams radParams = new RadioGroup.LayoutParams(size,
                RadioGroup.LayoutParams.WRAP_CONTENT);
        radgStatus = new RadioGroup(context);
        radgStatus.setBackgroundColor(Color.WHITE);
        radgStatus.setGravity(Gravity.CENTER);
        radgStatus.setPadding(0, PhoneUtil.dip2px(9), 0, PhoneUtil.dip2px(9));
        radgStatus.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        layout.addView(radgStatus, params);

        // Button i gets id 2000 + i and icon resId[i], so the string array must have no more
        // entries than resId.
        for (int i = 0; i < res.length; i++) {
            RadioButton rad = new RadioButton(context);
            rad.setPadding(0, 0, 0, 0);
            rad.setGravity(Gravity.CENTER);
            // 设置id
            rad.setId(2000 + i);
            rad.setText(res[i]);
            rad.setTextColor(Color.parseColor("#999999"));
            rad.setTextSize(0, PhoneUtil.px2sp(20));
            rad.setButtonDrawable(android.R.color.transparent);
            rad.setCompoundDrawablePadding(PhoneUtil.dip2px(5));
            rad.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(resId[i]),
                    null, null);
            radgStatus.addView(rad, radParams);
        }
        // 单选按钮监听器
        radgStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // 给综合评分赋值
                ratBarScrose.setNumStars(checkedId - 1999);

                // These casts rely on getTxtRatingBar placing each small bar directly inside its
                // own FrameLayout row.
                FrameLayout parent1 = (FrameLayout) ratMethods.getParent();
                FrameLayout parent2 = (FrameLayout) ratCeremony.getParent();
                FrameLayout parent3 = (FrameLayout) ratProfess.getParent();

                // Only the first grade pick finds the big bar GONE, so the detail rows are
                // revealed and the text row's margin reset just once; later picks only change the
                // star count.
                if (ratBarScrose.getVisibility() == View.GONE) {
                    ratBarScrose.setVisibility(View.VISIBLE);
                    parent1.setVisibility(View.VISIBLE);
                    parent2.setVisibility(View.VISIBLE);
                    parent3.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll
                            .getLayoutParams();
                    // Removes the 10 dp gap initEditView gave the text row once the rating rows
                    // above it are visible.
                    params.topMargin = 0;
                    ll.setLayoutParams(params);
                }
            }
        });
    }

    /**
     * The big star bar starts hidden and is only shown by the grade radio listener. The three
     * detail bars are created once, guarded by the ratMethods null check, and their creation order
     * sets their order on screen.
     */
    public void initRatingBar() {
        ratBarScrose = new MyRatingBarMax(context);
        ratBarScrose.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, PhoneUtil.dip2px(50));
        params.setMargins(0, PhoneUtil.dip2px(12), 0, PhoneUtil.dip2px(12));
        layout.addView(ratBarScrose, params);

        ratBarScrose.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

            }
        });

        if (ratMethods == null) {
            ComTextView txtTag = new ComTextView(context);
            txtTag.setBackgroundColor(Color.WHITE);
            txtTag.setTextColor(Color.parseColor("#333333"));
            txtTag.setText("美容师服务评价");
            txtTag.setPadding(PhoneUtil.dip2px(12), PhoneUtil.dip2px(14), 0, PhoneUtil.dip2px(3));
            txtTag.setTextSize(0, PhoneUtil.px2sp(24));
            LinearLayout.LayoutParams txtTagParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            layout.addView(txtTag, txtTagParams);

            ratMethods = getTxtRatingBar("手法技巧", 5);
            ratCeremony = getTxtRatingBar("礼仪流程", 5);
            ratProfess = getTxtRatingBar("专业知识", 5);
        }
    }

    // 评价编辑框
    public void initEditView() {
        // Text row holding a label, a 1 px divider and the review input; kept in a field so the
        // radio listener can change its margins.
        ll = new LinearLayout(context);
        ll.setGravity(Gravity.CENTER_VERTICAL);
        ll.setBackgroundResource(com.zennerel.android.jlfnb.R.drawable.top_line_e1e1e1);

        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(80));
        // This top margin applies while the rating rows are hidden; the radio listener sets it to
        // zero on the first grade pick.
        params.setMargins(0, PhoneUtil.dip2px(10), 0, 0);
        layout.addView(ll, params);

        ComTextView txtEdit = new ComTextView(context);
        txtEdit.setPadding(0, 0, 0, 0);
        txtEdit.setText("评价");
        txtEdit.setTextColor(Color.parseColor("#666666"));
        txtEdit.setTextSize(0, PhoneUtil.px2sp(24));
        txtEdit.setGravity(Gravity.CENTER);
        txtEdit.setCompoundDrawablePadding(PhoneUtil.dip2px(4));
        txtEdit.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.write),
                null, null);
        LinearLayout.LayoutParams txtEditParams = new LayoutParams(PhoneUtil.dip2px(60),
                LayoutParams.WRAP_CONTENT);
        ll.addView(txtEdit, txtEditParams);

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#E1E1E1"));
        LinearLayout.LayoutParams lineParams = new LayoutParams(1, PhoneUtil.dip2px(60));
        ll.addView(line, lineParams);

        editEval = new EditText(context);
        editEval.setFocusable(false);
        editEval.setFocusableInTouchMode(true);
        editEval.setLineSpacing(5, 1);
        editEval.setBackgroundColor(Color.TRANSPARENT);
        editEval.setPadding(PhoneUtil.dip2px(10), PhoneUtil.dip2px(8), PhoneUtil.dip2px(10),
                PhoneUtil.dip2px(8));
        editEval.setHint("服务效果如何，是否严格按流程，礼仪是否得体(评论不少于3个字哦)");
        editEval.setHintTextColor(Color.parseColor("#999999"));
        editEval.setTextColor(Color.parseColor("#333333"));
        editEval.setTextSize(0, PhoneUtil.px2sp(24));

        LinearLayout.LayoutParams editEvalParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        editEval.setGravity(Gravity.TOP);
        ll.addView(editEval, editEvalParams);
    }

    /**
     * The grid shows the pics list; tapping the first tile opens the picker, and tapping any other
     * tile opens that picture full size.
     */
    public void initPictureView() {
        // 评论图片
        gridPicView = new FullGridView(context);
        // Fits as many 66 dp cells as the width allows, rounding down; if dip2px(66) gives 198 px
        // on a 1080 px screen, 1080 / 198 gives 5 columns.
        gridPicView.setNumColumns(PhoneUtil.getWidth(context) / PhoneUtil.dip2px(66));
        gridPicView.setMinimumHeight(PhoneUtil.dip2px(80));
        gridPicView.setBackgroundColor(Color.WHITE);
        gridPicView.setHorizontalSpacing(PhoneUtil.dip2px(10));
        gridPicView.setVerticalSpacing(PhoneUtil.dip2px(10));
        gridPicView.setPadding(PhoneUtil.dip2px(12), PhoneUtil.dip2px(10), PhoneUtil.dip2px(12),
                PhoneUtil.dip2px(10));

        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        pAdapter = new PicGridAdapter(context, pics);
        gridPicView.setAdapter(pAdapter);
        layout.addView(gridPicView, params);

        gridPicView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder tile, so it starts the picker instead of showing a
                // picture.
                if (position == 0) {
                    Intent intent = new Intent(context, PicListActivity.class);
                    startActivityForResult(intent, RESULT_CHECK_PIC);
                } else {
                    Intent intent = new Intent(context, ShowBigPicActivity.class);
                    // The path is sent to the viewer and handed back in the result when that
                    // picture is to be removed from the list.
                    intent.putExtra("picPath", pics.get(position));
                    startActivityForResult(intent, RESULT_SHOW_PIC);
                }
            }
        });
    }

    // 按钮
    public void initBtnSendView() {
        tvReg = new ComTextView(context);
        tvReg.setTextColor(Color.WHITE);
        tvReg.setText("提交评论");
        tvReg.setGravity(Gravity.CENTER);
        tvReg.setTextSize(0, PhoneUtil.px2sp(28));
        tvReg.setBackgroundResource(R.drawable.bt_r17);
        LinearLayout.LayoutParams tvRegParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(34));
        tvRegParams.setMargins(PhoneUtil.dip2px1(30), PhoneUtil.dip2px(16),
                PhoneUtil.dip2px(30), PhoneUtil.dip2px1(30));
        layout.addView(tvReg, tvRegParams);

        tvReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // With no button checked the group returns -1, and -1 - 1999 = -2000, which trips
                // this check. The later checks need each detail bar to have at least one star and
                // the text to be 3 to 200 characters long.
                if (radgStatus.getCheckedRadioButtonId() - 1999 < 0) {
                    CusTomToast.showToast(context, "请选择综合评分", 1000);
                } else if (ratMethods.getRating() < 1f) {
                    CusTomToast.showToast(context, "请选择手法技巧评分", 1000);
                } else if (ratCeremony.getRating() < 1f) {
                    CusTomToast.showToast(context, "请选择礼仪交流评分", 1000);
                } else if (ratProfess.getRating() < 1f) {
                    CusTomToast.showToast(context, "请选择服务操守评分", 1000);
                } else if (editEval.length() < 3 || editEval.length() > 200) {
                    CusTomToast.showToast(context, "请输入3~200字的评论", 1000);
                } else {
                    // Disabled before the upload starts so a second tap cannot send the review
                    // twice; the result, error and cancel paths enable it again.
                    tvReg.setEnabled(false);

                    Map<String, Object> others = new HashMap<String, Object>();
                    others.put("uid", AccConstant.getUserId(context));
                    others.put("order_id", orderId);// 订单id
                    // 综合评分
                    others.put("avg_score", radgStatus.getCheckedRadioButtonId() - 1999);
                    others.put("professional", ratMethods.getRating()); // 手法技巧
                    others.put("punctuality", ratProfess.getRating()); // 专业知识
                    others.put("communication", ratCeremony.getRating()); // 礼仪流程
                    others.put("content", editEval.getText().toString()); // 评论文字
                    others.put("appcode", AccConstant.APPCODE);

                    // 第0项是添加图片的占位，不上传
                    Map<String, Object> images = new HashMap<String, Object>();
                    // Skips the placeholder and numbers the files from 1; for example ["", a, b]
                    // becomes up_img_com_1 = a and up_img_com_2 = b.
                    for (int i = 0; i < pics.size(); i++) {
                        if (i != 0)
                            images.put("up_img_com_" + i, pics.get(i));
                    }

                    toUploadComm(images, others);
                }
            }
        });
    }

    /**
     * 自定义评分栏
     *
     * @param title
     * @param num
     * @return
     */
    public MyRatingBarSmall getTxtRatingBar(String title, int num) {
        // Each detail row starts GONE and is revealed by the grade listener, which gets to this
        // FrameLayout through the rating bar's getParent().
        FrameLayout ll = new FrameLayout(context);
        ll.setVisibility(View.GONE);
        ll.setPadding(0, PhoneUtil.dip2px(5), 0, PhoneUtil.dip2px(5));
        ll.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                PhoneUtil.dip2px(40));
        layout.addView(ll, params);

        ComTextView txtTitle = new ComTextView(context);
        txtTitle.setText(title);
        txtTitle.setTextColor(Color.parseColor("#666666"));
        txtTitle.setTextSize(0, PhoneUtil.px2sp(22));
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL);
        titleParams.setMargins(PhoneUtil.dip2px1(12), 0, 0, 0);
        ll.addView(txtTitle, titleParams);

        MyRatingBarSmall ratingBar = new MyRatingBarSmall(context);
        int height = ratingBar.getRatingBarHeight();
        FrameLayout.LayoutParams ratingBarParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, ratingBar.getRatingBarHeight(), Gravity.CENTER);
        // Lifts the bar by half the space left in a 30 dp band; if dip2px(30) is 90 px and the bar
        // is 40 px tall, the bottom margin is 25 px.
        int talHeight = (PhoneUtil.dip2px(30) - height) / 2;
        ratingBarParams.setMargins(0, 0, 0, talHeight);
        ll.addView(ratingBar, ratingBarParams);

        return ratingBar;
    }

    /**
     * Fills the banner and the row built by initBtcInfoView from a map. Each value is joined with
     * "", so a missing key shows as the text "null".
     */
    public void initData(Map<String, Object> params) {
        if (params.get("content") != null) {
            txtContent.setText(params.get("content") + "");
        }
        ImageLoader mIlImageLoader = ImageLoader.getInstance();
        mIlImageLoader.displayImage(params.get("imageUrl") + "", image, Utils.getOptions(context, 20));
        txtBtcName.setText(params.get("beauticianName") + "");
        txtServiceName.setText(params.get("serviceName") + "");
        txtUseTime.setText("(" + params.get("serviceTime") + ")分钟");

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd  HH:mm");
            // reserveTime is read as seconds and multiplied by 1000 to get the milliseconds Date
            // expects; for example 1500000000 becomes 1500000000000.
            String time = sdf.format(new Date(Long.parseLong(params.get("reserveTime") + "") * 1000));
            txtAppoTime.setText(time);
        } catch (Exception e) {
            // Any missing or non-numeric reserveTime ends up here and shows "未知".
            txtAppoTime.setText("未知");
        }
    }

    public void toUploadComm(Map<String, Object> images, final Map<String, Object> others) {
        // A modal progress dialog stays up until the result or error callback dismisses it.
        dialog = ProgressDialog.show(context, "提示", "正在玩命上传...");
        dialog.setCanceledOnTouchOutside(true);
        post = new HttpMultipartPost(null, images, others,
                "http://api.example/index.php/v1.4.6/Comments/qcpost");
        post.setOnResultListener(new HttpMultipartPost.OnResultListener() {
            @Override
            public void onResult(String result, List<String> ids) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                System.out.println("提交评论参数：" + String.valueOf(others)
                        + ";;;接口:http://api.example/index.php/v1.4.6/Comments/qcpost");
                tvReg.setEnabled(true);

                // A null or empty reply only dismisses the dialog and enables the button again,
                // with no message shown.
                if (result != null && !"".equals(result)) {
                    Map<String, Object> resp = JsonUtils.parseJSON2Map(result);
                    Log.e("评论结果：", "" + resp);
                    if (resp != null
                            && "1000".equals("" + resp.get("respCode"))) {
                        Toast.makeText(context, "评论提交成功", Toast.LENGTH_SHORT).show();
                        Intent mintent = new Intent(QuickOrderCommentActivity.this,
                                O3_OrderCommentDtlActivity.class);
                        // Passes on the list index and order id from the starting intent so the
                        // detail screen can show this order's review.
                        mintent.putExtra("index", index);
                        mintent.putExtra("action", "comment");
                        mintent.putExtra("orderId", orderId);
                        mintent.putExtra("isFinish", "No");
                        startActivity(mintent);
                        QuickOrderCommentActivity.this.finish();
                    } else if (resp != null
                            && "2021".equals("" + resp.get("respCode"))) {
                        Toast.makeText(context, "该订单已被提交", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "评论提交失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new HttpMultipartPost.OnErrorListener() {
            @Override
            public void onError(List<Integer> errors) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // On failure the dialog is closed and the button enabled again, so the user can
                // resubmit.
                tvReg.setEnabled(true);
            }
        });
        post.setOnProgressListener(new HttpMultipartPost.OnProgressListener() {
            @Override
            public void onProgress(int progress) {
            }
        });
        post.execute();
    }

    @Override
    public void onBackPressed() {
        // Only acts while an upload is running and never calls super, so back never closes the
        // screen from here; when no upload is running, onKeyDown finishes the activity instead.
        if (post != null && post.getStatus() != AsyncTask.Status.FINISHED) {
            Dialog dialog = new AlertDialog.Builder(context)
                    .setMessage("你确定取消上传吗")
                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancels the task and enables the submit button again.
                            post.cancel(true);
                            CusTomToast.showToast(context, "已经取消上传", Toast.LENGTH_LONG);
                            tvReg.setEnabled(true);
                        }
                    }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            dialog.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first, non-repeated back press finishes the screen, and only when nothing is
        // uploading or the upload has finished.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0
                && (post == null || post.getStatus() == AsyncTask.Status.FINISHED)) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    // 添加图片后回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on resultCode first, so any result other than RESULT_OK is ignored whatever the
        // request was.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case RESULT_CHECK_PIC:
                        if (data != null) {
                            ArrayList<String> stringArrayList = data.getExtras()
                                    .getStringArrayList("imgs");
                            if (stringArrayList != null) {
                                // Refills the same list in place with the placeholder first, so
                                // index 0 stays the add tile and the adapter sees the new paths.
                                pics.clear();
                                pics.add("");
                                pics.addAll(stringArrayList);
                                pAdapter.notifyDataSetChanged();
                            }
                        }
                        break;
                    case RESULT_SHOW_PIC:
                        if (data != null && data.getStringExtra("picPath") != null) {
                            // remove(Object) deletes the first entry equal to the returned path; a
                            // path that is not in the list leaves it unchanged.
                            pics.remove(data.getStringExtra("picPath"));
                            pAdapter.notifyDataSetChanged();
                        }
                        break;
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
