/*
 * Stand-in for the QQ (Tencent Open SDK) QQShare (com.tencent.connect.share). No QQ service is had
 * here: a share is logged and answered with onComplete.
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

public class QQShare {
    public static final String SHARE_TO_QQ_TITLE = "title";
    public static final String SHARE_TO_QQ_TARGET_URL = "targetUrl";
    public static final String SHARE_TO_QQ_SUMMARY = "summary";
    public static final String SHARE_TO_QQ_IMAGE_URL = "imageUrl";
    public static final String SHARE_TO_QQ_APP_NAME = "appName";
    public static final String SHARE_TO_QQ_EXT_INT = "cflag";
    public static final int SHARE_TO_QQ_TYPE_DEFAULT = 1;
    public static final int SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE = 2;

    public QQShare(Context context, Tencent token) {
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        Log.i("QQShare", "shareToQQ " + params);
        listener.onComplete(new JSONObject(Collections.singletonMap("ret", 0)));
    }
}
