/*
 * Builds one horizontal bar of three children: an image on the left, a text view taking all
 * leftover width, and a right-aligned text view with a minimum width and a right margin. Clicks on
 * the image go to the left listener and clicks on tvOther to the right listener. The listener
 * fields are read only at click time, so they can be set before or after initView or initText.
 */
package com.zennerel.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennerel.library.utils.PhoneUtil;

public class BarView extends LinearLayout {
    public TextView tvRight,tvOther;
    public ImageView iv;
    public OnLeftClickListener onLeftClickListener;
    public OnRightClickListener onRightClickListener;
    public BarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }
    
    public BarView(Context context) {
        super(context);
        init(context, null);
    }
    
    private void init(Context context, AttributeSet attrs) {
        setGravity(Gravity.CENTER_VERTICAL);
        iv = new ImageView(context);
        LayoutParams ivParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        addView(iv,ivParams);
        
        tvRight = new TextView(context);
        tvRight.setGravity(Gravity.CENTER_VERTICAL);
        // Width 0 with weight 1 makes this view take all the space the other two children leave,
        // which keeps tvOther against the right end of the bar.
        LayoutParams tvRightParams = new LayoutParams(0,LayoutParams.WRAP_CONTENT, 1);
        addView(tvRight,tvRightParams);
        
        tvOther = new TextView(context);
        tvOther.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
        tvOther.setMinWidth(PhoneUtil.dip2px(35));
        // Match-parent height makes tvOther as tall as the bar, so its tap area spans the bar's
        // full height.
        LayoutParams tvOtherParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
        tvOtherParams.setMargins(0, 0, PhoneUtil.dip2px(10), 0);
        addView(tvOther,tvOtherParams);
        
        iv.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(onLeftClickListener!=null){
                    onLeftClickListener.onClick(v);
                }
            }
        });
        tvOther.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(onRightClickListener!=null){
                    onRightClickListener.onClick(v);
                }
            }
        });
    }
    
    public void initView(int resID,String left,int leftColor,float leftSize,String right,int rightColor,float rightSize){
        // Each argument is applied only when it is non-null or non-zero, so callers pass null or 0
        // to keep the current value; a text size is applied only together with its text, and is
        // read as pixels.
        if(resID!=0){
            iv.setImageResource(resID);
        }
        if(left!=null){
            tvRight.setText(left);
            tvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftSize);
        }
        // Colour 0 counts as not given, so a fully transparent colour cannot be set through this
        // method.
        if(leftColor!=0){
            tvRight.setTextColor(leftColor);
        }
        if(right!=null){
            tvOther.setText(right);
            tvOther.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightSize);
        }
        if(rightColor!=0){
            tvOther.setTextColor(rightColor);
        }
    }
    /**
     * Unlike initView, both texts are set unconditionally, so passing null empties that text view.
     */
    public void initText(String left,String right){
        tvRight.setText(left);
        tvOther.setText(right);
    }
    public void setOnLeftClickListener(OnLeftClickListener onLeftClickListener) {
        this.onLeftClickListener = onLeftClickListener;
    }
    public void setOnRightClickListener(OnRightClickListener onRightClickListener) {
        this.onRightClickListener = onRightClickListener;
    }
    
    public interface OnLeftClickListener{
        public void onClick(View v);
    }
    public interface OnRightClickListener{
        public void onClick(View v);
    }
}
