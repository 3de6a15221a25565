/*
 * Holds app-wide splash state: the first startSplash call runs a SplashTask that waits out
 * splashDelay before opening MainActivity, and any later call opens MainActivity at once.
 */
package com.lordaro.coolor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;

public class App extends Application {
	
	long startTime;

	final void launchActivity(Activity activity, Class<?> targetClass) {
		
		Intent intent = new Intent(activity, targetClass);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
		
	}
	
    /**
     * Splash length in milliseconds, measured by SplashTask from startTime.
     */
    static int splashDelay = 2000;

    private AsyncTask<Void, Void, Void> splashTask;

    public void startSplash(Activity activity) {
    	
		// The task is created once and never cleared, so any second splash request skips the wait.
		if (splashTask != null) {

			launchActivity(activity, MainActivity.class);
			
		} else {
			
	    	splashTask = new SplashTask(this, activity);
			splashTask.execute();
			
	    }

	}

	@Override
	public void onCreate() {
		super.onCreate();
	}



}
