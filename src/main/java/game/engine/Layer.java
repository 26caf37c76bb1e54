/*
 * Keeps sprites in the order they were added and updates or draws them in that order, each drawn
 * shifted by the layer's shared offset.
 */
package game.engine;

import android.graphics.Canvas;

import java.util.ArrayList;

/**
 * Sprites drawn together, shifted by offsetX and offsetY.
 */
public class Layer {
	public double offsetX, offsetY;
	final ArrayList<Sprite> sprites = new ArrayList<Sprite>();

	public void addSprite(Sprite sprite) {
		sprites.add(sprite);
	}

	public void removeSprite(Sprite sprite) {
		sprites.remove(sprite);
	}

	void update() {
		for (int i = 0; i < sprites.size(); i++)
			sprites.get(i).update();
	}

	void draw(Canvas canvas) {
		// Changing offsetX or offsetY moves every sprite on screen without touching the sprites'
		// own positions.
		for (int i = 0; i < sprites.size(); i++)
			sprites.get(i).draw(canvas, offsetX, offsetY);
	}
}
