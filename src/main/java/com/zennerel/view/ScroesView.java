/*
 * Draws a five-star score: the first nums stars from star_beautician_new and the rest from
 * star_beautician_gray, placed side by side from the left edge. Nothing is drawn until init(int)
 * sets a count other than -1, and that call also triggers a redraw.
 */
package com.zennerel.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zennerel.library.R;

public class ScroesView extends View {

	/**
	 * -1 means no score is set. Values 0 to 5 fill that many stars, and anything above 5 fills all
	 * five.
	 */
	private int nums = -1;
	private Paint paint;

	public ScroesView(Context context) {
		super(context);
		init(context, null);
	}

	public ScroesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public void init(Context context, AttributeSet attrs) {
		paint = new Paint();
		paint.setColor(Color.YELLOW);
		paint.setAntiAlias(true);// 设置去锯齿
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		if (nums != -1) {
			// Both bitmaps are decoded on every draw and recycled at its end, so neither is held
			// between frames.
			Bitmap bPg = BitmapFactory.decodeResource(getResources(), R.drawable.star_beautician_new);
			Bitmap bN = BitmapFactory.decodeResource(getResources(), R.drawable.star_beautician_gray);
			for (int i = 0; i < 5; i++) {
				if (i < nums) {
					// Each star's x is its index times the bright star's width. The top offset
					// uses that width as the height to centre it, so a view height of 60 and a
					// width of 40 give y 10.
					canvas.drawBitmap(bPg, bPg.getWidth() * i, (getHeight() - bPg.getWidth()) / 2, paint);
				} else {
					canvas.drawBitmap(bN, bPg.getWidth() * i, (getHeight() - bPg.getWidth()) / 2, paint);
				}
			}
			bPg.recycle();
			bN.recycle();
		}
	}

	public void init(int nums) {
		this.nums = nums;
		invalidate();
	}
}
