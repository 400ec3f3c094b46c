package com.ixvovo.uspycam;

/**
 * Holds only the CameraHolder it was built with; no behavior.
 */
final class UnusedCallbackA {
	final CameraHolder cameraHolder;

	UnusedCallbackA(CameraHolder cameraHolder) {
		this.cameraHolder = cameraHolder;
	}
}
