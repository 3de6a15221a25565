/*
 * Keeps one saved flag for automatic sign-in. It reads false until first set, and apply() writes
 * changes in the background.
 */
package com.lordaro.coolor;

import android.content.SharedPreferences;

class AutoSignInPrefs {
	private SharedPreferences prefs;

	public AutoSignInPrefs(SharedPreferences prefs) {
		this.prefs = prefs;
	}

	public void setAutoSignIn(boolean autoSignIn) {
		prefs.edit().putBoolean("prefs_auto_sign_in", autoSignIn).apply();
	}

	public boolean isAutoSignIn() {
		return prefs.getBoolean("prefs_auto_sign_in", false);
	}
}
