/*
 * Callback interface through which finished image downloads reach their waiting callers.
 */
package com.mitano.app.bbsandroid.net;

import android.graphics.Bitmap;

/**
 * HtmlImageLoader的回调，在UI线程执行；加载失败时bitmap为null
 */
public interface HtmlImageCallback {

	void imgLoad(Bitmap bitmap, String url);
}
