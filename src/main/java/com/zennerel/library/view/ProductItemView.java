/*
 * A product tile that lays a translucent title strip over the bottom of a centre-cropped image,
 * inside 5 dp of side padding. initData fills both from a map: the image URL goes to Universal
 * Image Loader's shared instance and the title becomes the strip's text.
 */
package com.zennerel.library.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zennerel.library.utils.PhoneUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;

public class ProductItemView extends FrameLayout {

    private ImageView iv;
    private ComTextView tv;

    public ProductItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ProductItemView(Context context) {
        super(context);
        init(context, null);
    }

    public void init(Context context, AttributeSet attrs) {
        setPadding(PhoneUtil.dip2px(5),0,PhoneUtil.dip2px(5),0);

        iv = new ImageView(context);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);

        LayoutParams ivParams = new LayoutParams(PhoneUtil.dip2px1(125), PhoneUtil.dip2px1(150));
        addView(iv, ivParams);

        tv = new ComTextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundColor(Color.parseColor("#33000000"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
        tv.setTextColor(Color.WHITE);

        // The strip shares the image's width and is anchored to the bottom, so it covers the
        // lowest part of the image.
        LayoutParams tvParams = new LayoutParams(PhoneUtil.dip2px1(125), PhoneUtil.dip2px1(25), Gravity.BOTTOM);
        addView(tv, tvParams);
    }

    public void initData(Map<String, Object> params) {
        // The image loads asynchronously through the shared loader instance, so the view may
        // appear before its picture.
        ImageLoader imageLoader = ImageLoader.getInstance();
        // String concatenation turns a missing key into the text "null" instead of throwing, for
        // both the URL and the title.
        imageLoader.displayImage(params.get("imageUrl") + "", iv);

        tv.setText(params.get("title") + "");
    }
}
