/*
 * Builds a horizontal row for a service-package item: a 40dp thumbnail on the left and grey
 * multi-line text beside it. initData fills the row from a map: the service name, then either the
 * total count or the duration, then a second line in a darker grey showing either the last-use
 * time or remaining over total. Both constructors run init, which creates the child views that
 * initData writes to.
 */
package com.zennerel.library.item.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zennerel.library.R;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.ComTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class P1_ChildPackItemView extends LinearLayout {

	private ComTextView txtInfo;
	private ImageView img;

	@SuppressLint("SimpleDateFormat")
	protected SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");

	public P1_ChildPackItemView(Context context) {
		super(context);
		init(context, null);
	}

	public P1_ChildPackItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public void init(Context context, AttributeSet attrs) {
		// No left padding, 12dp on the other three sides.
		setPadding(0, PhoneUtil.dip2px(12), PhoneUtil.dip2px(12), PhoneUtil.dip2px(12));

		img = new ImageView(context);
		img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		img.setImageResource(R.drawable.icon_empty);
		LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
				PhoneUtil.dip2px(40), PhoneUtil.dip2px(40));
		addView(img, imgParams);

		txtInfo = new ComTextView(context);
		txtInfo.setLineSpacing(5.0f, 1.1f);
		txtInfo.setTextColor(Color.parseColor("#999999"));
		// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the value from PhoneUtil.px2sp is applied as
		// raw pixels.
		txtInfo.setTextSize(0, PhoneUtil.px2sp(24));
		LinearLayout.LayoutParams txtInfoParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		txtInfoParams.setMargins(PhoneUtil.dip2px(8), 0, 0, 0);
		addView(txtInfo, txtInfoParams);
	}

	private ImageLoader instance;

	public void initData(Context context, Map<String, Object> bean) {
		// The ImageLoader singleton is fetched once per row and reused on later binds.
		if (instance == null) {
			instance = ImageLoader.getInstance();
		}

		// Any failure, such as an unparsable updateTime, stops filling quietly and leaves the text
		// as far as it got.
		try {
			// A missing imageUrl becomes the string "null" through concatenation.
			instance.displayImage("" + bean.get("imageUrl"), img);
			txtInfo.setText(bean.get("serviceName") + "   ");

			String serviceTotal = "" + bean.get("serviceTotal");// 总次数
			String serviceRemain = "" + bean.get("serviceRemain");// 剩余次数
			String info = "";
			// Compared as text, so only exactly "0" matches: remain 0, total 5 gives "(共5次)" plus
			// the last-use time; remain 3 gives "(N分钟)" and "可用/总共： 3/5".
			if ("0".equals(serviceRemain)) {
				info = "最后使用时间："
						+ sdf.format(new Date(Long.parseLong("" + bean.get("updateTime")) * 1000));
				txtInfo.append("(共" + serviceTotal + "次)");
			} else {
				info = "可用/总共： " + serviceRemain + "/" + serviceTotal;
				txtInfo.append("(" + bean.get("serviceTime") + "分钟)");
			}
			SpannableString span = new SpannableString(info);
			// The span covers the whole info string so only the second line takes #666666.
			span.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, span.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			txtInfo.append("\n");
			txtInfo.append(span);

		} catch (Exception e) {
		}
	}
}
