/*
 * Runs the first step of a password reset. The user enters an 11-digit phone number and asks for
 * an SMS code, then submits that code for a server check. If the check passes, the phone number
 * and code go to RQ2_ResetPswLastActivity. The send time and phone number live in static fields on
 * MddApplication, so a countdown started here carries on if the screen is reopened within 60
 * seconds. A shared Handler reposts mTimeRunnable every second to drive that countdown on the code
 * button.
 */
package com.zennerel.rq.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zennerel.library.account.view.PhoneVerfyView;
import com.zennerel.library.base.MddApplication;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.CusTomToast;
import com.zennerel.library.view.BarView;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码界面
 */
public class RQ2_ResetPswActivity extends BaseRQActivity implements View.OnClickListener{
	private PhoneVerfyView mainView;//主页面
	private SharedPreferences sp;//轻量级存储
	private String mobile;
	private String code="";
	/**
	 * Static, so it outlives any one instance; onDestroy removes this instance's mTimeRunnable so
	 * the countdown stops touching a destroyed view.
	 */
	public static Handler handler = new Handler(); 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView(layout);
		// mTimeRunnable sets mForgotSendTime to 0 once 60 s have passed. An expired or absent send
		// therefore clears the cached number, and only a live send resumes the countdown.
		if (TextUtils.isEmpty(MddApplication.mForgotphoneCache)||MddApplication.mForgotSendTime<=0) {
			MddApplication.mForgotphoneCache="";
		}else{
			handler.post(mTimeRunnable);
			// The field must be restored as well as the text box, because the 4001 branch sends
			// this field, not the typed text.
			mobile=MddApplication.mForgotphoneCache;
			mainView.editPhone.setText(MddApplication.mForgotphoneCache);//显示电话号码
            mainView.editPhone.setSelection(mainView.editPhone.length());
		}
	}
	
	/**
	 * 初始化布局
	 */
	public void initView(LinearLayout layout){
		barView.initText("重置密码", "");
		barView.setOnLeftClickListener(new BarView.OnLeftClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mainView=new PhoneVerfyView(context);
		// The view's buttons report here, and onClick tells them apart by the ids 4000 (request
		// code) and 4001 (check code).
		mainView.setOnClickListener(this);
		mainView.setInputType(InputType.TYPE_CLASS_NUMBER);
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		params.setMargins(0, PhoneUtil.dip2px(50),0, PhoneUtil.dip2px(20));//设置距顶部距离和距线下距离
		layout.addView(mainView,params);
	}
	
	/**
	 *               密码重置   1
	 * @param params
	 */
	public void verfyCodeByWeb(Map<String, Object> params){
		HttpUtils http=new HttpUtils();
		http.requestResponseByMap(context,1,"http://api.example/index.php/v1.4.6/Reg/codecheck",params,new HttpUtils.ResponseByMapListener() {
			
			@Override
			public void onResponse(Map<String, Object> resp) {
				// onDestroy sets context to null, so a reply that arrives after the screen is gone
				// does nothing.
				if (context == null) {
					return;
				}
				// Concatenating with "" compares the code as text whether the server sends a
				// number or a string; a missing key becomes "null" and falls to the error toast.
				if ("1000".equals(""+resp.get("respCode"))) {
					Intent intent=new Intent(context,RQ2_ResetPswLastActivity.class);
					intent.putExtra("mobile", mobile);
					intent.putExtra("code", mainView.etCode.getText().toString());
					startActivity(intent);
					// Finishing removes this screen from the back stack, so going back from the
					// next step does not land here.
					finish();
				}else{
					CusTomToast.showToast(context, "验证码错误", 1500);
				}
			}
			
			@Override
			public void onError(String error) {
				
			}
		});
	}
	
	/**
	 *               密码重置   0
	 * @param mobile
	 */
	public void getCodeByWeb(final String mobile){
		Map<String, Object> params=new HashMap<String, Object>();
		params.put("appcode", AccConstant.APPCODE);
		// Stored before the request so that the 4001 check later sends the number the code was
		// requested for.
		this.mobile=mobile;
		params.put("mobile", mobile);
		
		HttpUtils http=new HttpUtils();
		http.requestResponseByMap(context,1,"http://api.example/index.php/v1.4.6/Validatecode/smscodeForget",params,new HttpUtils.ResponseByMapListener() {
			
			@Override
			public void onResponse(Map<String, Object> resp) {
				if ("1000".equals(""+resp.get("respCode"))) {
					// Saving the time and number application-wide lets onCreate resume the
					// countdown after the screen is recreated.
					MddApplication.mForgotSendTime = System.currentTimeMillis();
					MddApplication.mForgotphoneCache = mainView.editPhone.getText().toString();
					handler.post(mTimeRunnable);
				}else if ("1001".equals(""+resp.get("respCode"))) {
					CusTomToast.showToast(context, "手机号码未注册", 1000);
				}
			}
			
			@Override
			public void onError(String error) {
				
			}
			
		});
	}
	
	Runnable mTimeRunnable = new Runnable() {  
        @Override  
        public void run() {
            long sendTime = MddApplication.mForgotSendTime;
            // Stops rescheduling once the screen is closing, so the loop ends without a view to
            // update.
            if (isFinishing()) {
            	return;
            }
            // Example: sent 12,400 ms ago gives 12,400 / 1000 = 12, so the button reads 48; past
            // 60,000 ms the button is re-enabled and the send time is cleared.
            long difrent = System.currentTimeMillis() - sendTime;
            if (difrent > 60000) {
                mainView.btnCode.setText("获取验证码");
                mainView.btnCode.setEnabled(true);
                MddApplication.mForgotSendTime = 0;
                return;
            }
            mainView.btnCode.setEnabled(false);
            mainView.btnCode.setText("重新获取(" + (60 - difrent / 1000) + ")");
            handler.postDelayed(this, 1000);  
        }
    };  
	
	@Override
	protected void onDestroy() {
		context=null;
        handler.removeCallbacks(mTimeRunnable);
		super.onDestroy();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case 4000:
				// Only the length is checked; any 11 characters pass to the server.
				if(mainView.editPhone.getText().toString().length()==11){
					getCodeByWeb(mainView.editPhone.getText().toString());
				}else{
					Toast.makeText(context, "请填写正确手机号码", Toast.LENGTH_SHORT).show();
				}
				break;
			case 4001:
				if(mainView.etCode.getText().toString().length()>0){
					Map<String, Object> params=new HashMap<String, Object>();
					params.put("appcode", AccConstant.APPCODE);
					params.put("code", mainView.etCode.getText().toString());
					// Uses the stored number rather than the current text, so editing the phone
					// box after requesting a code does not change what is checked.
					params.put("mobile", mobile);
					verfyCodeByWeb(params);
				}else{
					CusTomToast.showToast(context, "请输入正确的验证码", 1500);
				}
				break;
		}
	}

}
