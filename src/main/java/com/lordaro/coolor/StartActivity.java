/*
 * Splash screen activity: shows its layout and hands itself to App.startSplash, which opens
 * MainActivity.
 */
package com.lordaro.coolor;

import android.os.Bundle;

public class StartActivity extends BaseActivity<App> {

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_start);
        
        App app = getApp();
        app.startSplash(this);

    }


}
