package com.ixvovo.uspycam;

/**
 * Holds only the CameraHolder it was built with; no behavior.
 */
final class UnusedCallbackB {
	final CameraHolder cameraHolder;

	UnusedCallbackB(CameraHolder cameraHolder) {
		this.cameraHolder = cameraHolder;
	}
}
