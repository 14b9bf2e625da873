/*
 * Runs on the UI thread after a cancelled QQ share and calls whatever callback the helper holds at
 * that moment, skipping a null one.
 */
package com.mitano.app.bbsandroid.share.qq;

class QqCancelRunnable implements Runnable {

    final QqUiListener uiListener;

    QqCancelRunnable(QqUiListener uiListener) {
        this.uiListener = uiListener;
    }

    @Override
    public void run() {
        if (uiListener.runnable.helper.callback != null) {
            uiListener.runnable.helper.callback.onCancel();
        }
    }
}
