package game.engine;

import android.graphics.Canvas;

import java.util.ArrayList;

/**
 * The layers of a game, updated and drawn in the order they were added.
 */
public class Scene {
	final ArrayList<Layer> layers = new ArrayList<Layer>();

	public void addLayer(Layer layer) {
		layers.add(layer);
	}

	void update() {
		for (int i = 0; i < layers.size(); i++)
			layers.get(i).update();
	}

	public void draw(Canvas canvas) {
		for (int i = 0; i < layers.size(); i++)
			layers.get(i).draw(canvas);
	}
}
