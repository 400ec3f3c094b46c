package com.ixvovo.uspycam;

import android.hardware.Camera;
import android.util.Log;

final class PostViewCallback implements Camera.PictureCallback {
	final CameraHolder cameraHolder;

	PostViewCallback(CameraHolder cameraHolder) {
		this.cameraHolder = cameraHolder;
	}

	/**
	 * Marks the shutter time as now and logs the delay since mTakePictureStartTime. It then
	 * forwards the postview data as message 134.
	 */
	public void onPictureTaken(byte[] data, Camera camera) {
		this.cameraHolder.mShutterTime = System.currentTimeMillis();
		long shutterToPostViewTime = this.cameraHolder.mShutterTime - this.cameraHolder.mTakePictureStartTime;
		Log.v("CameraHolder", "mShutterToPostViewCallbackTime = " + shutterToPostViewTime + "ms");
		this.cameraHolder.postMessage(134, 0, 0, data);
	}
}
