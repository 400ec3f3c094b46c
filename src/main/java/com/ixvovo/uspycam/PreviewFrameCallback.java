package com.ixvovo.uspycam;

import android.hardware.Camera;
import android.util.Log;

final class PreviewFrameCallback implements Camera.PreviewCallback {
	final CameraHolder cameraHolder;

	PreviewFrameCallback(CameraHolder cameraHolder) {
		this.cameraHolder = cameraHolder;
	}

	public void onPreviewFrame(byte[] data, Camera camera) {
		Log.d("CameraHolder", "onPreviewFrame callback");
		// Status 64 is set before message 136 is posted, so the status is already in place when
		// the frame is handled.
		this.cameraHolder.setStatus(64);
		this.cameraHolder.postMessage(136, 0, 0, data);
	}
}
