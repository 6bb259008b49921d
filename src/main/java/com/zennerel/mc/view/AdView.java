/*
 * Builds a profile header entirely in code: a centred row with an avatar image beside a column of
 * name, phone and VIP labels, above a full-width 40dp bar split into two equal tappable halves for
 * coupons and packages. Both constructors run init, so iv, left and the five label fields are
 * already set when construction returns, and callers fill them in directly. Taps are forwarded
 * through two listener fields that are read only when a click happens, so the setters may be
 * called at any time after construction; until then, taps do nothing.
 */
package com.zennerel.mc.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jauker.widget.BadgeView;
import com.zennerel.android.jlfnb.R;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.view.ComTextView;

/**
 * -----------------------------------------
 * 文件名 ：AdView.java
 * 说  明 ：我的顶部View
 * --------------------------------
 */
public class AdView extends LinearLayout {

    /**
     * Coupon half of the bottom bar, passed to OnCheckedListener with type 0; it is public, while
     * the package half is kept private.
     */
    public LinearLayout left;
    private LinearLayout right;
    public ComTextView tvName, tvPhone, tvVip, bgCupon, bgPack;
    public ImageView iv;
    public BadgeView bg;
    private OnCheckedListener onCheckedListener;
    private OnClickNameListener onClickNameListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AdView(Context context) {
        super(context);
        init(context, null);
    }

    @SuppressLint("NewApi")
    public void init(Context context, AttributeSet attrs) {
        // Vertical orientation with bottom gravity pushes the avatar row and the bar to the bottom
        // of whatever height the parent gives, so any extra height appears above the avatar.
        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        LinearLayout textLeftLinear = new LinearLayout(context);
        textLeftLinear.setOrientation(LinearLayout.HORIZONTAL);
        textLeftLinear.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textParms = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The 30dp bottom margin is the gap between the avatar row and the coupon/package bar
        // added later.
        textParms.setMargins(0, 0, 0, PhoneUtil.dip2px(30));
        this.addView(textLeftLinear, textParms);

        iv = new ImageView(context);
        iv.setImageResource(R.drawable.icon_local_avatar);
        LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(
                PhoneUtil.dip2px(60), PhoneUtil.dip2px(60));
        textLeftLinear.addView(iv, ivParams);

        LinearLayout textRightLinear = new LinearLayout(context);
        textRightLinear.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams textRightParms = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        textRightParms.setMargins(0, 0, 0, 0);
        textLeftLinear.addView(textRightLinear);

        tvName = new ComTextView(context);
        tvName.setTextColor(Color.WHITE);
        // The size is set in pixel units to whatever PhoneUtil.px2sp returns for 24; every label
        // here sizes its text the same way.
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
        tvName.setPadding(0, 6, 0, 6);
        tvName.setText("点击编辑昵称");
        tvName.setCompoundDrawablePadding(PhoneUtil.dip2px(14));
        // The edit icon sits 14dp to the right of the name and is part of the same TextView, so
        // tapping the icon also reaches OnClickNameListener.
        tvName.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(com.zennerel.library.R.drawable.icon_bianji), null);
        LinearLayout.LayoutParams tvNameParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tvNameParams.setMargins(15, 0, 0, 0);
        textRightLinear.addView(tvName, tvNameParams);

        tvPhone = new ComTextView(context);
        tvPhone.setTextColor(Color.WHITE);
        tvPhone.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(20));
        LinearLayout.LayoutParams tvPhoneParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tvPhoneParams.setMargins(15, 0, 0, 10);
        textRightLinear.addView(tvPhone, tvPhoneParams);

        tvVip = new ComTextView(context);
        tvVip.setTextColor(Color.WHITE);
        tvVip.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(18));
        LinearLayout.LayoutParams tvVipParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tvVipParams.setMargins(15, 0, 0, 0);
        // Padding and a solid background make the VIP text look like a tag; its 15px left margin
        // matches the name and phone so the three labels line up.
        tvVip.setPadding(15, 5, 15, 5);
        tvVip.setBackgroundColor(Color.parseColor("#F7356C"));
        textRightLinear.addView(tvVip, tvVipParams);

        LinearLayout bottom = new LinearLayout(context);
        bottom.setGravity(Gravity.CENTER);
        bottom.setBackgroundColor(Color.parseColor("#FD799C"));
        LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(40));
        // AdView.this is the same object as this here; being added second puts the bar below the
        // avatar row.
        AdView.this.addView(bottom, bottomParams);

        // One LayoutParams object is shared by the coupon and package labels, so changing it later
        // changes both.
        LinearLayout.LayoutParams bgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);


        left = new LinearLayout(context);
        left.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 on both halves splits the space left after the 2px divider evenly,
        // e.g. a 360px bar gives each half 179px.
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        bottom.addView(left, leftParams);
        bgCupon = new ComTextView(context);
        bgCupon.setTextColor(Color.WHITE);
        bgCupon.setText("优惠劵");
        bgCupon.setGravity(Gravity.CENTER);
        bgCupon.setCompoundDrawablePadding(PhoneUtil.dip2px(5));
        bgCupon.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(com.zennerel.library.R.drawable.coupon), null, null, null);
        left.addView(bgCupon, bgParams);

        // Thin white divider, 2px wide and 20dp tall, centred in the bar by its gravity.
        View v = new View(context);
        v.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams vParams = new LinearLayout.LayoutParams(2, PhoneUtil.dip2px(20));
        bottom.addView(v, vParams);

        right = new LinearLayout(context);
        right.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        bottom.addView(right, rightParams);

        bgPack = new ComTextView(context);
        bgPack.setGravity(Gravity.CENTER);
        bgPack.setCompoundDrawablePadding(PhoneUtil.dip2px(5));
        bgPack.setTextColor(Color.WHITE);
        bgPack.setText("我的套餐");
        bgPack.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(com.zennerel.library.R.drawable.set), null, null, null);
        right.addView(bgPack, bgParams);
        // The listener sits on the whole half rather than the label, and the label sets no
        // listener of its own, so a tap anywhere in the half counts.
        left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onCheckedListener != null) {
                    onCheckedListener.onChecked(left, 0);
                }
            }
        });
        right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onCheckedListener != null) {
                    onCheckedListener.onChecked(right, 1);
                }
            }
        });
        tvName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickNameListener != null) {
                    onClickNameListener.onClickName(tvName);
                }
            }
        });
        // Avatar taps reuse OnCheckedListener with type 2, so one handler tells avatar, coupon (0)
        // and package (1) apart by the type argument.
        iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onCheckedListener != null) {
                    onCheckedListener.onChecked(iv, 2);
                }
            }
        });
    }

    /**
     * 优惠劵、我的套餐和头像的监听
     */
    public interface OnCheckedListener {
        /**
         * v is the tapped view (left, right or iv) and type is 0, 1 or 2 to match.
         */
        void onChecked(View v, int type);
    }

    /**
     * Replaces any earlier listener; passing null turns coupon, package and avatar taps back into
     * no-ops.
     */
    public void setOnCheckedListener(OnCheckedListener onCheckedListener) {
        this.onCheckedListener = onCheckedListener;
    }

    public void setOnClickNameListener(OnClickNameListener onClickNameListener) {
        this.onClickNameListener = onClickNameListener;
    }

    /**
     * Called with tvName as the view when the name label or its edit icon is tapped.
     */
    public interface OnClickNameListener {
        void onClickName(View view);
    }
}
