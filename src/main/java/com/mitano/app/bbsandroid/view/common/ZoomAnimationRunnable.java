/*
 * Drives one zoom animation frame by frame. Each run takes the elapsed time, capped at duration,
 * sets the scale to startScale plus scaleDelta times that many milliseconds through zoomToPoint
 * about (focusX, focusY), and posts itself to the view again until the duration is reached.
 */
package com.mitano.app.bbsandroid.view.common;

/**
 * 图片缩放插补值计算runnable
 */
class ZoomAnimationRunnable implements Runnable {
	private final ZoomableImageView zoomView;
	final float duration;
	final long startTime;
	final float startScale;
	final float scaleDelta;
	final float focusX;
	final float focusY;

	ZoomAnimationRunnable(ZoomableImageView zoomableImgView, float duration,
			long startTime, float startScale, float scaleDelta, float focusX,
			float focusY) {
		zoomView = zoomableImgView;
		this.duration = duration;
		this.startTime = startTime;
		this.startScale = startScale;
		this.scaleDelta = scaleDelta;
		this.focusX = focusX;
		this.focusY = focusY;
	}

	@Override
	public void run() {
		long currTime = System.currentTimeMillis();
		// E.g. start 1, delta 0.004, duration 250: at 100 ms the scale is 1.4; from 250 ms on it
		// is 2 and stops reposting.
		float time = Math.min(this.duration, currTime - this.startTime);
		float tScale = this.startScale + this.scaleDelta * time;
		// 将当前的计算值设置到目标
		this.zoomView.zoomToPoint(tScale, this.focusX, this.focusY);
		if (time < this.duration) {
			// 如果结束时间小于总时间，则使用post提交任务
			this.zoomView.post(this);
		}
	}
}
