/*
 * Runs one level of a bubble shooter. init loads the level grid, lays out the sprites and queues
 * five shooter bubbles. Each touch fires the front bubble toward the touched point. update moves
 * fired bubbles until they settle, pops matching clusters and any floating bubbles, and lowers the
 * wall on a timer. Most state is static and shared with the bubble and loader code. The level is
 * won when no bubbles remain and lost when the lowest row reaches the shooter line; the activity
 * then closes after 200 frames.
 */
package com.veldatro.bubble.shooter;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import game.engine.Game;
import game.engine.Layer;
import game.engine.Sprite;
import game.engine.SurfaceViewHandler;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

public class BubbleBoard extends Game {
	/**
	 * The screen width is split into this many cells, and level grids use one fewer column.
	 */
	static int columns = 11;
	static int maxColors = 4;
	static int minMatch = 3;
	static Bitmap wallBitmap = null,backgroundBitmap = null;
	Sprite resultSprite;
	Bitmap resultBitmap;
	private double lineY;
	int score;
	boolean gameOver = false;
	public Resources resources;
	static Bubble[][] grid;
	/**
	 * Counts grid bubbles plus fired ones; when it reaches zero the level is won.
	 */
	static int bubbleCount = 0, rowCount;
	/**
	 * While playing, this counter times the wall drops; after game over it times the 200-frame
	 * exit. dropSteps counts the wall drops so far.
	 */
	private static int frameCount = 0, dropSteps = 0;
	static double rowDrop;
	static double rowSpacing = 0;
	static int dropInterval = 0, defaultSize = 110;
	static int cellSize;
	static Layer wallLayer, gameLayer,resultLayer;
	static Bitmap ballBitmap;
	/**
	 * Position of the front shooter bubble in wall-layer coordinates. It moves up as the wall
	 * drops, so the shooter stays put on screen.
	 */
	static Point anchor;
	static ArrayList<Bubble> shooterBubbles;
	static LinkedList<Bubble> firedBubbles = new LinkedList<Bubble>();
	static Queue<Bubble> cluster = new LinkedList<Bubble>();
	static LinkedList<Bubble> poppedBubbles = new LinkedList<Bubble>();
	static Queue<Bubble> visited = new LinkedList<Bubble>();
	/**
	 * Discarded shots are kept here and reused by spawnBubble.
	 */
	static LinkedList<Bubble> spareBubbles = new LinkedList<Bubble>();
	static LinkedList<Bubble> floatingBubbles = new LinkedList<Bubble>();

	public BubbleBoard(SurfaceViewHandler surfaceViewHandler) {
		super(surfaceViewHandler, 1);
	}

	@Override
	protected void onTouch(Point point) {
		shoot(point);
	}

