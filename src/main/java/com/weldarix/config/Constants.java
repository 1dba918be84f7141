/*
 * Holds one mutable static setting, limit, which starts at 50.
 */
package com.weldarix.config;

public final class Constants {
	public static int limit = 50;
	public Constants() {
	}

	
}
