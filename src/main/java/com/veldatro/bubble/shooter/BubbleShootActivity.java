/*
 * Sets up the game screen. It reads the saved level from shared preferences, styles the level and
 * score labels and opens the raw level data stream. It also records vibration support, wraps the
 * layout's surface view in a game board, builds the level loader and creates four sound players.
 * Many fields are static, so their values outlive a single activity instance and can be reached
 * without a reference to it. The pause, resume and destroy callbacks forward to the board, and
 * onDestroy also releases the sound players.
 */
package com.veldatro.bubble.shooter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.widget.TextView;

import game.engine.SurfaceViewHandler;
import org.json.simple.parser.ParseException;

import java.io.IOException;
import java.io.InputStream;

public class BubbleShootActivity extends SlideActivity {

	/**
	 * Reopened from the raw resource on every onCreate.
	 */
	public static InputStream levelData;
	Context context;
	/**
	 * Assigned in onCreate, so it refers to the most recently created game screen.
	 */
	public static BubbleShootActivity instance;
	TextView levelText;
	TextView scoreText;
	SharedPreferences prefs;

	public static int level;

	public static String levelString, scoreString;
	public static MediaPlayer hitSound, fallSound, winSound, loseSound;
	static Vibrator vibrator;
	static boolean vibrationEnabled;
	BubbleBoard gameView;

	static LevelLoader levelLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_layout);
		context = this;

		levelText = (TextView) findViewById(R.id.textView1);
		scoreText = (TextView) findViewById(R.id.textView2);

		Typeface tf = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), "fonts/casual.ttf");
		levelText.setTypeface(tf);
		scoreText.setTypeface(tf);

		prefs = getSharedPreferences("ForestBubblePref", MODE_PRIVATE);
		// Defaults to level 1 when nothing has been saved yet; saveLevel writes the same key back.
		level = prefs.getInt("level", 1);

		levelText.setText("Level :");
		scoreText.setText("Score :0");

		levelData = getResources().openRawResource(R.raw.file);

		instance = this;
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// hasVibrator reports whether the device has vibration hardware, and the answer is kept in
		// a static flag.
		if (vibrator.hasVibrator()) {
			vibrationEnabled = true;
		} else {
			vibrationEnabled = false;
		}

		SurfaceViewHandler view = (SurfaceViewHandler) findViewById(R.id.surface);
		gameView = new BubbleBoard(view);

		// Assigned only after construction, so the board does not have these resources while its
		// constructor runs.
		gameView.resources = getResources();

			// If the constructor throws, levelLoader keeps its previous static value (null on first
			// launch) and the screen still continues to load.
			try {
				levelLoader = new LevelLoader();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}

		// load sound effects
		hitSound = MediaPlayer.create(this, R.raw.hit);
		loseSound = MediaPlayer.create(this, R.raw.lose);
		fallSound = MediaPlayer.create(this, R.raw.fall);
		winSound = MediaPlayer.create(this, R.raw.win);

	}

	@Override
	protected void onPause() {
		gameView.pause();
	    super.onPause();
	}

	@Override
	protected void onResume() {
		if(gameView!=null)
		gameView.resume();
	    super.onResume();
	}

	@Override
	protected void onDestroy() {
		hitSound.release();
		fallSound.release();
		winSound.release();
		loseSound.release();
		if(gameView!=null){
		gameView.running = false;
		gameView.shutdown();
		SurfaceViewHandler.active = false;
		}
		super.onDestroy();
	}

	/**
	 * The label change is posted through runOnUiThread, so this method can be called from any
	 * thread.
	 */
	public void updateHud() {
		runOnUiThread(new LabelUpdater(this));
	}

	/**
	 * commit writes synchronously and returns after the value is stored, keeping the saved level
	 * in step with the static level field.
	 */
	public void saveLevel() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("level", level);
		editor.commit();

	}

}
