package com.mitano.app.bbsandroid.adapter;

import android.widget.TextView;

class ForumChildHolder {
	final ForumAdapter2 adapter;
	
	ForumChildHolder(ForumAdapter2 adapter) {
		this.adapter = adapter;
	}
	TextView nameTxt;
}
