/*
 * Caches the name TextView of one child row along with the ForumGroupAdapter that owns it.
 */
package com.mitano.app.bbsandroid.adapter;

import android.widget.TextView;

class ForumChildHolder {
	final ForumGroupAdapter adapter;
	
	ForumChildHolder(ForumGroupAdapter adapter) {
		this.adapter = adapter;
	}
	TextView nameTxt;
}
