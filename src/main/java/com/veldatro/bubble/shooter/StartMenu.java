/*
 * Main menu. It copies the saved sound and vibration settings into Settings, records the screen
 * density, shows a banner ad and loads an interstitial. Play shows the interstitial when it is
 * loaded, otherwise it opens level selection. Other buttons open options, share a store link, or
 * open store pages, falling back to a web address when no activity handles the market URI. The
 * first back press shows a confirmation dialog; the second finishes the activity and ends the
 * process.
 */
package com.veldatro.bubble.shooter;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import game.engine.DisplayInfo;

public class StartMenu extends SlideActivity {

	InterstitialAd interstitialAd;
	String developerUrl = "https://play.google.com/store/apps/developer?id=exampledev";
	public static SharedPreferences prefs;
	/**
	 * Counts back presses since this activity was created; onBackPressed exits once it is already
	 * 1.
	 */
	int backPressCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.start_menu);
		super.onCreate(savedInstanceState);

		prefs = getSharedPreferences("ForestBubblePref", MODE_PRIVATE);

		// Both default to true when no value was saved.
		Settings.soundEnabled = prefs.getBoolean("SOUND", true);
		Settings.vibrationEnabled = prefs.getBoolean("VIBRATION", true);

		// The screen density in dpi is copied into DisplayInfo each time this menu is created.
		DisplayInfo.densityDpi = getResources().getDisplayMetrics().densityDpi;

		// Add the AdView to the View Hierarchy

		RelativeLayout layout = (RelativeLayout) findViewById(R.id.adView);
		AdView adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(getResources().getString(R.string.banner));
		layout.addView(adView);

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getResources().getString(R.string.inter));

		// Create an ad request.
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		// Start loading the ad in the background.
		adView.loadAd(adRequest);
		interstitialAd.loadAd(adRequest);
		loadAd();

		interstitialAd.setAdListener(new StartMenuAdListener(this));

	}

	public void playButton(View view) {

		showAdThenPlay();

	}

	public void optionButton(View view) {

		Intent intent = new Intent(StartMenu.this, Options.class);
		startActivity(intent);
	}

	/** Shows the interstitial ad if it is loaded, otherwise opens the level selection. */
	private void showAdThenPlay() {
		if (interstitialAd.isLoaded())
			interstitialAd.show();
		else
			openLevelSelect();

	}

	/** Opens the level selection. */
	final void openLevelSelect() {
		Intent intent = new Intent(StartMenu.this, LevelSelectMenu.class);
		startActivity(intent);
	}

	/**
	 * Shares plain text containing the app's store link, built from the package name, through the
	 * system chooser.
	 */
	public void shareButton(View view) {

		String link = "http://play.google.com/store/apps/details?id="
				+ getPackageName();
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_TEXT, "Forest Bubble Shooter \n"
				+ link);
		shareIntent.setType("text/plain");
		startActivity(Intent.createChooser(shareIntent, "Share...."));

	}

	public void rateButton(View view) {
		String packString = getPackageName();

		// A market URI opens the store app. If no activity handles it, ActivityNotFoundException
		// triggers the web fallback with the same package id.
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=" + packString)));
		} catch (ActivityNotFoundException anfe) {
			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id="
							+ packString)));
		}
	}

	public void moreButton(View view) {
		// Same fallback pattern: the market search first, then the developer page in a browser.
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://search?q=pub:" + "exampledev")));
		} catch (ActivityNotFoundException anfe) {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse(developerUrl)));
		}

	}

	@Override
	public void onBackPressed() {

		// Example: the first press raises the count to 1 and shows the dialog; the second press
		// finishes the activity and calls System.exit(0), stopping the process.
		if (backPressCount == 1) {
			this.finish();
			System.exit(0);
		} else {
			backPressCount++;
			showExitDialog();
		}

	}

	private void loadAd() {
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);

	}

	public void showExitDialog() {

		AlertDialog.Builder alert = new AlertDialog.Builder(this,
				AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		alert.setTitle("Exit");
		alert.setIcon(R.drawable.icon);
		alert.setMessage("Are you sure you want to quit the Forest Bubble Shooter?");
		// The Yes and No buttons get listeners built with this activity.
		alert.setPositiveButton("Yes", new ExitClickListener(this));
		alert.setNegativeButton("No", new DismissClickListener(this));
		alert.show();

	}

}
