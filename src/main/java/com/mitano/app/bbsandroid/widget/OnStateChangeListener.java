package com.mitano.app.bbsandroid.widget;

/**
 * 滑动的状态监听
 */
public interface OnStateChangeListener {
	
	/**
	 * 状态改变事件
	 * @param open 打开状态
	 */
	public void onState(boolean open);
}
