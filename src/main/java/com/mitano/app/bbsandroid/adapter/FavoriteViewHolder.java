/*
 * Caches the views of one inflated favorite row so that recycled rows skip repeated findViewById
 * lookups; FavoriteThreadAdapter fills it and stores it as the row's tag.
 */
package com.mitano.app.bbsandroid.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class FavoriteViewHolder {
	final FavoriteThreadAdapter adapter;
	ImageView icon;
	TextView titleTxt;
	TextView forumName;
	TextView favTime;
	TextView counts;
	ImageView hiddenIcon;

	TextView delBtn;

	FavoriteViewHolder(FavoriteThreadAdapter adapter) {
		this.adapter = adapter;
	}
}
