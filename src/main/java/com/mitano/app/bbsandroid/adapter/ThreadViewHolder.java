/*
 * Holds a thread row's views; ThreadListAdapter fills every field, using unattached views for
 * those a layout lacks.
 */
package com.mitano.app.bbsandroid.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ThreadViewHolder {
	final ThreadListAdapter adapter;

	ThreadViewHolder(ThreadListAdapter adapter) {
		this.adapter = adapter;
	}

	TextView titleTxt;
	TextView authorTxt;
	TextView dateTxt;
	TextView statsTxt;
	ImageView thumbImg;
	ImageView tagImg;
}
