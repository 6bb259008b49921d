/*
 * Builds one fixed-width card for a list or grid of practitioners, entirely in code, and fills it
 * from a key/value map. The constructors call init, which stacks these parts vertically: an
 * avatar, a name, a star row, two tag labels, a service-count and good-rate row with captions, an
 * address line, and a two-button action bar. initData reads the map, redraws the stars, loads the
 * avatar through Universal Image Loader and sets the tags and address. setCurrentStatus restyles
 * the booking button. onClick forwards taps on the two action-bar halves to an
 * OnItemClickListener, telling them apart by the numeric ids that init gives them.
 */
package com.zennerel.appoion.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zennerel.library.R;
import com.zennerel.library.base.MddApplication;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.view.ComTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;

/**
 * Card view that also acts as the click listener for its own two action-bar halves. Several child
 * views are kept in fields so that initData and setCurrentStatus can change them after init has
 * built the tree.
 */
public class AppoiCosItemView extends LinearLayout implements View.OnClickListener {

    /**
     * Avatar target for ImageLoader.displayImage in initData.
     */
    private ImageView image;
    /**
     * Public, so callers can reach it directly. It shows the parlor name after initData, or
     * whatever text setResetTime last gave it.
     */
    public ComTextView tvAddr;
    private ComTextView txtTagFirst;
    private ComTextView txtTagsecond;
    private ComTextView tvName;
    private ComTextView tvCount;
    private LinearLayout llScore;
    private ComTextView tvEffic;
    /**
     * Public and may stay null, in which case onClick ignores every tap.
     */
    public OnItemClickListener onItemClickListener;
    /**
     * Booking label in the right half of the action bar; setCurrentStatus swaps its icon and
     * colour.
     */
    private ComTextView txtAppoi;
    private ComTextView txtDtl;

    /**
     * Both constructors run the same init, so inflating from XML and creating in code give the
     * same child tree.
     */
    public AppoiCosItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AppoiCosItemView(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * 初始化自定义组件
     *
     * @param context 上下文
     * @param attrs   自定义属性
     */
    public void init(Context context, AttributeSet attrs) {
        this.setOrientation(VERTICAL);
        this.setGravity(Gravity.CENTER);
        // AbsListView.LayoutParams fixes the width at PhoneUtil.dip2px1(163) and leaves the height
        // to wrap the content, so the card expects an AbsListView parent such as a grid.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(PhoneUtil.dip2px1(163), LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(params);
        image = new ImageView(context);
        LayoutParams ivParams = new LayoutParams(PhoneUtil.dip2px1(70), PhoneUtil.dip2px1(70));
        ivParams.setMargins(0, PhoneUtil.dip2px1(10), 0, PhoneUtil.dip2px1(10));
        this.addView(image, ivParams);

        tvName = new ComTextView(context);
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(28));
        tvName.setTextColor(Color.parseColor("#333333"));
        LayoutParams txtNameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        txtNameParams.setMargins(0, 0, 0, PhoneUtil.dip2px1(5));
        this.addView(tvName, txtNameParams);

        // Stays empty here; initData clears it and adds one ImageView per star.
        llScore = new LinearLayout(context);
        llScore.setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutParams llStarParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        llStarParams.setMargins(0, 0, 0, PhoneUtil.dip2px1(10));
        this.addView(llScore, llStarParams);

        //个人标签
        LinearLayout llTags = new LinearLayout(context);
        llTags.setId(6);
        llTags.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams param;
        param = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        param.addRule(RelativeLayout.ALIGN_BOTTOM, 1);
        param.addRule(RelativeLayout.ALIGN_LEFT, 2);
        this.addView(llTags, param);

        txtTagFirst = new ComTextView(context);
        txtTagFirst.setGravity(Gravity.CENTER);
        txtTagFirst.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(18));
        LayoutParams txtTagFirstParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        llTags.addView(txtTagFirst, txtTagFirstParams);

