/*
 * Starts a drag once the press has lasted dragResponseMS. It marks the grid as dragging, vibrates
 * for 50 ms, hides the pressed cell and shows its snapshot at the touch-down point.
 */
package com.mitano.app.bbsandroid.widget;

import android.view.View;

/**
 * 拖拽gridview长按事件
 */
class LongPressRunnable implements Runnable {
	final DragGridView dragView;
	
	LongPressRunnable(DragGridView view) {
		this.dragView = view;
	}
	
	@Override
	public void run() { // 长按进行拖拽
		this.dragView.isDragging = true;
		this.dragView.vibrator.vibrate(50);
		this.dragView.dragItemView.setVisibility(View.INVISIBLE);
		this.dragView.showDragItem(this.dragView.dragBitmap , this.dragView.downX, this.dragView.downY); // 拖拽显示的图像
	}
}
