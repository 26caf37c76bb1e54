/*
 * A dialog button handler that finishes the start menu and then ends the whole process with exit
 * status 0.
 */
package com.veldatro.bubble.shooter;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
	final StartMenu startMenu;

	ExitClickListener(StartMenu startMenu) {
		this.startMenu = startMenu;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		this.startMenu.finish();
		System.exit(0);
	}
}
