/*
 * Shows twenty level buttons, turns on only as many as the stored unlocked count allows, and opens
 * the game screen when one of them is tapped. onCreate sets up a banner ad and an interstitial ad,
 * binds the twenty button fields from the layout, and then calls setupLevelButtons.
 * setupLevelButtons reads the count through getUnlockedLevel and gives buttons 1 to N this
 * activity as click listener and their level drawable. onClick stores the chosen level in the
 * public static levelNumber and levelName, then showAdThenStart either shows the interstitial or
 * calls startGame. onResume runs setupLevelButtons again, so a count raised while another screen
 * was in front takes effect when the player returns.
 */
package com.veldatro.bubble.shooter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The activity is the single click listener for all twenty buttons, and onClick tells them apart
 * by view id. A button can only reach onClick after setupLevelButtons has passed this activity to
 * its setOnClickListener, so buttons above the unlocked count do nothing when tapped.
 */
public class LevelSelectMenu extends SlideActivity implements View.OnClickListener {

	/**
	 * Set by onClick to the chosen level spelled out in capitals, from "ONE" to "TWENTY". It is
	 * public static, so any class can read it without an instance and it keeps its value after
	 * this activity goes to the back. It is null until the first tap in the process.
	 */
	public static String levelName;
	/**
	 * Set by onClick to the chosen level, 1 to 20, always together with levelName. The Intent
	 * built in startGame carries no extras, so this static field is how the choice is exposed. It
	 * is 0 until the first tap.
	 */
	public static int levelNumber;
	/**
	 * Assigned in onCreate before setupLevelButtons is first called. getUnlockedLevel reads
	 * through it with no null check, so any earlier call would throw.
	 */
	SharedPreferences prefs;
	/**
	 * Button k is bound to R.id.Buttonk in onCreate, gets R.drawable.levelk in setupLevelButtons,
	 * and maps to level k in onClick. All three places must change together when a level is added
	 * or renumbered.
	 */
	Button levelButton1, levelButton2, levelButton3, levelButton4,
			levelButton5, levelButton6, levelButton7, levelButton8,
			levelButton9, levelButton10, levelButton11, levelButton12,
			levelButton13, levelButton14, levelButton15, levelButton16,
			levelButton17, levelButton18, levelButton19, levelButton20;
	/**
	 * Created and loaded in onCreate. showAdThenStart checks isLoaded on each tap to choose
	 * between showing the ad and starting the game at once.
	 */
	InterstitialAd interstitialAd;

	/**
	 * Holds the count last read by setupLevelButtons. The initial 0 is replaced on the first call,
	 * and 0 is handled the same way as 1.
	 */
	int unlockedLevels = 0;

	/**
	 * Order of steps: content view, superclass setup, preferences, ads, button binding, and
	 * finally setupLevelButtons, which needs both prefs and all twenty button fields to be
	 * assigned.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The layout is set before SlideActivity.onCreate runs, so the selection views already
		// exist while the superclass initialises and for every findViewById below.
		setContentView(R.layout.selection);
		super.onCreate(savedInstanceState);

		// The file name and the "level" key must match wherever the unlocked count is written.
		prefs = getSharedPreferences("ForestBubblePref", MODE_PRIVATE);

		// Container for the banner ad.
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.adView);

		// Create a banner ad.
		AdView adView = new AdView(
				this);
		// The size and the ad unit id are both set before loadAd is called on this view. The id
		// comes from the string resource R.string.banner.
		adView.setAdSize(AdSize.BANNER);
		// The banner unit id is a string resource, so it can change without code changes. The
		// interstitial below uses the separate resource R.string.inter.
		adView.setAdUnitId(getResources().getString(R.string.banner));
		// The banner goes into the RelativeLayout with id R.id.adView, which is a layout container
		// here and not an AdView itself.
		layout.addView(adView);

		// The unit id must be set on the interstitial before either loadAd call below.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getResources().getString(R.string.inter));
		// One AdRequest object is built here and given to both the banner and the interstitial.
		AdRequest adRequestAdmob = new AdRequest.Builder()
				.build();
		// Loading runs asynchronously, so the banner may appear some time after the buttons are
		// usable.
		adView.loadAd(adRequestAdmob);
		// The interstitial gets the shared request here, and requestInterstitial then starts a
		// load with a new request of its own.
		interstitialAd.loadAd(adRequestAdmob);
		// requestInterstitial builds a fresh AdRequest each time it is called.
		requestInterstitial();

		// The listener is constructed with this activity, which gives it access to package-private
		// members such as startGame. It is attached after both loads have been started.
		interstitialAd.setAdListener(new LevelSelectMenuAdListener(this));

		// findViewById returns null if the layout has no view with the given id, and that null
		// would only fail later, inside setupLevelButtons. The casts assume that every one of the
		// twenty ids is a Button.
		levelButton1 = (Button) findViewById(R.id.Button1);
		levelButton2 = (Button) findViewById(R.id.Button2);
		levelButton3 = (Button) findViewById(R.id.Button3);
		levelButton4 = (Button) findViewById(R.id.Button4);
		levelButton5 = (Button) findViewById(R.id.Button5);
		levelButton6 = (Button) findViewById(R.id.Button6);
		levelButton7 = (Button) findViewById(R.id.Button7);
		levelButton8 = (Button) findViewById(R.id.Button8);
		levelButton9 = (Button) findViewById(R.id.Button9);
		levelButton10 = (Button) findViewById(R.id.Button10);
		levelButton11 = (Button) findViewById(R.id.Button11);
		levelButton12 = (Button) findViewById(R.id.Button12);
		levelButton13 = (Button) findViewById(R.id.Button13);
		levelButton14 = (Button) findViewById(R.id.Button14);
		levelButton15 = (Button) findViewById(R.id.Button15);
		levelButton16 = (Button) findViewById(R.id.Button16);
		levelButton17 = (Button) findViewById(R.id.Button17);
		levelButton18 = (Button) findViewById(R.id.Button18);
		levelButton19 = (Button) findViewById(R.id.Button19);
		levelButton20 = (Button) findViewById(R.id.Button20);

		// This must come after all twenty fields are assigned, because every branch of
		// setupLevelButtons dereferences several of them.
		setupLevelButtons();

	}

	// Shows the interstitial if it is loaded, otherwise starts the game directly.
	private void showAdThenStart() {

		// isLoaded is false while a load is still pending or after one has failed. In either case
		// the player goes straight into the game instead of waiting for an ad.
		if (interstitialAd.isLoaded()) {
			// On this path nothing in this method starts the game. Going on to the game after the
			// ad depends on code outside this method.
			interstitialAd.show();
		} else {
			startGame();
		}
	}

	/**
	 * startGame is package-private and final, not private, so other classes in this package can
	 * call it. The Intent has no extras and no flags, and this activity is not finished, so it
	 * stays underneath the game and its onResume runs when the player comes back.
	 */
	final void startGame() {
		Intent intent = new Intent(this, BubbleShootActivity.class);
		startActivity(intent);
	}

