/*
 * Forwards a tap on a row's ding icon to the adapter's listener as onDing, with the position fixed
 * when the row was bound.
 */
package com.mitano.app.bbsandroid.adapter;

import android.view.View;

class CommentDingListener implements View.OnClickListener {
	CommentDingListener(CommentAdapter a, int p) {
		adapter = a;
		position = p;
	}

	final CommentAdapter adapter;

	final int position;

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onDing(position);
		}
	}

}
