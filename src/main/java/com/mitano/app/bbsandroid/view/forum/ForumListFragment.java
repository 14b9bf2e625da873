/*
 * Builds the forum home screen from two grids: a fixed grid of four entries, and a grid of the
 * user's forums. The second grid is filled from the database, with server-sent top forums ahead of
 * saved ones. onActivityCreated shows a one-time update notice, then initViews creates the lists,
 * adapters and listeners that initDatas fills, so that order is required. initDatas shows cached
 * forums at once and posts a request whose callback stores fresh top forums and rebuilds the grid.
 * Taps push a thread fragment into MainActivity or open a web page; a long press opens a sort
 * dialog whose order is saved and reloaded.
 */
package com.mitano.app.bbsandroid.view.forum;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.mitano.app.bbsandroid.MainActivity;
import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.adapter.ForumGridAdapter;
import com.mitano.app.bbsandroid.adapter.RecommendForumGridAdapter;
import com.mitano.app.bbsandroid.activity.SearchActivity;
import com.mitano.app.bbsandroid.picker.AppConstants;
import com.mitano.app.bbsandroid.picker.IntentFactory;
import com.mitano.app.bbsandroid.bean.ForumBean;
import com.mitano.app.bbsandroid.bean.MyForumBean;
import com.mitano.app.bbsandroid.database.ForumDatabase;
import com.mitano.app.bbsandroid.dialog.ForumSortDialog;
import com.mitano.app.bbsandroid.dialog.OnSortConfirmListener;
import com.mitano.app.bbsandroid.util.AppUtils;
import com.mitano.app.bbsandroid.util.PreferenceStore;
import com.mitano.app.bbsandroid.util.ViewHelper;
import com.mitano.app.bbsandroid.view.common.NoScrollGridView;
import com.mitano.app.bbsandroid.widget.ScrollViewX;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 论坛列表界面
 */
public class ForumListFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemLongClickListener {

    /** 搜索界面入口 */
    private View searchView = null;

    private NoScrollGridView forumGrid;
    private ScrollViewX scrollView;
    private NoScrollGridView myForumGrid;

    /**
     * Shared with forumAdapter. The click handler in initViews reads indexes 0 to 3, so it depends
     * on initDatas adding the fixed entries in exactly this order.
     */
    List<ForumBean> forumList;
    private RecommendForumGridAdapter forumAdapter;

    /**
     * Rebuilt by refreshMyForums as top forums followed by saved forums. Its size also marks the
     * trailing grid cell that opens forum management.
     */
    List<MyForumBean> myForumList;
    private ForumGridAdapter myForumAdapter;
    private ForumSortDialog myForumDialog;

    /**
     * 初始固定项目
     */
    private void initDatas() {
        // Order here fixes the grid positions: 0 今日热点, 1 热点排行, 2 中华论坛, 3 中华拍客, matching the switch
        // in initViews.
        List<ForumBean> fixedList = new ArrayList<ForumBean>();

        // The two ranking entries get no forum ID; their content comes from the URL that the click
        // handler passes to openForumUrl.
        ForumBean hot = new ForumBean();
        hot.setName("今日热点");
        hot.setResId(R.drawable.ico_hot);
        fixedList.add(hot);

        ForumBean top = new ForumBean();
        top.setName("热点排行");
        top.setResId(R.drawable.ico_chart);
        fixedList.add(top);

        ForumBean zhOl = new ForumBean();
        zhOl.setName("中华论坛");
        zhOl.setForumID(1011);
        zhOl.setResId(R.drawable.ico_ol_bbs);
        fixedList.add(zhOl);

        ForumBean zhPaike = new ForumBean();
        zhPaike.setName("中华拍客");
        zhPaike.setForumID(3216067);
        zhPaike.setResId(R.drawable.ico_camera);
        fixedList.add(zhPaike);

        // Appends to the list the adapter already holds, so notifying is enough to redraw. Calling
        // initDatas a second time would duplicate the four entries.
        forumList.addAll(fixedList);
        forumAdapter.notifyDataSetChanged();

        // Cached forums from the database appear immediately; loadForumList then refreshes the top
        // forums asynchronously when the server answers.
        refreshMyForums();

        loadForumList();
    }

