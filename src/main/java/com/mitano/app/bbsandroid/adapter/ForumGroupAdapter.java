/*
 * Backs an expandable list of ForumGroup headers, each with its ForumBean list as children,
 * showing the group's type name and each forum's name. Rows are recycled with holders kept in the
 * view tag. Ids are plain positions and hasStableIds returns false. A child whose selected flag is
 * set is drawn grey.
 */
package com.mitano.app.bbsandroid.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.bean.ForumBean;
import com.mitano.app.bbsandroid.bean.ForumGroup;

import java.util.List;

public class ForumGroupAdapter extends BaseExpandableListAdapter {

	private LayoutInflater mInflater;
	private List<ForumGroup> mData;

	public ForumGroupAdapter(Context context, List<ForumGroup> data) {
		this.mData = data;
		this.mInflater = LayoutInflater.from(context);
	}

	/**
	 * Child data is reached through the group's forum list, so both positions must be valid in
	 * their lists, or get throws IndexOutOfBoundsException.
	 */
	public Object getChild(int groupPosition, int childPosition) {
		return mData.get(groupPosition).getForumList().get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View view, ViewGroup parent) {
		ForumChildHolder holder;
		if (view == null) {
			holder = new ForumChildHolder(this);
			view = mInflater.inflate(R.layout.forum_child_item_1, null);

			holder.nameTxt = (TextView) view
					.findViewById(R.id.name_txt);
			view.setTag(holder);
		} else
			holder = (ForumChildHolder) view.getTag();
		ForumBean bean = mData.get(groupPosition).getForumList().get(childPosition);
		// The background is set in both branches because a recycled view keeps the colour of the
		// forum it showed before.
		if (bean.isSelected()) {
			view.setBackgroundColor(Color.GRAY);
		} else
			view.setBackgroundColor(Color.TRANSPARENT);
		holder.nameTxt.setText(bean.getName());
		return view;
	}

	public int getChildrenCount(int groupPosition) {
		return mData.get(groupPosition).getForumList().size();
	}

	public Object getGroup(int groupPosition) {
		return mData.get(groupPosition);
	}

	public int getGroupCount() {
		return mData.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}


	public View getGroupView(int groupPosition, boolean isExpanded,
			View view, ViewGroup parent) {
		ForumGroupHolder holder;
		if (view == null) {
			holder = new ForumGroupHolder(this);
			view = mInflater.inflate(R.layout.forum_group_item_1, null);

			holder.titleTxt = (TextView) view
					.findViewById(R.id.group_title_txt);
			view.setTag(holder);
		} else
			holder = (ForumGroupHolder) view.getTag();

		holder.titleTxt.setText(this.mData.get(groupPosition).getTypeName());
		return view;
	}

	/**
	 * Ids are positions, which change when data moves, so they are declared unstable.
	 */
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Returning true lets child rows be clicked.
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}



}
