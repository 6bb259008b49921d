/*
 * Draws one horizontal line through the vertical middle of the view, in two colour segments.
 */
package com.zennerel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.zennerel.library.utils.PhoneUtil;

public class WBLineView extends View {
	private Paint paintLines;
	private Context context;

	public WBLineView(Context context) {
		super(context);
		this.context = context;
		init();
	}


	@Override
	protected void onDraw(Canvas canvas) {
		// Both segments run at y = getHeight()/2, for example 20 in a 40 px tall view. The first
		// spans from 0 to 42 dp, and the second from 42 dp to the right edge.
		paintLines.setColor(Color.WHITE);
		canvas.drawLine(0, getHeight() / 2, PhoneUtil.dip2px(42), getHeight()
				/ 2, paintLines);
		paintLines.setColor(Color.parseColor("#E1E1E1"));
		canvas.drawLine(PhoneUtil.dip2px(42), getHeight() / 2, getWidth(),
				getHeight() / 2, paintLines);
	}
	
	public void init(){
		// The stroke is 2 raw pixels, and the paint is created once here rather than on every
		// draw.
		paintLines = new Paint();
		paintLines.setAntiAlias(true);// 去锯齿
		paintLines.setStyle(Paint.Style.STROKE);
		paintLines.setStrokeWidth(2);
	}

}
