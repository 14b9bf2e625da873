/*
 * A ScrollView that forwards every scroll change to an OnScrollListener. Through a touch listener
 * and a polling runnable it also reports scrolling and scroll end after the finger lifts. It
 * answers whether a child view is on screen and whether the view is at its top or bottom.
 */
package com.mitano.app.bbsandroid.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class ScrollViewX extends ScrollView {

	/**
	 * 滚动状态判断时间间隔
	 */
	static final long SCROLL_CHECK_DELAY = 100;

	/**
	 * 上一次滚动位置
	 */
	int lastScrollY;

	/**
	 * 滚动监听
	 */
	OnScrollListener scrollListener;

	/**
	 * 滚动检查事件
	 */
	Runnable scrollCheckRunnable;
	
	private Context context;

	public ScrollViewX(Context context) {
		super(context);
		init();
	}

	public ScrollViewX(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ScrollViewX(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * 初始化滚动事件
	 */
	private void init() {
		scrollCheckRunnable = new ScrollCheckRunnable(this);
		// A later setOnTouchListener call replaces this listener and with it the scroll-end
		// detection.
		setOnTouchListener(new ScrollTouchListener(this));
	}

	/**
	 * 检查子view是否在可见区域内
	 */
	public boolean isViewVisible(View view) {
		if (view == null) {
			return false;
		}

		Rect scrollBounds = new Rect();
		this.getHitRect(scrollBounds);

		// True when any part of the view lies in the visible area.
		return view.getLocalVisibleRect(scrollBounds);
	}

	/**
	 * 是否滚动到顶部
	 * @return
	 */
	public boolean isAtTop() {
		return getScrollY() <= 0;
	}

	/**
	 * 判断是否滚动到底
	 * @return
	 */
	public boolean isAtBottom() {
		// Exact equality only; e.g. last child bottom 1500, padding 0 and height 800 need scrollY
		// of exactly 700.
		View child = getChildAt(getChildCount() - 1);
		if (child.getBottom() + getPaddingBottom() == (getHeight() + getScrollY())) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollListener != null) {
			scrollListener.onScrollChanged(x, y, oldx, oldy);
		}
	}

	/**
	 * 设置滚动的监听器
	 */
	public void setOnScrollListener(OnScrollListener listener) {
		this.scrollListener = listener;
	}
}
