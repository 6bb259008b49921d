/*
 * Extends the package item row with a right-aligned checkbox that is disabled and checked, and
 * adds a second binder that shows minutes per use and remaining uses. The parent constructor
 * builds the image and text views first, then initChild adds the checkbox, so initChildData can
 * fill the inherited views.
 */
package com.zennerel.library.pack.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.zennerel.library.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;

public class AlonePackItemHasStateView extends AlonePackItemView {

	protected CheckBox cb;

	public AlonePackItemHasStateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initChild(context, attrs);
	}

	public AlonePackItemHasStateView(Context context) {
		super(context);
		initChild(context, null);
	}
	
	/**
	 * Runs after the parent's init; because the box is disabled, it only shows state and the user
	 * cannot toggle it.
	 */
	public void initChild(Context context,AttributeSet attrs) {
		cb = new CheckBox(context);
		cb.setId(1004);
		cb.setEnabled(false);
		cb.setChecked(true);
		cb.setButtonDrawable(R.drawable.cus_pack_checkbox);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(ALIGN_PARENT_RIGHT, -1);
		params.addRule(CENTER_VERTICAL, -1);
		addView(cb, params);
	}

	public void initChildData(Context context, Map<String, Object> params) {
		if (instance == null) {
			instance = ImageLoader.getInstance();
		}
		instance.displayImage(params.get("imageUrl") + "", img,
				getOptions(context));

		txtName.setText(params.get("serviceName") + "");
		// Catches both a missing key and a value that prints as "null", since + "" turns null into
		// that text.
		if(params.get("serviceRemain")!=null && !"null".equals(params.get("serviceRemain")+"")){
			// Integer division: a serviceTime of 120 over a serviceTotal of 4 shows 30 minutes,
			// and 100 over 3 shows 33.
			txtPriceAndTime.setText(((Integer.parseInt(params.get("serviceTime") + "") / Integer.parseInt(params.get("serviceTotal") + ""))+"") + "分钟     可用：" + params.get("serviceRemain") + "次");
		}else{
			txtPriceAndTime.setText((params.get("serviceTime") + "") + "分钟     可用：" + params.get("serviceTotal") + "次");
		}
	}

}
