/*
 * Shows a loaded bitmap in one ImageView after passing it through
 * BitmapUtils.toRoundCorner(bitmap, 10). A null bitmap leaves the view as it is; the url and the
 * adapter are not read.
 */
package com.mitano.app.bbsandroid.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.mitano.app.bbsandroid.net.HtmlImageCallback;
import com.mitano.app.bbsandroid.util.BitmapUtils;

class HeadImageCallback implements HtmlImageCallback {

	final ThreadContentAdapter adapter;
	final ImageView imageView;
	HeadImageCallback(ThreadContentAdapter adapter, ImageView imageView) {
		this.adapter = adapter;
		this.imageView = imageView;
	}
	
	public void imgLoad(Bitmap bitmap, String url) {
		if (bitmap != null) {
			bitmap = BitmapUtils.toRoundCorner(bitmap, 10);
			imageView.setImageBitmap(bitmap);
		}
	}
}
