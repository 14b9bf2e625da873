/*
 * Keeps the login type and account ID of a thirdLogin request so that handleThirdLogin gets them
 * back with the reply and can offer the bind dialog for the same account. Failures get only the
 * base class handling.
 */
package com.mitano.app.bbsandroid.view.account;

import android.content.Context;

import com.mitano.app.bbsandroid.net.DefaultAjaxCallback;

class ThirdLoginCallback extends DefaultAjaxCallback {

	final LoginFragment loginFragment;
	final int loginType;
	final String thirdId;

	ThirdLoginCallback(LoginFragment loginFragment, Context context, int flag,
			String thirdID) {
		super(context);
		this.loginFragment = loginFragment;
		this.loginType = flag;
		this.thirdId = thirdID;
	}

	@Override
	public void onSuccess(String response) {
		super.onSuccess(response);
		if (loginFragment.getActivity() == null) {
			return; // the screen was left before the answer came
		}
		loginFragment.handleThirdLogin(loginType, thirdId, response);
	}
}
