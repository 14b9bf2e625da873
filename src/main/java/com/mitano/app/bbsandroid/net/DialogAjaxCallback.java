package com.mitano.app.bbsandroid.net;

import android.app.Dialog;
import android.content.Context;

/**
 * AjaxHelper callback. onProcess runs off the UI thread and its result goes to onSuccess; the
 * others run on the UI thread. The dialog handed in (if any) is dismissed when the request ends.
 */
public class DialogAjaxCallback {

	private final Dialog dialog;

	public DialogAjaxCallback(Context context) {
		this(context, null);
	}

	public DialogAjaxCallback(Context context, Dialog dialog) {
		this.dialog = dialog;
	}

	/** 没有网络 */
	public void onDisconnect() {
		dismissDialog();
	}

	/** 请求失败 */
	public void onFailure() {
		dismissDialog();
	}

	/** 后台线程处理返回数据，默认原样返回 */
	public <T> T onProcess(T data) {
		return data;
	}

	public <T> void onSuccess(T data) {
		dismissDialog();
	}

	private void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
