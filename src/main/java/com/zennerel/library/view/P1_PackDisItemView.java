/*
 * Behaves exactly like P1_PackItemView: both constructors defer to the parent and then call an
 * init that does nothing.
 */
package com.zennerel.library.view;

import android.content.Context;
import android.util.AttributeSet;

public class P1_PackDisItemView extends P1_PackItemView {

	public P1_PackDisItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context,attrs);
	}

	public P1_PackDisItemView(Context context) {
		super(context);
		init(context, null);
	}
	
	public void init(Context context,AttributeSet attrs){

	}
	
}
