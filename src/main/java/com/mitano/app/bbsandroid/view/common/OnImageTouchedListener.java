/*
 * No-argument callback stored by ZoomableImageView in its touchListener field.
 */
package com.mitano.app.bbsandroid.view.common;

/**
 * 图片被触摸的回调
 */
public interface OnImageTouchedListener {
	public void onImageTouched();
}
