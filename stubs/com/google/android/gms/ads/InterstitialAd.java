package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads SDK's InterstitialAd, which no reachable registry serves. A
 * load is answered by AdRequest; show() of a loaded ad shows nothing and reports it closed at once.
 */
public class InterstitialAd {

	private AdListener adListener;
	private String adUnitId;
	private boolean loaded = false;

	public InterstitialAd(Context context) {
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void loadAd(AdRequest adRequest) {
		loaded = adRequest.answer(adListener);
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void show() {
		if (loaded) {
			loaded = false;
			if (adListener != null) {
				adListener.onAdClosed();
			}
		}
	}
}