	@Override
	public void init() {
		// Static fields outlive a game, so every counter and list is reset before the new level is
		// built.
		frameCount = dropSteps = 0;
		score = bubbleCount = 0;
		firedBubbles.clear();
		cluster.clear();
		visited.clear();
		poppedBubbles.clear();
		spareBubbles.clear();
		floatingBubbles.clear();
		// For example, a 1080-pixel-wide screen gives cellSize 98 and rowDrop 196 / 3 = 65 after
		// integer division.
		cellSize = getScreenWidth() / columns;
		rowDrop = (2 * cellSize) / 3;
		ballBitmap = BitmapFactory.decodeResource(resources, R.drawable.b16);
		wallLayer = new Layer();
		gameLayer = new Layer();
		int levelNumber = LevelSelectMenu.levelNumber;
		// Levels 1 to 20 pick one background per block of four and a drop interval in frames that
		// shrinks by 50 per level; for example, level 3 gives 450. Any other number keeps the
		// previous background and interval.
		if (levelNumber > 0 && levelNumber < 5) {
			backgroundBitmap = null;
			if (backgroundBitmap == null)
				backgroundBitmap = BitmapFactory.decodeResource(resources, R.drawable.bg0);
			dropInterval = 600 - (LevelSelectMenu.levelNumber * 50);
		} else if (levelNumber > 4 && levelNumber < 9) {
			backgroundBitmap = null;
			if (backgroundBitmap == null)
				backgroundBitmap = BitmapFactory.decodeResource(resources, R.drawable.bg1);
			dropInterval = 600 - (LevelSelectMenu.levelNumber * 50);
		} else if (levelNumber > 8 && levelNumber < 13) {
			backgroundBitmap = null;
			if (backgroundBitmap == null)
				backgroundBitmap = BitmapFactory.decodeResource(resources, R.drawable.bg2);
			dropInterval = 900 - (LevelSelectMenu.levelNumber * 50);
		} else if (levelNumber > 12 && levelNumber < 17) {
			backgroundBitmap = null;
			if (backgroundBitmap == null)
				backgroundBitmap = BitmapFactory.decodeResource(resources, R.drawable.bg3);
			dropInterval = 1100 - (LevelSelectMenu.levelNumber * 50);
		} else if (levelNumber > 16 && levelNumber < 21) {
			backgroundBitmap = null;
			if (backgroundBitmap == null)
				backgroundBitmap = BitmapFactory.decodeResource(resources, R.drawable.bg4);
			dropInterval = 1300 - (LevelSelectMenu.levelNumber * 50);
		}
		Bitmap shootPointBitmap = BitmapFactory.decodeResource(resources, R.drawable.shoot_point);
		Sprite shootPointSprite = new Sprite(shootPointBitmap, shootPointBitmap.getWidth(), shootPointBitmap.getHeight());
		Sprite backgroundSprite = new Sprite(backgroundBitmap,
				backgroundBitmap.getWidth(), backgroundBitmap.getHeight());
		if (wallBitmap == null)
			wallBitmap = BitmapFactory.decodeResource(resources, R.drawable.wall1);
		Sprite wallSprite = new Sprite(wallBitmap, wallBitmap.getWidth(), wallBitmap.getHeight());
		wallSprite.width = getScreenWidth();
		wallSprite.height = getScreenHeight();
		// The wall image sits one screen above the view and half a cell left, which the layer's
		// offsetX cancels; each drop shifts the layer down to reveal it.
		wallSprite.setPosition(-cellSize / 2, -getScreenHeight());
		wallLayer.addSprite(wallSprite);
		backgroundSprite.width = getScreenWidth();
		backgroundSprite.height = getScreenHeight();
		gameLayer.addSprite(backgroundSprite);
		gameLayer.addSprite(shootPointSprite);
		// cellSize and rowCount must be set before loadLevel, because it sizes and positions the
		// grid from them.
		rowCount = getScreenHeight() / cellSize;
		grid = LevelLoader.loadLevel(LevelSelectMenu.levelName);
		// Vertical overlap between neighbouring rows of the hexagonal grid
		rowSpacing = (2 * cellSize) - Math.sqrt(3 * Math.pow(cellSize, 2));
		// layoutGrid needs rowSpacing, and it also counts the starting bubbles into bubbleCount.
		layoutGrid();
		int margin = cellSize * 2;
		// For example, on a 1080 by 1920 screen with cellSize 98 this gives x = 491 - 49 = 442 and
		// y = 1822 - 98 = 1724.
		anchor = new Point(((getScreenWidth() - cellSize) / 2) - (cellSize / 2), (getScreenHeight() - cellSize) - (margin / 2));
		shootPointSprite.width = cellSize + margin;
		shootPointSprite.height = cellSize + margin;
		shootPointSprite.x = (anchor.x - (margin / 2)) + (cellSize / 2);
		shootPointSprite.y = anchor.y - (margin / 2);
		wallLayer.offsetX = cellSize / 2;
		getScene().addLayer(gameLayer);
		getScene().addLayer(wallLayer);
		shooterBubbles = new ArrayList<Bubble>();
		// spawnBubble reads anchor and shooterBubbles, so both must exist before this loop.
		for (int i = 0; i < 5; i++) {
			spawnBubble();
		}
		resultLayer = new Layer();
		getScene().addLayer(resultLayer);
		BubbleShootActivity.levelString = "Level : " + LevelSelectMenu.levelName;
		BubbleShootActivity.scoreString = "Score : " + this.score;
		BubbleShootActivity.instance.updateHud();
	}

