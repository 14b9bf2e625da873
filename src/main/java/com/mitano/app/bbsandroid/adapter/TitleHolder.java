/*
 * Holds a title view; the constructor stores nothing from its argument.
 */
package com.mitano.app.bbsandroid.adapter;

import android.widget.TextView;

class TitleHolder {

	TextView titleView;

	TitleHolder(ForumExpandableAdapter adapter) {
	}
	
}
