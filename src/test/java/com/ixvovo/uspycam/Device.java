package com.ixvovo.uspycam;

import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ixvovo.uspycam.util.Compatible;

import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

// The device's part: a back camera mounted at 90 degrees, with the camcorder profiles it offers.
public final class Device {
    public static void backCamera(int[]... sizes) {
        ReflectionHelpers.setStaticField(CameraHolder.class, "sInstance", null);
        ReflectionHelpers.setStaticField(Compatible.class, "instance", null);
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        for (int quality = 0; quality < sizes.length; quality++) {
            ShadowCamcorderProfile.addProfile(0, quality, profile(quality, sizes[quality][0], sizes[quality][1]));
        }
    }

    public static CamcorderProfile profile(int quality, int width, int height) {
        return ShadowCamcorderProfile.createProfile(0, quality, 2, 2, width * height * 8, 30, width, height, 3, 96000, 44100, 1);
    }

    // The window system's part: the view's surface is created and sized.
    public static void surfaceCreated(SurfaceView view) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, view.getWidth(), view.getHeight());
        }
    }
}
