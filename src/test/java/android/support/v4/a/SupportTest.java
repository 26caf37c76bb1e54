/*
 * Robolectric tests of the dp screen sizes and of a task subclass. They check that the task's work
 * runs on a thread named "Task #n" and that its result arrives on the main looper thread. They
 * also check that a second execute is refused, and that a task cancelled before it executes skips
 * its work and reports cancellation.
 */
package android.support.v4.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.os.Looper;
import android.support.v4.a.a.a_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SupportTest {

	@Test
	public void screenSizesInDp() {
		Resources resources = RuntimeEnvironment.getApplication().getResources();
		assertEquals(470, a_2.getScreenHeightDp(resources));
		assertEquals(320, a_2.getScreenWidthDp(resources));
		// The smallest width is the lesser of height 470 and width 320.
		assertEquals(320, a_2.getSmallestScreenWidthDp(resources));
	}

	/** Doubles its number on a pool thread and records where each call ran. */
	static class Doubler extends f<Integer, Void, Integer> {
		/**
		 * Counted down inside doInBackground, so the test can wait for the pool thread before it
		 * polls the main looper.
		 */
		final CountDownLatch worked = new CountDownLatch(1);
		String workThread, resultThread;
		Integer result;
		boolean cancelled;

		@Override
		protected Integer doInBackground(Integer... numbers) {
			workThread = Thread.currentThread().getName();
			worked.countDown();
			return numbers[0] * 2;
		}

		@Override
		protected void onPostExecute(Integer result) {
			this.result = result;
			resultThread = Thread.currentThread().getName();
		}

		@Override
		protected void onCancelled() {
			cancelled = true;
		}
	}

	@Test
	public void taskWorksOnThePoolAndDeliversOnTheMainThread() throws Exception {
		Doubler task = new Doubler();
		task.executeOnExecutor(f.THREAD_POOL_EXECUTOR, 21);
		assertTrue(task.worked.await(5, TimeUnit.SECONDS));
		// The result is posted to the main looper, which Robolectric runs only when idled, so this
		// polls up to 100 times at 10 ms, about a second.
		for (int i = 0; i < 100 && task.result == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(Integer.valueOf(42), task.result);
		assertTrue(task.workThread.startsWith("Task #"));
		assertEquals(Looper.getMainLooper().getThread().getName(), task.resultThread);
		assertNotEquals(task.workThread, task.resultThread);
		try {
			// A task runs once only, so the second execute must throw IllegalStateException.
			task.executeOnExecutor(f.THREAD_POOL_EXECUTOR, 1);
			fail("ran twice");
		} catch (IllegalStateException expected) {
		}

		// Cancelled before it runs: no work, and the cancel path instead of the result.
		Doubler cancelled = new Doubler();
		// Because of the cancel before execute, doInBackground never runs, so workThread stays
		// null and the result is never set.
		cancelled.cancel(true);
		cancelled.executeOnExecutor(f.THREAD_POOL_EXECUTOR, 5);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(cancelled.cancelled);
		assertNull(cancelled.result);
		assertNull(cancelled.workThread);
	}
}
