package game.engine;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The surface a game draws on. It starts the registered game once the surface has its size, and
 * hands each finished touch on to it.
 */
public class SurfaceViewHandler extends SurfaceView implements SurfaceHolder.Callback {
	/** The surface width in pixels. */
	public static int screenWidth;
	/** True while the surface is live. */
	public static volatile boolean active;
	Game game;

	public SurfaceViewHandler(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		screenWidth = width;
		Screen.size = width;
		active = true;
		if (game != null)
			game.start(width, height);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		active = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && game != null)
			game.touch(new Point((int) event.getX(), (int) event.getY()));
		return true;
	}
}
