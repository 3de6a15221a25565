/*
 * Lazily loads one sound resource into a SoundPool and plays it at a fixed volume once loaded.
 */
package com.lordaro.coolor;

import android.content.Context;
import android.media.SoundPool;

class SoundEffect {

	final SoundManager manager;
	private int soundId;
	private String name;
	private int resId;
	private float volume;
	private int streamId;
	
	public SoundEffect(SoundManager manager, String name, int resId, float volume) {
		
		this.manager = manager;
		this.soundId = 0;
		this.streamId = 0;
		
		this.name = name;
		this.resId = resId;
		this.volume = volume;
		
	}
	
	public void load(Context context, SoundPool pool) {
		// soundId 0 means not loaded yet, so repeated load calls add the sample to the pool only
		// once.
		if (soundId == 0) {
			soundId = pool.load(context, resId, 1);
		}
	}
	
	public void play(SoundPool pool) {
		// Skipped until load has returned a positive id; plays once at normal rate with priority 0
		// and no loop.
		if (soundId > 0) {
			streamId = pool.play(soundId, volume, volume, 0, 0, 1f);
		}
	}
	
}
