/*
 * Takes the fresh user info fetched after a successful online check and passes it to
 * onLoginSuccess, the same path a password login takes.
 */
package com.mitano.app.bbsandroid.view.account;

import android.content.Context;

import com.mitano.app.bbsandroid.net.DefaultAjaxCallback;

class UserInfoCallback extends DefaultAjaxCallback {

	final LoginFragment loginFragment;

	UserInfoCallback(LoginFragment loginFragment, Context context) {
		super(context);
		this.loginFragment = loginFragment;
	}

	@Override
	public void onSuccess(String response) {
		super.onSuccess(response);
		if (loginFragment.getActivity() == null) {
			return; // the screen was left before the answer came
		}
		loginFragment.onLoginSuccess(response);
	}
}
