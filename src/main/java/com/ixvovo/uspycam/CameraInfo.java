/*
 * Plain holder for a camera's facing and orientation values, linked to its CameraHolder.
 */
package com.ixvovo.uspycam;

public final class CameraInfo {
	final CameraHolder cameraHolder;
	public int facing;
	public int orientation;

	CameraInfo(CameraHolder cameraHolder) {
		this.cameraHolder = cameraHolder;
	}
}
