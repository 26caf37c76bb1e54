// Stand-in for the ads SDK: a load always succeeds, show displays nothing, uses the ad up and
// tells the listener at once that the ad was closed.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
	boolean loaded;
	AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		loaded = false;
		if (listener != null)
			listener.onAdClosed();
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}
}
