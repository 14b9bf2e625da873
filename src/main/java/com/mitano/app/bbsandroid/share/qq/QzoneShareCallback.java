/*
 * Result of a Qzone share, which QzoneShareHelper delivers on the activity's UI thread.
 */
package com.mitano.app.bbsandroid.share.qq;

import com.tencent.tauth.UiError;

public interface QzoneShareCallback {
    public void onComplete(Object response);

    public void onError(UiError detail);

    public void onCancel();
}
