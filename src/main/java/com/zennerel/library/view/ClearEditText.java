/*
 * An EditText that shows a clear icon as its right compound drawable while it has focus and text,
 * and empties the text when a touch is released over that icon. The focus and text callbacks both
 * recompute whether the icon shows.
 */
package com.zennerel.library.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.EditText;

import com.zennerel.library.utils.PhoneUtil;

/**
 * 带清除按钮的输入框：有焦点且有内容时右边显示 "×"，点击清空
 */
public class ClearEditText extends EditText {

    private Drawable clearDrawable;

    public ClearEditText(Context context) {
        super(context);
        clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // The bounds must be set here because setCompoundDrawables draws with the bounds the
        // drawable already has.
        clearDrawable.setBounds(0, 0, PhoneUtil.dip2px(20), PhoneUtil.dip2px(20));
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] ds = getCompoundDrawables();
        // Keeps the left, top and bottom drawables and swaps only the right one.
        setCompoundDrawables(ds[0], ds[1], visible ? clearDrawable : null, ds[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        setClearIconVisible(focused && length() > 0);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // 构造时 TextView 就会回调这里，那时 clearDrawable 还没有
        if (clearDrawable != null) {
            setClearIconVisible(hasFocus() && text.length() > 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The icon spans from the width minus the total right padding, which includes the drawable
        // and its gap, to the width minus the plain right padding. The event still goes to super
        // afterwards.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight() && event.getX() < getWidth() - getPaddingRight()) {
            setText("");
        }
        return super.onTouchEvent(event);
    }
}
