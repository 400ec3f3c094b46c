/*
 * Receives the camera's autofocus result, logs how long focusing took since the holder's recorded
 * start time, and hands the outcome back to the holder as a posted message.
 */
package com.ixvovo.uspycam;

import android.hardware.Camera;
import android.util.Log;

final class AutoFocusListener implements Camera.AutoFocusCallback {
	final CameraHolder cameraHolder;

	AutoFocusListener(CameraHolder cameraHolder) {
		this.cameraHolder = cameraHolder;
	}

	public void onAutoFocus(boolean success, Camera camera) {
		long autoFocusTime = System.currentTimeMillis() - this.cameraHolder.mAutoFocusStartTime;
		Log.v("CameraHolder", "mAutoFocusTime = " + autoFocusTime + "ms, success = " + success);
		this.cameraHolder.clearStatusBits(8);
		// arg1 carries the outcome as 1 for success and 0 for failure; arg2 is 0 and no object is
		// attached.
		this.cameraHolder.postMessage(131, success ? 1 : 0, 0, null);
	}
}
