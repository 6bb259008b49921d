/*
 * Builds a service card: an image, a name line, a duration and booking-count line, a divider, and
 * a price line that shows the current price followed by a grey struck-through old price. init
 * creates and places every child once, and initData fills them from a map of values. Image loading
 * goes through the ImageLoader singleton with display options that each view builds the first time
 * it needs them and then keeps.
 */
package com.zennerel.library.pack.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennerel.library.R;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.ComTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.Map;

public class ServiceListItemView extends RelativeLayout {
	protected ImageLoader instance;
	protected ImageView imgService;
	protected ComTextView txtName;
	protected ComTextView txtTimeAndCount;
	protected ComTextView txtPrice;
	/**
	 * Display options for this view's image loads, filled lazily by getOptions.
	 */
	protected DisplayImageOptions options;

	public ServiceListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public ServiceListItemView(Context context) {
		super(context);
		init(context, null);
	}

	/**
	 * Stacks the card top to bottom by giving each child a fixed id and placing the next one BELOW
	 * the previous id: image 1001, name 1002, time and count 1003, divider 1004, price 1005.
	 * Changing an id or a rule breaks that chain.
	 */
	@SuppressLint("NewApi")
	public void init(Context context, AttributeSet attrs) {
		setBackgroundColor(Color.WHITE);
		imgService = new ImageView(context);
		imgService.setId(1001);
		imgService.setPadding(1, 0, 1, 0);
		// This placeholder stays until initData starts an image load.
		imgService.setImageResource(R.drawable.icon_empty);
		RelativeLayout.LayoutParams imgService_params = new RelativeLayout.LayoutParams(
				PhoneUtil.dip2px1(162), PhoneUtil.dip2px1(162));
		addView(imgService, imgService_params);

		txtName = new ComTextView(context);
		txtName.setSingleLine();
		txtName.setId(1002);
		txtName.setEllipsize(TextUtils.TruncateAt.END);
		txtName.setTextColor(Color.parseColor("#333333"));
		txtName.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(26f));
		txtName.setPadding(PhoneUtil.dip2px(12), 0, PhoneUtil.dip2px(12), 0);
		RelativeLayout.LayoutParams txtName_params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		txtName_params.addRule(RelativeLayout.BELOW, imgService.getId());
		txtName_params.setMargins(0, PhoneUtil.dip2px1(8), 0,
				PhoneUtil.dip2px(8));
		addView(txtName, txtName_params);

		txtTimeAndCount = new ComTextView(context);
		txtTimeAndCount.setId(1003);
		txtTimeAndCount.setSingleLine();
		txtTimeAndCount.setEllipsize(TextUtils.TruncateAt.END);
		txtTimeAndCount.setTextColor(Color.parseColor("#999999"));
		txtTimeAndCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(20f));
		txtTimeAndCount.setPadding(PhoneUtil.dip2px(12), 0,
				PhoneUtil.dip2px(12), 0);
		RelativeLayout.LayoutParams txtTime_pa = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		txtTime_pa.addRule(RelativeLayout.BELOW, txtName.getId());
		addView(txtTimeAndCount, txtTime_pa);

		TextView line = new TextView(context);
		line.setId(1004);
		// Forces software rendering for this view, so its background drawable is drawn without
		// hardware acceleration.
		line.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		line.setBackgroundResource(R.drawable.dott_line_e1e1e1);
		RelativeLayout.LayoutParams line_params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		line_params.setMargins(PhoneUtil.dip2px(12), 0, PhoneUtil.dip2px(12), 0);
		line_params.addRule(RelativeLayout.BELOW, txtTimeAndCount.getId());
		addView(line, line_params);

		txtPrice = new ComTextView(context);
		txtPrice.setId(1005);
		txtPrice.setSingleLine();
		// This padding is set on the whole card, not on txtPrice, and leaves space under the price
		// line.
		setPadding(0, 0, 0, PhoneUtil.dip2px(9));
		txtPrice.setEllipsize(TextUtils.TruncateAt.END);
		txtPrice.setTextColor(Color.parseColor("#F64C3B"));
		txtPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24f));
		txtPrice.setPadding(PhoneUtil.dip2px(12), 0, PhoneUtil.dip2px(12), 0);
		RelativeLayout.LayoutParams txtPrice_pa = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		txtPrice_pa.addRule(RelativeLayout.BELOW, line.getId());
		addView(txtPrice, txtPrice_pa);
	}

	public DisplayImageOptions getOptions(Context context) {
		// Built on the first call and kept in the field, so later calls on the same view return
		// the same object. The context argument is not read.
		if (options == null) {
			// The placeholder shows while loading and on failure. resetViewBeforeLoading clears
			// the previous bitmap first, so a rebound view does not show an older image. new
			// Handler() binds to the Looper of the thread that makes the first call.
			options = new DisplayImageOptions.Builder()
					.showImageOnFail(R.drawable.icon_empty)
					.showImageOnLoading(R.drawable.icon_empty)
					.resetViewBeforeLoading(true).cacheInMemory(true)
					.cacheOnDisk(true).considerExifParams(false)
					.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
					.bitmapConfig(Bitmap.Config.ARGB_8888)
					.displayer(new SimpleBitmapDisplayer())
					.handler(new Handler()).build();
		}
		return options;
	}

	/**
	 * Fills the card from a map. Any missing key is concatenated into the text as "null".
	 */
	public void initData(Context context, Map<String, Object> map) {
		String oldPrice = "￥ " + map.get("originalPrice");

		// The singleton is looked up once per view and then reused.
		if (null == instance) {
			instance = ImageLoader.getInstance();
		}
		instance.displayImage("" + map.get("imageUrl"), imgService,
				getOptions(context));

		txtName.setText("" + map.get("serviceName"));
		txtTimeAndCount.setText(map.get("useTime") + "分钟      " + "预约："
				+ map.get("purchasesTotal"));
		// setText replaces whatever an earlier call appended, so old prices never pile up across
		// calls. The trailing spaces separate the two prices.
		txtPrice.setText("￥ " + map.get("price") + "    ");

		// 划线
		SpannableString span = new SpannableString(oldPrice);
		// All three spans cover the whole old-price string: grey, struck through, and sized with
		// an absolute pixel value. For example, price 99 and originalPrice 128 give "￥ 99    ￥
		// 128", with only the second amount styled.
		span.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0,
				span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new StrikethroughSpan(), 0, span.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new AbsoluteSizeSpan(PhoneUtil.px2sp(18)), 0,
				span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Appending keeps the plain current price in front and adds the styled old price after it.
		txtPrice.append(span);
	}
}
