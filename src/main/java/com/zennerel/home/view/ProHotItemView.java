/*
 * Builds a white card for an offer: an image on the left with an overlay image at the same spot,
 * and on its right a tag, a name, a one-line description, a price, a second price text and a
 * count. Children sit in one RelativeLayout and are positioned by numeric ids set in init.
 * initData then fills image, name, description and prices from a map and switches between package
 * and non-package display. init runs from both constructors, so the fields are set before initData
 * can use them.
 */
package com.zennerel.home.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zennerel.android.jlfnb.R;
import com.zennerel.library.base.MddApplication;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.view.ComTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;

/**
 * 首页活动及热推项目信息
 *
 */
public class ProHotItemView extends LinearLayout {

	public ImageView image;
    public ImageView imageTag;
	public ComTextView pTag;
	public ComTextView proName;
	public ComTextView content;
	public ComTextView oldPrice;
	public ComTextView price;
	public ComTextView serviceCount;

	public ProHotItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public ProHotItemView(Context context) {
		super(context);
		init(context, null);
	}
	
	public void init(Context context,AttributeSet attrs){
        // Every child goes into this RelativeLayout so the RIGHT_OF, BELOW and ALIGN_TOP rules
        // below can refer to sibling ids.
        RelativeLayout rl = new RelativeLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        addView(rl,params);

		setBackgroundColor(Color.WHITE);
		setPadding(PhoneUtil.dip2px(12), PhoneUtil.dip2px(15), PhoneUtil.dip2px(12), PhoneUtil.dip2px(15));
		image = new ImageView(context);
		// Ids 1 to 7 and 9 are the anchors the later rules point at. They must stay unique within
		// rl, or rules resolve to the wrong view.
		image.setId(1);
		image.setScaleType(ScaleType.CENTER_CROP);
		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
				PhoneUtil.dip2px(80), PhoneUtil.dip2px(80));
		imageParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        imageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		rl.addView(image,imageParams);

        // Given the same size and rules as image, so it is drawn exactly on top of it, being added
        // later.
        imageTag = new ImageView(context);
        imageTag.setId(9);
        imageTag.setScaleType(ScaleType.CENTER_CROP);
        imageTag.setImageResource(R.drawable.icon_empty);
        RelativeLayout.LayoutParams imageTagParams = new RelativeLayout.LayoutParams(
                PhoneUtil.dip2px(80), PhoneUtil.dip2px(80));
        imageTagParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        imageTagParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        rl.addView(imageTag,imageTagParams);

