/*
 * Handles the sign-in button of the dialog: it saves auto sign-in as on, so later onStart() calls
 * sign in, then starts sign-in now.
 */
package com.lordaro.coolor;

import android.content.DialogInterface;

class AcceptSignInListener implements DialogInterface.OnClickListener
{
	final PlayGamesActivity activity;

	AcceptSignInListener(PlayGamesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		// Click "Sign in": proceed with sign-in
		activity.getAutoSignInPrefs().setAutoSignIn(true);
		activity.beginSignIn();
	}
}
