package com.mitano.app.bbsandroid.widget;

/**
 * Drag and drop 交换项变更监听
 *
 */
public interface OnItemChangeListener {
	/**
	 * dragItem的位置交换
	 * @param dragFrom
	 * @param dragTo
	 */
	public void onItemChanged(int dragFrom, int dragTo);
}
