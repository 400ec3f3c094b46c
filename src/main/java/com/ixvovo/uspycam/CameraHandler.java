/*
 * Handler running on a given looper through which CameraHolder can defer camera release: a message
 * with what 1 calls releaseCamera on that looper's thread, and any other message is ignored.
 */
package com.ixvovo.uspycam;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class CameraHandler extends Handler {
	final CameraHolder cameraHolder;

	CameraHandler(CameraHolder cameraHolder, Looper looper) {
		super(looper);
		this.cameraHolder = cameraHolder;
	}

	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			this.cameraHolder.releaseCamera();
		}
	}
}
