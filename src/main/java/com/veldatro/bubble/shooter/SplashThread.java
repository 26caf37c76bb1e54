/*
 * A background thread that holds the splash screen for about two seconds in 100 ms sleeps. It then
 * opens the start menu and finishes the splash activity.
 */
package com.veldatro.bubble.shooter;

import android.content.Intent;

class SplashThread extends Thread {
	final SplashActivity splashActivity;

	SplashThread(SplashActivity activity) {
		this.splashActivity = activity;
	}

	@Override
	public void run() {
		int waited = 0;
		while (waited < 2000) {
			try {
				sleep(100);
				waited += 100;
			} catch (InterruptedException e) {
				Intent goToMainActivity = new Intent()
						.setClass(this.splashActivity, StartMenu.class);
				this.splashActivity.startActivity(goToMainActivity);
				this.splashActivity.finish();
				return;
			} catch (Throwable th) {
				Intent goToMainActivity = new Intent()
						.setClass(this.splashActivity, StartMenu.class);
				this.splashActivity.startActivity(goToMainActivity);
				this.splashActivity.finish();
				throw th;
			}
		}
		Intent goToMainActivity = new Intent()
				.setClass(this.splashActivity, StartMenu.class);
		this.splashActivity.startActivity(goToMainActivity);
		this.splashActivity.finish();
	}
}