        txtTagsecond = new ComTextView(context);
        txtTagsecond.setGravity(Gravity.CENTER);
        txtTagsecond.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(18));
        LayoutParams txtTagsecondParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Only the second tag gets a left margin, which sets the gap between the two labels when
        // both show.
        txtTagsecondParams.setMargins(PhoneUtil.dip2px(10), 0, 0, 0);
        llTags.addView(txtTagsecond, txtTagsecondParams);


        // Row of service count | divider | good-rate percentage. Both texts use width 0 with
        // weight 1, so each takes exactly half of the leftover width and the 1px divider sits in
        // the centre.
        LinearLayout llTop = new LinearLayout(context);
        LayoutParams llTopParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.addView(llTop, llTopParams);

        tvCount = new ComTextView(context);
        // Right-aligned in the left half and paired with a left-aligned tvEffic in the right half,
        // so the two numbers hug the central divider.
        tvCount.setGravity(Gravity.RIGHT);
        tvCount.setTextColor(Color.parseColor("#F04877"));
        tvCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(30));
        LayoutParams tvCountParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        llTop.addView(tvCount, tvCountParams);

        View vTop = new View(context);
        vTop.setBackgroundColor(Color.parseColor("#E1E1E1"));
        LayoutParams vTopParams = new LayoutParams(1, LayoutParams.MATCH_PARENT);
        vTopParams.setMargins(PhoneUtil.dip2px1(8), PhoneUtil.dip2px1(3), PhoneUtil.dip2px1(8), 0);
        llTop.addView(vTop, vTopParams);

        tvEffic = new ComTextView(context);
        tvEffic.setGravity(Gravity.LEFT);
        tvEffic.setTextColor(Color.parseColor("#F04877"));
        tvEffic.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(30));
        LayoutParams tvEfficParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        llTop.addView(tvEffic, tvEfficParams);

        // Caption row built with the same weights, gravities and divider margins as llTop, so each
        // caption lines up under its number.
        LinearLayout llBottom = new LinearLayout(context);
        LayoutParams llBottomParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.addView(llBottom, llBottomParams);

        ComTextView tvAppo = new ComTextView(context);
        tvAppo.setText("预约");
        tvAppo.setGravity(Gravity.RIGHT);
        tvAppo.setTextColor(Color.parseColor("#999999"));
        tvAppo.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(20));
        LayoutParams tvAppoParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        llBottom.addView(tvAppo, tvAppoParams);

        View vBottom = new View(context);
        vBottom.setBackgroundColor(Color.parseColor("#E1E1E1"));
        LayoutParams vBottomParams = new LayoutParams(1, LayoutParams.MATCH_PARENT);
        vBottomParams.setMargins(PhoneUtil.dip2px1(8), 0, PhoneUtil.dip2px1(8), PhoneUtil.dip2px1(1));
        llBottom.addView(vBottom, vBottomParams);

        ComTextView tvScore = new ComTextView(context);
        tvScore.setGravity(Gravity.LEFT);
        tvScore.setText("好评");
        tvScore.setTextColor(Color.parseColor("#999999"));
        tvScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(20));
        LayoutParams tvScoreParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        llBottom.addView(tvScore, tvScoreParams);

        // Single line with an end ellipsis, so a long address or time string never changes the
        // card height.
        tvAddr = new ComTextView(context);
        tvAddr.setGravity(Gravity.CENTER);
        tvAddr.setPadding(PhoneUtil.dip2px1(20), 0, PhoneUtil.dip2px1(20), 0);
        tvAddr.setSingleLine();
        tvAddr.setEllipsize(TextUtils.TruncateAt.END);
        tvAddr.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(18));
        tvAddr.setTextColor(Color.parseColor("#999999"));
        LayoutParams tvAddrParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tvAddrParams.setMargins(1, PhoneUtil.dip2px(10), 1, PhoneUtil.dip2px(6));
        this.addView(tvAddr, tvAddrParams);

        ///底部的预约 、 详情
        LinearLayout Bottom = new LinearLayout(context);
        Bottom.setGravity(Gravity.CENTER);
        Bottom.setBackgroundColor(Color.parseColor("#F4F4F4"));
        LayoutParams BottomParams = new LayoutParams(LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(35));
        BottomParams.setMargins(PhoneUtil.dip2px(1), 0, PhoneUtil.dip2px(1), PhoneUtil.dip2px(2));
        this.addView(Bottom, BottomParams);

        LinearLayout left = new LinearLayout(context);
        // The literal id 1000 is what onClick matches to call onClickDtl; the two values must stay
        // in step.
        left.setId(1000);
        left.setOnClickListener(this);
        left.setGravity(Gravity.CENTER);
        LayoutParams leftParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        Bottom.addView(left, leftParams);

        txtDtl = new ComTextView(context);
        txtDtl.setText("查看");
        txtDtl.setGravity(Gravity.CENTER);
        txtDtl.setCompoundDrawablePadding(PhoneUtil.dip2px(5));
        txtDtl.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_appo_dtl),
                null, null, null);
        txtDtl.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
        txtDtl.setTextColor(getResources().getColor(R.color.color_font_3));
        LayoutParams txtDtlParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        left.addView(txtDtl, txtDtlParams);

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#E1E1E1"));
        LayoutParams lineParams = new LayoutParams(1, LayoutParams.MATCH_PARENT);
        Bottom.addView(line, lineParams);

        LinearLayout right = new LinearLayout(context);
        // The literal id 1001 is what onClick matches to call onClickAppo.
        right.setId(1001);
        right.setOnClickListener(this);
        right.setGravity(Gravity.CENTER);
        LayoutParams rightParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        Bottom.addView(right, rightParams);

        txtAppoi = new ComTextView(context);
        txtAppoi.setText("预约");
        txtAppoi.setGravity(Gravity.CENTER_VERTICAL);
        txtAppoi.setCompoundDrawablePadding(PhoneUtil.dip2px(5));
        // Starts with a selector drawable; once setCurrentStatus runs, a fixed checked or
        // unchecked icon replaces it.
        txtAppoi.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.selector_check_appo),
                null, null, null);
        txtAppoi.setTextColor(Color.parseColor("#999999"));
        txtAppoi.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
        LayoutParams txtAppoiAppoiParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        right.addView(txtAppoi, txtAppoiAppoiParams);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Writes into the address line. Nothing happens if time is null. initData writes parlorName
     * into the same view as its last step, so call this after initData or the time gets
     * overwritten.
     */
    public void setResetTime(String time) {
        if (tvAddr != null && time != null) {
            tvAddr.setText(time);
        }

    }

    /**
     * Each value is turned into text with + "", so a missing key shows as "null". The keys scores
     * and commentGood must hold numeric text, or Double.parseDouble throws NumberFormatException.
     * context is used to create the star ImageViews and to build the image options.
     */
    public void initData(Context context, Map<String, Object> params) {
        tvName.setText(params.get("beautiName") + "");
        tvCount.setText(params.get("serviceCount") + "");
        // 星级以及半星
        double score1 = Double.parseDouble(params.get("scores") + "");
        // scores is read out of 100 and each star stands for 20 points. For example, 87 gives
        // floor(87 / 20) = 4 full stars.
        int fenshu = (int) Math.floor(score1 / 20);
        boolean banxing;
        // Any remainder adds a half star. 87 % 20 = 7 > 0, so 87 shows 4 full stars and a half; 80
        // shows exactly 4.
        if ((score1 % 20) > 0) {
            banxing = true;
        } else {
            banxing = false;
        }
        double score = Double.parseDouble(params.get("commentGood") + "");
        // The good-rate percentage is floored, not rounded: 96.8 is shown as 96%.
        tvEffic.setText((int) Math.floor(score) + "%");
        // The view can be filled again with new data; without this the stars from the previous
        // call would stay and pile up.
        llScore.removeAllViews();
        LayoutParams ivParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Stars are drawn only when fenshu is at most 5. A score of 120 or more gives fenshu 6 or
        // higher and leaves the row empty.
        if (fenshu <= 5) {
            for (int i = 0; i < fenshu; i++) {
                ImageView iv = new ImageView(context);
                iv.setImageResource(R.drawable.star_beautician_full);
                llScore.addView(iv, ivParams);
            }

            if (banxing) {
                ImageView iv = new ImageView(context);
                iv.setImageResource(R.drawable.star_beautician_half);
                llScore.addView(iv, ivParams);
            }
        }
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(params.get("imageUrl")
                + "", image, MddApplication.getBtcOptions(context, PhoneUtil.dip2px1(35)));
        // A null tag, an empty string, or text that reads "null" counts as no tags. INVISIBLE, not
        // GONE, keeps the row's height, so cards with and without tags stay the same size.
        if (params.get("beautiTag") == null || "".equals(params.get("beautiTag") + "") || "null".equals(params.get("beautiTag") + "")) {
            txtTagFirst.setVisibility(View.INVISIBLE);
            txtTagsecond.setVisibility(View.INVISIBLE);
        } else {
            // Tags are separated by ';'. For "A;B;C" only A and B are shown, since just two labels
            // exist.
            String[] beautiTags = (params.get("beautiTag") + "").split(";");
            if (beautiTags != null) {
                for (int i = 0; i < beautiTags.length; i++) {
                    // The first and second tags get different backgrounds and colours. Later
                    // indexes change no styling.
                    if (i == 0) {
                        txtTagFirst.setBackgroundResource(com.zennerel.android.jlfnb.R.drawable.lable_1);
                        txtTagFirst.setTextColor(Color.parseColor("#F64C3B"));
                    } else if (i == 1) {
                        txtTagsecond.setBackgroundResource(R.drawable.lable_2);
                        txtTagsecond.setTextColor(Color.parseColor("#F7AA3B"));
                    }
                    if (beautiTags == null || beautiTags.length < 1) {
                        txtTagFirst.setVisibility(View.INVISIBLE);
                        txtTagsecond.setVisibility(View.INVISIBLE);
                    } else {
                        // A single tag hides the second label with GONE, so it takes no space and
                        // the first label stays centred in the row.
                        if (beautiTags.length == 1) {
                            txtTagFirst.setVisibility(View.VISIBLE);
                            txtTagsecond.setVisibility(View.GONE);
                            txtTagFirst.setText(beautiTags[0]);
                            txtTagFirst.setPadding(PhoneUtil.dip2px(10), 0, PhoneUtil.dip2px(10), 0);
                        } else {
                            txtTagFirst.setVisibility(View.VISIBLE);
                            txtTagsecond.setVisibility(View.VISIBLE);
                            txtTagFirst.setText(beautiTags[0]);
                            txtTagsecond.setText(beautiTags[1]);
                            txtTagFirst.setPadding(PhoneUtil.dip2px(10), 0, PhoneUtil.dip2px(10), 0);
                            txtTagsecond.setPadding(PhoneUtil.dip2px(10), 0, PhoneUtil.dip2px(10), 0);
                        }
                    }
                }
            }
        }

        // The address line is set last, after any earlier setResetTime.
        tvAddr.setText(params.get("parlorName") + "");
    }

    /**
     * 设置当前状态
     */
    public void setCurrentStatus(boolean isCheck) {
        // true shows the checked icon with an orange-toned text colour. false shows the unchecked
        // icon with the grey used for the other captions.
        if (isCheck) {
            txtAppoi.setCompoundDrawablesWithIntrinsicBounds(getResources()
                            .getDrawable(R.drawable.icon_appo_checked), null,
                    null, null);
            txtAppoi.setTextColor(Color.parseColor("#f7ad5b"));
        } else {
            txtAppoi.setCompoundDrawablesWithIntrinsicBounds(getResources()
                            .getDrawable(R.drawable.icon_appo_uncheck), null,
                    null,
                    null);
            txtAppoi.setTextColor(Color.parseColor("#999999"));
        }
    }

    @Override
    public void onClick(View view) {
        // The view passed on is the tapped LinearLayout half (id 1000 or 1001), not the label
        // inside it. Any other id is ignored.
        if (onItemClickListener != null) {
            switch (view.getId()) {
                case 1000:
                    onItemClickListener.onClickDtl(view);
                    break;

                case 1001:
                    onItemClickListener.onClickAppo(view);
                    break;
            }
        }
    }

    /**
     * Callback for the two action-bar halves: onClickDtl for the left half and onClickAppo for the
     * right half.
     */
    public interface OnItemClickListener {
        public void onClickDtl(View view);

        public void onClickAppo(View view);
    }
}
