// Stand-in for the ad SDK's check that a network's SDK is on the class path.
package com.appodeal.ads;

public class SdkClassChecker {

	public static boolean classesAvailable(String[] classNames) {
		for (String className : classNames) {
			try {
				Class.forName(className);
			} catch (ClassNotFoundException e) {
				return false;
			}
		}
		return true;
	}
}
