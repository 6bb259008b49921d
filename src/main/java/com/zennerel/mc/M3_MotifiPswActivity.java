/*
 * Builds a password-change screen in code: a vertical container gets three masked input rows and
 * then a confirm button, all appended to the same layout in that order. Tapping the button
 * disables it and validates the fields into a request map. Only when validation passes does it
 * post the hashed old and new passwords. The button is re-enabled on validation failure, on any
 * response and on error. On a successful response the hashed new password is saved under "pwd" in
 * the "accInfo" preferences and the screen closes.
 */
package com.zennerel.mc;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zennerel.android.jlfnb.R;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.CusTomToast;
import com.zennerel.utils.MD5Utils;
import com.zennerel.view.ComTextView;

import java.util.HashMap;
import java.util.Map;

public class M3_MotifiPswActivity extends M1_BaseActivity{

	private LinearLayout layout;
	private EditText cPswView;//当前密码
	private EditText nPswView;//新密码
	private EditText tPswView;//重复密码
	private ComTextView TvSend;//确定
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		barView.initText("修改密码", "");
		// The order matters: initViewGroup creates the layout that initView and initBtSend append
		// to, so calling either of them first would fail on a null layout.
		initViewGroup();
		initView();
		initBtSend();
	}

	/*** 初始化 UI视图 ***/
	public void initViewGroup(){
		layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.parseColor("#F0F0F4"));
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
											ViewGroup.LayoutParams.MATCH_PARENT,
											ViewGroup.LayoutParams.MATCH_PARENT);
		setContentView(layout, params);
	}
	
	/*** 初始化密码输入 ***/
	public void initView(){
		// The null checks mean a repeated call to initView adds no duplicate rows.
		if(cPswView==null){
			cPswView = initItemView("当 前 密  码：", "请输入当前密码", 1);
		}
		if(nPswView==null){
			nPswView = initItemView("新    密    码：", "请输入当新密码", 1);
		}
		if(tPswView==null){
			tPswView = initItemView("确认新密码：", "请输入重复密码", 1);
		}
	}
		
	/***
	 * @param tag 1:密码  0：手机号码输入
	 */
	public EditText initItemView(String title,String hint,int tag){
		// Each row is a white strip 48dp high with 12dp side padding, holding the title at child
		// index 0 and the input at index 1.
		LinearLayout ll = new LinearLayout(context);
		ll.setGravity(Gravity.CENTER_VERTICAL);
		ll.setBackgroundColor(Color.WHITE);
		ll.setPadding(PhoneUtil.dip2px(12), 0, PhoneUtil.dip2px(12), 0);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
												LinearLayout.LayoutParams.MATCH_PARENT, 
												PhoneUtil.dip2px(48));
		layout.addView(ll, params);
		
		// 标题
		ComTextView tvTag = new ComTextView(context);
		tvTag.setText(title);
		tvTag.setTextColor(Color.parseColor("#333333"));
		tvTag.setTextSize(TypedValue.COMPLEX_UNIT_PX,PhoneUtil.px2sp(24));
		LinearLayout.LayoutParams tvTagParams = new LinearLayout.LayoutParams(
													LinearLayout.LayoutParams.WRAP_CONTENT, 
													LinearLayout.LayoutParams.WRAP_CONTENT);
		ll.addView(tvTag,0, tvTagParams);

		// 输入框
		EditText et = new EditText(context);
		// Typing is capped at 20 characters, the same upper bound that initParmas checks after
		// trimming.
		et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
		et.setBackgroundColor(Color.TRANSPARENT);
		et.setTextColor(Color.parseColor("#333333"));
		et.setHint(hint);
		et.setHintTextColor(Color.parseColor("#999999"));
		et.setTextSize(TypedValue.COMPLEX_UNIT_PX,PhoneUtil.px2sp(24));
		LinearLayout.LayoutParams etParams = new LinearLayout.LayoutParams(
												LinearLayout.LayoutParams.MATCH_PARENT, 
												LinearLayout.LayoutParams.WRAP_CONTENT);
		ll.addView(et,1,etParams);
		// Only tag 1 masks the text; any other value leaves the input readable.
		if(tag==1){
			et.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		return et;
	}
	
	/*** 确认按钮 ***/
	public void initBtSend(){
		TvSend = new ComTextView(context);
		TvSend.setText("确定");
		TvSend.setTextColor(Color.WHITE);
		TvSend.setGravity(Gravity.CENTER);
		TvSend.setBackgroundResource(R.drawable.bt_r30);
		TvSend.setTextSize(TypedValue.COMPLEX_UNIT_PX,PhoneUtil.px2sp(28));
		LinearLayout.LayoutParams TvSendParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(40));
		TvSendParams.setMargins(PhoneUtil.dip2px(30), PhoneUtil.dip2px(20), PhoneUtil.dip2px(30), PhoneUtil.dip2px(20));
		layout.addView(TvSend,TvSendParams);
		
		TvSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabling first blocks a second tap while the request is pending; every path
				// below or in the callbacks turns the button back on.
				TvSend.setEnabled(false);
				Map<String, Object> parmas = initParmas();
				if(parmas!=null){
					toChangePsw(parmas);
				}else{
					TvSend.setEnabled(true);
				}
			}
		});
	}
	
	/*** 设置请求必需参数 ***/
	private Map<String, Object> initParmas() {
		// Stays null unless every check passes, which tells the click handler to re-enable the
		// button. The checks run in order and only the first failure shows a toast: a 5-character
		// current password is reported even if the new passwords also differ.
		Map<String, Object> params=null;
		// 判断密码的合法性
		if(cPswView.getText().toString().trim().length()<6||cPswView.getText().toString().trim().length()>20){
			CusTomToast.showToast(context, "请输入正确的密码", 1000);
		}else if (nPswView.getText().toString().trim().length()<6||nPswView.getText().toString().trim().length()>20) {// 密码长度位数
			CusTomToast.showToast(context, "请输入6~20新的密码", 1000);
		} else if (!nPswView.getText().toString().trim().equals(tPswView.getText().toString().trim())) {// 重复确认密码
			CusTomToast.showToast(context, "输入密码不一致", 1000);
		} else {// 参数列表
			params = new HashMap<String, Object>();
			params.put("appcode", AccConstant.APPCODE);
			params.put("uid", AccConstant.getUserId(context));
			// Both passwords go through MD5Utils, so the map never holds the typed text itself.
			params.put("originpsw", MD5Utils.getMD5Code(cPswView.getText().toString().trim()));
			params.put("newpsw", MD5Utils.getMD5Code(nPswView.getText().toString().trim()));
		}
		return params;
	}
	
	/*** 修改密码 ***/
	public void toChangePsw(Map<String,Object> parmas){
		HttpUtils http = new HttpUtils();
		http.requestResponseByMap(context, 
								1, 
								"http://android.app.example/index.php/v1.4.6/Pmanage/changepsw", 
								parmas, 
								new HttpUtils.ResponseByMapListener() {
									@Override
									public void onResponse(Map<String, Object> resp) {
										TvSend.setEnabled(true);
										// Prefixing "" lets a numeric or string 1000 both match,
										// and a missing respCode becomes "null" and is treated as
										// failure. Any other code only re-enables the button, with
										// no message.
										if ("1000".equals("" + resp.get("respCode"))) {// 更改成功
											CusTomToast.showToast(M3_MotifiPswActivity.this.context, "密码修改成功", 1000);
											SharedPreferences share = getSharedPreferences("accInfo", 0);
											SharedPreferences.Editor edit = share.edit();
											// The new-password field is read again at response
											// time and hashed the same way as the request value,
											// so the saved hash matches what was sent unless the
											// field changed meanwhile.
											edit.putString("pwd",
													MD5Utils.getMD5Code(nPswView.getText().toString().trim()));// 记录密码
											edit.commit();
											finish();
										}
									}

									@Override
									public void onError(String error) {
										TvSend.setEnabled(true);
									}
								});
	}

}
