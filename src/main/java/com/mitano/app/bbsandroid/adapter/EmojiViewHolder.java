/*
 * Keeps the ImageView of one emoji cell for reuse.
 */
package com.mitano.app.bbsandroid.adapter;

import android.widget.ImageView;

class EmojiViewHolder {
	final EmojiGridAdapter adapter;

	EmojiViewHolder(EmojiGridAdapter a) {
		adapter = a;
	}

	ImageView emojiImg;
}