    private void initViews() {
        // getView() is non-null here because this runs from onActivityCreated, after onCreateView
        // returned the inflated layout.
        scrollView = (ScrollViewX) getView().findViewById(R.id.scrollView);

        searchView = getView().findViewById(R.id.view_forum_search);
        searchView.setOnClickListener(this);

        forumGrid = (NoScrollGridView) getView().findViewById(R.id.gridViewList);
        myForumGrid = (NoScrollGridView) getView().findViewById(R.id.gridViewMyForum);

        forumList = new ArrayList<ForumBean>();
        forumAdapter = new RecommendForumGridAdapter(getActivity(), forumList);
        forumGrid.setAdapter(forumAdapter);

        forumGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 and 1 open ranking feeds by URL, 2 opens a regular forum and 3 opens
                // the image forum; any later position does nothing.
                switch (position) {
                    case 0:
                        ForumBean hot = forumList.get(position);
                        openForumUrl(hot, "http://club.portal.example/data/order/hotthreadrecount/day/day.json");
                        break;

                    case 1:
                        ForumBean top = forumList.get(position);
                        openForumUrl(top, "http://club.portal.example/data/order/hotthread/day/day.json");
                        break;

                    case 2:
                        ForumBean zhOlForum = forumList.get(position);
                        openForumPage(zhOlForum, false);
                        break;

                    case 3:
                        ForumBean zhPk = forumList.get(position);
                        openForumPage(zhPk, true);
                        break;
                }
            }
        });

        myForumList = new ArrayList<MyForumBean>();
        myForumAdapter = new ForumGridAdapter(getActivity(), myForumList);

        myForumGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 列表之后的附加项
                if (position == myForumList.size())
                {
                    // If a management activity is already in the task, the activities above it are
                    // cleared rather than another instance being stacked on top.
                    Intent intent = IntentFactory.createForumManageIntent(getActivity());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                else if (position < myForumList.size())
                {
                    MyForumBean forum = myForumList.get(position);
                    // Every forum except those with open type -1 is reported to analytics as
                    // ad_topforum with its name. For example, open type 1 is counted and -1 is
                    // not.
                    if (myForumList.get(position).getOpenType() != -1) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("name", forum.getName());
                        MobclickAgent.onEvent(getActivity(), "ad_topforum", map);
                    }

                    // closeable is always false here, so a thread fragment opened from this grid
                    // is flagged as a non-image forum.
                    openMyForum(forum, false);
                }
            }
        });

        myForumGrid.setAdapter(myForumAdapter);
        myForumGrid.setOnItemLongClickListener(this);

        myForumDialog = new ForumSortDialog(getActivity());
        // On confirm, the dialog's list is saved to the database and the grid is rebuilt from it,
        // so the new order shows at once.
        myForumDialog.setSortListener(new OnSortConfirmListener() {
            @Override
            public void onSortConfirmed(List<MyForumBean> forumList) {
                ForumDatabase.getInstance(getActivity()).saveMyForums(true, forumList);
                refreshMyForums();
            }
        });
    }

    /**
     * 检查更新
     */
    private void checkUpdate() {
        // Runs at most once while the flag stays set, because the flag is written at the end
        // whether or not a dialog appeared.
        if (PreferenceStore.getBooleanOrFalse(getActivity(), AppConstants.IS_VERSION_INFO_HAS_SHOWED)) {
            return;
        }

        // Defaults to 1 when no server version is stored, so an installed version code of 1 or
        // more shows no dialog. For example, stored 5 and installed 4 shows it.
        int versionCode = PreferenceStore.getInt(getActivity(), AppConstants.VERSION_CODE, 1);
        int currentVersion = AppUtils.getVersionCode(getActivity());
        String updateDesc = PreferenceStore.getString(getActivity(), AppConstants.VERSION_DESCRIPTION);
        final String updateUrl = PreferenceStore.getString(getActivity(), AppConstants.UPDATE_URL);

        if (currentVersion < versionCode) {
            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
            alert.setTitle("版本提醒").setMessage(updateDesc).setPositiveButton("更新", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Uri uri = Uri.parse(updateUrl);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                }
            }).setNegativeButton("取消", null)
                    .show();
        }

        PreferenceStore.setBoolean(getActivity(), AppConstants.IS_VERSION_INFO_HAS_SHOWED, true);
    }

    /**
     * Opens a ranking feed: HotThreadFragment gets the bean's ID and name plus the JSON URL to
     * load, and MainActivity adds it as the current content.
     */
    private void openForumUrl(ForumBean forumBean, String url) {
        Fragment fragment = new HotThreadFragment();
        Bundle bundle = new Bundle();

        long forumId = forumBean.getForumID();
        String forumName = forumBean.getName();

        bundle.putLong("KEY_FORUM_ID", forumId);
        bundle.putString("KEY_FORUM_NAME", forumName);
        bundle.putString("KEY_FORUM_URL", url);
        fragment.setArguments(bundle);

        ((MainActivity) getActivity()).addContent(fragment);
    }

    /**
     * Opens a forum's thread list in MainActivity, passing isImageForum under KEY_FORUM_IS_IMG
     * along with the ID and name.
     */
    private void openForumPage(ForumBean forumBean, boolean isImageForum) {
        Fragment fragment = new ForumThreadFragment();
        Bundle bundle = new Bundle();

        long forumId = forumBean.getForumID();
        String forumName = forumBean.getName();

        bundle.putLong("KEY_FORUM_ID", forumId);
        bundle.putString("KEY_FORUM_NAME", forumName);
        bundle.putBoolean("KEY_FORUM_IS_IMG", isImageForum);
        fragment.setArguments(bundle);

        ((MainActivity) getActivity()).addContent(fragment);
    }

    /**
     * Open type 1 starts the web activity with the bean's URL. Every other type, including -1,
     * opens the forum ID in a thread fragment, with closeable stored under KEY_FORUM_IS_IMG.
     */
    private void openMyForum(MyForumBean forumBean, boolean closeable)
    {
        if (forumBean.getOpenType() == 1)
        {
            Intent intent = IntentFactory.createWebIntent(getActivity());
            intent.putExtra("KEY_TITLE", forumBean.getName());
            intent.putExtra("KEY_URL", forumBean.getUrl());
            startActivity(intent);
        }
        else
        {
            Fragment fragment = new ForumThreadFragment();
            Bundle bundle = new Bundle();

            long forumId = forumBean.getForumID();
            String forumName = forumBean.getName();

            bundle.putLong("KEY_FORUM_ID", forumId);
            bundle.putString("KEY_FORUM_NAME", forumName);
            bundle.putBoolean("KEY_FORUM_IS_IMG", closeable);
            fragment.setArguments(bundle);

            ((MainActivity) getActivity()).addContent(fragment);
        }
    }

    final void refreshMyForums()
    {
        // Rebuilds the shared list from the database on each call: clear, then top forums, then
        // saved forums. Nothing removes duplicates, so a forum in both appears twice. Both queries
        // must return non-null lists.
        List<MyForumBean> topList = ForumDatabase.getInstance(getActivity()).getTopForums();
        List<MyForumBean> myFroumList = ForumDatabase.getInstance(getActivity()).getMyForums();

        myForumList.clear();

        if (topList.size() > 0)
            myForumList.addAll(topList);

        if (myFroumList.size() > 0)
            myForumList.addAll(myFroumList);

        myForumAdapter.notifyDataSetChanged();
    }

    /**
     * Expects {"state":1,"list":[...]}. Any other state leaves stored data and the grid untouched,
     * and malformed JSON is only logged.
     */
    final void parseForumList(String content)
    {
        try {
            JSONObject object = new JSONObject(content);
            int state = object.getInt("state");

            if (state == 1)
            {
                Type type = new MyForumListType(this).getType();
                Gson gson = new Gson();
                String jsonList = object.getString("list");
                List<MyForumBean> topForumList = gson.fromJson(jsonList, type);

                // An empty list clears the stored top forums; for example, list [] leaves only the
                // user's saved forums after the refresh.
                if (!topForumList.isEmpty()) {
                    ForumDatabase.getInstance(getActivity()).saveTopForums(topForumList);
                }
                else {
                    ForumDatabase.getInstance(getActivity()).clearTopForums();
                }

                refreshMyForums();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts with no parameters; the callback parses the reply only while the fragment is still
     * attached.
     */
    private void loadForumList() {
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.post("http://bbs.app.portal.example/interface/mainForumList.do", new ForumListCallback(this, getActivity()));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ViewHelper.setTopButtonsRes(getView(), R.drawable.ico_menu, R.drawable.ico_settings, R.string.title_forum, this);

        // checkUpdate needs no views, but initViews must run before initDatas, which uses the
        // lists and adapters created there.
        checkUpdate();
        initViews();
        initDatas();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_main_left:
                ((MainActivity) getActivity()).showMenu();
                break;

            case R.id.ib_main_right:
                ((MainActivity) getActivity()).showSecondaryMenu();
                break;

            case R.id.view_forum_search:
                Intent searchIntent = new Intent(getActivity(), SearchActivity.class);
                getActivity().startActivity(searchIntent);
                break;
            default:
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_forum, null);
    }

    /**
     * Any long press on the forum grid opens the sort dialog with only the saved forums, not the
     * top forums. Returning true consumes the event, so no tap follows.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        List<MyForumBean> forumList = ForumDatabase.getInstance(getActivity()).getMyForums();
        myForumDialog.updateForums(forumList);
        myForumDialog.show();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
