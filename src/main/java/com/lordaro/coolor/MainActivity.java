/*
 * Runs the game screen: onCreate builds a GameSession from the activity's preferences, a
 * SoundManager, a GameView and an AdvertManager, and later taps and UI callbacks become session
 * changes, sounds, achievement unlocks and score submissions. The session state, active or paused,
 * decides what taps and pause or resume requests do. Tap totals live in tapCount, loaded from
 * scorePrefs and saved back on pause and on loss, and every fifth loss requests a fullscreen ad.
 * Video ads pause and restart the music through the AdvertListener callbacks.
 */
package com.lordaro.coolor;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.lordaro.coolor.game.GameSession;
import com.lordaro.coolor.ui.GameView;
import com.lordaro.coolor.ui.NoAdsActivity;
import com.lordaro.coolor.ui.UiListener;
import com.lordaro.util.DebugLog;

public class MainActivity extends NoAdsActivity implements View.OnClickListener, AdvertListener, UiListener {

	static int progressUpdateDelay = 40;

	private SoundManager soundManager;
	
    private GameView mainScreen;
	private GameSession gameState;
    
    private AdvertManager advertManager;

    private boolean alreadyPaused = false;
    /**
     * roundCounter counts next-round advances and hitCounter counts hits. Both reset on a level
     * up; if they are equal when leaving a level of 15 or higher, ACHIEVEMENT_4 unlocks.
     */
    private int roundCounter = 0;
    private int hitCounter = 0;
    
	/**
	 * Ad state from the superclass drives both the banner and the No-Ads buttons on the welcome
	 * and pause views; advertManager and mainScreen must already exist when this is called.
	 */
	@Override
	protected void onAdsEnableState(boolean adsEnabled) {
		super.onAdsEnableState(adsEnabled);
		advertManager.setBannerVisible(adsEnabled);
		mainScreen.getWelcomeView().setNoAdsVisibility(adsEnabled);
		mainScreen.getPauseView().setNoAdsVisibility(adsEnabled);
	}

	private ProgressUpdater animationRunner;

	/**
	 * Removing the runner first keeps it from being queued twice when animation restarts, and
	 * leaves it stopped when animating is false.
	 */
	private void setAnimating(boolean animating) {
		mainScreen.removeCallbacks(animationRunner);
	    if (animating) mainScreen.post(animationRunner);
	}
	
	/**
	 * Lifetime tap total: seeded from the stored click count in onCreate and written back on pause
	 * and loss.
	 */
	private int tapCount;

