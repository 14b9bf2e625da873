/*
 * Builds an image-and-text Qzone share Bundle and hands it to the SDK on a new thread.
 * QzoneUiListener posts each result back to the activity's UI thread, where the callback stored on
 * this helper receives it. That callback is a single field, so a newer share call takes over the
 * results of one still in progress.
 */
package com.mitano.app.bbsandroid.share.qq;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.connect.share.QzoneShare;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

public class QzoneShareHelper {
    private Tencent tencent;
    private String appId = "";
    Activity activity;
    QzoneShare qzoneShare;
    QzoneShareCallback callback;

    public QzoneShareHelper(Activity activity, String appId) {
        this.appId = appId;
        this.activity = activity;
        tencent = Tencent.createInstance(appId, activity);
        qzoneShare = new QzoneShare(activity, tencent.getQQToken());
    }

    private void startShareThread(final Bundle bundle) {
        new Thread(new QzoneShareRunnable(this, bundle)).start();
    }

    public void shareToQzone(String title, String summary, String targetUrl
            , ArrayList<String> imageUrl, QzoneShareCallback callback) {
        this.callback = callback;
        final Bundle params = new Bundle();
        // The image-and-text type, which uses the title, summary, target URL and image list set
        // below.
        params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
        params.putString(QzoneShare.SHARE_TO_QZONE_KEY_TITLE, title);
        params.putString(QzoneShare.SHARE_TO_QZONE_KEY_SUMMARY, summary);
        params.putString(QzoneShare.SHARE_TO_QZONE_KEY_TARGET_URL,
                targetUrl);
        params.putStringArrayList(QzoneShare.SHARE_TO_QZONE_KEY_IMAGE_URL, imageUrl);// 图片地址ArrayList
        startShareThread(params);
    }
}
