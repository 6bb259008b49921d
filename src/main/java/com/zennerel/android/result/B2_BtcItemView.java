/*
 * Builds a white list row in code: a 40dp image at the left, a name line and a single-line detail
 * line stacked to its right, and a phone button at the right edge. The ids 1001 to 1003 are set on
 * the children only so that the layout rules can place the later views relative to the earlier
 * ones. Callers fill the row through initData or initData1, which also store the beautician phone
 * number that the button's click handler reads later. A type of 0 shows a beautician, and any
 * other type shows a service item.
 */
package com.zennerel.android.result;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zennerel.android.jlfnb.R;
import com.zennerel.configure.Utils;
import com.zennerel.library.base.MddApplication;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.CusTomToast;
import com.zennerel.service.utils.Service;
import com.zennerel.view.ComTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;

public class B2_BtcItemView extends RelativeLayout{
    public ImageView image;
    public ComTextView txtName;
    public ComTextView txtAddr;
    public ImageButton btn;
    
    
    /**
     * The phone number dialed by the button, filled by setMobile or by either initData method.
     */
    private String mobile;//美容师电话

	public B2_BtcItemView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Runs once from the constructor, because the fields are set here and both initData methods
	 * expect them to be non-null.
	 */
	public void init(final Context context) {

		setBackgroundColor(Color.WHITE);
		setPadding(PhoneUtil.dip2px(12), PhoneUtil.dip2px(10), PhoneUtil.dip2px(12), PhoneUtil.dip2px(10));

		image = new ImageView(context);
		image.setId(1001);
		image.setImageResource(R.drawable.icon_local_avatar);
		LayoutParams params = new LayoutParams(PhoneUtil.dip2px(40), PhoneUtil.dip2px(40));
		addView(image, params);

		
		txtName = new ComTextView(context);
		txtName.setId(1002);
		txtName.setTextColor(Color.parseColor("#333333"));
		// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the value from PhoneUtil.px2sp is applied as
		// raw pixels.
		txtName.setTextSize(0, PhoneUtil.px2sp(24));
		LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Placing the name at the right of the image and aligning it with the image's top depends
		// on the image having id 1001.
		params1.addRule(RelativeLayout.RIGHT_OF, 1001);
		params1.addRule(RelativeLayout.ALIGN_TOP, 1001);
		params1.setMargins(PhoneUtil.dip2px(12),0, PhoneUtil.dip2px(12), PhoneUtil.dip2px(5));
		addView(txtName, params1);
		
		txtAddr = new ComTextView(context);
		txtAddr.setId(1003);
		txtAddr.setSingleLine();
		txtAddr.setTextColor(Color.parseColor("#999999"));
		txtAddr.setTextSize(0, PhoneUtil.px2sp(24));
		LayoutParams addrParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The detail line lines up with the name's left edge and sits below it, so it follows
		// wherever the name is placed.
		addrParams.addRule(RelativeLayout.ALIGN_LEFT, 1002);
		addrParams.addRule(RelativeLayout.BELOW, 1002);
		addrParams.setMargins(0, 0, PhoneUtil.dip2px(6), PhoneUtil.dip2px(5));
		addView(txtAddr, addrParams);
		
		btn = new ImageButton(context);
		btn.setImageResource(com.zennerel.library.R.drawable.icon_btc_tel);
		btn.setBackgroundColor(Color.TRANSPARENT);
		LayoutParams btnParams = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The value -1 is RelativeLayout.TRUE. It pins the button to the right edge and centers it
		// vertically.
		btnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		btnParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		btnParams.setMargins(0, 0, PhoneUtil.dip2px(12), 0);
		addView(btn,btnParams);
		
		btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The literal "null" is rejected because initData builds mobile with +"", which
				// turns a missing key into the string "null". Empty or absent numbers show a toast
				// instead of dialing.
				if(mobile != null && !"".equals(mobile) && !"null".equals(mobile)){
					Service.toCallService(context, mobile);
				}else{
					CusTomToast.showToast(context, "美容师电话号码有误", 1000);
				}
			}
		});
		
	}
	
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void initData(final Context context, Map<String, Object> value, int type) {
		// A missing "beauticianMobile" entry becomes the string "null" here, not a Java null, and
		// the click handler catches that value.
		mobile = value.get("beauticianMobile")+"";
		ImageLoader loader = ImageLoader.getInstance();
		if(type == 0){//展示美容师
			// Beautician images get their display options from MddApplication.getBtcOptions with a
			// 20dp value. initData1 differs only at this step.
			loader.displayImage(value.get("beauticianImage")+"", image,MddApplication.getBtcOptions(context, PhoneUtil.dip2px(20)));
			txtName.setText(value.get("beauticianName")+"");
			txtAddr.setText(value.get("bpName")+"");
		}else{//展示服务项目
			loader.displayImage(value.get("imageUrl")+"", image,Utils.getOptions(context, 0));
			txtName.setText(value.get("serviceName")+"");
			// For example, a servicePrice of 88 and a serviceTime of 60 produce "￥ 88       60分钟".
			// Unlike the other fields, a missing value is appended as "null".
			txtAddr.setText(new StringBuilder("￥ ").append(value.get("servicePrice")).append("       ").append(value.get("serviceTime")).append("分钟").toString());
		}
	}
	
	/**
	 * This method matches initData, except that beautician images take their options from
	 * Utils.getOptions(context, 20).
	 */
	public void initData1(final Context context, Map<String, Object> value, int type) {
		mobile = value.get("beauticianMobile")+"";
		ImageLoader loader = ImageLoader.getInstance();
		if(type == 0){//展示美容师
			loader.displayImage(value.get("beauticianImage")+"", image,Utils.getOptions(context, 20));
			txtName.setText(value.get("beauticianName")+"");
			txtAddr.setText(value.get("bpName")+"");
		}else{//展示服务项目
			loader.displayImage(value.get("imageUrl")+"", image,Utils.getOptions(context, 0));
			txtName.setText(value.get("serviceName")+"");
			txtAddr.setText(new StringBuilder("￥ ").append(value.get("servicePrice")).append("       ").append(value.get("serviceTime")).append("分钟").toString());
		}
	}

}
