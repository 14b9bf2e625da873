/*
 * Receives the QQ SDK result for qqLogin and closes the loading dialog that qqLogin opened,
 * whether the sign-in is cancelled, fails or completes. On success it stores the open ID, token
 * and expiry under the keys qqLogin reads, then signs in to the site with flag 1.
 */
package com.mitano.app.bbsandroid.view.account;

import android.widget.Toast;

import com.mitano.app.bbsandroid.dialog.LoadingDialog;
import com.mitano.app.bbsandroid.util.PreferenceStore;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

class QqLoginListener implements IUiListener {
	
	final LoginFragment loginFragment;
	final LoadingDialog progressDialog;
	
	QqLoginListener(LoginFragment loginFragment,
			LoadingDialog progressDialog) {
		this.loginFragment = loginFragment;
		this.progressDialog = progressDialog;
	}

	@Override
	public void onCancel() {
		progressDialog.dismiss();
		Toast.makeText(loginFragment.getActivity(), "抱歉，取消授权！",
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onComplete(Object response) {
		JSONObject object;
		try {
			// The SDK hands over an Object; its string form is parsed as JSON.
			object = new JSONObject(String.valueOf(response));
			int result = object.getInt("ret");
			// A ret of 0 is success; any other value shows the returned msg text.
			if (result == 0) {
				String openId = object.getString("openid");
				String token = object.getString("pay_token");
				String expiresIn = object
						.getString("expires_in");
				PreferenceStore.setString(
						loginFragment.getActivity(),
						"TENCENT_OPENID",
						openId);
				PreferenceStore.setString(
						loginFragment.getActivity(),
						"TENCENT_PAY_TOKEN",
						token);
				PreferenceStore.setString(
						loginFragment.getActivity(),
						"TENCENT_EXPIRE_IN",
						expiresIn);
				loginFragment.thirdLogin(
						1, openId);
			} else {
				String msg = object.getString("msg");
				Toast.makeText(loginFragment.getActivity(), msg,
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Placed after the try block so the dialog also closes when the reply is not JSON or lacks
		// a field.
		progressDialog.dismiss();
	}

	@Override
	public void onError(UiError error) {
		String msg = error.errorDetail;
		Toast.makeText(loginFragment.getActivity(), msg,
				Toast.LENGTH_SHORT).show();
		progressDialog.dismiss();
	}
}
