/*
 * Mutable container of recording settings filled in by callers, with no behavior of its own.
 */
package com.ixvovo.uspycam;

import android.media.CamcorderProfile;
import android.view.Surface;

final class RecordingSession {
	boolean recordAudio;
	CamcorderProfile profile;
	int maxDuration;
	String outputFile;
	Surface previewSurface;
	long maxFileSize;
	int orientationHint;
}
