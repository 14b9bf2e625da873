/*
 * Keeps every forum group open: whenever the list collapses a group, this listener expands that
 * same group again at once.
 */
package com.mitano.app.bbsandroid.view.account;

import android.widget.ExpandableListView;

class ForumCollapseListener implements ExpandableListView.OnGroupCollapseListener {

	final ForumFragment fragment;

	ForumCollapseListener(ForumFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onGroupCollapse(int groupPosition) {
		// 始终保持分组展开
		fragment.forumListView.expandGroup(groupPosition);
	}
}
