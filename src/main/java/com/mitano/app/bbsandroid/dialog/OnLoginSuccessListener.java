/*
 * LoginDialog calls this after a successful login, passing the session id.
 */
package com.mitano.app.bbsandroid.dialog;

public interface OnLoginSuccessListener {

    public void onLoginSuccess(String userId);
}
