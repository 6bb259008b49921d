/*
 * Builds a package item row in code: a 48dp image on the left, the name with a count label to its
 * right, and a grey price and duration line under the name. Views are placed with RelativeLayout
 * rules that point at the numeric ids set in init, so those ids must stay in step with the rules
 * that use them. initData fills the row from a map and loads the image through the ImageLoader
 * singleton, using options that are built once and cached on the view.
 */
package com.zennerel.library.pack.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zennerel.library.R;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.ComTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.Map;

public class AlonePackItemView extends RelativeLayout {

	/**
	 * Fetched from the ImageLoader singleton on the first data bind and reused after that.
	 */
	protected ImageLoader instance;
	protected DisplayImageOptions options;
	protected ImageView img;
	protected ComTextView txtName,totalAndLeftTimes, txtPriceAndTime;

	public AlonePackItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public AlonePackItemView(Context context) {
		super(context);
		init(context, null);
	}

	public void init(Context context ,AttributeSet attrs) {
		setPadding(PhoneUtil.dip2px(12), PhoneUtil.dip2px(13), PhoneUtil.dip2px(12), PhoneUtil.dip2px(13));
		
		//图片
		img = new ImageView(context);
		img.setId(1001);
		img.setImageResource(R.drawable.icon_empty);
		LayoutParams imgParams = new LayoutParams(PhoneUtil.dip2px(48), PhoneUtil.dip2px(48));
		addView(img,imgParams);
		//名字
		txtName = new ComTextView(context);
		txtName.setId(1002);
		txtName.setText("项目名称");
		txtName.setTextColor(Color.parseColor("#333333"));
		txtName.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		LayoutParams txtNameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// 1001 is the image's id, so the name sits to the right of the image.
		txtNameParams.addRule(RIGHT_OF, 1001);
		txtNameParams.setMargins(PhoneUtil.dip2px(9), 0, 0, 0);
		addView(txtName,txtNameParams);
		//总次数和剩余次数
		totalAndLeftTimes=new ComTextView(context);
		totalAndLeftTimes.setId(1004);
		totalAndLeftTimes.setText("总次数和剩余次数");
		totalAndLeftTimes.setTextColor(Color.parseColor("#333333"));
		totalAndLeftTimes.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		LayoutParams timesParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		timesParams.addRule(RIGHT_OF, txtName.getId());
		timesParams.setMargins(PhoneUtil.dip2px(9), 0, 0, 0);
		addView(totalAndLeftTimes, timesParams);
		//价格时间
		txtPriceAndTime = new ComTextView(context);
		txtPriceAndTime.setId(1003);
		txtPriceAndTime.setText("单价：￥199.00         30分钟");
		txtPriceAndTime.setTextColor(Color.parseColor("#999999"));
		txtPriceAndTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		LayoutParams txtPriceAndTimeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// 1002 is the name's id, so the price line goes under the name and lines up with its left
		// edge, which keeps it clear of the image too.
		txtPriceAndTimeParams.addRule(BELOW, 1002);
		txtPriceAndTimeParams.addRule(ALIGN_LEFT, 1002);
		txtPriceAndTimeParams.setMargins(0, PhoneUtil.dip2px(9), 0, 0);
		addView(txtPriceAndTime,txtPriceAndTimeParams);
	}
	
	public DisplayImageOptions getOptions(Context context) {
		if (options == null) {
			// Built once per view and reused for every later image load. The builder keeps only
			// the last displayer, so images get the 3dp rounded corners. new Handler() binds to
			// the calling thread's Looper, so the first call must come from a thread that has one,
			// such as the main thread.
			options = new DisplayImageOptions.Builder()
					.showImageOnFail(R.drawable.icon_empty)
					.showImageOnLoading(R.drawable.icon_empty).resetViewBeforeLoading(true)
					.cacheInMemory(true).cacheOnDisk(true).considerExifParams(false) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
					.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)// 设置图片以如何的编码方式显示
					.bitmapConfig(Bitmap.Config.ARGB_8888)// 设置图片的解码类型
					.displayer(new SimpleBitmapDisplayer())
							.displayer(new RoundedBitmapDisplayer(PhoneUtil.dip2px(3)))// 图片圆角显示
							.handler(new Handler()).build();
		}
		return options;
	}

	public void initData(Context context, Map<String, Object> params) {
		if (instance == null) {
			instance = ImageLoader.getInstance();
		}
		instance.displayImage(params.get("imageUrl") + "", img,
				getOptions(context));
		
		txtName.setText(params.get("serviceName") + "");
		// A missing price or serviceTime prints as "null" in this line.
		txtPriceAndTime.setText("单价：￥" + params.get("price") + "           "+ params.get("serviceTime") + "分钟");
		Object totalTimes=params.get("serviceTotal");
		// For a serviceTotal of 5 the label reads x5; without the key it is cleared, so a reused
		// row does not keep an earlier count.
		if(totalTimes!=null){
			totalAndLeftTimes.setText("x"+totalTimes);
		}else{
			totalAndLeftTimes.setText("");
		}
	}
	
	/**
	 * GONE also frees the label's space in the layout; no other child is positioned relative to
	 * it.
	 */
	public void hideUpPackageTotalTimes(){
		totalAndLeftTimes.setVisibility(View.GONE);
	}
	
}
