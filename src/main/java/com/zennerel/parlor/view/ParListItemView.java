/*
 * Builds a card-style list row entirely in code: a top row with a name and up to five diamond
 * icons, an address row with a distance, a large cropped image, and a bottom row with booking and
 * comment counts plus two optional tag labels. Both constructors call init, which creates every
 * child view. initData depends on those views, and it reads the icons by child index from llStar.
 * initData fills one row from a map record: the image URL, the name, the address cut after the
 * city marker, a score that sets how many icons show, and a semicolon-separated tag string mapped
 * onto the two labels.
 */
package com.zennerel.parlor.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zennerel.android.jlfnb.R;
import com.zennerel.library.base.MddApplication;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.view.ComTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;

/**
 * 门店列表项视图
 */
public class ParListItemView extends LinearLayout {
    /**
     * These are created in init and written by initData. They stay null until init has run.
     */
    public ImageView image;
    public ComTextView tvName, tvAddr, tvDistance, tvResult, tvLeft, tvRight;
    public LinearLayout llStar;

    public ParListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ParListItemView(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * Builds four stacked rows in a fixed order: the top row, the address row, the image, then the
     * bottom row. The vertical orientation and horizontal centring set here let the 340dp-wide
     * children sit in the middle of the card.
     */
    public void init(Context context, AttributeSet attrs) {

        this.setOrientation(VERTICAL);
        this.setGravity(Gravity.CENTER_HORIZONTAL);
        this.setBackgroundResource(R.drawable.bg_white_stroke);
        LinearLayout llTop = new LinearLayout(context);
        llTop.setPadding(0, PhoneUtil.dip2px1(8), 0, PhoneUtil.dip2px1(8));
        LinearLayout.LayoutParams llTopParams = new LinearLayout.LayoutParams(PhoneUtil.dip2px1(340), LinearLayout.LayoutParams.WRAP_CONTENT);
        this.addView(llTop, llTopParams);
        tvName = new ComTextView(context);
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(28));
        tvName.setTextColor(Color.parseColor("#333333"));

        // A width of 0 with weight 1 makes the name take whatever width is left after the icon
        // strip. This pushes the icons to the right edge of the top row.
        LinearLayout.LayoutParams tvNameParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        tvNameParams.setMargins(PhoneUtil.dip2px1(10), 0, 0, 0);
        llTop.addView(tvName, tvNameParams);
        llStar = new LinearLayout(context);
        LinearLayout.LayoutParams llStarParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llStarParams.setMargins(0, 0, PhoneUtil.dip2px1(10), 0);
        llTop.addView(llStar, llStarParams);

        // Exactly five icons are added at indexes 0 to 4. initData casts the children at those
        // same indexes, so the count here must match the loop there.
        for (int i = 0; i < 5; i++) {
            ImageView iv = new ImageView(context);
            iv.setPadding(PhoneUtil.dip2px1(-4), 0, PhoneUtil.dip2px1(-4), 0);
            iv.setImageResource(R.drawable.diamond);
            llStar.addView(iv, i);
        }


        LinearLayout llAddr = new LinearLayout(context);
        LinearLayout.LayoutParams llAddrParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.addView(llAddr, llAddrParams);
        tvAddr = new ComTextView(context);
        tvAddr.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(22));
        tvAddr.setTextColor(Color.parseColor("#999999"));
        LinearLayout.LayoutParams tvAddrParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        tvAddrParams.setMargins(PhoneUtil.dip2px1(8), 0, 0, 0);
        llAddr.addView(tvAddr, tvAddrParams);
        tvDistance = new ComTextView(context);
        tvDistance.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(22));
        tvDistance.setTextColor(Color.parseColor("#999999"));
        LinearLayout.LayoutParams tvDistanceParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tvDistanceParams.setMargins(0, 0, PhoneUtil.dip2px1(8), 0);
        llAddr.addView(tvDistance, tvDistanceParams);
        image = new ImageView(context);
        // CENTER_CROP fills the fixed 340x204dp box, trimming whichever side of a loaded picture
        // overflows it.
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setBackgroundResource(R.drawable.bg_white_stroke);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(PhoneUtil.dip2px1(340), PhoneUtil.dip2px1(204));
        imageParams.setMargins(0, PhoneUtil.dip2px1(5), 0, 0);
        this.addView(image, imageParams);
        //底部
        LinearLayout llBottom = new LinearLayout(context);
        llBottom.setGravity(Gravity.CENTER_VERTICAL);
        llBottom.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams llBottomParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(35));
        this.addView(llBottom, llBottomParams);
        tvResult = new ComTextView(context);
        tvResult.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(22));
        tvResult.setTextColor(Color.parseColor("#999999"));
        // With weight 1 the result text fills the space between the left margin and the two tag
        // labels.
        LinearLayout.LayoutParams tvResultParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        tvResultParams.setMargins(PhoneUtil.dip2px1(10), 0, 0, 0);
        llBottom.addView(tvResult, tvResultParams);
        tvLeft = new ComTextView(context);
        tvLeft.setGravity(Gravity.CENTER);
        // Both tag labels start hidden. initData makes them visible only when the record carries
        // tag text.
        tvLeft.setVisibility(View.GONE);
        tvLeft.setBackgroundResource(R.drawable.lable_1);
        tvLeft.setPadding(PhoneUtil.dip2px(10), PhoneUtil.dip2px(0), PhoneUtil.dip2px(10), PhoneUtil.dip2px(0));
        tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(18));
        tvLeft.setTextColor(Color.parseColor("#F64C3B"));
        LinearLayout.LayoutParams tvLeftParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llBottom.addView(tvLeft, tvLeftParams);
        tvRight = new ComTextView(context);
        tvRight.setGravity(Gravity.CENTER);
        tvRight.setVisibility(View.GONE);
        tvRight.setBackgroundResource(com.zennerel.library.R.drawable.lable_2);
        tvRight.setPadding(PhoneUtil.dip2px(10), PhoneUtil.dip2px(0), PhoneUtil.dip2px(10), PhoneUtil.dip2px(0));
        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(18));
        tvRight.setTextColor(Color.parseColor("#F7A836"));
        LinearLayout.LayoutParams tvRightParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tvRightParams.setMargins(PhoneUtil.dip2px1(10), 0, PhoneUtil.dip2px1(5), 0);
        llBottom.addView(tvRight, tvRightParams);
    }

    /**
     * Fills every child view from one record. The lat and lng arguments are not read by this
     * method. Map values are turned into text with "" + value, so a missing key becomes the
     * literal text "null".
     */
    public void initData(Context context, Map<String, Object> params, double lat, double lng) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage("" + params.get("image"), image, MddApplication.getParOptions(context, 0));
        tvName.setText("" + params.get("name"));
        // The province and address are joined, and everything up to and including the first 市 is
        // dropped. For example, "广东省深圳市南山路" becomes "南山路". If 市 is absent, indexOf gives -1 and
        // substring(0) keeps the whole string.
        String addr = "" + params.get("province") + params.get("address");
        tvAddr.setText(addr.substring(addr.indexOf("市") + 1, addr.length()));
        // The score defaults to 1 when the value does not parse. A missing key yields "null",
        // which throws and is swallowed, so the default applies.
        double scores = 1;
        try {
            scores = Double.parseDouble("" + params.get("scores"));
        } catch (Exception e) {
        }
        // A zero score is raised to 1, so that case still shows one icon.
        if (scores == 0) {
            scores = 1;
        }
        // The red span covers the whole booking text, including its trailing spaces. The comment
        // text appended next falls outside an exclusive-exclusive span, so it keeps the grey set
        // in init.
        String serviceTotal = params.get("serviceTotal") + "人预约          ";
        SpannableString span = new SpannableString(serviceTotal);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#F64C3B")), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvResult.setText(span);
        String commentTotal = params.get("commentTotal") + "条评论";
        tvResult.append(commentTotal);

        // The icon at index i shows while i < scores. A score of 3.5 shows icons 0 to 3, which is
        // four icons. A score of 5 or more shows all five, and a negative score shows none.
        for (int i = 0; i < 5; i++) {
            ImageView iv = (ImageView) llStar.getChildAt(i);

            if (i < scores) {
                iv.setVisibility(View.VISIBLE);
            } else {
                iv.setVisibility(View.GONE);
            }
        }
        String tags = "" + params.get("tags");
        // An empty value or the text "null" hides both labels.
        if ("".equals(tags) || "null".equals(tags)) {
            tvLeft.setVisibility(View.GONE);
            tvRight.setVisibility(View.GONE);
        } else {


            // A single piece, as in "a" or "a;", goes to the right label alone. Two or more
            // pieces, as in "a;b;c", put "a" on the left and "b" on the right, and later pieces
            // are not used. When the first piece is empty or "null", as in ";b", neither branch
            // runs and both labels keep their previous visibility and text.
            String[] split = tags.split(";");
            if (!"".equals(split[0]) && !"null".equals(split[0])) {
                if (split.length == 1) {
                    tvLeft.setVisibility(View.GONE);
                    tvRight.setVisibility(View.VISIBLE);
                    tvRight.setText(split[0]);
                    tvRight.setPadding(PhoneUtil.dip2px(10), PhoneUtil.dip2px(0), PhoneUtil.dip2px(10), PhoneUtil.dip2px(0));
                } else if (split.length >= 2) {
                    tvLeft.setVisibility(View.VISIBLE);
                    tvRight.setVisibility(View.VISIBLE);
                    tvLeft.setText(split[0]);
                    tvRight.setText(split[1]);
                    tvLeft.setPadding(PhoneUtil.dip2px(10), PhoneUtil.dip2px(0), PhoneUtil.dip2px(10), PhoneUtil.dip2px(0));
                    tvRight.setPadding(PhoneUtil.dip2px(10), PhoneUtil.dip2px(0), PhoneUtil.dip2px(10), PhoneUtil.dip2px(0));
                }
            }
        }

    }
}
