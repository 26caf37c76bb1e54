/*
 * Drives the game activity under Robolectric with native graphics. It opens level ONE, gives the
 * surface a size, sends touches, and steps the game in two ways. One lets the loop thread run
 * between pauses; the other calls update directly on the test thread while the loop is held.
 * runUntil pauses the loop before it reads board state, so assertions never race a frame. The
 * tests cover layout and drawing, level loading, firing, popping and dropping, the falling wall,
 * win and loss, and pause and shutdown.
 */
package com.veldatro.bubble.shooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import game.engine.SurfaceViewHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The game screen as a player meets it: level ONE opened from the level select, the surface given
 * a 320 x 430 size, touches on the surface, the loop held and let go by the activity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {
	/**
	 * Index n - 1 holds the name of level n, which is also its key in LevelLoader.levels.
	 */
	static final String[] NAMES = { "ONE", "TWO", "THREE", "FOUR", "FIVE", "SIX", "SEVEN", "EIGHT",
			"NINE", "TEN", "ELEVEN", "TWELVE", "THIRTEEN", "FOURTEEN", "FIFTEEN", "SIXTEEN",
			"SEVENTEEN", "EIGHTEEN", "NINETEEN", "TWENTY" };
	ActivityController<BubbleShootActivity> controller;
	BubbleShootActivity activity;
	BubbleBoard board;

	@Before
	public void open() {
		// Gives every media source a 100 ms duration, so the activity's sounds can be prepared and
		// played under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		LevelSelectMenu.levelNumber = 1;
		LevelSelectMenu.levelName = "ONE";
		// Cleared so that start() can tell the board is set up when the queue comes back holding
		// five bubbles.
		BubbleBoard.shooterBubbles = null;
		// As the start menu loads them on a fresh install.
		Settings.soundEnabled = Settings.vibrationEnabled = true;
		controller = Robolectric.buildActivity(BubbleShootActivity.class).setup();
		activity = controller.get();
		board = activity.gameView;
	}

	@After
	public void close() {
		// Tests that destroy the activity themselves are skipped here, so it is never destroyed
		// twice.
		if (!activity.isDestroyed())
			controller.pause().stop().destroy();
	}

	/** Lets the loop run until the condition holds; it is read, and left, with the loop held. */
	void runUntil(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		// Pausing before the first check means the condition is read only between frames, because
		// a frame runs under the same lock that pause takes.
		board.pause();
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Each resume lets about 2 ms of frames run before the loop is held again.
			board.resume();
			Thread.sleep(2);
			board.pause();
		}
		// Runs the main-looper messages the loop posted before the caller asserts on views.
		shadowOf(Looper.getMainLooper()).idle();
	}

	void start() throws InterruptedException {
		SurfaceViewHandler surface = activity.findViewById(R.id.surface);
		// surfaceChanged records the size and starts the registered game's loop thread.
		shadowOf(surface).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBA_8888, 320, 430);
		// The loop holds its lock through init, so a full queue means the board is set up.
		runUntil(() -> BubbleBoard.shooterBubbles != null && BubbleBoard.shooterBubbles.size() == 5);
	}

	void touch(int x, int y) {
		long now = SystemClock.uptimeMillis();
		// Only ACTION_UP reaches the game; the point is queued and handled on the loop thread at
		// the start of its next frame.
		activity.findViewById(R.id.surface).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	static int color(int r, int g, int b) {
		return Color.rgb(r, g, b);
	}

	@Test
	public void screenOpensThenTheSurfaceLaysOutTheLevel() throws Exception {
		// Before the surface has a size, the level name and score are not filled in yet.
		assertEquals("Level :", activity.levelText.getText().toString());
		assertEquals("Score :0", activity.scoreText.getText().toString());
		assertNotEquals(Typeface.DEFAULT, activity.levelText.getTypeface());
		assertEquals(20, LevelLoader.levels.size());
		assertNotNull(BubbleShootActivity.hitSound);
		assertTrue(BubbleShootActivity.vibrationEnabled);
		start();
		assertEquals("Level : ONE", activity.levelText.getText().toString());
		assertEquals("Score : 0", activity.scoreText.getText().toString());
		assertEquals(30, BubbleBoard.bubbleCount);
		assertEquals(550, BubbleBoard.dropInterval);

		Bitmap frame = Bitmap.createBitmap(320, 430, Bitmap.Config.ARGB_8888);
		board.getScene().draw(new Canvas(frame));
		// Samples fixed pixels: the background, a point 40 px below the anchor, and the centres of
		// the top-left grid bubble and the second queued bubble, whose colours are looked up by
		// colorIndex.
		assertEquals(color(20, 40, 80), frame.getPixel(5, 200)); // background of levels 1 to 4
		assertEquals(color(255, 140, 0), frame.getPixel(BubbleBoard.anchor.x + 14, BubbleBoard.anchor.y + 40));
		int[] bubbleColors = { color(220, 40, 40), color(40, 180, 60), color(50, 90, 230), color(240, 200, 30), color(235, 235, 235) };
		Bubble first = BubbleBoard.grid[0][0], queued = BubbleBoard.shooterBubbles.get(1);
		assertEquals(bubbleColors[first.colorIndex], frame.getPixel(14 + 14, 14));
		assertEquals(bubbleColors[queued.colorIndex], frame.getPixel((int) queued.sprite.x + 14 + 14, (int) queued.sprite.y + 14));
	}

	@Test
	public void everyLevelLoadsWithTheBackgroundAndWallPaceOfItsGroup() throws Exception {
		start();
		int[] backgrounds = { color(20, 40, 80), color(20, 70, 40), color(70, 30, 60), color(80, 60, 20), color(40, 40, 40) };
		int[] firstIntervals = { 550, 350, 450, 450, 450 };
		// Calls init directly for each level; levels come in groups of four sharing a background
		// at index (n - 1) / 4, so level 7 uses index 1.
		for (int n = 1; n <= 20; n++) {
			LevelSelectMenu.levelNumber = n;
			LevelSelectMenu.levelName = NAMES[n - 1];
			board.init();
			assertEquals(NAMES[n - 1], ((List<?>) LevelLoader.levels.get(NAMES[n - 1])).size(), BubbleBoard.bubbleCount);
			assertEquals(backgrounds[(n - 1) / 4], BubbleBoard.backgroundBitmap.getPixel(0, 0));
			// Only the first level of each group is checked: n / 4 for n = 1, 5, 9, 13 and 17
			// gives 0 to 4.
			if (n % 4 == 1)
				assertEquals(firstIntervals[n / 4], BubbleBoard.dropInterval);
		}
	}

	@Test
	public void touchAboveTheShooterFiresTheFirstQueuedBubble() throws Exception {
		start();
		Bubble shot = BubbleBoard.shooterBubbles.get(0), next = BubbleBoard.shooterBubbles.get(1);
		touch(10, 100);
		runUntil(() -> BubbleBoard.firedBubbles.contains(shot));
		assertTrue(BubbleShootActivity.hitSound.isPlaying());
		// The queue refills to five after a shot, and the old second bubble moves to the front.
		assertEquals(5, BubbleBoard.shooterBubbles.size());
		assertSame(next, BubbleBoard.shooterBubbles.get(0));
		// Aimed up and left, it bounces off the left wall and sticks (or pops).
		assertTrue(shot.dx < 0);
		runUntil(() -> BubbleBoard.firedBubbles.isEmpty());
		assertTrue(shot.dx > 0);
		// A shot either sits in the grid cell it records or, if it completed a match, is among the
		// popped bubbles.
		assertTrue(BubbleBoard.grid[shot.row][shot.column] == shot || BubbleBoard.poppedBubbles.contains(shot));

		// Below the shooter nothing is fired: the bubble goes back to the spares.
		int count = BubbleBoard.bubbleCount;
		// y = 425 is below the shooter but inside the 430-pixel surface.
		touch(160, 425);
		runUntil(() -> BubbleBoard.spareBubbles.contains(next));
		assertTrue(BubbleBoard.firedBubbles.isEmpty());
		// bubbleCount is unchanged because no bubble joined the grid.
		assertEquals(count, BubbleBoard.bubbleCount);
	}

	/** A shot that sticks to the ceiling at (0, column) on the next update. */
	static Bubble shotAt(int column, int color) {
		Bubble shot = new Bubble(column * BubbleBoard.cellSize, 0, color);
		shot.speed = 1;
		shot.dy = -3; // its next step reaches the top row
		BubbleBoard.firedBubbles.add(shot);
		// The count is raised as a real shot would raise it, so the removal arithmetic below
		// starts from a consistent total.
		BubbleBoard.bubbleCount++;
		return shot;
	}

	@Test
	public void threeOfAColourPopAndWhatHangsFromThemDrops() throws Exception {
		start();
		// The grid is emptied so that only the bubbles placed below are in play.
		for (Bubble[] row : BubbleBoard.grid)
			Arrays.fill(row, null);
		BubbleRulesTest.place(0, 0, 0);
		BubbleRulesTest.place(0, 1, 0);
		BubbleRulesTest.place(1, 0, 1); // hangs from (0,0) and (0,1)
		Bubble lone = BubbleRulesTest.place(0, 8, 2);
		BubbleBoard.bubbleCount = 4;
		// Colour 0 at (0,2) joins (0,0) and (0,1) to make three, and (1,0) is then left hanging
		// from nothing. The 4 placed plus 1 shot, minus 3 popped and 1 dropped, leaves 1: the lone
		// bubble.
		shotAt(2, 0);
		// start() left the loop held, so this direct update has the board to itself.
		board.update();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Score : 40", activity.scoreText.getText().toString());
		assertEquals(1, BubbleBoard.bubbleCount);
		assertEquals(150, shadowOf(BubbleShootActivity.vibrator).getMilliseconds());
		// Twenty more updates let the three popped bubbles and the dropped one finish and go back
		// to the spares, four in all.
		for (int i = 0; i < 20; i++)
			board.update();
		assertTrue(BubbleBoard.poppedBubbles.isEmpty());
		assertEquals(4, BubbleBoard.spareBubbles.size());

		// Two of a colour stay.
		Bubble pair = shotAt(9, 2);
		// Two colour-2 bubbles side by side do not pop, so the count goes from 1 to 2.
		board.update();
		assertSame(pair, BubbleBoard.grid[0][9]);
		assertSame(lone, BubbleBoard.grid[0][8]);
		assertTrue(lone.attached && pair.attached);
		assertEquals(2, BubbleBoard.bubbleCount);
	}

	@Test
	public void wallComesDownUntilItReachesTheShooterAndTheGameIsLost() throws Exception {
		start();
		int anchorY = BubbleBoard.anchor.y;
		double queuedY = BubbleBoard.shooterBubbles.get(0).sprite.y;
		// The first drop comes within 550 updates, the first interval for level 1. The wall offset
		// grows by rowDrop, while the anchor and the queue move up by the same amount.
		for (int i = 0; i < 550 && BubbleBoard.wallLayer.offsetY == 0; i++)
			board.update();
		assertEquals(BubbleBoard.rowDrop, BubbleBoard.wallLayer.offsetY, 0);
		assertEquals(anchorY - (int) BubbleBoard.rowDrop, BubbleBoard.anchor.y);
		assertEquals(queuedY - BubbleBoard.rowDrop, BubbleBoard.shooterBubbles.get(0).sprite.y, 0);
		assertFalse(board.gameOver);

		// A bubble in the lowest row: the next drops bring it down to the shooter.
		BubbleRulesTest.place(BubbleBoard.grid.length - 1, 0, 0);
		// Allows up to three more drop intervals for the bottom-row bubble to reach the shooter.
		for (int i = 0; i < 550 * 3 && !board.gameOver; i++)
			board.update();
		assertTrue(board.gameOver);
		assertTrue(BubbleShootActivity.loseSound.isPlaying());
		assertEquals(color(200, 30, 30), board.resultBitmap.getPixel(0, 0));
		// Losing leaves the saved level at 1.
		assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("ForestBubblePref", 0).getInt("level", 1));
		// After the result shows, 200 updates keep the activity open and the 201st finishes it.
		for (int i = 0; i < 200; i++)
			board.update();
		assertFalse(activity.isFinishing());
		board.update();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void clearingTheBoardWinsAndUnlocksTheNextLevelOnce() throws Exception {
		start();
		// With no bubbles left, the next update ends the game as a win and saves level 2 as
		// reached.
		BubbleBoard.bubbleCount = 0;
		board.update();
		assertTrue(board.gameOver);
		assertTrue(BubbleShootActivity.winSound.isPlaying());
		assertEquals(color(30, 200, 90), board.resultBitmap.getPixel(0, 0));
		assertEquals(2, RuntimeEnvironment.getApplication().getSharedPreferences("ForestBubblePref", 0).getInt("level", 1));
		// Winning a level below the saved progress unlocks nothing.
		BubbleShootActivity.level = 5;
		board.showResult(true);
		assertEquals(2, RuntimeEnvironment.getApplication().getSharedPreferences("ForestBubblePref", 0).getInt("level", 1));
	}

	@Test
	public void loopHoldsWhilePausedAndStopsWithTheScreen() throws Exception {
		start();
		Bubble first = BubbleBoard.shooterBubbles.get(0);
		// start() left the loop paused, so it is let go here and the activity's pause then holds
		// it instead.
		board.resume();
		controller.pause();
		// The touch is queued while the loop is held, so nothing is fired within 100 ms.
		touch(160, 100);
		Thread.sleep(100);
		assertTrue(BubbleBoard.firedBubbles.isEmpty());
		controller.resume();
		// Once the activity resumes, the queued touch fires the first queued bubble.
		runUntil(() -> !BubbleBoard.shooterBubbles.contains(first));
		board.resume();
		controller.pause().stop().destroy();
		assertFalse(board.running);
		// No thread named "Game loop" survives, so shutdown waited for the loop to end.
		for (Thread thread : Thread.getAllStackTraces().keySet())
			assertNotEquals("Game loop", thread.getName());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(BubbleShootActivity.hitSound).getState());
		assertFalse(SurfaceViewHandler.active);
	}
}
