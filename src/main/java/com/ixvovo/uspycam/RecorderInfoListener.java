package com.ixvovo.uspycam;

import android.media.MediaRecorder;

final class RecorderInfoListener implements MediaRecorder.OnInfoListener {
	final CameraHolder cameraHolder;

	RecorderInfoListener(CameraHolder cameraHolder) {
		this.cameraHolder = cameraHolder;
	}

	public void onInfo(MediaRecorder recorder, int what, int extra) {
		if (what == 800) {
			this.cameraHolder.postMessage(130, 6, 0, null);
		} else if (what == 801) {
			this.cameraHolder.postMessage(130, 7, 0, null);
		}
	}
}
