/*
 * Shows one image full screen from the file path in the "picPath" extra, loaded by Universal Image
 * Loader with the app's shared display options. The back arrow just closes the screen, while the
 * right-hand action returns the same path with RESULT_OK so the caller can act on it; no file is
 * changed here.
 */
package com.zennerel.android.pictrue;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.zennerel.library.R;
import com.zennerel.library.base.MddApplication;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.BarView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

public class ShowBigPicActivity extends Activity {
	protected Context context;
	protected Intent intent;
	protected ActionBar actionBar;
	protected BarView barView;
	protected List<Map<String,Object>> pics;
	protected List<String> checkeds;
	protected GridView gridPicView;
	protected PicGridAdapter pAdapter;
	protected String picPath;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		customBarView();
		intent=getIntent();
		picPath=intent.getStringExtra("picPath");
		ImageView image=new ImageView(context);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		setContentView(image,params);
		ImageLoader instance = ImageLoader.getInstance();
		instance.displayImage("file://"+picPath, image,MddApplication.options);
	}

	@SuppressLint("NewApi")
	private void customBarView() {
			actionBar = getActionBar();
			actionBar.setDisplayShowCustomEnabled(true);// 显示自定义导航栏标志
			actionBar.setDisplayShowHomeEnabled(false);// 不现实程序Logo的标识
			actionBar.setDisplayShowTitleEnabled(false);// 不显示标题.
			barView=new BarView(context);
			barView.setBackgroundResource(R.drawable.white_line_6);
			barView.initView(R.drawable.arrow_left, "",
					Color.parseColor("#F04877"),
					PhoneUtil.px2sp(36f), "",Color.parseColor("#F04877"),PhoneUtil.px2sp(30f));
			barView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			barView.initText("图片", "删除");
			barView.tvOther.setCompoundDrawablePadding(PhoneUtil.dip2px(3f));
			barView.iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			barView.setOnRightClickListener(new  BarView.OnRightClickListener() {
				@Override
				public void onClick(View v) {
					// The path goes back in the launching Intent with RESULT_OK; the back key and
					// the arrow finish without setting a result, so the caller gets
					// RESULT_CANCELED.
					intent.putExtra("picPath", picPath);
					setResult(RESULT_OK,intent);
					finish();
				}
			});
			actionBar.setCustomView(barView);
		}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {
		context=null;
		super.onDestroy();
	}
}
