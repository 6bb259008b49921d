/*
 * Builds a white list row in code: a square picture on the left with a second image stacked in the
 * same spot, a hidden package badge, a name, a one-line description, a current price, a
 * struck-through old price, and a count pinned to the right. init creates every child and places
 * each one through RelativeLayout rules that refer to fixed integer ids, so ids and rules must
 * stay in step. initContentView and initContentView1 fill the same children from a map of row
 * data. They differ in the keys read for the image URL and the description, and in whether the
 * image loader is kept in a field.
 */
package com.zennerel.appoion.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennerel.android.jlfnb.R;
import com.zennerel.library.base.MddApplication;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.view.ComTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;

/*
 * 热卖项目Itemview
 */
public class ProHotItemView extends RelativeLayout {
	private TextView line;
	public ImageView image;
	public ImageView imageTag;
	public ImageView ivCheck;
	private ComTextView content;
	public ComTextView proName;
	public ComTextView price;
	public ComTextView oldPrice;
	public ComTextView serviceCount;
	public ComTextView pTag;
	/**
	 * Set lazily by initContentView1 only; initContentView fetches the loader into a local each
	 * call instead.
	 */
	private ImageLoader imageLoader;

	public ProHotItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public ProHotItemView(Context context) {
		super(context);
		init(context, null);
	}

	/**
	 * Called by both constructors; attrs may be null and is not read here.
	 */
	public void init(Context context, AttributeSet attrs) {
        setPadding(PhoneUtil.dip2px(12), PhoneUtil.dip2px(15), PhoneUtil.dip2px(12), PhoneUtil.dip2px(15));
        setBackgroundColor(Color.WHITE);
		image = new ImageView(context);
        // Ids used by the rules below: 1 image, 2 pTag, 3 proName, 4 content, 5 price, 6 oldPrice,
        // 7 serviceCount, 9 imageTag. Changing one means updating every rule that names it.
        image.setId(1);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image.setImageResource(R.drawable.icon_empty);
		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
				PhoneUtil.dip2px(80), PhoneUtil.dip2px(80));
		// -1 is RelativeLayout.TRUE, which switches on boolean rules such as centering and parent
		// alignment.
		imageParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        imageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        addView(image, imageParams);
		// Same size and rules as image, and added after it, so it draws on top of the picture.
		imageTag = new ImageView(context);
        imageTag.setId(9);
		imageTag.setScaleType(ImageView.ScaleType.CENTER_CROP);
		RelativeLayout.LayoutParams imageTagParams = new RelativeLayout.LayoutParams(
				PhoneUtil.dip2px(80), PhoneUtil.dip2px(80));
		imageTagParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        imageTagParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		addView(imageTag, imageTagParams);

