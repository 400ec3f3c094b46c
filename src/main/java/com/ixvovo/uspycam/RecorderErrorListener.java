/*
 * Logs MediaRecorder errors and posts them as message 130, the same code camera errors use, but
 * with arg1 3 instead of 2; only what is forwarded, extra is just logged.
 */
package com.ixvovo.uspycam;

import android.media.MediaRecorder;
import android.util.Log;

final class RecorderErrorListener implements MediaRecorder.OnErrorListener {
	final CameraHolder cameraHolder;

	RecorderErrorListener(CameraHolder cameraHolder) {
		this.cameraHolder = cameraHolder;
	}

	public void onError(MediaRecorder recorder, int what, int extra) {
		Log.e("CameraHolder", "MediaRecorder error " + what + ", " + extra);
		this.cameraHolder.postMessage(130, 3, what, null);
	}
}
