package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's AdRequest, which no reachable registry serves. It
 * answers the loads of AdView and InterstitialAd at once, with no network and no ad served.
 */
public class AdRequest {

	/** The SDK's error code for a load that failed for want of a network. */
	public static final int ERROR_CODE_NETWORK_ERROR = 2;

	/** Only a test sets this: while it is true every load fails. */
	public static boolean loadsFail = false;

	/**
	 * Tells the listener how the load went and returns whether an ad is loaded.
	 */
	boolean answer(AdListener listener) {
		if (loadsFail) {
			if (listener != null) {
				listener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
			}
			return false;
		}
		if (listener != null) {
			listener.onAdLoaded();
		}
		return true;
	}

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
