package com.ixvovo.uspycam.util;

import android.app.Activity;
import android.hardware.Camera;

import com.ixvovo.uspycam.CameraHolder;
import com.ixvovo.uspycam.CameraInfo;

public class CameraUtil {
	// Degrees for Camera.setDisplayOrientation, from the display rotation and the camera's mounting.
	public static int getDisplayOrientation(Activity activity, int cameraId) {
		// getRotation is 0 to 3, so degrees is 0, 90, 180 or 270.
		int degrees = activity.getWindowManager().getDefaultDisplay().getRotation() * 90;
		CameraInfo info = CameraHolder.getInstance().getCameraInfos()[cameraId];
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			// Orientation 270 at rotation 0 gives (360 - 270) % 360 = 90.
			return (360 - (info.orientation + degrees) % 360) % 360; // front camera: mirrored
		}
		// Adding 360 keeps it non-negative: 90 at rotation 90 gives 0.
		return (info.orientation - degrees + 360) % 360;
	}
}
