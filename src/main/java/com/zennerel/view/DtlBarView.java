package com.zennerel.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennerel.library.utils.PhoneUtil;

/**
 * 详情页顶部的透明标题栏：左边返回箭头+标题，右边分享和收藏
 */
public class DtlBarView extends LinearLayout {

	public TextView txtLeft;
	public ImageView imgShape;
	private ImageView imgCollent;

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
		addView(txtLeft, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

		imgShape = new ImageView(context);
		imgShape.setScaleType(ImageView.ScaleType.CENTER);
		addView(imgShape, new LayoutParams(PhoneUtil.dip2px(44), LayoutParams.MATCH_PARENT));

		imgCollent = new ImageView(context);
		imgCollent.setScaleType(ImageView.ScaleType.CENTER);
		LayoutParams imgCollentParams = new LayoutParams(PhoneUtil.dip2px(44), LayoutParams.MATCH_PARENT);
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
		txtLeft.setCompoundDrawablesWithIntrinsicBounds(leftRes, 0, 0, 0);
		txtLeft.setText(left);
		txtLeft.setTextColor(leftColor);
		txtLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftSize);
		imgShape.setImageResource(shapeRes);
		imgCollent.setImageResource(collentRes);
	}

	public void setCollentImageView(int resId) {
		imgCollent.setImageResource(resId);
	}

	public void setShapeImageView(int resId) {
		imgShape.setImageResource(resId);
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
