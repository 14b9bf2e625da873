/*
 * When the thread body page finishes loading, calls the adapter's showAd so the header image ad
 * appears after the content.
 */
package com.mitano.app.bbsandroid.adapter;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ThreadWebViewClient extends WebViewClient {

	final ThreadContentAdapter adapter;

	ThreadWebViewClient(ThreadContentAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		
		adapter.showAd();

	}
}