	private void rateApp() {
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
	    Intent rateIntent = new Intent(Intent.ACTION_VIEW, uri);
		rateIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
		    	Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		// Tries the store app through the market URI first; if no activity handles it, the web
		// store page is opened instead.
		try {
		    startActivity(rateIntent);
		} catch (ActivityNotFoundException e) {
		    startActivity(new Intent(Intent.ACTION_VIEW,
		            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
		}
	}
	
	@Override
	public void onAdvertStart(String advertType) {
		if ("advert_video".equals(advertType)) {
			soundManager.pauseMusic();	
		}	
	}
	
	@Override
	public void onAdvertEnd(String advertType) {
		if ("advert_video".equals(advertType)) {
			soundManager.playMusic();	
		}
	}
	
	@Override
	protected void setSignedIn(boolean signedIn) {
		mainScreen.getWelcomeView().setSignedInFace(signedIn);
		mainScreen.getPauseView().setSignedInFace(signedIn);
	}
	
	@Override
	public void setSigningIn(boolean signingIn) {
		super.setSigningIn(signingIn);
		mainScreen.setWaiting(signingIn);
	}

	// When the user clicks a UI control.
	@Override
	public void onClick(View view) {
		
		DebugLog.log(this, "onClick() " + view.getId());
		
		switch (view.getId()) {
		
		case R.id.buttonNoADs:
			purchaseNoAds();
		break;
		
		case R.id.buttonRate:
			rateApp();
		break;
		
		case R.id.buttonSignOut:
			signOut();
		break;
		
		case R.id.buttonSignedInWelcome:
			mainScreen.getWelcomeView().setGPlusVisible(true);
		break;
		
		case R.id.buttonSignedInPause:
			mainScreen.getPauseView().setGPlusVisible(true);
		break;
		
		case R.id.viewCirclet:
			
			// Taps count only while a round is active; in any other state they are ignored.
			if (GameSession.STATE_ACTIVE.equals(gameState.getState())) {
				
				tapCount += 1;
				
				// Each tap advances the circlet's choice; a tap that lands on the match raises
				// hitCounter, which ACHIEVEMENT_4 compares with roundCounter.
				gameState.currentRound.nextChoice();
				
				if (gameState.currentRound.isMatch()) {
					hitCounter ++;
				}
				
				mainScreen.getGameView().animateTap();
				mainScreen.setGameFace(gameState, true);
				
			}
			
		break;
		
		case R.id.buttonLeaders:
			showLeaderboards();
		break;
		
		case R.id.buttonLeadersWelcome:
		case R.id.buttonLeadersPause:
			// Refreshes the signed-in faces before opening the leaderboards.
			setSignedIn(isSignedIn());
			showLeaderboards();
		break;
		
		case R.id.buttonAchievements:
			showAchievements();
		break;
		
		default:
		break;
		
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// SharedPreferences
        SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
        
        // restart puts the fresh session into its initial state before the welcome face is drawn
        // from it.
        gameState = new GameSession(preferences);
        gameState.restart();
        
        // Sounds
        soundManager = new SoundManager(getApplicationContext());
        
        // Must follow the GameSession construction, since the stored count comes from its
        // scorePrefs.
        tapCount = gameState.scorePrefs.getClickCount();
        
        // Content view
        mainScreen = new GameView(this);
		mainScreen.setWelcomeFace(gameState);
		mainScreen.setListener(this);
		
		setContentView(mainScreen);
		
		// The welcome and pause views share button ids, so onClick handles a button the same way
		// in either view, except the signed-in buttons, which open the G+ panel on their own view.
		mainScreen.getGameView().findViewById(R.id.viewCirclet).setOnClickListener(this);
		
		mainScreen.getWelcomeView().findViewById(R.id.buttonLeadersWelcome).setOnClickListener(this);
		mainScreen.getWelcomeView().findViewById(R.id.buttonLeaders).setOnClickListener(this);
		mainScreen.getWelcomeView().findViewById(R.id.buttonSignedInWelcome).setOnClickListener(this);
		mainScreen.getWelcomeView().findViewById(R.id.buttonAchievements).setOnClickListener(this);
		mainScreen.getWelcomeView().findViewById(R.id.buttonSignOut).setOnClickListener(this);
		mainScreen.getWelcomeView().findViewById(R.id.buttonNoADs).setOnClickListener(this);
		mainScreen.getWelcomeView().findViewById(R.id.buttonRate).setOnClickListener(this);
		
		mainScreen.getPauseView().findViewById(R.id.buttonLeadersPause).setOnClickListener(this);
		mainScreen.getPauseView().findViewById(R.id.buttonLeaders).setOnClickListener(this);
		mainScreen.getPauseView().findViewById(R.id.buttonSignedInPause).setOnClickListener(this);
		mainScreen.getPauseView().findViewById(R.id.buttonAchievements).setOnClickListener(this);
		mainScreen.getPauseView().findViewById(R.id.buttonSignOut).setOnClickListener(this);
		mainScreen.getPauseView().findViewById(R.id.buttonNoADs).setOnClickListener(this);
		mainScreen.getPauseView().findViewById(R.id.buttonRate).setOnClickListener(this);
		
        // Created after mainScreen so the runner can update it; setAnimating posts it to
        // mainScreen.
        animationRunner = new ProgressUpdater(gameState, mainScreen);
        
		soundManager.playMusic();
		
		// Created last; onStart calls advertManager.showBanner, which relies on this field.
		advertManager = new AdvertManager(this, this);
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Remember whether the player had already paused, so onResume does not resume a game the
		// player left paused.
		alreadyPaused = GameSession.STATE_PAUSE.equals(gameState.getState()); 
		if (!alreadyPaused) {
			gameState.pause();
		}
		soundManager.pauseMusic();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!alreadyPaused) {
			gameState.resume();
		}
		soundManager.playMusic();
	}

	@Override
	protected void onStart() {
		super.onStart();
		advertManager.showBanner();
	}

	@Override
	protected void onStop() {
		super.onStop();
		advertManager.hideBanner();
	}

	@Override
	public void onUiWantWelcome() {
		
		DebugLog.log(this, "onUiWantWelcome()");
		
		soundManager.playEffect(SoundManager.menuOpenSound);
		
		gameState.restart();
		mainScreen.setWelcomeFace(gameState);
		
	}

	@Override
	public void onUiWantGame() {
		
		DebugLog.log(this, "onUiWantGame()");
		
		soundManager.playEffect(SoundManager.menuCloseSound);
		
		gameState.start();
		mainScreen.setGameFace(gameState, false);
		
		setAnimating(true);
		
		// At level 15 and above the streak counters restart with each new game, so ACHIEVEMENT_4
		// judges only rounds from this game.
		if (gameState.currentRound.getLevel() >= 15) {
			
			roundCounter = 0;
			hitCounter = 0;
			
		}
		
	}

	@Override
	public void onUiWantNextRound() {
		
		DebugLog.log(this, "onUiWantNextRound()");
		
		// Counted before the level check, so the round just finished is part of the streak
		// compared below.
		roundCounter ++;
		
		// ACHIEVEMENT_1 unlocks on any advance made while the current level is 0.
		if (gameState.currentRound.getLevel() == 0)
			unlockAchievement(R.string.ACHIEVEMENT_1);
		
		// nextRound already holds the upcoming level, so comparing it with currentRound tells a
		// level-up from a move within the same level.
		if (gameState.nextRound.getLevel() > gameState.currentRound.getLevel()) { 
			
			// It's next ROUND
			
			soundManager.playEffect(SoundManager.levelSound);
			
			// At most one of these unlocks per call: reaching 30 unlocks ACHIEVEMENT_5 but not
			// ACHIEVEMENT_2 in the same step.
			if (gameState.nextRound.getLevel() >= 30)
				unlockAchievement(R.string.ACHIEVEMENT_5);
			else if (gameState.nextRound.getLevel() >= 10)
				unlockAchievement(R.string.ACHIEVEMENT_2);
			
			if (gameState.currentRound.getLevel() >= 15) {
				
				// Example: 6 advances and 6 matching taps give 6 == 6 and unlock; any unequal pair
				// of counts does not.
				if (hitCounter == roundCounter)
					unlockAchievement(R.string.ACHIEVEMENT_4);
				
			}
			
			// Reset streak
			roundCounter = 0;
			hitCounter = 0;
			
		} else {
			
			// It's just next circlet
			soundManager.playEffect(SoundManager.slideSound);
			
		}
		
		// The level checks above read currentRound and nextRound before registerClick is called.
		gameState.registerClick();
		mainScreen.setGameFace(gameState, false);
		
	}

	@Override
	public void onUiWantPause() {
		
		DebugLog.log(this, "onUiWantPause()");
		
    	// Pausing and score submission happen only from the active state, so repeated pause
    	// requests submit once.
    	if (GameSession.STATE_ACTIVE.equals(gameState.getState())) {
    		
    		soundManager.playEffect(SoundManager.menuOpenSound);
    		
    		gameState.pause();
    		
    		submitScore(gameState.scorePrefs.getScore());
    		
    		// Persisting tapCount before submitting keeps the stored total in step with what was
    		// sent.
    		gameState.scorePrefs.setClickCount(tapCount);
    		submitClicks(tapCount);
    		
    	}
    	
	}

	@Override
	public void onUiWantResume() {
		
		DebugLog.log(this, "onUiWantResume()");
		
    	// The sound plays only when leaving a pause, but resume is requested in every state.
    	if (GameSession.STATE_PAUSE.equals(gameState.getState())) {
    		soundManager.playEffect(SoundManager.menuCloseSound);
    	}

		gameState.resume();
	}
	
	@Override
	public void onUiLose() {
		
		DebugLog.log(this, "onUiLose()");
		
		// Animation stops first, so the progress runner no longer updates the view after a loss.
		setAnimating(false);
		
		soundManager.playEffect(SoundManager.loseSound);
		
		// Example: a stored count of 4 becomes 5 here, score and clicks are submitted, then 5 % 5
		// resets it to 0 and the fullscreen ad is requested; a count of 2 becomes 3 and stays 3.
		gameState.scorePrefs.setLoseCount(gameState.scorePrefs.getLoseCount() + 1);
		submitScore(gameState.scorePrefs.getScore());
		
		gameState.scorePrefs.setClickCount(tapCount);
		submitClicks(tapCount);
		
		// Counter for full screen ad
		gameState.scorePrefs.setLoseCount(gameState.scorePrefs.getLoseCount() % 5);
		
		// Full screen ad whenever the counter wraps to zero
		if (gameState.scorePrefs.getLoseCount() == 0) {
			advertManager.showFullscreenAd();
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
		
	}
	
}
