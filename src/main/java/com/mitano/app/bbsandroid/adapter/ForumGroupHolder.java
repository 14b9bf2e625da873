package com.mitano.app.bbsandroid.adapter;

import android.widget.TextView;

class ForumGroupHolder {
	final ForumAdapter2 adapter;
	
	ForumGroupHolder(ForumAdapter2 adapter) {
		this.adapter = adapter;
	}
	
	TextView titleTxt;
}
