/*
 * Searches threads by keyword on the server one page at a time, lists each title with its relative
 * time, and opens a thread on tap. The search button trims the input and starts page 1, and
 * scrolling to the last row asks for pageNo + 1. Every request goes through search, which sets
 * loading and shows the dialog; both callbacks clear them again. Only a reply with state 1 updates
 * mData, pageNo and hasMore, so a page that failed is requested again on the next scroll.
 */
package com.mitano.app.bbsandroid.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mitano.app.bbsandroid.BaseActivity;
import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.bean.SearchResultBean;
import com.mitano.app.bbsandroid.picker.IntentFactory;
import com.mitano.app.bbsandroid.util.DateUtils;
import com.mitano.app.bbsandroid.util.LoadingDialogFactory;
import com.mitano.app.bbsandroid.util.ViewHelper;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 搜索帖子：按标题关键字搜索，滑到底部加载下一页，点击结果打开帖子。
 */
public class SearchActivity extends BaseActivity implements OnClickListener,
		OnItemClickListener, AbsListView.OnScrollListener {

	private EditText keywordEt;
	private Dialog progressDlg;
	private List<SearchResultBean.Result> mData = new ArrayList<SearchResultBean.Result>();
	private SearchAdapter mAdapter;
	/** 当前结果的关键字和已加载的页（从1开始） */
	private String keyword;
	private int pageNo;
	/**
	 * True while a request is in flight. onScroll checks it so that one scroll to the bottom does
	 * not fire several page requests.
	 */
	private boolean loading;
	/**
	 * Starts false, so nothing loads before the first search. It becomes false again once a page
	 * comes back empty, which stops further paging.
	 */
	private boolean hasMore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageName("SearchActivity");
		setContentView(R.layout.activity_search);
		ViewHelper.setTitleBar(findViewById(R.id.relative_title), R.drawable.ic_title_back, "搜索", "搜索帖子", this);
		keywordEt = (EditText) findViewById(R.id.search_et);
		progressDlg = LoadingDialogFactory.createLoadingDialog(this, "搜索中...");

		ListView listView = (ListView) findViewById(R.id.search_listview);
		mAdapter = new SearchAdapter(this);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
	}

	private void search(final int page) {
		loading = true;
		progressDlg.show();
		AjaxParams params = new AjaxParams();
		params.put("keyword", keyword);
		params.put("pageNo", String.valueOf(page));
		new FinalHttp().post("http://mobileserver.bbs.example/Right/searchThread.do", params,
				new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String t) {
						loading = false;
						progressDlg.dismiss();
						try {
							SearchResultBean result = new Gson().fromJson(t, SearchResultBean.class);
							if (result.getState() != 1) {
								Toast.makeText(SearchActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
								return;
							}
							// A first page replaces the old results, for example after a new
							// keyword; later pages are appended.
							if (page == 1) {
								mData.clear();
							}
							pageNo = page;
							hasMore = !result.getList().isEmpty();
							mData.addAll(result.getList());
							mAdapter.notifyDataSetChanged();
							// Toasts only when the whole result list is empty, not when a later
							// page merely adds nothing.
							if (mData.isEmpty()) {
								Toast.makeText(SearchActivity.this, "没有找到相关帖子", Toast.LENGTH_SHORT).show();
							}
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						loading = false;
						progressDlg.dismiss();
						Toast.makeText(SearchActivity.this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_back:
			finish();
			break;
		case R.id.titlebar_right:
			// An empty or blank keyword is rejected with a toast and keeps the current keyword and
			// results.
			String word = keywordEt.getText().toString().trim();
			if (word.length() == 0) {
				Toast.makeText(this, "请输入搜索关键字！", Toast.LENGTH_SHORT).show();
			} else {
				keyword = word;
				search(1);
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SearchResultBean.Result result = mData.get(position);
		// 搜索结果的id是字符串
		Intent intent = IntentFactory.createThreadIntent(this);
		// parseLong throws NumberFormatException if an id is not a plain decimal number.
		intent.putExtra("KEY_FORUMID", Long.parseLong(result.getForumID()));
		intent.putExtra("KEY_FORUMNAME", "搜索");
		intent.putExtra("KEY_THREADID", Long.parseLong(result.getThreadID()));
		intent.putExtra("KEY_TITLE", result.getTitle());
		startActivity(intent);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// Fires when the last row is visible. With 20 rows, firstVisibleItem 14 plus
		// visibleItemCount 6 gives 20 >= 20, so page pageNo + 1 is requested. totalItemCount > 0
		// keeps an empty list from triggering a load.
		if (hasMore && !loading && totalItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			search(pageNo + 1);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Reads the activity's mData directly, so it shows whatever search last stored once
	 * notifyDataSetChanged runs. No holder is kept, so each bind calls findViewById again.
	 */
	class SearchAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		SearchAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.search_item, null);
			}
			SearchResultBean.Result result = mData.get(position);
			((TextView) convertView.findViewById(R.id.txt_title)).setText(result.getTitle());
			((TextView) convertView.findViewById(R.id.txt_time)).setText(
					DateUtils.formatRelativeTime(result.getCdate()));
			return convertView;
		}
	}
}
