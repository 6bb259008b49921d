/*
 * Builds a vertical tile in code: a round-backed square holding an image, then a row of two
 * weighted texts split by a thin divider, then a second row with two fixed labels in the same
 * split. init creates every child once and keeps references to the image and the two top texts.
 * initData later fills only those three from a map, so init must have run first. Both constructors
 * call init, so the layout is ready as soon as the view exists.
 */
package com.zennerel.home.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zennerel.library.R;
import com.zennerel.library.base.MddApplication;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.view.ComTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;

public class CosItemView extends LinearLayout {

	/**
	 * Filled from "serviceCount" by initData; tvEffic shows the floored "commentGood" percentage.
	 */
	private ComTextView tvCount;
	private ImageView image;
	private ComTextView tvEffic;

	public CosItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public CosItemView(Context context) {
		super(context);
		init(context, null);
	}

	/**
	 * Each call appends a complete new set of children, because nothing is removed first.
	 */
	public void init(Context context, AttributeSet attrs) {
		setGravity(Gravity.CENTER);

		setOrientation(LinearLayout.VERTICAL);
		// The round drawable sits on this dip2px(50) square, and the image inside is dip2px(46),
		// so CENTER gravity leaves a (50-46)/2 = 2-unit ring of background on each side.
		LinearLayout outCrl = new LinearLayout(context);
		outCrl.setBackgroundResource(R.drawable.use_round);
		outCrl.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams outCrlParams = new LinearLayout.LayoutParams(
				PhoneUtil.dip2px(50), PhoneUtil.dip2px(50));
		addView(outCrl, outCrlParams);

		image = new ImageView(context);
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
				PhoneUtil.dip2px(46), PhoneUtil.dip2px(46));
		outCrl.addView(image, imageParams);
		/* =========== 次数和效果 ================ */
		LinearLayout llTop = new LinearLayout(context);
		LinearLayout.LayoutParams llTopParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		llTopParams.setMargins(0, PhoneUtil.dip2px(8), 0, 0);
		addView(llTop, llTopParams);

		tvCount = new ComTextView(context);
		tvCount.setGravity(Gravity.RIGHT);
		tvCount.setTextColor(Color.WHITE);
		tvCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(30));
		// Width 0 with weight 1, matched by tvEffic, splits the row's width evenly. The divider
		// therefore stays near the middle however long either text is.
		LinearLayout.LayoutParams tvCountParams = new LinearLayout.LayoutParams(
				0, LayoutParams.WRAP_CONTENT, 1);
		tvCountParams.setMargins(0, 0, PhoneUtil.dip2px(3), 0);
		llTop.addView(tvCount, tvCountParams);

		View vTop = new View(context);
		vTop.setBackgroundColor(Color.parseColor("#CC636B"));
		// One pixel wide and as tall as the row. Its dip2px(3) side margins give each text the
		// same gap from the line.
		LinearLayout.LayoutParams vTopParams = new LinearLayout.LayoutParams(1,
				LayoutParams.MATCH_PARENT);
		vTopParams.setMargins(PhoneUtil.dip2px(3), PhoneUtil.dip2px(3), PhoneUtil.dip2px(3), 0);
		llTop.addView(vTop, vTopParams);

		tvEffic = new ComTextView(context);
		tvEffic.setGravity(Gravity.LEFT);
		tvEffic.setTextColor(Color.WHITE);
		tvEffic.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(30));
		LinearLayout.LayoutParams tvEfficParams = new LinearLayout.LayoutParams(
				0, LayoutParams.WRAP_CONTENT, 1);
		tvEfficParams.setMargins(PhoneUtil.dip2px(3), 0, 0, 0);
		llTop.addView(tvEffic, tvEfficParams);

		/* =============预约和好评============== */
		LinearLayout llBottom = new LinearLayout(context);
		// Mirrors the top row's weight split, so the two fixed labels line up under the count and
		// percentage texts.
		LinearLayout.LayoutParams llBottomParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(llBottom, llBottomParams);
		ComTextView tvAppo = new ComTextView(context);
		tvAppo.setText("预约");
		tvAppo.setGravity(Gravity.RIGHT);
		tvAppo.setTextColor(Color.parseColor("#CC636B"));
		tvAppo.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(18));
		LinearLayout.LayoutParams tvAppoParams = new LinearLayout.LayoutParams(
				0, LayoutParams.WRAP_CONTENT, 1);
		tvAppoParams.setMargins(0, 0, PhoneUtil.dip2px(3), 0);
		llBottom.addView(tvAppo, tvAppoParams);

		View vBottom = new View(context);
		vBottom.setBackgroundColor(Color.parseColor("#CC636B"));
		LinearLayout.LayoutParams vBottomParams = new LinearLayout.LayoutParams(
				1, LayoutParams.MATCH_PARENT);
		vBottomParams.setMargins(PhoneUtil.dip2px(3), 0, PhoneUtil.dip2px(3), PhoneUtil.dip2px(1));
		llBottom.addView(vBottom, vBottomParams);

		ComTextView tvScore = new ComTextView(context);
		tvScore.setGravity(Gravity.LEFT);
		tvScore.setText("好评");
		tvScore.setTextColor(Color.parseColor("#CC636B"));
		tvScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(18));
		LinearLayout.LayoutParams tvScoreParams = new LinearLayout.LayoutParams(
				0, LayoutParams.WRAP_CONTENT, 1);
		tvScoreParams.setMargins(PhoneUtil.dip2px(3), 0, 0, 0);
		llBottom.addView(tvScore, tvScoreParams);
	}

	/**
	 * 设置数据item
	 * 
	 * @param context
	 * @param map
	 *            imageUrl, serviceCount, commentGood
	 */
	public void initData(Context context, Map<String, Object> map) {
		// The steps run in order inside one try. If any step throws, the rest are skipped and the
		// exception is dropped, so the image or count may already be updated while tvEffic keeps
		// its old text.
		try {
			ImageLoader imageLoader = ImageLoader.getInstance();
			// Concatenating with "" turns a missing key into the text "null", which is then used
			// as the URL.
			imageLoader.displayImage(map.get("imageUrl") + "", image,
					MddApplication.getBtcOptions(context,
							PhoneUtil.dip2px(23)));
			tvCount.setText(map.get("serviceCount") + "");
			// Any value whose string form parses as a double is accepted. A missing key yields
			// "null", so parseDouble throws and the percentage is not set.
			double score = Double.parseDouble(map.get("commentGood") + "");
			// Example: 97.6 floors to 97 and gives "97%"; -0.5 floors to -1 and gives "-1%".
			// Values beyond int range saturate in the cast, so 1e10 becomes 2147483647.
			SpannableString spanString = new SpannableString((int) Math.floor(score) + "%");
			AbsoluteSizeSpan span = new AbsoluteSizeSpan(PhoneUtil.px2sp(20));
			// The span covers only the last character, the percent sign. In "97%" that is indices
			// 2 to 3, which get the px2sp(20) size while the digits keep the px2sp(30) size.
			spanString.setSpan(span, spanString.length() - 1, spanString.length(), 
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvEffic.setText(spanString);
		} catch (Exception e) {
			
		}
	}

}
