/*
 * Lets the user pick forums from every group stored in ForumDatabase and saves the picks as the
 * personal forum list. initViews hands mData to the adapter. initDatas then fills it, marks forums
 * already saved, drops some groups and one forum, and expands every group. onSelect flips a
 * forum's selected flag by position. The title's right button replaces the stored list with all
 * selected forums and returns to the main screen, while back returns without saving.
 */
package com.mitano.app.bbsandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.mitano.app.bbsandroid.BaseActivity;
import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.adapter.ForumExpandableAdapter;
import com.mitano.app.bbsandroid.adapter.OnSelectListener;
import com.mitano.app.bbsandroid.picker.IntentFactory;
import com.mitano.app.bbsandroid.bean.ForumBean;
import com.mitano.app.bbsandroid.bean.ForumGroup;
import com.mitano.app.bbsandroid.bean.MyForumBean;
import com.mitano.app.bbsandroid.database.ForumDatabase;
import com.mitano.app.bbsandroid.util.ViewHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SetForumActivity extends BaseActivity implements View.OnClickListener, OnSelectListener {

	ExpandableListView forumListView;
	/** 论坛列表适配器 */
	private ForumExpandableAdapter mAdapter;
	/** 论坛列表数据 */
	private List<ForumGroup> mData;
	
	/** 展开所有分类 */
	private void expandListView() {
		// Runs after data is loaded. Because the collapse listener re-expands any group, every
		// group stays open.
		for (int i = 0; i < mAdapter.getGroupCount(); i++) {
			forumListView.expandGroup(i);
		}
	}
	
	/** 初始化数据 */
	private void initDatas() {
		List<ForumGroup> originData = ForumDatabase.getInstance(this).getForumGroups();
		Map<String, Boolean> map = ForumDatabase.getInstance(this).getMyForumMap();
		for (ForumGroup group : originData) {
			long typeID = group.getTypeID();
			List<ForumBean> forums = group.getForumList();
			for (ForumBean forum : forums) {
				long forumID = forum.getForumID();
				// Saved selections are keyed as typeID_forumID, so type 5 and forum 42 give
				// "5_42". The null check avoids unboxing a missing entry.
				Boolean isSelected = map.get(typeID + "_" + forumID);
				if (isSelected != null && isSelected) {
					forum.setSelected(true);
				}
			}
			// Groups with these two type IDs get their forums marked but are never added, so they
			// are neither shown nor saved.
			if (typeID != 270301269L && typeID != 275947531L) {
				mData.add(group);
				// In group 17 the forum with ID 3216067 is removed after marking, so it is neither
				// shown nor saved even if it was selected before.
				if (typeID == 17) {
					ForumBean removeForum = null;
					for (ForumBean forum : group.getForumList()) {
						if (forum.getForumID() == 3216067) {
							removeForum = forum;
							break;
						}
					}
					if (removeForum != null) {
						group.getForumList().remove(removeForum);
					}
				}
			}
		}
		// mData was given to the adapter in initViews and filled afterwards, so the adapter is
		// told to refresh.
		mAdapter.notifyDataSetChanged();
		expandListView();
	}
	
	/** 初始化View */
	private void initViews() {
		forumListView = (ExpandableListView) findViewById(R.id.set_forum_forumListView);
		mData = new ArrayList<ForumGroup>();
		mAdapter = new ForumExpandableAdapter(this, mData);
		forumListView.setAdapter(mAdapter);
		mAdapter.setListener(this);
		// 分类不允许收起
		forumListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
			@Override
			public void onGroupCollapse(int groupPosition) {
				forumListView.expandGroup(groupPosition);
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_backBtn:
			Intent backIntent = IntentFactory.createMainIntent(this);
			// CLEAR_TOP returns to an existing main screen instead of stacking a new one above
			// this one.
			backIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(backIntent);
			finish();
			break;
		case R.id.title_rightBtn:
			List<MyForumBean> mDatas = new ArrayList<MyForumBean>();
			for (ForumGroup group : mData) {
				long typeID = group.getTypeID();
				List<ForumBean> forums = group.getForumList();
				for (ForumBean forum : forums) {
					if (forum.isSelected()) {
						MyForumBean myForum = new MyForumBean();
						myForum.setTypeID(typeID);
						myForum.setForumID(forum.getForumID());
						myForum.setName(forum.getName());
						myForum.setSort(0);
						mDatas.add(myForum);
					}
				}
			}
			// Clearing before saving makes the save a full replacement, so forums deselected here
			// drop out of the stored list. Every saved entry gets sort 0.
			ForumDatabase.getInstance(this).clearMyForums();
			ForumDatabase.getInstance(this).saveMyForums(false, mDatas);
			Intent backIntent1 = IntentFactory.createMainIntent(this);
			backIntent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(backIntent1);
			finish();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageName("SetForumActivity");
		setContentView(R.layout.set_forum_activity);
		String pageTitle = this.getResources().getString(R.string.set_forumset_title);
		ViewHelper.setTitleBar(findViewById(R.id.title_ll), R.drawable.title_bg, "完成", pageTitle, this);
		initViews();
		initDatas();
	}

	@Override
	public void onSelect(int groupPosition, int childPosition) {
		// Positions index straight into mData, the same list the adapter was given, before the
		// adapter is refreshed.
		ForumBean forumBean = mData.get(groupPosition).getForumList().get(childPosition);
		forumBean.setSelected(!forumBean.isSelected());
		mAdapter.notifyDataSetChanged();
	}
}
