/*
 * Lays out a service card: the name at the top left, up to two description lines beneath it, a
 * large red current price at the right on the name's level, and a struck-through old price under
 * it. The old price lines up with the bottom of the description. init builds the views once, from
 * either constructor. initData fills them from a map keyed by serviceName, effect, price and
 * originalPrice. Placement depends on the ids 1 to 4 given by setId.
 */
package com.zennerel.pack.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.view.ComTextView;

import java.util.Map;

public class IntroInfoItemView extends RelativeLayout
{
    private ComTextView tvName;
    private ComTextView tvInfo;
    private ComTextView tvNewPrice;
    private ComTextView tvOldPrice;


    public IntroInfoItemView(Context context, AttributeSet attrs) {
        super(context,attrs);
        init(context,attrs);
    }

    public IntroInfoItemView(Context context)
    {
        super(context);
        init(context,null);
    }

    public void init(Context context, AttributeSet attrs) {
        tvName = new ComTextView(context);
        tvName.setId(1);
        tvName.setSingleLine();
        tvName.setEllipsize(TextUtils.TruncateAt.END);
        tvName.setTextColor(Color.parseColor("#333333"));
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(32));
        // The fixed width, with single line and end ellipsis, trims long names instead of wrapping
        // them.
        RelativeLayout.LayoutParams tvNameParams = new RelativeLayout.LayoutParams(PhoneUtil.dip2px1(210), ViewGroup.LayoutParams.WRAP_CONTENT);
        tvNameParams.setMargins(PhoneUtil.dip2px(12), PhoneUtil.dip2px(15), PhoneUtil.dip2px(10), 0);
        addView(tvName, tvNameParams);

        tvInfo = new ComTextView(context);
        tvInfo.setId(2);
        // Capped at two lines with an end ellipsis. setLineSpacing adds PhoneUtil.dip2px(2) pixels
        // and multiplies the line height by 1.1.
        tvInfo.setMaxLines(2);
        tvInfo.setLineSpacing(PhoneUtil.dip2px(2),1.1f);
        tvInfo.setEllipsize(TextUtils.TruncateAt.END);
        tvInfo.setTextColor(Color.parseColor("#999999"));
        tvInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
        RelativeLayout.LayoutParams tvInfoParams = new RelativeLayout.LayoutParams(PhoneUtil.dip2px1(230), ViewGroup.LayoutParams.WRAP_CONTENT);
        tvInfoParams.addRule(BELOW, 1);
        tvInfoParams.addRule(ALIGN_LEFT, 1);
        // The gap under the description is this 15dp bottom margin plus the 5dp spacer added last.
        tvInfoParams.setMargins(0, PhoneUtil.dip2px(5), PhoneUtil.dip2px(12), PhoneUtil.dip2px(15));
        addView(tvInfo, tvInfoParams);

        tvNewPrice = new ComTextView(context);
        tvNewPrice.setId(3);
        tvNewPrice.setTextColor(Color.parseColor("#F64C3B"));
        tvNewPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(48));
        RelativeLayout.LayoutParams tvNewPriceParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvNewPriceParams.addRule(ALIGN_PARENT_RIGHT, -1);
        // The bottom edge aligns with the name (id 1), and ALIGN_PARENT_RIGHT with -1
        // (RelativeLayout.TRUE) pins the price to the right, so it sits on the name's row.
        tvNewPriceParams.addRule(ALIGN_BOTTOM, 1);
        tvNewPriceParams.setMargins(0, 0, PhoneUtil.dip2px(12), 0);
        addView(tvNewPrice, tvNewPriceParams);

        tvOldPrice = new ComTextView(context);
        tvOldPrice.setId(4);
        // setFlags replaces the whole flag set, so ANTI_ALIAS_FLAG is ORed in to keep smooth text
        // alongside the strike-through.
        tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tvOldPrice.setTextColor(Color.parseColor("#999999"));
        tvOldPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
        RelativeLayout.LayoutParams tvOldPriceParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The right edge follows the current price (id 3) and the bottom follows the description
        // (id 2), so the two prices share a right edge.
        tvOldPriceParams.addRule(ALIGN_RIGHT, 3);
        tvOldPriceParams.addRule(ALIGN_BOTTOM, 2);
        addView(tvOldPrice, tvOldPriceParams);

        // This transparent 5dp view below the description only adds space at the bottom, because a
        // wrap-content RelativeLayout grows to include it.
        View v = new View(context);
        v.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams vParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(5));
        vParams.addRule(BELOW, 2);
        addView(v, vParams);
    }

    /**
     * Values are concatenated into strings, so a missing key shows as null. For example, price 99
     * gives "￥99", and a missing originalPrice gives "￥null".
     */
    public void initData(Map<String, Object> parmas) {
        tvName.setText(parmas.get("serviceName") + "");
        tvInfo.setText(parmas.get("effect") + "");
        tvNewPrice.setText("￥" + parmas.get("price"));
        tvOldPrice.setText("￥" + parmas.get("originalPrice"));
    }
}
