/*
 * Checked exception that wraps an underlying cause from camera hardware access.
 */
package com.ixvovo.uspycam;

public class CameraHardwareException extends Exception {
	public CameraHardwareException(Throwable cause) {
		super(cause);
	}
}
