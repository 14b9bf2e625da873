/*
 * Shows a pull-to-refresh list of recommended apps fetched from the server, and opens a tapped
 * app's URL with an ACTION_VIEW intent. The field state records which kind of request is running:
 * firstRefresh sets 4352 and onRefresh sets 4353. Every response path (success, failure or
 * disconnect) ends in onComplete, which reads state to stop the matching indicator. doResult
 * parses the JSON and decides whether load-more stays enabled.
 */
package com.mitano.app.bbsandroid.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import candy.library.me.maxwin.view.IXListViewListener;
import candy.library.me.maxwin.view.XListView;

import com.mitano.app.bbsandroid.BaseActivity;
import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.adapter.AppListAdapter;
import com.mitano.app.bbsandroid.bean.AppBean;
import com.mitano.app.bbsandroid.net.AjaxHelper;
import com.mitano.app.bbsandroid.net.DialogAjaxCallback;
import com.mitano.app.bbsandroid.util.DateUtils;
import com.mitano.app.bbsandroid.util.ViewHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, IXListViewListener {

    private XListView listView;
    private List<AppBean> mData;
    private AppListAdapter mAdapter;
    /**
     * Request mode read by onProcess, doResult and onComplete, so it must be set before
     * getAppsList is called.
     */
    int state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("AppsActivity");
        setContentView(R.layout.activity_apps);
        ViewHelper.setTitleBar(findViewById(R.id.relative_title), R.drawable.ic_title_back, null, "应用推荐", this);
        MobclickAgent.onEvent(mContext, "app");
        initViews();
        // initViews must run first so that listView and mData exist before the request starts.
        firstRefresh();
    }

    private void firstRefresh() {
        state = 4352;
        // Shows the refresh header from code instead of waiting for a pull, and onComplete later
        // stops it with stopManualRefresh.
        listView.startManualRefresh();
        getAppsList();
    }

    private void getAppsList() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("platform", "andphone");
        AjaxHelper.getInstance().request(this, "http://forum.example/interface/appList.do", params, null, new DialogAjaxCallback(this) {

            @Override
            public <T> void onSuccess(T object) {
                // doResult calls onComplete itself in its finally block, so success does not call
                // it here.
                super.onSuccess(object);
                doResult(object);
            }

            @Override
            public void onDisconnect() {
                super.onDisconnect();
                onComplete();
            }

            @Override
            public void onFailure() {
                super.onFailure();
                onComplete();
            }

            @Override
            public <T> T onProcess(T object) {
                if (state == 4352) {// 手动触发第一次刷新的等待效果
                    try {
                        // Only the first load, started from code, is delayed by one second; pull
                        // refreshes set state to 4353 and skip the wait.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                return super.onProcess(object);
            }
        });
    }

    final void doResult(Object object) {
        String result = String.valueOf(object);
        try {
            JSONObject json = new JSONObject(result);
            // A state other than 1 leaves the list unchanged, but the finally block still stops
            // the indicator.
            if (json.getInt("state") == 1) {
                Type type = new TypeToken<List<AppBean>>() {
                }.getType();
                List<AppBean> newsList = new Gson().fromJson(json.getString("list"), type);
                // Both refresh modes replace the list, and only state 4354 appends the new page to
                // the items already there.
                if (state != 4354) {// 加载更多不清除
                    mData.clear();
                }
                mData.addAll(newsList);
                mAdapter.notifyDataSetChanged();
                // A page of fewer than 20 items is treated as the last one: 15 items disable
                // pull-to-load, while 20 enable it.
                if (newsList.size() < 20) {
                    listView.setPullLoadEnable(false);
                } else {
                    listView.setPullLoadEnable(true);// 有更多页数
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            onComplete();
        }
    }

    private void initViews() {
        listView = (XListView) findViewById(R.id.list_apps);
        mData = new ArrayList<AppBean>();
        mAdapter = new AppListAdapter(this, mData);
        listView.setAdapter(mAdapter);
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(false);// 第一次默认不加载更多
        listView.setOnItemClickListener(this);
    }

    final void onComplete() {
        // 4353 comes from a user pull and 4352 from firstRefresh; any other value is treated as a
        // load-more request.
        if (state == 4353) {
            listView.stopRefresh();
            listView.setRefreshTime(DateUtils.currentTimeString());
        } else if (state == 4352) { // 手动刷新状态
            listView.stopManualRefresh();
            listView.setRefreshTime(DateUtils.currentTimeString());
        } else {
            listView.stopLoadMore();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefresh() {
        state = 4353;
        getAppsList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id, not the position, is used as the index into mData, and negative ids are
        // skipped so that no lookup happens for them.
        int po = (int) id;
        if (po >= 0) {
            HashMap<String, String> ume = new HashMap<String, String>();
            // Records an analytics event with the app's name and URL before the link is opened.
            ume.put("name_url", mData.get(po).getName() + " - " + mData.get(po).getUrl());
            MobclickAgent.onEvent(mContext, "app_install", ume);

            Uri uri = Uri.parse(mData.get(po).getUrl());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

}
