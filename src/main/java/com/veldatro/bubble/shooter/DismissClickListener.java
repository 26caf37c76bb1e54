/*
 * A dialog button handler that only dismisses its dialog, so the start menu stays open underneath.
 */
package com.veldatro.bubble.shooter;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final StartMenu startMenu;

	DismissClickListener(StartMenu startMenu) {
		this.startMenu = startMenu;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();
	}
}