	/**
	 * Shows the win or lose image and switches update into its game-over countdown. A win unlocks
	 * and saves the next level when this level is at or past the highest unlocked one.
	 */
	public void showResult(boolean won) {
		if (won) {
			this.resultBitmap = BitmapFactory.decodeResource(this.resources, R.drawable.win);
			if (LevelSelectMenu.levelNumber >= BubbleShootActivity.level) {
				BubbleShootActivity.level = LevelSelectMenu.levelNumber + 1;
				BubbleShootActivity.instance.saveLevel();
			}
			if (Settings.soundEnabled)
				BubbleShootActivity.winSound.start();
		} else {
			this.resultBitmap = BitmapFactory.decodeResource(this.resources, R.drawable.lose);
			if (Settings.soundEnabled)
				BubbleShootActivity.loseSound.start();
		}
		this.resultSprite = new Sprite(this.resultBitmap, this.resultBitmap.getWidth(),
				this.resultBitmap.getHeight());
		this.resultSprite.width = getScreenWidth() / 2;
		// Keeps the image's aspect ratio at half the screen width; for example, a 400 by 200 image
		// on a 1080-wide screen becomes 540 by 270.
		this.resultSprite.height = (int) (((double) this.resultBitmap.getHeight() / this.resultBitmap.getWidth()) * this.resultSprite.width);
		this.resultSprite.x = getScreenWidth() / 4;
		// The image starts just above the screen and slides down to sit above the vertical centre
		// over 20 steps.
		this.resultSprite.y = -this.resultSprite.height;
		this.resultLayer.addSprite(this.resultSprite);
		this.resultSprite.moveTo(getScreenWidth() / 4, (getScreenHeight() / 2) - this.resultSprite.height, 20);
		this.gameOver = true;
		frameCount = 0;
	}

	@Override
	public void update() {
		if (this.gameOver) {
			// After game over only the scene keeps animating, and on the 200th frame the activity
			// finishes.
			if (frameCount++ == 200) {
				frameCount = 0;
				BubbleShootActivity.instance.finish();
			}
			super.update();
			return;
		}
		settleBubbles();
		for (int i = 0; i < poppedBubbles.size(); i++) {
			poppedBubbles.get(i).update();
		}
		// showResult sets gameOver, so from the next frame on only the countdown runs.
		if (bubbleCount == 0) {
			showResult(true);
		}
		frameCount++;
		// Periodically lower the wall by one step
		if (frameCount % dropInterval == 0) {
			dropSteps++;
			// The layer moves down while anchor and the shooter bubbles move up by the same
			// amount, which keeps the shooter fixed on screen.
			wallLayer.offsetY += rowDrop;
			anchor.y = (int) (anchor.y - rowDrop);
			for (int i = 0; i < shooterBubbles.size(); i++) {
				shooterBubbles.get(i).sprite.translate(0, -rowDrop);
			}
			if (reachedAnchor(lowestRow(grid))) {
				showResult(false);
			}
		}
		super.update();
	}

	/**
	 * Handles each fired bubble whose move call returns true. The shared visited and cluster
	 * queues are cleared first, so popCluster starts a fresh search.
	 */
	private void settleBubbles() {
		for (int i = 0; i < firedBubbles.size(); i++) {
			if (firedBubbles.get(i).move()) {
				visited.clear();
				cluster.clear();
				firedBubbles.get(i).popCluster();
				// For example, a cluster of 3 with 2 bubbles left floating adds 50 points and
				// lowers bubbleCount by 5.
				if (cluster.size() >= minMatch) {
					if (Settings.vibrationEnabled && BubbleShootActivity.vibrationEnabled)
						BubbleShootActivity.vibrator.vibrate(150);
					while (!cluster.isEmpty()) {
						grid[cluster.peek().row][cluster.peek().column] = null;
						// Popped bubbles leave the grid but stay in poppedBubbles, which update
						// keeps updating every frame.
						poppedBubbles.add(cluster.poll());
						bubbleCount--;
						this.score += 10;
					}
					// dropFloating fills floatingBubbles, so the list is emptied just before the
					// call.
					floatingBubbles.clear();
					Bubble.dropFloating();
					for (int i2 = 0; i2 < floatingBubbles.size(); i2++) {
						poppedBubbles.add(floatingBubbles.get(i2));
						bubbleCount--;
						this.score += 10;
						grid[floatingBubbles.get(i2).row][floatingBubbles
								.get(i2).column] = null;
					}
					BubbleShootActivity.levelString = "Level : "
							+ LevelSelectMenu.levelName;
					BubbleShootActivity.scoreString = "Score : " + this.score;
					BubbleShootActivity.instance.updateHud();
				} else {
					// The cluster is too small to pop, so every member is marked attached and the
					// queue is emptied.
					while (!cluster.isEmpty()) {
						cluster.poll().attached = true;
					}
				}
				// i-- keeps the index on the element that slid into the removed slot.
				firedBubbles.remove(i--);
			}
		}
	}

