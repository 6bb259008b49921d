/*
 * Collects a recharge amount from RechargeMainView, asks the wallet server to create a recharge
 * order, then starts the WXPayUtils payment with the order fields the server returns. Control runs
 * onClick → toRecharge → payByWX. The send button is disabled when an order is submitted. It is
 * enabled again on a server error, a network error or the payment result callback. Before payment
 * starts, payByWX fills the shared MddApplication.payParams, which WXPayEntryActivity later
 * submits, so those entries must be written first.
 */
package com.zennerel.mc;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.zennerel.android.wxpay.WXPayUtils;
import com.zennerel.library.base.MddApplication;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.view.CusTomToast;
import com.zennerel.library.wallet.view.RechargeMainView;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 钱包充值（微信支付）
 */
public class MW2_RechargeMainActivity extends M1_BaseActivity implements RechargeMainView.OnClickListener {

	private RechargeMainView rechargeView;
	private WXPayUtils utils;
	/**
	 * Formats the amount with exactly two decimals, so an entry of 12.5 is sent as "12.50".
	 */
	private DecimalFormat df = new DecimalFormat("0.00");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		state = true;// 充值成功后 WXPayEntryActivity 发广播关闭本页
		barView.initText("充值", "");
		initViewGroup();
	}

	/**
	 * 生成主视图
	 */
	public void initViewGroup() {
		rechargeView = new RechargeMainView(context);
		rechargeView.setOnClickListener(this);
		rechargeView.setBackgroundColor(Color.parseColor("#F3F3F6"));
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		setContentView(rechargeView, params);
	}

	@Override
	public void onClick(View view) {
		// Text that fails to parse leaves amount at 0, so empty or non-numeric input gets the same
		// prompt as a zero or negative value.
		double amount = 0;
		try {
			amount = Double.parseDouble(rechargeView.getEtValue().getText().toString());
		} catch (Exception e) {
		}
		if (amount <= 0) {
			CusTomToast.showToast(context, "请输入充值金额", 1000);
			return;
		}
		// Disabling the button blocks a second order while this one is in flight.
		rechargeView.getTxtSend().setEnabled(false);
		toRecharge(df.format(amount));
	}

	/**
	 * 生成充值单，再调起微信支付
	 */
	public void toRecharge(final String amount) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", AccConstant.getUserId(context));
		params.put("appcode", AccConstant.APPCODE);
		params.put("amount", amount);
		HttpUtils http = new HttpUtils();
		http.requestResponseByMap(1, "http://api.wallet.example/index.php/v1.4.6/Wallet/recharge",
				params, new HttpUtils.ResponseByMapListener() {

					@Override
					public void onResponse(Map<String, Object> result) {
						// Concatenating with "" makes a code returned as the number 1000 or the
						// string "1000" compare the same.
						if ("1000".equals(result.get("respCode") + "")) {
							payByWX("" + result.get("rechargeNumber"), amount,
									"" + result.get("wxpayAddress"), "" + result.get("wxpayTime"));
						} else {
							rechargeView.getTxtSend().setEnabled(true);
							CusTomToast.showToast(context, result.get("respContent") != null ? "" + result.get("respContent") : "充值失败", 1000);
						}
					}

					@Override
					public void onError(String msg) {
						rechargeView.getTxtSend().setEnabled(true);
						CusTomToast.showToast(context, "网络错误!请检查网络", 1000);
					}
				});
	}

	public void payByWX(String rechargeNumber, String amount, String wxpayAddress, String wxpayTime) {
		// 微信回调 errCode 为 0 时，WXPayEntryActivity 把这些参数提交到 Wallet/pay（见 payParams.get("uid") 分支）
		MddApplication.payParams.clear();
		MddApplication.payParams.put("uid", AccConstant.getUserId(context));
		MddApplication.payParams.put("recharge_number", rechargeNumber);
		MddApplication.payParams.put("appcode", AccConstant.APPCODE);
		MddApplication.payParams.put("price", amount);
		MddApplication.payParams.put("pay_way", 1);
		MddApplication.payParams.put("pay_code", "9000");
		utils = new WXPayUtils(context, rechargeNumber, "钱包充值", "优享钱包充值", amount, wxpayAddress, wxpayTime);
		utils.payByWXchat(context);
		// The listener closes the progress dialog from WXPayUtils and re-enables the button so
		// another recharge can start.
		utils.setOnResultListener(new WXPayUtils.OnResultListener() {
			@Override
			public void onResult() {
				if (utils != null && utils.getProgressDialog() != null)
					utils.getProgressDialog().dismiss();
				rechargeView.getTxtSend().setEnabled(true);
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes the progress dialog whenever the screen is paused; utils stays null until payByWX
		// has run once.
		if (utils != null && utils.getProgressDialog() != null) {
			utils.getProgressDialog().dismiss();
		}
	}
}
