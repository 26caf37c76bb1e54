package game.engine;

/**
 * The display's density, recorded by the start menu.
 */
public class DisplayInfo {
	public static int densityDpi;
}
