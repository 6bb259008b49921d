/*
 * A black, vertical holder sized through FancyCoverFlow.LayoutParams that shows one view picked
 * from a caller's list. Each init call empties the holder, then moves the chosen view in.
 */
package com.zennerel.home.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.zennerel.android.cycle.view.FancyCoverFlow;
import com.zennerel.library.utils.PhoneUtil;

import java.util.List;

/**
 * FancyCoverFlow 中承载选中 view 的容器
 *
 */
public class OutProView extends LinearLayout {

	private Context context;
	public OutProView(Context context) {
		super(context);
		this.context = context;
		setBackgroundColor(Color.BLACK);
		setOrientation(LinearLayout.VERTICAL);
		setLayoutParams(new FancyCoverFlow.LayoutParams(
				PhoneUtil.dip2px1(240), PhoneUtil.dip2px1(360)));
	}

	public void init(int selectedPosition, List<View> views, boolean isLeftScroll, int offsetX) {
		System.out.println(isLeftScroll);
		removeAllViews();
		// selectedPosition must be a valid index into views, or get throws.
		View view = views.get(selectedPosition);
		View childView = null;
		childView = new View(context);
		childView = view;
		if (childView.getParent() == null) {
			addView(childView);
		} else {
			// A view may have only one parent, so an attached one is detached first. Clearing that
			// parent also drops its other children, and the parent must be a LinearLayout or the
			// cast throws.
			LinearLayout ll = (LinearLayout) childView.getParent();
			ll.removeAllViews();
			addView(childView);
		}
	}

}
