package com.mitano.app.bbsandroid.adapter;

/**
 * Told the group and child positions of the forum row that was tapped.
 */
public interface OnSelectListener {

	void onSelect(int groupPosition, int childPosition);
	
}
