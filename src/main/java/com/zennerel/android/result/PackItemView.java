/*
 * Builds a fixed list-row layout in code: a 40dip icon on the left, a name line to its right and
 * an address line beneath the name. The constructor runs init once. The three children are tied
 * together only through the numeric ids 1001 to 1003, which the RelativeLayout rules refer to.
 */
package com.zennerel.android.result;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zennerel.android.jlfnb.R;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.view.ComTextView;

public class PackItemView extends RelativeLayout{
	private ImageView image ;
	private ComTextView txtName,txtAddr;
	public PackItemView(Context context) {
		super(context);
		init(context);
	}
	
	public void init(Context context){
		image = new ImageView(context);
		// The name's rules refer to 1001, so changing this id means changing those rules too.
		image.setId(1001);
		image.setImageResource(R.drawable.icon_empty);
		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(PhoneUtil.dip2px(40), PhoneUtil.dip2px(40));
		addView(image,imageParams);
		
		txtName = new ComTextView(context);
		txtName.setText("张三");
		txtName.setId(1002);
		txtName.setTextColor(Color.parseColor("#333333"));
		// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the value from px2sp is applied as raw pixels.
		txtName.setTextSize(0, PhoneUtil.px2sp(24));
		RelativeLayout.LayoutParams txtNameParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		txtNameParams.addRule(RelativeLayout.RIGHT_OF,1001);
		txtNameParams.addRule(RelativeLayout.ALIGN_TOP,1001);
		txtNameParams.setMargins(PhoneUtil.dip2px(12), PhoneUtil.dip2px(12), PhoneUtil.dip2px(12), PhoneUtil.dip2px(12));
		addView(txtName,txtNameParams);
		
		txtAddr = new ComTextView(context);
		txtAddr.setText("kshdfkshkdf");
		txtAddr.setId(1003);
		txtAddr.setTextColor(Color.parseColor("#999999"));
		txtAddr.setTextSize(0, PhoneUtil.px2sp(24));
		RelativeLayout.LayoutParams txtAddrParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Aligning left to 1002 rather than to the image keeps the address under the name, so it
		// shares the name's 12dip inset from the icon.
		txtAddrParams.addRule(RelativeLayout.ALIGN_LEFT,1002);
		txtAddrParams.addRule(RelativeLayout.BELOW,1002);
		addView(txtAddr,txtAddrParams);
	}
}
