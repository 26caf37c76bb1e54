package com.veldatro.bubble.shooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Window;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does: the launcher activity of the manifest, then whatever the splash
 * hands over to. It prints the screen that shows. This is the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launcherShowsSplashThenStartMenu() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.veldatro.bubble.shooter");
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
		System.out.println("Showing: " + splash.getClass().getSimpleName());
		assertTrue(splash.getWindow().hasFeature(Window.FEATURE_NO_TITLE));

		// The splash waits about two seconds, then opens the start menu and finishes.
		Intent next = null;
		// The splash thread starts the menu, then finishes: wait for both.
		for (int i = 0; i < 50 && (next == null || !splash.isFinishing()); i++) {
			Thread.sleep(100);
			if (next == null)
				next = shadowOf(splash).getNextStartedActivity();
		}
		assertEquals(StartMenu.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		Activity menu = Robolectric.buildActivity(StartMenu.class, next).setup().get();
		System.out.println("Showing: " + menu.getClass().getSimpleName());
	}
}
