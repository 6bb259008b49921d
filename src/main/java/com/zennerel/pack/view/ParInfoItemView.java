/*
 * Builds a store header with a 60dp picture, centred vertically at the left, and three stacked
 * rows to its right. The rows are a one-line name at the picture's top, five diamond icons
 * followed by a distance text at the vertical centre, and a content line at the picture's bottom.
 * A count text sits at the far right on the name's line. init creates the views once, from either
 * constructor, and initData loads the picture through ImageLoader and replaces the texts. The
 * children are public fields, so callers can change them directly.
 */
package com.zennerel.pack.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zennerel.configure.Utils;
import com.zennerel.library.R;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.view.ComTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;

/**
 * 门店的头部
 */
public class ParInfoItemView extends RelativeLayout
{
    public ImageView ivPh;
    public ComTextView tvName;
    public ComTextView tvDistance;
    public ComTextView tvScore;
    public ComTextView tvContent;

    public ParInfoItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context,attrs);

    }

    public ParInfoItemView(Context context)
    {
        super(context);
        init(context,null);
    }

    /**
     * Container that holds the diamond icons and the distance text; it is assigned in init.
     */
    public LinearLayout llDias;

    public void init(Context context, AttributeSet attrs)
    {
        ivPh = new ImageView(context);
        ivPh.setId(1);
        ivPh.setImageResource(R.drawable.order_home);
        RelativeLayout.LayoutParams ivPhParams = new RelativeLayout.LayoutParams(PhoneUtil.dip2px(60),PhoneUtil.dip2px(60));
        ivPhParams.setMargins(PhoneUtil.dip2px(10),0,PhoneUtil.dip2px(10),0);
        // -1 is RelativeLayout.TRUE. Centring the picture lets the name and content rows key off
        // its top and bottom edges.
        ivPhParams.addRule(CENTER_VERTICAL,-1);
        addView(ivPh,ivPhParams);

        tvName = new ComTextView(context);
        tvName.setId(2);
        tvName.setTextColor(Color.parseColor("#333333"));
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX,PhoneUtil.px2sp(28));
        tvName.setText("ljsdfosdfsdjflsjkdlfsjds");
        tvName.setSingleLine();
        RelativeLayout.LayoutParams tvNameParams = new RelativeLayout.LayoutParams(PhoneUtil.dip2px(190),ViewGroup.LayoutParams.WRAP_CONTENT);
        // Top-aligned with the picture (id 1) and placed to its right. The fixed 190dp single-line
        // width limits how far the name runs toward the count.
        tvNameParams.addRule(ALIGN_TOP,1);
        tvNameParams.addRule(RIGHT_OF,1);
        addView(tvName,tvNameParams);

        llDias = new LinearLayout(context);
        llDias.setId(3);
        llDias.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams llDiasParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centred vertically in the parent, like the picture, so this row lands at the picture's
        // middle, between the name and the content.
        llDiasParams.addRule(CENTER_VERTICAL,-1);
        llDiasParams.addRule(RIGHT_OF,1);
        // Adds five ImageViews without layout params, which LinearLayout sizes as wrap-content by
        // default. They come before the distance text because children keep the order in which
        // they are added.
        for (int i=0;i<5;i++)
        {
            ImageView iv = new ImageView(context);
            iv.setImageResource(com.zennerel.android.jlfnb.R.drawable.diamond);
            llDias.addView(iv);
        }
        tvDistance = new ComTextView(context);
        tvDistance.setId(4);
        // The map drawable is drawn left of the text at its intrinsic size.
        tvDistance.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.map),null,null,null);
        tvDistance.setText("265");
        tvDistance.setTextColor(Color.parseColor("#999999"));
        tvDistance.setTextSize(TypedValue.COMPLEX_UNIT_PX,PhoneUtil.px2sp(24));
        LinearLayout.LayoutParams tvDistanceParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 20dp margin from dip2px1 separates the distance text from the last diamond.
        tvDistanceParams.setMargins(PhoneUtil.dip2px1(20),0,0,0);
        llDias.addView(tvDistance,tvDistanceParams);
        // The container is added only after its children are in place; llDiasParams carries its
        // rules.
        addView(llDias,llDiasParams);

        tvScore = new ComTextView(context);
        tvScore.setText("265次服务");
        tvScore.setTextColor(Color.parseColor("#999999"));
        tvScore.setTextSize(TypedValue.COMPLEX_UNIT_PX,PhoneUtil.px2sp(24));
        RelativeLayout.LayoutParams tvScoreParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Bottom-aligned with the name (id 2) and pinned right with a 15dp margin, so the count
        // shares the name's line.
        tvScoreParams.addRule(ALIGN_BOTTOM,2);
        tvScoreParams.addRule(ALIGN_PARENT_RIGHT,-1);
        tvScoreParams.setMargins(0,0,PhoneUtil.dip2px(15),0);
        addView(tvScore,tvScoreParams);

        tvContent = new ComTextView(context);
        tvContent.setText("lsdjflsjdflsdjflsjdflsdjflsdfj");
        tvContent.setTextColor(Color.parseColor("#999999"));
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX,PhoneUtil.px2sp(24));
        RelativeLayout.LayoutParams tvContentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Bottom-aligned with the picture and placed to its right, which puts it on the lowest
        // row.
        tvContentParams.addRule(ALIGN_BOTTOM,1);
        tvContentParams.addRule(RIGHT_OF,1);
        addView(tvContent,tvContentParams);

    }
    /**
     * Texts are built with + "", so absent values show as null; tvScore also gets a fixed suffix
     * appended.
     */
    public void initData(Context context, Map<String,Object> params){
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The URL comes from the imageUrl key. ImageLoader loads it asynchronously with options
        // from Utils.getOptions, and the order_home resource stays visible until the load
        // completes.
        imageLoader.displayImage(params.get("imageUrl")+"",ivPh, Utils.getOptions(context,3));
        tvName.setText(params.get("")+"");
        tvDistance.setText(params.get("")+"");
        tvScore.setText(params.get("")+"次评价");
        tvContent.setText(params.get("")+"");
    }

}
