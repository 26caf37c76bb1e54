package com.veldatro.bubble.shooter;

/**
 * Callback that closes the options screen through finishScreen.
 */
class OptionsAdListener extends com.google.android.gms.ads.a_2 {
	final Options options;

	OptionsAdListener(Options options) {
		this.options = options;
	}

	@Override
	public void a() {
		this.options.finishScreen();
	}
}
