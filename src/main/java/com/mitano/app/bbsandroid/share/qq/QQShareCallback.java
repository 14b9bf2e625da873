/*
 * Result of a QQ share, which QqShareHelper delivers on the activity's UI thread.
 */
package com.mitano.app.bbsandroid.share.qq;

import com.tencent.tauth.UiError;

public interface QQShareCallback {
    public void onComplete(Object response);

    public void onError(UiError detail);

    public void onCancel();
}
