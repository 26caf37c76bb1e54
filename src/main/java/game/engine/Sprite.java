package game.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * An image cut from a sheet of frameWidth x frameHeight cells: a row an animation, a column a
 * frame. It is drawn scaled to width x height and can glide to a point.
 */
public class Sprite {
	public double x, y;
	public int width, height, frame;
	final Bitmap sheet;
	final int frameWidth, frameHeight;
	int animation;
	// The glide under way, if any.
	boolean gliding;
	double targetX, targetY, speed;
	private final Rect source = new Rect();
	private final RectF target = new RectF();

	public Sprite(Bitmap sheet, int frameWidth, int frameHeight) {
		this.sheet = sheet;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
		width = frameWidth;
		height = frameHeight;
	}

	/** Places the sprite and stops any glide. */
	public void setPosition(double x, double y) {
		this.x = x;
		this.y = y;
		gliding = false;
	}

	public void setAnimation(int row) {
		animation = row;
	}

	public void setFrame(int n) {
		frame = n;
	}

	/** The next column, back to 0 after the last. */
	public void nextFrame() {
		frame = (frame + 1) % (sheet.getWidth() / frameWidth);
	}

	/** One step. */
	public void move(double dx, double dy) {
		x += dx;
		y += dy;
	}

	/** Shifts the sprite and the end of its glide. */
	public void translate(double dx, double dy) {
		move(dx, dy);
		targetX += dx;
		targetY += dy;
	}

	/** Glides straight to (x, y), speed pixels an update, and stops on it. */
	public void moveTo(double x, double y, double speed) {
		targetX = x;
		targetY = y;
		this.speed = speed;
		gliding = true;
	}

	public void update() {
		if (!gliding)
			return;
		double dx = targetX - x, dy = targetY - y;
		double distance = Math.hypot(dx, dy);
		if (distance <= speed) {
			setPosition(targetX, targetY);
		} else {
			move(dx * speed / distance, dy * speed / distance);
		}
	}

	public void draw(Canvas canvas, double offsetX, double offsetY) {
		source.set(frame * frameWidth, animation * frameHeight, (frame + 1) * frameWidth, (animation + 1) * frameHeight);
		target.set((float) (x + offsetX), (float) (y + offsetY), (float) (x + offsetX + width), (float) (y + offsetY + height));
		canvas.drawBitmap(sheet, source, target, null);
	}
}
