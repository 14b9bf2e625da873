/*
 * Shows page-load progress for a WebViewWithProgress. At 100 it hides whichever progress view
 * exists; below 100 it shows either the horizontal bar with the value or the circular layout,
 * depending on the view's progressStyle.
 */
package com.mitano.app.bbsandroid.view.common;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressWebChromeClient extends WebChromeClient {
	private final WebViewWithProgress progressView;

	ProgressWebChromeClient(WebViewWithProgress progressView) {
		this.progressView = progressView;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		if (newProgress == 100) {
			// Null checks are needed because init creates only one of the two views.
			if (this.progressView.progressBar != null) {
				this.progressView.progressBar.setVisibility(View.GONE);
			}
			if (this.progressView.circleProgressLayout != null) {
				this.progressView.circleProgressLayout.setVisibility(View.GONE);
			}
		} else {
			// Below 100, only the view that matches the style is touched, since the other one is
			// null.
			if (this.progressView.progressStyle == ProgressStyle.Horizontal.ordinal()) {
				this.progressView.progressBar.setVisibility(View.VISIBLE);
				this.progressView.progressBar.setProgress(newProgress);
			} else {
				this.progressView.circleProgressLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
	}
}
