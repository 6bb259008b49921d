/*
 * A loading dialog that shows a looping frame animation. onCreate inflates the dialog layout,
 * builds an animation from eight loading frames of 150 ms each, sets it as the spinner image's
 * background, starts it, and sets the inflated view as the content.
 */
package com.zennerel.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zennerel.library.R;

public class RequestDialog extends Dialog{
    
	private AnimationDrawable mAnimation; 
	
	public RequestDialog(Context context) {
		// The one-argument form uses the library's dialog style as its theme, while the other form
		// takes any theme id.
		super(context, R.style.dialog);
	}

	public RequestDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		
		// The layout and the spinner id come from the app's resource class, while the frames and
		// the style come from the library's.
		View v = getLayoutInflater().inflate(com.zennerel.android.jlfnb.R.layout.dialog_request_layout, null);
		ImageView spinner=(ImageView) v.findViewById(com.zennerel.android.jlfnb.R.id.spinnerImageView);
		// Eight frames at 150 ms each make one full cycle of 1200 ms.
		mAnimation=new AnimationDrawable();
		mAnimation.addFrame(getContext().getResources().getDrawable(R.drawable.loading_01), 150);//设置显示的每帧图像以及每帧图像持续时间  
		mAnimation.addFrame(getContext().getResources().getDrawable(R.drawable.loading_02), 150); 
		mAnimation.addFrame(getContext().getResources().getDrawable(R.drawable.loading_03), 150); 
		mAnimation.addFrame(getContext().getResources().getDrawable(R.drawable.loading_04), 150); 
		mAnimation.addFrame(getContext().getResources().getDrawable(R.drawable.loading_05), 150); 
		mAnimation.addFrame(getContext().getResources().getDrawable(R.drawable.loading_06), 150); 
		mAnimation.addFrame(getContext().getResources().getDrawable(R.drawable.loading_07), 150); 
		mAnimation.addFrame(getContext().getResources().getDrawable(R.drawable.loading_08), 150); 
		// Setting one-shot to false makes the sequence repeat until the dialog goes away, instead
		// of stopping on the last frame.
		mAnimation.setOneShot(false);//循环播放
		spinner.setBackgroundDrawable(mAnimation);
		// 开始动画  
		if(mAnimation != null && !mAnimation.isRunning()) {  
		    // The animation is started here in onCreate, before the view is attached to the dialog
		    // by setContentView.
		    mAnimation.start();  
		}
	     
		setContentView(v);
	}
}