        pTag = new ComTextView(context);
		pTag.setId(2);
        // Starts hidden. When the anchor of a RIGHT_OF rule is GONE, RelativeLayout follows that
        // anchor's own RIGHT_OF rule, so proName then sits right of the image (id 1).
        pTag.setVisibility(GONE);
        pTag.setGravity(Gravity.CENTER);
        pTag.setText("套餐");
		pTag.setPadding(PhoneUtil.dip2px(2), PhoneUtil.dip2px(2), PhoneUtil.dip2px(2), PhoneUtil.dip2px(2));
		pTag.setBackgroundResource(com.zennerel.library.R.drawable.bg_stroke_3);
		pTag.setSingleLine();
		pTag.setTextColor(Color.WHITE);
		pTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(20));
		RelativeLayout.LayoutParams pTagParams = new RelativeLayout.LayoutParams(PhoneUtil.dip2px(30), RelativeLayout.LayoutParams.WRAP_CONTENT);
		pTagParams.addRule(RelativeLayout.RIGHT_OF, 1);
		pTagParams.addRule(RelativeLayout.ALIGN_TOP, 1);
		pTagParams.setMargins(PhoneUtil.dip2px(10), PhoneUtil.dip2px(5), 0, 0);
        addView(pTag, pTagParams);

		proName = new ComTextView(context);
		proName.setId(3);
		proName.setSingleLine();
		proName.setTextColor(Color.parseColor("#333333"));
		proName.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(26));
		RelativeLayout.LayoutParams proNameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Anchored to the badge rather than the image, so the name shifts right only when the
		// badge is visible.
		proNameParams.addRule(RelativeLayout.RIGHT_OF, 2);
		proNameParams.setMargins(PhoneUtil.dip2px(5), PhoneUtil.dip2px(5), 0, 0);
		addView(proName, proNameParams);

		content = new ComTextView(context);
        content.setId(4);
        content.setSingleLine();
        // Long descriptions are cut to one line ending in an ellipsis.
        content.setEllipsize(TextUtils.TruncateAt.END);
        content.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
        content.setTextColor(Color.parseColor("#666666"));
        content.setSingleLine();
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentParams.setMargins(PhoneUtil.dip2px(9), PhoneUtil.dip2px(5), 0, 0);
        contentParams.addRule(RelativeLayout.BELOW,  3);
        contentParams.addRule(RelativeLayout.RIGHT_OF,  1);
        addView(content, contentParams);

		price = new ComTextView(context);
        price.setId(5);
		price.setSingleLine();
		price.setTextColor(Color.parseColor("#F64C3B"));
		price.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(36));
		RelativeLayout.LayoutParams priceParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		priceParams.addRule(RelativeLayout.BELOW, 4);
		priceParams.addRule(RelativeLayout.RIGHT_OF, 1);
		priceParams.setMargins(PhoneUtil.dip2px(5), PhoneUtil.dip2px(5), 0, 0);
		addView(price, priceParams);

		oldPrice = new ComTextView(context);
        oldPrice.setId(6);
		oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		oldPrice.setSingleLine();
		oldPrice.setTextColor(Color.parseColor("#999999"));
		oldPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		RelativeLayout.LayoutParams oldPriceParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		oldPriceParams.addRule(RelativeLayout.BELOW, 4);
		// Sits on the same row as price, just to its right, with a larger top margin than price.
		oldPriceParams.addRule(RelativeLayout.RIGHT_OF, 5);
		oldPriceParams.setMargins(PhoneUtil.dip2px(15), PhoneUtil.dip2px(10), 0, 0);
		addView(oldPrice, oldPriceParams);

		serviceCount = new ComTextView(context);
		serviceCount.setId(7);
		serviceCount.setSingleLine();
		serviceCount.setTextColor(Color.parseColor("#999999"));
		serviceCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		RelativeLayout.LayoutParams serviceCountParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Pinned to the right edge and top-aligned with price, so it shares the price row.
		serviceCountParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		serviceCountParams.addRule(RelativeLayout.ALIGN_TOP, 5);
		serviceCountParams.setMargins(PhoneUtil.dip2px(5), PhoneUtil.dip2px(5), 0, 0);
		addView(serviceCount, serviceCountParams);
	}

	public void initContentView(Map<String, Object> params) {
        // Only the exact string "Y" shows the badge; null or any other value hides it. Both
        // branches set visibility, so a later call with different data always overrides the
        // earlier state.
        if("Y".equals(params.get("isPackage"))){
            pTag.setVisibility(VISIBLE);
        }else{
            pTag.setVisibility(GONE);
        }
		ImageLoader imageLoader = ImageLoader.getInstance();
		// ""+ turns a missing value into the text "null", which is then passed as the URL.
		imageLoader.displayImage(""+params.get("imageUrl"), this.image,MddApplication.options);
		proName.setText(""+params.get("serviceName"));
		// The description is parsed as HTML, so markup in it is rendered. A missing key shows the
		// word "null".
		content.setText(Html.fromHtml("<html><body>"+params.get("desc")+"</body></html>"));
		// E.g. price 99 gives "￥99"; a missing price gives "￥null".
		price.setText("￥" + params.get("price"));
		// Rejects both a real null and a value whose text is "null". For example, originalPrice
		// 128 shows "￥128", and either form of null clears the field.
		if(params.get("originalPrice")!=null&&!"null".equals(""+params.get("originalPrice"))){
			oldPrice.setText("￥"+params.get("originalPrice"));
		}else{
			oldPrice.setText("");
		}
	}
	/**
	 * Same filling as initContentView but reads the image from "imgUrl" and the description from
	 * "serviceDesc".
	 */
	public void initContentView1(Map<String, Object> params) {
		// Fetched once and reused on later calls.
		if (imageLoader==null) {
			imageLoader = ImageLoader.getInstance();
		}
        if("Y".equals(params.get("isPackage"))){
            pTag.setVisibility(VISIBLE);
        }else{
            pTag.setVisibility(GONE);
        }
		imageLoader.displayImage(""+params.get("imgUrl"), this.image,MddApplication.options);
		proName.setText(""+params.get("serviceName"));//项目名字
		content.setText(Html.fromHtml("<html><body>"+params.get("serviceDesc")+"</body></html>"));
		price.setText("￥" + params.get("price"));//现价
		if(params.get("originalPrice")!=null&&!"null".equals(""+params.get("originalPrice"))){
			oldPrice.setText("￥"+params.get("originalPrice"));//原价
		}else{
			oldPrice.setText("");
		}
	}


}
