/*
 * Caches one row's title and delete-button TextViews along with the adapter that owns them.
 */
package com.mitano.app.bbsandroid.adapter;

import android.widget.TextView;

class DeletableTitleHolder{
	final ParentAdapter adapter;
	
	DeletableTitleHolder(ParentAdapter adapter) {
		this.adapter = adapter;
	}
	
	TextView titleTxt, delBtn;
}
