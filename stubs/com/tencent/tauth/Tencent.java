/*
 * Stand-in for the QQ (Tencent Open SDK) Tencent entry point (com.tencent.tauth). No QQ service is
 * had here: login answers onComplete on the UI thread as an approving user would, with an openid
 * made once per install and kept, and a fresh token.
 */
package com.tencent.tauth;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

public class Tencent {
    private static final String TAG = "Tencent";

    private final String appId;
    private final Context context;
    private boolean sessionValid;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context.getApplicationContext();
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    /** Stands in for the SDK's QQToken, which the share classes take. */
    public Tencent getQQToken() {
        return this;
    }

    public boolean isSessionValid() {
        return sessionValid;
    }

    public void logout(Context context) {
        sessionValid = false;
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        SharedPreferences prefs = context.getSharedPreferences("tencent_stand_in", Context.MODE_PRIVATE);
        String openId = prefs.getString("openid", null);
        if (openId == null) {
            openId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            prefs.edit().putString("openid", openId).commit();
        }
        String token = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("ret", 0);
        map.put("openid", openId);
        map.put("access_token", token);
        map.put("pay_token", token);
        map.put("expires_in", "7776000");
        final JSONObject response = new JSONObject(map);
        Log.i(TAG, "login appId=" + appId + " scope=" + scope + " -> " + response);
        sessionValid = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(response);
            }
        });
        return 0;
    }
}
