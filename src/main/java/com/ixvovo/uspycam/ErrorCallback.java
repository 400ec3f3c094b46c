/*
 * Logs camera errors and forwards each to the holder as message 130, with arg1 2 and the camera's
 * error code as arg2.
 */
package com.ixvovo.uspycam;

import android.hardware.Camera;
import android.util.Log;

final class ErrorCallback implements Camera.ErrorCallback {
	final CameraHolder cameraHolder;

	ErrorCallback(CameraHolder cameraHolder) {
		this.cameraHolder = cameraHolder;
	}

	public void onError(int error, Camera camera) {
		Log.e("CameraHolder", "Camera error " + error);
		this.cameraHolder.postMessage(130, 2, error, null);
	}
}
