/*
 * Shows a web page with JavaScript enabled, taking its address and title from the starting
 * intent's KEY_URL and KEY_TITLE extras. A loading dialog is shown when loading starts, and the
 * WebViewClient dismisses it when a page finishes or reports an error. With no URL, only a toast
 * appears and nothing loads. onClick finishes the activity on any click, and the title bar is the
 * only view given this listener here.
 */
package com.mitano.app.bbsandroid.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.mitano.app.bbsandroid.BaseActivity;
import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.dialog.LoadingDialog;
import com.mitano.app.bbsandroid.util.ViewHelper;

@SuppressLint("SetJavaScriptEnabled")
public class WebContentActivity extends BaseActivity implements
		View.OnClickListener {
	public static final String KEY_URL = "KEY_URL";
	public static final String KEY_TITLE = "KEY_TITLE";

	LoadingDialog loadingDialog;

	private void initViews() {
		loadingDialog = new LoadingDialog(this);
		WebView webView = (WebView) findViewById(R.id.web_content);
		WebSettings webSet = webView.getSettings();
		webSet.setDefaultTextEncodingName("utf-8"); // 设置字符集

		webSet.setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				loadingDialog.dismiss();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads each followed link in this same WebView and returns true, so the system
				// does not hand it to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				loadingDialog.dismiss();
			}

		});

		String url = getIntent().getStringExtra(KEY_URL);
		// Without a URL the dialog is never shown, so no page callback is needed to dismiss it.
		if (url != null) {
			webView.loadUrl(url);
			loadingDialog.setMessage("页面加载中...");
			loadingDialog.show();
		} else {
			Toast.makeText(this, "抱歉，访问地址不存在！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageName("WebContentActivity");
		setContentView(R.layout.activity_webview);

		String title = getIntent().getStringExtra(KEY_TITLE);
		ViewHelper.setTitleBar(this.findViewById(R.id.title_layout),
				R.drawable.btn_back_sel, null, title, this);

		initViews();
	}
}
