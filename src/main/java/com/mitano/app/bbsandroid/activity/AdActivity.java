/*
 * Opens the web address passed in the jumpUrl extra inside an embedded web view and shows the
 * loaded page's title in the header. The system back key first steps back through the page
 * history, and it leaves the activity only when no earlier page remains.
 */
package com.mitano.app.bbsandroid.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.view.common.WebViewWithProgress;

public class AdActivity extends Activity {

	/**
	 * Stays null when no jumpUrl was supplied, which onBackPressed checks before using it.
	 */
	private WebView webView;

	@Override
	public void onBackPressed() {
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad);
		ImageView backView = (ImageView) findViewById(R.id.ad_back_icon);
		backView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		final TextView titleView = (TextView) findViewById(R.id.ad_title);
		WebViewWithProgress frameLayout = (WebViewWithProgress) findViewById(R.id.frame_ad);
		String jumpUrl = getIntent().getStringExtra("jumpUrl");
		// With an empty or missing jumpUrl nothing loads, and the title stays as the layout set
		// it.
		if (!TextUtils.isEmpty(jumpUrl)) {
			webView = frameLayout.getWebView();
			webView.loadUrl(jumpUrl);
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					titleView.setText(view.getTitle());
				}
			});
		}
	}
}
