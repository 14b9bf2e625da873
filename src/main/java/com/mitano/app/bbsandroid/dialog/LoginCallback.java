/*
 * Login request callback. It lets DefaultAjaxCallback handle success first, with the loading
 * dialog it was given, and then passes the response text to LoginDialog.doResult.
 */
package com.mitano.app.bbsandroid.dialog;

import android.app.Dialog;
import android.content.Context;

import com.mitano.app.bbsandroid.net.DefaultAjaxCallback;

class LoginCallback extends DefaultAjaxCallback {

  final LoginDialog loginDialog;

  LoginCallback(LoginDialog loginDialog, Context context, Dialog dialog) {
    super(context, dialog);
    this.loginDialog = loginDialog;
  }

  @Override
  public void onSuccess(String t) {
    super.onSuccess(t);
    loginDialog.doResult(t);
  }
}
