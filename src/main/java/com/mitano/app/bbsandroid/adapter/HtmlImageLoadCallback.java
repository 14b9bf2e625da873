package com.mitano.app.bbsandroid.adapter;

import android.graphics.Bitmap;
import android.text.Html;

import com.mitano.app.bbsandroid.net.HtmlImageCallback;

class HtmlImageLoadCallback implements HtmlImageCallback {
	final HtmlImageGetter holder;

	HtmlImageLoadCallback(HtmlImageGetter holder) {
		this.holder = holder;
	}

	public void imgLoad(Bitmap bitmap, String url) {
		holder.textView.setText(Html.fromHtml(holder.adapter.wrapHtmlDiv(holder.content), holder, null));
	}
}
