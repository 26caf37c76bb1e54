/*
 * Lets the player toggle sound and vibration and saves the choices. onCreate reads both flags from
 * shared preferences, shows a tick or cross for each, and sets up a banner and an interstitial ad.
 * Tapping a row flips only the in-memory flag and its icon. Done writes both flags to preferences
 * and copies them into Settings. It then shows the interstitial if it is loaded, otherwise it
 * closes the screen.
 */
package com.veldatro.bubble.shooter;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Options extends SlideActivity implements View.OnClickListener {

	Button doneButton, soundButton, vibrateButton;
	LinearLayout vibrationLayout, soundLayout;

	/**
	 * Both start as true, the same defaults used when the preference keys are missing.
	 */
	boolean soundOn = true, vibrationOn = true;

	public static SharedPreferences prefs;
	InterstitialAd interstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.options_layout);

		prefs = getSharedPreferences("ForestBubblePref", MODE_PRIVATE);
		soundOn = prefs.getBoolean("SOUND", true);
		vibrationOn = prefs.getBoolean("VIBRATION", true);

		soundButton = (Button) findViewById(R.id.SoundBtn);
		vibrateButton = (Button) findViewById(R.id.VibrateBtn);
		if (soundOn)
			soundButton.setBackgroundResource(R.drawable.tick);
		else
			soundButton.setBackgroundResource(R.drawable.cross);

		if (vibrationOn)
			vibrateButton.setBackgroundResource(R.drawable.tick);
		else
			vibrateButton.setBackgroundResource(R.drawable.cross);

		doneButton = (Button) findViewById(R.id.DoneButton);
		doneButton.setOnClickListener(this);

		// The two row layouts, not the icon buttons, get this activity as their click listener.
		soundLayout = (LinearLayout) findViewById(R.id.SoundLayout);
		soundLayout.setOnClickListener(this);
		vibrationLayout = (LinearLayout) findViewById(R.id.VibrationLayout);
		vibrationLayout.setOnClickListener(this);
		
		 RelativeLayout layout = (RelativeLayout) findViewById(R.id.adView);
	        AdView adView = new AdView(this);
	        adView.setAdSize(AdSize.BANNER);
	        adView.setAdUnitId(getResources().getString(R.string.banner));
	        layout.addView(adView);
	        
	        interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId(getResources().getString(R.string.inter));
			
			// The same request object is used for both the banner and the interstitial.
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
			interstitialAd.loadAd(adRequest);
			
			loadAd();

			interstitialAd.setAdListener(new OptionsAdListener(this));

	}

	/** Shows the interstitial ad if it is loaded, otherwise closes the screen. */
	private void showAdThenFinish() {
		if (interstitialAd.isLoaded())
			interstitialAd.show();
		else
			finishScreen();

	}

	/** Dismiss the menu. */
	final void finishScreen() {
		finish();
	}

	private void loadAd() {
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);

	}

	@Override
	public void onClick(View v) {

		// Row taps change only the fields and icons; nothing is stored until Done, so leaving the
		// screen any other way drops the changes.
		switch (v.getId()) {

		case R.id.SoundLayout:
			if (soundOn) {
				soundButton.setBackgroundResource(R.drawable.cross);
				soundOn = false;
			} else {
				soundButton.setBackgroundResource(R.drawable.tick);
				soundOn = true;
			}
			break;
		case R.id.VibrationLayout:
			if (vibrationOn) {
				vibrateButton.setBackgroundResource(R.drawable.cross);
				vibrationOn = false;
			} else {
				vibrateButton.setBackgroundResource(R.drawable.tick);
				vibrationOn = true;
			}
			break;
		case R.id.DoneButton:
			SharedPreferences.Editor prefsEdit = prefs.edit();
			prefsEdit.putBoolean("SOUND", soundOn);
			prefsEdit.putBoolean("VIBRATION", vibrationOn);
			// Both flags are stored before Settings is updated and the ad step runs, so they
			// persist even if the screen closes right after.
			prefsEdit.commit();
			Settings.soundEnabled = soundOn;
			Settings.vibrationEnabled = vibrationOn;

			showAdThenFinish();
			break;

		}

	}
}
