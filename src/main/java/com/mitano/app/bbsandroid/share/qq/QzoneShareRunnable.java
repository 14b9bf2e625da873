/*
 * Body of the background thread: calls the SDK Qzone share with the helper's activity and bundle,
 * plus a listener that reaches the helper through this object.
 */
package com.mitano.app.bbsandroid.share.qq;

import android.os.Bundle;

class QzoneShareRunnable implements Runnable {

    final QzoneShareHelper helper;
    final Bundle bundle;


    QzoneShareRunnable(QzoneShareHelper helper, Bundle bundle) {
        this.helper = helper;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        helper.qzoneShare.shareToQzone(helper.activity, bundle, new QzoneUiListener(this));
    }
}
