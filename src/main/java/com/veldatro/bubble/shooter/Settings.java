/*
 * Global sound and vibration switches, read before playing a sound or vibrating.
 */
package com.veldatro.bubble.shooter;

public class Settings {
	public static boolean soundEnabled;
	public static boolean vibrationEnabled;
}
