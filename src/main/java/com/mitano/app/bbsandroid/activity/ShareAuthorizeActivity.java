/*
 * Runs an OAuth2 implicit-grant login inside a WebView and keeps the returned token. onCreate sets
 * up the title bar and calls initDatas, which shows a loading dialog and starts
 * tencentWeiboAuthorize. That method makes a random state value, loads the authorize page and
 * installs clients that pass every URL containing access_token to jumpResultParser.
 * jumpResultParser accepts only a redirect to the expected host whose fragment carries the same
 * state. It then saves token, expiry and open id in PreferenceStore and forwards the incoming
 * intent to ShareActivity.
 */
package com.mitano.app.bbsandroid.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.mitano.app.bbsandroid.BaseActivity;
import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.dialog.LoadingDialog;
import com.mitano.app.bbsandroid.util.PreferenceStore;
import com.mitano.app.bbsandroid.util.ViewHelper;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import java.math.BigInteger;
import java.security.SecureRandom;

public class ShareAuthorizeActivity extends BaseActivity {
	@ViewInject(id = R.id.data_web)
	WebView dataWeb; 
	 
	LoadingDialog dlg; 

	@ViewInject(id = R.id.backLy, click = "backClick")
	ImageView backBtn; 
	
	/**
	 * Set on the first accepted redirect, because onPageStarted, shouldOverrideUrlLoading and
	 * onPageFinished can each see the same URL; it stops the token from being stored and forwarded
	 * more than once.
	 */
	private boolean hasTencentSuccuess = false;

	/**
	 * Random value sent with the request and required back in the redirect fragment; each call to
	 * tencentWeiboAuthorize replaces it.
	 */
	private String state;

	private void initDatas() {
		dlg = new LoadingDialog(this);
		dlg.setMessage("授权加载中...");
		dlg.show();
		tencentWeiboAuthorize();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void tencentWeiboAuthorize() {
		
		// 130 random bits written in base 32 give at most 26 characters, since each base-32 digit
		// carries 5 bits.
		state = new BigInteger(130, new SecureRandom()).toString(32);
		final String tencentUrl = "https://open.t.qq.com/cgi-bin/oauth2/authorize?client_id=YOUR_TENCENT_CLIENT_ID"
				+ "&response_type=token&redirect_uri=http://www.forum.example&state=" + state;
		
		WebSettings webSetting = dataWeb.getSettings();
		dataWeb.setVerticalScrollBarEnabled(false);
		webSetting.setJavaScriptEnabled(true); 
		webSetting.setUseWideViewPort(true); 
		webSetting.setLoadWithOverviewMode(false); 
 
		dataWeb.loadUrl(tencentUrl);
		dataWeb.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// The loading dialog is closed as soon as the page reports any progress, not only
				// when loading completes.
				dlg.dismiss();
			} 
		});

		dataWeb.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) { 
				if (url.indexOf("access_token") != -1) {
					jumpResultParser(url);
				}
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) { 
				if (url.indexOf("access_token") != -1) {
					jumpResultParser(url);
				}
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				
				if (url.indexOf("access_token") != -1) {
					jumpResultParser(url);
				}
				// Returning false lets the WebView load every URL itself; the check above only
				// inspects the URL.
				return false;
			}
		});
	}
	
	public void backClick(View view) {
		finish();
	}
	
	/**
	 * The fragment is wrapped in & on both sides so that state must match a whole parameter. For
	 * the fragment access_token=t&expires_in=60&openid=o&state=abc the test string becomes
	 * &access_token=t&expires_in=60&openid=o&state=abc&, which contains &state=abc&, while a
	 * returned state=abcd would not match.
	 */
	public void jumpResultParser(String url) {
		// only the redirect to our own address that carries the state sent with this request
		if (!hasTencentSuccuess && "www.forum.example".equals(Uri.parse(url).getHost())
				&& ("&" + Uri.parse(url).getFragment() + "&").contains("&state=" + state + "&")) {
			hasTencentSuccuess = true;
			String access_token = null, expires_in = null, openid = null;
			String[] access = null;
			// Values are read by position, not by name: the first three fragment parameters are
			// taken as access token, expiry and open id, in that order.
			String params = url.split("#")[1];
			String[] paramList = params.split("&");
			access = paramList[0].split("=");
			access_token = access[1];
			access = paramList[1].split("=");
			expires_in = access[1];
			access = paramList[2].split("=");
			openid = access[1]; 
			if (access_token != null && !"".equals(access_token)) {
				PreferenceStore.setString(ShareAuthorizeActivity.this, "TENCENT_WEIBO_ACCESS_TOKEN", access_token);
				PreferenceStore.setString(ShareAuthorizeActivity.this, "TENCENT_WEIBO_OPEN_ID", openid);
				PreferenceStore.setString(ShareAuthorizeActivity.this, "TENCENT_EXPIRE_IN", expires_in);
				Toast.makeText(this, "授权成功", Toast.LENGTH_SHORT).show();
				// The extras this activity was started with reach ShareActivity unchanged, because
				// the same intent is only retargeted to the new class.
				Intent it = getIntent(); 
				it.setClass(this, ShareActivity.class);
				startActivity(it);
				finish();
			}
		}
				
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			setPageName("ShareAuthorizeActivity");
			setContentView(R.layout.share_authorize);
			FinalActivity.initInjectedView(this);
			ViewHelper.setTitleBar(findViewById(R.id.titleLayout), R.drawable.back_btn, null, "授权", null);
			initDatas();
	}

}
