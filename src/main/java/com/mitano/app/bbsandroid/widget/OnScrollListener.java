/*
 * Callbacks from ScrollViewX for each scroll change, ongoing scrolling after a finger lift, and
 * scroll end.
 */
package com.mitano.app.bbsandroid.widget;

/**
 * 自定义scrollview滚动监听器
 * 滚动结束, 正在滚动两个事件
 * 
 */
public interface OnScrollListener {
	public void onScrolling();
	
	public void onScrollEnd();
	
	public void onScrollChanged(int x, int y, int oldx, int oldy);
}
