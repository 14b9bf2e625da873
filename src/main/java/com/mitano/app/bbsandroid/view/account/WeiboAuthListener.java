/*
 * Gets the Weibo authorization result and stores the access token and open ID in preferences. It
 * then signs in to the site with flag 2, the value showBindDialog maps to Weibo.
 */
package com.mitano.app.bbsandroid.view.account;

import com.mitano.app.bbsandroid.util.PreferenceStore;
import com.sina.weibo.sdk.WeiboListener;

class WeiboAuthListener implements WeiboListener {

	final LoginFragment loginFragment;

	WeiboAuthListener(LoginFragment loginFragment) {
		this.loginFragment = loginFragment;
	}

	@Override
	public void a(String cancelText, String phoneNum, String username,
			String eMail) {
	}

	@Override
	public void onComplete(final String openID, String accessToken) {
		PreferenceStore.setString(loginFragment.getActivity(),
				"SINA_WEIBO_ACCESS_TOKEN", accessToken);
		PreferenceStore.setString(loginFragment.getActivity(),
				"SINA_WEIBO_OPEN_ID", openID);
		loginFragment.thirdLogin(2, openID);
	}
}
