/*
 * Builds a phone verification form in code: a row with a phone field and a get-code button, a code
 * field beneath it, and a next button at the bottom. Clicks on the two buttons go to one listener
 * set through setOnClickListener, told apart by ids 4000 and 4001. The next button depends only on
 * the code field: a watcher enables it while that field is non-empty, and the phone field has no
 * watcher.
 */
package com.zennerel.library.account.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zennerel.library.R;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.ComTextView;

/**
 * @Description: 手机号码验证界面
 */
public class PhoneVerfyView extends LinearLayout {
    public EditText editPhone;
    public EditText etCode;
    public ComTextView txtSubmit;
    public ComTextView btnCode;


    public PhoneVerfyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PhoneVerfyView(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * Overrides the View method so the listener reaches the two buttons rather than the form
     * itself.
     */
    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        btnCode.setOnClickListener(onClickListener);
        txtSubmit.setOnClickListener(onClickListener);
    }


    /**
     * @param type
     * @Title: setInputType
     * @Description: 输入类型
     */
    public void setInputType(int type) {
        editPhone.setInputType(type);
        etCode.setInputType(type);
    }

    /**
     * @Title: init
     * @Description: 初始化
     */
    public void init(Context context, AttributeSet attrs) {
        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER_HORIZONTAL);
        // Fixed-width row 40dp tall; its 15dp bottom margin spaces it from the code field.
        final LinearLayout llPhone = new LinearLayout(context);
        LinearLayout.LayoutParams llPhoneParams = new LinearLayout.LayoutParams(
                PhoneUtil.dip2px1(300), PhoneUtil.dip2px(40));
        llPhoneParams.setMargins(0, 0, 0, PhoneUtil.dip2px(15));
        this.addView(llPhone, llPhoneParams);

        editPhone = new EditText(context);
        editPhone.setHint("请输入手机号码");
        editPhone.setBackgroundResource(R.drawable.bg_login_999);
        editPhone.setPadding(PhoneUtil.dip2px(12), 0, PhoneUtil.dip2px(12), 0);
        editPhone.setCompoundDrawablePadding(PhoneUtil.dip2px(5));
        editPhone.setGravity(Gravity.CENTER_VERTICAL);
        editPhone.setTextColor(Color.parseColor("#333333"));
        editPhone.setHintTextColor(Color.parseColor("#999999"));
        editPhone.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_phone_gray), null, null,
                null);
        editPhone.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(28));
        // Width 0 with weight 1 lets the phone field take what remains after the 75dp button and
        // its 10dp left margin.
        LinearLayout.LayoutParams editPhoneParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
        llPhone.addView(editPhone, editPhoneParams);

        btnCode = new ComTextView(context);
        btnCode.setGravity(Gravity.CENTER);
        btnCode.setTextColor(Color.WHITE);
        btnCode.setId(4000);
        btnCode.setText("获取验证码");
        btnCode.setBackgroundResource(R.drawable.bt_r3);
        btnCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
        LinearLayout.LayoutParams btnCodeParams = new LinearLayout.LayoutParams(
                PhoneUtil.dip2px(75), LayoutParams.MATCH_PARENT);
        btnCodeParams.setMargins(PhoneUtil.dip2px(10), 0, 0, 0);
        llPhone.addView(btnCode, btnCodeParams);

        etCode = new EditText(context);
        etCode.setHint("请输入验证码");
        etCode.setPadding(PhoneUtil.dip2px(12), 0, PhoneUtil.dip2px(12), 0);
        etCode.setCompoundDrawablePadding(PhoneUtil.dip2px(5));
        etCode.setBackgroundResource(R.drawable.bg_login_999);
        etCode.setGravity(Gravity.CENTER_VERTICAL);
        etCode.setPadding(PhoneUtil.dip2px(10), 0, 0, 0);
        etCode.setTextColor(Color.parseColor("#333333"));
        etCode.setBackgroundResource(R.drawable.bg_login_999);
        // Padding is set three times above; this last call takes effect, giving 12dp on both
        // sides.
        etCode.setPadding(PhoneUtil.dip2px(12),0, PhoneUtil.dip2px(12), 0);
        etCode.setCompoundDrawablePadding(PhoneUtil.dip2px(5));
        etCode.setCompoundDrawablesWithIntrinsicBounds(getResources()
                .getDrawable(R.drawable.icon_verfy_gray), null, null, null);
        etCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(28));
        etCode.setHintTextColor(Color.parseColor("#999999"));
        LinearLayout.LayoutParams etPswParams = new LinearLayout.LayoutParams(
                PhoneUtil.dip2px1(300), PhoneUtil.dip2px(40));
        // Same fixed width and 40dp height as the phone row, so the two line up.
        this.addView(etCode, etPswParams);


        // 下一步
        txtSubmit = new ComTextView(context);
        txtSubmit.setTextColor(Color.WHITE);
        txtSubmit.setText("下一步");
        txtSubmit.setGravity(Gravity.CENTER);
        txtSubmit.setId(4001);
        txtSubmit.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(28));
        txtSubmit.setBackgroundResource(R.drawable.bt_r40);
        LinearLayout.LayoutParams tvLoginParams = new LinearLayout.LayoutParams(
                PhoneUtil.dip2px1(300), PhoneUtil.dip2px(40));
        tvLoginParams.setMargins(0, PhoneUtil.dip2px(30), 0, 0);
        this.addView(txtSubmit, tvLoginParams);

        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty code enables the button, e.g. a single digit; clearing the field
                // disables it again.
                if (etCode.getText().toString().length() > 0) {
                    txtSubmit.setEnabled(true);
                } else {
                    txtSubmit.setEnabled(false);
                }
            }
        });
    }
}
