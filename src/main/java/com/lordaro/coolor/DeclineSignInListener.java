package com.lordaro.coolor;

import android.content.DialogInterface;

/**
 * Clears only the persisted flag, so a sign-in already under way is not stopped.
 */
class DeclineSignInListener
	implements DialogInterface.OnClickListener
{
	final PlayGamesActivity activity;

	DeclineSignInListener(PlayGamesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		// Click "Cancel": don't try to sign in again automatically because
		// user doesn't want to sign in.
		// clear the flag that is checked by onStart() to automatically sign in
		activity.getAutoSignInPrefs().setAutoSignIn(false);
	}
}
