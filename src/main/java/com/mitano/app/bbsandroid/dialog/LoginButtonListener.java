/*
 * Confirm button handler for LoginDialog. It hides the keyboard, copies both fields into the
 * dialog, and rejects blank input with a toast; otherwise it starts the login.
 */
package com.mitano.app.bbsandroid.dialog;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

class LoginButtonListener implements View.OnClickListener {

  final EditText passwordField;

  final EditText usernameField;

  final LoginDialog loginDialog;

  LoginButtonListener(LoginDialog loginDialog, EditText usernameField, EditText passwordField) {
    super();
    this.loginDialog = loginDialog;
    this.usernameField = usernameField;
    this.passwordField = passwordField;
  }

  @Override
  public void onClick(View v) {
    //隐藏虚拟键盘
    ((InputMethodManager) (loginDialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))).hideSoftInputFromWindow(
        usernameField.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    //隐藏虚拟键盘
    ((InputMethodManager) (loginDialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)))
        .hideSoftInputFromWindow(passwordField.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    // Values are stored untrimmed and before validation, so the dialog keeps them even when the
    // input is rejected. doResult later saves these same strings.
    loginDialog.username = usernameField.getText().toString();
    loginDialog.password = passwordField.getText().toString();
    // A whitespace-only entry such as "   " trims to length 0 and is rejected. An entry like " bob
    // " passes and is sent with its spaces.
    if(loginDialog.username.trim().length() == 0 || loginDialog.password.trim().length() == 0) {
      Toast.makeText(loginDialog.getContext(), "用户名或者密码不能为空！", Toast.LENGTH_SHORT).show();
      return;
    }
    loginDialog.login(loginDialog.username, loginDialog.password);
  }
}
