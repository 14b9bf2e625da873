/*
 * Keeps link navigation inside the same WebView: each requested URL is loaded into it, and
 * returning true tells WebView that the load was handled.
 */
package com.mitano.app.bbsandroid.view.common;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ProgressWebViewClient extends WebViewClient {
	private final WebViewWithProgress progressView;

	ProgressWebViewClient(WebViewWithProgress progressView) {
		this.progressView = progressView;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	};
}
