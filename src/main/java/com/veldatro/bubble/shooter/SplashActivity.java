/*
 * Shows the splash layout without a title bar and starts a SplashThread given this activity; what
 * follows is up to that thread.
 */
package com.veldatro.bubble.shooter;

import android.os.Bundle;
import android.view.Window;

public class SplashActivity extends SlideActivity {

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// requestWindowFeature must come before setContentView, or the platform throws.
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.splash_activity);
	
	SplashThread thread = new SplashThread(this);
	thread.start();
    }    
}
