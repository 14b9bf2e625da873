/*
 * Stand-in for a Sina Weibo SDK helper (login and share). No
 * Weibo service is had here: authorisation answers the listener's onComplete(uid, token) on the UI thread as
 * an approving user would, with a uid made once per install and kept; a share is logged and accepted.
 */
package com.sina.weibo.sdk;

import java.util.Random;
import java.util.UUID;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class WeiboUtil {
    private static final String TAG = "Weibo";

    /** The SSO result hook the activity passes its results to; nothing waits on one here. */
    public final SsoHandler authHandler = new SsoHandler();

    private final Activity activity;
    private String appKey;
    private WeiboListener listener;

    public WeiboUtil(Activity activity) {
        this.activity = activity;
    }

    /** Sets the app key. */
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /** Sets the app key and the auth listener. */
    public void setAppKey(String appKey, WeiboListener listener) {
        this.appKey = appKey;
        this.listener = listener;
    }

    /** Starts authorisation. */
    public void authorize(boolean sso) {
        SharedPreferences prefs = activity.getSharedPreferences("weibo_stand_in", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = String.valueOf(1000000000L + new Random().nextInt(1000000000));
            prefs.edit().putString("uid", uid).commit();
        }
        final String userId = uid;
        final String token = UUID.randomUUID().toString().replace("-", "");
        Log.i(TAG, "authorize appKey=" + appKey + " -> uid=" + userId + " token=" + token);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(userId, token);
            }
        });
    }

    /** Shares a web page. */
    public void shareWebPage(String title, String text, String url, String text2, Bitmap thumb) {
        Log.i(TAG, "share title=" + title + " text=" + text + " url=" + url + " text2=" + text2
                + " thumb=" + (thumb != null));
    }

    public static class SsoHandler {
        public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        }
    }
}
