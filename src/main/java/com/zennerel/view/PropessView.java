/*
 * Draws a horizontal step indicator: circles at odd slot positions joined by line segments. Steps
 * up to the current progress use the checked colours, and the rest use grey and white. onDraw
 * recomputes the slot width x from the view width and max, centres everything vertically, then
 * draws the circles and then the lines. setMax and setPropess only store values. drawCycle calls
 * invalidate at its end, so the view keeps redrawing and picks up new values on the next frame.
 */
package com.zennerel.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.View;

/**
 * 进度View
 */
public class PropessView extends View {

	private Paint paintInnerCycle;// 画内圈圆的
	private Paint paintOutSideCycle;// 画外圈圆的
	private Paint paintLines;

	private float x = 0;
	private float y = 0;
	/**
	 * Outer circle radius. drawLine also offsets segment ends by it so the lines reach the circle
	 * edges.
	 */
	public float radius = 10;
	public float innerCheckedRadius = 8;
	public float innerUncheckedRadius = 4;
	/**
	 * Number of slots. Circles sit only at odd slots, so max 10 gives five circles at x, 3x, 5x,
	 * 7x and 9x.
	 */
	private float max = 10;
	/**
	 * Progress counts in slot units: propess 3 checks the circles at slots 1 and 3.
	 */
	private float propess = 1;// 进度
	private int width = 0;// 视图宽度

	public int outSideCheckedColor = Color.parseColor("#F7A1B9");// 被选中的时候外层圆的颜色
	public int outSideUncheckedColor = Color.parseColor("#DDDDDD");// 灰色
	public int innerCheckedColor = Color.parseColor("#F04877");// 被选中的时候内层圆的颜色
	public int innerUncheckedColor = Color.WHITE;// 白色
	public int lineCheckedColor = Color.parseColor("#F04877");
	public int lineUncheckedColor = Color.parseColor("#DDDDDD");

	public PropessView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public PropessView(Context context) {
		super(context);
		initPaint();
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		// Turns on anti-aliasing and bitmap filtering for everything drawn on this canvas.
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG));
		// An odd max gets one extra slot of width. With width 500, max 9 gives x = 50, so slot 9
		// sits at 450; max 10 also gives x = 50.
		if (max % 2 == 1) {
			x = (float) getWidth() / (max + 1);
		} else {
			x = (float) getWidth() / max;
		}
		// The vertical centre is computed with integer division of the height.
		y = getHeight() / 2;
		drawCycle(canvas);
		drawLine(canvas);
	}

	public void initPaint() {
		// getWidth and getHeight are 0 before layout, so width stays 0 here. onDraw recomputes x
		// and y from the laid-out size on each draw.
		y = getHeight() / 2;
		width = getWidth();
		x = (float) width / max;
		paintInnerCycle = new Paint();
		paintInnerCycle.setAntiAlias(true);
		paintInnerCycle.setStyle(Paint.Style.FILL);

		paintOutSideCycle = new Paint();
		paintOutSideCycle.setAntiAlias(true);
		paintOutSideCycle.setStyle(Paint.Style.FILL);

		paintLines = new Paint();
		paintLines.setAntiAlias(true);
		paintLines.setStyle(Paint.Style.STROKE);
		paintLines.setStrokeWidth(2);
	}

	public void setMax(int f) {
		max = f;
		x = width / f;
	}

	public void setRadius(float f) {
		radius = f;
	}

	// 设置当前进度
	public void setPropess(int f) {
		// Values above max are ignored and the previous progress is kept; negative values are
		// accepted.
		if (f > max) {
			return;
		}
		propess = f;
	}

	/**
	 * @Description: 画线条
	 */
	public void drawLine(Canvas canvas) {
		// Segments fill the gaps between circles: an odd i starts at the right edge of circle i,
		// and an even i ends at the left edge of circle i+1. With x 50 and radius 10, i=1 spans 60
		// to 110 and i=2 spans 100 to 140, reaching the circle at 150.
		for (int i = 1; i < max; i++) {
			float x1, x2;
			if (i % 2 == 0) {
				x1 = (x * i);
				x2 = (x * i + x) - (radius);
			} else {
				x1 = x * i + radius;
				x2 = x * i + x + radius;
			}
			// Segment i is checked only when i is strictly below the progress.
			if (i < propess) {
				paintLines.setColor(lineCheckedColor);
			} else {
				paintLines.setColor(lineUncheckedColor);
			}
			canvas.drawLine(x1, y, x2, y, paintLines);
		}
	}

	/**
	 * @Description: 画小圆圈
	 */
	public void drawCycle(Canvas canvas) {
		for (int i = 0; i <= max; i++) {
			// 当设置为0 的时候 圆被选中 其他为不选中
			if (propess == 0) {
				paintInnerCycle.setColor(innerCheckedColor);
				paintOutSideCycle.setColor(outSideCheckedColor);
				canvas.drawCircle(x, y, radius, paintOutSideCycle);
				canvas.drawCircle(x, y, innerCheckedRadius, paintInnerCycle);
			}
			// 以下算法是完成将圆圈偶数跳过。画点是占一个位置，即所设置的位置是点的中心
			// 进度以内的点设为选中的颜色,其余为不选中的颜色
			if (i % 2 == 1) {
				if (i <= propess) {
					paintInnerCycle.setColor(innerCheckedColor);
					paintOutSideCycle.setColor(outSideCheckedColor);
					canvas.drawCircle(x * i, y, radius, paintOutSideCycle);
					canvas.drawCircle(x * i, y, innerCheckedRadius,
							paintInnerCycle);
				} else {
					paintInnerCycle.setColor(innerUncheckedColor);
					paintOutSideCycle.setColor(outSideUncheckedColor);
					canvas.drawCircle(x * i, y, radius, paintOutSideCycle);
					canvas.drawCircle(x * i, y, innerUncheckedRadius,
							paintInnerCycle);
				}
			}
		}
		// Requesting another draw from inside onDraw keeps the view redrawing, so changed fields
		// show without callers invalidating.
		invalidate();// 每次完成onDraw后都要去刷新设置
	}

}
