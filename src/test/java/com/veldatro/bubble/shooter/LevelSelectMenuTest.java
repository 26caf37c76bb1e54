/*
 * Robolectric tests of the level select screen, where the saved "level" preference decides how
 * many of the 20 numbered buttons are unlocked, and an unlocked button records its level in static
 * fields of LevelSelectMenu and starts BubbleShootActivity. The button and unlocked helpers look
 * views and drawables up by resource name, so the loops can cover buttons 1 to 20 without naming
 * each generated id.
 */
package com.veldatro.bubble.shooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LevelSelectMenuTest {

	/**
	 * Builds the id name "Button" plus n and resolves it at run time; an unknown name gives id 0,
	 * so findViewById returns null and the caller fails with a NullPointerException.
	 */
	static Button button(LevelSelectMenu menu, int n) {
		return menu.findViewById(menu.getResources().getIdentifier("Button" + n, "id", menu.getPackageName()));
	}

	static boolean unlocked(LevelSelectMenu menu, int n) {
		// A button counts as unlocked only if it has a click listener and its background was
		// inflated from the drawable "level" plus n, so a locked button with the right picture
		// still fails.
		return button(menu, n).hasOnClickListeners() && shadowOf(button(menu, n).getBackground())
				.getCreatedFromResId() == menu.getResources().getIdentifier("level" + n, "drawable", menu.getPackageName());
	}

	@Test
	public void savedLevelUnlocksButtonsThatStartTheGame() {
		ActivityController<LevelSelectMenu> controller = Robolectric.buildActivity(LevelSelectMenu.class).setup();
		LevelSelectMenu menu = controller.get();
		for (int n = 1; n <= 20; n++)
			assertEquals(String.valueOf(n), button(menu, n).getText().toString());
		assertTrue(unlocked(menu, 1));
		assertFalse(button(menu, 2).hasOnClickListeners());

		// commit writes synchronously, so the pause and resume that follow already see level 3,
		// which proves the screen re-reads the preference on resume and not just on create.
		menu.getSharedPreferences("ForestBubblePref", 0).edit().putInt("level", 3).commit();
		controller.pause().resume();
		assertTrue(unlocked(menu, 2) && unlocked(menu, 3));
		// performClick returns false when no listener is set, and no activity may be started from
		// a locked button.
		assertFalse(button(menu, 4).performClick());
		assertNull(shadowOf(menu).getNextStartedActivity());

		button(menu, 3).performClick();
		assertEquals(3, LevelSelectMenu.levelNumber);
		assertEquals("THREE", LevelSelectMenu.levelName);
		assertEquals(BubbleShootActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void everyUnlockedButtonNamesItsLevel() {
		RuntimeEnvironment.getApplication().getSharedPreferences("ForestBubblePref", 0).edit().putInt("level", 20).commit();
		LevelSelectMenu menu = Robolectric.buildActivity(LevelSelectMenu.class).setup().get();
		for (int n = 1; n <= 20; n++) {
			assertTrue(unlocked(menu, n));
			button(menu, n).performClick();
			assertEquals(n, LevelSelectMenu.levelNumber);
			// Levels are 1-based and the name table is 0-based, so level 3 is checked against
			// NAMES[2].
			assertEquals(GameTest.NAMES[n - 1], LevelSelectMenu.levelName);
		}
	}
}
