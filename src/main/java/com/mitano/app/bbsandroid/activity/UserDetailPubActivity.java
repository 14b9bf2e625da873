/*
 * Lists the threads the signed-in user has posted, 20 per page, in a pull-to-refresh list, and
 * opens the tapped thread. onCreate prepares the list and runs firstRefresh. Pull-down triggers
 * onRefresh and the list end triggers onLoadMore. Each sets state and then calls getThreadList.
 * The callbacks pass a successful reply to doResult, which updates mData. onComplete closes
 * whichever indicator matches state, so the same state value ties a request to the UI it updates.
 */
package com.mitano.app.bbsandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import candy.library.me.maxwin.view.IXListViewListener;
import candy.library.me.maxwin.view.XListView;

import com.mitano.app.bbsandroid.BaseActivity;
import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.adapter.ThreadAdapter;
import com.mitano.app.bbsandroid.bean.PubThreadBean;
import com.mitano.app.bbsandroid.net.AjaxHelper;
import com.mitano.app.bbsandroid.net.DialogAjaxCallback;
import com.mitano.app.bbsandroid.picker.IntentFactory;
import com.mitano.app.bbsandroid.util.DateUtils;
import com.mitano.app.bbsandroid.util.PreferenceStore;
import com.mitano.app.bbsandroid.util.ViewHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDetailPubActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener, IXListViewListener {
	
	private XListView listView;
	private ThreadAdapter mAdapter;
	private List<PubThreadBean> mData;
	/**
	 * Page number of the rows currently in mData; only a successful load-more increases it.
	 */
	private int page;
	// 4352: first load, 4353: pull-to-refresh, 4354: load more
	int state;
	
	/**
	 * Turns the userThreadList array into beans. Load-more is enabled only when the reply holds 20
	 * or more items. Unless this was a load-more, the old rows are dropped first. A load-more
	 * keeps them and increments page: starting at page 1, a 20-item reply for page 2 leaves page 2
	 * and 40 rows.
	 */
	final void doResult(Object result) {
		String data = String.valueOf(result);
			try {
				JSONObject jo = new JSONObject(data);
				Type t=new TypeToken<List<PubThreadBean>>(){}.getType();  
			
				List<PubThreadBean> pList = new Gson().fromJson(jo.getString("userThreadList"), t);
				if(pList.size() < 20) {
					listView.setPullLoadEnable(false);
				} else {
					listView.setPullLoadEnable(true);
				}
				
				if (state != 4354) {
					mData.clear();
				} else {
					page ++;
				}
				mData.addAll(pList);
				mAdapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				// Placed in finally so the indicator is stopped even when the reply cannot be
				// parsed.
				onComplete();
			}
	}
	
	/**
	 * Sets state to the first-load value before the request, because the callbacks read it to pick
	 * their behaviour.
	 */
	private void firstRefresh() {
		page = 1;
		state = 4352;
		listView.startManualRefresh();
		getThreadList(page);
	}
	
	private void getThreadList(final int pageno) {
		Map<String, Object> param = new HashMap<String, Object>();
		
		param.put("sessionID", PreferenceStore.getString(this, "sessionID"));
        param.put("page", pageno);
        param.put("pagesize", 20);
        
        // Disconnect and failure end in onComplete directly, and success ends in it through
        // doResult.
        AjaxHelper.getInstance().request(this, "https://mobile.forum.example/Right/getUserThreadList.do", param, null, new DialogAjaxCallback(this) {
        	
        	@Override
        	public void onDisconnect() {
        		super.onDisconnect();
        		UserDetailPubActivity.this.onComplete();
        	}
        	
        	@Override 
        	public void onFailure() {
        		super.onFailure();
        		UserDetailPubActivity.this.onComplete();
        	}
        	
        	@Override
        	public<T> T onProcess(T result) {
        		// The reply is delayed by one second only when this is the first load.
        		if (state == 4352) {
    				try {
    					Thread.sleep(1000);
    				} catch (InterruptedException e) {
    					e.printStackTrace();
    				}
    			}
        		return super.onProcess(result);
        	}
        	
        	@Override
        	public<T> void onSuccess(T result) {
        		super.onSuccess(result);
        		doResult(result);
        	}
        	
        });
	}
	
	private void initViews() {
		listView = (XListView) findViewById(R.id.data_listview);
		mData = new ArrayList<PubThreadBean>();
		mAdapter = new ThreadAdapter(this, mData);
		listView.setAdapter(mAdapter);
		listView.setXListViewListener(this);
		// Load-more stays off until a reply with a full page of 20 items turns it on.
		listView.setPullLoadEnable(false);
		listView.setOnItemClickListener(this);
	}
	
	/**
	 * Stops the pull-refresh, manual-refresh or load-more indicator according to state; the
	 * refresh time shown is updated only for the two refresh modes.
	 */
	final void onComplete() {
		if (state == 4353) {
			listView.stopRefresh();
			listView.setRefreshTime(DateUtils.currentTimeString());
		} else if (state == 4352) {
			listView.stopManualRefresh();
			listView.setRefreshTime(DateUtils.currentTimeString());
		} else {
			listView.stopLoadMore();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.backLy:
				finish();
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageName("UserDetailPubActivity");
		setContentView(R.layout.search_list_layout);
		ViewHelper.setTitleBar(findViewById(R.id.titleLayout), R.drawable.back_btn, null, "我的发言", this);
		initViews();
		firstRefresh();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// mData is indexed by the row id rather than the position, and rows reporting a negative
		// id are skipped.
		if ((int) id >= 0 ) {
			PubThreadBean thread = mData.get((int) id);
			long threadId = thread.getThreadID();
			long forumId = thread.getForumID();
			Intent intent = IntentFactory.createThreadIntent(this);
			intent.putExtra("KEY_FORUMID", forumId);
			intent.putExtra("KEY_FORUMNAME", "我的发言");
			intent.putExtra("KEY_THREADID", threadId);
			intent.putExtra("KEY_TITLE", thread.getTitle());
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		}
	}

	@Override
	public void onLoadMore() {
		state = 4354;
		// Requests the page after page; if this fails, page is unchanged and the next load-more
		// asks for the same page.
		getThreadList(page + 1);
	}

	@Override
	public void onRefresh() {
		state = 4353;
		// Resets page to 1 so the refreshed list starts again from the first page.
		page = 1;
		getThreadList(page);
	}

}
