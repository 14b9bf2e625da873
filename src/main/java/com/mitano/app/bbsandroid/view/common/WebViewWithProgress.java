/*
 * A RelativeLayout that wraps a WebView with either a horizontal ProgressBar or a full-size
 * circular progress layout on top, chosen by progressStyle. The XML constructor reads
 * progressStyle and progressThickness before init, so those attributes decide which indicator is
 * inflated; the code-only constructor keeps the horizontal default. init attaches
 * ProgressWebViewClient and ProgressWebChromeClient, which read the package-private progressBar,
 * circleProgressLayout and progressStyle fields to show and hide the indicator.
 */
package com.mitano.app.bbsandroid.view.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.mitano.app.bbsandroid.R;

/**
 * WebView控件支持环形进度条和横向进度条
 */
public class WebViewWithProgress extends RelativeLayout {

	private WebView mWebView = null;
	ProgressBar progressBar = null; // 横向加载条
	RelativeLayout circleProgressLayout = null; // 环形加载条
	int progressStyle = ProgressStyle.Horizontal.ordinal(); // 默认的加载条样式是横向进度条
	/** 默认加载条的高度 */
	public static int DEFAULT_PROGRESS_HEIGHT = 8;
	private int progressHeight = DEFAULT_PROGRESS_HEIGHT; // 加载条高度
	private Context context;

	public WebViewWithProgress(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public WebViewWithProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		/**
		 * 获取xml中定义好的属性值
		 */
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.WebViewWithProgress);
		progressStyle = typedArray
				.getInt(R.styleable.WebViewWithProgress_progressStyle, ProgressStyle.Horizontal.ordinal());
		progressHeight = typedArray.getDimensionPixelSize(R.styleable.WebViewWithProgress_progressThickness, DEFAULT_PROGRESS_HEIGHT);
		typedArray.recycle();
		init();
	}

	private void init() {
		int width = ViewGroup.LayoutParams.MATCH_PARENT;
		int height = ViewGroup.LayoutParams.MATCH_PARENT;
		mWebView = new WebView(context);
		// The WebView is added first, so the progress view added after it is drawn on top of it.
		addView(mWebView, width, height);
		if (progressStyle == ProgressStyle.Horizontal.ordinal()) { // 样式为横向进度条
			progressBar = (ProgressBar) LayoutInflater.from(context).inflate(
					R.layout.view_progress_layout, null);
			progressBar.setMax(100);
			progressBar.setProgress(0);
			addView(progressBar, width, progressHeight);
		} else { // 样式为环形
			circleProgressLayout = (RelativeLayout) LayoutInflater.from(context)
					.inflate(R.layout.view_circle_progress_layout, null);
			addView(circleProgressLayout, width, height);
		}

		mWebView.setWebViewClient(new ProgressWebViewClient(this));
		mWebView.setWebChromeClient(new ProgressWebChromeClient(this));
	}

	/**
	 * 返回WebView对象
	 */
	public WebView getWebView() {
		return this.mWebView;
	}
}
