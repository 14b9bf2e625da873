/*
 * Opens the registration screen from the LoginDialog's activity with startActivityForResult and
 * RegActivity.REQUEST_CODE. The result therefore comes back to that activity's onActivityResult,
 * not to the dialog.
 */
package com.mitano.app.bbsandroid.dialog;

import android.content.Intent;
import android.view.View;

import com.mitano.app.bbsandroid.activity.RegActivity;
import com.mitano.app.bbsandroid.picker.IntentFactory;

class OpenRegisterListener implements View.OnClickListener {

    final LoginDialog loginDialog;

    OpenRegisterListener(LoginDialog loginDialog) {
        super();
        this.loginDialog = loginDialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = IntentFactory.getRegisterIntent(loginDialog.activity);
        loginDialog.activity.startActivityForResult(intent, RegActivity.REQUEST_CODE);
    }
}
