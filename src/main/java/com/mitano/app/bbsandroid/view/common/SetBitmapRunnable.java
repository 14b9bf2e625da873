/*
 * Holds a bitmap passed to ZoomableImageView before its first layout; onLayout runs it to call
 * setImageBitmap again once the view has a size.
 */
package com.mitano.app.bbsandroid.view.common;

import android.graphics.Bitmap;

/**
 * 延后设置图片的任务
 */
class SetBitmapRunnable implements Runnable {
	private final ZoomableImageView zoomView;
	final Bitmap bitmap;

	SetBitmapRunnable(ZoomableImageView zoomableImageView, Bitmap bitmap) {
		zoomView = zoomableImageView;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		zoomView.setImageBitmap(bitmap);
	}
}
