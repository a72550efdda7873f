/*
 * Hosts the game screen in a full-screen, immersive window and manages a banner ad and an
 * interstitial ad around it. onCreate sets up the view and both ad listeners, starts the first ad
 * loads, and registers a network broadcast receiver that onDestroy unregisters. Back presses,
 * activity results and interstitial closes are forwarded to the surface view's renderer. The
 * public methods move, show or hide the banner and show or reload the interstitial, posting their
 * view work to the UI thread so they can be called from other threads.
 */
package com.brisanix.balloonshooting.utils.AllViews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.brisanix.balloonshooting.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainGameActivity extends Activity {

	private GameSurfaceView gameSurfaceView;

	private AdView bannerAdView;
	private InterstitialAd fullscreenAd;

	final int RCRESOLVE = 5000, rcUnused = 5001;

	/**
	 * Last requested banner visibility. showHideAdView sets it at once, before the posted view
	 * change runs, and the banner listener reads it when a new banner loads.
	 */
	private boolean bannerAdIsVisible = true;

	/**
	 * Interstitial state: 0 while a load is pending, 1 after a load failed, 2 once loaded. Only
	 * state 1 lets triggerInterstitialAdLoad retry, so a pending or ready ad is not requested
	 * again.
	 */
	private int fullscreenAdStatus = 0;


	static void setFullscreenAdStatus(MainGameActivity context, int status) {

		context.fullscreenAdStatus = status;

	}



	/**
	 * Changes the banner's FrameLayout gravity, so adView must sit in a FrameLayout or the cast
	 * throws. The change is posted to the UI thread because layout params may only be changed
	 * there.
	 */
	public void changeAdPosition(final int gravity) {

		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				AdView adView = findViewById(R.id.adView);
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adView.getLayoutParams();
				params.gravity = gravity;

				adView.setLayoutParams(params);

			}
		});

	}

	private void loadBannerAd() {

		bannerAdView.loadAd(new AdRequest.Builder().build());

	}

	private void loadInterstitialAd() {

		// Resets to pending before the request so that an old failed or loaded state is not
		// reported while the new ad loads.
		fullscreenAdStatus = 0;

		fullscreenAd.loadAd(new AdRequest.Builder().build());

	}

	public void hideNavigationButtons() {

		// Immersive sticky flags exist from API 19; older devices keep only the window fullscreen
		// flag set in onCreate.
		if (Build.VERSION.SDK_INT >= 19) {

			View v = getWindow().getDecorView();
			v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY); //for new api versions.

		}

	}

	public boolean isInterstitialAdLoaded() {

		return fullscreenAdStatus == 2;

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		super.onActivityResult(requestCode, resultCode, intent);

		// Results for any request code are passed on, but the renderer receives no code or data.
		gameSurfaceView.getRenderer().onActivityResult();

	}

	@Override
	public void onBackPressed() {

		gameSurfaceView.getRenderer().onBackPressed();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The title feature must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		setContentView(R.layout.activity_game);

		hideNavigationButtons();

		this.gameSurfaceView = findViewById(R.id.gameScreen);

		bannerAdView = findViewById(R.id.adView);

		bannerAdView.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {

				// Hiding and then reshowing lets a newly loaded banner appear only if it was meant
				// to be visible. If it was hidden, showHideAdView(false) leaves it GONE and the
				// field false.
				boolean bannerAdWasVisible = bannerAdIsVisible;

				showHideAdView(false);

				if(bannerAdWasVisible) {

					showHideAdView(true);

				}

			}

		});

		loadBannerAd();

		fullscreenAd = new InterstitialAd(this);

		fullscreenAd.setAdUnitId(getString(R.string.admob_interstitial_id));

		fullscreenAd.setAdListener(new AdListener() {

			@Override
			public void onAdClosed() {

				// The renderer is told first, then a new interstitial is requested so the next
				// show has one ready.
				gameSurfaceView.getRenderer().onFullscreenAdClosed();

				loadInterstitialAd();

			}

			@Override
			public void onAdFailedToLoad(int errorCode) {

				setFullscreenAdStatus(MainGameActivity.this, 1);

			}

			@Override
			public void onAdLoaded() {

				setFullscreenAdStatus(MainGameActivity.this, 2);

			}

		});

		loadInterstitialAd();

		// Paired with unregisterReceiver in onDestroy; each broadcast retries both ad loads.
		registerReceiver(broadcastReceiver, new IntentFilter("NetworkReceiverBroadcast"));

	}

	@Override
	protected void onDestroy() {

		unregisterReceiver(broadcastReceiver);

		super.onDestroy();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Below API 5 the back key is routed to onBackPressed by hand; on newer levels the default
		// handling calls onBackPressed itself.
		if ((Build.VERSION.SDK_INT < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {

			onBackPressed();

			return true;

		} else {

			return super.onKeyDown(keyCode, event);

		}

	}

	@Override
	protected void onPause() {

		super.onPause();

		// The surface view and the banner get the same pause and resume calls as the activity.
		this.gameSurfaceView.onPause();

		bannerAdView.pause();

	}

	@Override
	protected void onResume() {

		super.onResume();

		// The navigation bar is hidden again on each resume because the system can show it while
		// the activity is away.
		hideNavigationButtons();

		this.gameSurfaceView.onResume();

		bannerAdView.resume();

	}

	public void showHideAdView(final boolean bannerAdIsVisible) {

		this.bannerAdIsVisible = bannerAdIsVisible;

		runOnUiThread(new Runnable() {
			public void run() {

				if(bannerAdIsVisible) {

					bannerAdView.setVisibility(View.VISIBLE);

				} else {

					bannerAdView.setVisibility(View.GONE);

				}

			}
		});

	}

	public void showFullScreenAds() {

		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				// Does nothing if the ad has not loaded; this checks the ad object itself, not
				// fullscreenAdStatus.
				if (fullscreenAd.isLoaded()) {

					fullscreenAd.show();

				}

			}
		});

	}

	public void triggerInterstitialAdLoad() {

		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				// Only a failed load (status 1) is retried; 0 and 2 mean a request is pending or
				// an ad is ready.
				if(fullscreenAdStatus == 1) {

					loadInterstitialAd();

				}

			}
		});

	}

	NetworkReceiver broadcastReceiver = new NetworkReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Retry ad loading when the network broadcast arrives.
			triggerInterstitialAdLoad();
			loadBannerAd();

		}
	};
}
