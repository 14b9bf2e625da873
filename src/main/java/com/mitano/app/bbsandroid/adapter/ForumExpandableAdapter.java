/*
 * Feeds an expandable list in which each ForumGroup is a header showing its type name, and each
 * ForumBean in that group's forum list is a child row with a name and a checkbox image. The
 * checkbox shows the bean's own selected flag. A tap anywhere on a child row reports its group and
 * child positions to the OnSelectListener. Both kinds of row are recycled through holders kept as
 * view tags.
 */
package com.mitano.app.bbsandroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.bean.ForumBean;
import com.mitano.app.bbsandroid.bean.ForumGroup;

import java.util.List;

public class ForumExpandableAdapter extends BaseExpandableListAdapter {

	private LayoutInflater mInflater;
	/**
	 * Read by ForumChildClickListener at click time, so it may be set or replaced after rows are
	 * bound.
	 */
	OnSelectListener listener;

	private List<ForumGroup> mData;

	public ForumExpandableAdapter(Context context, List<ForumGroup> mData) {
		this.mData = mData;
		mInflater = LayoutInflater.from(context);
	}

	public void setListener(OnSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mData.get(groupPosition).getForumList().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions that are unique only within their group, which matches
		// hasStableIds returning false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ForumChildViewHolder holder = null;
		if (convertView == null) {
			holder = new ForumChildViewHolder(this);
			convertView = mInflater.inflate(R.layout.item_forum_child, null);
			holder.nameTxt = (TextView) convertView.findViewById(R.id.item_child_txt);
			holder.subTxt = (TextView) convertView.findViewById(R.id.item_child_sub_txt);
			holder.checkIcon = (ImageView) convertView.findViewById(R.id.item_child_check);
			convertView.setTag(holder);
		} else {
			holder = (ForumChildViewHolder) convertView.getTag();
		}

		ForumBean bean = mData.get(groupPosition).getForumList().get(childPosition);
		holder.nameTxt.setText(bean.getName());
		// A new listener on every bind keeps the captured positions correct when a recycled row
		// moves to another slot.
		convertView.setOnClickListener(new ForumChildClickListener(this, groupPosition, childPosition));

		// The adapter only reads isSelected, so moving the check mark takes an update to the bean
		// and a call to notifyDataSetChanged.
		holder.checkIcon.setImageResource(bean.isSelected() ? R.drawable.login_checkbox_selected
				: R.drawable.login_checkbox_unselected);

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mData.get(groupPosition).getForumList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mData.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return mData.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		TitleHolder holder;
		if (convertView == null) {
			holder = new TitleHolder(this);
			convertView = mInflater.inflate(R.layout.item_forum_group, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.item_forum_group_txt);
			convertView.setTag(holder);
		} else {
			holder = (TitleHolder) convertView.getTag();
		}

		ForumGroup group = mData.get(groupPosition);
		holder.titleView.setText(group.getTypeName());
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
