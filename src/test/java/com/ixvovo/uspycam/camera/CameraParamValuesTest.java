package com.ixvovo.uspycam.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.hardware.Camera;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CameraParamValuesTest {
    @Test
    public void firstKeyWithValuesIsUsedAndKept() {
        Camera.Parameters params = Camera.open(0).getParameters();
        // No values key set yet, so the result is null rather than an empty list.
        assertNull(CameraParamValues.DEFAULT.getSupportedValues(params));
        params.set("meter-mode-values", "center,spot");
        assertEquals(Arrays.asList("center", "spot"), CameraParamValues.DEFAULT.getSupportedValues(params));
        // A later key with values does not replace the first one found.
        params.set("auto-exposure-values", "frame-average");
        assertEquals(Arrays.asList("center", "spot"), CameraParamValues.DEFAULT.getSupportedValues(params));
    }
}
