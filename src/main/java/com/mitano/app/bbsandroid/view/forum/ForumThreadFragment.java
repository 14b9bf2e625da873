/*
 * Shows one forum's threads in a pull-to-refresh list, fed by a paged POST whose reply
 * ForumThreadCallback passes to onComplete and then doResult. onActivityCreated must run
 * initViews, initDatas and firstRefresh in that order: the first builds mData and the adapter, the
 * second fills mData from the database and creates finalHttp, which every request needs. The state
 * field records which gesture started the request, so onComplete stops the matching indicator and
 * doResult knows whether to replace or append, while page counts the pages already shown. Top
 * threads fetched through TopThreadCallback only go to the database and reach the screen through
 * cachedThreads, reloaded on each pull-down refresh.
 */
package com.mitano.app.bbsandroid.view.forum;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import candy.library.me.maxwin.view.IXListViewListener;
import candy.library.me.maxwin.view.XListView;

import com.mitano.app.bbsandroid.ChinaBBSApp;
import com.mitano.app.bbsandroid.MainActivity;
import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.adapter.BaseThreadAdapter;
import com.mitano.app.bbsandroid.adapter.ThreadListAdapter;
import com.mitano.app.bbsandroid.activity.AdActivity;
import com.mitano.app.bbsandroid.bean.AdBeanNew;
import com.mitano.app.bbsandroid.bean.BaseThreadBean;
import com.mitano.app.bbsandroid.bean.BaseThreadImgBean;
import com.mitano.app.bbsandroid.database.ForumDatabase;
import com.mitano.app.bbsandroid.picker.IntentFactory;
import com.mitano.app.bbsandroid.util.AppUtils;
import com.mitano.app.bbsandroid.util.DateUtils;
import com.mitano.app.bbsandroid.util.NetworkUtil;
import com.mitano.app.bbsandroid.util.PreferenceStore;
import com.mitano.app.bbsandroid.util.ViewHelper;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ForumThreadFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, IXListViewListener {

	/**
	 * Argument keys; the bundle must carry KEY_FORUM_ID as a long and the image and no-title flags
	 * as booleans.
	 */
	public static final String KEY_FORUM_ID = "KEY_FORUM_ID";
	public static final String FORUM_NAME_KEY = "KEY_FORUM_NAME";
	public static final String NO_TITLE_T_KEY = "NO_TITLE_T";

	public static final String FORUM_IS_IMG_KEY = "KEY_FORUM_IS_IMG";

	/**
	 * Which request is in flight; each caller sets it just before loadThreads, and it is read when
	 * the reply reaches onComplete and doResult.
	 */
	private static final int STATE_FIRST_REFRESH = 4352;
	private static final int STATE_REFRESH = 4353;
	private static final int STATE_LOAD_MORE = 4354;

	private List<BaseThreadBean> mData;
	private XListView listView;
	private BaseAdapter mAdapter;
	private int state;
	/**
	 * Last page merged into mData; the refresh paths reset it to 1 and only doResult raises it,
	 * after a load-more reply, so a failed load-more leaves it unchanged.
	 */
	private int page = 1;

	long forumID;
	private String forumName;
	private boolean forumIsImg;
	/**
	 * Top threads read from the database, put ahead of the fetched page on each first-page result
	 * in non-image forums.
	 */
	private List<BaseThreadBean> cachedThreads;
	private FinalHttp finalHttp;

	/**
	 * Builds a list row from the ad found by id and inserts it at pos, shifting later rows down;
	 * an unknown id adds nothing. Ad types "0", "1" and "2"/"3" give row types 3, 4 and 5, any
	 * other leaves setType uncalled. A show-tracking POST is then sent with no callback.
	 */
	private void insertAd(String adId, int pos) {
		AdBeanNew abn = ChinaBBSApp.getInstance().findAdById(adId);
		if (abn != null) {
			BaseThreadBean ad = new BaseThreadBean();
			List<BaseThreadImgBean> imgList = new ArrayList<BaseThreadImgBean>();
			BaseThreadImgBean imgBean = new BaseThreadImgBean();
			imgBean.setImgUrl(abn.getImageUrl());
			imgList.add(imgBean);
			ad.setImageList(imgList);
			ad.setTitle(abn.getTitle());
			ad.setUsername(abn.getContent());
			ad.setTrackClickUrl(abn.getTrackClickUrl());

			if ("0".equals(abn.getAdType())) {
				ad.setType(3);
			} else if ("1".equals(abn.getAdType())) {
				ad.setType(4);
			} else if ("2".equals(abn.getAdType())
					|| "3".equals(abn.getAdType())) {
				ad.setType(5);
			}
			ad.setUrl(abn.getAdUrl());
			mData.add(pos, ad);
			finalHttp.post(abn.getTrackShowUrl(), null);// no need callback
		}
	}

	/**
	 * Parses the froumThreadList array and merges it: a first-page or refresh result replaces
	 * mData, with cachedThreads first unless the forum is image-only, while a load-more result is
	 * appended and bumps page. A JSONException leaves the list untouched and only prints the
	 * trace.
	 */
	final void doResult(String result) {
		try {
			synchronized (mData) {
				JSONObject json = new JSONObject(result);
				Type type = new ThreadListType(this).getType();
				List<BaseThreadBean> list = new Gson().fromJson(
						json.getString("froumThreadList"), type);

				if (state != STATE_LOAD_MORE) {
					mData.clear();
					if (!forumIsImg) {
						mData.addAll(cachedThreads);
					}
				} else {
					page++;
				}
				mData.addAll(list);
				// Ads go at fixed positions, each checked against the size after earlier inserts.
				// E.g. non-image, 2 cached plus 20 threads: 22 > 6 inserts at 6 (23 rows), 23 > 12
				// at 12 (24), 24 > 19 at 19 (25).
				if (page == 1) {
					if (forumIsImg) {
						if (mData.size() > 3) {
							insertAd("111834459", 3);
						}
						if (mData.size() > 9) {
							insertAd("111828843", 9);
						}
						if (mData.size() > 14) {
							insertAd("111846140", 14);
						}
						if (mData.size() > 19) {
							insertAd("111834470", 19);
						}
					} else {
						if (mData.size() > 6) {
							insertAd("111842131", 6);
						}
						if (mData.size() > 12) {
							insertAd("111840169", 12);
						}
						if (mData.size() > 19) {
							insertAd("111840176", 19);
						}
					}
				} else if (page == 2) {
					// Page 2 is reached after one load-more, so the first page's rows and ads are
					// still in mData and these positions fall below them.
					if (forumIsImg) {
						if (mData.size() > 24) {
							insertAd("111850051", 24);
						}
						if (mData.size() > 29) {
							insertAd("111828859", 29);
						}
					}else {
						if (mData.size() > 26) {
							insertAd("111842151", 26);
						}
						if (mData.size() > 33) {
							insertAd("111834449", 33);
						}
						if (mData.size() > 40) {
							insertAd("111846129", 40);
						}
					}
				}

				mAdapter.notifyDataSetChanged();

				// Fewer than the 20 requested means no further page, so pull-up loading is
				// switched off; a full page turns it back on.
				if (list.size() < 20) {
					listView.setPullLoadEnable(false);// 是否可以上拉加载
				} else {
					listView.setPullLoadEnable(true);
				}
				// Only first-page results are stored, and only the fetched list, without top
				// threads or ads.
				if (page == 1) {
					saveThreads(list);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts the header animation by hand and sends both requests; the top-thread reply only
	 * updates the database.
	 */
	private void firstRefresh() {
		page = 1;
		state = STATE_FIRST_REFRESH;
		listView.startManualRefresh();
		loadThreads(page, forumIsImg);
		loadTopThreads();
	}

	/**
	 * Shows the threads saved for auto-load at once, before any network reply, and reads the top
	 * threads the first result will use; mData and the adapter must already exist.
	 */
	private void initDatas() {
		forumID = getArguments().getLong(KEY_FORUM_ID);
		finalHttp = new FinalHttp();
		List<BaseThreadBean> list = ForumDatabase.getInstance(getActivity())
				.getAutoLoadThreads(forumID);
		mData.addAll(list);
		mAdapter.notifyDataSetChanged();

		cachedThreads = ForumDatabase.getInstance(getActivity()).getTopThreads(
				forumID);
	}

	private void initViews() {
		listView = (XListView) getView().findViewById(R.id.hot_thread_list);
		mData = new ArrayList<BaseThreadBean>();

		if (!forumIsImg) {
			mAdapter = new ThreadListAdapter(getActivity(), mData);
		} else {
			mAdapter = new BaseThreadAdapter(getActivity(), mData);
			listView.setBackgroundColor(Color.parseColor("#F4F4F4"));
			listView.setDivider(null);
		}
		listView.setAdapter(mAdapter);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(false);
		listView.setOnItemClickListener(this);

	}

	/**
	 * The reply goes to TopThreadCallback, which saves or clears this forumID's top threads in the
	 * database.
	 */
	private void loadTopThreads() {
		AjaxParams params = new AjaxParams();
		params.put("forumID", String.valueOf(forumID));
		finalHttp.post("http://bbs.app.example/interface/topThread.do",
				params,

				new TopThreadCallback(this, getActivity()));
	}

	/**
	 * Stops whichever indicator state says was started; the refresh time is stamped only after a
	 * pull-down or first refresh.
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

	/**
	 * Posts a request for 20 threads of the given page with client details; during load-more the
	 * page argument is one ahead of the page field. Image forums add the image-only filter and its
	 * ordering.
	 */
	private void loadThreads(int page, boolean isImg) {
		AjaxParams params = new AjaxParams();
		params.put("forumID", String.valueOf(forumID));
		params.put("page", String.valueOf(page));
		params.put("pageSize", String.valueOf(20));
		params.put("ClientFlag", AppUtils.CLIENT_FLAG);
		params.put("Version", AppUtils.VERSION);
		params.put("UUID", AppUtils.getUuid(getActivity()));
		params.put("CreateTime",
				DateUtils.formatCurrentTime("yyyyMMdd kk:mm:ss"));
		params.put("phone", AppUtils.getPhone(getActivity()));
		params.put("Os", AppUtils.getOs(getActivity()));
		params.put("AppId", "bbs");

		if (isImg) {
			params.put("isImgThread", String.valueOf(1));
			params.put("order", String.valueOf(-1));
			params.put("orderBy", "cd");
		}
		finalHttp
				.post("http://mobileserver.bbs.example/Right/getThreadList.do",
						params, new ForumThreadCallback(this, getActivity()));
	}

	/**
	 * save thread when auto load content setting on.
	 */
	private void saveThreads(List<BaseThreadBean> list) {
		// Saves only when the auto-load preference is on and a network connection exists.
		if ((PreferenceStore.getBooleanOrFalse(getActivity(),
				"APP_KEY_IS_AUTO_LOAD_CONTENT")) && NetworkUtil.isConnected(getActivity())) {
			ForumDatabase.getInstance(getActivity()).saveAutoLoadThreads(
					forumID, list);
		}

	}

	/**
	 * Image forums get a different right-hand title button; NO_TITLE_T hides the whole title bar
	 * instead.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		forumIsImg = getArguments().getBoolean(FORUM_IS_IMG_KEY);
		forumName = getArguments().getString(FORUM_NAME_KEY);
		Boolean noTitle = getArguments().getBoolean(NO_TITLE_T_KEY, false);

		if (noTitle) {
			getView().findViewById(R.id.title_linear).setVisibility(View.GONE);
		} else {
			if (!forumIsImg) {
				ViewHelper.setTopButtons(getView(), R.drawable.top_back,
						R.drawable.hotforum_btn_add, forumName, this);
			} else {
				ViewHelper.setTopButtons(getView(), R.drawable.top_back,
						R.drawable.bg_talk, forumName, this);
			}
		}
		initViews();
		initDatas();
		firstRefresh();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.root_list_layout, null);
	}

	/**
	 * The left title button closes this content in MainActivity; the right one opens the forum
	 * activity for this forumID.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_title_left:
			((MainActivity) getActivity()).removeContent();
			break;
		case R.id.btn_title_right:
			Intent intent = IntentFactory.forumIntent(getActivity());
			intent.putExtra("KEY_FORUMID", forumID);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * Negative ids don't index mData and are ignored. The tapped row is recorded as read in the
	 * database before its type is checked.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if ((int) id < 0) {
			return;
		}
		BaseThreadBean bean = mData.get((int) id);
		long tid = bean.getThreadID();

		ForumDatabase.getInstance(getActivity()).addReadedThread(forumID, tid);

		// types 0 and 2 are threads, the others are ads
		if (bean.getType() == 0
				|| bean.getType() == 2) {
			// The adapter class follows forumIsImg, as chosen in initViews.
			if (mAdapter instanceof ThreadListAdapter) {
				((ThreadListAdapter) mAdapter).markAsRead(forumID, tid);
			} else {
				((BaseThreadAdapter) mAdapter).markRead(forumID, tid);
			}
			// Type 2 rows also send an analytics event with forum id, thread id, forum name and
			// title joined by " - ".
			if (bean.getType() == 2) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("forumeid-threadid-forumname-title", bean.getForumID()
						+ " - " + bean.getThreadID() + " - " + forumName
						+ " - " + bean.getTitle());
				MobclickAgent.onEvent(getActivity(), "ad_topthread",
						map);
			}
			Intent intent = IntentFactory.threadIntent(getActivity());
			intent.putExtra("KEY_FORUMID",
					bean.getForumID());
			intent.putExtra("KEY_THREADID", tid);
			intent.putExtra("KEY_FORUMNAME",
					forumName);
			intent.putExtra("KEY_TITLE", bean.getTitle());
			// Only the first image's URL is passed on, and only if the row has images.
			List<BaseThreadImgBean> imageList = bean.getImageList();
			if (imageList != null && !imageList.isEmpty()) {
				intent.putExtra("KEY_IMG_URL", imageList
						.get(0).getImgUrl());
			}
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.right_in,
					R.anim.left_out);
		} else {
			// Ad rows send their click-tracking POST, then open AdActivity at the ad's URL.
			finalHttp.post(mData.get(position - 1).getTrackClickUrl(), null);// no callback
			Intent intent = new Intent(getActivity(), AdActivity.class);
			intent.putExtra("jumpUrl", mData.get(position - 1).getUrl());
			startActivity(intent);
		}
	}

	/**
	 * Re-reads top threads from the database so any saved since the last read now show, then
	 * reloads page 1; top threads are not fetched again here.
	 */
	@Override
	public void onRefresh() {
		cachedThreads.clear();
		cachedThreads.addAll(ForumDatabase.getInstance(getActivity())
				.getTopThreads(forumID));
		page = 1;
		state = STATE_REFRESH;
		loadThreads(page, forumIsImg);
	}

	/**
	 * Asks for the next page without changing page; doResult raises it only when that reply is
	 * parsed.
	 */
	@Override
	public void onLoadMore() {
		state = STATE_LOAD_MORE;
		loadThreads(page + 1, forumIsImg);
	}

	/**
	 * Redraws the rows from the current mData each time the fragment resumes.
	 */
	@Override
	public void onResume() {
		super.onResume();
		mAdapter.notifyDataSetChanged();
	}

}
