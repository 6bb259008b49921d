/*
 * Horizontal title bar with a title on the left and share and collect text buttons on the right.
 * The constructor builds all three views and wires their clicks to optional listeners set later;
 * initView and the two setters fill in the icons and title text.
 */
package com.zennerel.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennerel.library.utils.PhoneUtil;

/**
 * 详情页顶部的透明标题栏：左边返回箭头+标题，右边分享和收藏
 */
public class DtlBarView extends LinearLayout {

	public TextView txtLeft;
	public TextView imgShape;
	private TextView imgCollent;

	/**
	 * Each listener may be null; the click handlers check first, so clicks before setup do
	 * nothing.
	 */
	private OnLeftClickListener onLeftClickListener;
	private OnRightClickListener onRightClickListener;
	private OnShareClickListener onShareClickListener;

	public DtlBarView(Context context) {
		super(context);
		setGravity(Gravity.CENTER_VERTICAL);

		txtLeft = new ComTextView(context);
		txtLeft.setGravity(Gravity.CENTER_VERTICAL);
		txtLeft.setSingleLine();
		txtLeft.setCompoundDrawablePadding(PhoneUtil.dip2px(5));
		txtLeft.setPadding(PhoneUtil.dip2px(12), 0, 0, 0);
		// Width 0 with weight 1 lets the title take all the space the two buttons leave, pushing
		// them to the right edge.
		addView(txtLeft, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

		imgShape = word(context, "分享");
		addView(imgShape, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

		imgCollent = word(context, "收藏");
		LayoutParams imgCollentParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		imgCollentParams.setMargins(0, 0, PhoneUtil.dip2px(4), 0);
		addView(imgCollent, imgCollentParams);

		txtLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onLeftClickListener != null) {
					onLeftClickListener.onClick(v);
				}
			}
		});
		// The collect button reports through OnRightClickListener.
		imgCollent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onRightClickListener != null) {
					onRightClickListener.onClick(v);
				}
			}
		});
		imgShape.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onShareClickListener != null) {
					onShareClickListener.onClick(v);
				}
			}
		});
	}

	/**
	 * @param leftRes 返回箭头
	 * @param leftSize 标题字号(px)
	 * @param shapeRes 分享图标
	 * @param collentRes 收藏图标
	 */
	public void initView(int leftRes, String left, int leftColor, float leftSize, int shapeRes, int collentRes) {
		// The back arrow is the title's left compound drawable, so tapping it counts as a title
		// click.
		txtLeft.setCompoundDrawablesWithIntrinsicBounds(leftRes, 0, 0, 0);
		txtLeft.setText(left);
		txtLeft.setTextColor(leftColor);
		// Size is in raw pixels, not sp.
		txtLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftSize);
		setShapeImageView(shapeRes);
		setCollentImageView(collentRes);
	}

	/** 分享、收藏：图标加一个字样 */
	private static TextView word(Context context, String text) {
		TextView word = new ComTextView(context);
		word.setGravity(Gravity.CENTER_VERTICAL);
		word.setText(text);
		word.setTextColor(0xFF333333);
		// The icon set later by the setters sits left of the text, 3dp apart.
		word.setCompoundDrawablePadding(PhoneUtil.dip2px(3));
		word.setPadding(PhoneUtil.dip2px(8), 0, PhoneUtil.dip2px(8), 0);
		return word;
	}

	public void setCollentImageView(int resId) {
		// resId 0 removes the icon and leaves only the text.
		imgCollent.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
	}

	public void setShapeImageView(int resId) {
		imgShape.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
	}

	public void setOnLeftClickListener(OnLeftClickListener onLeftClickListener) {
		this.onLeftClickListener = onLeftClickListener;
	}

	public void setOnRightClickListener(OnRightClickListener onRightClickListener) {
		this.onRightClickListener = onRightClickListener;
	}

	public void setOnShareClickListener(OnShareClickListener onShareClickListener) {
		this.onShareClickListener = onShareClickListener;
	}

	/**
	 * Three separate one-method interfaces, so each button needs its own listener type even though
	 * the signatures match.
	 */
	public interface OnLeftClickListener {
		public void onClick(View v);
	}

	public interface OnRightClickListener {
		public void onClick(View v);
	}

	public interface OnShareClickListener {
		public void onClick(View v);
	}
}
