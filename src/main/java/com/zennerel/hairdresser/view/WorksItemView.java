/*
 * Builds one entry of a work-history list in code: a dot icon beside a date range, then a row
 * holding a single-line workplace name and a job-title tag. init lays out and keeps the three text
 * views. initData then fills them from a string-keyed map and restyles the tag according to the
 * map's level.
 */
package com.zennerel.hairdresser.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennerel.library.R;
import com.zennerel.library.utils.PhoneUtil;

import java.util.Map;

public class WorksItemView extends LinearLayout {

    public TextView tvDate;
    public TextView tvPalor;
    public TextView tvTag;

    public WorksItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }
    public WorksItemView(Context context) {
        super(context);
        init(context,null);
    }

    public void init(Context context ,AttributeSet attrs){
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.WHITE);
        setPadding(PhoneUtil.dip2px(10), PhoneUtil.dip2px(10), PhoneUtil.dip2px(10), PhoneUtil.dip2px(10));

        LinearLayout frist = new LinearLayout(context);
        LayoutParams fristParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        addView(frist,fristParams);

        ImageView image = new ImageView(context);
        image.setImageResource(R.drawable.icon_exper_dot);

        LayoutParams imageParams = new LayoutParams(PhoneUtil.dip2px(20),PhoneUtil.dip2px(20));

        frist.addView(image,imageParams);

        tvDate =   new TextView(context);

        tvDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(28));
        tvDate.setTextColor(Color.parseColor("#333333"));
        LayoutParams tvDateParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        tvDateParams.setMargins(PhoneUtil.dip2px(3),0,0,0);
        frist.addView(tvDate,tvDateParams);

        LinearLayout second  = new LinearLayout(context);

        LayoutParams secondParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);

        secondParams.setMargins(0,PhoneUtil.dip2px(3),0,PhoneUtil.dip2px(10));
        addView(second,secondParams);

        tvPalor = new TextView(context);
        // Long workplace names stay on one line and are cut with a trailing ellipsis once they
        // reach dip2px(200) width.
        tvPalor.setSingleLine();
        tvPalor.setEllipsize(TextUtils.TruncateAt.END);
        tvPalor.setMaxWidth(PhoneUtil.dip2px(200));
        tvPalor.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
        tvPalor.setTextColor(Color.parseColor("#333333"));
        LayoutParams tvPalorParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        // The 23 left margin is the icon's 20 plus the date's 3 margin, so the name starts under
        // the date text.
        tvPalorParams.setMargins(PhoneUtil.dip2px(23),0,0,0);

        second.addView(tvPalor,tvPalorParams);


        tvTag = new TextView(context);
        tvTag.setGravity(Gravity.CENTER);
        // The tag starts with the lable_1 background from the other resource package; initData may
        // swap it according to level.
        tvTag.setBackgroundResource(com.zennerel.android.jlfnb.R.drawable.lable_1);
        tvTag.setPadding(PhoneUtil.dip2px(7), 1, PhoneUtil.dip2px(7), 1);
        tvTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(18));
        LayoutParams tvTagParams = new  LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        tvTagParams.setMargins(PhoneUtil.dip2px(3),0,0,PhoneUtil.dip2px(3));
        second.addView(tvTag,tvTagParams);

    }

    /**
     * Each value is concatenated into text, so a missing key shows as "null". All steps share one
     * try with an empty catch. A missing or non-numeric "level" makes parseInt throw after the
     * three texts are set, which leaves the tag's styling unchanged.
     */
    public void initData(Map<String, Object> map){
        try{

            tvDate.setText(map.get("start")+" - "+map.get("end"));
            this.tvPalor.setText(""+map.get("unitName"));
            this.tvTag.setText(""+map.get("jobTitle"));
            int leval = Integer.parseInt(""+map.get("level"));
            // Levels 1, 2 and 3 each pick a background and a text color. Any other number leaves
            // the background and color the tag already had, which for a reused view may be those
            // of an earlier item.
            if(leval == 1){
                tvTag.setBackgroundResource(R.drawable.lable_4);
                tvTag.setTextColor(Color.parseColor("#F63abd"));
            }else  if(leval == 2){
                tvTag.setBackgroundResource(R.drawable.lable_2);
                tvTag.setTextColor(Color.parseColor("#F7a836"));
            }else  if(leval == 3){
                tvTag.setBackgroundResource(com.zennerel.android.jlfnb.R.drawable.lable_1);
                tvTag.setTextColor(Color.parseColor("#F644c3b"));
            }
        }catch (Exception e){

        }

    }
}
