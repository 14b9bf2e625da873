/*
 * Animates a pan of the zoom view by a fixed total offset, one frame per run. Each run finds the
 * eased cumulative offset for the elapsed time, applies only its change since the previous frame,
 * recentres the image and reposts itself until the duration has passed.
 */
package com.mitano.app.bbsandroid.view.common;

class PanAnimator implements Runnable {
	final float targetX;
	final float targetY;
	final float duration;
	final long startTime;
	float lastX;
	float lastY;
	final ZoomableImageView zoomView;

	PanAnimator(ZoomableImageView view, float duration, long startTime, float targetX, float targetY) {
		this.zoomView = view;
		this.duration = duration;
		this.startTime = startTime;
		this.targetX = targetX;
		this.targetY = targetY;
		this.lastX = 0.0F;
		this.lastY = 0.0F;
	}

	@Override
	public void run() {
		long currentTime = System.currentTimeMillis();
		// Capping at duration makes the final frame use exactly duration and ends the loop below.
		float elapsedTime = Math.min(this.duration, currentTime - this.startTime);
		float newX = this.zoomView.easeOutCubic(elapsedTime, 0.0F, this.targetX, this.duration);
		float newY = this.zoomView.easeOutCubic(elapsedTime, 0.0F, this.targetY, this.duration);
		// Moving by the difference from lastX/lastY keeps the total translation equal to the
		// latest eased value rather than a sum of values.
		this.zoomView.translate(newX - this.lastX, newY - this.lastY);

		this.zoomView.centerImage(true, true, false);

		this.lastX = newX;
		this.lastY = newY;

		if (elapsedTime < this.duration) {
			this.zoomView.post(this);
		}
	}
}
