/*
 * Completes a password reset using the mobile number and verified code passed in the Intent. The
 * new password is entered twice, and once both entries match, its MD5 hash is sent with the
 * mobile, code and a timestamp in seconds to the reset endpoint. On success the returned uid and
 * mobile are written to the AccConstant statics and to the "accInfo" preferences. The screen then
 * finishes with RESULT_OK.
 */
package com.zennerel.rq.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zennerel.library.account.view.RegisterMainView;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.CusTomToast;
import com.zennerel.utils.MD5Utils;
import com.zennerel.library.view.BarView;

import java.util.HashMap;
import java.util.Map;

/**
 * 重置密码界面
 */
public class RQ2_ResetPswLastActivity extends BaseRQActivity implements View.OnClickListener{
	private RegisterMainView mainView;//主页面
	private SharedPreferences sp;//轻量级存储
	private String code,mobile;
	private Intent intent;//传递数据
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Kept as a field because the same Intent is handed back as the result data on success.
		intent=getIntent();//获取手机号和验证码
		mobile=intent.getStringExtra("mobile");
		code=intent.getStringExtra("code");
		// Runs after the extras are read; initParams later relies on mobile and code being set.
		initView(layout);
	}
	
	/**
	 * 初始化view
	 */
	public void initView(LinearLayout layout){
		barView.initText("重置密码", "");
		barView.setOnLeftClickListener(new BarView.OnLeftClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mainView=new RegisterMainView(context);
		mainView.setOnClickListener(this);
        mainView.etPsw.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        mainView.etAginPsw.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);

		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		params.setMargins(0, PhoneUtil.dip2px(50),0, PhoneUtil.dip2px(20));//设置距顶部距离和距线下距离
		layout.addView(mainView,params);//添加到布局
	}
	
	public Map<String, Object> initParams(){
		Map<String, Object> parmas=new HashMap<String, Object>();
		parmas.put("appcode", AccConstant.APPCODE);
		parmas.put("mobile", mobile);
		// The password is taken from the second field, which onClick has already checked equals
		// the first.
		parmas.put("psw", MD5Utils.getMD5Code(mainView.etAginPsw.getText().toString()));
		parmas.put("code", code);
		// Milliseconds become whole seconds, e.g. 5,250 ms becomes 5.
		parmas.put("requesttime", System.currentTimeMillis()/1000);
		return parmas;
	}
	
	public void resetPsw(Map<String, Object> params){
		HttpUtils http=new HttpUtils();
		http.requestResponseByMap(context,1,"http://api.example/index.php/v1.4.6/pmanage/resetpsw",params,new HttpUtils.ResponseByMapListener() {
			
			@Override
			public void onResponse(Map<String, Object> resp) {
				if (context == null) {
					return;
				}
				if ("1000".equals(""+resp.get("respCode"))) {
					Toast.makeText(context, "密码修改成功", Toast.LENGTH_SHORT).show();
					// parseInt throws NumberFormatException if "uid" is missing or not numeric.
					AccConstant.USERID=Integer.parseInt(""+resp.get("uid"));
					AccConstant.PHONE=""+resp.get("mobile");
					SharedPreferences share=getSharedPreferences();
					SharedPreferences.Editor edit=share.edit();
					edit.putInt("userId", AccConstant.USERID);
					edit.putString("phone", AccConstant.PHONE);
					// commit writes synchronously, so the stored values are on disk before the
					// screen finishes.
					edit.commit();
					setResult(RESULT_OK, intent);
					finish();
				}else{
					// Every code other than 1000 and 2002 is reported as an unregistered number.
					if ("2002".equals(""+resp.get("respCode"))) {
						Toast.makeText(context, "验证码错误", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(context, "该手机号码未注册", Toast.LENGTH_SHORT).show();
					}
				}
			}
			
			@Override
			public void onError(String error) {
				
			}
		});
	}
	
	/**
	 * Created on first use and cached in sp so later calls reuse the same preferences object.
	 */
	private SharedPreferences getSharedPreferences(){
		if (sp==null) {
			sp=getSharedPreferences("accInfo",MODE_PRIVATE);
		}
		return sp;
	}
	
	@Override
	protected void onDestroy() {
		context=null;
		super.onDestroy();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case 4001:
				// On a mismatch only the second field is cleared, so the user retypes just the
				// confirmation.
				if (!mainView.etAginPsw.getText().toString().equals(mainView.etPsw.getText().toString())) {
					CusTomToast.showToast(this, "别调皮，两次输入的密码不一样", 2);
					mainView.etAginPsw.setText("");
				}else {		
					resetPsw(initParams());
				}
				break;
		}
	}
	
}
