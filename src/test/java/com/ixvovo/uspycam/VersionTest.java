package com.ixvovo.uspycam;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VersionTest {
    private static boolean atLeast(String version, String minimum) {
        return Version.parse(version).isAtLeast(Version.parse(minimum));
    }

    @Test
    public void comparesMajorMinorPatchThenSuffix() {
        assertTrue(atLeast("2.0.0", "1.9.9"));
        assertFalse(atLeast("1.9.9", "2.0.0"));
        // Parts compare as numbers: 10 is more than 9, so 1.10 is newer than 1.9.
        assertTrue(atLeast("1.10", "1.9"));
        assertFalse(atLeast("1.2", "1.10"));
        assertTrue(atLeast("1.2.4", "1.2.3"));
        assertFalse(atLeast("1.2.3", "1.2.4"));
        assertTrue(atLeast("1.2.3.b", "1.2.3.a"));
        assertFalse(atLeast("1.2.3.a", "1.2.3.b"));
        assertTrue(atLeast("1.2.3", "1.2.3"));
        // A missing part counts as 0.
        assertTrue(atLeast("1.2", "1.2.0"));
        // A non-numeric part does not make parsing fail.
        assertTrue(atLeast("1.x", "1.0"));
    }
}
