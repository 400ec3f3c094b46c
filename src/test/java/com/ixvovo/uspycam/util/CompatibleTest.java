package com.ixvovo.uspycam.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.hardware.Camera;
import android.media.CamcorderProfile;

import com.ixvovo.uspycam.Host;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * Robolectric provides the Android classes here; ShadowBuild and ShadowSystemProperties set the
 * model and properties before each lookup.
 */
@RunWith(RobolectricTestRunner.class)
public class CompatibleTest {
    // Each lookup on a fresh device: the profiles that CamcorderProfile.get gives are reused as copies.
    private static CamcorderProfile closest(int width, int height) {
        // These four sizes are the candidates that every expectation in
        // closestProfileIsTheNearestOne is measured against.
        Host.backCamera(new int[] {176, 144}, new int[] {320, 240}, new int[] {640, 480}, new int[] {1280, 720});
        return Compatible.getInstance().getClosestProfile(0, width, height);
    }

    private static void assertSize(int width, int height, CamcorderProfile profile) {
        // The sizes are compared as "WxH" strings, so a failure shows both dimensions at once.
        assertEquals(width + "x" + height, profile.videoFrameWidth + "x" + profile.videoFrameHeight);
    }

    @Test
    public void closestProfileIsTheNearestOne() {
        assertSize(640, 480, closest(640, 480));
        assertSize(176, 144, closest(100, 100));   // below all
        assertSize(1280, 720, closest(2000, 2000)); // above all
        assertSize(320, 240, closest(400, 300));   // nearer below
        assertSize(640, 480, closest(600, 400));   // nearer above
        // 480 is 160 from both 320 and 640; 300 is 60 from 240 but 180 from 480.
        assertSize(320, 240, closest(480, 300));   // widths equally far: the nearer height
        // Here 480 is 160 from both widths and 360 is 120 from both heights.
        assertSize(640, 480, closest(480, 360));   // equally far both ways: the larger
        // Camera id 2 gives null rather than a fallback profile.
        assertNull(Compatible.getInstance().getClosestProfile(2, 640, 480));
    }

    @Test
    public void bestProfileIsTheLargestOrTheSmallest() {
        // This call is made only to set up the four-size back camera; its result is ignored.
        closest(0, 0);
        // false picks the smallest of the four sizes, true the largest.
        assertSize(176, 144, Compatible.getInstance().getBestProfile(0, false));
        assertSize(1280, 720, Compatible.getInstance().getBestProfile(0, true));
    }

    @Test
    public void modelSettingsApply() {
        ShadowBuild.setModel("SGH-T989"); // one of the GT-I9100 family
        Host.backCamera(new int[] {176, 144});
        Compatible compatible = Compatible.getInstance();
        assertTrue(compatible.gtI9100Family);
        assertTrue(compatible.isSoundForced());
        // For this family the list is fixed by model rather than taken from the single 176x144
        // size the camera was given.
        assertEquals(Arrays.asList("1920x1080", "1280x720", "720x480", "640x480", "320x240", "176x144"),
                compatible.getSupportedSizes(0));
        assertEquals(Arrays.asList("640x480"), compatible.getSupportedSizes(1));

        ShadowBuild.setModel("LT26i"); // its 176x144 clips: 3GP with AMR narrowband, at 8 kHz
        Host.backCamera(new int[] {176, 144});
        CamcorderProfile qcif = Compatible.getInstance().getClosestProfile(0, 176, 144);
        // 1 and 1 are MediaRecorder's THREE_GPP and AMR_NB; 12200 bit/s is AMR narrowband's
        // highest rate.
        assertEquals(Arrays.asList(1, 1, 12200, 8000), Arrays.asList(qcif.fileFormat, qcif.audioCodec, qcif.audioBitRate, qcif.audioSampleRate));

        ShadowBuild.setModel("Unknown Phone");
        Host.backCamera(new int[] {176, 144});
        // An unknown model gets an empty list, not the camera's own 176x144.
        assertTrue(Compatible.getInstance().getSupportedSizes(0).isEmpty());
    }

    @Test
    public void sceneModeIsOffWhereTheCameraOffersIt() {
        Host.backCamera();
        Camera.Parameters params = Camera.open(0).getParameters();
        Compatible.getInstance().updateSceneMode(0, params);
        // Until "off" is offered, "auto" is chosen; once it is listed, "off" wins over auto and
        // night.
        assertEquals("auto", Compatible.getInstance().getSceneMode(0));
        params.set("scene-mode-values", "auto,night,off");
        Compatible.getInstance().updateSceneMode(0, params);
        assertEquals("off", Compatible.getInstance().getSceneMode(0));
    }

    @Test
    public void profileIsReadFromSystemProperty() {
        Host.backCamera(new int[] {176, 144});
        Compatible compatible = Compatible.getInstance();
        // The size comes from the property name: 720p gives 1280x720 and quality 5. Here
        // fileFormat 2 is MPEG_4, videoCodec 2 is H264 and audioCodec 3 is AAC.
        ShadowSystemProperties.override("ro.media.camcorder.720p", "mp4,h264,30,12000000,aac,128000,48000,2");
        CamcorderProfile p = compatible.loadProfileFromProperty("ro.media.camcorder.720p");
        assertEquals(Arrays.asList(5, 1280, 720, 2, 2, 30, 12000000, 3, 128000, 48000, 2),
                Arrays.asList(p.quality, p.videoFrameWidth, p.videoFrameHeight, p.fileFormat, p.videoCodec, p.videoFrameRate,
                        p.videoBitRate, p.audioCodec, p.audioBitRate, p.audioSampleRate, p.audioChannels));

        ShadowSystemProperties.override("ro.media.camcorder.qvga", "3gp,vp8,0,0,opus,0,0,0"); // unknown or unset values
        p = compatible.loadProfileFromProperty("ro.media.camcorder.qvga");
        // The unknown names and zeros fall back to defaults: vp8 becomes 2, opus becomes 1, the
        // frame rate 15, 8 kHz, mono.
        assertEquals(Arrays.asList(11, 320, 240, 1, 2, 15, 8000000, 1, 96000, 8000, 1),
                Arrays.asList(p.quality, p.videoFrameWidth, p.videoFrameHeight, p.fileFormat, p.videoCodec, p.videoFrameRate,
                        p.videoBitRate, p.audioCodec, p.audioBitRate, p.audioSampleRate, p.audioChannels));

        ShadowSystemProperties.override("ro.media.camcorder.vga", "mp4,h264,30");
        // A property with only three of its eight fields is rejected as a whole.
        assertNull(compatible.loadProfileFromProperty("ro.media.camcorder.vga"));
        // 1080p has no override here, and it also gives null.
        assertNull(compatible.loadProfileFromProperty("ro.media.camcorder.1080p"));
    }
}
