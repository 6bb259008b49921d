/*
 * Shared setup for the payment tests. Before each test the wallet of user 10001 is reset to the
 * seed: balance 200 and pay password 123456 stored as its MD5. confirm() books a service through
 * the inherited form and waits for R1 to show it. The other helpers pick a payment way and pay,
 * type the six-digit password into the pay dialog, pick a coupon from its popup, and add a coupon
 * to the store.
 */
package com.zennerel.android.result;

import static com.zennerel.rq.AccountTest.next;
import static com.zennerel.rq.AccountTest.tap;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.zennerel.appoion.A1_AppoByOrdinActivity;
import com.zennerel.appoion.AppoTest;
import com.zennerel.library.base.MddApplication;
import com.zennerel.library.view.MddPayDialog;
import com.zennerel.rq.AccountTest;
import com.zennerel.utils.MD5Utils;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/**
 * 付款测试共用：用户 10001 从首页的"预约"订好一项服务，打开表单随后启动的 R1(确认订单)，选付款方式、优惠券，点"立即支付"
 */
public abstract class PayTest extends AppoTest {
	/**
	 * Set by confirm(); subclasses use it to check that the booking form finishes.
	 */
	protected A1_AppoByOrdinActivity form;

	/** 钱包回到种子的样子(余额 200，支付密码 123456)；"订单已生成"的标记是上一个 R1 的(它在 onDestroy 里才清掉) */
	@Before
	public void seedWallet() {
		MddApplication.isBeOrder = false;
		wallet(200, MD5Utils.getMD5Code("123456"));
	}

	/**
	 * The password is stored already hashed, as the seed and the MD5Utils callers pass it.
	 */
	protected static void wallet(double balance, String payPsw) {
		synchronized (store) {
			store.user(10001).put("balance", balance);
			store.user(10001).put("payPsw", payPsw);
		}
	}

	/** 订这项服务(鄞州店)，打开 R1，等它显示出订单 */
	protected R1_ResultByOrderActivity confirm(String service, String beautician) throws Exception {
		form = submit(service, "悦颜美容鄞州店", beautician);
		R1_ResultByOrderActivity r1 = next(form, R1_ResultByOrderActivity.class);
		// The service name appears only once R1 has loaded the order.
		waitFor(() -> texts(r1.getWindow().getDecorView()).contains(service));
		return r1;
	}

	/** 点这种付款方式的行(行自己有点击监听)，再点"立即支付" */
	protected static void pay(R1_ResultByOrderActivity r1, String way) {
		AccountTest.find(r1, way).performClick();
		tap(r1, "立即支付");
	}

	/** 钱包付款：等支付密码框弹出，输满 6 位 */
	protected static MddPayDialog typePayPassword(String psw) {
		// Only a showing MddPayDialog ends the wait, so another dialog left over from an earlier
		// step is not taken by mistake.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof MddPayDialog && ShadowDialog.getLatestDialog().isShowing());
		MddPayDialog dialog = (MddPayDialog) ShadowDialog.getLatestDialog();
		// All six digits are set at once through the first EditText in the dialog.
		find(dialog.getWindow().getDecorView(), EditText.class).setText(psw);
		return dialog;
	}

	/** 点优惠券那一行，在弹出的券列表里点这张 */
	protected static void chooseCoupon(R1_ResultByOrderActivity r1, String title) {
		for (String t : texts(r1.getWindow().getDecorView()))
			if (t.matches("有\\d+张可用券"))
				tap(r1, t);
		// A one-element array lets the lambda hand the found list back to this method.
		ListView[] list = new ListView[1];
		waitFor(() -> (list[0] = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
				ListView.class)) != null && list[0].getAdapter() != null);
		for (int i = 0; i < list[0].getCount() - 1; i++)
			if (title.equals(((Map<?, ?>) list[0].getItemAtPosition(i)).get("title")))
				list[0].performItemClick(null, i, i);
	}

	/** 服务器上放一张用户 10001 的优惠券 */
	protected static JSONObject addCoupon(int id, String title, double money) {
		// Coupons start unused, with state '0', and with a fixed expiresTime in seconds; tests
		// that need an expired coupon overwrite it.
		JSONObject c = JSONObject.parseObject("{id:" + id + ",uid:10001,title:'" + title + "',money:" + money
				+ ",reduce_max:0,expiresTime:1893456000,state:'0'}");
		synchronized (store) {
			store.coupons.add(c);
		}
		return c;
	}
}
