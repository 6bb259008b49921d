/*
 * Checks that the device is registered only once. The test sets the device id on the
 * TelephonyManager, starts home, and waits for accInfo.isRegister to become true. A second start
 * of home must leave exactly one matching record in the store.
 */
package com.zennerel.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 首次运行登记设备(/Appupload/downloadrecord)，成功后偏好 accInfo.isRegister 为 true，之后不再登记
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceRegisterTest extends HomeTest {

	@Test
	public void registersTheDeviceOnce() throws Exception {
		String imei = "860000000000003";
		TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setDeviceId(imei);

		HomeActivity home = startHome();
		SharedPreferences acc = home.getSharedPreferences("accInfo", 0);
		waitFor(() -> acc.getBoolean("isRegister", false));
		assertEquals(1, records(imei));

		// 再次启动：已登记，不再发送(等首页的其余请求都答完)
		HomeActivity again = startHome();
		waitFor(() -> texts(again.getWindow().getDecorView()).contains("杭州"));
		assertEquals(1, records(imei));
	}

	/**
	 * Counts only records where the device id, the source and the appcode all match, reading the
	 * list under the store lock.
	 */
	private static int records(String imei) {
		int n = 0;
		synchronized (store) {
			for (JSONObject d : store.devices) {
				if (imei.equals(d.getString("device_id")) && "Appupload/downloadrecord".equals(d.getString("source"))
						&& "NBJLF001".equals(d.getString("appcode")))
					n++;
			}
		}
		return n;
	}
}
