package com.ixvovo.uspycam;

import android.hardware.Camera;
import android.util.Log;

final class ZoomListener implements Camera.OnZoomChangeListener {
	final CameraHolder cameraHolder;

	ZoomListener(CameraHolder cameraHolder) {
		this.cameraHolder = cameraHolder;
	}

	public void onZoomChange(int newValue, boolean stopped, Camera camera) {
		Log.v("CameraHolder", "Zoom changed: value=" + newValue + ". stopped=" + stopped);
		// Message 137 carries the zoom value in arg1 and stopped in arg2 as 1 or 0.
		this.cameraHolder.postMessage(137, newValue, stopped ? 1 : 0, null);
	}
}
