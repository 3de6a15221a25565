/*
 * Drives the round timer. Each run ticks the session and redraws progress. It then either reposts
 * itself after MainActivity.progressUpdateDelay or, once progress reaches 1, stops the session and
 * shows the losing face.
 */
package com.lordaro.coolor;

import com.lordaro.coolor.game.GameSession;
import com.lordaro.coolor.ui.GameView;

class ProgressUpdater implements Runnable {
	private GameSession session;
	private GameView view;

	public ProgressUpdater(GameSession session, GameView view) {
		this.session = session;
		this.view = view;
	}

	@Override
	public void run() {
		session.tick();
		view.setGameProgress(session);
		if (session.getProgress() >= 1) {
			session.stop();
			view.setLoseFace(session);
		} else {
			view.postDelayed(this, MainActivity.progressUpdateDelay);
		}
	}
}
