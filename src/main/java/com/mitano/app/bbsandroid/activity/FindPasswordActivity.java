/*
 * Shows the password-recovery web page in a WebView with JavaScript on. A loading dialog stays up
 * until the page finishes or fails to load, and any click passed to this activity closes it.
 */
package com.mitano.app.bbsandroid.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mitano.app.bbsandroid.BaseActivity;
import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.dialog.LoadingDialog;
import com.mitano.app.bbsandroid.util.ViewHelper;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("SetJavaScriptEnabled")
public class FindPasswordActivity extends BaseActivity implements
		View.OnClickListener {
	LoadingDialog loadingDialog;

	private void initViews() {
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setMessage("页面加载中...");
		// Shown before the page starts loading; the WebViewClient callbacks below dismiss it.
		loadingDialog.show();

		WebView webView = (WebView) findViewById(R.id.wv_web);
		WebSettings settings = webView.getSettings();
		settings.setDefaultTextEncodingName("utf-8");
		settings.setJavaScriptEnabled(true);
		webView.loadUrl("https://passport.example/findpassword3.jsp");

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// Runs for each page load, including links followed inside the view, so dismiss
				// can be called while the dialog is already hidden.
				super.onPageFinished(view, url);
				loadingDialog.dismiss();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Dismissing on error too keeps a failed load from leaving the dialog up.
				super.onReceivedError(view, errorCode, description, failingUrl);
				loadingDialog.dismiss();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL in this view and returning true keeps link navigation inside the
				// WebView instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The title bar is the only view given this listener in this activity, so its click closes
		// the screen.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageName("FindPasswordActivity");
		setContentView(R.layout.activity_find_password);
		View titleBar = findViewById(R.id.ly_title_bar);
		ViewHelper.setTitleBar(titleBar, R.drawable.title_bar_bg, null,
				"找回密码", this);

		initViews();
		// Logs the analytics event each time the screen is created.
		MobclickAgent.onEvent(mContext, "find_pwd");
	}
}
