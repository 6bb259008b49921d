/*
 * Builds a vertical amount-entry form in code: a prompt, a single-line decimal field and a confirm
 * button. A TextWatcher rewrites typed text into a non-negative amount with at most two decimals,
 * where a leading zero may only be followed by a decimal point. The button is enabled only while
 * the field holds text. Button clicks go through this view's own nested listener interface.
 */
package com.zennerel.library.wallet.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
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
 * 充值主页面
 */
public class RechargeMainView extends LinearLayout implements View.OnClickListener{
    private EditText etValue;
    private ComTextView txtSend;
    public OnClickListener onClickListener;

    public RechargeMainView(Context context, AttributeSet attrs) {
        super(context,attrs);
        init(context,attrs);
    }

    public RechargeMainView(Context context) {
        super(context);
        init(context,null);
    }

    public EditText getEtValue() {
        return etValue;
    }

    /**
     * This only reassigns the field. The EditText added by init stays in the layout, and the
     * watcher attached to it reads this field each time it runs.
     */
    public void setEtValue(EditText etValue) {
        this.etValue = etValue;
    }

    public ComTextView getTxtSend() {
        return txtSend;
    }

    public void setTxtSend(ComTextView txtSend) {
        this.txtSend = txtSend;
    }

    public void init(Context context, AttributeSet attrs) {
        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(VERTICAL);
        ComTextView txtTag = new ComTextView(context);
        txtTag.setText("请输入您要充值的金额:");
        txtTag.setTextColor(Color.parseColor("#333333"));
        txtTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
        LinearLayout.LayoutParams txtTagParams = new LinearLayout.LayoutParams(PhoneUtil.dip2px1(300), LayoutParams.WRAP_CONTENT);
        txtTagParams.setMargins(0, PhoneUtil.dip2px(18), 0, PhoneUtil.dip2px(13));
        addView(txtTag,txtTagParams);

        etValue = new EditText(context);
        etValue.setSingleLine();
        etValue.setHint("0.00");
        // DigitsKeyListener(false, true) accepts digits and a decimal point but no sign.
        etValue.setKeyListener(new DigitsKeyListener(false, true));
        etValue.setBackgroundResource(R.drawable.bg_stroke_e1_6);
        etValue.setPadding(PhoneUtil.dip2px(10),0,PhoneUtil.dip2px(6),0);
        etValue.setHintTextColor(Color.parseColor("#999999"));
        etValue.setTextColor(Color.parseColor("#333333"));
        etValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(26));
        LinearLayout.LayoutParams etValueParams = new LinearLayout.LayoutParams(PhoneUtil.dip2px1(300), PhoneUtil.dip2px(40));
        addView(etValue,etValueParams);

        txtSend = new ComTextView(context);
        txtSend.setText("确  定");
        // The button starts disabled; afterTextChanged enables it once the field has text.
        txtSend.setEnabled(false);
        txtSend.setGravity(Gravity.CENTER);
        txtSend.setBackgroundResource(R.drawable.bt_r40);
        txtSend.setTextColor(Color.WHITE);
        txtSend.setOnClickListener(this);
        txtSend.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(26));
        LinearLayout.LayoutParams txtSendParams = new LinearLayout.LayoutParams(PhoneUtil.dip2px1(300), PhoneUtil.dip2px(40));
        txtSendParams.setMargins(0, PhoneUtil.dip2px(30), 0, 0);
        addView(txtSend,txtSendParams);
        etValue.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Anything beyond two decimals is cut off. "1.234" has its dot at index 1, and 5 -
                // 1 - 1 = 3 > 2, so the text becomes "1.23". setText re-runs this watcher with the
                // shorter text, which then passes.
                if (s.toString().contains(".")) {
//限制输入精度，小数点保留两位
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        etValue.setText(s);
                        etValue.setSelection(s.length());

                    }
                }
                // A lone "." becomes "0." with the cursor at index 2, after the dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    etValue.setText(s);
                    etValue.setSelection(2);
                }
                // Text starting with 0 whose second character is not a dot collapses back to "0".
                // "05" becomes "0", while "0.5" is kept.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {

                    if (!s.toString().substring(1, 2).equals(".")) {
                        etValue.setText(s.subSequence(0, 1));
                        etValue.setSelection(1);
                        // Returning here ends only this callback; afterTextChanged still runs.
                        return;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = etValue.getText().toString();
                // The field is read again here rather than using s, so the button reflects any
                // rewrite made above. Emptying the field disables it.
                txtSend.setEnabled(str.length() > 0);
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored until a listener is set. The view passed on is the confirm button.
        if(onClickListener!=null){
            onClickListener.onClick(view);
        }
    }

    /**
     * The parameter is the nested interface, so this overloads View's setOnClickListener rather
     * than replacing it. It receives only confirm-button clicks, not clicks on the whole view.
     */
    public void setOnClickListener(OnClickListener onClickListener){
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener{
        public void onClick(View view);
    }
}
