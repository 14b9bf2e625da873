/*
 * Runs on the UI thread after a failed Qzone share and hands the SDK's error details to the
 * helper's current callback, skipping a null one.
 */
package com.mitano.app.bbsandroid.share.qq;

import com.tencent.tauth.UiError;

class QzoneErrorRunnable implements Runnable {
    final QzoneUiListener uiListener;
    final UiError error;

    QzoneErrorRunnable(QzoneUiListener uiListener, UiError error) {
        this.uiListener = uiListener;
        this.error = error;
    }

    @Override
    public void run() {
        if (uiListener.runnable.helper.callback != null) {
            uiListener.runnable.helper.callback.onError(error);
        }
    }
}