	// Loads a new interstitial.
	private void requestInterstitial() {
		// Each call builds a new request rather than reusing the one from onCreate.
		interstitialAd.loadAd(new AdRequest.Builder()
				.build());
	}

	/**
	 * Called only for buttons that setupLevelButtons has given this listener. Example: tapping
	 * Button7 sets levelNumber to 7 and levelName to "SEVEN", then hands off to showAdThenStart.
	 */
	@Override
	public void onClick(View v) {

		// The cases map view ids to levels one to one, and every case sets both static fields
		// before break, so the two fields always agree after a matched tap.
		switch (v.getId()) {
		// Level 1 is always clickable, because both the 0-or-1 branch and every higher branch of
		// setupLevelButtons give Button1 this listener.
		case R.id.Button1:
			levelNumber = 1;
			levelName = "ONE";
			break;
		case R.id.Button2:
			levelNumber = 2;
			levelName = "TWO";
			break;
		case R.id.Button3:
			levelNumber = 3;
			levelName = "THREE";
			break;
		case R.id.Button4:
			levelNumber = 4;
			levelName = "FOUR";
			break;
		case R.id.Button5:
			levelNumber = 5;
			levelName = "FIVE";
			break;
		case R.id.Button6:
			levelNumber = 6;
			levelName = "SIX";
			break;
		case R.id.Button7:
			levelNumber = 7;
			levelName = "SEVEN";
			break;
		case R.id.Button8:
			levelNumber = 8;
			levelName = "EIGHT";
			break;
		case R.id.Button9:
			levelNumber = 9;
			levelName = "NINE";
			break;
		case R.id.Button10:
			levelNumber = 10;
			levelName = "TEN";
			break;
		case R.id.Button11:
			levelNumber = 11;
			levelName = "ELEVEN";
			break;
		case R.id.Button12:
			levelNumber = 12;
			levelName = "TWELVE";
			break;
		case R.id.Button13:
			levelNumber = 13;
			levelName = "THIRTEEN";
			break;
		case R.id.Button14:
			levelNumber = 14;
			levelName = "FOURTEEN";
			break;
		case R.id.Button15:
			levelNumber = 15;
			levelName = "FIFTEEN";
			break;
		case R.id.Button16:
			levelNumber = 16;
			levelName = "SIXTEEN";
			break;
		case R.id.Button17:
			levelNumber = 17;
			levelName = "SEVENTEEN";
			break;
		case R.id.Button18:
			levelNumber = 18;
			levelName = "EIGHTEEN";
			break;
		case R.id.Button19:
			levelNumber = 19;
			levelName = "NINETEEN";
			break;
		// The last case, level 20, can only be reached after the final else branch of
		// setupLevelButtons has run, which happens for any count other than 0 to 19.
		case R.id.Button20:
			levelNumber = 20;
			levelName = "TWENTY";
			break;

		}

		// This runs for every click, including an id that no case matches. In that case
		// levelNumber and levelName keep their previous values, or stay 0 and null if nothing was
		// chosen yet, and the game is still started.
		showAdThenStart();

	}

