/*
 * Builds a white product tile in code: an image across the top, a promotion badge over its
 * top-left corner, a package tag and the name on one row, and a price with a right-aligned
 * duration below. init creates and places every child once from the constructors, and initData
 * later fills them from a map keyed by field name. The children are placed with RelativeLayout
 * rules that point at each other through the fixed ids 1 to 6, so any change to an id must be
 * matched in the rules that use it.
 */
package com.zennerel.home.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zennerel.android.jlfnb.R;
import com.zennerel.library.base.MddApplication;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.view.ComTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;

public class ProItemView extends RelativeLayout {

    /**
     * Public so code holding the tile can reach each child view directly.
     */
    public ImageView image;
    public ImageView dImage;
    public ComTextView proName;
    public ComTextView pTag;
    public ComTextView price;
    public ComTextView useTime;

    public ProItemView(Context context) {
        super(context);
        init(context, null);
    }

    public ProItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.setBackgroundColor(Color.WHITE);

        image = new ImageView(context);
        // Id 1 is the anchor for the BELOW rules of the tag and the name, so changing it moves
        // both.
        image.setId(1);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);// 设置图片的拉伸类型 
        image.setImageResource(R.drawable.icon_empty);
        // Full width with a fixed height of 95 passed through PhoneUtil.dip2px, pinned to the
        // top-left corner.
        LayoutParams ptr = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                PhoneUtil.dip2px(95));
        ptr.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        ptr.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        addView(image, ptr);

        // 促销、特价等标签
        dImage = new ImageView(context);
        dImage.setId(2);
        dImage.setImageResource(com.zennerel.library.R.drawable.sale);
        dImage.setScaleType(ImageView.ScaleType.CENTER_CROP);// 设置图片的拉伸类型 
        LayoutParams dip = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // With no rules the badge lands at the top-left, and because it is added after the image
        // it is drawn over it.
        addView(dImage, dip);

        // 套餐标签相关
        pTag = new ComTextView(context);
        pTag.setId(3);
        pTag.setGravity(Gravity.CENTER);
        pTag.setText("套餐");
        pTag.setBackgroundColor(android.graphics.Color.parseColor("#F64C3B"));
        pTag.setSingleLine();
        pTag.setTextColor(Color.WHITE);
        pTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(26));
        ptr = new LayoutParams(PhoneUtil.dip2px(30),
                LayoutParams.WRAP_CONTENT);
        // BELOW 1 puts the tag directly under the image.
        ptr.addRule(RelativeLayout.BELOW, 1);
        ptr.setMargins(PhoneUtil.dip2px(5), PhoneUtil.dip2px(5), 0, 0);
        addView(pTag, ptr);

        // 名称
        proName = new ComTextView(context);
        proName.setId(4);
        proName.setSingleLine();
        proName.setTextColor(android.graphics.Color.parseColor("#333333"));
        proName.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(26));
        ptr = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ptr.addRule(RelativeLayout.BELOW, 1);
        // Under the image and to the right of the tag, so the tag and the name share one row.
        ptr.addRule(RelativeLayout.RIGHT_OF, pTag.getId());
        ptr.setMargins(PhoneUtil.dip2px(5), PhoneUtil.dip2px(5), 0, 0);
        addView(proName, ptr);

        // 标价
        price = new ComTextView(context);
        price.setId(5);
        // This price and the duration below are placeholder texts that initData overwrites.
        price.setText("￥168");
        price.setSingleLine();
        price.setTextColor(android.graphics.Color.parseColor("#F64C3B"));
        price.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(26));
        LayoutParams styleLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // BELOW 4 puts the price under the name row, at the left edge.
        styleLp.addRule(RelativeLayout.BELOW, 4);
        styleLp.setMargins(PhoneUtil.dip2px(5), PhoneUtil.dip2px(5), 0, 0);
        addView(price, styleLp);

        // 时间
        useTime = new ComTextView(context);
        useTime.setId(6);
        useTime.setText("90分钟");
        useTime.setSingleLine();
        useTime.setTextColor(android.graphics.Color.parseColor("#999999"));
        useTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(26));
        styleLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        styleLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        // Right-aligned and top-aligned with the price (id 5), so the duration and the price read
        // as one row.
        styleLp.addRule(RelativeLayout.ALIGN_TOP, price.getId());
        styleLp.setMargins(0, 0, PhoneUtil.dip2px(10), 0);
        addView(useTime, styleLp);
    }

    /**
     * Each value is joined with an empty string, so a missing key shows as the text null instead
     * of throwing; for example price 168 becomes the currency sign followed by 168. The image
     * comes from the shared ImageLoader using MddApplication.options.
     */
    public void initData(Map<String, Object> map) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(map.get("imageUrl") + "", image, MddApplication.options);
        // 处理套餐标签及使用时长
        String tmp = map.get("isPackage") + "";
        // Only the exact value N counts as a single item: the tag is hidden and the duration is
        // cleared. Any other value, including a missing key that turns into the text null, takes
        // the package branch.
        if ("N".equals(tmp)) {
            // 单品 隐藏套餐标签
            pTag.setVisibility(View.GONE);
            useTime.setText("");
        } else {
            // 套餐 使用分钟数
            pTag.setVisibility(View.VISIBLE);
            useTime.setTextColor(Color.parseColor("#999999"));
            // For a useTime of 90 this shows 90 followed by the minutes suffix.
            useTime.setText(map.get("useTime") + "分钟");
        }
        proName.setText(map.get("serviceName") + "");
        price.setText("￥" + map.get("price"));
    }

}
