/*
 * Reads the level JSON once and builds bubble grids from it. The constructor must run before
 * loadLevel: it creates the shared Random used for bubble colors and parses the whole level data
 * stream into levels. loadLevel then fills a grid row by row from one level's array of color
 * numbers.
 */
package com.veldatro.bubble.shooter;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.Random;

public class LevelLoader {
	static Random random;
	static JSONObject levels;

	public LevelLoader() throws ParseException, IOException {
		random = new Random();
		JSONParser parser = new JSONParser();
		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(BubbleShootActivity.levelData));
		String text = "";
		while (true) {
			String line = bufferedReader.readLine();
			if (line == null) {
				break;
			}
			text = text + line;
		}
		bufferedReader.close();
		levels = (JSONObject) parser.parse(text);
	}

	public static Bubble[][] loadLevel(String levelName) {
		int column = 0;
		// json-simple returns whole numbers as Long, hence the casts below.
		JSONArray colors = (JSONArray) levels.get(levelName);
		// The grid has rowCount rows and one fewer column than the board. For example, 25 colors
		// fill rows 0 and 1 and the first 5 cells of row 2.
		Bubble[][] bubbles = new Bubble[BubbleBoard.rowCount][BubbleBoard.columns - 1];
		Iterator it = colors.iterator();
		int row;
		// Full rows first, then the remaining bubbles of the last partial row
		for (row = 0; row < colors.size() / (BubbleBoard.columns - 1); row++) {
			for (int i = 0; i < bubbles[0].length; i++) {
				bubbles[row][i] = new Bubble(BubbleBoard.cellSize
						* i, row * BubbleBoard.cellSize, ((Long) it.next())
						.intValue());
			}
		}
		for (; column < colors.size() % (BubbleBoard.columns - 1); column++) {
			bubbles[row][column] = new Bubble(BubbleBoard.cellSize
					* column, row * BubbleBoard.cellSize,
					((Long) it.next()).intValue());
		}
		return bubbles;
	}
}
