/*
 * Builds a vertical header card in code: a portrait with a name beneath it, a row pairing a star
 * rating with a service-count label, and a translucent strip of three score columns. The
 * constructors call init, which appends these blocks in that top-to-bottom order. Each build
 * method stores its child views in public fields. initData must run after construction, because it
 * fills those fields from a map of values keyed by strings.
 */
package com.zennerel.hairdresser.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zennerel.library.base.MddApplication;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.CustomRatingStarDtl;
import com.zennerel.library.view.BarView;
import com.zennerel.view.ComTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;

public class TopDtlView extends LinearLayout {

    public BarView barView;

    private  LinearLayout layoutName;
    public LinearLayout layoutMark;

    public ImageView ivHP;
    public ComTextView tvName;

    public CustomRatingStarDtl rating;
    public ComTextView tvSerCount;

    public ComTextView tvMajor;
    public ComTextView tvFogy;
    public ComTextView tvLinkUp;

    public TopDtlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TopDtlView(Context context) {
        super(context);
        init(context, null);
    }

    public void init(Context context, AttributeSet attrs) {

        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(LinearLayout.VERTICAL);

        initHp(context);
        initName(context);
        initMark(context);
        initScore(context);
    }


    /**
     * Creates the portrait-and-name column, pushed down by a dip2px(48) top margin, and appends it
     * to this view.
     */
    @SuppressLint("NewApi")
    public void initHp(Context context){

        LinearLayout HPNAMELinear = new LinearLayout(context);
        HPNAMELinear.setOrientation(LinearLayout.VERTICAL);
        HPNAMELinear.setGravity(Gravity.CENTER);

        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, PhoneUtil.dip2px(48), 0, 0);

        HPNAMELinear.setLayoutParams(params);


        ivHP = new ImageView(context);
        LayoutParams ivHPParams = new LayoutParams(
                PhoneUtil.dip2px(60), PhoneUtil
                .dip2px(60));

        HPNAMELinear.addView(ivHP, ivHPParams);



        tvName = new ComTextView(context);
        LayoutParams tvPararms = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // This top margin is 12 raw pixels; unlike the other margins here, it is not passed
        // through dip2px.
        tvPararms.setMargins(0, 12, 0, 0);
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX,  PhoneUtil.px2sp(38));
        tvName.setTextColor(Color.WHITE);
        HPNAMELinear.setLayoutParams(tvPararms);

        HPNAMELinear.addView(tvName, tvPararms);


        // Passing params again makes the column attach with MATCH_PARENT width and the dip2px(48)
        // top margin. Those values replace the layout params set on it just above.
        addView(HPNAMELinear, params);
    }

    private void initName(Context context) {

    }

    /**
     * The row has zero height and weight 1, so it takes whatever vertical space the portrait block
     * and score strip leave. It has dip2px(10) margins above and below.
     */
    public void initMark(Context context){

        layoutMark = new LinearLayout(context);
        layoutMark.setGravity(Gravity.CENTER);

        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, 0,1f);
        params.setMargins(0, PhoneUtil.dip2px(10), 0, PhoneUtil.dip2px(10));

        layoutMark.setLayoutParams(params);


        rating = new CustomRatingStarDtl(context,0);
        LayoutParams ratingParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

       layoutMark.addView(rating, ratingParams);


        tvSerCount = new ComTextView(context);
        // Placeholder text, which initData replaces with the service total.
        tvSerCount.setText("接单次");
        tvSerCount.setTextColor(Color.WHITE);
        tvSerCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));

        LayoutParams tvSerCountParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvSerCountParams.setMargins(PhoneUtil.dip2px(20),0,0,0);

        layoutMark.addView(tvSerCount, tvSerCountParams);

        addView(layoutMark,params);
    }
    /**
     * The score strip has a fixed height of dip2px(30). The three text cells share one
     * LayoutParams with width 0 and weight 1, so they split the width equally. Two 1-pixel-wide
     * dividers of height dip2px(12) sit between them.
     */
    @SuppressLint("NewApi")
    public void initScore(Context context){

        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.parseColor("#33000000"));
        LayoutParams layoutParams = new  LayoutParams(LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(30));
        layout.setLayoutParams(layoutParams);


        LayoutParams params = new LayoutParams(0,
                LayoutParams.MATCH_PARENT,1);
        LayoutParams lineParams = new LayoutParams(1, PhoneUtil.dip2px(12));


        tvMajor = new ComTextView(context);
        tvMajor.setGravity(Gravity.CENTER);
        tvMajor.setTextColor(Color.WHITE);
        tvMajor.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));

        View line = new View(context);
        line.setBackgroundColor(Color.WHITE);

        tvFogy = new ComTextView(context);
        tvFogy.setGravity(Gravity.CENTER);
        tvFogy.setTextColor(Color.WHITE);
        tvFogy.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));

        View line1 = new View(context);
        line1.setBackgroundColor(Color.WHITE);

        tvLinkUp = new ComTextView(context);
        tvLinkUp.setGravity(Gravity.CENTER);
        tvLinkUp.setTextColor(Color.WHITE);
        tvLinkUp.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));

        // The order of these adds gives professional, divider, punctuality, divider, communication
        // from left to right.
        layout.addView(tvMajor, params);

        layout.addView(line, lineParams);

        layout.addView(tvFogy, params);

        layout.addView(line1, lineParams);

        layout.addView(tvLinkUp, params);

        addView(layout, layoutParams);
    }

    /**
     * Every value is concatenated onto a string, so a missing key shows as the text "null". The
     * whole body sits in one try with an empty catch, so the first failure skips every later step.
     * If "scroes" is absent or not numeric, parseDouble throws after the image and service count
     * are set, but before the name, the three scores and the rating are.
     */
    public void initData(Context context ,Map<String, Object> map) {
        try{
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.displayImage(""+map.get("imageUrl"), ivHP, MddApplication.getBtcOptions(context, PhoneUtil.dip2px(30)));
            this.tvSerCount.setText("接单"+map.get("serviceTotal")+"次");


            String majorscores = ""+ map.get("professionalScore");
            String fogyscores = ""+ map.get("punctualityScore");
            String  linkupscores = ""+ map.get("communicationScore");
            double startScors= Double.parseDouble(""+map.get("scroes"));
            this.tvName.setText(""+map.get("beautiName"));
            this.tvMajor.setText("专业："+majorscores);
            this.tvFogy.setText("守时："+fogyscores);
            this.tvLinkUp.setText("沟通："+ linkupscores);

            // The score is divided by 20 to get stars, so a score of 90 becomes 4.5 and 100
            // becomes 5.
            this.rating.setRating((float)(startScors/20.0));
        }catch (Exception e){

        }


    }

}
