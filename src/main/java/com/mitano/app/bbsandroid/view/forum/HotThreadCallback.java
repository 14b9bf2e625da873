/*
 * Hands the hot-thread reply back to HotThreadFragment: besides the base handling, disconnects and
 * failures stop the refresh indicator, while success stops it and then passes the data to
 * doResult.
 */
package com.mitano.app.bbsandroid.view.forum;

import android.content.Context;

import com.mitano.app.bbsandroid.net.DialogAjaxCallback;

class HotThreadCallback extends DialogAjaxCallback {

	final HotThreadFragment hotThreadFragment;

	HotThreadCallback(HotThreadFragment fragment, Context context) {
		super(context);
		hotThreadFragment = fragment;
	}

	@Override
	public void onDisconnect() {
		super.onDisconnect();
		hotThreadFragment.onComplete();
	}

	@Override
	public void onFailure() {
		super.onFailure();
		hotThreadFragment.onComplete();
	}

	@Override
	public <T> T onProcess(T data) {
		// Only during the first refresh, blocks one second before the base processing.
		if (hotThreadFragment.state == HotThreadFragment.STATE_FIRST_REFRESH) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return super.onProcess(data);
	}

	@Override
	public <T> void onSuccess(T data) {
		super.onSuccess(data);
		hotThreadFragment.onComplete();
		hotThreadFragment.doResult(data);
	}

}
