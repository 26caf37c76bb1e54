/*
 * An ad callback that opens level selection from the start menu once the ad closes.
 */
package com.veldatro.bubble.shooter;

class StartMenuAdListener extends com.google.android.gms.ads.AdListener {
	final StartMenu mainMenu;

	StartMenuAdListener(StartMenu mainMenu) {
		this.mainMenu = mainMenu;
	}

	@Override
	public void onAdClosed() {
		this.mainMenu.openLevelSelect();
	}
}
