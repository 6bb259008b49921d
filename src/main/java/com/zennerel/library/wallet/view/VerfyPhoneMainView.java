/*
 * Builds a vertical phone verification panel: a line showing the masked registered number, a row
 * with a numeric code field and a request button, and a confirm button below it. Tapping the
 * request button posts the stored mobile to the SMS endpoint; when respCode is "1000", the
 * returned code is stored and the request button is locked behind a 60 second countdown. Typing
 * enables the confirm button. Tapping confirm copies the typed text into code before calling the
 * registered OnClicklistener, so getCode read inside onSend returns what the user entered.
 */
package com.zennerel.library.wallet.view;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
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
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.utils.JsonUtils;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.ComTextView;
import com.zennerel.library.view.CusTomToast;

import java.util.HashMap;
import java.util.Map;

public class VerfyPhoneMainView extends LinearLayout implements View.OnClickListener
{
	private Context context;
	public EditText etValue;
	private ComTextView txtTag,txtVerfy,txtSend;
	public OnClicklistener onClicklistener;
	/**
	 * code holds either the value from the SMS response or, after confirm is tapped, the field
	 * text; mobile is the number that the request button passes to getCodeByWeb.
	 */
	private String code,mobile;

	
	public String getCode() {
		return code;
	}
	
	public String getMobile() {
		return mobile;
	}
	
	/**
	 * The number is stored even when null, but only a non-null number updates the label. The mask
	 * keeps the first three characters and everything from index 8, so 13812345678 becomes
	 * 138****678. A number shorter than 8 characters makes substring throw; the exception is
	 * swallowed and the label shows the full number.
	 */
	public void setTxtTag(String mobile) {
		this.mobile = mobile;
		if(mobile!=null)
		{
			String phone=mobile;
			try {
				phone=mobile.substring(0, 3)+"****"+phone.substring(8,phone.length());
			} catch (Exception e) {}
			txtTag.setText("验证码将发送到登记手机号:" + phone);
		}
	}

