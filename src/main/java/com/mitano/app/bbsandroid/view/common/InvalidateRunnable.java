/*
 * Posted by ZoomableImageView.onDraw to ask that view for a later redraw through postInvalidate.
 */
package com.mitano.app.bbsandroid.view.common;

class InvalidateRunnable implements Runnable {
	private final ZoomableImageView zoomView;

	InvalidateRunnable(ZoomableImageView zoomableImgView) {
		zoomView = zoomableImgView;
	}

	@Override
	public void run() {
		zoomView.postInvalidate();
	}
}
