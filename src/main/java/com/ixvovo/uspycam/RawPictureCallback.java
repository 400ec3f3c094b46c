package com.ixvovo.uspycam;

import android.hardware.Camera;
import android.util.Log;

final class RawPictureCallback implements Camera.PictureCallback {
	final CameraHolder cameraHolder;

	RawPictureCallback(CameraHolder cameraHolder) {
		this.cameraHolder = cameraHolder;
	}

	public void onPictureTaken(byte[] data, Camera camera) {
		// mPreviewStartTime takes the time the raw picture arrived, measured against
		// mTakePictureStartTime.
		this.cameraHolder.mPreviewStartTime = System.currentTimeMillis();
		long shutterToRawTime = this.cameraHolder.mPreviewStartTime - this.cameraHolder.mTakePictureStartTime;
		Log.v("CameraHolder", "mShutterToRawCallbackTime = " + shutterToRawTime + "ms");
		// A zero mLastOpenTime means no open time was recorded, so the latency is only logged once
		// one exists.
		if (this.cameraHolder.mLastOpenTime != 0) {
			Log.d("CameraHolder", "<PROFILE> Snapshot to Thumb Latency = " + (this.cameraHolder.mPreviewStartTime - this.cameraHolder.mLastOpenTime) + " ms");
		}
		this.cameraHolder.postMessage(133, 0, 0, data);
	}
}
