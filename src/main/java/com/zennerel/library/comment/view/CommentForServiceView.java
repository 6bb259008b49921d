/*
 * Builds, in code, a row that shows the service image on the left and three grey labelled lines to
 * its right: parlor, beautician and service, stacked in that order. init places each view with
 * RelativeLayout rules that refer to the fixed ids of earlier views, so those ids and the order of
 * the addView calls must stay in step. initData reads the nested "comments" map, resets each label
 * to its prefix and appends the value in a darker colour.
 */
package com.zennerel.library.comment.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennerel.library.R;
import com.zennerel.library.utils.PhoneUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;

public class CommentForServiceView extends RelativeLayout {

    protected ImageView img;
    protected TextView txtServiceName;
    protected TextView txtParlorName;
    protected TextView txtBtcName;

    public CommentForServiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CommentForServiceView(Context context) {
        super(context);
        init(context, null);
    }

    public void init(Context context, AttributeSet attrs) {
        setPadding(0, PhoneUtil.dip2px(10), 0, PhoneUtil.dip2px(10));

        img = new ImageView(context);
        // Fixed ids 1000 and 1002 to 1004 let the RIGHT_OF, ALIGN_LEFT and BELOW rules below refer
        // to sibling views.
        img.setId(1000);
        img.setImageResource(R.drawable.icon_empty);

        LayoutParams imgParams = new LayoutParams(
                PhoneUtil.dip2px(40),
                PhoneUtil.dip2px(40));
        imgParams.addRule(RelativeLayout.CENTER_VERTICAL, 9);
        addView(img, imgParams);

        txtParlorName = new TextView(context);
        txtParlorName.setId(1002);
        txtParlorName.setText("美容院: ");
        txtParlorName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                PhoneUtil.px2sp(20));
        txtParlorName.setTextColor(Color.parseColor("#999999"));

        LayoutParams txtParlorNameParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The parlor line is the anchor of the text column: it sits right of the image at the top,
        // and the other two lines align to it.
        txtParlorNameParams.addRule(RelativeLayout.RIGHT_OF, img.getId());
        txtParlorNameParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,
                RelativeLayout.TRUE);
        // The 9dp left margin separates the text from the image; the -1dp top margin pulls the
        // first line up slightly.
        txtParlorNameParams.setMargins(PhoneUtil.dip2px(9), PhoneUtil.dip2px(-1), 0, 0);
        addView(txtParlorName, txtParlorNameParams);

        txtBtcName = new TextView(context);
        txtBtcName.setId(1003);
        txtBtcName.setText("美容师: ");
        txtBtcName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                PhoneUtil.px2sp(20));
        txtBtcName.setTextColor(Color.parseColor("#999999"));

        LayoutParams txtBtcNameParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        txtBtcNameParams.setMargins(0,0,0,PhoneUtil.dip2px(-1));
        // Each later line keeps the left edge of the line above and sits directly below it, with a
        // -1dp bottom margin to tighten spacing.
        txtBtcNameParams.addRule(RelativeLayout.ALIGN_LEFT,txtParlorName.getId());
        txtBtcNameParams.addRule(RelativeLayout.BELOW,txtParlorName.getId());
        addView(txtBtcName, txtBtcNameParams);

        txtServiceName = new TextView(context);
        txtServiceName.setId(1004);
        txtServiceName.setText("项    目: ");
        txtServiceName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                PhoneUtil.px2sp(20));
        txtServiceName.setTextColor(Color.parseColor("#999999"));

        LayoutParams txtServiceNameParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        txtServiceNameParams.setMargins(0,0,0,PhoneUtil.dip2px(-1));
        txtServiceNameParams.addRule(RelativeLayout.ALIGN_LEFT,txtBtcName.getId());
        txtServiceNameParams.addRule(RelativeLayout.BELOW,txtBtcName.getId());
        addView(txtServiceName, txtServiceNameParams);
    }


    /**
     * Values default to empty strings, so without a map each label shows only its prefix and the
     * image URI is null.
     */
    @SuppressWarnings("unchecked")
    public void initData(Context context, Object obj) {
        String imageUrl = null;
        String serviceName = "";
        String parlorName = "";
        String btcName = "";

        if (obj != null && obj instanceof Map) {
            Map<String, Object> rstInfo = (Map<String, Object>) obj;
            Map<String, Object> comments = (Map<String, Object>) rstInfo
                    .get("comments");

            imageUrl = comments.get("serviceImage") + "";

            // Combines name and duration, e.g. serviceName "Facial" with serviceTime 60 gives
            // Facial(60分钟).
            serviceName = comments.get("serviceName") + "(" + comments.get("serviceTime") + "分钟)";

            parlorName = comments.get("bpName") + "";

            btcName =  comments.get("beauticianName") + "";
        }

        // No DisplayImageOptions are passed, so the loader's configured defaults apply to this
        // image.
        ImageLoader instance = ImageLoader.getInstance();
        instance.displayImage(imageUrl, img);

        // Each value gets a dark foreground span over its full length, so only the value differs
        // in colour from the grey label.
        SpannableString spServiceName = new SpannableString(serviceName);
        spServiceName.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0,
                spServiceName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString spParlorName = new SpannableString(parlorName);
        spParlorName.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0,
                spParlorName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString spBtcName = new SpannableString(btcName);
        spBtcName.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0,
                spBtcName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Labels are reset before appending so that calling initData again replaces the old values
        // instead of adding to them.
        txtServiceName.setText("项    目: ");
        txtParlorName.setText("美容院: ");
        txtBtcName.setText("美容师: ");
        txtServiceName.append(spServiceName);
        txtParlorName.append(spParlorName);
        txtBtcName.append(spBtcName);
    }
}
