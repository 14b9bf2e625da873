/*
 * Loads forum groups from the local database into an expandable list that stays fully open, and
 * opens a thread list for the forum the user taps. Groups load once, after the views exist, into
 * the list the adapter already holds, so a notify is enough to redraw. The tapped forum is marked
 * selected and its place is remembered, so the next tap or clearSelection can unmark it.
 */
package com.mitano.app.bbsandroid.view.account;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.mitano.app.bbsandroid.MainActivity;
import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.adapter.ForumGroupAdapter;
import com.mitano.app.bbsandroid.bean.ForumBean;
import com.mitano.app.bbsandroid.bean.ForumGroup;
import com.mitano.app.bbsandroid.database.ForumDatabase;
import com.mitano.app.bbsandroid.view.forum.ForumThreadFragment;

import java.util.ArrayList;
import java.util.List;

public class ForumFragment extends Fragment implements View.OnClickListener,
	ExpandableListView.OnChildClickListener {
	
	private List<ForumGroup> mData;
	private ForumGroupAdapter adapter;
	/**
	 * Group and child index of the marked forum. Both start at 0, so before any tap they point at
	 * the first forum of the first group.
	 */
	private int selectedGroup; // 被选中的父节点位置、子节点的位置
	private int selectedChild;
	ExpandableListView forumListView;
	
	private void initViews() {
		forumListView = (ExpandableListView) getView().findViewById(
				R.id.forum_list_view);

		mData = new ArrayList<ForumGroup>();
		adapter = new ForumGroupAdapter(getActivity(), mData);
		forumListView.setAdapter(adapter);
		forumListView.setOnChildClickListener(this);
		forumListView
				.setOnGroupCollapseListener(new ForumCollapseListener(this));
		getView().findViewById(R.id.myForum).setOnClickListener(this);
	}

	/**
	 * Groups start collapsed, so each one is expanded once after the data arrives;
	 * ForumCollapseListener keeps them open from then on.
	 */
	private void expandListView() {
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			forumListView.expandGroup(i);
		}
	}

	private void initDatas() {
		ForumDatabase forumDatabase = ForumDatabase
				.getInstance(getActivity());
		List<ForumGroup> groups = forumDatabase.getForumGroups();
		for (ForumGroup forumGroup : groups) {
			// Groups with this type ID are left out; all others are kept in database order.
			if (forumGroup.getTypeID() != 275947531) {
				mData.add(forumGroup);
			}
		}
		adapter.notifyDataSetChanged();
		expandListView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_forum, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		initDatas();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myForum:
			((MainActivity) getActivity()).removeContent();
			break;
		default:
			break;
		}
	}

	/**
	 * Packs the forum ID, name and catalog flag under fixed keys into the arguments of a new
	 * ForumThreadFragment, then hands that fragment to the activity to show.
	 */
	private void openForum(ForumBean forum, boolean isCatalog) {
		Fragment f = new ForumThreadFragment();
		Bundle data = new Bundle();
		long forumID = forum.getForumID();
		String forumName = forum.getName();
		data.putLong("KEY_FORUM_ID", forumID);
		data.putString("KEY_FORUM_NAME", forumName);
		data.putBoolean("KEY_FORUM_IS_IMG", isCatalog);
		f.setArguments(data);
		((MainActivity) getActivity()).addContent(f);
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// The old mark is cleared before the new one is set, so tapping the same forum twice
		// leaves it marked. This needs at least one group with at least one forum, because the
		// stored indexes start at 0.
		mData.get(selectedGroup).getForumList()
				.get(selectedChild).setSelected(false);
		ForumBean forum = mData.get(groupPosition).getForumList()
				.get(childPosition);
		openForum(forum, false);
		mData.get(groupPosition).getForumList()
				.get(childPosition).setSelected(true);
		adapter.notifyDataSetChanged();
		selectedGroup = groupPosition;
		selectedChild = childPosition;
		return true;
	}

	public void clearSelection() {
		mData.get(selectedGroup).getForumList()
				.get(selectedChild).setSelected(false);
		adapter.notifyDataSetChanged();
	}
}
