/*
 * Holds the name, subtitle and check icon views of one forum child row, and is kept as that row's
 * tag.
 */
package com.mitano.app.bbsandroid.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ForumChildViewHolder {
	final ForumExpandableAdapter adapter;
	TextView nameTxt;
	TextView subTxt;
	ImageView checkIcon;

	ForumChildViewHolder(ForumExpandableAdapter adapter) {
		this.adapter = adapter;
	}
}
