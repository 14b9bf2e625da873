/*
 * On each broadcast it checks network availability and starts MsgService when a network is
 * available, stopping it otherwise, so polling runs only while connected.
 */
package com.mitano.app.bbsandroid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mitano.app.bbsandroid.util.NetworkUtil;

//network monitor
public class ConnectionChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		boolean isConnected = NetworkUtil.isNetworkAvailable(context);

		Intent serviceIntent = new Intent(context, MsgService.class);

		if (isConnected) {
			// Starting an already running service calls onStart again, which starts no second poll
			// thread while running is true.
			context.startService(serviceIntent);
		} else {
			context.stopService(serviceIntent);
		}
	}
}
