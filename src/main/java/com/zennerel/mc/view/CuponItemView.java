/*
 * Draws one coupon card: a FrameLayout holding a vertical card with an 84dp top section (title,
 * face value with its unit, usage condition) and a 30dp footer (remaining time and status text),
 * plus a 50dp stamp image laid over the bottom-right corner. init builds the views once; initData
 * fills them from a coupon map and uses expiresTime to choose between showing the stamp and a
 * remaining-time label. The public fields also let callers set text directly, such as tvStatus.
 */
package com.zennerel.mc.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zennerel.library.R;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.view.ComTextView;

import java.util.Map;

/**
 * -----------------------------------------
 * 文件名 ：CuponItemView.java
 * 说  明 ：自定义View
 * --------------------------------
 */
public class CuponItemView extends FrameLayout {

    public ComTextView tvtitle;
    public ComTextView tvValue;
    public ComTextView tvCondition;
    public ComTextView tvTimeLimit;
    public ComTextView tvStatus;
    /**
     * Stamp overlay; it starts visible and only the expiresTime branch of initData changes it, so
     * it keeps its previous visibility when expiresTime is missing.
     */
    public ImageView ivStatus;

    public CuponItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CuponItemView(Context context) {
        super(context);
        init(context,null);
    }

    public void init(Context context,AttributeSet attrs){
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.addView(layout, params);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The card background comes from the library module's R, which is the R imported in this
        // file.
        layout.setBackgroundResource(R.drawable.coupon_2);

        RelativeLayout top = new RelativeLayout(context);
        LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(84));
        layout.addView(top, topParams);

        //优惠卷的类型
        tvtitle = new ComTextView(context);
        // Ids 1 to 4 exist so the RelativeLayout rules below can refer to siblings; they only need
        // to be unique within top.
        tvtitle.setId(1);
        tvtitle.setTextColor(Color.WHITE);
        tvtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
        RelativeLayout.LayoutParams tvtitleParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tvtitleParams.setMargins(PhoneUtil.dip2px(15), PhoneUtil.dip2px(13), 0, 0);
        top.addView(tvtitle, tvtitleParams);

