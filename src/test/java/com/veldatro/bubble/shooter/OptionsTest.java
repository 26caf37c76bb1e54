/*
 * Tests the options screen. Clicking a row flips its button between the tick and cross drawables.
 * Done writes SOUND and VIBRATION to the preferences, copies them into the static Settings flags
 * and finishes. A reopened screen shows the stored values, and Back leaves both the preferences
 * and Settings unchanged. look reads back which drawable resource a button's background came from.
 */
package com.veldatro.bubble.shooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

	static int look(Options options, int button) {
		return shadowOf(options.findViewById(button).getBackground()).getCreatedFromResId();
	}

	@Test
	public void rowsFlipAndDoneSavesThenCloses() {
		Options options = Robolectric.buildActivity(Options.class).setup().get();
		assertEquals(R.drawable.tick, look(options, R.id.SoundBtn));
		options.findViewById(R.id.SoundLayout).performClick();
		options.findViewById(R.id.VibrationLayout).performClick();
		assertEquals(R.drawable.cross, look(options, R.id.SoundBtn));
		assertEquals(R.drawable.cross, look(options, R.id.VibrateBtn));
		// A second click flips vibration back on, so after Done sound is off and vibration is on.
		options.findViewById(R.id.VibrationLayout).performClick();
		assertEquals(R.drawable.tick, look(options, R.id.VibrateBtn));

		options.findViewById(R.id.DoneButton).performClick();
		SharedPreferences prefs = options.getSharedPreferences("ForestBubblePref", 0);
		// The defaults passed here are the opposite of the expected values, so a key that Done
		// never wrote makes the assertion fail.
		assertFalse(prefs.getBoolean("SOUND", true));
		assertTrue(prefs.getBoolean("VIBRATION", false));
		assertFalse(Settings.soundEnabled);
		assertTrue(Settings.vibrationEnabled);
		assertTrue(options.isFinishing());

		// Opened again, the stored values show; leaving with Back keeps them.
		Options again = Robolectric.buildActivity(Options.class).setup().get();
		assertEquals(R.drawable.cross, look(again, R.id.SoundBtn));
		again.findViewById(R.id.SoundLayout).performClick();
		again.onBackPressed();
		// The toggle on the reopened screen was left with Back, so sound stays off both in the
		// preferences and in Settings.
		assertFalse(prefs.getBoolean("SOUND", true));
		assertFalse(Settings.soundEnabled);
	}
}
