/*
 * When an inline image finishes loading, parses the comment HTML again with the same getter, so
 * getDrawable is asked again for each image.
 */
package com.mitano.app.bbsandroid.adapter;

import android.graphics.Bitmap;
import android.text.Html;

import com.mitano.app.bbsandroid.net.HtmlImageCallback;

/** 评论中的图文混编 */
class ImageGetterCallback implements HtmlImageCallback {
	ImageGetterCallback(CommentImageGetter c) {
		owner = c;
	}

	final CommentImageGetter owner;

	@Override
	public void imgLoad(Bitmap bmap, String url) {
		owner.textView.setText(Html.fromHtml(
				owner.content, owner, null));
	}
}
