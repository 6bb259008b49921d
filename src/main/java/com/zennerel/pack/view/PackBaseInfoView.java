/*
 * Builds a white header block for a service. The top row holds a current price, the struck-through
 * original price to its right, and a booking count at the right edge. Below come a one-line
 * service name with its minutes and a two-line description. init creates the five text views once,
 * from either constructor, and links them with RelativeLayout rules on ids 1001 to 1005; initData
 * then fills them from a map. The fields are protected, so subclasses can restyle or refill them.
 */
package com.zennerel.pack.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zennerel.library.R;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.view.ComTextView;

import java.util.Map;

public class PackBaseInfoView extends RelativeLayout
{
    protected ComTextView txtPrice;  //现价
    protected ComTextView txtOriginalPrice;  //原价
    protected ComTextView txtAppoiCount;  //预约数量
    protected ComTextView txtServiceName;  //服务名称
    protected ComTextView txtServiceDec;  //服务描述

    public PackBaseInfoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }

    public PackBaseInfoView(Context context)
    {
        super(context);
        init(context, null);
    }

    /**
     * The attrs argument is unused. Colours come from the library's colour resources, and text
     * sizes are PhoneUtil conversions applied as raw pixels.
     */
    public void init(Context context, AttributeSet attrs)
    {
        setBackgroundColor(Color.WHITE);
        //现价
        txtPrice = new ComTextView(context);
        txtPrice.setId(1001);
        txtPrice.setTextColor(getResources().getColor(R.color.color_price));
        txtPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(48));
        RelativeLayout.LayoutParams txtPriceparmas = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        txtPriceparmas.setMargins(PhoneUtil.dip2px(12), PhoneUtil.dip2px(10), 0, 0);
        addView(txtPrice, txtPriceparmas);
        //原价
        txtOriginalPrice = new ComTextView(context);
        txtOriginalPrice.setId(1002);
        txtOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        txtOriginalPrice.setTextColor(getResources().getColor(R.color.color_font_3));
        txtOriginalPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
        RelativeLayout.LayoutParams txtOriginalPriceparmas = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        txtOriginalPriceparmas.addRule(RIGHT_OF, 1001);
        // Placed right of the price and bottom-aligned with it. The 5dp bottom margin lifts the
        // smaller text above the price's bottom edge.
        txtOriginalPriceparmas.addRule(ALIGN_BOTTOM, 1001);
        txtOriginalPriceparmas.setMargins(PhoneUtil.dip2px(20), 0, 0, PhoneUtil.dip2px(5));
        addView(txtOriginalPrice, txtOriginalPriceparmas);
        //预约人数
        txtAppoiCount = new ComTextView(context);
        txtAppoiCount.setId(1003);
        txtAppoiCount.setTextColor(Color.parseColor("#F7AD58"));
        txtAppoiCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
        RelativeLayout.LayoutParams txtAppoiCountPriceparmas = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        txtAppoiCountPriceparmas.addRule(ALIGN_PARENT_RIGHT, -1);
        // Shares the original price's bottom edge (id 1002), while -1 (RelativeLayout.TRUE) pins
        // it to the right.
        txtAppoiCountPriceparmas.addRule(ALIGN_BOTTOM, 1002);
        txtAppoiCountPriceparmas.setMargins(PhoneUtil.dip2px(20), 0, PhoneUtil.dip2px(12), 0);
        addView(txtAppoiCount, txtAppoiCountPriceparmas);
        //服务名称
        txtServiceName = new ComTextView(context);
        txtServiceName.setId(1004);
        txtServiceName.setSingleLine();
        txtServiceName.setPadding(PhoneUtil.dip2px(12), PhoneUtil.dip2px(8), 0, 0);
        txtServiceName.setEllipsize(TextUtils.TruncateAt.END);
        txtServiceName.setTextColor(getResources().getColor(R.color.color_font_1));
        txtServiceName.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(28));
        RelativeLayout.LayoutParams txtServiceNamePriceparmas = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Placed below the booking count (id 1003) rather than below the price. Its own 8dp top
        // padding supplies the gap.
        txtServiceNamePriceparmas.addRule(BELOW, 1003);
        addView(txtServiceName, txtServiceNamePriceparmas);
        //服务说明
        txtServiceDec = new ComTextView(context);
        txtServiceDec.setId(1005);
        // setLines(2) fixes the height at exactly two lines. Short descriptions still take two
        // lines of space, and longer ones are cut with an ellipsis.
        txtServiceDec.setLines(2);
        txtServiceDec.setEllipsize(TextUtils.TruncateAt.END);
        txtServiceDec.setPadding(PhoneUtil.dip2px(12), PhoneUtil.dip2px(8), PhoneUtil.dip2px(12), PhoneUtil.dip2px(10));
        txtServiceDec.setTextColor(getResources().getColor(R.color.color_font_3));
        txtServiceDec.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(28));
        RelativeLayout.LayoutParams txtServiceDecPriceparmas = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        txtServiceDecPriceparmas.addRule(BELOW, 1004);
        addView(txtServiceDec, txtServiceDecPriceparmas);
    }

    /**
     * Reads the keys price, originalPrice, serviceTotal, serviceName, serviceTime and effect. For
     * example, serviceName "Massage", serviceTime 60 and serviceTotal 12 give "Massage(60分钟)" and
     * "12人预约". Missing keys print as null.
     */
    public void initData(Map<String, Object> params)
    {
        // Any exception, such as a NullPointerException from a null map, is caught and ignored.
        // Texts set before the failing line keep their new values, and the rest keep their old
        // ones.
        try
        {
            txtPrice.setText("￥ " + params.get("price"));
            txtOriginalPrice.setText("￥ " + params.get("originalPrice"));
            txtAppoiCount.setText(params.get("serviceTotal") + "人预约");
            txtServiceName.setText(params.get("serviceName") + "(" + params.get("serviceTime") + "分钟)");
            txtServiceDec.setText(params.get("effect") + "");
        } catch (Exception e)
        {

        }
    }

}
