/*
 * Supplies drawables for the img tags found while a comment's HTML is parsed. It asks
 * HtmlImageLoader for the bitmap and wraps any bitmap it gets back. Otherwise it returns the
 * default icon at its natural size. It also passes an ImageGetterCallback, which parses the
 * content again when called.
 */
package com.mitano.app.bbsandroid.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.net.HtmlImageLoader;

class CommentImageGetter implements Html.ImageGetter {
	public CommentImageGetter(CommentAdapter a, TextView t, String c) {
		adapter = a;
		textView = t;
		content = c;
	}

	final CommentAdapter adapter;
	/**
	 * Kept along with content so the callback can rebuild the text in the same view.
	 */
	TextView textView;
	String content;

	@Override
	public Drawable getDrawable(String source) {
		Drawable realImg = null;
		Bitmap bmap = HtmlImageLoader.getInstance().loadBitmap(
				adapter.mContext, source, false, 0, 0,
				new ImageGetterCallback(this));
		if (bmap != null) {
			realImg = new BitmapDrawable(bmap);
			int w = realImg.getIntrinsicWidth();
			int h = realImg.getIntrinsicHeight();
			// small images are scaled up tenfold
			if (w < 200 && h < 200) {
				w = 10 * w;
				h = 10 * h;
			}
			// Example: 50×30 becomes 500×300. 300×150 keeps its size, because both sides must be
			// under 200.
			realImg.setBounds(0, 0, w, h);
		} else {
			realImg = adapter.mContext.getResources().getDrawable(
					R.drawable.ico_def);
			realImg.setBounds(0, 0, realImg.getIntrinsicWidth(), realImg.getIntrinsicHeight());
		}

		return realImg;
	}
}
