/*
 * Forwards a tap on the header's top-comment control to the adapter's listener, doing nothing
 * while none is set.
 */
package com.mitano.app.bbsandroid.adapter;

import android.view.View;

class TopCommentClickListener implements View.OnClickListener {
	final ThreadContentAdapter adapter;
	TopCommentClickListener(ThreadContentAdapter adapter) {
		this.adapter = adapter;
	}
	
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onTopComment();
		}
	}
}
