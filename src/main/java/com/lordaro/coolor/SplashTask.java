/*
 * Waits out the splash delay off the UI thread, then opens MainActivity through
 * App.launchActivity.
 */
package com.lordaro.coolor;

import android.app.Activity;
import android.os.AsyncTask;

class SplashTask extends AsyncTask<Void, Void, Void> {

    final App app;
	final Activity activity;

    SplashTask(App app, Activity activity) {
		this.app = app;
		this.activity = activity;
	}
    
    @Override
    protected Void doInBackground(Void... nothing) {
    	
        while (System.currentTimeMillis() < app.startTime + App.splashDelay);
        return null;
    }

    @Override
    protected void onPostExecute(Void nothing) {
    	
    	super.onPostExecute(nothing);
    	
		app.launchActivity(activity, MainActivity.class);
    }

    @Override
    protected void onPreExecute() {
        
    	super.onPreExecute();
    	
    	// Stamped on the UI thread before doInBackground starts, so the wait is measured from
    	// here.
    	app.startTime = System.currentTimeMillis();
    }
}
