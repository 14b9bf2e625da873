/*
 * Handles a click on one favorite row's delete button by passing the row position bound at
 * creation to the adapter's OnDelListener; it does nothing when no listener is set.
 */
package com.mitano.app.bbsandroid.adapter;

import android.view.View;

class FavoriteDelClickListener implements View.OnClickListener {

	final FavoriteThreadAdapter adapter;
	final int position;

	FavoriteDelClickListener(FavoriteThreadAdapter favoriteThreadAdapter, int position) {
		this.adapter = favoriteThreadAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.OnDel(position);
		}
	}
}
