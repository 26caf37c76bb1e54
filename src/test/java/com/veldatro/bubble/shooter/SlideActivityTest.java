/*
 * Checks the slide transitions set on the Options screen. A fresh start slides in from the left
 * and out to the left. A restart, or a creation with saved state, slides in from the right. Back
 * slides in and out to the right. enter reads the enter animation the shadow recorded from the
 * latest overridePendingTransition call.
 */
package com.veldatro.bubble.shooter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SlideActivityTest {

	static int enter(ActivityController<Options> controller) {
		return shadowOf(controller.get()).getPendingTransitionEnterAnimationResourceId();
	}

	@Test
	public void slidesInFromTheLeftWhenOpenedAndFromTheRightOnReturnOrBack() {
		ActivityController<Options> controller = Robolectric.buildActivity(Options.class).setup();
		assertEquals(R.anim.anim_slide_in_left, enter(controller));
		assertEquals(R.anim.anim_slide_out_left, shadowOf(controller.get()).getPendingTransitionExitAnimationResourceId());
		// Stopping and restarting counts as coming back to the screen, so the transition switches
		// to the right-hand slide.
		controller.pause().stop().restart().start();
		assertEquals(R.anim.anim_slide_in_right, enter(controller));

		// A non-null Bundle makes the activity look recreated, which must also choose the
		// right-hand slide.
		ActivityController<Options> restored = Robolectric.buildActivity(Options.class).setup(new Bundle());
		assertEquals(R.anim.anim_slide_in_right, enter(restored));

		ActivityController<Options> left = Robolectric.buildActivity(Options.class).setup();
		left.get().onBackPressed();
		assertEquals(R.anim.anim_slide_in_right, enter(left));
		assertEquals(R.anim.anim_slide_out_right, shadowOf(left.get()).getPendingTransitionExitAnimationResourceId());
	}
}
