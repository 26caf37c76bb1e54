/*
 * Tests the start menu. At launch it loads the stored sound and vibration flags into Settings,
 * records the screen density in DisplayInfo and puts an AdView into the adView container. Its
 * buttons start the level select, options and share screens. Rate and More open market URIs and
 * fall back to web pages when no activity handles those. Back asks through an Exit dialog before
 * calling System.exit(0). next gives the short class name for an explicit intent and the data URI
 * for an implicit one.
 */
package com.veldatro.bubble.shooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import game.engine.DisplayInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class StartMenuTest {

	static String next(StartMenu menu) {
		Intent intent = shadowOf(menu).getNextStartedActivity();
		// Intents that name a component are shown by class name; implicit view intents carry their
		// target only in the data.
		return intent.getComponent() != null ? intent.getComponent().getShortClassName() : intent.getDataString();
	}

	@Test
	public void opensWithStoredSettingsAndTheBanner() {
		RuntimeEnvironment.getApplication().getSharedPreferences("ForestBubblePref", 0).edit()
				.putBoolean("SOUND", false).commit();
		StartMenu menu = Robolectric.buildActivity(StartMenu.class).setup().get();
		assertFalse(Settings.soundEnabled);
		// Only SOUND was stored, so vibration falls back to its default of on.
		assertTrue(Settings.vibrationEnabled);
		// 160 is the density of Robolectric's default mdpi configuration.
		assertEquals(160, DisplayInfo.densityDpi);
		assertTrue(((ViewGroup) menu.findViewById(R.id.adView)).getChildAt(0) instanceof AdView);
	}

	@Test
	public void buttonsOpenTheirScreens() {
		StartMenu menu = Robolectric.buildActivity(StartMenu.class).setup().get();
		// Play goes through the interstitial's closed call the first time, straight on after.
		menu.playButton(null);
		assertEquals(".LevelSelectMenu", next(menu));
		menu.playButton(null);
		assertEquals(".LevelSelectMenu", next(menu));
		menu.optionButton(null);
		assertEquals(".Options", next(menu));

		menu.shareButton(null);
		Intent chooser = shadowOf(menu).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.veldatro.bubble.shooter"));
	}

	@Test
	public void rateAndMoreOpenTheStoreOrElseTheWeb() {
		StartMenu menu = Robolectric.buildActivity(StartMenu.class).setup().get();
		menu.rateButton(null);
		assertEquals("market://details?id=com.veldatro.bubble.shooter", next(menu));
		menu.moreButton(null);
		assertEquals("market://search?q=pub:exampledev", next(menu));

		// With no store app, only a browser handles the links.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
		// The filter accepts VIEW with http or https and the default category, because the rate
		// link uses http and the more link uses https.
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addDataScheme("http");
		web.addDataScheme("https");
		web.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(menu.getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(menu.getPackageManager()).addIntentFilterForActivity(browser, web);
		menu.rateButton(null);
		assertEquals("http://play.google.com/store/apps/details?id=com.veldatro.bubble.shooter",
				shadowOf(menu).getNextStartedActivity().getDataString());
		menu.moreButton(null);
		assertEquals("https://play.google.com/store/apps/developer?id=exampledev",
				shadowOf(menu).getNextStartedActivity().getDataString());
	}

	/** Runs the action with System.exit turned into an exception, and expects exit(0). */
	static void assertExits(Runnable action) {
		SecurityManager previous = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			// Every other permission check is allowed, so only System.exit is blocked and
			// setSecurityManager in the finally block still works.
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			action.run();
			fail("the app did not exit");
		} catch (SecurityException e) {
			// The status is part of the message, so exiting with any code other than 0 also fails
			// the test.
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Restoring the previous manager keeps later tests from having their exits blocked.
			System.setSecurityManager(previous);
		}
	}

	@Test
	public void backAsksBeforeExiting() {
		StartMenu menu = Robolectric.buildActivity(StartMenu.class).setup().get();
		menu.onBackPressed();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Exit", shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Idling the main looper runs the pending dismissal, so the dialog is no longer showing
		// when it is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		// After the dialog is cancelled, a second Back exits without asking again.
		assertExits(menu::onBackPressed);
		// isFinishing is true even though exit threw, so the activity calls finish before
		// System.exit.
		assertTrue(menu.isFinishing());

		StartMenu other = Robolectric.buildActivity(StartMenu.class).setup().get();
		other.onBackPressed();
		AlertDialog yes = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The click and the looper idle are both inside assertExits, because exit may happen
		// during either step.
		assertExits(() -> {
			yes.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		});
		assertTrue(other.isFinishing());
	}
}
