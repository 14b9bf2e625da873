/*
 * Closes the share dialog, then reports code 2 to its listener if one is set; with none, only the
 * dismiss happens.
 */
package com.mitano.app.bbsandroid.dialog;

import android.view.View;

class ShareWeChatClickListener implements View.OnClickListener {

	final ShareDialog dialog;

	ShareWeChatClickListener(ShareDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (dialog.listener != null) {
			dialog.listener.onShare(2);
		}
	}
}
