/*
 * Cancel button handler for LoginDialog. That dialog is not cancelable, so this dismiss is the
 * user's way out.
 */
package com.mitano.app.bbsandroid.dialog;

import android.view.View;

class CancelLoginListener implements View.OnClickListener {

  final LoginDialog loginDialog;

  CancelLoginListener(LoginDialog loginDialog) {
    super();
    this.loginDialog = loginDialog;
  }

  @Override
  public void onClick(View v) {
    loginDialog.dismiss();
  }
}
