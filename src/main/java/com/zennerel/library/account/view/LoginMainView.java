/*
 * Builds a login form in code: a phone field, a password field, a login button and a row of two
 * text links, stacked vertically and centered. The form watches both fields and enables the login
 * button from the phone length alone, while verfyData applies a stricter check a caller can run.
 * Clicks on all three buttons go to one listener set through setOnClickListener, told apart by
 * their ids.
 */
package com.zennerel.library.account.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zennerel.library.R;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.ClearEditText;
import com.zennerel.library.view.ComTextView;

/**
 * @Description: 登录界面
 */
public class LoginMainView extends LinearLayout implements TextWatcher {
    private Context context;
    public ClearEditText etPhone;
    public EditText etPsw;
    public ComTextView tvLogin;
    public ComTextView txtForgetPsw;
    public ComTextView txtFastLogin;

    /**
     * Both constructors run init, so every child exists before any public method is called.
     */
    public LoginMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public LoginMainView(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    /**
     * Overrides the View method so the listener reaches the three buttons rather than the form,
     * which gets no click listener of its own.
     */
    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        tvLogin.setOnClickListener(onClickListener);
        txtForgetPsw.setOnClickListener(onClickListener);
        txtFastLogin.setOnClickListener(onClickListener);
    }

    /**
     * @Title: setInputType
     * @Description: 输入类型
     */
    public void setInputType() {
        // Must be called for the password to be masked, since init gives neither field an input
        // type.
        etPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        etPsw.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    /**
     * @Title: init
     */
    public void init(Context context, AttributeSet attrs) {
        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER_HORIZONTAL);
        etPhone = new ClearEditText(context);
        etPhone.setHint("请输入手机号码");
        // The form is the watcher of both fields, so typing in either re-runs afterTextChanged.
        etPhone.addTextChangedListener(this);
        etPhone.setGravity(Gravity.CENTER_VERTICAL);
        etPhone.setTextColor(Color.parseColor("#333333"));
        etPhone.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(28));
        etPhone.setHintTextColor(Color.parseColor("#999999"));
        etPhone.setBackgroundResource(R.drawable.bg_login_999);
        etPhone.setPadding(PhoneUtil.dip2px(12), 0, PhoneUtil.dip2px(12), 0);
        etPhone.setCompoundDrawablePadding(PhoneUtil.dip2px(5));
        etPhone.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_phone_gray), null, null,
                null);
        LinearLayout.LayoutParams etPhoneParams = new LinearLayout.LayoutParams(
                PhoneUtil.dip2px1(300), PhoneUtil.dip2px(40));
        etPhoneParams.setMargins(0, PhoneUtil.dip2px(50), 0, 0);
        this.addView(etPhone, etPhoneParams);

        etPsw = new EditText(context);
        etPsw.setHint("请输入6位以上密码");
        etPsw.addTextChangedListener(this);
        etPsw.setGravity(Gravity.CENTER_VERTICAL);
        etPsw.setPadding(PhoneUtil.dip2px(10), 0, 0, 0);
        etPsw.setTextColor(Color.parseColor("#333333"));
        etPsw.setBackgroundResource(R.drawable.bg_login_999);
        // This later padding call replaces the one above, leaving 12dp on both sides.
        etPsw.setPadding(PhoneUtil.dip2px(12), 0, PhoneUtil.dip2px(12), 0);
        etPsw.setCompoundDrawablePadding(PhoneUtil.dip2px(5));
        etPsw.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_psw_gray), null, null,
                null);
        etPsw.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(28));
        etPsw.setHintTextColor(Color.parseColor("#999999"));
        LinearLayout.LayoutParams etPswParams = new LinearLayout.LayoutParams(
                PhoneUtil.dip2px1(300), PhoneUtil.dip2px(40));
        etPswParams.setMargins(0, PhoneUtil.dip2px(15), 0, 0);
        this.addView(etPsw, etPswParams);
        //登录
        tvLogin = new ComTextView(context);
        // Stays disabled until afterTextChanged sees more than five phone characters.
        tvLogin.setEnabled(false);
        tvLogin.setTextColor(Color.WHITE);
        tvLogin.setText("登录");
        tvLogin.setGravity(Gravity.CENTER);
        // Ids let the shared listener tell the buttons apart: 4001 login, 4002 forgot password,
        // 4003 fast login.
        tvLogin.setId(4001);
        tvLogin.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(28));
        tvLogin.setBackgroundResource(R.drawable.bt_r40);
        LinearLayout.LayoutParams tvLoginParams = new LinearLayout.LayoutParams(
                PhoneUtil.dip2px1(300), PhoneUtil.dip2px(40));
        tvLoginParams.setMargins(0, PhoneUtil.dip2px(30), 0, 0);
        this.addView(tvLogin, tvLoginParams);

        //下部分
        LinearLayout bottom = new LinearLayout(context);
        bottom.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(40));
        bottomParams.setMargins(0, PhoneUtil.dip2px(10), 0, 0);
        this.addView(bottom, bottomParams);
        // 忘记密码
        txtForgetPsw = new ComTextView(context);
        txtForgetPsw.setText("忘记密码");
        txtForgetPsw.setId(4002);
        // Right-aligned so the text hugs the divider; the fast-login link mirrors this with left
        // alignment.
        txtForgetPsw.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        txtForgetPsw.setTextColor(Color.parseColor("#999999"));
        txtForgetPsw.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
        LinearLayout.LayoutParams txtForgetPswParams = new LinearLayout.LayoutParams(
                PhoneUtil.dip2px(80), LayoutParams.MATCH_PARENT);
        bottom.addView(txtForgetPsw, txtForgetPswParams);
        // |
        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#999999"));
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                1, PhoneUtil.dip2px(12));
        lineParams.setMargins(PhoneUtil.dip2px(20), 0,
                PhoneUtil.dip2px(20), 0);
        bottom.addView(line, lineParams);
        // 快速登录
        txtFastLogin = new ComTextView(context);
        txtFastLogin.setText("快速登录");
        txtFastLogin.setId(4003);
        txtFastLogin.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        txtFastLogin.setTextColor(Color.parseColor("#999999"));
        txtFastLogin.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
        LinearLayout.LayoutParams txtFastLoginParams = new LinearLayout.LayoutParams(
                PhoneUtil.dip2px(80), LayoutParams.MATCH_PARENT);
        bottom.addView(txtFastLogin, txtFastLoginParams);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only the phone length decides: 13800 (five characters) keeps login disabled and a sixth
        // character enables it, whatever the password holds.
        if (etPhone.getText().toString().length() > 5) {
            tvLogin.setEnabled(true);
        } else {
            tvLogin.setEnabled(false);
        }
    }

    /**
     * Stricter than the button state: needs exactly 11 phone characters and a password of at least
     * 6, e.g. an 11-digit number with abc12 returns false.
     */
    public boolean verfyData() {
        return etPhone.getText().toString().length() == 11
                && etPsw.getText().toString().length() > 5;
    }
}
