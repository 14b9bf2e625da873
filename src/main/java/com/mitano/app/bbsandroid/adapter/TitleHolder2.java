package com.mitano.app.bbsandroid.adapter;

import android.widget.TextView;

class TitleHolder2{
	final ThreadAdapter adapter;
	
	TitleHolder2(ThreadAdapter adapter) {
		this.adapter = adapter;
	}
	TextView titleTxt;
}
