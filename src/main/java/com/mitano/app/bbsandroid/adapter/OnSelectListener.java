package com.mitano.app.bbsandroid.adapter;

/**
 * Callback that receives a category id and a child id together.
 */
public interface OnSelectListener {

	void onSelect(int catId, int childId);
	
}
