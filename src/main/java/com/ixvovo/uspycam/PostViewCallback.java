package com.ixvovo.uspycam;

import android.hardware.Camera;
import android.util.Log;

final class PostViewCallback implements Camera.PictureCallback {
	final CameraHolder cameraHolder;

	PostViewCallback(CameraHolder cameraHolder) {
		this.cameraHolder = cameraHolder;
	}

	public void onPictureTaken(byte[] data, Camera camera) {
		this.cameraHolder.shutterTime = System.currentTimeMillis();
		long shutterToPostViewTime = this.cameraHolder.shutterTime - this.cameraHolder.lastReleaseTime;
		Log.v("CameraHolder", "mShutterToPostViewCallbackTime = " + shutterToPostViewTime + "ms");
		this.cameraHolder.postMessage(134, 0, 0, data);
	}
}
