/*
 * Turns pinch gestures into zoom by multiplying the view's current scale by the gesture factor and
 * zooming about the pinch focus point.
 */
package com.mitano.app.bbsandroid.view.common;

import android.view.ScaleGestureDetector;

class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
	final ZoomableImageView zoomView;

	ScaleListener(ZoomableImageView view) {
		this.zoomView = view;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		if (detector != null && detector.isInProgress()) {
			try {
				float scale = this.zoomView.getScale() * detector.getScaleFactor();

				// Example: scale 2 with factor 1.5 gives 3, cut to computeMaxScale() if that is
				// lower; a shrink below 1 stays at 1.
				scale = Math.min(this.zoomView.computeMaxScale(), Math.max(scale, 1.0F));
				this.zoomView.zoomToPoint(scale, detector.getFocusX(), detector.getFocusY());

				this.zoomView.invalidate();

				return true;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
}
