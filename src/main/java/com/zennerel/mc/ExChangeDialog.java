/*
 * An activity shown as a small untitled dialog window collects a redemption code and returns it to
 * whoever launched it. onCreate removes the title bar, sizes the window, then builds the whole
 * layout in code. The confirm button puts the trimmed text into the launching intent under "code",
 * returns RESULT_OK and finishes. Stopping the activity also finishes it, so the dialog closes
 * whenever it leaves the screen.
 */
package com.zennerel.mc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zennerel.android.jlfnb.R;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.view.ComTextView;

public class ExChangeDialog extends Activity {

	private Context context;
	private Display display;
	private Intent intent;
	private EditText etCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this runs ahead of
		// initView's setContentView; requesting it afterwards makes Android throw.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		context =this;
		 // The launching intent is kept and later reused as the result intent, so the caller gets
		 // back its own extras plus "code".
		 intent = getIntent();
		initWindow();
		initView();
	}

	public void initWindow(){
		WindowManager windowManager = getWindowManager();
		display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams windowParams = getWindow().getAttributes();
		windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// The window is 250 dp wide, converted to pixels by PhoneUtil.dip2px, and its height
		// follows the content.
		windowParams.width = PhoneUtil.dip2px(250);
		getWindow().setAttributes(windowParams);
	}

	/**
	 * The layout is a centered vertical column holding a title, the input box and the confirm
	 * button, separated by bottom margins in dp.
	 */
	public void initView(){
		LinearLayout layout = new LinearLayout(context);
		layout.setBackgroundResource(R.drawable.bg_b1b1b1_4);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(PhoneUtil.dip2px(280), LinearLayout.LayoutParams.MATCH_PARENT);
		setContentView(layout,params);

		ComTextView tvTitle = new ComTextView(context);
		tvTitle.setText("兑换优惠码");
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(26));
		tvTitle.setTextColor(Color.parseColor("#666666"));
		LinearLayout.LayoutParams tvTitleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tvTitleParams.setMargins(0, PhoneUtil.dip2px(14), 0, PhoneUtil.dip2px(14));
		layout.addView(tvTitle,tvTitleParams);

		etCode = new EditText(context);
		etCode.setHint("请输入兑换码");
		etCode.setBackgroundResource(R.drawable.bg_b1b1b1_4);
		etCode.setPadding(PhoneUtil.dip2px(5), 0, PhoneUtil.dip2px(5), 0);
		etCode.setGravity(Gravity.CENTER_VERTICAL);
		etCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		etCode.setTextColor(Color.parseColor("#333333"));
		etCode.setHintTextColor(Color.parseColor("#999999"));
		LinearLayout.LayoutParams etCodeParams = new LinearLayout.LayoutParams(PhoneUtil.dip2px(250), PhoneUtil.dip2px(40));
		etCodeParams.setMargins(0, 0, 0, PhoneUtil.dip2px(15));
		layout.addView(etCode,etCodeParams);

		ComTextView tvSend = new ComTextView(context);
		tvSend.setText("确定");
		tvSend.setGravity(Gravity.CENTER);
		tvSend.setBackgroundResource(R.drawable.bg_f04877_35);
		tvSend.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		tvSend.setTextColor(Color.parseColor("#F04877"));
		LinearLayout.LayoutParams tvSendParams = new LinearLayout.LayoutParams(PhoneUtil.dip2px(90), PhoneUtil.dip2px(35));
		tvSendParams.setMargins(0, 0, 0, PhoneUtil.dip2px(15));
		layout.addView(tvSend,tvSendParams);
		tvSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			 // Surrounding whitespace is trimmed, so "  AB12 " is returned as "AB12". Empty input
			 // still returns RESULT_OK, with an empty string rather than null.
			 intent.putExtra("code", etCode.getText().toString()
					 .trim());
			 etCode.setText("");
			 setResult(RESULT_OK, intent);
			  finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Clearing the field drops this activity's reference to itself.
		context = null;
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		// If the dialog is left without pressing confirm, setResult is never called, so the caller
		// receives RESULT_CANCELED.
		finish();
		super.onStop();
	}
}
