/*
 * Completes one image pager page when its bitmap arrives, using the views captured at creation
 * instead of a tag lookup.
 */
package com.mitano.app.bbsandroid.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.mitano.app.bbsandroid.net.HtmlImageCallback;
import com.mitano.app.bbsandroid.view.common.ZoomableImageView;

class ImagePagerCallback implements HtmlImageCallback {
	final ImagePagerAdapter owner;
	final ZoomableImageView imageView;
	final ProgressBar progressBar;
	
	ImagePagerCallback(ImagePagerAdapter owner, final ZoomableImageView imageView, final ProgressBar progressBar) {
		this.owner = owner;
		this.imageView = imageView;
		this.progressBar = progressBar;
	}
	
	@Override
	public void imgLoad(Bitmap bitmap, String imageUrl) {
		// On a null bitmap the placeholder stays.
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
		// The spinner is hidden whether or not loading succeeded.
		progressBar.setVisibility(View.GONE);
	}
	
}
