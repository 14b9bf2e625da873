/*
 * Stand-in for Alimama MMU's SDK (com.alimama.mobile.sdk). No ad service is had here: there is
 * never an ad, so attach answers onWelcomeError and the splash runs its own timers.
 */
package com.alimama.mobile.sdk;

import android.content.Context;
import android.util.Log;

import com.alimama.mobile.sdk.config.WelcomeProperties;

public class MMUSDK {
    public void init(Context context) {
    }

    public void attach(WelcomeProperties properties) {
        Log.i("MMUSDK", "attach slot " + properties.getSlotId() + ": no ad");
        properties.getWelcomeListener().onWelcomeError("no ad");
    }
}
