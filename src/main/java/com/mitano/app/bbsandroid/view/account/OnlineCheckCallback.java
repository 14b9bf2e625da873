/*
 * Checks whether the stored session is still live. State 1 leads to fetchUserInfo, which refreshes
 * the shown user; any other state puts the login form back. A reply that arrives after the
 * fragment has left its activity, or a body that is not JSON, changes nothing.
 */
package com.mitano.app.bbsandroid.view.account;

import android.content.Context;

import com.mitano.app.bbsandroid.net.DefaultAjaxCallback;

import org.json.JSONException;
import org.json.JSONObject;

class OnlineCheckCallback extends DefaultAjaxCallback {
	
	final LoginFragment loginFragment;

	OnlineCheckCallback(LoginFragment loginFragment, Context context) {
		super(context);
		this.loginFragment = loginFragment;
	}

	@Override
	public void onSuccess(String response) {
		super.onSuccess(response);
		if (loginFragment.getActivity() == null) {
			return; // the screen was left before the answer came
		}
		try {
			JSONObject onlineObject = new JSONObject(response);
			int result = onlineObject.getInt("state");
			if (result != 1) {
				loginFragment.showLoginForm();
			} else {
				loginFragment.fetchUserInfo();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
