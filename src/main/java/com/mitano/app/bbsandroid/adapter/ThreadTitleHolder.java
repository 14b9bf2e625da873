/*
 * Keeps a row's title view in its tag so ThreadAdapter can skip repeated lookups.
 */
package com.mitano.app.bbsandroid.adapter;

import android.widget.TextView;

class ThreadTitleHolder{
	final ThreadAdapter adapter;
	
	ThreadTitleHolder(ThreadAdapter adapter) {
		this.adapter = adapter;
	}
	TextView titleTxt;
}
