/*
 * Builds a redemption-code entry form in code: a prompt label, a row holding a single-line input
 * and a scan button, and a confirm button below them. Taps on the scan and confirm buttons are
 * told apart by view id in onClick and passed to the registered OnClicklistener. A TextWatcher on
 * the input keeps at most two digits after a decimal point, turns a lone "." into "0.", and
 * enables the confirm button only while the input is non-empty.
 */
package com.zennerel.library.wallet.view;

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
 * 兑换
 */
public class ExChangeMainView extends LinearLayout implements View.OnClickListener{
    /**
     * Public, so the host can read the entered code straight from this field when onSend fires.
     */
    public EditText etValue;
    private ComTextView txtScanCode;
    private ComTextView txtSend;
    /**
     * While this is null, onClick does nothing, so taps are dropped until setOnClicklistener is
     * called.
     */
    public OnClicklistener onClicklistener;

    public ExChangeMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ExChangeMainView(Context context) {
        super(context);
        init(context, null);
    }


    /**
     * Both constructors call this, and the addView order sets the vertical stack: label, then the
     * input row, then the confirm button.
     */
    public void init(Context context, AttributeSet attrs) {
        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(VERTICAL);
        ComTextView txtTag = new ComTextView(context);
        txtTag.setText("请输入兑换码或扫描二维码:");
        txtTag.setTextColor(Color.parseColor("#333333"));
        txtTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
        LinearLayout.LayoutParams txtTagParams = new LinearLayout.LayoutParams(PhoneUtil.dip2px1(300), LayoutParams.WRAP_CONTENT);
        txtTagParams.setMargins(0, PhoneUtil.dip2px(18), 0, PhoneUtil.dip2px(13));
        addView(txtTag, txtTagParams);

        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(PhoneUtil.dip2px1(300), PhoneUtil.dip2px(40));
        addView(content, contentParams);

        etValue = new EditText(context);
        etValue.setSingleLine();
        etValue.setHint("兑换码");
        etValue.setBackgroundResource(R.drawable.bg_stroke_e1_6);
        etValue.setPadding(PhoneUtil.dip2px(10), 0, PhoneUtil.dip2px(6), 0);
        etValue.setHintTextColor(Color.parseColor("#999999"));
        etValue.setTextColor(Color.parseColor("#333333"));
        etValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(26));
        LinearLayout.LayoutParams etValueParams = new LinearLayout.LayoutParams(PhoneUtil.dip2px1(245), PhoneUtil.dip2px(40));
        content.addView(etValue, etValueParams);

        txtScanCode = new ComTextView(context);
        // 1001 and 1002 are the ids that onClick switches on, so changing either one means
        // changing the matching case as well.
        txtScanCode.setId(1001);
        txtScanCode.setGravity(Gravity.CENTER);

        txtScanCode.setText("扫一扫");
        txtScanCode.setOnClickListener(this);
        txtScanCode.setCompoundDrawablePadding(0);
        txtScanCode.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_scan_code), null, null);
        txtScanCode.setTextColor(Color.parseColor("#F04877"));
        txtScanCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(18));
        LinearLayout.LayoutParams txtScanCodeParams = new LinearLayout.LayoutParams(PhoneUtil.dip2px(40), PhoneUtil.dip2px(40));
        txtScanCodeParams.setMargins(PhoneUtil.dip2px(14), 0, 0, 0);
        content.addView(txtScanCode, txtScanCodeParams);

        txtSend = new ComTextView(context);
        txtSend.setText("确  定");
        txtSend.setId(1002);
        // Starts disabled because the input starts empty; afterTextChanged turns it on once any
        // text is present.
        txtSend.setEnabled(false);
        txtSend.setGravity(Gravity.CENTER);
        txtSend.setBackgroundResource(R.drawable.bt_r40);
        txtSend.setTextColor(Color.WHITE);
        txtSend.setOnClickListener(this);
        txtSend.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(26));
        LinearLayout.LayoutParams txtSendParams = new LinearLayout.LayoutParams(PhoneUtil.dip2px1(300), PhoneUtil.dip2px(40));
        txtSendParams.setMargins(0, PhoneUtil.dip2px(30), 0, 0);
        addView(txtSend, txtSendParams);
        etValue.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: "12.345" has length 6 and its "." at index 2, so 6 - 1 - 2 = 3 > 2 and
                // it is cut to subSequence(0, 5) = "12.34". The setText call fires this watcher
                // again, but then only two decimals remain, so nothing more is cut, and the cursor
                // is moved to the end.
                if (s.toString().contains(".")) {
//限制输入精度，小数点保留两位
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        etValue.setText(s);
                        etValue.setSelection(s.length());

                    }
                }
                // substring(0) yields the whole trimmed string, so this matches only when the
                // input is just "." (spaces aside); "." becomes "0." with the cursor after the
                // point.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    etValue.setText(s);
                    etValue.setSelection(2);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field rather than s, so text made only of spaces also counts as
                // non-empty.
                String str = etValue.getText().toString();
                txtSend.setEnabled(str.length() > 0);
            }
        });

    }

    @Override
    public void onClick(View view) {
        if(onClicklistener!=null){
            // Only the two known ids are handled; a tap from any other view is ignored.
            switch (view.getId()){
                case 1001:
                    onClicklistener.onScanCode(view);
                    break;
                case 1002:
                    onClicklistener.onSend(view);
                    break;
            }
        }
    }

    public void setOnClicklistener(OnClicklistener onClicklistener) {
        this.onClicklistener = onClicklistener;
    }

    public interface OnClicklistener {
       public void onScanCode(View view);
       public void onSend(View view);
    }
}
