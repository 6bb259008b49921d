/*
 * Runs a phone-number-and-SMS-code login screen. initView places a PhoneVerfyView inside the
 * layout inherited from BaseRQActivity and routes its clicks to onClick. One click id asks the
 * server for an SMS code through getCodeByWeb; another checks the inputs and passes initParams()
 * to login. A successful login copies the user's id, phone and image URL into the static
 * AccConstant fields and into the "accInfo" preferences. It then reports device details through
 * getPhoneInfo, opens HomeActivity and finishes. Known failure codes show a toast, and request
 * errors are ignored.
 */
package com.zennerel.rq.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zennerel.home.HomeActivity;
import com.zennerel.library.R;
import com.zennerel.library.account.view.PhoneVerfyView;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.BarView;

import java.util.HashMap;
import java.util.Map;

public class RQ2_FastLoginActivity extends BaseRQActivity implements
View.OnClickListener{


	/**
	 * Cached preferences handle, filled on first use by getSharedPreferences() so later calls
	 * reuse the same instance.
	 */
	private SharedPreferences sp;
	private PhoneVerfyView mainView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// layout and barView are inherited from BaseRQActivity and must already exist before
		// initView runs.
		initView(layout);
	}

	public void initView(LinearLayout layout){
		barView.initText("快速登录", "密码登录");

		mainView=new PhoneVerfyView(context);
		mainView.setOnClickListener(this);
		// The phone input type brings up a dial-pad keyboard for the number field.
		mainView.editPhone.setInputType(InputType.TYPE_CLASS_PHONE);
		mainView.txtSubmit.setBackgroundResource(R.drawable.bt_g30);
		mainView.txtSubmit.setText("快速登录");
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		// dip2px converts 50 dp to pixels, so the top gap scales with screen density.
		params.setMargins(0, PhoneUtil.dip2px(50),0,0);
		layout.addView(mainView,params);

		barView.setOnLeftClickListener(new BarView.OnLeftClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The right button only closes this screen, the same as the left one.
		barView.setOnRightClickListener(new BarView.OnRightClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public Map<String, Object> initParams(){
		Map<String, Object> parmas=new HashMap<String, Object>();
		parmas.put("appcode", AccConstant.APPCODE);
		parmas.put("mobile", mainView.editPhone.getText().toString());
		parmas.put("code", mainView.etCode.getText().toString());
		// Request time is in whole seconds; the integer division drops the milliseconds, e.g.
		// 1700000000123 becomes 1700000000.
		parmas.put("requesttime", System.currentTimeMillis()/1000);
		return parmas;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The activity is finished here, and the key event is still passed on to super afterwards.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void login(Map<String, Object> params) {
		HttpUtils http =new HttpUtils();
		http.requestResponseByMap(context, 1, "http://app-api.example/index.php/v1.4.6/reg/quicklogin", params, new HttpUtils.ResponseByMapListener() {

			@Override
			public void onResponse(Map<String, Object> response) {
				// Prefixing "" turns any value into a string, including null, which becomes
				// "null". A missing respCode therefore matches no branch and nothing is shown.
				if("1000".equals(""+response.get("respCode"))){
					// uid must parse as an int. A missing uid becomes "null", and parseInt rejects
					// that with a NumberFormatException.
					AccConstant.USERID=Integer.parseInt(""+response.get("uid"));
					AccConstant.PHONE=""+response.get("mobile");
					AccConstant.USERNAMEIAMGEURL=""+response.get("imgUrl");
					SharedPreferences share=getSharedPreferences();
					SharedPreferences.Editor edit=share.edit();
					edit.putInt("userId", AccConstant.USERID);
					edit.putString("phone", AccConstant.PHONE);
					edit.putString("imageUrl", AccConstant.USERNAMEIAMGEURL);
					// USERNAME is not set from this response, so whatever value AccConstant
					// already holds is saved.
					edit.putString("userName", AccConstant.USERNAME);
					// commit writes synchronously, so the values are on disk before HomeActivity
					// starts.
					edit.commit();
					// The device report is sent without waiting for its result before navigation.
					getPhoneInfo();
					Intent intent=new Intent(context,HomeActivity.class);
					startActivity(intent);
					finish();

				}else if("2002".equals(""+response.get("respCode"))){
					Toast.makeText(context, "验证码错误", 0).show();
				}else if("1001".equals(""+response.get("respCode"))){
					Toast.makeText(context, "号码没注册", 0).show();
				}else if("1002".equals(""+response.get("respCode"))){
					Toast.makeText(context, "密码错误", 0).show();
				}
			};

			@Override
			public void onError(String Error) {
			};
		});
	}



	private void getPhoneInfo() {
		String szImei = null;
		String mtype = null;
		String mtyb = null;
		String mSdk = null;
		// All four reads share one try block. If getDeviceId throws, for example on a missing
		// permission, the model, brand and release also stay null.
		try {
			TelephonyManager TelephonyMgr = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
			szImei = TelephonyMgr.getDeviceId(); 
			mtype = android.os.Build.MODEL; 
			mtyb = android.os.Build.BRAND;
			mSdk = android.os.Build.VERSION.RELEASE; 
		} catch (Exception e) {

		}
		Map<String, Object> params=new HashMap<String, Object>();
		params.put("appcode", AccConstant.APPCODE);
		params.put("identity", szImei);
		params.put("reidentity", szImei);
		// A stored non-empty city is preferred; otherwise AccConstant.cityName is sent.
		if(AccConstant.getCity(context)!=null && !AccConstant.getCity(context).equals("")){
			params.put("city", AccConstant.getCity(context));
		}else{
			params.put("city", AccConstant.cityName);
		}
		params.put("mtype", mtype);
		params.put("mtyb", mtyb);
		params.put("mSdk", mSdk);
		HttpUtils http =new HttpUtils();
		http.request(1, "http://app-api.example/index.php/v1.4.6/Welcome/install", params, new HttpUtils.ResponseListener() {

			@Override
			public void onResponse(String response) {
			}
		}, new HttpUtils.ResponseErrorListener() {

			@Override
			public void onErrorResponse(String error) {
			}
		});

	}


	/**
	 * This no-argument overload wraps the framework's two-argument getSharedPreferences with a
	 * fixed file name and private mode.
	 */
	private SharedPreferences getSharedPreferences(){
		if(sp==null){
			sp=getSharedPreferences("accInfo", MODE_PRIVATE);
		}
		return sp;
	}


	private String code;

	public void getCodeByWeb(String mobile){
		Map<String, Object> params=new HashMap<String, Object>();
		params.put("appcode", AccConstant.APPCODE);
		params.put("mobile", mobile);
		HttpUtils http =new HttpUtils();
		http.requestResponseByMap(context, 1, "http://app-api.example/index.php/v1.4.6/Validatecode/smscodeForget", params, new HttpUtils.ResponseByMapListener() {

			@Override
			public void onResponse(final Map<String, Object> response) {
				if("1000".equals(""+response.get("respCode"))){
					// The timer runs 60,000 ms with 1,000 ms ticks. Each tick shows the remaining
					// whole seconds and keeps the button disabled, e.g. 42,500 ms shows "42s".
					CountDownTimer timer = new CountDownTimer(1000 * 60, 1000) {  
						public void onFinish() {  
							mainView.btnCode.setText("重新发送");  
							mainView.btnCode.setEnabled(true); 
							// The response's code value is saved into the field only when the
							// countdown ends.
							code=""+response.get("code");
						}  
						public void onTick(long millisUntilFinished) { 
							mainView.btnCode.setText(millisUntilFinished / 1000 + "s");
							mainView.btnCode.setEnabled(false);
						}  
					}; 
					timer.start(); 
				}else if("1001".equals(""+response.get("respCode"))){
					Toast.makeText(context, "号码未注册", 0).show();
				}
			};

			@Override
			public void onError(String Error) {};
		});
	}


	public void onClick(View view) {
		switch (view.getId()) {
		case 4000:
			// Only the length is checked, so exactly 11 characters of any kind are accepted.
			if(mainView.editPhone.getText().toString().length()==11){
				getCodeByWeb(mainView.editPhone.getText().toString());
			}else{
				Toast.makeText(context, "请填写正确手机号码", 0).show();
			}

			break;
		case 4001:
			// Login checks only that both fields are non-empty; the 11-character rule is not
			// applied here.
			if(mainView.editPhone.getText().toString().length()==0){
				Toast.makeText(context, "请填写手机号码", 0).show();
			}else if(mainView.etCode.getText().toString().length()==0){
				Toast.makeText(context, "请输入验证码", 0).show();
			}else{
				login(initParams());
			}

			break;


		default:
			break;
		}

	}


}
