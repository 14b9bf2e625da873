/*
 * WebViewWithProgress compares its int progressStyle to these ordinals, so their order matters.
 */
package com.mitano.app.bbsandroid.view.common;

/**
 * 进度条样式
 */
public enum ProgressStyle{
	Horizontal,
	Circle
}
