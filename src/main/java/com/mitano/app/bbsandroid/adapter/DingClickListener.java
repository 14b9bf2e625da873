/*
 * Forwards a tap on a comment row's ding button to the adapter's listener with that row's adapter
 * position; it does nothing while no listener is set.
 */
package com.mitano.app.bbsandroid.adapter;

import android.view.View;

class DingClickListener implements View.OnClickListener {
	final ThreadContentAdapter adapter;
	final int position;
	DingClickListener(ThreadContentAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onDing(position);
		}
	}
}
