/*
 * Owns the app's audio: a looping background MediaPlayer and a SoundPool holding five short
 * effects, each wrapped in a SoundEffect keyed by one of the public name constants. All effects
 * are loaded when the manager is built, and callers then play them by name through playEffect or
 * start and pause the music.
 */
package com.lordaro.coolor;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundManager {

	/**
	 * Caps concurrent effect streams in the pool and also sizes the effects map.
	 */
	private static int maxStreams = 5;
    public static String levelSound = "sound_level";
    public static String loseSound = "sound_lose";
    public static String menuCloseSound = "sound_menu_close";
    public static String menuOpenSound = "sound_menu_open";
    public static String slideSound = "sound_slide";
	private MediaPlayer music;
    private SoundPool soundPool;
    private HashMap<String,SoundEffect> effects;
    
    public SoundManager(Context context) {

    	this.music = MediaPlayer.create(context, R.raw.bg);
    	// Music plays at 0.1 of full volume per channel, below every effect volume set below.
    	this.music.setVolume(0.1f, 0.1f);
    	this.music.setLooping(true);
    	
    	this.soundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
    	this.effects = new HashMap<String,SoundEffect>(maxStreams);
    	
    	this.effects.put(levelSound, new SoundEffect(this, levelSound, R.raw.level, 0.3f));
    	this.effects.put(loseSound, new SoundEffect(this, loseSound, R.raw.lose, 0.2f));
    	this.effects.put(menuCloseSound, new SoundEffect(this, menuCloseSound, R.raw.menuclose, 0.5f));
    	this.effects.put(menuOpenSound, new SoundEffect(this, menuOpenSound, R.raw.menuopen, 0.5f));
    	this.effects.put(slideSound, new SoundEffect(this, slideSound, R.raw.slide, 0.5f));
    	
        for (SoundEffect effect : effects.values()) {
        	effect.load(context, soundPool);
        }
    	
    }
    
	public void playMusic() {
		this.music.start();
	}
	
	public void playEffect(String preset) {
		// Unknown names are ignored rather than failing, so only the five constants produce sound.
		if (effects.containsKey(preset)) {
			effects.get(preset).play(soundPool);
		}
	}
	
	public void pauseMusic() {
		this.music.pause();
	}

}
