package com.lordaro.coolor.ui;

/**
 * What the player asks for by sliding GameView's screens; MainActivity answers.
 */
public interface UiListener {

	/** The lose screen was slid away. */
	public void onUiWantWelcome();

	/** The welcome screen was slid away. */
	public void onUiWantGame();

	/** The game view was slid right onto the next-round preview. */
	public void onUiWantNextRound();

	/** The game view was slid left onto the pause screen. */
	public void onUiWantPause();

	/** The game view is back at the centre. */
	public void onUiWantResume();

	/** The lose screen is shown. */
	public void onUiLose();

}
