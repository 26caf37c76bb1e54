/*
 * An ad callback that starts the game from the level select menu once the ad is closed.
 */
package com.veldatro.bubble.shooter;

class LevelSelectMenuAdListener extends com.google.android.gms.ads.AdListener {
	final LevelSelectMenu levelSelectMenu;

	LevelSelectMenuAdListener(LevelSelectMenu levelSelectMenu) {
		this.levelSelectMenu = levelSelectMenu;
	}

	@Override
	public void onAdClosed() {
		this.levelSelectMenu.startGame();
	}
}
