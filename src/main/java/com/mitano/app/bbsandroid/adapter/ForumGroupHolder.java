/*
 * Caches the title TextView of one group row along with the ForumGroupAdapter that owns it.
 */
package com.mitano.app.bbsandroid.adapter;

import android.widget.TextView;

class ForumGroupHolder {
	final ForumGroupAdapter adapter;
	
	ForumGroupHolder(ForumGroupAdapter adapter) {
		this.adapter = adapter;
	}
	
	TextView titleTxt;
}
