/*
 * Handles a click on one forum child row by passing the group and child positions captured at bind
 * time to the adapter's OnSelectListener. The click is ignored while no listener is set.
 */
package com.mitano.app.bbsandroid.adapter;

import android.view.View;

class ForumChildClickListener implements View.OnClickListener {

	final ForumExpandableAdapter adapter;
	final int groupPosition;
	final int childPosition;

	ForumChildClickListener(ForumExpandableAdapter adapter, int groupPosition, int childPosition) {
		this.adapter = adapter;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onSelect(groupPosition, childPosition);
		}

	}

}
