/*
 * Polls a ScrollViewX after a finger lift to detect when scrolling stops. An unchanged position
 * since the last check reports the end; otherwise it reports scrolling, stores the position and
 * checks again after SCROLL_CHECK_DELAY.
 */
package com.mitano.app.bbsandroid.widget;

class ScrollCheckRunnable implements Runnable {
	final ScrollViewX scrollView;

	ScrollCheckRunnable(ScrollViewX scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public void run() {
		// 获取Y方向滚动的位置
		int scrollY = this.scrollView.getScrollY();
		if (this.scrollView.lastScrollY == scrollY) {
			if (this.scrollView.scrollListener != null) {
				this.scrollView.scrollListener.onScrollEnd();
			}
		} else {
			if (this.scrollView.scrollListener != null) {
				this.scrollView.scrollListener.onScrolling();
			}
			this.scrollView.lastScrollY = this.scrollView.getScrollY();
			this.scrollView.postDelayed(this.scrollView.scrollCheckRunnable, ScrollViewX.SCROLL_CHECK_DELAY);
		}

	}
}
