/*
 * Holds one mutable app-wide mode value that starts at 1.
 */
package com.soldavia;

public final class AppConstants {
	public static int defaultMode = 1;
}
