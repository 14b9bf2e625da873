/*
 * Holds one forum cell's icon and name views while getView fills them.
 */
package com.mitano.app.bbsandroid.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ForumViewHolder {
	final ForumGridAdapter adapter;

	ForumViewHolder(ForumGridAdapter adapter) {
		this.adapter = adapter;
	}

	ImageView iconImg;
	TextView nameTxt;
}
