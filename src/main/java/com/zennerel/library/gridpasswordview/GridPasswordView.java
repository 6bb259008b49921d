/*
 * Builds a six-cell password box from two stacked layers. A full-size EditText holds the real
 * text, with transparent text and no cursor or background, and a grid of six text cells sits on
 * top of it. Each edit passes through the EditText's watcher, which repaints the cells from the
 * current text and then tells the listener. The visible flag decides whether the cells show
 * characters or dots, and the input type set on the EditText decides which keyboard appears.
 */
package com.zennerel.library.gridpasswordview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.ComTextView;

/**
 * 6 格支付密码输入框：底下是真正接收输入的 EditText（文字透明），上面 6 个格子显示圆点或明文；
 * 每次输入回调 onTextChanged，输满 6 位回调 onInputFinish
 */
public class GridPasswordView extends FrameLayout implements PasswordView {

    /**
     * The cell count and the maximum text length; both the LengthFilter and the full-input check
     * use it.
     */
    private static final int LENGTH = 6;

    private EditText et;
    private ComTextView[] cells = new ComTextView[LENGTH];
    private boolean visible = false;
    private OnPasswordChangedListener listener;

    public GridPasswordView(Context context) {
        super(context);
        et = new EditText(context);
        et.setBackgroundDrawable(null);
        // Transparent text keeps the typed characters out of sight, so only the cells show the
        // password.
        et.setTextColor(Color.TRANSPARENT);
        et.setCursorVisible(false);
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        addView(et, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // 格子：白底灰边框，格子之间用竖线隔开
        LinearLayout grid = new LinearLayout(context);
        GradientDrawable frame = new GradientDrawable();
        frame.setColor(Color.WHITE);
        frame.setStroke(1, Color.parseColor("#DDDDDD"));
        grid.setBackgroundDrawable(frame);
        for (int i = 0; i < LENGTH; i++) {
            // A 1 px divider goes before every cell except the first, so six cells get five
            // dividers.
            if (i > 0) {
                View line = new View(context);
                line.setBackgroundColor(Color.parseColor("#DDDDDD"));
                grid.addView(line, new LinearLayout.LayoutParams(1, LayoutParams.MATCH_PARENT));
            }
            cells[i] = new ComTextView(context);
            cells[i].setGravity(Gravity.CENTER);
            cells[i].setTextColor(Color.parseColor("#333333"));
            cells[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(32));
            // Each cell has zero width and weight 1, so the cells split the width left after the
            // dividers evenly.
            grid.addView(cells[i], new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // 格子不拦截点击，点到的是下面的 EditText
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The cells are repainted before the listener runs, so the listener sees the grid
                // already updated.
                showCells();
                String psw = s.toString();
                if (listener != null) {
                    listener.onTextChanged(psw);
                    // Fires only when the text is exactly six characters long, for example after
                    // typing the sixth digit; deleting back to five calls only onTextChanged.
                    // setPassword and clearPassword also pass through here, so clearing reports an
                    // empty string.
                    if (psw.length() == LENGTH) {
                        listener.onInputFinish(psw);
                    }
                }
            }
        });
        // The numeric password keyboard is the default until a caller picks another type.
        setPasswordType(PasswordType.NUMBER);
    }

    /**
     * Example: the text "47" with visible false puts a dot in cells 0 and 1 and empties cells 2 to
     * 5; with visible true, those cells show 4 and 7.
     */
    private void showCells() {
        String psw = et.getText().toString();
        for (int i = 0; i < LENGTH; i++) {
            if (i >= psw.length()) {
                cells[i].setText("");
            } else {
                cells[i].setText(visible ? String.valueOf(psw.charAt(i)) : "●");
            }
        }
    }

    @Override
    public void togglePasswordVisibility() {
        setPasswordVisibility(!visible);
    }

    @Override
    public void setPassword(String password) {
        et.setText(password);
    }

    @Override
    public String getPassWord() {
        return et.getText().toString();
    }

    @Override
    public void clearPassword() {
        et.setText("");
    }

    /**
     * Changes only the keyboard and input class of the hidden EditText; the cells still follow the
     * visible flag.
     */
    @Override
    public void setPasswordType(PasswordType passwordType) {
        switch (passwordType) {
            case NUMBER:
                et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;
            case TEXT:
                et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
            case TEXTVISIBLE:
                et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;
            case TEXTWEB:
                et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD);
                break;
        }
    }

    /**
     * Repaints right away, so the change shows without waiting for the next keystroke.
     */
    @Override
    public void setPasswordVisibility(boolean visible) {
        this.visible = visible;
        showCells();
    }

    @Override
    public void setOnPasswordChangedListener(OnPasswordChangedListener onPasswordChangedListener) {
        this.listener = onPasswordChangedListener;
    }

    public interface OnPasswordChangedListener {
        /** 每输入或删除一位 */
        void onTextChanged(String psw);

        /** 输满 6 位 */
        void onInputFinish(String psw);
    }
}