		pTag = new ComTextView(context);
		pTag.setId(2);
		pTag.setGravity(Gravity.CENTER);
		pTag.setText("套餐");
		pTag.setBackgroundColor(Color.parseColor("#F64C3B"));
		pTag.setSingleLine();
		pTag.setTextColor(Color.WHITE);
		pTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(26));
		RelativeLayout.LayoutParams pTagParams = new RelativeLayout.LayoutParams(
				PhoneUtil.dip2px(30), LayoutParams.WRAP_CONTENT);
		// RIGHT_OF and ALIGN_TOP on id 1 put the tag beside the image and level with its top edge.
		pTagParams.addRule(RelativeLayout.RIGHT_OF, 1);
		pTagParams.addRule(RelativeLayout.ALIGN_TOP, 1);
		pTagParams.setMargins(PhoneUtil.dip2px(10), PhoneUtil.dip2px(5), 0, 0);
		rl.addView(pTag,pTagParams);

		proName = new ComTextView(context);
		proName.setId(3);
		proName.setText("微动力眼部减龄护理");
		proName.setSingleLine();
		proName.setTextColor(Color.parseColor("#333333"));
		proName.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(26));
		RelativeLayout.LayoutParams proNameParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// When pTag is GONE, RelativeLayout follows pTag's own RIGHT_OF rule, so the name then
		// sits directly right of the image.
		proNameParams.addRule(RelativeLayout.RIGHT_OF, 2);
		proNameParams.setMargins(PhoneUtil.dip2px(5), PhoneUtil.dip2px(5), 0, 0);
		rl.addView(proName, proNameParams);
		
		content = new ComTextView(context);
		content.setId(4);
		content.setSingleLine();
		// Single line with end ellipsis cuts a long description with "…" instead of wrapping and
		// pushing the price row down.
		content.setEllipsize(TruncateAt.END);
		content.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		content.setTextColor(Color.parseColor("#666666"));
		content.setSingleLine();
		RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		contentParams.setMargins(PhoneUtil.dip2px(5), PhoneUtil.dip2px(5), 0, 0);
		contentParams.addRule(RelativeLayout.BELOW, 3);
		contentParams.addRule(RelativeLayout.RIGHT_OF, 1);
		rl.addView(content, contentParams);
        
		price = new ComTextView(context);
		price.setId(5);
		price.setText("￥168");
        price.setSingleLine();
		price.setTextColor(Color.parseColor("#F64C3B"));
		price.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(32));
		RelativeLayout.LayoutParams priceParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		priceParams.addRule(RelativeLayout.BELOW, 4);
		priceParams.addRule(RelativeLayout.RIGHT_OF, 1);
		priceParams.setMargins(PhoneUtil.dip2px(5), PhoneUtil.dip2px(5), 0, 0);
		rl.addView(price, priceParams);
		
		oldPrice = new ComTextView(context);
		oldPrice.setId(6);
		oldPrice.setText("￥999");
        oldPrice.setSingleLine();
		oldPrice.setTextColor(Color.parseColor("#999999"));
		oldPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		RelativeLayout.LayoutParams oldPriceParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Aligned to the top of price and placed right of it, so the second price text follows the
		// price on the same line.
		oldPriceParams.addRule(RelativeLayout.ALIGN_TOP, 5);
		oldPriceParams.addRule(RelativeLayout.RIGHT_OF, 5);
		oldPriceParams.setMargins(PhoneUtil.dip2px(15), PhoneUtil.dip2px(5), 0, 0);
		rl.addView(oldPrice, oldPriceParams);
		
		serviceCount = new ComTextView(context);
		serviceCount.setId(7);
		serviceCount.setText("服务99次");
		serviceCount.setSingleLine();
		serviceCount.setTextColor(Color.parseColor("#999999"));
		serviceCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		RelativeLayout.LayoutParams serviceCountParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Pinned to the right edge but top-aligned with price, so the count shares the price's
		// line at the far end.
		serviceCountParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		serviceCountParams.addRule(RelativeLayout.ALIGN_TOP, 5);
		serviceCountParams.setMargins(PhoneUtil.dip2px(5), PhoneUtil.dip2px(5), 0, 0);
		rl.addView(serviceCount, serviceCountParams);
	}
	
	/**
	 * 设置数据item
	 * @param map
	 * imageUrl isPackage useTime serviceName price desc
	 */
	public void initData(Map<String, Object> map){
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage(map.get("imageUrl")+"", image, MddApplication.optionRounde);
		// Only the exact string "N" counts as non-package; a missing key gives "null" and takes
		// the package branch. Both branches set pTag's visibility, so a reused view never keeps
		// the previous state.
		if("N".equals(map.get("isPackage")+"")){
			pTag.setVisibility(GONE);
            // For non-package items the second price text shows the "useTime" value with a fixed
            // suffix.
            oldPrice.setText(map.get("useTime")+"分钟");
		}else{
			pTag.setVisibility(VISIBLE);
			oldPrice.setTextColor(Color.parseColor("#999999"));
			// Combines the strike-through and anti-alias bits into one flags value on this text's
			// paint.
			oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
            oldPrice.setText("");
		}
        proName.setText(map.get("serviceName")+"");
        // Concatenation turns a missing "price" into the text "null" after the currency sign.
        price.setText("￥"+map.get("price"));
        // Runs after either branch, so the paint flags end as 0 in both cases.
        oldPrice.getPaint().setFlags(0);
        content.setText(map.get("desc")+"");
	}
	
	/**
	 * Passes the measure specs straight to LinearLayout, so measuring is unchanged.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
}
