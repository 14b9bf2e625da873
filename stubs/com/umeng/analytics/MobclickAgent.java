/*
 * Stand-in for Umeng's MobclickAgent, the analytics agent. The served releases lack the
 * updateOnlineConfig the app calls, and no analytics service is had here: page and session calls
 * are accepted and dropped, events are logged.
 */
package com.umeng.analytics;

import java.util.Map;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    private static final String TAG = "Analytics";

    public static void openActivityDurationTrack(boolean enabled) {
    }

    public static void setDebugMode(boolean enabled) {
    }

    public static void updateOnlineConfig(Context context) {
    }

    public static void onKillProcess(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "event " + eventId);
    }

    /** With attributes. */
    public static void onEvent(Context context, String eventId, Map<String, String> attrs) {
        Log.d(TAG, "event " + eventId + " " + attrs);
    }
}
