/*
 * When an image finishes loading, re-parses the getter's whole content with the same getter and
 * replaces the TextView's text, so getDrawable runs again for each image; the bitmap and url
 * arguments are not read.
 */
package com.mitano.app.bbsandroid.adapter;

import android.graphics.Bitmap;
import android.text.Html;

import com.mitano.app.bbsandroid.net.HtmlImageCallback;

class HtmlImageLoadCallback implements HtmlImageCallback {
	final HtmlImageGetter getter;

	HtmlImageLoadCallback(HtmlImageGetter getter) {
		this.getter = getter;
	}

	public void imgLoad(Bitmap bitmap, String url) {
		getter.textView.setText(Html.fromHtml(getter.adapter.wrapHtmlDiv(getter.content), getter, null));
	}
}
