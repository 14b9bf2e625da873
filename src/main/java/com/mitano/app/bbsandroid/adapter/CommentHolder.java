/*
 * Caches the views of one comment row; ThreadContentAdapter stores it as the row's tag and rebinds
 * recycled rows through it.
 */
package com.mitano.app.bbsandroid.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CommentHolder {
	TextView usernameTxt, floorTxt, dateTxt, contentTxt, extraTxt, dingTxt;
	ImageView headImg, dingBtn, commentBtn;
	
	final ThreadContentAdapter adapter;
	
	CommentHolder(ThreadContentAdapter adapter) {
		this.adapter = adapter;
	}
}
