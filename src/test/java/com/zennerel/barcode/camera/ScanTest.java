/*
 * Tests redeeming a code by scanning it, with no physical camera involved. The test adds a user
 * and an unused wallet code, opens the exchange screen and starts Capture with the intent the
 * screen asked for. It then fires the surface callbacks so that Capture opens its camera, and
 * feeds one preview frame that holds a QR code for that code. Capture decodes the code and
 * finishes with RESULT_OK and a "code" extra. That result goes back to the exchange screen, which
 * redeems the code and credits the user's balance.
 */
package com.zennerel.barcode.camera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.alibaba.fastjson.JSON;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zennerel.mc.MW2_ExChangeMainActivity;
import com.zennerel.rq.AccountTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * 兑换页"扫一扫"打开 Capture：相机的一帧里有二维码，zxing 解出兑换码返回 {code}，兑换页再去兑换
 */
@RunWith(RobolectricTestRunner.class)
public class ScanTest extends AccountTest {

	@Test
	public void scannedCodeIsRedeemed() throws Exception {
		synchronized (store) { // 一张钱包充值卡，二维码印在卡上
			addUser(20840, "13900020840", "pass20840");
			store.exchangeCodes.add(JSON.parseObject("{code:'SCAN84',kind:'wallet',amount:50,used:false}"));
		}
		loggedIn(20840, "13900020840", "pass20840");
		MW2_ExChangeMainActivity exchange = open(MW2_ExChangeMainActivity.class);
		click(exchange, 1001); // 扫一扫
		IntentForResult scan = shadowOf(exchange).getNextStartedActivityForResult();
		Capture capture = start(Capture.class, scan.intent);

		// 相机是设备：预览开始(界面的 Surface 建好)后，测试自己的一帧代替摄像头
		SurfaceHolder holder = find(capture).getHolder();
		// Robolectric never creates a real surface, so every registered callback gets
		// surfaceCreated by hand. After that, Capture's field holds the camera it opened.
		for (SurfaceHolder.Callback cb : shadowOf(find(capture)).getFakeSurfaceHolder().getCallbacks())
			cb.surfaceCreated(holder);
		// The private field is read by reflection so that the frame is built at the size of the
		// preview Capture actually set up.
		Field opened = Capture.class.getDeclaredField("camera"); // 页面打开的相机
		opened.setAccessible(true);
		Camera camera = (Camera) opened.get(capture);
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The frame must match the preview's width and height, because NV21 data has no header and
		// its layout depends only on those two numbers.
		shadowOf(camera).invokePreviewCallback(frame("SCAN84", size.width, size.height));
		waitFor(capture::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		Intent result = shadowOf(capture).getResultIntent();
		assertEquals("SCAN84", result.getStringExtra("code"));

		// 扫到的码交回兑换页，兑换页拿它去兑换
		shadowOf(exchange).receiveResult(scan.intent, Activity.RESULT_OK, result);
		waitForToast("兑换成功");
		synchronized (store) {
			// The code's amount of 50 must show up in the user's balance.
			assertEquals(50, store.user(20840).getDoubleValue("balance"), 0.001);
		}
	}

	/**
	 * Takes the first child of the content root as the preview SurfaceView. The cast fails if the
	 * layout puts anything else there.
	 */
	private static SurfaceView find(Capture capture) {
		return (SurfaceView) ((android.view.ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** 相机预览的一帧(NV21)：亮度平面画着二维码，色度取中值 */
	private static byte[] frame(String code, int width, int height) throws Exception {
		// Renders the code as a QR image that fills the whole frame, one matrix cell per pixel.
		BitMatrix qr = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, width, height);
		// NV21 is a full-size luma plane followed by interleaved chroma at a quarter of the size.
		// For 640x480 that is 307200 + 153600 = 460800 bytes.
		byte[] nv21 = new byte[width * height * 3 / 2];
		// A chroma value of 128 means no colour, so the image is grey.
		Arrays.fill(nv21, (byte) 128);
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++)
				nv21[y * width + x] = (byte) (qr.get(x, y) ? 0 : 255);
		return nv21;
	}
}
