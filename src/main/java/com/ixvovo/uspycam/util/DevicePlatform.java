package com.ixvovo.uspycam.util;

enum DevicePlatform {
	/**
	 * Unknown comes first, so its ordinal is 0; reordering shifts every ordinal.
	 */
	Unknown, QCT7225, QCT7x27, QCT7x30, QCT8x50, QCT8x60
}
