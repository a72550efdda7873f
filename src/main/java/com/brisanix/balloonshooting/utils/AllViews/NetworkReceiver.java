package com.brisanix.balloonshooting.utils.AllViews;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Registered in the manifest for android.net.conn.CONNECTIVITY_CHANGE. When a network is connected
 * it sends "NetworkReceiverBroadcast" within the app, on which MainGameActivity retries its ad
 * loads.
 */
public class NetworkReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {
			context.sendBroadcast(new Intent("NetworkReceiverBroadcast").setPackage(context.getPackageName()));
		}
	}
}
