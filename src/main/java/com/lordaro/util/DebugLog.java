/*
 * Logging hooks with empty bodies, so log and trace calls do nothing.
 */
package com.lordaro.util;

public class DebugLog {

	public static void log(Object sender, String s) {
	}

	public static void trace(Object sender, String s) {
	}
	
}
