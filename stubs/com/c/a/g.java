/*
 * Stand-in for an analytics SDK's agent (used like Umeng's MobclickAgent, obfuscated as com.c.a.g).
 * No analytics service is had here: page and session calls are accepted and dropped, events are logged.
 */
package com.c.a;

import java.util.Map;

import android.content.Context;
import android.util.Log;

public class g {
    private static final String TAG = "Analytics";

    /** openActivityDurationTrack */
    public static void bd(boolean enabled) {
    }

    /** debug / crash-catch switch */
    public static void bc(boolean enabled) {
    }

    /** updateOnlineConfig */
    public static void cj(Context context) {
    }

    /** onKillProcess */
    public static void ck(Context context) {
    }

    /** onPageStart */
    public static void bF(String page) {
    }

    /** onPageEnd */
    public static void bG(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /** onEvent */
    public static void M(Context context, String eventId) {
        Log.d(TAG, "event " + eventId);
    }

    /** onEvent with attributes */
    public static void b(Context context, String eventId, Map<String, String> attrs) {
        Log.d(TAG, "event " + eventId + " " + attrs);
    }
}
