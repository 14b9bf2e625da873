/*
 * Handles the "have an account" button of the bind dialog. It opens the login screen and passes
 * along the login type (1 for QQ, 2 for Weibo in this package) and the account ID the dialog was
 * built with.
 */
package com.mitano.app.bbsandroid.view.account;

import android.content.DialogInterface;
import android.content.Intent;

import com.mitano.app.bbsandroid.picker.IntentFactory;

class LoginClickListener implements DialogInterface.OnClickListener {

	final LoginFragment loginFragment;
	final int loginType;
	final String thirdId;

	LoginClickListener(LoginFragment loginFragment, int loginType,
			String thirdId) {
		this.loginFragment = loginFragment;
		this.loginType = loginType;
		this.thirdId = thirdId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = IntentFactory.createLoginIntent(loginFragment.getActivity());
		intent.putExtra("KEY_THIRD_FLAG", loginType);
		intent.putExtra("KEY_THIRD_ID", thirdId);
		loginFragment.startActivity(intent);
	}
}