	public VerfyPhoneMainView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		init(context, attrs);
	}

	public VerfyPhoneMainView(Context context)
	{
		super(context);
		this.context = context;
		init(context, null);
	}

	

	/**
	 * Called from both constructors. txtTag must exist before setTxtTag runs, because setTxtTag
	 * writes into it.
	 */
	public void init(Context context, AttributeSet attrs)
	{

		setGravity(Gravity.CENTER_HORIZONTAL);
		setOrientation(VERTICAL);

		txtTag = new ComTextView(context);
		txtTag.setTextColor(Color.parseColor("#333333"));
		txtTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		LayoutParams txtTagParams = new LayoutParams(PhoneUtil.dip2px1(300), LayoutParams.WRAP_CONTENT);
		txtTagParams.setMargins(0, PhoneUtil.dip2px(18), 0, PhoneUtil.dip2px(13));
		addView(txtTag, txtTagParams);
		// Seeds mobile from the stored user phone, so the request button works without a separate
		// setTxtTag call.
		setTxtTag(AccConstant.getUserPhone(context));

		LinearLayout content = new LinearLayout(context);
		content.setGravity(Gravity.CENTER_VERTICAL);
		LayoutParams contentParams = new LayoutParams(PhoneUtil.dip2px1(300), PhoneUtil.dip2px(41));
		addView(content, contentParams);
		
		etValue = new EditText(context);
		etValue.setSingleLine();
		etValue.setHint("验证码");
		etValue.setInputType(InputType.TYPE_CLASS_NUMBER);
		etValue.setBackgroundResource(R.drawable.bg_stroke_e1_6);
		etValue.setPadding(PhoneUtil.dip2px(10), 0, PhoneUtil.dip2px(6), 0);
		etValue.setHintTextColor(Color.parseColor("#999999"));
		etValue.setTextColor(Color.parseColor("#333333"));
		etValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(26));
		// Zero width with weight 1 lets the code field take whatever width of the 300-unit row the
		// 85-unit button and its margin leave.
		LayoutParams etValueParams = new LayoutParams(0, PhoneUtil.dip2px(42),1.0f);
		content.addView(etValue, etValueParams);
		
		txtVerfy= new ComTextView(context);
		// onClick switches on ids 1001 and 1002, so changing either id here requires changing the
		// matching case.
		txtVerfy.setId(1001);
		txtVerfy.setGravity(Gravity.CENTER);
		txtVerfy.setText("获取验证码");
		txtVerfy.setOnClickListener(this);
		txtVerfy.setTextColor(Color.WHITE);
		txtVerfy.setBackgroundResource(R.drawable.bt_f04877_r3);
		txtVerfy.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		LayoutParams txtVerfyParams = new LayoutParams(PhoneUtil.dip2px(85), PhoneUtil.dip2px(40));
		txtVerfyParams.setMargins(PhoneUtil.dip2px(10), 0, 0, 0);
		content.addView(txtVerfy, txtVerfyParams);
		
		txtSend= new ComTextView(context);
		txtSend.setText("确  定");
		txtSend.setId(1002);
		// Starts disabled; afterTextChanged enables it once the field holds at least one character
		// and disables it again when the field is emptied.
		txtSend.setEnabled(false);
		txtSend.setGravity(Gravity.CENTER);
		txtSend.setBackgroundResource(R.drawable.bt_r40);
		txtSend.setTextColor(Color.WHITE);
		txtSend.setOnClickListener(this);
		txtSend.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(26));
		LayoutParams txtSendParams = new LayoutParams(PhoneUtil.dip2px1(300), PhoneUtil.dip2px(40));
		txtSendParams.setMargins(0, PhoneUtil.dip2px(30), 0, 0);
		addView(txtSend, txtSendParams);
		
		etValue.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// 判断小数点后只能输入两位
				if (s.toString().contains("."))
				{
					// Counts the characters after the first dot. For "1.234" that is 5-1-1=3, so
					// the text is cut at indexOf+3 to "1.23" and the cursor moves to the end. The
					// setText call re-enters this watcher, which then finds two digits and stops.
					if ((s.length() - 1 - s.toString().indexOf(".")) > 2)
					{
						s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
						etValue.setText(s);
						etValue.setSelection(s.length());
					}
				}
				// 输入内容仅为"."时在前面补0
				if (s.toString().trim().substring(0).equals("."))
				{
					s = "0" + s;
					etValue.setText(s);
					etValue.setSelection(2);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable editable)
			{
				String str = etValue.getText().toString();
				if (str.length() > 0)
					txtSend.setEnabled(true);
				else
					txtSend.setEnabled(false);
			}
		});
	}
	
	

	/**
	 * 
	 * 发送短信验证码
	 * 
	 * @param mobile
	 */
	public void getCodeByWeb(String mobile)
	{

		// The request body carries only the app code and the mobile; a null mobile is put into the
		// map as is.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("appcode", AccConstant.APPCODE);
		params.put("mobile", mobile);

		HttpUtils http = new HttpUtils();
		// 1 = POST
		http.request(1, "http://api.wallet.example/index.php/v1.4.6/Validatecode/smscode", params, new HttpUtils.ResponseListener()
		{

			@Override
			public void onResponse(String response)
			{
				// A null or empty response is dropped silently: no toast appears and the button
				// stays clickable.
				if (response == null || "".equals(response))
				{
					return;
				}
				// The toast appears only when parsing yields null. A parsed map whose respCode is
				// not "1000" gets no feedback.
				Map<String, Object> parse = JsonUtils.parseJSON2Map(response);

				if (parse != null)
				{
					String result = "" + parse.get("respCode");
					if ("1000".equals(result))
					{
						// Stores the server code so getCode can return it until confirm overwrites
						// it with the user's entry.
						code = "" + parse.get("code");
						// Runs 60000 ms with 1000 ms ticks. The button shows the seconds left (for
						// example 59s) and stays disabled until onFinish re-enables it with the
						// resend label. Each successful response starts a new timer.
						new CountDownTimer(60000, 1000)
						{

							@Override
							public void onTick(long millisUntilFinished)
							{
								txtVerfy.setText((millisUntilFinished / 1000) + "s");
								txtVerfy.setEnabled(false);
							}

							@Override
							public void onFinish()
							{
								txtVerfy.setText("重新发送");
								txtVerfy.setEnabled(true);
							}
						}.start();
					}
				} else
				{
					CusTomToast.showToast(context, "网络错误！请检查网络", 1000);
				}

			}

		}, new HttpUtils.ResponseErrorListener()
		{

			// Transport errors are ignored, so the button stays enabled for another try.
			@Override
			public void onErrorResponse(String error)
			{

			}
		});
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case 1001:
			getCodeByWeb(mobile);
			break;
		case 1002:
			// Without a listener, tapping confirm does nothing and code keeps its previous value.
			if (onClicklistener != null)
			{
				code = etValue.getText().toString();
				onClicklistener.onSend(view);
			}
			break;

		}
	}

	public void setOnClicklistener(OnClicklistener onClicklistener)
	{
		this.onClicklistener = onClicklistener;
	}

	/**
	 * Receives confirm taps; the view passed to onSend is the confirm button.
	 */
	public static interface OnClicklistener
	{
		public void onSend(View view);
	}

}
