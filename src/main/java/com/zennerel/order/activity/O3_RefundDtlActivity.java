/*
 * Shows the details of a submitted refund for one order. onCreate reads the order id and the
 * isFirst flag from the launching intent, builds the request parameters and binds the views from
 * the layout. It then requests the refund detail, and a respCode 1000 reply fills the order,
 * amount, time and bank fields. Other replies and errors leave the layout as inflated. The notice
 * text is first set from isFirst, then replaced once data arrives, depending on whether a bank
 * card number came back.
 */
package com.zennerel.order.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennerel.android.baseActivity.BaseActivity;
import com.zennerel.android.jlfnb.R;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.utils.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 退款详情
 */
public class O3_RefundDtlActivity extends BaseActivity {

	private LinearLayout back;
	private TextView service_name, order_num, appoio_time, pay_price, application_time, refund_amount, refund_user_name, bank_num, bank_name, refund_desc;
	private Intent intent;
	private int orderId;
	private Map<String, Object> params;
	private LinearLayout bank_info;
	/**
	 * Read from the isFirst extra, defaulting to true when it is absent.
	 */
	private boolean isRefund ;//是否刚提交退款申请
	private TextView titile_content,title;
	@SuppressLint("SimpleDateFormat")
	protected SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd  HH:mm");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_retrun_moeny);
		/*
		 * 获取order_id
		 */
		intent = getIntent();
		// getInt yields 0 when the orderId extra is missing.
		orderId = intent.getExtras().getInt("orderId");
		isRefund = intent.getBooleanExtra("isFirst", true);
		// params starts null, so this block builds it on create with the order id and user id.
		if (null == params) {
			params = new HashMap<String, Object>();
			params.put("order_id", orderId);//订单id
			params.put("uid", AccConstant.getUserId(context));
		}
		// initView must run before getWeb and the listeners below, since they use the views it
		// finds.
		initView();
		getWeb();

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Returns result code 2 with the launching intent to the caller before closing.
				setResult(2, intent);
				finish();
			}
		});
		refund_desc.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, O3_RefundDescActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		back = (LinearLayout) findViewById(R.id.back);
		order_num = (TextView) findViewById(R.id.order_num);
		service_name = (TextView) findViewById(R.id.service_name);
		appoio_time = (TextView) findViewById(R.id.appoio_time);
		pay_price = (TextView) findViewById(R.id.pay_price);
		application_time = (TextView) findViewById(R.id.application_time);
		refund_amount = (TextView) findViewById(R.id.refund_amount);
		refund_user_name = (TextView) findViewById(R.id.refund_user_name);
		bank_num = (TextView) findViewById(R.id.bank_num);
		bank_name = (TextView) findViewById(R.id.bank_name);
		bank_info = (LinearLayout) findViewById(R.id.bank_info);
		refund_desc = (TextView) findViewById(R.id.refund_desc);
		// This title id comes from the library's R class, not the app's.
		title=(TextView) findViewById(com.zennerel.library.R.id.title);
		titile_content = (TextView) findViewById(R.id.titile_content);
		// A fresh submission shows the title and a contact notice; otherwise a wallet refund
		// notice is shown.
		if(isRefund){
			title.setVisibility(View.VISIBLE);
			titile_content.setText("您的退款申请已提交，将有客服人员（电话400-0000-000）与您联系处理，请您保持电话畅通");
		}else{
			titile_content.setText("温馨提示：本次退款已退回您的示例钱包账号,请查看");
		}

	}

	/**
	 * http
	 */
	private void getWeb() {
		HttpUtils http = new HttpUtils();
		// Uses the request overload that takes no context argument; only respCode 1000 is acted
		// on.
		http.request(1, "http://api.example/index.php/v1.4.6/Corders/refunddetail", params, new HttpUtils.ResponseListener() {

			@Override
			public void onResponse(String response) {
				if (null != response && !"".equals(response)) {
					try {
						Map<String, Object> resp = JsonUtils.parseJSON2Map(response);

						if (null != resp) {
							if ("1000".equals(resp.get("respCode") + "")) {
								initData(resp);
							}
						}
					} catch (Exception e) {

					}
				}

			}
		}, new HttpUtils.ResponseErrorListener() {

			@Override
			public void onErrorResponse(String error) {
			}
		});

	}

	/**
	 * 设置数据
	 * 
	 * @param resp
	 */
	private void initData(Map<String, Object> resp) {

		service_name.setText(resp.get("serviceName") + "");
		order_num.setText(resp.get("orderNum") + "");
		pay_price.setText(resp.get("paidAmount") + "");
		// refundTime and reserveTime are in seconds; multiplying by 1000 gives the milliseconds
		// Date expects, so 60 becomes 60000 before it is formatted as yyyy.MM.dd  HH:mm.
		application_time.setText(sdf.format(new Date((Long.parseLong(resp.get("refundTime") + "")) * 1000l)));
		refund_amount.setText(resp.get("refundAmount") + "");
		refund_user_name.setText(resp.get("cardHolder") + "");
		bank_num.setText(resp.get("cardNum") + "");
		bank_name.setText(resp.get("bankName") + "");
		appoio_time.setText(sdf.format(new Date((Long.parseLong(resp.get("reserveTime") + "")) * 1000l)));
		// A non-empty cardNum reveals the bank block and switches the notice to the bank transfer
		// text; an empty one leaves the bank block as laid out and shows the wallet notice.
		if(!resp.get("cardNum").equals("")){
			bank_info.setVisibility(View.VISIBLE);
			titile_content.setText("温馨提示：退款金额将在7-10个工作日退回到您提交的银行账号上，请留意银行短信体现。");
		}else{
			titile_content.setText("温馨提示：本次退款已退回您的示例钱包账号,请查看");
		}
	}

	/**
	 * Received broadcasts are not handled on this page.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {

	}
}
