/*
 * Body of the background thread: calls the SDK share with the helper's activity and bundle, plus a
 * listener that reaches the helper through this object.
 */
package com.mitano.app.bbsandroid.share.qq;

import android.os.Bundle;

class QqShareRunnable implements Runnable {

    final QqShareHelper helper;
    final Bundle bundle;

    QqShareRunnable(QqShareHelper helper, Bundle bundle) {
        this.helper = helper;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        helper.qqShare.shareToQQ(helper.activity, bundle, new QqUiListener(this));
    }
}
