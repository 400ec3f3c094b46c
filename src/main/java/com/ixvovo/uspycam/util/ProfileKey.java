package com.ixvovo.uspycam.util;

// Orders camcorder profiles by frame width, then height; the quality takes no part in it.
final class ProfileKey implements Comparable<ProfileKey> {
	final Compatible compatible;
	final int frameWidth;
	final int frameHeight;
	final int quality;

	ProfileKey(Compatible compatible, int frameWidth, int frameHeight, int quality) {
		this.compatible = compatible;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
		this.quality = quality;
	}

	public int compareTo(ProfileKey other) {
		if (this.frameWidth != other.frameWidth)
			return this.frameWidth < other.frameWidth ? -1 : 1;
		if (this.frameHeight != other.frameHeight)
			return this.frameHeight < other.frameHeight ? -1 : 1;
		return 0;
	}
}
