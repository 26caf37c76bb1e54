package game.engine;

/**
 * The screen as the game sees it.
 */
public class Screen {
	/** The screen width in pixels, set when the surface gets its size. */
	public static int size;
}
