/*
 * Handles single-pointer gestures on the zoomable image. A double tap toggles between the minimum
 * scale and an animated zoom to three times it. A fast fling pans by half its travel, and a scroll
 * drags the image only while zoomed in. A confirmed single tap goes to the view's touch listener.
 */
package com.mitano.app.bbsandroid.view.common;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ZoomGestureListener extends GestureDetector.SimpleOnGestureListener {
	final ZoomableImageView zoomView;

	ZoomGestureListener(ZoomableImageView view) {
		this.zoomView = view;
	}

	@Override
	public boolean onDoubleTap(MotionEvent event) {
		// Any scale above the minimum counts as zoomed in and jumps straight back; otherwise it
		// animates to 3x the minimum about the tapped point, with duration argument 200.
		if (this.zoomView.getScale() > this.zoomView.computeMinScale()) {
			this.zoomView.zoomTo(this.zoomView.computeMinScale());
		}
		else {
			this.zoomView.animateZoom(this.zoomView.computeMinScale() * 3.0F, event.getX(), event.getY(), 200.0F);
		}
		
		return true;
	}
	
	/**
	 * 快速滑动时按滑动距离的一半平移图片
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean handled = false;
		// Only single-pointer flings while no pinch is running are considered.
		if ((e1 == null || e1.getPointerCount() <= 1) && (e2 == null || e2.getPointerCount() <= 1) && !this.zoomView.scaleDetector.isInProgress()) {
			try {
				float diffX = e2.getX() - e1.getX();
				float diffY = e2.getY() - e1.getY();
				// Velocities are in pixels per second; below 800 on both axes nothing moves.
				// Example: a 400 px swipe pans the image 200 px with duration argument 300.
				if (Math.abs(velocityX) > 800.0F || Math.abs(velocityY) > 800.0F) {
					this.zoomView.panBy(diffX / 2.0F, diffY / 2.0F, 300.0F);
					this.zoomView.invalidate();
				}
			} catch (NullPointerException e) {
				// 手势事件为空时不平移
			}
			handled = super.onFling(e1, e2, velocityX, velocityY);
		}
		return handled;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// At minimum scale the scroll is still reported as consumed but nothing moves.
		if ((e1 == null || e1.getPointerCount() <= 1) && (e2 == null || e2.getPointerCount() <= 1) && (this.zoomView.scaleDetector == null || !this.zoomView.scaleDetector.isInProgress())) {
			if (this.zoomView.getScale() > this.zoomView.computeMinScale()) {
				// Dropping the pending animationRunnable first keeps it from moving the image
				// under the finger.
				this.zoomView.removeCallbacks(this.zoomView.animationRunnable);
				// distanceX/Y are the previous minus the current position, so they are negated to
				// move the image with the finger.
				this.zoomView.translate(-distanceX, -distanceY);

				this.zoomView.centerImage(true, true, false);
			}
			return true;
		}
		return false;
	}

	/**
	 * 处理在ImageView中单击的事件
	 * @see android.view.GestureDetector.SimpleOnGestureListener#onSingleTapConfirmed(android.view.MotionEvent)
	 */
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		// When a listener exists the tap is reported as not consumed after notifying it.
		if (zoomView.touchListener != null) {
			zoomView.touchListener.onImageTouched();
			return false;
		}
		return super.onSingleTapConfirmed(e);
	}
}
