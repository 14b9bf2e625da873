/*
 * Forwards a tap on a comment row's comment button to the adapter's listener with that row's
 * adapter position, which is always 1 or more; it does nothing while no listener is set.
 */
package com.mitano.app.bbsandroid.adapter;

import android.view.View;

class CommentClickListener implements View.OnClickListener {
	final ThreadContentAdapter adapter;
	final int position;
	CommentClickListener(ThreadContentAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onComment(position);
		}
	}
}
