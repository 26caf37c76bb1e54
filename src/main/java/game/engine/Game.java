package game.engine;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.SurfaceHolder;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A game on a SurfaceViewHandler. Its loop thread runs init once, then each frame, while running
 * and not paused, hands on the touches, updates and draws the scene, and rests frameDelay ms.
 */
public abstract class Game implements Runnable {
	public volatile boolean running;
	final SurfaceViewHandler view;
	final int frameDelay;
	final Scene scene = new Scene();
	int width, height;
	boolean paused, ready;
	Thread thread;
	final ConcurrentLinkedQueue<Point> touches = new ConcurrentLinkedQueue<Point>();

	public Game(SurfaceViewHandler view, int frameDelay) {
		this.view = view;
		this.frameDelay = frameDelay;
		view.game = this;
	}

	/** Sets the game up, on the loop thread, before the first frame. */
	public abstract void init();

	/** A finished touch in screen pixels, on the loop thread before the next update. */
	protected void onTouch(Point point) {
	}

	/** Advances every sprite of the scene. */
	public void update() {
		scene.update();
	}

	public Scene getScene() {
		return scene;
	}

	public int getScreenWidth() {
		return width;
	}

	public int getScreenHeight() {
		return height;
	}

	/** Starts the loop the first time; a surface that comes back lets the same game go on. */
	synchronized void start(int width, int height) {
		this.width = width;
		this.height = height;
		if (thread != null)
			return;
		running = true;
		thread = new Thread(this, "Game loop");
		thread.start();
	}

	/** Touches before the game is set up are dropped. */
	synchronized void touch(Point point) {
		if (ready)
			touches.add(point);
	}

	@Override
	public void run() {
		try {
			synchronized (this) {
				init();
				ready = true;
			}
			while (running) {
				// A frame runs under the lock, so pause returns between frames.
				synchronized (this) {
					while (paused && running)
						wait();
					if (!running)
						break;
					Point point;
					while ((point = touches.poll()) != null)
						onTouch(point);
					update();
					draw();
				}
				Thread.sleep(frameDelay);
			}
		} catch (InterruptedException e) {
			running = false;
		}
	}

	private void draw() {
		if (!SurfaceViewHandler.active)
			return;
		SurfaceHolder holder = view.getHolder();
		Canvas canvas = holder.lockCanvas();
		// No canvas: this frame is skipped.
		if (canvas == null)
			return;
		try {
			scene.draw(canvas);
		} finally {
			holder.unlockCanvasAndPost(canvas);
		}
	}

	/** Holds the loop after the frame under way. */
	public synchronized void pause() {
		paused = true;
	}

	public synchronized void resume() {
		paused = false;
		notifyAll();
	}

	/** Stops the loop and waits for its thread to end. */
	public void shutdown() {
		synchronized (this) {
			running = false;
			notifyAll();
		}
		if (thread != null && thread != Thread.currentThread()) {
			try {
				thread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}
}
