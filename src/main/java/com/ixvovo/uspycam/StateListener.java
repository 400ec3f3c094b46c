package com.ixvovo.uspycam;

/**
 * Called with true on attach and false on detach.
 */
public interface StateListener {
	public void onStateChanged(boolean attached);
}
