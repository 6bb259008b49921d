/*
 * Shows a payment dialog with a price and balance, and collects a password through the
 * MddPayView's password grid. It only relays events: a finished password goes to onPay and the
 * cancel image goes to onCancel, so the host decides when to dismiss. payView is created in
 * onCreate, so clear and update work only after the dialog has been created.
 */
package com.zennerel.library.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.zennerel.library.gridpasswordview.GridPasswordView;
import com.zennerel.library.utils.PhoneUtil;

import java.text.DecimalFormat;

public class MddPayDialog extends Dialog implements View.OnClickListener, GridPasswordView.OnPasswordChangedListener{

	/** 上下文环境 */
    private Context context;
    
    /**
     * Formats to exactly two decimals; for example, 12.5 becomes "12.50" and 3 becomes "3.00".
     */
    private DecimalFormat df = new DecimalFormat("0.00");
    
    private MddPayView payView;
    
    /** 构造函数 */
    public MddPayDialog(Context context) {
        super(context);
        this.context = context;
    }

    public MddPayDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touches outside the dialog do not close it.
        this.setCanceledOnTouchOutside(false);
        this.initView();
    }
    
    public void initView(){
    	
    	payView=new MddPayView(context);
    	payView.pswView.setOnPasswordChangedListener(this);
    	payView.imgCancle.setOnClickListener(this);
	    LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(PhoneUtil.dip2px(280), LinearLayout.LayoutParams.FILL_PARENT);
		this.setContentView(payView, params);
    }
    
    public void clear(){
    	
    	payView.pswView.clearPassword();
    }
    
    public void update(double price,double balance){
    	
    	payView.setTxtBalance(df.format(balance));
		payView.setTxtPrice(df.format(price));	
    }

	@Override
	public void onTextChanged(String psw) {
		
	}

	@Override
	public void onInputFinish(String psw) {
		// The entered password goes to onPay only when a listener is set. The dialog neither
		// clears nor dismisses itself here.
		if(onActionClickListener!=null)
			onActionClickListener.onPay(psw);
	}
	
	private void hideSoftInput()
	{
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromInputMethod(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void onClick(View v) {
		// In this class, only the cancel image registers this handler, so every click here means
		// cancel.
		if(onActionClickListener!=null)
			onActionClickListener.onCancel();
	}
	 
	

	public OnActionClickListener onActionClickListener;

	public void setOnActionClickListener(
			OnActionClickListener onActionClickListener) {
		this.onActionClickListener = onActionClickListener;
	}

	public interface OnActionClickListener {		
		
		public void onPay(String psw);
		public void onCancel();
	}

}
