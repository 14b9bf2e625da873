/*
 * Holds the icon and name views of one recommended-forum grid cell, and is stored as that cell's
 * tag.
 */
package com.mitano.app.bbsandroid.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ForumGridViewHolder {
	final RecommendForumGridAdapter adapter;
	ImageView icon;
	TextView nameTxt;

	ForumGridViewHolder(RecommendForumGridAdapter adapter) {
		this.adapter = adapter;
	}
}