        //优惠卷的面值
        tvValue = new ComTextView(context);
        tvValue.setId(2);
        tvValue.setTextColor(Color.WHITE);
        tvValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(100));
        RelativeLayout.LayoutParams tvValueParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, so this pins the value to the right edge of top.
        tvValueParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        tvValueParams.setMargins(0, 0, PhoneUtil.dip2px(30), 0);
        top.addView(tvValue, tvValueParams);

        //元字
        ComTextView tvUint = new ComTextView(context);
        tvUint.setId(3);
        tvUint.setText("元");
        tvUint.setTextColor(Color.WHITE);
        tvUint.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(20));
        RelativeLayout.LayoutParams tvUintParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tvUintParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        // The unit is pinned to the right edge and to the value's bottom (id 2); it sits inside
        // the value's 30dp right margin, 15dp from the edge.
        tvUintParams.addRule(RelativeLayout.ALIGN_BOTTOM, 2);
        tvUintParams.setMargins(0, 0, PhoneUtil.dip2px(15), PhoneUtil.dip2px(15));
        top.addView(tvUint, tvUintParams);

        //使用条件
        tvCondition = new ComTextView(context);
        tvCondition.setId(4);
        tvCondition.setTextColor(Color.WHITE);
        tvCondition.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(20));
        RelativeLayout.LayoutParams tvConditionParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The right edge follows the unit label (id 3) and the view sits at the bottom of top, so
        // the condition text ends under the unit.
        tvConditionParams.addRule(RelativeLayout.ALIGN_RIGHT, 3);
        tvConditionParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        tvConditionParams.setMargins(0, 0, 0, PhoneUtil.dip2px(10));
        top.addView(tvCondition, tvConditionParams);

        //使用时效
        LinearLayout bottom = new LinearLayout(context);
        LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(30));
        layout.addView(bottom, bottomParams);

        tvTimeLimit = new ComTextView(context);
        tvTimeLimit.setGravity(Gravity.CENTER_VERTICAL);
        tvTimeLimit.setTextColor(Color.parseColor("#666666"));
        tvTimeLimit.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(20));
        // Width 0 with weight 1 lets the time text take all footer width the status text does not
        // use.
        LinearLayout.LayoutParams tvTimeLimitParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        tvTimeLimitParams.setMargins(PhoneUtil.dip2px(15), 0, 0, 0);
        bottom.addView(tvTimeLimit, tvTimeLimitParams);

        //使用状态和图片
        tvStatus = new ComTextView(context);
        tvStatus.setText("未使用");
        tvStatus.setGravity(Gravity.CENTER_VERTICAL);
        tvStatus.setTextColor(Color.parseColor("#333333"));
        tvStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(20));
        LinearLayout.LayoutParams tvStatusParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        tvStatusParams.setMargins(0, 0, PhoneUtil.dip2px(15), 0);
        bottom.addView(tvStatus, tvStatusParams);

        ivStatus = new ImageView(context);
        ivStatus.setImageResource(R.drawable.stamp_out);
        // Added to the FrameLayout after the card, so it draws on top of the card at the bottom
        // right.
        LayoutParams ivStatusParams = new LayoutParams(PhoneUtil.dip2px(50), PhoneUtil.dip2px(50), Gravity.BOTTOM | Gravity.RIGHT);
        ivStatusParams.setMargins(0, 0, PhoneUtil.dip2px(13), PhoneUtil.dip2px(5));
        this.addView(ivStatus, ivStatusParams);
    }

    /**
     * 数据填充
     */
    public void initData(Map<String,Object> map) {

        // Any parse failure below is swallowed, so fields not yet reached keep whatever an earlier
        // bind left in them.
        try {
            String couponStatus = ""+map.get("type");
            String couponTypeID = ""+map.get("cType");
            tvtitle.setText(""+map.get("couponTitle"));
            String itemVlues = ""+map.get("moneyAmount");
            // moneyAmount is parsed as a double and truncated, e.g. "12.9" shows 12; a missing key
            // gives "null", which throws and ends the method here.
            tvValue.setText(""+new Double(itemVlues).intValue());
            // cType "1" builds a threshold text from moneyMax and moneyReduce, e.g. 100 and 20
            // give 满100减20; any other value shows the generic voucher label.
            if ("1".equals(couponTypeID)) {
                String itemFullVlues = ""+map.get("moneyMax");
                String itemCutValues = ""+map.get("moneyReduce");
                tvCondition.setText("满" + new Double(itemFullVlues).intValue() + "减" +new Double(itemCutValues).intValue());
            } else {
                tvCondition.setText("代金券");
            }
            if (map.get("expiresTime") == null) {
                tvTimeLimit.setText("无限制");
            } else {
                // expiresTime is seconds remaining, cut to whole minutes, so anything under 60
                // seconds shows the stamp and leaves tvTimeLimit as it was.
                int getLimitTime = Integer.parseInt(""+map.get("expiresTime"));
                getLimitTime = getLimitTime / 60;
                if (getLimitTime <= 0) {
                    ivStatus.setVisibility(View.VISIBLE);
                } else {
                    ivStatus.setVisibility(View.GONE);
                    // Strictly greater than 1 means 120 minutes or more for hours and 48 hours or
                    // more for days: 200000 s is 3333 minutes, 55 hours, 2 days, giving 剩余2天; 1500
                    // minutes gives 剩余25小时; 100 minutes gives 剩余100分钟.
                    if (getLimitTime / 60 > 1) {
                        if (getLimitTime / 60 / 24 > 1) {
                            tvTimeLimit.setText("剩余"+getLimitTime / 60 / 24+"天");
                        } else {
                            tvTimeLimit.setText("剩余"+getLimitTime / 60+"小时");
                        }
                    } else {
                        tvTimeLimit.setText("剩余"+getLimitTime+"分钟");
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
