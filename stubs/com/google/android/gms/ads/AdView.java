package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the Google Mobile Ads SDK's banner view, which no reachable registry serves. It is
 * an empty view that the layout inflates; a load is answered by AdRequest.
 */
public class AdView extends View {

	private AdListener adListener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest adRequest) {
		adRequest.answer(adListener);
	}

	public void pause() {
	}

	public void resume() {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}
}
