package com.ixvovo.uspycam.camera;

import android.hardware.Camera;

import java.util.Arrays;
import java.util.List;

/**
 * Class that contains available values of camera parameters. For every camera parameter there
 * is a corresponding list of available values separated with comma. For example, supported sence
 * value list by parameter "sence-mode" has key "sence-mode-values". This class holds a list of key
 * names, and the first available list will be used. If available values list for all keys are
 * null, the key stays null and the keys are tried again on the next read.
 */
public class CameraParamValues {
    /** Default value list. */
    public static final CameraParamValues DEFAULT = new CameraParamValues(new String[]{"auto-exposure", "meter-mode"});
    /** Possible parameter key names. */
    private final String[] keys;
    /** The first one of keys which has available values. Value is null if all values are unavailable. */
    private String currentKey = null;
    /**
     * Private constructor for constructing a instance. Use public constant {@link #DEFAULT} instead.
     *
     * @param keyNames parameter key names.
     */
    private CameraParamValues(String[] keyNames) {
        keys = keyNames;
    }
    /**
     * Checks if given string is empty.
     *
     * @param str a string to be chekced.
     * @return true if <code>str</code> is null or empty string, otherwise false.
     */
    private boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
    /**
     * Read parameter from camera and get a available values. The key of the first available values
     * will be used and saved for next use.
     *
     * @param parameters camera parameter
     * @return parameter value list or null if camera has no available values.
     */
    private String readValues(Camera.Parameters parameters) {
        String result = null;
        if (parameters != null) {
            String value = null;
            // Keys are searched only until one of them yields a non-empty list; after that the
            // found key is read directly on every later call.
            if (currentKey == null) {
                for (String key : keys) {
                    // For the key "auto-exposure" the list is read from the parameter
                    // "auto-exposure-values".
                    value = parameters.get(key + "-values");
                    if (!isEmpty(value)) {
                        currentKey = key;
                        return value;
                    }
                }
            }
            // Reached when the key was found on an earlier call. The key stays fixed even if its
            // list is now null or empty.
            if (currentKey != null) {
                result = parameters.get(currentKey +"-values");
            }
        }
        return result;
    }
    /**
     * Return a list of avaialable values.
     *
     * @param parameters camera parameter
     * @return a list of camera available value list.
     */
    public List getSupportedValues(Camera.Parameters parameters) {
        List result = null;
        String values = readValues(parameters);
        // Null or empty text gives a null list, never an empty one.
        if (!isEmpty(values)) {
            // Values are split on commas without trimming, so "a,b" gives ["a", "b"]. The returned
            // list is fixed-size and backed by the array.
            String[] valueList = values.split(",");
            result = Arrays.asList(valueList);
        }
        return result;
    }

}
