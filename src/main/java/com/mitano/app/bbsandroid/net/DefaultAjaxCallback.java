package com.mitano.app.bbsandroid.net;

import android.app.Dialog;
import android.content.Context;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * FinalHttp callback. The body reaches onSuccess unchanged; the dialog handed in (if any) is
 * dismissed on success and on failure.
 */
public class DefaultAjaxCallback extends AjaxCallBack<String> {

	private final Dialog dialog;

	public DefaultAjaxCallback(Context context) {
		this(context, null);
	}

	public DefaultAjaxCallback(Context context, Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onSuccess(String t) {
		dismissDialog();
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		dismissDialog();
	}

	private void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
