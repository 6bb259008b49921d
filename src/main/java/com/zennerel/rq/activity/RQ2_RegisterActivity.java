/*
 * Runs the phone-number step of registration. The user requests a verification code, the server is
 * asked to send it, and the code button then shows a 60-second countdown. A Runnable reposts
 * itself on a static Handler to drive the countdown. The send time and number are kept in
 * MddApplication static fields, so a reopened screen can resume the countdown. Submitting the code
 * checks it with the server, and on success the password screen opens with the mobile number and
 * code.
 */
package com.zennerel.rq.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zennerel.android.jpush.JPushLoginActivity;
import com.zennerel.library.account.view.PhoneVerfyView;
import com.zennerel.library.base.MddApplication;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.ComTextView;
import com.zennerel.library.view.CusTomToast;
import com.zennerel.statement.RQStateActivity;
import com.zennerel.library.view.BarView;

import java.util.HashMap;
import java.util.Map;

public class RQ2_RegisterActivity extends JPushLoginActivity implements View.OnClickListener{
	private PhoneVerfyView mainView;
	private String mobile;

	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// initView must run before the restore block below, because that block reads mainView and
		// initView creates it.
		initView(layout);
		
		//	已发送过验证码时，恢复倒计时和手机号码
		if (!TextUtils.isEmpty(MddApplication.mRegsitphoneCache) && MddApplication.mRegsitSendTime > 0){
			// The countdown resumes from the stored send time. If more than 60 seconds have
			// passed, the first run resets the button and clears the send time.
			handler.post(mTimeRunnable);
			mainView.editPhone.setText(MddApplication.mRegsitphoneCache);
			mobile = MddApplication.mRegsitphoneCache;
			mainView.editPhone.setSelection(mainView.editPhone.length());
		}else{
			// With no pending send, a leftover number is cleared so a later restore cannot pick it
			// up.
			MddApplication.mRegsitphoneCache="";
		}
	}

	/**
	 * The Handler is static, so all instances share it. onDestroy removes only this instance's
	 * Runnable.
	 */
	public static Handler handler = new Handler();
	public void initView(LinearLayout layout){
		barView.initText("注册", "");
		mainView=new PhoneVerfyView(context);
		mainView.setOnClickListener(this);
		mainView.setInputType(InputType.TYPE_CLASS_NUMBER);

		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		params.setMargins(0, PhoneUtil.dip2px(50),0, PhoneUtil.dip2px(20));
		layout.addView(mainView,params);

		ComTextView txtPrompt=new ComTextView(context);
		txtPrompt.setGravity(Gravity.CENTER);
		txtPrompt.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(20));
		LinearLayout.LayoutParams  txtPromptParams=new LinearLayout.LayoutParams(PhoneUtil.dip2px1(300),LinearLayout.LayoutParams.MATCH_PARENT);
		txtPrompt.setText("完成注册，即表示您同意");

		String state = "《样例平台免责声明》";
		final SpannableString span = new SpannableString(state); 

		txtPrompt.setTextColor(Color.parseColor("#999999"));
		layout.addView(txtPrompt,txtPromptParams);
		// The span covers the whole statement title, so a tap anywhere on it opens
		// RQStateActivity.
		span.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Intent intent = new Intent(context, RQStateActivity.class);
				startActivity(intent);
			}
		}, 0, state.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new UnderlineSpan(), 0, state.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0,
				state.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		txtPrompt.append(span);
		// ClickableSpan gets taps only when the TextView has a LinkMovementMethod.
		txtPrompt.setMovementMethod(LinkMovementMethod.getInstance());
		
		barView.setOnLeftClickListener(new BarView.OnLeftClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

	}

	/**
	 * Server codes are compared as strings built with "" + value, so "1000" matches whether the
	 * map holds a string or a number. A null entry becomes "null" and falls to the error toast.
	 * Network errors are ignored.
	 */
	public void verfyCodeByWeb(Map<String, Object> params){
		HttpUtils http =new HttpUtils();
		http.requestResponseByMap(context, 1, "http://app-api.example/index.php/v1.4.6/Reg/codecheck", params, new HttpUtils.ResponseByMapListener() {

			@Override
			public void onResponse(Map<String, Object> response) {
				if("1000".equals(""+response.get("respCode"))){
					Intent intent = new Intent(context,RQ2_RegisterPswActivity.class);
					// mobile is the number from the last code request, or the one restored in
					// onCreate, not the current text of the phone field.
					intent.putExtra("mobile", mobile);
					intent.putExtra("code", mainView.etCode.getText().toString());
					startActivity(intent);
				}else{
					CusTomToast.showToast(context, "验证码错误", 1500);
				}
			};

			@Override
			public void onError(String Error) {};
		});
	}



	public void getCodeByWeb(String mobile){
		Map<String, Object> params=new HashMap<String, Object>();
		params.put("appcode", AccConstant.APPCODE);
		// The number is stored before the request, so it changes even if the server rejects it.
		this.mobile=mobile;
		params.put("mobile", mobile);
		HttpUtils http =new HttpUtils();
		http.requestResponseByMap(context, 1, "http://app-api.example/index.php/v1.4.6/Reg/regcheck", params, new HttpUtils.ResponseByMapListener() {

			@Override
			public void onResponse(final Map<String, Object> response) {
				// "1000" starts the countdown, "2001" means the number is taken, and "1006" shows
				// the server's own message. Any other code is dropped without feedback.
				if("1000".equals(""+response.get("respCode"))){
					//记录发送时间和号码，开始倒计时
					MddApplication.mRegsitSendTime = System.currentTimeMillis();
					MddApplication.mRegsitphoneCache = mainView.editPhone.getText().toString();
					handler.post(mTimeRunnable);
				}else if("2001".equals(""+response.get("respCode"))){
					CusTomToast.showToast(context, "号码已注册", 1000);
				}else if("1006".equals(""+response.get("respCode"))){
					CusTomToast.showToast(context, ""+response.get("respContent"), 1000);
				}
			};

			@Override
			public void onError(String Error) {};
		});
	}

	/*获取验证码倒计时*/
	Runnable mTimeRunnable = new Runnable() {
		@Override
		public void run() {
			long sendTime = MddApplication.mRegsitSendTime;
			// Stops the self-reposting loop once the activity is finishing.
			if (isFinishing())
				return;
			// Example: a code sent 25,300 ms ago gives diffTime/1000 = 25, so the label reads
			// "重新获取(35)" and the Runnable reposts in one second.
			long diffTime = System.currentTimeMillis() - sendTime;
			if (diffTime > 1000 * 60){
				mainView.btnCode.setText("获取验证码");
				mainView.btnCode.setEnabled(true);
				// Clearing the send time stops the restore check in onCreate from restarting an
				// expired countdown.
				MddApplication.mRegsitSendTime=0;
			}else{
				mainView.btnCode.setEnabled(false);
				mainView.btnCode.setText("重新获取("+(60-diffTime/1000)+")");
				handler.postDelayed(this,1000);
			}
		}
	};

	public void onClick(View view) {
		switch (view.getId()) {
		case 4000:
			// A code is requested only when the phone field holds exactly 11 characters.
			if(mainView.editPhone.getText().toString().length()==11){
				getCodeByWeb(mainView.editPhone.getText().toString());
			}else{
				Toast.makeText(context, "请填写正确手机号码", 0).show();
			}
			break;
		case 4001:
			// Any non-empty code is sent. It is checked against mobile, not the field's current
			// text.
			if(mainView.etCode.getText().toString().length()>0){
				Map<String, Object> params=new HashMap<String, Object>();
				params.put("appcode", AccConstant.APPCODE);
				params.put("code", mainView.etCode.getText().toString());
				params.put("mobile", mobile);
				verfyCodeByWeb(params);
			}else{
				CusTomToast.showToast(context, "请输入正确的验证码", 1500);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the pending tick is removed. The static cache survives, so a new instance within 60
		// seconds resumes the countdown.
		handler.removeCallbacks(mTimeRunnable);
	};

}
