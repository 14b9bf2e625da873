/*
 * Scrolls the drag grid while the finger is held near its top or bottom edge. Each run picks a
 * step from the finger's y against the scroll zones and reposts itself every 25 ms while inside a
 * zone. It then rechecks for a swap and scrolls the dragged item's row by that step.
 */
package com.mitano.app.bbsandroid.widget;

import android.view.View;

/**
 * 拖拽滚动事件
 */
class DragScrollRunnable implements Runnable {
	final DragGridView dragView;

	DragScrollRunnable(DragGridView view) {
		this.dragView = view;
	}
	
	@Override
	public void run() {
		int scrollY;
		// Below the bottom zone the item is placed 80 px higher than now, so the content moves up;
		// the top zone does the reverse.
		if (this.dragView.moveY > this.dragView.bottomScrollZone) {
			scrollY = -DragGridView.DRAG_SCROLL_DISTANCE;
			this.dragView.mHandler.postDelayed(this.dragView.scrollRunnable, 25);
		} else if (this.dragView.moveY < this.dragView.topScrollZone) {
			scrollY = DragGridView.DRAG_SCROLL_DISTANCE;
			this.dragView.mHandler.postDelayed(this.dragView.scrollRunnable, 25);
		} else {
			scrollY = 0;
			this.dragView.mHandler.removeCallbacks(this.dragView.scrollRunnable);
		}

		// Uses the moveX/moveY fields that onTouchEvent last stored.
		this.dragView.swapItemIfNeeded(this.dragView.moveX, this.dragView.moveY);
		View childView = this.dragView.getChildAt(this.dragView.dragPosition - this.dragView.getFirstVisiblePosition());
		this.dragView.smoothScrollToPositionFromTop(this.dragView.dragPosition, scrollY + childView.getTop());
	}
}
