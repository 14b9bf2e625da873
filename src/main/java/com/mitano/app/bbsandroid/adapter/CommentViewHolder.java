/*
 * Caches a comment row's child views; commentBtn is filled on every bind, the rest only when the
 * row is inflated.
 */
package com.mitano.app.bbsandroid.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CommentViewHolder {
	final CommentAdapter adapter;

	CommentViewHolder(CommentAdapter a) {
		adapter = a;
	}

	ImageView avatarImg;
	TextView userTxt;
	TextView floorTxt;
	TextView dateTxt;
	TextView contentTxt;
	TextView extraTxt;
	TextView dingTxt;
	ImageView dingBtn;
	ImageView commentBtn;
}
