/*
 * Builds, in code, a white list row with a 50dp image at the left, a name line and a grey
 * description line beside it, a date text, and a status icon centred at the right edge. init
 * creates and places the children once, from either constructor. initData then loads the image
 * through ImageLoader and replaces the texts from a map. Siblings are positioned by RelativeLayout
 * rules that point at the integer ids given by setId, so ids and rules must change together.
 */
package com.zennerel.pack.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zennerel.android.jlfnb.R;
import com.zennerel.configure.Utils;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.view.ComTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;

public class AloneProItemView extends RelativeLayout
{
    private ImageView image;
    private ComTextView tvName;
    private ComTextView tvDec;
    private ComTextView tvDate;
    private ImageView ivStatu;

    public AloneProItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context,attrs);
    }

    public AloneProItemView(Context context)
    {
        super(context);
        init(context,null);
    }

    /**
     * Both constructors call this. The attrs argument is not read here, so only attributes the
     * superclass handles take effect.
     */
    public void init(Context context, AttributeSet attrs)
    {
        setBackgroundColor(Color.WHITE);
        // The 12dp side padding and 10dp top and bottom padding inset every child, including the
        // right-aligned status icon.
        setPadding(PhoneUtil.dip2px(12),PhoneUtil.dip2px(10),PhoneUtil.dip2px(12),PhoneUtil.dip2px(10));
        image = new ImageView(context);
        image.setId(1);
        // This drawable stays visible until initData's ImageLoader call puts the loaded picture in
        // its place.
        image.setImageResource(R.drawable.icon_empty);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(PhoneUtil.dip2px(50),PhoneUtil.dip2px(50));
        addView(image,imageParams);

        tvName = new ComTextView(context);
        tvName.setId(2);
        tvName.setText("忽视的回复速度回dsdsdsdssdsd复");
        tvName.setSingleLine();
        tvName.setEllipsize(TextUtils.TruncateAt.END);
        tvName.setTextColor(Color.parseColor("#333333"));
        // With COMPLEX_UNIT_PX, setTextSize treats the number returned by PhoneUtil.px2sp as raw
        // pixels and applies no further scaling.
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX,PhoneUtil.px2sp(24));
        // The fixed 220dp width, together with single line and end ellipsis, trims long names
        // instead of wrapping them.
        RelativeLayout.LayoutParams tvNameParams = new RelativeLayout.LayoutParams(PhoneUtil.dip2px(220),ViewGroup.LayoutParams.WRAP_CONTENT);
        // There is no RIGHT_OF rule, so the name starts at the parent's left padding. The 55dp
        // margin therefore clears the 50dp image and leaves a 5dp gap.
        tvNameParams.setMargins(PhoneUtil.dip2px(55),0,0,0);
        tvNameParams.addRule(ALIGN_TOP,1);
        addView(tvName,tvNameParams);

        tvDec = new ComTextView(context);
        tvDec.setId(3);
        tvDec.setText("忽视的回复速度dfsdf回复ssdsdsdsddsdssdsd");
        tvDec.setSingleLine();
        tvDec.setEllipsize(TextUtils.TruncateAt.END);
        tvDec.setTextColor(Color.parseColor("#999999"));
        tvDec.setTextSize(TypedValue.COMPLEX_UNIT_PX,PhoneUtil.px2sp(20));
        RelativeLayout.LayoutParams tvDecParams = new RelativeLayout.LayoutParams(PhoneUtil.dip2px(220),ViewGroup.LayoutParams.WRAP_CONTENT);
        // Sits 8dp below the name and shares its left edge, so it follows any change to the name's
        // margin.
        tvDecParams.addRule(BELOW,2);
        tvDecParams.addRule(ALIGN_LEFT,2);
        tvDecParams.setMargins(0,PhoneUtil.dip2px(8),0,0);
        addView(tvDec,tvDecParams);

        tvDate = new ComTextView(context);
        tvDate.setId(4);
        tvDate.setTextColor(Color.parseColor("#999999"));
        tvDate.setTextSize(TypedValue.COMPLEX_UNIT_PX,PhoneUtil.px2sp(20));
        // No placement rules are added, so RelativeLayout draws the date at the top-left inside
        // the padding, shifted 10dp by its left margin.
        RelativeLayout.LayoutParams tvDateParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        tvDateParams.setMargins(PhoneUtil.dip2px(10),0,0,0);
        addView(tvDate,tvDateParams);

        ivStatu = new ImageView(context);
        ivStatu.setId(1);
        ivStatu.setImageResource(com.zennerel.library.R.drawable.btn_choose);
        ivStatu.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RelativeLayout.LayoutParams ivStatuParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, the value that turns on a rule that has no anchor. Here it
        // centres the icon vertically and pins it to the right padding edge.
        ivStatuParams.addRule(CENTER_VERTICAL,-1);
        ivStatuParams.addRule(ALIGN_PARENT_RIGHT,-1);
        addView(ivStatu,ivStatuParams);
    }

    /**
     * Each value becomes text through + "", so a missing key or a null value shows as the word
     * null rather than throwing. A null map itself would still throw.
     */
    public void initData(Context context,Map<String,Object> params){
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The URL comes from the imageUrl key. ImageLoader loads it asynchronously into image,
        // using display options from Utils.getOptions.
        imageLoader.displayImage(params.get("imageUrl")+"",image, Utils.getOptions(context,3));
        tvName.setText(params.get("")+"");
        tvDec.setText(params.get("")+"");
        tvDate.setText(params.get("")+"");
    }

}
