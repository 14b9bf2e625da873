/*
 * Handles the reply to a username and password login. A failure clears the fragment's in-progress
 * flag so the login button works again. A success goes to doResult, which clears the flag there.
 */
package com.mitano.app.bbsandroid.view.account;

import android.content.Context;

import com.mitano.app.bbsandroid.net.DefaultAjaxCallback;

class LoginCallback extends DefaultAjaxCallback {

	final LoginFragment loginFragment;

	LoginCallback(LoginFragment loginFragment, Context context) {
		super(context);
		this.loginFragment = loginFragment;
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		loginFragment.loginInProgress = false;
	}

	@Override
	public void onSuccess(String response) {
		super.onSuccess(response);
		if (loginFragment.getActivity() == null) {
			return; // the screen was left before the answer came
		}
		loginFragment.doResult(response);
	}
}
