/*
 * Lays out one reply row whose children are placed by RelativeLayout rules that refer to
 * hand-assigned ids: avatar (1000), name to its right (1001), content below the avatar and aligned
 * with the name (1002), a horizontal image strip below the content (1003), and the time below the
 * strip (1004). initData fills these views from a map with the keys beauticianImage,
 * beauticianName, createTime, content and photoList. The image list and its adapter survive across
 * calls, so a reused row refreshes the same adapter rather than building a new one.
 */
package com.zennerel.library.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zennerel.library.R;
import com.zennerel.library.adapter.ShowImageAdapter;
import com.zennerel.library.base.MddApplication;
import com.zennerel.library.utils.PhoneUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class CommentByReplyItemView extends RelativeLayout {
	protected ImageView img;
	protected ComTextView txtName;
	protected ComTextView txtTime;
	protected ComTextView txtContent;
	protected List<Map<String, Object>> images;
	protected HorizontalListView hv;
	protected ShowImageAdapter sAdapter;
	protected ImageLoader instance;
	/**
	 * One formatter per row, used by every initData call to show the reply time to the minute.
	 */
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public CommentByReplyItemView(Context context) {
		super(context);
		init(context, null);
	}

	public CommentByReplyItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);

	}

	public void init(Context context, AttributeSet attrss) {
		setBackgroundResource(R.drawable.icon_com_bg); // 设置整条行布局的背景
		img = new ImageView(context);
		img.setId(1000);
		img.setImageResource(R.drawable.icon_empty);
		RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(
				PhoneUtil.dip2px(40), PhoneUtil.dip2px(40));
		imgParams.setMargins(PhoneUtil.dip2px(62), PhoneUtil.dip2px(20), 0, 0);
		addView(img, imgParams);
		txtName = new ComTextView(context);
		txtName.setPadding(0, 0, PhoneUtil.dip2px(10), 0);
		txtName.setId(1001);
		txtName.setGravity(Gravity.CENTER_VERTICAL);
		txtName.setTextColor(Color.parseColor("#333333"));
		txtName.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		RelativeLayout.LayoutParams txtNameParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				PhoneUtil.dip2px(40));
		txtNameParams.setMargins(PhoneUtil.dip2px(10), PhoneUtil.dip2px(20),
				0, 0);
		txtNameParams.addRule(RelativeLayout.RIGHT_OF, 1000); // 指定组件之间的位置
		addView(txtName, txtNameParams);
		txtContent = new ComTextView(context);
		txtContent.setPadding(0, PhoneUtil.dip2px(8), 0, PhoneUtil.dip2px(8));
		txtContent.setId(1002);
		txtContent.setTextColor(Color.parseColor("#333333"));
		txtContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		RelativeLayout.LayoutParams txtContentParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		txtContentParams.addRule(RelativeLayout.BELOW, 1000);
		// Aligning with the name's left edge instead of the avatar's indents the content past the
		// avatar column.
		txtContentParams.addRule(RelativeLayout.ALIGN_LEFT, 1001);
		addView(txtContent, txtContentParams);
		initPicsView(context);
	}

	/**
	 * The strip is positioned by ids 1001 and 1002, and the time by 1003, so changing any of those
	 * ids means updating these rules as well.
	 */
	public void initPicsView(Context context) {
		images = new ArrayList<Map<String, Object>>();
		hv = new HorizontalListView(context, null);
		hv.setId(1003);
		RelativeLayout.LayoutParams hvParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, PhoneUtil.dip2px1(75));
		hvParams.addRule(RelativeLayout.ALIGN_LEFT, 1001);
		hvParams.addRule(RelativeLayout.BELOW, 1002);

		addView(hv, hvParams);

		txtTime = new ComTextView(context);
		txtTime.setId(1004);
		txtTime.setPadding(0, PhoneUtil.dip2px(8), 0, PhoneUtil.dip2px(8));
		txtTime.setTextColor(Color.parseColor("#999999"));
		txtTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		RelativeLayout.LayoutParams txtTimeParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		txtTimeParams.addRule(RelativeLayout.ALIGN_LEFT, 1003);
		txtTimeParams.addRule(RelativeLayout.BELOW, 1003);
		addView(txtTime, txtTimeParams);
	}

	public void initData(Context context, Map<String, Object> params) {
		if (instance == null) {
			instance = ImageLoader.getInstance();
		}
		// String concatenation turns a missing value into the text "null", so a missing key
		// reaches the loader or the text view as that word rather than as null.
		instance.displayImage("" + params.get("beauticianImage"), img,
				MddApplication.getBtcOptions(context, PhoneUtil.dip2px(20)));
		txtName.setText("" + params.get("beauticianName") + " 美容老师");
		// createTime is read as seconds and scaled to milliseconds, for example 1500 becomes
		// 1,500,000 ms. A missing or non-numeric value makes parseLong throw outside the try
		// below, which leaves content and photos unset.
		txtTime.setText(sdf.format(new Date(Long.parseLong(""
				+ params.get("createTime")) * 1000)));
		txtContent.setText("" + params.get("content"));
		try {
			Object object = params.get("photoList");
			if (object != null && !"".equals("" + object)
					&& !"null".equals("" + object)) {
				// 获取图片信息
				hv.setVisibility(View.GONE);
				@SuppressWarnings("unchecked")
				List<Map<String, Object>> image = (List<Map<String, Object>>) object;
				if (image != null && image.size() > 0) {
					hv.setVisibility(View.VISIBLE);
					// The adapter holds this same list, so its contents are replaced in place and
					// the adapter is only notified. The adapter is created once, on the first call
					// that has photos.
					images.clear();
					images.addAll(image);
					if (sAdapter == null) {
						sAdapter = new ShowImageAdapter(context, images);
						hv.setAdapter(sAdapter);
					} else {
						sAdapter.notifyDataSetChanged();
					}
				}
			} else {
				hv.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
	}
}
