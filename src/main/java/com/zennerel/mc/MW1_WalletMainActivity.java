/*
 * Shows the wallet home screen and routes taps on the wallet view's entries to the recharge, bill,
 * payment-password and exchange screens, each started for a result. Every onResume sends a
 * parameter map with the user id and app code to a balance endpoint; the map is built once. A
 * respCode of 1000 shows the formatted balance and, when existPayPsw is "y", renames the
 * payment-password entry. The back key sets MddApplication.intent to "mine", sends a finish
 * broadcast and closes this screen.
 */
package com.zennerel.mc;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zennerel.library.base.MddApplication;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.BroadCastInten;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.wallet.view.WalletActivityMainView;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class MW1_WalletMainActivity extends M1_BaseActivity implements
		WalletActivityMainView.OnClicklistener {

	private WalletActivityMainView walletView;
	private final int RESULTRECHARGE = 1;// 请求充值
	private final int RESULTBILL = 2;// 请求账单
	private final int RESULTPAYPSW = 3;// 请求支付密码
	private final int RECONVERSION = 4;// 兑换
	/**
	 * The "0.00" pattern always gives two decimals: 12.5 becomes "12.50" and 3 becomes "3.00".
	 */
	private DecimalFormat df = new DecimalFormat("0.00");

	private Map<String, Object> params;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		barView.initText("示例钱包", "");
		initViewGroup();
		state = false;
		isMine = getIntent().getBooleanExtra("isMine", false);
	}

	public void initViewGroup() {
		walletView = new WalletActivityMainView(context);
		walletView.setOnClicklistener(this);
		walletView.setBackgroundColor(Color.parseColor("#F3F3F6"));
		ViewGroup.LayoutParams params2 = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		setContentView(walletView, params2);
	}

	public Map<String, Object> initParams() {
		// The map is built on the first call and reused, so the user id is read only once per
		// activity instance.
		if (params == null) {
			params = new HashMap<String, Object>();
			params.put("uid", AccConstant.getUserId(context));
			params.put("appcode", AccConstant.APPCODE);
		}
		return params;
	}

	//初始化账户余额
	public void initData(Map<String, Object> params) {
		HttpUtils http = new HttpUtils();
		http.requestResponseByMap(1,
				"http://android.app.example/index.php/v1.4.6/Wallet/balance",
				params, new HttpUtils.ResponseByMapListener() {
					@Override
					public void onResponse(Map<String, Object> resp) {
						// Any exception here, such as a non-numeric balance or a missing
						// existPayPsw, is swallowed and leaves the view as it was.
						try {
							if ("1000".equals("" + resp.get("respCode"))) {
								walletView.setTatolMoney(df.format(Double
										.parseDouble("" + resp.get("balance"))));
								if (resp.get("existPayPsw").equals("y")) {//判断是否存在支付密码
									walletView.setSetPswModuleName("重置支付密码");
								}
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onError(String error) {
					}

				});
	}

	/*** 设置中的点击事件 ***/
	@Override
	public void onClick(View v, int position) {
		Intent intent = null;
		// Positions 3, 4 and any other value fall to default and open nothing.
		switch (position) {
		case 0:// 充值
			intent = new Intent(context, MW2_RechargeMainActivity.class);
			startActivityForResult(intent, RESULTRECHARGE);
			break;
		case 1:// 账单
			intent = new Intent(context, MW2_BillMainActivity.class);
			startActivityForResult(intent, RESULTBILL);
			break;
		case 2:// 设置支付密码
			intent = new Intent(context, MW2_SetPswMainActivity.class);
			intent.putExtra("type", "重置支付密码");
			startActivityForResult(intent, RESULTPAYPSW);
			break;
		case 5:
			intent = new Intent(context,MW2_ExChangeMainActivity.class);
			intent.putExtra("type", "重置支付密码");
			startActivityForResult(intent, RECONVERSION);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Every key returns true, so all key presses are consumed, not only back, which is the
		// only one that acts.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MddApplication.intent = "mine";
			BroadCastInten.finishActivity(getApplicationContext(), null);
			finish();
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, including the return from a launched screen, so the balance
		// refreshes after a recharge even though onActivityResult only defers to super.
		initData(initParams());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
