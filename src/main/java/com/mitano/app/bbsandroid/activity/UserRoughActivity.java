/*
 * Lists saved post drafts from the local forum database and lets the user reopen or delete them.
 * onCreate must call initViews before initDatas, because initViews creates the shared list and
 * adapter that initDatas fills. The activity and its RoughListAdapter hold the same mData list, so
 * a removal in the delete callback shows in the adapter after notifyDataSetChanged. The title-bar
 * edit button toggles the adapter's delete mode, which shows or hides each row's delete button.
 * Tapping a row sends that draft's forum ID, title, content and images to the post screen built by
 * IntentFactory.
 */
package com.mitano.app.bbsandroid.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import candy.library.me.maxwin.view.XListView;

import com.mitano.app.bbsandroid.BaseActivity;
import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.bean.RoughBean;
import com.mitano.app.bbsandroid.database.ForumDatabase;
import com.mitano.app.bbsandroid.picker.IntentFactory;
import com.mitano.app.bbsandroid.util.ViewHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserRoughActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private XListView listView;
	RoughListAdapter mAdapter;
	List<RoughBean> mData;
	private TextView delBtn;

	private void initDatas() {
		// 读取草稿
		ForumDatabase db = ForumDatabase.getInstance(this);
		// Results are appended into the list object the adapter already holds; assigning a new
		// list to mData would leave the adapter showing the old one.
		mData.addAll(db.getRoughs());
		mAdapter.notifyDataSetChanged();
	}

	private void initViews() {
		listView = (XListView) findViewById(R.id.listView);
		mData = new ArrayList<RoughBean>();
		mAdapter = new RoughListAdapter(this, mData);
		mAdapter.setOnDelListener(new OnDelListener() {

			@Override
			public void OnDel(int postion) {
				// 删除草稿
				ForumDatabase db = ForumDatabase.getInstance(mContext);
				// The database row is matched by title, and it is deleted before the list entry
				// because the title is read from mData at the same index.
				db.deleteRough(mData.get(postion).getTitle());
				mData.remove(postion);
				mAdapter.notifyDataSetChanged();
			}

		});
		listView.setAdapter(mAdapter);
		// Pull-to-load and pull-to-refresh are both off, since all drafts come from one local
		// read.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setOnItemClickListener(this);

		delBtn = (TextView) findViewById(R.id.tv_del);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.tv_del:
			// Flips delete mode, and the label then names the way back out: in delete mode the
			// button offers cancel. notifyDataSetChanged redraws the rows so their delete buttons
			// appear or hide.
			mAdapter.setDel(!mAdapter.isDel());
			if (mAdapter.isDel()) {
				delBtn.setText("取 消");
			} else {
				delBtn.setText("编 辑");
			}
			mAdapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageName("UserRoughActivity");
		setContentView(R.layout.activity_rough);
		ViewHelper.setTitleBar(findViewById(R.id.title_layout),
				R.drawable.btn_back_sel, "编 辑", "我的草稿", this);
		initViews();
		initDatas();

	}

	/**
	 * 列表点击
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
		// Uses the row id, which getItemId sets to the data index, rather than itemPosition, which
		// can also count list header rows; a negative id is skipped.
		int position = (int) id;
		if (id >= 0) {
			RoughBean roughBean = mData.get(position);
			String title = roughBean.getTitle();
			String content = roughBean.getContent();

			List<String> imgs = roughBean.getImgs();

			Intent intent = IntentFactory.createPostIntent(this);
			intent.putExtra("KEY_FORUMID",
					roughBean.getForumID());
			intent.putExtra("KEY_TITLE", title);
			intent.putExtra("KEY_CONTENT", content);
			// The cast fails if the list returned by getImgs is not serializable.
			intent.putExtra("KEY_IMGS", (Serializable) imgs);
			startActivity(intent);
		}

	}

	/**
	 * 草稿删除监听事件
	 */
	public interface OnDelListener {
		public void OnDel(int position);
	}

	public class RoughListAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private List<RoughBean> mData;
		private boolean isDel;

		OnDelListener listener;

		/**
		 * results is stored, not copied, so it stays the activity's mData.
		 */
		public RoughListAdapter(Context context, List results) {
			this.mInflater = LayoutInflater.from(context);
			this.mData = results;
		}

		@Override
		public int getCount() {
			return this.mData.size();
		}

		@Override
		public Object getItem(int position) {
			return this.mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder ;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.list_item_rough, null);
				holder.titleTxt = (TextView) convertView
						.findViewById(R.id.txt_name);
				holder.delBtn = (TextView) convertView
						.findViewById(R.id.btn_del);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// 复用的行也要绑定当前位置
			holder.delBtn
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 点击删除按钮
							if (listener != null) {
								listener.OnDel(position);
							}
						}
					});

			// Set on every call so recycled rows match the current delete mode.
			if (isDel) {
				holder.delBtn.setVisibility(View.VISIBLE);
			} else {
				holder.delBtn.setVisibility(View.GONE);
			}

			RoughBean roughBean = mData.get(position);
			// 设置名称
			holder.titleTxt.setText(roughBean.getTitle());
			return convertView;
		}

		public boolean isDel() {
			return isDel;
		}

		public void setDel(boolean isDel) {
			this.isDel = isDel;
		}

		public void setOnDelListener(OnDelListener listener) {
			this.listener = listener;
		}

		class ViewHolder {
			TextView titleTxt;
			TextView delBtn;
		}

	}

}
