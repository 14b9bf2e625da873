/*
 * Stand-in for the QQ (Tencent Open SDK) QzoneShare (com.tencent.connect.share). No QQ service is
 * had here: a share is logged and answered with onComplete.
 */
package com.tencent.connect.share;

import java.util.Collections;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;

public class QzoneShare {
    public static final String SHARE_TO_QZONE_KEY_TYPE = "req_type";
    public static final String SHARE_TO_QZONE_KEY_TITLE = "title";
    public static final String SHARE_TO_QZONE_KEY_SUMMARY = "summary";
    public static final String SHARE_TO_QZONE_KEY_TARGET_URL = "targetUrl";
    public static final String SHARE_TO_QZONE_KEY_IMAGE_URL = "imageUrl";
    public static final int SHARE_TO_QZONE_TYPE_IMAGE_TEXT = 1;

    public QzoneShare(Context context, Tencent token) {
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        Log.i("QzoneShare", "shareToQzone " + params);
        listener.onComplete(new JSONObject(Collections.singletonMap("ret", 0)));
    }
}
