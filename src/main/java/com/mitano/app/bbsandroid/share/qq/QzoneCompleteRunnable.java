/*
 * Runs on the UI thread after a finished Qzone share and hands the SDK's response object to the
 * helper's current callback, skipping a null one.
 */
package com.mitano.app.bbsandroid.share.qq;

class QzoneCompleteRunnable implements Runnable {

    final QzoneUiListener uiListener;
    final Object result;

    QzoneCompleteRunnable(QzoneUiListener uiListener, Object result) {
        this.uiListener = uiListener;
        this.result = result;
    }

    @Override
    public void run() {
        if (uiListener.runnable.helper.callback != null) {
            uiListener.runnable.helper.callback.onComplete(result);
        }
    }
}
