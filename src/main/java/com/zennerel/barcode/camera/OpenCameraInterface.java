/*
 * Single-method contract for obtaining an opened Android Camera instance.
 */
package com.zennerel.barcode.camera;

import android.hardware.Camera;

public interface OpenCameraInterface {
	Camera open();
}
