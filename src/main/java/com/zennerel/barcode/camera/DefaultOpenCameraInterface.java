/*
 * Opens the device's default camera by delegating straight to Camera.open().
 */
package com.zennerel.barcode.camera;

import android.hardware.Camera;

final class DefaultOpenCameraInterface implements OpenCameraInterface {
	@Override
	public Camera open() {
		return Camera.open();
	}
}
