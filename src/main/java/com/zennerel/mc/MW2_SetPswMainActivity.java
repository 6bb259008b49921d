/*
 * Runs a two-step flow inside one activity. The first content view checks the phone by SMS code,
 * and only when the server accepts that code is it replaced by a six-cell password grid. The
 * password is typed twice. Matching entries are sent as an MD5 digest together with the verified
 * mobile and code, and on success the activity returns RESULT_OK and closes. The mobile, code and
 * firstPsw fields carry state from one step to the next.
 */
package com.zennerel.mc;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zennerel.library.gridpasswordview.GridPasswordView;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.CusTomToast;
import com.zennerel.library.wallet.view.VerfyPhoneMainView;
import com.zennerel.utils.MD5Utils;
import com.zennerel.view.ComTextView;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置/重置支付密码：先验证手机，再输入两次六位密码
 */
public class MW2_SetPswMainActivity extends M1_BaseActivity implements VerfyPhoneMainView.OnClicklistener,
		GridPasswordView.OnPasswordChangedListener {

	private VerfyPhoneMainView verfyView;
	private LinearLayout pswLayout;
	private ComTextView txtPswTag;
	private GridPasswordView pswView;
	private String mobile, code;
	/**
	 * null means the first entry is awaited. It is set after the first full entry and reset to
	 * null on a mismatch or when the server refuses.
	 */
	private String firstPsw;// 第一次输入的密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String type = getIntent().getStringExtra("type");
		// The title comes from the "type" extra, with the set-password wording as default.
		barView.initText(type == null ? "设置支付密码" : type, "");
		initVerfyView();
	}

	/**
	 * 第一步：验证手机
	 */
	public void initVerfyView() {
		verfyView = new VerfyPhoneMainView(context);
		verfyView.setOnClicklistener(this);
		verfyView.setBackgroundColor(Color.parseColor("#F3F3F6"));
		// Each step calls setContentView, so the step's view replaces the whole screen.
		setContentView(verfyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * 第二步：输入支付密码
	 */
	public void initPswView() {
		pswLayout = new LinearLayout(context);
		pswLayout.setOrientation(LinearLayout.VERTICAL);
		pswLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		pswLayout.setBackgroundColor(Color.parseColor("#F3F3F6"));
		// Replaces the verify view, so from here on only the password step is on screen.
		setContentView(pswLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		txtPswTag = new ComTextView(context);
		txtPswTag.setText("请输入6位数字支付密码");
		txtPswTag.setTextColor(Color.parseColor("#333333"));
		txtPswTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		LinearLayout.LayoutParams txtPswTagParams = new LinearLayout.LayoutParams(PhoneUtil.dip2px(256), LinearLayout.LayoutParams.WRAP_CONTENT);
		txtPswTagParams.setMargins(0, PhoneUtil.dip2px(30), 0, PhoneUtil.dip2px(13));
		pswLayout.addView(txtPswTag, txtPswTagParams);

		pswView = new GridPasswordView(context);
		// onInputFinish receives the entry once all six cells are filled.
		pswView.setOnPasswordChangedListener(this);
		pswLayout.addView(pswView, new LinearLayout.LayoutParams(PhoneUtil.dip2px(256), PhoneUtil.dip2px(40)));
	}

	@Override
	public void onSend(View view) {
		// 点"确定"时 getCode() 已是输入的验证码
		mobile = verfyView.getMobile();
		// Mobile and code are kept in fields because setPswByWeb sends them again with the
		// password.
		code = verfyView.getCode();
		// An empty code only shows a toast, and no request is made.
		if (code == null || code.length() == 0) {
			CusTomToast.showToast(context, "请输入验证码", 1000);
			return;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("appcode", AccConstant.APPCODE);
		params.put("mobile", mobile);
		params.put("code", code);
		HttpUtils http = new HttpUtils();
		http.requestResponseByMap(context, 1, "http://api.wallet.example/index.php/v1.4.6/Reg/codecheck", params,
				new HttpUtils.ResponseByMapListener() {
					@Override
					public void onResponse(Map<String, Object> resp) {
						// Prefixing "" turns a numeric 1000 or a string "1000" into the same text.
						// A missing respCode becomes "null" and counts as failure.
						if ("1000".equals("" + resp.get("respCode"))) {
							// The password step opens only after the server accepts the code.
							initPswView();
						} else {
							CusTomToast.showToast(context, "验证码错误", 1500);
						}
					}

					@Override
					public void onError(String error) {
						CusTomToast.showToast(context, "网络错误!请检查网络", 1000);
					}
				});
	}

	/**
	 * Single keystrokes need no handling here; only the finished six-digit entry matters.
	 */
	@Override
	public void onTextChanged(String psw) {
	}

	@Override
	public void onInputFinish(String psw) {
		// Trace: typing "135790" stores it and clears the grid. Typing "135790" again matches and
		// calls setPswByWeb. Typing "135791" instead drops the first entry and starts over.
		if (firstPsw == null) {
			firstPsw = psw;
			txtPswTag.setText("请再次输入支付密码");
			pswView.clearPassword();
		} else if (firstPsw.equals(psw)) {
			setPswByWeb(psw);
		} else {
			firstPsw = null;
			txtPswTag.setText("请输入6位数字支付密码");
			pswView.clearPassword();
			CusTomToast.showToast(context, "两次输入的密码不一致，请重新输入", 1000);
		}
	}

	public void setPswByWeb(String psw) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", AccConstant.getUserId(context));
		params.put("appcode", AccConstant.APPCODE);
		// Only the MD5 digest of the digits is put in the request.
		params.put("pay_psw", MD5Utils.getMD5Code(psw));
		params.put("mobile", mobile);
		params.put("code", code);
		HttpUtils http = new HttpUtils();
		http.requestResponseByMap(context, 1, "https://api.shop.example/index.php/v1.4.6/Wallet/setpsw", params,
				new HttpUtils.ResponseByMapListener() {
					@Override
					public void onResponse(Map<String, Object> resp) {
						if ("1000".equals("" + resp.get("respCode"))) {
							CusTomToast.showToast(context, "支付密码设置成功", 1000);
							// RESULT_OK tells the calling screen that the password was set.
							setResult(RESULT_OK);
							finish();
						} else {
							// When the server refuses, both entries are dropped and the prompt
							// returns to the first entry.
							firstPsw = null;
							txtPswTag.setText("请输入6位数字支付密码");
							pswView.clearPassword();
							CusTomToast.showToast(context, resp.get("respContent") != null ? "" + resp.get("respContent") : "设置失败", 1000);
						}
					}

					@Override
					public void onError(String error) {
						CusTomToast.showToast(context, "网络错误!请检查网络", 1000);
					}
				});
	}
}
