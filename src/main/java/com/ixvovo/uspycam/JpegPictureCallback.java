/*
 * Receives the captured JPEG, logs the time from the holder's take-picture start to this callback,
 * clears status bit 16 and posts the JPEG bytes to the holder as message 135.
 */
package com.ixvovo.uspycam;

import android.hardware.Camera;
import android.util.Log;

final class JpegPictureCallback implements Camera.PictureCallback {
	final CameraHolder cameraHolder;

	JpegPictureCallback(CameraHolder cameraHolder) {
		this.cameraHolder = cameraHolder;
	}

	public void onPictureTaken(byte[] data, Camera camera) {
		// Stored on the holder before the difference is taken, so the saved capture time and the
		// logged interval use one clock reading.
		this.cameraHolder.mLastTakePictureTime = System.currentTimeMillis();
		long shutterToJpegTime = this.cameraHolder.mLastTakePictureTime - this.cameraHolder.mTakePictureStartTime;
		Log.v("CameraHolder", "mShutterToJpegCallbackTime = " + shutterToJpegTime + "ms");
		this.cameraHolder.clearStatusBits(16);
		this.cameraHolder.postMessage(135, 0, 0, data);
	}
}
