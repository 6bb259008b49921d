/*
 * Scans codes from the camera preview. Once the surface exists, the camera opens and hands over a
 * single preview frame, which is decoded with zxing on a background HandlerThread. The result
 * comes back on the UI thread. A decoded code closes the camera and finishes with it as the "code"
 * extra, while a miss asks the camera for one more frame. The one-shot callback is re-armed only
 * after a decode ends, so at most one frame is in flight, and a null camera field tells late
 * results to do nothing.
 */
package com.zennerel.barcode.camera;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.HybridBinarizer;
import com.zennerel.barcode.executor.ResultHandler;
import com.zennerel.library.view.CusTomToast;
import com.zennerel.mc.M1_BaseActivity;

/**
 * 扫一扫：相机预览帧交给 zxing 解码，解出后以 code 返回
 */
public class Capture extends M1_BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	private Camera camera;
	private Camera.Size previewSize;
	private HandlerThread decodeThread;
	private Handler decodeHandler;
	private MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		barView.initText("扫一扫", "");
		SurfaceView surfaceView = new SurfaceView(context);
		setContentView(surfaceView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		surfaceView.getHolder().addCallback(this);
		// 解码在子线程
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper());
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera = new DefaultOpenCameraInterface().open();
			// Rotates only what is shown on screen; the frame bytes passed to the decoder keep the
			// sensor's orientation.
			camera.setDisplayOrientation(90);
			Camera.Parameters parameters = camera.getParameters();
			if (parameters.getSupportedFocusModes() != null
					&& parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				camera.setParameters(parameters);
			}
			// Read after the focus change is applied, so the decoder uses the size the camera is
			// actually producing.
			previewSize = camera.getParameters().getPreviewSize();
			camera.setPreviewDisplay(holder);
			camera.startPreview();
			camera.setOneShotPreviewCallback(this);
		} catch (Exception e) {
			// Any failure while opening or configuring releases whatever was opened and closes the
			// screen.
			CusTomToast.showToast(context, "无法打开相机", 1000);
			closeCamera();
			finish();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		closeCamera();
	}

	@Override
	public void onPreviewFrame(final byte[] data, Camera cam) {
		// The size is read here on the UI thread and handed to the decode task together with the
		// frame.
		final int width = previewSize.width, height = previewSize.height;
		decodeHandler.post(new Runnable() {
			@Override
			public void run() {
				decode(data, width, height);
			}
		});
	}

	/**
	 * 解码一帧（NV21），解不出就再取下一帧
	 */
	private void decode(byte[] data, int width, int height) {
		String code = null;
		try {
			// Only the luminance plane of the whole frame is read, with no cropping or mirroring.
			Result rawResult = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
					new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false))));
			code = new ResultHandler(ResultParser.parseResult(rawResult)).getDisplayContents().toString();
		} catch (ReaderException e) {
		} finally {
			// Runs after every attempt, found or not, so the next frame starts with a cleared
			// reader.
			reader.reset();
		}
		final String result = code;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The camera is null once the surface is gone or a code was already returned, so a
				// late result is dropped.
				if (camera == null) {
					return;
				}
				if (result != null) {
					closeCamera();
					setResult(RESULT_OK, new Intent().putExtra("code", result));
					finish();
				} else {
					camera.setOneShotPreviewCallback(Capture.this);
				}
			}
		});
	}

	private void closeCamera() {
		if (camera != null) {
			// Clearing the callback first stops any further frame from reaching onPreviewFrame.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	protected void onDestroy() {
		// quit() drops decode tasks still waiting on the background thread.
		decodeThread.quit();
		super.onDestroy();
	}
}
