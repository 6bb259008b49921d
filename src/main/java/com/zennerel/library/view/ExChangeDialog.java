/*
 * Shows a dialog for redeeming a coupon code, with a title, a code field and a confirm button
 * stacked in a centered column. The views are built in onCreate, so they exist only once the
 * dialog has been created, normally on first show. Confirm passes a code of at least two
 * characters to the registered listener, then clears the field and dismisses. Shorter input shows
 * a toast and keeps the dialog open.
 */
package com.zennerel.library.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zennerel.library.R;
import com.zennerel.library.utils.PhoneUtil;

public class ExChangeDialog extends Dialog{
	
	
	/** 上下文环境 */
    private Context context;
    
    private LinearLayout layout;
    
    private EditText etCode;

    /** 构造函数 */
    public ExChangeDialog(Context context) {
        super(context);
        // The context is stored for initView, which builds the views after construction.
        this.context = context;
    }

    public ExChangeDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initView();
    }
    
    
    public void initView(){
    	
    	layout=new LinearLayout(context);
		layout.setBackgroundResource(R.drawable.bg_b1b1b1_4);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(PhoneUtil.dip2px(280), LinearLayout.LayoutParams.FILL_PARENT);
		// The column gets a fixed width from dip2px(280) and fills the available height.
		this.setContentView(layout, params);
		
		
		ComTextView tvTitle=new ComTextView(context);
		tvTitle.setText("兑换优惠码");
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(26));
		tvTitle.setTextColor(Color.parseColor("#666666"));
		
		LinearLayout.LayoutParams tvTitleParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);	
		tvTitleParams.setMargins(0, PhoneUtil.dip2px(14), 0, PhoneUtil.dip2px(14));	
		layout.addView(tvTitle,tvTitleParams);
		
		etCode=new EditText(context);
		etCode.setHint("请输入兑换码");
		etCode.setBackgroundResource(R.drawable.bg_b1b1b1_4_1);
		etCode.setPadding(PhoneUtil.dip2px(5), 0, PhoneUtil.dip2px(5), 0);
		etCode.setGravity(Gravity.CENTER_VERTICAL);
		etCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		etCode.setTextColor(Color.parseColor("#333333"));
		etCode.setHintTextColor(Color.parseColor("#999999"));
		
		LinearLayout.LayoutParams etCodeParams=new LinearLayout.LayoutParams(PhoneUtil.dip2px(250), PhoneUtil.dip2px(40));	
		etCodeParams.setMargins(0, 0, 0, PhoneUtil.dip2px(15));	
		layout.addView(etCode,etCodeParams);
	
		
		ComTextView tvSend=new ComTextView(context);
		tvSend.setText("确定");
		tvSend.setGravity(Gravity.CENTER);
		tvSend.setBackgroundResource(R.drawable.bg_f04877_35);
		tvSend.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		tvSend.setTextColor(Color.parseColor("#F04877"));
		
		LinearLayout.LayoutParams tvSendParams=new LinearLayout.LayoutParams(PhoneUtil.dip2px(100), PhoneUtil.dip2px(35));	
		tvSendParams.setMargins(0, 0, 0, PhoneUtil.dip2px(15));
		layout.addView(tvSend,tvSendParams);
		
		tvSend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				// Without a listener, the confirm button does nothing at all, not even the
				// validation toast.
				if(onClickListener!=null){
					
					// The length must be greater than 1: "A" is rejected with a toast and "AB" is
					// accepted. Nothing is trimmed, so two spaces also pass.
					if(etCode.getText().toString().length()>1){
						
						onClickListener.onClick(view, etCode.getText().toString());	
						// The field is cleared after the listener runs, so the same dialog opens
						// empty the next time it is shown.
						etCode.setText("");
						dismiss();
						
					}else{
						
						CusTomToast.showToast(context, "请输入有效的兑换码", 1000);
					}
							
				}
			}
		});
	    
    }
    
    public ExChangeDialog.OnClickListener onClickListener;

	public void setOnClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	/**
	 * Unlike View.OnClickListener, this interface also receives the entered code text.
	 */
	public interface OnClickListener {		
		public void onClick(View v, String code);	
	}
}
