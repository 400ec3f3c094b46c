package com.ixvovo.uspycam;

import android.media.MediaRecorder;

final class RecorderInfoListener implements MediaRecorder.OnInfoListener {
	final CameraHolder cameraHolder;

	RecorderInfoListener(CameraHolder cameraHolder) {
		this.cameraHolder = cameraHolder;
	}

	/**
	 * Only the duration and file-size limits are forwarded, as message 130 with arg1 6 or 7. Other
	 * info codes are ignored.
	 */
	public void onInfo(MediaRecorder recorder, int what, int extra) {
		if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
			this.cameraHolder.postMessage(130, 6, 0, null);
		} else if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
			this.cameraHolder.postMessage(130, 7, 0, null);
		}
	}
}