	/**
	 * Reuses a spare bubble when there is one, or else creates one, with a random color index from
	 * 0 to 4, at the back of the queue. For example, with 4 bubbles waiting at cellSize 98 it
	 * lands 588 pixels right of anchor.
	 */
	public static void spawnBubble() {
		Bubble bubble;
		if (spareBubbles.size() > 0) {
			bubble = spareBubbles.remove(0).reset(
					(int) (anchor.x + (1.5d * cellSize * shooterBubbles
							.size())), anchor.y, LevelLoader.random.nextInt(5));
		} else {
			bubble = new Bubble(
					(int) (anchor.x + (1.5d * cellSize * shooterBubbles
							.size())), anchor.y, LevelLoader.random.nextInt(5));
		}
		wallLayer.addSprite(bubble.sprite);
		bubble.sprite.height = cellSize;
		bubble.sprite.width = cellSize;
		shooterBubbles.add(bubble);
	}

	public static void shoot(Point point) {
		// Converts the touch into wall-layer coordinates. Each drop moved the layer down by
		// rowDrop, so 3 drops at 65 subtract 195.
		point.y = (int) (point.y - (rowDrop * dropSteps));
		point.x -= cellSize;
		Bubble bubble = shooterBubbles.remove(0);
		// The remaining bubbles slide one slot toward anchor over 8 steps, and spawnBubble then
		// refills the back.
		for (int i = 0; i < shooterBubbles.size(); i++) {
			shooterBubbles.get(i).sprite.moveTo(anchor.x + (1.5d * cellSize * i)
					, anchor.y, 8);
		}
		spawnBubble();
		// A shot aimed below the shooter is discarded
		if (point.y > anchor.y) {
			// The discarded bubble is recycled and is never added to bubbleCount.
			wallLayer.removeSprite(bubble.sprite);
			spareBubbles.add(bubble);
			return;
		}
		if (Settings.soundEnabled)
			BubbleShootActivity.hitSound.start();
		bubble.aimAt(point.x, point.y);
		firedBubbles.add(bubble);
		bubbleCount++;
	}

	/**
	 * Adds each loaded bubble to the wall layer, sizes it and counts it. Each row is pulled up by
	 * rowSpacing per row index; for example, row 2 at cellSize 98 moves up about 52.5 pixels. Odd
	 * rows also shift half a cell right.
	 */
	private void layoutGrid() {
		for (int row = 0; row < grid.length; row++) {
			for (int column = 0; column < grid[0].length; column++) {
				if (grid[row][column] != null) {
					bubbleCount++;
					wallLayer.addSprite(grid[row][column].sprite);
					grid[row][column].sprite.width = cellSize;
					grid[row][column].sprite.height = cellSize;
					grid[row][column].sprite.translate(0, row * -rowSpacing);
					if (row % 2 == 1) {
						grid[row][column].sprite.translate(cellSize / 2, 0);
					}
				}
			}
		}
	}

	/**
	 * Returns true once the bottom edge of the given row, in wall-layer coordinates, is at or
	 * below the shooter anchor.
	 */
	private boolean reachedAnchor(int row) {
		// Bottom edge of the row, e.g. row 5 at cellSize 98: 686 - 131.3 ≈ 554.7.
		this.lineY = ((row + 2) * cellSize) - (row * rowSpacing);
		return this.lineY >= anchor.y;
	}

	/**
	 * Scans from the bottom row upward and returns the first row holding any bubble, or -1 when
	 * the grid is empty.
	 */
	private int lowestRow(Bubble[][] bubbles) {
		for (int row = bubbles.length - 1; row >= 0; row--) {
			for (int column = bubbles[0].length - 1; column >= 0; column--) {
				if (bubbles[row][column] != null) {
					return row;
				}
			}
		}
		return -1;
	}
}
