package com.ixvovo.uspycam;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import com.ixvovo.uspycam.util.CameraUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CameraHolderTest {
    /**
     * A copy is kept because a Message is recycled once its handler returns.
     */
    private final List<Message> posted = new ArrayList<>();

    @Test
    public void statusFollowsOpenPreviewFocusPictureAndRelease() {
        Host.backCamera();
        CameraHolder holder = CameraHolder.getInstance();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        holder.attach(screen, new Handler(Looper.getMainLooper(), m -> posted.add(Message.obtain(m))), null);

        holder.openCamera(0, 0);
        Camera camera = holder.mCameraDevice;
        // Opened but not previewing: mask 3 is set; mask 7 after preview adds bit 4.
        assertTrue(holder.isStatusSet(3));
        holder.requestAutoFocus(); // not previewing yet
        holder.takePicture();
        // Without a preview neither call reached the camera: no focus request, no JPEG callback.
        assertFalse(shadowOf(camera).hasRequestedAutoFocus());
        assertNull(ReflectionHelpers.getField(camera, "mJpegCallback"));

        holder.startPreview();
        assertTrue(holder.isStatusSet(7));
        assertTrue(shadowOf(camera).isPreviewing());

        holder.requestAutoFocus();
        assertTrue(holder.isStatusSet(8));
        holder.startPreview(); // refused while focusing
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        // The focus callback clears bit 8; the message it posts is checked after the loop idles.
        assertTrue(holder.isStatusClear(8));

        holder.takePicture();
        assertTrue(holder.isStatusSet(16));
        assertTrue(holder.isStatusClear(4));
        holder.startPreview(); // refused while the picture is under way
        holder.requestAutoFocus();
        // Neither refused call restored bit 4 or set bit 8.
        assertTrue(holder.isStatusClear(4 | 8));

        byte[] jpeg = {1, 2, 3};
        // The shadow keeps the JPEG callback in a field; calling it delivers the bytes as the
        // device would.
        Camera.PictureCallback jpegCallback = ReflectionHelpers.getField(camera, "mJpegCallback");
        jpegCallback.onPictureTaken(jpeg, camera);
        assertTrue(holder.isStatusClear(16));
        holder.startPreview();
        assertTrue(holder.isStatusSet(7));

        // Messages go through the main looper, so none are counted until it idles.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, posted.size());
        assertEquals(131, posted.get(0).what);
        assertEquals(1, posted.get(0).arg1);
        assertEquals(135, posted.get(1).what);
        assertArrayEquals(jpeg, (byte[]) posted.get(1).obj);

        // Release drops the camera and resets the status to 0.
        holder.release();
        assertTrue(shadowOf(camera).isReleased());
        assertNull(holder.mCameraDevice);
        assertEquals(0, holder.mCurrentStatus);
    }

    @Test
    public void releaseMessageReleasesTheCamera() {
        Host.backCamera();
        CameraHolder holder = CameraHolder.getInstance();
        holder.openCamera(0, 0);
        Camera camera = holder.mCameraDevice;
        // Message 1 on the holder's own handler releases the camera just as release() does.
        holder.getHandler().sendEmptyMessage(1);
        shadowOf(holder.getHandler().getLooper()).idle();
        assertTrue(shadowOf(camera).isReleased());
        assertEquals(0, holder.mCurrentStatus);
    }

    @Test
    public void displayOrientationFollowsRotationAndFacing() {
        Host.backCamera();
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Rotation 0: back (90 - 0 + 360) % 360 = 90, front (360 - 270) % 360 = 90.
        assertEquals(90, CameraUtil.getDisplayOrientation(screen, 0));
        assertEquals(90, CameraUtil.getDisplayOrientation(screen, 1)); // mirrored
        shadowOf(screen.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        // Rotation 90: back 0, front (360 - (270 + 90) % 360) % 360 = 0.
        assertEquals(0, CameraUtil.getDisplayOrientation(screen, 0));
        assertEquals(0, CameraUtil.getDisplayOrientation(screen, 1));
    }
}
