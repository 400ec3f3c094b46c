package com.ixvovo.uspycam.util;

import android.os.Build;

public class CameraSettings {
	// MediaRecorder.setOrientationHint came with Android 2.3 (API 9).
	public static boolean supportsOrientationHint() {
		// True from API 9 up; callers skip setOrientationHint when false.
		return Build.VERSION.SDK_INT >= 9;
	}
}