	/**
	 * Builds the button state from the stored count. Counts 0 and 1 turn on button 1 only, counts
	 * 2 to 19 turn on buttons 1 to N, and every other value turns on all twenty. Buttons above N
	 * are never touched here, so they keep the listener and background from the layout. The method
	 * runs once from onCreate and again from onResume, which repeats the same settings at launch.
	 */
	private void setupLevelButtons() {

		// The count is read again on every call, so a value written to the preferences while the
		// game was in front is picked up on the next onResume.
		unlockedLevels = getUnlockedLevel();

		// Both 0 and 1 fall to the final else branch below, which turns on Button1 alone. That is
		// also what a first run gives, because getUnlockedLevel returns 1 when the key is missing.
		if (unlockedLevels != 0 && unlockedLevels != 1) {

			// Each numbered branch does the same three steps for buttons 1 to N: attach this
			// listener, clear the background, then set the matching level drawable.
			if (unlockedLevels == 2) {

				// With a count of 2, buttons 1 and 2 become clickable and show level1 and level2.
				// Buttons 3 to 20 keep their layout state, and tapping them does nothing.
				levelButton1.setOnClickListener(this);
				levelButton2.setOnClickListener(this);

				// Passing 0 to setBackgroundResource removes the current background before the
				// level drawable is set on the next lines.
				levelButton1.setBackgroundResource(0);
				levelButton2.setBackgroundResource(0);

				// The drawable names follow the button number, so button k always shows
				// R.drawable.levelk.
				levelButton1.setBackgroundResource(R.drawable.level1);
				levelButton2.setBackgroundResource(R.drawable.level2);

			} else if (unlockedLevels == 3) {

				// With a count of 3, buttons 1 to 3 are turned on, and the order of the three
				// steps is the same as in the branch for 2.
				levelButton1.setOnClickListener(this);
				levelButton2.setOnClickListener(this);
				levelButton3.setOnClickListener(this);

				levelButton1.setBackgroundResource(0);
				levelButton2.setBackgroundResource(0);
				levelButton3.setBackgroundResource(0);

				levelButton1.setBackgroundResource(R.drawable.level1);
				levelButton2.setBackgroundResource(R.drawable.level2);
				levelButton3.setBackgroundResource(R.drawable.level3);

			} else if (unlockedLevels == 4) {

				// With a count of 4, buttons 1 to 4 are turned on. Each higher branch repeats
				// every line of the branch below it and adds one more button.
				levelButton1.setOnClickListener(this);
				levelButton2.setOnClickListener(this);
				levelButton3.setOnClickListener(this);
				levelButton4.setOnClickListener(this);

				levelButton1.setBackgroundResource(0);
				levelButton2.setBackgroundResource(0);
				levelButton3.setBackgroundResource(0);
				levelButton4.setBackgroundResource(0);

				levelButton1.setBackgroundResource(R.drawable.level1);
				levelButton2.setBackgroundResource(R.drawable.level2);
				levelButton3.setBackgroundResource(R.drawable.level3);
				levelButton4.setBackgroundResource(R.drawable.level4);

			} else if (unlockedLevels == 5) {

				// Example: a stored count of 5 lands here. Buttons 1 to 5 get the listener, a
				// cleared background and the drawables level1 to level5, and buttons 6 to 20 stay
				// as the layout defines them.
				levelButton1.setOnClickListener(this);
				levelButton2.setOnClickListener(this);
				levelButton3.setOnClickListener(this);
				levelButton4.setOnClickListener(this);
				levelButton5.setOnClickListener(this);

				levelButton1.setBackgroundResource(0);
				levelButton2.setBackgroundResource(0);
				levelButton3.setBackgroundResource(0);
				levelButton4.setBackgroundResource(0);
				levelButton5.setBackgroundResource(0);

				levelButton1.setBackgroundResource(R.drawable.level1);
				levelButton2.setBackgroundResource(R.drawable.level2);
				levelButton3.setBackgroundResource(R.drawable.level3);
				levelButton4.setBackgroundResource(R.drawable.level4);
				levelButton5.setBackgroundResource(R.drawable.level5);

			} else if (unlockedLevels == 6) {

				// With a count of 6, buttons 1 to 6 are turned on.
				levelButton1.setOnClickListener(this);
				levelButton2.setOnClickListener(this);
				levelButton3.setOnClickListener(this);
				levelButton4.setOnClickListener(this);
				levelButton5.setOnClickListener(this);
				levelButton6.setOnClickListener(this);

				levelButton1.setBackgroundResource(0);
				levelButton2.setBackgroundResource(0);
				levelButton3.setBackgroundResource(0);
				levelButton4.setBackgroundResource(0);
				levelButton5.setBackgroundResource(0);
				levelButton6.setBackgroundResource(0);

				levelButton1.setBackgroundResource(R.drawable.level1);
				levelButton2.setBackgroundResource(R.drawable.level2);
				levelButton3.setBackgroundResource(R.drawable.level3);
				levelButton4.setBackgroundResource(R.drawable.level4);
				levelButton5.setBackgroundResource(R.drawable.level5);
				levelButton6.setBackgroundResource(R.drawable.level6);

			} else if (unlockedLevels == 7) {

				// With a count of 7, buttons 1 to 7 are turned on.
				levelButton1.setOnClickListener(this);
				levelButton2.setOnClickListener(this);
				levelButton3.setOnClickListener(this);
				levelButton4.setOnClickListener(this);
				levelButton5.setOnClickListener(this);
				levelButton6.setOnClickListener(this);
				levelButton7.setOnClickListener(this);

				levelButton1.setBackgroundResource(0);
				levelButton2.setBackgroundResource(0);
				levelButton3.setBackgroundResource(0);
				levelButton4.setBackgroundResource(0);
				levelButton5.setBackgroundResource(0);
				levelButton6.setBackgroundResource(0);
				levelButton7.setBackgroundResource(0);

				levelButton1.setBackgroundResource(R.drawable.level1);
				levelButton2.setBackgroundResource(R.drawable.level2);
				levelButton3.setBackgroundResource(R.drawable.level3);
				levelButton4.setBackgroundResource(R.drawable.level4);
				levelButton5.setBackgroundResource(R.drawable.level5);
				levelButton6.setBackgroundResource(R.drawable.level6);
				levelButton7.setBackgroundResource(R.drawable.level7);

			} else if (unlockedLevels == 8) {

				// With a count of 8, buttons 1 to 8 are turned on.
				levelButton1.setOnClickListener(this);
				levelButton2.setOnClickListener(this);
				levelButton3.setOnClickListener(this);
				levelButton4.setOnClickListener(this);
				levelButton5.setOnClickListener(this);
				levelButton6.setOnClickListener(this);
				levelButton7.setOnClickListener(this);
				levelButton8.setOnClickListener(this);

				levelButton1.setBackgroundResource(0);
				levelButton2.setBackgroundResource(0);
				levelButton3.setBackgroundResource(0);
				levelButton4.setBackgroundResource(0);
				levelButton5.setBackgroundResource(0);
				levelButton6.setBackgroundResource(0);
				levelButton7.setBackgroundResource(0);
				levelButton8.setBackgroundResource(0);

				levelButton1.setBackgroundResource(R.drawable.level1);
				levelButton2.setBackgroundResource(R.drawable.level2);
				levelButton3.setBackgroundResource(R.drawable.level3);
				levelButton4.setBackgroundResource(R.drawable.level4);
				levelButton5.setBackgroundResource(R.drawable.level5);
				levelButton6.setBackgroundResource(R.drawable.level6);
				levelButton7.setBackgroundResource(R.drawable.level7);
				levelButton8.setBackgroundResource(R.drawable.level8);

			} else if (unlockedLevels == 9) {

				// With a count of 9, buttons 1 to 9 are turned on.
				levelButton1.setOnClickListener(this);
				levelButton2.setOnClickListener(this);
				levelButton3.setOnClickListener(this);
				levelButton4.setOnClickListener(this);
				levelButton5.setOnClickListener(this);
				levelButton6.setOnClickListener(this);
				levelButton7.setOnClickListener(this);
				levelButton8.setOnClickListener(this);
				levelButton9.setOnClickListener(this);

				levelButton1.setBackgroundResource(0);
				levelButton2.setBackgroundResource(0);
				levelButton3.setBackgroundResource(0);
				levelButton4.setBackgroundResource(0);
				levelButton5.setBackgroundResource(0);
				levelButton6.setBackgroundResource(0);
				levelButton7.setBackgroundResource(0);
				levelButton8.setBackgroundResource(0);
				levelButton9.setBackgroundResource(0);

				levelButton1.setBackgroundResource(R.drawable.level1);
				levelButton2.setBackgroundResource(R.drawable.level2);
				levelButton3.setBackgroundResource(R.drawable.level3);
				levelButton4.setBackgroundResource(R.drawable.level4);
				levelButton5.setBackgroundResource(R.drawable.level5);
				levelButton6.setBackgroundResource(R.drawable.level6);
				levelButton7.setBackgroundResource(R.drawable.level7);
				levelButton8.setBackgroundResource(R.drawable.level8);
				levelButton9.setBackgroundResource(R.drawable.level9);

			} else if (unlockedLevels == 10) {

				// With a count of 10, exactly half the grid, buttons 1 to 10, becomes clickable.
				levelButton1.setOnClickListener(this);
				levelButton2.setOnClickListener(this);
				levelButton3.setOnClickListener(this);
				levelButton4.setOnClickListener(this);
				levelButton5.setOnClickListener(this);
				levelButton6.setOnClickListener(this);
				levelButton7.setOnClickListener(this);
				levelButton8.setOnClickListener(this);
				levelButton9.setOnClickListener(this);
				levelButton10.setOnClickListener(this);

				levelButton1.setBackgroundResource(0);
				levelButton2.setBackgroundResource(0);
				levelButton3.setBackgroundResource(0);
				levelButton4.setBackgroundResource(0);
				levelButton5.setBackgroundResource(0);
				levelButton6.setBackgroundResource(0);
				levelButton7.setBackgroundResource(0);
				levelButton8.setBackgroundResource(0);
				levelButton9.setBackgroundResource(0);
				levelButton10.setBackgroundResource(0);

				levelButton1.setBackgroundResource(R.drawable.level1);
				levelButton2.setBackgroundResource(R.drawable.level2);
				levelButton3.setBackgroundResource(R.drawable.level3);
				levelButton4.setBackgroundResource(R.drawable.level4);
				levelButton5.setBackgroundResource(R.drawable.level5);
				levelButton6.setBackgroundResource(R.drawable.level6);
				levelButton7.setBackgroundResource(R.drawable.level7);
				levelButton8.setBackgroundResource(R.drawable.level8);
				levelButton9.setBackgroundResource(R.drawable.level9);
				levelButton10.setBackgroundResource(R.drawable.level10);

			} else if (unlockedLevels == 11) {

				// With a count of 11, buttons 1 to 11 are turned on.
				levelButton1.setOnClickListener(this);
				levelButton2.setOnClickListener(this);
				levelButton3.setOnClickListener(this);
				levelButton4.setOnClickListener(this);
				levelButton5.setOnClickListener(this);
				levelButton6.setOnClickListener(this);
				levelButton7.setOnClickListener(this);
				levelButton8.setOnClickListener(this);
				levelButton9.setOnClickListener(this);
				levelButton10.setOnClickListener(this);
				levelButton11.setOnClickListener(this);

				levelButton1.setBackgroundResource(0);
				levelButton2.setBackgroundResource(0);
				levelButton3.setBackgroundResource(0);
				levelButton4.setBackgroundResource(0);
				levelButton5.setBackgroundResource(0);
				levelButton6.setBackgroundResource(0);
				levelButton7.setBackgroundResource(0);
				levelButton8.setBackgroundResource(0);
				levelButton9.setBackgroundResource(0);
				levelButton10.setBackgroundResource(0);
				levelButton11.setBackgroundResource(0);

				levelButton1.setBackgroundResource(R.drawable.level1);
				levelButton2.setBackgroundResource(R.drawable.level2);
				levelButton3.setBackgroundResource(R.drawable.level3);
				levelButton4.setBackgroundResource(R.drawable.level4);
				levelButton5.setBackgroundResource(R.drawable.level5);
				levelButton6.setBackgroundResource(R.drawable.level6);
				levelButton7.setBackgroundResource(R.drawable.level7);
				levelButton8.setBackgroundResource(R.drawable.level8);
				levelButton9.setBackgroundResource(R.drawable.level9);
				levelButton10.setBackgroundResource(R.drawable.level10);
				levelButton11.setBackgroundResource(R.drawable.level11);

			} else if (unlockedLevels == 12) {

				// With a count of 12, buttons 1 to 12 are turned on.
				levelButton1.setOnClickListener(this);
				levelButton2.setOnClickListener(this);
				levelButton3.setOnClickListener(this);
				levelButton4.setOnClickListener(this);
				levelButton5.setOnClickListener(this);
				levelButton6.setOnClickListener(this);
				levelButton7.setOnClickListener(this);
				levelButton8.setOnClickListener(this);
				levelButton9.setOnClickListener(this);
				levelButton10.setOnClickListener(this);
				levelButton11.setOnClickListener(this);
				levelButton12.setOnClickListener(this);

				levelButton1.setBackgroundResource(0);
				levelButton2.setBackgroundResource(0);
				levelButton3.setBackgroundResource(0);
				levelButton4.setBackgroundResource(0);
				levelButton5.setBackgroundResource(0);
				levelButton6.setBackgroundResource(0);
				levelButton7.setBackgroundResource(0);
				levelButton8.setBackgroundResource(0);
				levelButton9.setBackgroundResource(0);
				levelButton10.setBackgroundResource(0);
				levelButton11.setBackgroundResource(0);
				levelButton12.setBackgroundResource(0);

				levelButton1.setBackgroundResource(R.drawable.level1);
				levelButton2.setBackgroundResource(R.drawable.level2);
				levelButton3.setBackgroundResource(R.drawable.level3);
				levelButton4.setBackgroundResource(R.drawable.level4);
				levelButton5.setBackgroundResource(R.drawable.level5);
				levelButton6.setBackgroundResource(R.drawable.level6);
				levelButton7.setBackgroundResource(R.drawable.level7);
				levelButton8.setBackgroundResource(R.drawable.level8);
				levelButton9.setBackgroundResource(R.drawable.level9);
				levelButton10.setBackgroundResource(R.drawable.level10);
				levelButton11.setBackgroundResource(R.drawable.level11);
				levelButton12.setBackgroundResource(R.drawable.level12);

			} else if (unlockedLevels == 13) {

				// With a count of 13, buttons 1 to 13 are turned on.
				levelButton1.setOnClickListener(this);
				levelButton2.setOnClickListener(this);
				levelButton3.setOnClickListener(this);
				levelButton4.setOnClickListener(this);
				levelButton5.setOnClickListener(this);
				levelButton6.setOnClickListener(this);
				levelButton7.setOnClickListener(this);
				levelButton8.setOnClickListener(this);
				levelButton9.setOnClickListener(this);
				levelButton10.setOnClickListener(this);
				levelButton11.setOnClickListener(this);
				levelButton12.setOnClickListener(this);
				levelButton13.setOnClickListener(this);

				levelButton1.setBackgroundResource(0);
				levelButton2.setBackgroundResource(0);
				levelButton3.setBackgroundResource(0);
				levelButton4.setBackgroundResource(0);
				levelButton5.setBackgroundResource(0);
				levelButton6.setBackgroundResource(0);
				levelButton7.setBackgroundResource(0);
				levelButton8.setBackgroundResource(0);
				levelButton9.setBackgroundResource(0);
				levelButton10.setBackgroundResource(0);
				levelButton11.setBackgroundResource(0);
				levelButton12.setBackgroundResource(0);
				levelButton13.setBackgroundResource(0);

				levelButton1.setBackgroundResource(R.drawable.level1);
				levelButton2.setBackgroundResource(R.drawable.level2);
				levelButton3.setBackgroundResource(R.drawable.level3);
				levelButton4.setBackgroundResource(R.drawable.level4);
				levelButton5.setBackgroundResource(R.drawable.level5);
				levelButton6.setBackgroundResource(R.drawable.level6);
				levelButton7.setBackgroundResource(R.drawable.level7);
				levelButton8.setBackgroundResource(R.drawable.level8);
				levelButton9.setBackgroundResource(R.drawable.level9);
				levelButton10.setBackgroundResource(R.drawable.level10);
				levelButton11.setBackgroundResource(R.drawable.level11);
				levelButton12.setBackgroundResource(R.drawable.level12);
				levelButton13.setBackgroundResource(R.drawable.level13);

			} else if (unlockedLevels == 14) {

				// With a count of 14, buttons 1 to 14 are turned on.
				levelButton1.setOnClickListener(this);
				levelButton2.setOnClickListener(this);
				levelButton3.setOnClickListener(this);
				levelButton4.setOnClickListener(this);
				levelButton5.setOnClickListener(this);
				levelButton6.setOnClickListener(this);
				levelButton7.setOnClickListener(this);
				levelButton8.setOnClickListener(this);
				levelButton9.setOnClickListener(this);
				levelButton10.setOnClickListener(this);
				levelButton11.setOnClickListener(this);
				levelButton12.setOnClickListener(this);
				levelButton13.setOnClickListener(this);
				levelButton14.setOnClickListener(this);

				levelButton1.setBackgroundResource(0);
				levelButton2.setBackgroundResource(0);
				levelButton3.setBackgroundResource(0);
				levelButton4.setBackgroundResource(0);
				levelButton5.setBackgroundResource(0);
				levelButton6.setBackgroundResource(0);
				levelButton7.setBackgroundResource(0);
				levelButton8.setBackgroundResource(0);
				levelButton9.setBackgroundResource(0);
				levelButton10.setBackgroundResource(0);
				levelButton11.setBackgroundResource(0);
				levelButton12.setBackgroundResource(0);
				levelButton13.setBackgroundResource(0);
				levelButton14.setBackgroundResource(0);

				levelButton1.setBackgroundResource(R.drawable.level1);
				levelButton2.setBackgroundResource(R.drawable.level2);
				levelButton3.setBackgroundResource(R.drawable.level3);
				levelButton4.setBackgroundResource(R.drawable.level4);
				levelButton5.setBackgroundResource(R.drawable.level5);
				levelButton6.setBackgroundResource(R.drawable.level6);
				levelButton7.setBackgroundResource(R.drawable.level7);
				levelButton8.setBackgroundResource(R.drawable.level8);
				levelButton9.setBackgroundResource(R.drawable.level9);
				levelButton10.setBackgroundResource(R.drawable.level10);
				levelButton11.setBackgroundResource(R.drawable.level11);
				levelButton12.setBackgroundResource(R.drawable.level12);
				levelButton13.setBackgroundResource(R.drawable.level13);
				levelButton14.setBackgroundResource(R.drawable.level14);

			} else if (unlockedLevels == 15) {

				// With a count of 15, buttons 1 to 15 are turned on, and only buttons 16 to 20
				// keep their layout state.
				levelButton1.setOnClickListener(this);
				levelButton2.setOnClickListener(this);
				levelButton3.setOnClickListener(this);
				levelButton4.setOnClickListener(this);
				levelButton5.setOnClickListener(this);
				levelButton6.setOnClickListener(this);
				levelButton7.setOnClickListener(this);
				levelButton8.setOnClickListener(this);
				levelButton9.setOnClickListener(this);
				levelButton10.setOnClickListener(this);
				levelButton11.setOnClickListener(this);
				levelButton12.setOnClickListener(this);
				levelButton13.setOnClickListener(this);
				levelButton14.setOnClickListener(this);
				levelButton15.setOnClickListener(this);

				levelButton1.setBackgroundResource(0);
				levelButton2.setBackgroundResource(0);
				levelButton3.setBackgroundResource(0);
				levelButton4.setBackgroundResource(0);
				levelButton5.setBackgroundResource(0);
				levelButton6.setBackgroundResource(0);
				levelButton7.setBackgroundResource(0);
				levelButton8.setBackgroundResource(0);
				levelButton9.setBackgroundResource(0);
				levelButton10.setBackgroundResource(0);
				levelButton11.setBackgroundResource(0);
				levelButton12.setBackgroundResource(0);
				levelButton13.setBackgroundResource(0);
				levelButton14.setBackgroundResource(0);
				levelButton15.setBackgroundResource(0);

				levelButton1.setBackgroundResource(R.drawable.level1);
				levelButton2.setBackgroundResource(R.drawable.level2);
				levelButton3.setBackgroundResource(R.drawable.level3);
				levelButton4.setBackgroundResource(R.drawable.level4);
				levelButton5.setBackgroundResource(R.drawable.level5);
				levelButton6.setBackgroundResource(R.drawable.level6);
				levelButton7.setBackgroundResource(R.drawable.level7);
				levelButton8.setBackgroundResource(R.drawable.level8);
				levelButton9.setBackgroundResource(R.drawable.level9);
				levelButton10.setBackgroundResource(R.drawable.level10);
				levelButton11.setBackgroundResource(R.drawable.level11);
				levelButton12.setBackgroundResource(R.drawable.level12);
				levelButton13.setBackgroundResource(R.drawable.level13);
				levelButton14.setBackgroundResource(R.drawable.level14);
				levelButton15.setBackgroundResource(R.drawable.level15);

			} else if (unlockedLevels == 16) {

				// With a count of 16, buttons 1 to 16 are turned on.
				levelButton1.setOnClickListener(this);
				levelButton2.setOnClickListener(this);
				levelButton3.setOnClickListener(this);
				levelButton4.setOnClickListener(this);
				levelButton5.setOnClickListener(this);
				levelButton6.setOnClickListener(this);
				levelButton7.setOnClickListener(this);
				levelButton8.setOnClickListener(this);
				levelButton9.setOnClickListener(this);
				levelButton10.setOnClickListener(this);
				levelButton11.setOnClickListener(this);
				levelButton12.setOnClickListener(this);
				levelButton13.setOnClickListener(this);
				levelButton14.setOnClickListener(this);
				levelButton15.setOnClickListener(this);
				levelButton16.setOnClickListener(this);

				levelButton1.setBackgroundResource(0);
				levelButton2.setBackgroundResource(0);
				levelButton3.setBackgroundResource(0);
				levelButton4.setBackgroundResource(0);
				levelButton5.setBackgroundResource(0);
				levelButton6.setBackgroundResource(0);
				levelButton7.setBackgroundResource(0);
				levelButton8.setBackgroundResource(0);
				levelButton9.setBackgroundResource(0);
				levelButton10.setBackgroundResource(0);
				levelButton11.setBackgroundResource(0);
				levelButton12.setBackgroundResource(0);
				levelButton13.setBackgroundResource(0);
				levelButton14.setBackgroundResource(0);
				levelButton15.setBackgroundResource(0);
				levelButton16.setBackgroundResource(0);

				levelButton1.setBackgroundResource(R.drawable.level1);
				levelButton2.setBackgroundResource(R.drawable.level2);
				levelButton3.setBackgroundResource(R.drawable.level3);
				levelButton4.setBackgroundResource(R.drawable.level4);
				levelButton5.setBackgroundResource(R.drawable.level5);
				levelButton6.setBackgroundResource(R.drawable.level6);
				levelButton7.setBackgroundResource(R.drawable.level7);
				levelButton8.setBackgroundResource(R.drawable.level8);
				levelButton9.setBackgroundResource(R.drawable.level9);
				levelButton10.setBackgroundResource(R.drawable.level10);
				levelButton11.setBackgroundResource(R.drawable.level11);
				levelButton12.setBackgroundResource(R.drawable.level12);
				levelButton13.setBackgroundResource(R.drawable.level13);
				levelButton14.setBackgroundResource(R.drawable.level14);
				levelButton15.setBackgroundResource(R.drawable.level15);
				levelButton16.setBackgroundResource(R.drawable.level16);

			} else if (unlockedLevels == 17) {

				// With a count of 17, buttons 1 to 17 are turned on.
				levelButton1.setOnClickListener(this);
				levelButton2.setOnClickListener(this);
				levelButton3.setOnClickListener(this);
				levelButton4.setOnClickListener(this);
				levelButton5.setOnClickListener(this);
				levelButton6.setOnClickListener(this);
				levelButton7.setOnClickListener(this);
				levelButton8.setOnClickListener(this);
				levelButton9.setOnClickListener(this);
				levelButton10.setOnClickListener(this);
				levelButton11.setOnClickListener(this);
				levelButton12.setOnClickListener(this);
				levelButton13.setOnClickListener(this);
				levelButton14.setOnClickListener(this);
				levelButton15.setOnClickListener(this);
				levelButton16.setOnClickListener(this);
				levelButton17.setOnClickListener(this);

				levelButton1.setBackgroundResource(0);
				levelButton2.setBackgroundResource(0);
				levelButton3.setBackgroundResource(0);
				levelButton4.setBackgroundResource(0);
				levelButton5.setBackgroundResource(0);
				levelButton6.setBackgroundResource(0);
				levelButton7.setBackgroundResource(0);
				levelButton8.setBackgroundResource(0);
				levelButton9.setBackgroundResource(0);
				levelButton10.setBackgroundResource(0);
				levelButton11.setBackgroundResource(0);
				levelButton12.setBackgroundResource(0);
				levelButton13.setBackgroundResource(0);
				levelButton14.setBackgroundResource(0);
				levelButton15.setBackgroundResource(0);
				levelButton16.setBackgroundResource(0);
				levelButton17.setBackgroundResource(0);

				levelButton1.setBackgroundResource(R.drawable.level1);
				levelButton2.setBackgroundResource(R.drawable.level2);
				levelButton3.setBackgroundResource(R.drawable.level3);
				levelButton4.setBackgroundResource(R.drawable.level4);
				levelButton5.setBackgroundResource(R.drawable.level5);
				levelButton6.setBackgroundResource(R.drawable.level6);
				levelButton7.setBackgroundResource(R.drawable.level7);
				levelButton8.setBackgroundResource(R.drawable.level8);
				levelButton9.setBackgroundResource(R.drawable.level9);
				levelButton10.setBackgroundResource(R.drawable.level10);
				levelButton11.setBackgroundResource(R.drawable.level11);
				levelButton12.setBackgroundResource(R.drawable.level12);
				levelButton13.setBackgroundResource(R.drawable.level13);
				levelButton14.setBackgroundResource(R.drawable.level14);
				levelButton15.setBackgroundResource(R.drawable.level15);
				levelButton16.setBackgroundResource(R.drawable.level16);
				levelButton17.setBackgroundResource(R.drawable.level17);

			} else if (unlockedLevels == 18) {

				// With a count of 18, buttons 1 to 18 are turned on.
				levelButton1.setOnClickListener(this);
				levelButton2.setOnClickListener(this);
				levelButton3.setOnClickListener(this);
				levelButton4.setOnClickListener(this);
				levelButton5.setOnClickListener(this);
				levelButton6.setOnClickListener(this);
				levelButton7.setOnClickListener(this);
				levelButton8.setOnClickListener(this);
				levelButton9.setOnClickListener(this);
				levelButton10.setOnClickListener(this);
				levelButton11.setOnClickListener(this);
				levelButton12.setOnClickListener(this);
				levelButton13.setOnClickListener(this);
				levelButton14.setOnClickListener(this);
				levelButton15.setOnClickListener(this);
				levelButton16.setOnClickListener(this);
				levelButton17.setOnClickListener(this);
				levelButton18.setOnClickListener(this);

				levelButton1.setBackgroundResource(0);
				levelButton2.setBackgroundResource(0);
				levelButton3.setBackgroundResource(0);
				levelButton4.setBackgroundResource(0);
				levelButton5.setBackgroundResource(0);
				levelButton6.setBackgroundResource(0);
				levelButton7.setBackgroundResource(0);
				levelButton8.setBackgroundResource(0);
				levelButton9.setBackgroundResource(0);
				levelButton10.setBackgroundResource(0);
				levelButton11.setBackgroundResource(0);
				levelButton12.setBackgroundResource(0);
				levelButton13.setBackgroundResource(0);
				levelButton14.setBackgroundResource(0);
				levelButton15.setBackgroundResource(0);
				levelButton16.setBackgroundResource(0);
				levelButton17.setBackgroundResource(0);
				levelButton18.setBackgroundResource(0);

				levelButton1.setBackgroundResource(R.drawable.level1);
				levelButton2.setBackgroundResource(R.drawable.level2);
				levelButton3.setBackgroundResource(R.drawable.level3);
				levelButton4.setBackgroundResource(R.drawable.level4);
				levelButton5.setBackgroundResource(R.drawable.level5);
				levelButton6.setBackgroundResource(R.drawable.level6);
				levelButton7.setBackgroundResource(R.drawable.level7);
				levelButton8.setBackgroundResource(R.drawable.level8);
				levelButton9.setBackgroundResource(R.drawable.level9);
				levelButton10.setBackgroundResource(R.drawable.level10);
				levelButton11.setBackgroundResource(R.drawable.level11);
				levelButton12.setBackgroundResource(R.drawable.level12);
				levelButton13.setBackgroundResource(R.drawable.level13);
				levelButton14.setBackgroundResource(R.drawable.level14);
				levelButton15.setBackgroundResource(R.drawable.level15);
				levelButton16.setBackgroundResource(R.drawable.level16);
				levelButton17.setBackgroundResource(R.drawable.level17);
				levelButton18.setBackgroundResource(R.drawable.level18);

			} else if (unlockedLevels == 19) {

				// With a count of 19, the highest value that has its own branch, every button
				// except Button20 is turned on.
				levelButton1.setOnClickListener(this);
				levelButton2.setOnClickListener(this);
				levelButton3.setOnClickListener(this);
				levelButton4.setOnClickListener(this);
				levelButton5.setOnClickListener(this);
				levelButton6.setOnClickListener(this);
				levelButton7.setOnClickListener(this);
				levelButton8.setOnClickListener(this);
				levelButton9.setOnClickListener(this);
				levelButton10.setOnClickListener(this);
				levelButton11.setOnClickListener(this);
				levelButton12.setOnClickListener(this);
				levelButton13.setOnClickListener(this);
				levelButton14.setOnClickListener(this);
				levelButton15.setOnClickListener(this);
				levelButton16.setOnClickListener(this);
				levelButton17.setOnClickListener(this);
				levelButton18.setOnClickListener(this);
				levelButton19.setOnClickListener(this);

				levelButton1.setBackgroundResource(0);
				levelButton2.setBackgroundResource(0);
				levelButton3.setBackgroundResource(0);
				levelButton4.setBackgroundResource(0);
				levelButton5.setBackgroundResource(0);
				levelButton6.setBackgroundResource(0);
				levelButton7.setBackgroundResource(0);
				levelButton8.setBackgroundResource(0);
				levelButton9.setBackgroundResource(0);
				levelButton10.setBackgroundResource(0);
				levelButton11.setBackgroundResource(0);
				levelButton12.setBackgroundResource(0);
				levelButton13.setBackgroundResource(0);
				levelButton14.setBackgroundResource(0);
				levelButton15.setBackgroundResource(0);
				levelButton16.setBackgroundResource(0);
				levelButton17.setBackgroundResource(0);
				levelButton18.setBackgroundResource(0);
				levelButton19.setBackgroundResource(0);

				levelButton1.setBackgroundResource(R.drawable.level1);
				levelButton2.setBackgroundResource(R.drawable.level2);
				levelButton3.setBackgroundResource(R.drawable.level3);
				levelButton4.setBackgroundResource(R.drawable.level4);
				levelButton5.setBackgroundResource(R.drawable.level5);
				levelButton6.setBackgroundResource(R.drawable.level6);
				levelButton7.setBackgroundResource(R.drawable.level7);
				levelButton8.setBackgroundResource(R.drawable.level8);
				levelButton9.setBackgroundResource(R.drawable.level9);
				levelButton10.setBackgroundResource(R.drawable.level10);
				levelButton11.setBackgroundResource(R.drawable.level11);
				levelButton12.setBackgroundResource(R.drawable.level12);
				levelButton13.setBackgroundResource(R.drawable.level13);
				levelButton14.setBackgroundResource(R.drawable.level14);
				levelButton15.setBackgroundResource(R.drawable.level15);
				levelButton16.setBackgroundResource(R.drawable.level16);
				levelButton17.setBackgroundResource(R.drawable.level17);
				levelButton18.setBackgroundResource(R.drawable.level18);
				levelButton19.setBackgroundResource(R.drawable.level19);

			} else {

				// Any count that did not match 2 to 19 lands here, including 20, any value above
				// 20 and any negative value, and all twenty buttons are turned on. For example, a
				// stored 25 gives the same screen as 20.
				levelButton1.setOnClickListener(this);
				levelButton2.setOnClickListener(this);
				levelButton3.setOnClickListener(this);
				levelButton4.setOnClickListener(this);
				levelButton5.setOnClickListener(this);
				levelButton6.setOnClickListener(this);
				levelButton7.setOnClickListener(this);
				levelButton8.setOnClickListener(this);
				levelButton9.setOnClickListener(this);
				levelButton10.setOnClickListener(this);
				levelButton11.setOnClickListener(this);
				levelButton12.setOnClickListener(this);
				levelButton13.setOnClickListener(this);
				levelButton14.setOnClickListener(this);
				levelButton15.setOnClickListener(this);
				levelButton16.setOnClickListener(this);
				levelButton17.setOnClickListener(this);
				levelButton18.setOnClickListener(this);
				levelButton19.setOnClickListener(this);
				levelButton20.setOnClickListener(this);

				// The background is cleared for all twenty buttons before any level drawable is
				// set, which is the same order as in the smaller branches.
				levelButton1.setBackgroundResource(0);
				levelButton2.setBackgroundResource(0);
				levelButton3.setBackgroundResource(0);
				levelButton4.setBackgroundResource(0);
				levelButton5.setBackgroundResource(0);
				levelButton6.setBackgroundResource(0);
				levelButton7.setBackgroundResource(0);
				levelButton8.setBackgroundResource(0);
				levelButton9.setBackgroundResource(0);
				levelButton10.setBackgroundResource(0);
				levelButton11.setBackgroundResource(0);
				levelButton12.setBackgroundResource(0);
				levelButton13.setBackgroundResource(0);
				levelButton14.setBackgroundResource(0);
				levelButton15.setBackgroundResource(0);
				levelButton16.setBackgroundResource(0);
				levelButton17.setBackgroundResource(0);
				levelButton18.setBackgroundResource(0);
				levelButton19.setBackgroundResource(0);
				levelButton20.setBackgroundResource(0);

				// The final set of drawables covers every level, so level20 appears only in this
				// branch.
				levelButton1.setBackgroundResource(R.drawable.level1);
				levelButton2.setBackgroundResource(R.drawable.level2);
				levelButton3.setBackgroundResource(R.drawable.level3);
				levelButton4.setBackgroundResource(R.drawable.level4);
				levelButton5.setBackgroundResource(R.drawable.level5);
				levelButton6.setBackgroundResource(R.drawable.level6);
				levelButton7.setBackgroundResource(R.drawable.level7);
				levelButton8.setBackgroundResource(R.drawable.level8);
				levelButton9.setBackgroundResource(R.drawable.level9);
				levelButton10.setBackgroundResource(R.drawable.level10);
				levelButton11.setBackgroundResource(R.drawable.level11);
				levelButton12.setBackgroundResource(R.drawable.level12);
				levelButton13.setBackgroundResource(R.drawable.level13);
				levelButton14.setBackgroundResource(R.drawable.level14);
				levelButton15.setBackgroundResource(R.drawable.level15);
				levelButton16.setBackgroundResource(R.drawable.level16);
				levelButton17.setBackgroundResource(R.drawable.level17);
				levelButton18.setBackgroundResource(R.drawable.level18);
				levelButton19.setBackgroundResource(R.drawable.level19);
				levelButton20.setBackgroundResource(R.drawable.level20);

			}

		} else {

			// Reached for counts 0 and 1: only Button1 gets the listener and its drawable, so a
			// new player can start level 1 and nothing else.
			levelButton1.setOnClickListener(this);
			levelButton1.setBackgroundResource(0);
			levelButton1.setBackgroundResource(R.drawable.level1);

		}
	}

	/**
	 * Runs after onCreate on first launch and again each time the activity returns to the front,
	 * for example after the game activity that startGame opened is closed.
	 */
	@Override
	protected void onResume() {
		// The button state is refreshed before super.onResume runs, so the screen reflects the
		// current stored count when it becomes active. prefs is already set here, because onCreate
		// always runs before the first onResume.
		setupLevelButtons();
		super.onResume();
	}

	/**
	 * Returns 1 when the "level" key has never been written. SharedPreferences.getInt throws
	 * ClassCastException if the key holds a value that is not an int.
	 */
	private int getUnlockedLevel() {
		// read from preference
		return prefs.getInt("level", 1);
	}
}
