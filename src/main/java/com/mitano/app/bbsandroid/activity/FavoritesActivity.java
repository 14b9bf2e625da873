/*
 * Shows the current user's favourite threads from ForumDatabase in a list, opens a thread on tap,
 * and in edit mode lets rows be deleted. mData is handed to FavoriteThreadAdapter by reference, so
 * each change to it is followed by notifyDataSetChanged. A deletion goes to the database first and
 * then to mData.
 */
package com.mitano.app.bbsandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.mitano.app.bbsandroid.BaseActivity;
import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.adapter.FavoriteThreadAdapter;
import com.mitano.app.bbsandroid.adapter.OnDelListener;
import com.mitano.app.bbsandroid.bean.FavoriteThreadBean;
import com.mitano.app.bbsandroid.bean.User;
import com.mitano.app.bbsandroid.database.ForumDatabase;
import com.mitano.app.bbsandroid.picker.IntentFactory;
import com.mitano.app.bbsandroid.util.ViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏：本机保存的当前用户收藏的帖子；点击打开帖子，编辑时可删除。
 */
public class FavoritesActivity extends BaseActivity implements OnClickListener,
		OnItemClickListener, OnDelListener {

	private List<FavoriteThreadBean> mData = new ArrayList<FavoriteThreadBean>();
	private FavoriteThreadAdapter mAdapter;
	private TextView editBtn;
	/**
	 * Set only when ForumDatabase has a user. Otherwise it stays null and mData stays empty, so
	 * there is no row to delete or open.
	 */
	private String userID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageName("FavoritesActivity");
		setContentView(R.layout.activity_favorites);
		ViewHelper.setTitleBar(findViewById(R.id.layout_titlebar), R.drawable.reply1, "编 辑", "我的收藏", this);
		editBtn = (TextView) findViewById(R.id.btn_titlebar_right);

		User user = ForumDatabase.getInstance(this).getUser();
		if (user != null) {
			userID = user.getUserID();
			mData.addAll(ForumDatabase.getInstance(this).getFavoriteThreads(userID));
		}
		mAdapter = new FavoriteThreadAdapter(this, mData);
		mAdapter.setListener(this);
		ListView listView = (ListView) findViewById(R.id.list_favorites);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_titlebar_left:
			finish();
			break;
		case R.id.btn_titlebar_right:
			// Flips the adapter's delete flag, then relabels the right title button from the new
			// value and redraws the rows so they pick up the flag.
			mAdapter.setDel(!mAdapter.isDel());
			editBtn.setText(mAdapter.isDel() ? "取 消" : "编 辑");
			mAdapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	public void OnDel(int position) {
		// position indexes mData directly, since no header view is added to the list here. The row
		// leaves the database before it leaves the in-memory list.
		FavoriteThreadBean bean = mData.get(position);
		ForumDatabase.getInstance(this).deleteFavoriteThread(userID, bean.getForumid(),
				bean.getThreadid());
		mData.remove(position);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FavoriteThreadBean bean = mData.get(position);
		// The thread screen gets the forum id, thread id and title from the saved favourite, while
		// the forum name is fixed to the favourites title.
		Intent intent = IntentFactory.createThreadIntent(this);
		intent.putExtra("KEY_FORUMID", bean.getForumid());
		intent.putExtra("KEY_FORUMNAME", "我的收藏");
		intent.putExtra("KEY_THREADID", bean.getThreadid());
		intent.putExtra("KEY_TITLE", bean.getTitle());
		startActivity(intent);
	}
}
