/*
 * Second registration step: it takes the mobile number and verification code passed in the
 * launching Intent, has the user enter a password twice and posts a registration request. A click
 * on the view with id 4001 checks that both passwords match and that mainView.verfyData() passes.
 * initParams then builds the request map and register sends it. On success, the returned user id
 * and phone are stored in static AccConstant fields and in the "accInfo" preferences, an alias is
 * set from the phone, and a finish broadcast is sent.
 */
package com.zennerel.rq.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.zennerel.library.account.view.RegisterMainView;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.BroadCastInten;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.ComTextView;
import com.zennerel.library.view.CusTomToast;
import com.zennerel.statement.RQStateActivity;
import com.zennerel.utils.MD5Utils;
import com.zennerel.library.view.BarView;

import java.util.HashMap;
import java.util.Map;

public class RQ2_RegisterPswActivity extends JPushLoginActivity implements View.OnClickListener{
    private RegisterMainView mainView;//主页面
	private SharedPreferences sp;//轻量级存储
	private String mobile,code;
	private Intent intent;//接收数据
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    // Window features must be requested before content is added, so this runs ahead of
	    // super.onCreate.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		initView(layout);
		
		// mobile and code are only read later, when a click builds the request parameters, so
		// reading them after initView is fine.
		intent=getIntent();//获取手机号和验证码
		mobile=intent.getStringExtra("mobile");
		code=intent.getStringExtra("code");

        TelephonyManager TelephonyMgr = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
        // The device id is kept in the static AccConstant.IDENTITY.
        AccConstant.IDENTITY=TelephonyMgr.getDeviceId();
	}
	
	public void initView(LinearLayout layout){
		barView.initText("注册", "");
		mainView=new RegisterMainView(context);//主页面
		mainView.setOnClickListener(this);//注册监听
        // Combining the text class with the password variation masks the typed characters; the
        // same is applied to the confirmation field.
        mainView.etPsw.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        mainView.etAginPsw.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);

		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		params.setMargins(0, PhoneUtil.dip2px(50),0, PhoneUtil.dip2px(20));//设置距顶部距离和距线下距离
		layout.addView(mainView,params);//添加到布局
		
		ComTextView txtPrompt=new ComTextView(context);//文字提示
		txtPrompt.setGravity(Gravity.CENTER);
		txtPrompt.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(20));
		LinearLayout.LayoutParams txtPromptParams=new LinearLayout.LayoutParams(PhoneUtil.dip2px1(300),LinearLayout.LayoutParams.MATCH_PARENT);
		txtPrompt.setText("完成注册，即表示您同意");
		// SpannableString对象
		String state = "《悦享免责声明》";
		SpannableString span = new SpannableString(state);
		
		txtPrompt.setTextColor(Color.parseColor("#999999"));
		layout.addView(txtPrompt,txtPromptParams);
		
		// The clickable span covers the whole bracketed title, so a tap anywhere on it opens
		// RQStateActivity.
		span.setSpan(new ClickableSpan() {
	        @Override
	        public void onClick(View v) {	
	        	 
	        	Intent intent = new Intent(context,RQStateActivity.class);
	        	 startActivity(intent);
	        }

	    }, 0, state.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

	    span.setSpan(new UnderlineSpan(),0 , state.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	    span.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, state.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	    // Only the appended title carries the underline and darker colour; the prefix keeps the
	    // plain grey set above.
	    txtPrompt.append(span);
	    // Without LinkMovementMethod the ClickableSpan would not receive taps.
	    txtPrompt.setMovementMethod(LinkMovementMethod.getInstance());
		
		barView.setOnLeftClickListener(new BarView.OnLeftClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();	
			}
		});
		
		
	}

	/**
	 * Returns null and shows a toast when the password has fewer than six characters; for example
	 * "abc12" has length 5, fails the length > 5 test and gives null.
	 */
	public Map<String, Object> initParams(){
		Map<String, Object> map=null;
		if(mainView.etPsw.getText().toString().length()>5){
			map=new HashMap<String, Object>();
			map.put("appcode", AccConstant.APPCODE);
			map.put("mobile", mobile);
			// The password is sent as its MD5 code, not as plain text.
			map.put("psw", MD5Utils.getMD5Code(mainView.etPsw.getText().toString()));
			map.put("code",code);

			// Falls back to AccConstant.cityName when getCity returns null or an empty string.
			if (null==AccConstant.getCity(context)||AccConstant.getCity(context).equals("")) {
				map.put("city", AccConstant.cityName);
			}else {
				map.put("city", AccConstant.getCity(context));
			}
			
			map.put("province", AccConstant.provice);
			// Unix time in whole seconds.
			map.put("requesttime", System.currentTimeMillis()/1000);
		}else{
			CusTomToast.showToast(context, "密码格式不正确",1500);
		}
		return map;
	}
	
	public void register(Map<String, Object> params){
		HttpUtils http=new HttpUtils();
		http.requestResponseByMap(context,1,"https://api.example/index.php/v1.4.6/reg/regfrom",params,new HttpUtils.ResponseByMapListener() {
			
			@Override
			public void onResponse(Map<String, Object> resp) {
				// Concatenating with "" turns the code into text, so a numeric or string 1000 both
				// match. A missing code becomes "null" and shows the verification-code error.
				if ("1000".equals(""+resp.get("respCode"))) {
					CusTomToast.showToast(context, "恭喜!您成功注册悦享",1500);
					AccConstant.USERID=Integer.parseInt(""+resp.get("uid"));
					AccConstant.PHONE=""+resp.get("mobile");
					// Clearing name and image and writing null for those keys removes any values
					// left from an earlier account.
					AccConstant.USERNAME=null;
					AccConstant.USERNAMEIAMGEURL=null;
			    	SharedPreferences share=getSharedPreferences();
			    	SharedPreferences.Editor edit=share.edit();
			    	edit.putString("imageUrl", AccConstant.USERNAMEIAMGEURL);
			    	edit.putString("userName", AccConstant.USERNAME);
			    	edit.putInt("userId", AccConstant.USERID);
			    	edit.putString("phone", AccConstant.PHONE);
			    	// commit writes synchronously, so the saved values are in place before the
			    	// alias and finish broadcast run.
			    	edit.commit();
			    	setAlias(AccConstant.PHONE);
					BroadCastInten.finishActivity(context, "");
				}else{
					if ("2001".equals(""+resp.get("respCode"))) {
						Toast.makeText(context, "该手机已被注册", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(context, "验证码错误", Toast.LENGTH_SHORT).show();
					}
				}
			}
			
			@Override
			public void onError(String error) {
				
			}
		});
	}
	
	/**
	 * Opens the "accInfo" file on first use and caches it in sp for later calls.
	 */
	private SharedPreferences getSharedPreferences(){
		if (sp==null) {
			sp=getSharedPreferences("accInfo",MODE_PRIVATE);
		}
		return sp;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()){
			// Only id 4001 is handled; clicks from any other view fall through and do nothing.
			case 4001:
				if (!mainView.etAginPsw.getText().toString().equals(mainView.etPsw.getText().toString())) {
					Toast.makeText(context, "两次密码不一致，请重新输入。", Toast.LENGTH_SHORT).show();
					// Only the confirmation field is cleared, so the first password stays for a
					// retry.
					mainView.etAginPsw.setText("");
				}else {		
					if (mainView.verfyData()) {
						Map<String, Object> params=initParams();
						// A null map means the length check failed and a toast has already been
						// shown.
						if (params!=null) {
							register(params);
						}
					}
				}
				break;
		}
	}

}
