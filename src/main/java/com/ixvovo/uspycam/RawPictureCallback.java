package com.ixvovo.uspycam;

import android.hardware.Camera;
import android.util.Log;

final class RawPictureCallback implements Camera.PictureCallback {
	final CameraHolder cameraHolder;

	RawPictureCallback(CameraHolder cameraHolder) {
		this.cameraHolder = cameraHolder;
	}

	public void onPictureTaken(byte[] data, Camera camera) {
		this.cameraHolder.previewStartTime = System.currentTimeMillis();
		long shutterToRawTime = this.cameraHolder.previewStartTime - this.cameraHolder.lastReleaseTime;
		Log.v("CameraHolder", "mShutterToRawCallbackTime = " + shutterToRawTime + "ms");
		if (this.cameraHolder.lastOpenTime != 0) {
			Log.d("CameraHolder", "<PROFILE> Snapshot to Thumb Latency = " + (this.cameraHolder.previewStartTime - this.cameraHolder.lastOpenTime) + " ms");
		}
		this.cameraHolder.postMessage(133, 0, 0, data);
	}
}
