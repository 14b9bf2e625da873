/*
 * Supplies drawables for img tags while a comment's HTML is parsed. It asks HtmlImageLoader for
 * the bitmap; if one comes back at once, it is sized and used, and otherwise a placeholder is
 * shown. An HtmlImageLoadCallback is handed to the loader so that, when the image arrives, the
 * same content is parsed again into the same TextView. The textView and content fields are kept
 * only for that later pass.
 */
package com.mitano.app.bbsandroid.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.net.HtmlImageLoader;
import com.mitano.app.bbsandroid.util.ScreenUtil;

class HtmlImageGetter implements Html.ImageGetter {
	final ThreadContentAdapter adapter;
	TextView textView;
	String content;

	public HtmlImageGetter(final ThreadContentAdapter adapter, TextView textView, String content) {
		this.adapter = adapter;
		this.textView = textView;
		this.content = content;
	}

	public Drawable getDrawable(String source) {
		boolean isAutoScale = false;
		int width = 0;
		int height = 0;
		Bitmap bitmap = HtmlImageLoader.getInstance().loadBitmap(adapter.activity, source, isAutoScale, width, height, new HtmlImageLoadCallback(this));
		Drawable d = null;
		if (bitmap != null) {
			d = new BitmapDrawable(bitmap);
			int dw = d.getIntrinsicWidth();
			int dh = d.getIntrinsicHeight();
			// small images are scaled up to a sixth of the screen width
			int minWidth = ScreenUtil.getScreenWidth(adapter.activity) / 6;
			if (dw < minWidth && dh < minWidth) {
				// For example, a 1080px-wide screen gives minWidth 180, so a 60x40 image becomes
				// 180x120 with its aspect ratio kept. A 200x40 image is left as it is, because
				// both sides must be below minWidth.
				dh = dh * minWidth / dw;
				dw = minWidth;
			}
			d.setBounds(0, 0, dw, dh);
		} else {
			d = adapter.activity.getResources().getDrawable(R.drawable.home_image_default_bg);
			// The placeholder keeps its intrinsic size, so lines with a pending image take that
			// space until the callback parses the content again.
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		}
		return d;
	}
}
