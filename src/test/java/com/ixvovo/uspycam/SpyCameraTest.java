package com.ixvovo.uspycam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceView;
import android.widget.Button;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpyCameraTest {
    private ActivityController<SpyCamera> controller;
    private SpyCamera activity;

    private Camera start() {
        // The record test expects 1280 by 720 from these two profiles.
        Host.backCamera(new int[] {176, 144}, new int[] {1280, 720});
        controller = Robolectric.buildActivity(SpyCamera.class).setup();
        activity = controller.get();
        // Gives the preview its surface; previewRunsWhileResumed expects the camera previewing on
        // it afterwards.
        Host.surfaceCreated(activity.findViewById(R.id.preview));
        return activity.mCameraHolder.mCameraDevice;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idles so messages the click posted are handled before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void previewRunsWhileResumed() {
        Camera camera = start();
        SurfaceView preview = activity.findViewById(R.id.preview);
        assertTrue(shadowOf(camera).isPreviewing());
        assertSame(preview.getHolder(), shadowOf(camera).getPreviewDisplay());
        // Back camera mounted at 90 with rotation 0 gives (90 - 0 + 360) % 360 = 90.
        assertEquals(90, shadowOf(camera).getDisplayOrientation());

        // Pausing releases the camera and resuming opens a new one, so the old Camera object is
        // not reused.
        controller.pause();
        assertTrue(shadowOf(camera).isReleased());
        assertNull(activity.mCameraHolder.mCameraDevice);

        controller.resume();
        assertTrue(shadowOf(activity.mCameraHolder.mCameraDevice).isPreviewing());
    }

    @Test
    public void shutterSavesTimestampedPhoto() throws Exception {
        Camera camera = start();
        click(R.id.shutter);
        assertTrue(shadowOf(camera).hasRequestedAutoFocus());
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        shadowOf(Looper.getMainLooper()).idle();

        // A plain white frame, so dark pixels in the saved file can only come from the drawn
        // timestamp.
        Bitmap white = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Quality 95 keeps white close to 255, within the 240 assertWhite allows.
        white.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        Camera.PictureCallback jpegCallback = ReflectionHelpers.getField(camera, "mJpegCallback");
        jpegCallback.onPictureTaken(jpeg.toByteArray(), camera);
        shadowOf(Looper.getMainLooper()).idle();

        File photo = new File(Environment.getExternalStorageDirectory(), "UCam/IMG_" + activity.captureTime + ".jpg");
        // The timestamp is drawn on another thread; waitFor idles the main loop so message 3 can
        // save the file.
        assertTrue(Host.waitFor(photo::exists));
        Bitmap saved = BitmapFactory.decodeFile(photo.getPath());
        assertEquals(640, saved.getWidth());
        int marked = 0;
        // Scans the right half of the bottom 80 rows, 320 by 80 = 25600 pixels, where the text is
        // expected.
        for (int y = 400; y < 480; y++) {
            for (int x = 320; x < 640; x++) {
                if (Color.blue(saved.getPixel(x, y)) < 128) {
                    marked++;
                }
            }
        }
        // More than 500 dark pixels means text was drawn there.
        assertTrue("text pixels: " + marked, marked > 500);
        // The top-left corner stays white, so the image was not darkened overall.
        assertWhite(saved.getPixel(10, 10));
        // After saving, the preview is back (mask 7) and no picture is under way (bit 16 clear).
        assertTrue(activity.mCameraHolder.isStatusSet(7));
        assertTrue(activity.mCameraHolder.isStatusClear(16));
    }

    private static void assertWhite(int pixel) {
        assertTrue(Color.red(pixel) > 240 && Color.green(pixel) > 240 && Color.blue(pixel) > 240);
    }

    @Test
    public void recordStartsAndStopsTheRecorder() {
        Camera camera = start();
        click(R.id.record);
        MediaRecorder recorder = activity.mCameraHolder.mMediaRecorder;
        ShadowMediaRecorder shadow = shadowOf(recorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadow.getState());
        assertSame(camera, shadow.getCamera());
        // Joined into one string so a failure shows both sides as width x height.
        assertEquals(1280 + "x" + 720, shadow.getVideoWidth() + "x" + shadow.getVideoHeight());
        assertEquals(MediaRecorder.OutputFormat.MPEG_4, shadow.getOutputFormat());
        assertEquals(MediaRecorder.AudioSource.MIC, shadow.getAudioSource());
        // Files go to UCam under external storage, named VID_ followed by the start time.
        assertTrue(shadow.getOutputPath().startsWith(new File(Environment.getExternalStorageDirectory(), "UCam/VID_").getPath()));
        assertTrue(shadow.getOutputPath().endsWith(".mp4"));
        assertEquals(activity.getString(R.string.stop), ((Button) activity.findViewById(R.id.record)).getText());

        click(R.id.record);
        // Stopping releases the recorder rather than only stopping it.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadow.getState());
        assertFalse(activity.mCameraHolder.isRecording());
        assertTrue(activity.mCameraHolder.isStatusSet(7));
        assertEquals(activity.getString(R.string.record), ((Button) activity.findViewById(R.id.record)).getText());

        click(R.id.record); // again, until the maximum duration is reached
        recorder = activity.mCameraHolder.mMediaRecorder;
        // Fires as the recorder would at its limit; SpyCamera's 130 branch handles such a limit by
        // stopping the video.
        shadowOf(recorder).getInfoListener().onInfo(recorder, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.mCameraHolder.isRecording());
        assertTrue(shadowOf(camera).isPreviewing());
    }

    @Implements(MediaRecorder.class)
    public static class DeniedMicrophone extends ShadowMediaRecorder {
        @Implementation
        protected void setAudioSource(int source) {
            throw new RuntimeException("setAudioSource failed.");
        }
    }

    @Test
    @Config(shadows = DeniedMicrophone.class)
    public void recorderThatCannotBeSetUpIsReleased() {
        start();
        click(R.id.record);
        // The holder released the failed recorder and cleared its field.
        assertNull(activity.mCameraHolder.mMediaRecorder);
        assertTrue(activity.mCameraHolder.isStatusSet(7)); // locked again and previewing
        assertEquals(activity.getString(R.string.record), ((Button) activity.findViewById(R.id.record)).getText());
    }

    @Implements(Camera.class)
    public static class UnavailableCamera extends ShadowCamera {
        @Implementation
        protected static Camera open(int cameraId) {
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    @Test
    @Config(shadows = UnavailableCamera.class)
    public void cameraThatCannotOpenEndsTheScreen() {
        start();
        // The failure arrives as a message, so the toast and finish happen only once the loop
        // idles.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.camera_error), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
