/*
 * Checks that a connectivity change with a connected network makes the activity retry a failed
 * interstitial load, that a disconnected one does not, and that destroying the activity removes
 * its retry receiver.
 */
package com.brisanix.balloonshooting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

public class NetworkReceiverTest extends GameTestBase {

    private void connectivityChange(NetworkInfo.DetailedState state) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The last argument makes the info connected only for CONNECTED, the case NetworkReceiver
        // checks with isConnected().
        shadowOf(connectivityManager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(state,
                ConnectivityManager.TYPE_WIFI, 0, true, state == NetworkInfo.DetailedState.CONNECTED));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper delivers the system broadcast and then the in-app retry broadcast
        // it sends.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aNetworkThatComesBackRetriesTheFailedInterstitial() {
        // Loads fail during start, so the interstitial stays unloaded until a retry.
        AdRequest.loadsFail = true;
        start();
        assertFalse(activity.isInterstitialAdLoaded());

        AdRequest.loadsFail = false;
        connectivityChange(NetworkInfo.DetailedState.DISCONNECTED);
        assertFalse(activity.isInterstitialAdLoaded());

        connectivityChange(NetworkInfo.DetailedState.CONNECTED);
        assertTrue(activity.isInterstitialAdLoaded());

        Intent retry = new Intent("NetworkReceiverBroadcast");
        assertTrue(shadowOf(activity.getApplication()).hasReceiverForIntent(retry));
        controller.pause().stop().destroy();
        assertFalse(shadowOf(activity.getApplication()).hasReceiverForIntent(retry));
    }
}
