/*
 * Delivers one decoded Bitmap together with the path it was requested by.
 */
package com.mitano.app.bbsandroid.net;

import android.graphics.Bitmap;

/**
 * ImageLoader的回调，在UI线程执行；imageUrl是传给loadBitmap的路径
 */
public interface ImageLoadCallback {

	void onImageLoaded(Bitmap bitmap, String imageUrl);
}
