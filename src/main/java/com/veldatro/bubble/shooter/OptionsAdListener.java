/*
 * An ad callback that finishes the options screen when the ad closes.
 */
package com.veldatro.bubble.shooter;

class OptionsAdListener extends com.google.android.gms.ads.AdListener {
	final Options options;

	OptionsAdListener(Options options) {
		this.options = options;
	}

	@Override
	public void onAdClosed() {
		this.options.finishScreen();
	}
}
