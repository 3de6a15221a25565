/*
 * Base activity that logs lifecycle steps through DebugLog and gives subclasses typed access to
 * the Application via getApp, which resolves a weak reference taken in onCreate.
 */
package com.lordaro.coolor;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.lordaro.util.DebugLog;

import java.lang.ref.WeakReference;

public class BaseActivity<AppClass extends Application> extends Activity {
	
	private WeakReference<AppClass> appRef;

	public AppClass getApp() {
		// Calling this before onCreate throws, because appRef is still null then.
		return appRef.get();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		DebugLog.log(this, "onCreate()");
		
		// Unchecked cast: AppClass must match the app's actual Application class, or use of
		// getApp's result fails with a ClassCastException.
		appRef = new WeakReference<AppClass>((AppClass) getApplication());

		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	protected void onDestroy() {
		DebugLog.log(this, "onDestroy()");
		super.onDestroy();
	}
	
	@Override
	protected void onStart() {
		DebugLog.log(this, "onStart()");
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		DebugLog.log(this, "onStop()");
		super.onStop();
	}
	
}
