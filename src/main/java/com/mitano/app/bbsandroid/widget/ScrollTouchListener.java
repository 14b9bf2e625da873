/*
 * Starts scroll-end polling when the finger lifts from ScrollViewX.
 */
package com.mitano.app.bbsandroid.widget;

import android.view.MotionEvent;
import android.view.View;

class ScrollTouchListener implements View.OnTouchListener {
	
	final ScrollViewX scrollView;
	
	ScrollTouchListener(ScrollViewX scrollView) {
		this.scrollView = scrollView;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Saving the position now gives the first check a baseline; returning false leaves the
			// touch to the scroll view itself.
			this.scrollView.lastScrollY = this.scrollView.getScrollY();
			// 延迟0.1秒,检测
			this.scrollView.postDelayed(this.scrollView.scrollCheckRunnable, ScrollViewX.SCROLL_CHECK_DELAY);
		}
		return false;
	}
}
