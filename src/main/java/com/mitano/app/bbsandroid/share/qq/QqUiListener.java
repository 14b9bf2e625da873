/*
 * Wraps each SDK share result in a runnable and posts it with runOnUiThread, so the caller's
 * callback always runs on the activity's UI thread.
 */
package com.mitano.app.bbsandroid.share.qq;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QqUiListener implements IUiListener {

    final QqShareRunnable runnable;

    QqUiListener(QqShareRunnable runnable) {this.runnable = runnable;}

    @Override
    public void onCancel() {
        runnable.helper.activity.runOnUiThread(new QqCancelRunnable(this));
    }

    @Override
    public void onComplete(Object response) {
        runnable.helper.activity.runOnUiThread(new QqCompleteRunnable(this, response));

    }

    @Override
    public void onError(UiError detail) {
        runnable.helper.activity.runOnUiThread(new QqErrorRunnable(this, detail));
    }
}
