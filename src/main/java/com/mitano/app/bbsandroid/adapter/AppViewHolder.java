/*
 * Caches one app row's icon, name and description views so a recycled row skips findViewById.
 */
package com.mitano.app.bbsandroid.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class AppViewHolder {
	final AppListAdapter adapter;

	AppViewHolder(AppListAdapter adapter) {
		this.adapter = adapter;
	}

	ImageView iconImg;
	TextView titleTxt;
	TextView descTxt;
}
