/*
 * Loading listener for AlbumAdapter images. The started, complete and cancelled events only pass
 * through to the base class. A failure issues displayImage again for the same URL and view, using
 * the owner's loader and display options, and passes this same listener again.
 */
package com.mitano.app.bbsandroid.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageLoadListener extends SimpleImageLoadingListener {

	final AlbumAdapter owner;
	ImageLoadListener(AlbumAdapter owner) {
		super();
		this.owner = owner;
	}
	@Override
	public void onLoadingStarted(String url, View v) {
		super.onLoadingStarted(url, v);
	}

	@Override
	public void onLoadingComplete(String url, View v, Bitmap b) {
		super.onLoadingComplete(url, v, b);

	}

	// on failure the image is requested again
	@Override
	public void onLoadingFailed(String url, View v, FailReason b) {
		super.onLoadingFailed(url, v, b);
		// The cast assumes the loader was given an ImageView for this URL.
		owner.imageLoader.displayImage(url, (ImageView)v, owner.displayOptions, this);
	}

	@Override
	public void onLoadingCancelled(String url, View v) {
		super.onLoadingCancelled(url, v);
	}
	
}
