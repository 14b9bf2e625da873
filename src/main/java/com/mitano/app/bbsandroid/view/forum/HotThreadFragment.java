/*
 * Shows a single, unpaged list of hot threads loaded from the URL passed in the arguments.
 * onActivityCreated builds the list in initViews and then calls firstRefresh; the request goes
 * through AjaxHelper, and HotThreadCallback calls onComplete and then doResult with the reply. The
 * state field, shared with the callback, tells onComplete which indicator to stop and makes the
 * callback pause on the first load. Each reply replaces the whole list, inserts ads at fixed
 * positions and shows the empty view when no rows remain.
 */
package com.mitano.app.bbsandroid.view.forum;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import candy.library.me.maxwin.view.IXListViewListener;
import candy.library.me.maxwin.view.XListView;

import com.mitano.app.bbsandroid.ChinaBBSApp;
import com.mitano.app.bbsandroid.MainActivity;
import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.adapter.HotThreadAdapter;
import com.mitano.app.bbsandroid.activity.AdActivity;
import com.mitano.app.bbsandroid.bean.AdBeanNew;
import com.mitano.app.bbsandroid.bean.BaseThreadImgBean;
import com.mitano.app.bbsandroid.bean.HotThread;
import com.mitano.app.bbsandroid.database.ForumDatabase;
import com.mitano.app.bbsandroid.picker.IntentFactory;
import com.mitano.app.bbsandroid.net.AjaxHelper;
import com.mitano.app.bbsandroid.util.DateUtils;
import com.mitano.app.bbsandroid.util.ViewHelper;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class HotThreadFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, IXListViewListener {
	public static final String FORUM_URL_KEY = "KEY_FORUM_URL";
	public static final String FORUM_NAME_KEY = "KEY_FORUM_NAME";
	public static final String NO_TITLE_KEY = "NO_TITLE";

	static final int STATE_FIRST_REFRESH = 4352;
	static final int STATE_REFRESH = 4353;

	private List<HotThread> mData;
	private XListView listView;
	private BaseAdapter mAdapter;
	private String url;
	private String forumName;

	private TextView emptyView;
	int state;

	/**
	 * Inserts a row built from the ad with this id at pos if that ad exists; ad type "0" gives row
	 * type 3, "1" gives 4, anything else, null included, gives 5.
	 */
	private void insertAd(String adId, int pos) {
		AdBeanNew abn = ChinaBBSApp.getInstance().findAdById(adId);
		if (abn != null) {
			HotThread ad = new HotThread();
			List<BaseThreadImgBean> imgList = new ArrayList<BaseThreadImgBean>();
			BaseThreadImgBean imgBean = new BaseThreadImgBean();
			imgBean.setImgUrl(abn.getImageUrl());
			imgList.add(imgBean);
			ad.setImageList(imgList);
			ad.setTitle(abn.getTitle());
			ad.setUsername(abn.getContent());

			if ("0".equals(abn.getAdType())) {
				ad.setType(3);
			} else if ("1".equals(abn.getAdType())) {
				ad.setType(4);
			} else {
				ad.setType(5);
			}
			ad.setUrl(abn.getAdUrl());
			mData.add(pos, ad);
		}
	}

	/**
	 * Reads the reply as a JSON array of HotThread. Ads go at 6, 12, 19, 26, 33 and 40, each
	 * checked against the size after earlier inserts: with 20 threads they land at 6, 12 and 19
	 * for 23 rows; with 40 all six fit. A parse failure leaves mData as it was.
	 */
	final void doResult(Object result) {
		try {
			Type type = new HotThreadListType(this).getType();
			List<HotThread> list = new Gson().fromJson(String.valueOf(result),
					type);
			mData.clear();
			mData.addAll(list);
			if (mData.size() > 6) {
				insertAd("111842131", 6);
			}
			if (mData.size() > 12) {
				insertAd("111840169", 12);
			}
			if (mData.size() > 19) {
				insertAd("111840176", 19);
			}
			if (mData.size() > 26) {
				insertAd("111842151", 26);
			}
			if (mData.size() > 33) {
				insertAd("111834449", 33);
			}
			if (mData.size() > 40) {
				insertAd("111846129", 40);
			}
			mAdapter.notifyDataSetChanged();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs after a failure too, so the empty view follows mData's size either way.
			if (mData.size() > 0) {
				emptyView.setVisibility(View.GONE);
			} else {
				emptyView.setVisibility(View.VISIBLE);
			}
		}
	}

	private void firstRefresh() {
		state = STATE_FIRST_REFRESH;
		listView.startManualRefresh();
		loadHotThreads();
	}

	private void initViews() {
		assert getView() != null;
		listView = (XListView) getView().findViewById(R.id.hot_thread_list);
		mData = new ArrayList<HotThread>();
		mAdapter = new HotThreadAdapter(getActivity(), mData);

		listView.setAdapter(mAdapter);
		listView.setXListViewListener(this);
		// Pull-up loading stays off, matching the empty onLoadMore.
		listView.setPullLoadEnable(false);
		listView.setOnItemClickListener(this);

		emptyView = (TextView) getView().findViewById(R.id.hot_thread_empty);

	}

	/**
	 * Sends no extra parameters; the URL comes from the arguments.
	 */
	private void loadHotThreads() {
		AjaxHelper
				.getInstance()
				.request(getActivity(), url, null, null,
						new HotThreadCallback(this, getActivity()));
	}

	/**
	 * Stops the indicator that the gesture recorded in state started and stamps the refresh time
	 * for both refresh states.
	 */
	final void onComplete() {
		if (state == STATE_REFRESH) {
			listView.stopRefresh();
			listView.setRefreshTime(DateUtils.currentTimeString());
		} else if (state == STATE_FIRST_REFRESH) {
			listView.stopManualRefresh();
			listView.setRefreshTime(DateUtils.currentTimeString());
		} else {
			listView.stopLoadMore();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Only the back button is set up, with 0 for the right one, unless NO_TITLE hides the bar.
		boolean noTitle = getArguments().getBoolean(NO_TITLE_KEY, false);
		url = getArguments().getString(FORUM_URL_KEY);
		forumName = getArguments().getString(FORUM_NAME_KEY);

		if (noTitle) {
			getView().findViewById(R.id.title_linear).setVisibility(View.GONE);
		} else {
			ViewHelper.setTopButtons(getView(), R.drawable.top_back, 0, forumName, this);
		}
		initViews();
		firstRefresh();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.root_list_layout, null);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_title_left:
			((MainActivity) getActivity()).removeContent();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Negative ids don't index mData and are ignored.
		if ((int) id < 0) {
			return;
		}
		HotThread bean = mData.get((int) id);
		// types 0 and 2 are threads, the others are ads
		if (bean.getType() == 0
				|| bean.getType() == 2) {
			// Read marks use the row's own forum id rather than any id held by this fragment.
			long tId = bean.getThreadID();
			long fId = bean.getForumID();
			ForumDatabase.getInstance(getActivity()).addReadedThread(fId, tId);
			if (mAdapter instanceof HotThreadAdapter) {
				((HotThreadAdapter) mAdapter).markRead(fId, tId);
			}

			Intent intent = IntentFactory.threadIntent(getActivity());
			intent.putExtra("KEY_FORUMID", fId);
			intent.putExtra("KEY_THREADID", tId);
			intent.putExtra("KEY_FORUMNAME", forumName);
			intent.putExtra("KEY_TITLE", bean.getTitle());
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.right_in,
					R.anim.left_out);
		} else {
			// Ad rows open AdActivity at the ad's URL.
			Intent intent = new Intent(getActivity(), AdActivity.class);
			intent.putExtra("jumpUrl", mData.get(position - 1).getUrl());
			startActivity(intent);
		}
	}

	/**
	 * Pull-down refetches and replaces the whole list.
	 */
	@Override
	public void onRefresh() {
		state = STATE_REFRESH;
		loadHotThreads();
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onResume() {
		super.onResume();
		mAdapter.notifyDataSetChanged();
	}
}
