/*
 * Shows one message row on a white background: a single-line title at top left, its received time
 * pinned to the right edge and bottom-aligned with the title, and up to two lines of content
 * below. init places the three labels through RelativeLayout rules keyed on the ids it sets, and
 * initData formats and fills them from a message map.
 */
package com.zennerel.mc.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.view.ComTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * -----------------------------------------
 * 文件名 ：MsgItemView.java
 * 说  明 ：自定义View
 * --------------------------------
 */
public class MsgItemView extends RelativeLayout {
    private ComTextView tvTip, tvTime, tvContent;

    public MsgItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MsgItemView(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * @param context 上下文
     * @param attrs   属性集
     * @describe 自定义View初始化
     */
    public void init(Context context, AttributeSet attrs) {
        this.setBackgroundColor(Color.WHITE);
        this.setPadding(PhoneUtil.dip2px(12), PhoneUtil.dip2px(15), PhoneUtil.dip2px(12), PhoneUtil.dip2px(15));
        tvTip = new ComTextView(context);
        // Id 1 is what the time's ALIGN_BOTTOM rule and the content's BELOW rule refer to; the max
        // width caps the title, and longer text ends in an ellipsis.
        tvTip.setId(1);
        tvTip.setSingleLine();
        tvTip.setEllipsize(TextUtils.TruncateAt.END);
        tvTip.setMaxWidth(PhoneUtil.dip2px1(250));
        tvTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(26));
        tvTip.setTextColor(Color.parseColor("#333333"));
        RelativeLayout.LayoutParams tvTipParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.addView(tvTip, tvTipParams);
        tvTime = new ComTextView(context);
        tvTime.setId(2);
        tvTime.setTextColor(Color.parseColor("#999999"));
        tvTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(20));
        RelativeLayout.LayoutParams tvTimeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvTimeParams.addRule(RelativeLayout.ALIGN_BOTTOM, 1);
        tvTimeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        this.addView(tvTime, tvTimeParams);
        tvContent = new ComTextView(context);
        tvContent.setId(3);
        tvContent.setTextColor(Color.parseColor("#666666"));
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(22));
        tvContent.setMaxLines(2);
        tvContent.setEllipsize(TextUtils.TruncateAt.END);
        // Adds 5 px between lines while keeping the normal line-height multiplier of 1.
        tvContent.setLineSpacing(5f, 1);
        RelativeLayout.LayoutParams tvContentParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvContentParams.addRule(RelativeLayout.BELOW, 1);
        tvContentParams.setMargins(0, PhoneUtil.dip2px(15), 0, PhoneUtil.dip2px(15));
        this.addView(tvContent, tvContentParams);
    }

    /**
     * 数据填充初始化
     *
     * @param params 消息数据
     */
    @SuppressLint("SimpleDateFormat")
    public void initData(Map<String, Object> params) {
        // A new formatter is made per call and uses the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // receiveTime is seconds since the epoch, scaled to milliseconds; a missing or non-numeric
        // value throws NumberFormatException here, before any label changes, and this method does
        // not catch it.
        String time = sdf.format(new Date(Long.parseLong("" + params.get("receiveTime")) * 1000));
        // A missing title or content key shows as the text "null".
        tvTip.setText("" + params.get("title"));
        tvTime.setText(time);
        tvContent.setText("" + params.get("content"));
    }
}
