package com.veldatro.bubble.shooter;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.util.Iterator;
import java.util.Random;

public class LevelLoader {
	static Random random;
	static JSONObject levels;

	/**
	 * Reads all level data into one string and parses it as JSON. This must run before loadLevel,
	 * which also needs random.
	 */
	public LevelLoader() throws ParseException, IOException {
		random = new Random();
		JSONParser bVar = new JSONParser();
		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(BubbleShootActivity.levelData));
		String str = "";
		while (true) {
			String readLine = bufferedReader.readLine();
			if (readLine == null) {
				break;
			}
			// Lines are joined without separators.
			str = str + readLine;
		}
		bufferedReader.close();
		levels = (JSONObject) bVar.parse(str);
	}

	/**
	 * Grid is rowCount by 10. Colours fill it row by row, e.g. 23 colours give two full rows and
	 * three in row 2.
	 */
	public static Bubble[][] loadLevel(String str) {
		int i = 0;
		JSONArray colors = (JSONArray) levels.get(str);
		// rowCount and cellSize must already be set.
		Bubble[][] bubbleArr = (Bubble[][]) Array.newInstance(Bubble.class,
				BubbleBoard.rowCount, BubbleBoard.columns - 1);
		Iterator it = colors.iterator();
		int i3;
		// Full rows first, then the remaining bubbles of the last partial row
		for (i3 = 0; i3 < colors.size() / (BubbleBoard.columns - 1); i3++) {
			for (int i4 = 0; i4 < bubbleArr[0].length; i4++) {
				bubbleArr[i3][i4] = new Bubble(BubbleBoard.cellSize
						* i4, i3 * BubbleBoard.cellSize, ((Long) it.next())
						.intValue());
			}
		}
		for (; i < colors.size() % (BubbleBoard.columns - 1); i++) {
			bubbleArr[i3][i] = new Bubble(BubbleBoard.cellSize
					* i, i3 * BubbleBoard.cellSize,
					((Long) it.next()).intValue());
		}
		return bubbleArr;
	}
}
