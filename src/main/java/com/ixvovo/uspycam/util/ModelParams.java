package com.ixvovo.uspycam.util;

import java.util.ArrayList;

final class ModelParams {
	final Compatible compatible;
	/**
	 * Both size lists are raw and stay null until assigned.
	 */
	ArrayList primarySizes;
	ArrayList secondarySizes;

	ModelParams(Compatible compatible) {
		this.compatible = compatible;
	}
}
