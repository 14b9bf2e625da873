/*
 * Opens the drafts screen when the draft counter in the user info view is tapped. showUserInfo
 * attaches this listener each time it builds that view.
 */
package com.mitano.app.bbsandroid.view.account;

import android.content.Intent;
import android.view.View;

import com.mitano.app.bbsandroid.activity.UserRoughActivity;

class UserRoughClickListener implements View.OnClickListener {

	final LoginFragment loginFragment;

	UserRoughClickListener(LoginFragment loginFragment) {
		this.loginFragment = loginFragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(loginFragment.getActivity(), UserRoughActivity.class);
		loginFragment.startActivity(intent);
	}
}
