package com.veldatro.bubble.shooter;

/**
 * Callback that opens level selection from the start menu.
 */
class StartMenuAdListener extends com.google.android.gms.ads.a_2 {
	final StartMenu mainMenu;

	StartMenuAdListener(StartMenu mainMenu) {
		this.mainMenu = mainMenu;
	}

	@Override
	public void a() {
		this.mainMenu.openLevelSelect();
	}
}
