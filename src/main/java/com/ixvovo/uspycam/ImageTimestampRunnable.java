package com.ixvovo.uspycam;

import com.ixvovo.uspycam.jni.ImageProcessJni;

class ImageTimestampRunnable implements Runnable {
    final SpyCamera spyCamera;

    ImageTimestampRunnable(SpyCamera spyCameraActivity) {
        this.spyCamera = spyCameraActivity;
    }

    public void run() {
        // Runs only when a JPEG is held. It replaces capturedJpeg with the copy stamped with
        // captureTime, then sends message 3.
        byte[] jpeg = SpyCamera.capturedJpeg;
        if (jpeg != null) {
            String timestamp = this.spyCamera.formatTimestamp(this.spyCamera.captureTime);
            SpyCamera.capturedJpeg = ImageProcessJni.ImageTimeStamp(jpeg, jpeg.length, timestamp);
            this.spyCamera.mHandler.sendEmptyMessage(3);
        }
    }
}
