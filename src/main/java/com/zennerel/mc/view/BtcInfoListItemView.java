/*
 * Renders one article row: a 100dp centre-cropped thumbnail on the left and, to its right, a
 * single-line title, a summary of at most two lines and a publish time. init builds the empty row
 * from the constructor; callers then pass an article map to initData, which loads the image
 * through the shared Universal Image Loader instance and turns the time stamp into a relative or
 * absolute string.
 */
package com.zennerel.mc.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zennerel.android.jlfnb.R;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.view.ComTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * -----------------------------------------
 * 文件名 ：BtcInfoListItemView.java
 * 说  明 ：自定义View
 * --------------------------------
 */
public class BtcInfoListItemView extends LinearLayout {
    /**
     * Absolute date format, used only for items more than nine days old; each row view holds its
     * own instance.
     */
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
    private ImageView image;
    private ComTextView tvTitle;
    private ComTextView tvContent;
    private ComTextView tvTime;

    public BtcInfoListItemView(Context context) {
        super(context);
        init(context, null);
    }

    public void init(Context context, AttributeSet attrs) {
        this.setBackgroundColor(Color.WHITE);
        this.setPadding(PhoneUtil.dip2px(12), PhoneUtil.dip2px(16), PhoneUtil.dip2px(12), PhoneUtil.dip2px(16));
        image = new ImageView(context);
        // Placeholder shown until ImageLoader replaces it after initData.
        image.setImageResource(R.drawable.icon_empty);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams ivParams = new LayoutParams(PhoneUtil.dip2px(100), PhoneUtil.dip2px(100));
        this.addView(image, ivParams);
        LinearLayout right = new LinearLayout(context);
        right.setOrientation(LinearLayout.VERTICAL);
        LayoutParams rightParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rightParams.setMargins(PhoneUtil.dip2px(8), 0, 0, 0);
        this.addView(right, rightParams);
        tvTitle = new ComTextView(context);
        tvTitle.setSingleLine();
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        tvTitle.setTextColor(Color.parseColor("#333333"));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(26));
        LayoutParams tvTitleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        right.addView(tvTitle, tvTitleParams);
        tvContent = new ComTextView(context);
        tvContent.setMaxLines(2);
        tvContent.setEllipsize(TextUtils.TruncateAt.END);
        tvContent.setTextColor(Color.parseColor("#999999"));
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
        LayoutParams tvContentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tvContentParams.setMargins(0, PhoneUtil.dip2px(10), 0, 0);
        right.addView(tvContent, tvContentParams);
        tvTime = new ComTextView(context);
        tvTime.setGravity(Gravity.LEFT);
        tvTime.setTextColor(Color.parseColor("#999999"));
        tvTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(20));
        LayoutParams tvTimeParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tvTimeParams.setMargins(0, PhoneUtil.dip2px(22), 0, 0);
        right.addView(tvTime, tvTimeParams);

    }

    /**
     * @param context 上下文
     * @param params  参数
     * @describe 初始化数据
     */
    public void initData(Context context, Map<String, Object> params) {

        ImageLoader imageLoader = ImageLoader.getInstance();
        // String concatenation turns a missing key into the text "null" instead of throwing, for
        // the image path and both text fields alike.
        imageLoader.displayImage("" + params.get("imgPath"), image);
        tvTitle.setText("" + params.get("title"));
        tvContent.setText("" + params.get("articleDesc"));
        try {
            // time is read as seconds since the epoch and scaled to milliseconds; a missing or
            // non-numeric value makes parseLong throw, and the catch below turns that into the
            // unknown label.
            Date d = new Date(Long.parseLong("" + params.get("time")) * 1000);
            Date now = new Date();
            long lg = now.getTime() - d.getTime();
            // Whole days elapsed, truncated: more than 9 shows the full date, 1 to 9 shows N天前,
            // and under one day falls through to hours or minutes.
            if (lg / (1000 * 60 * 60 * 24) > 9) {
                tvTime.setText(sdf.format(d));
            } else {
                if (lg / (1000 * 60 * 60 * 24) < 1) {
                    // Example: lg = 12,000,000 ms is 0 days and 3 hours, giving 3小时前; lg =
                    // 1,500,000 ms is 0 hours, giving 25分钟前.
                    if (lg / (1000 * 60 * 60) < 1) {
                        tvTime.setText(lg / (1000 * 60) + "分钟前");
                    } else {
                        tvTime.setText(lg / (1000 * 60 * 60) + "小时前");
                    }
                } else {
                    tvTime.setText(lg / (1000 * 60 * 60 * 24) + "天前");
                }
            }
        } catch (Exception e) {
            // Reached on any parse failure; the image, title and summary set above are kept.
            tvTime.setText("未知");
        }
    }
}
