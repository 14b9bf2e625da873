/*
 * Shows four forum feeds as ViewPager pages kept in step with a RadioGroup tab bar: checking a tab
 * moves the pager, and selecting a page checks its tab. initTabs builds the pages with bundles for
 * HotThreadFragment and ForumThreadFragment and installs both listeners. setupViewPager must
 * therefore run first, to create the pager, tab group and adapter that initTabs uses. The same
 * one-time update notice as the forum list screen is shown before the pages are set up.
 */
package com.mitano.app.bbsandroid.view.forum;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.mitano.app.bbsandroid.MainActivity;
import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.adapter.FragmentListAdapter;
import com.mitano.app.bbsandroid.activity.SearchActivity;
import com.mitano.app.bbsandroid.picker.AppConstants;
import com.mitano.app.bbsandroid.bean.ForumBean;
import com.mitano.app.bbsandroid.util.AppUtils;
import com.mitano.app.bbsandroid.util.PreferenceStore;
import com.mitano.app.bbsandroid.util.ViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 论坛列表界面
 */
public class ForumTabFragment extends Fragment implements View.OnClickListener {

    /**
     * Package-visible and assigned in setupViewPager; the listeners read them whenever tabs or
     * pages change.
     */
    ViewPager viewPager;
    RadioGroup tabGroup;

    private FragmentListAdapter pagerAdapter;

    /**
     * Builds a ranking page from a JSON URL, using the same keys as the list screen plus NO_TITLE
     * set to true.
     */
    private Fragment createUrlFragment(ForumBean bean, String url) {
        Fragment fragment = new HotThreadFragment();
        Bundle bundle = new Bundle();

        long forumId = bean.getForumID();
        String forumName = bean.getName();

        bundle.putLong("KEY_FORUM_ID", forumId);
        bundle.putString("KEY_FORUM_NAME", forumName);
        bundle.putString("KEY_FORUM_URL", url);
        bundle.putBoolean("NO_TITLE", true);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Builds a forum thread page. The extra flag key here is NO_TITLE_T, distinct from the
     * NO_TITLE key set on ranking pages.
     */
    private Fragment createImageFragment(ForumBean bean, boolean isImageForum) {
        Fragment fragment = new ForumThreadFragment();
        Bundle bundle = new Bundle();

        long forumId = bean.getForumID();
        String forumName = bean.getName();

        bundle.putLong("KEY_FORUM_ID", forumId);
        bundle.putString("KEY_FORUM_NAME", forumName);
        bundle.putBoolean("KEY_FORUM_IS_IMG", isImageForum);
        bundle.putBoolean("NO_TITLE_T", true);

        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * 检查更新
     */
    private void checkUpdate() {
        // Shown at most once while the flag stays set, since the flag is written whether or not
        // the stored version is newer than the installed one.
        if (PreferenceStore.getBooleanOrFalse(getActivity(), AppConstants.IS_VERSION_INFO_HAS_SHOWED)) {
            return;
        }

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

    private void setupViewPager() {

        viewPager = (ViewPager) getView().findViewById(R.id.viewPager);
        tabGroup = (RadioGroup) getView().findViewById(R.id.fragment_tabs);

        // getFragmentManager() returns the manager this fragment itself belongs to, so the page
        // fragments are managed alongside it rather than as its children.
        pagerAdapter = new FragmentListAdapter(getFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // The first tab is checked before initTabs installs the listener, so this triggers no page
        // change; the pager starts on page 0 anyway.
        tabGroup.check(R.id.radio_today_hot);
    }

    private void initTabs() {
        List<Fragment> fragmentList = new ArrayList<Fragment>();
        List<ForumBean> fixedList = new ArrayList<ForumBean>();

        // Ranking beans carry only a name; their content comes from the URL.
        ForumBean hot = new ForumBean();
        hot.setName("今日热点");
        // Add order fixes page indexes: 0 今日热点, 1 中华拍客, 2 中华论坛, 3 热点排行. Both switches below depend
        // on it.
        fragmentList.add(createUrlFragment(hot, "http://club.portal.example/data/order/hotthreadrecount/day/day.json"));

        ForumBean zhPaike = new ForumBean();
        zhPaike.setName("中华拍客");
        zhPaike.setForumID(3216067);
        zhPaike.setResId(R.drawable.ico_camera);
        fragmentList.add(createImageFragment(zhPaike, true));

        ForumBean zhOl = new ForumBean();
        zhOl.setName("中华论坛");
        zhOl.setForumID(1011);
        zhOl.setResId(R.drawable.ico_ol_bbs);
        fragmentList.add(createImageFragment(zhOl, false));

        ForumBean top = new ForumBean();
        top.setName("热点排行");
        top.setResId(R.drawable.ico_chart);
        fragmentList.add(createUrlFragment(top, "http://club.portal.example/data/order/hotthread/day/day.json"));

        // The adapter receives its pages here, after setupViewPager has already set it on the
        // pager.
        pagerAdapter.setFragments(fragmentList);
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each tab to its page; for example, radio_zh_forum goes to page 2 and
                // radio_zh_paike to page 1, matching the add order above.
                switch (checkedId) {
                    case R.id.radio_today_hot:
                        viewPager.setCurrentItem(0);
                        break;

                    case R.id.radio_zh_forum:
                        viewPager.setCurrentItem(2);
                        break;

                    case R.id.radio_zh_paike:
                        viewPager.setCurrentItem(1);
                        break;

                    case R.id.radio_top:
                        viewPager.setCurrentItem(3);
                        break;

                    default:
                        break;
                }
            }
        });

        // setCurrentItem fires onPageSelected, which checks the tab again. RadioGroup ignores a
        // check of the button already checked, so the round trip stops there.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Inverse of the tab switch; for example, a swipe to page 1 checks radio_zh_paike.
                switch (position) {
                    case 0:
                        tabGroup.check(R.id.radio_today_hot);
                        break;

                    case 1:
                        tabGroup.check(R.id.radio_zh_paike);
                        break;

                    case 2:
                        tabGroup.check(R.id.radio_zh_forum);
                        break;

                    case 3:
                        tabGroup.check(R.id.radio_top);
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Wires the title bar buttons to onClick, which opens MainActivity's menus.
        ViewHelper.setTopButtonsRes(getView(), R.drawable.ico_menu, R.drawable.ico_settings, R.string.title_forum, this);

        // setupViewPager must run before initTabs, which sets pages and listeners on the objects
        // it creates.
        checkUpdate();
        setupViewPager();
        initTabs();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        // Casts the host to MainActivity for both menus, so this fragment works only inside that
        // activity.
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_forum_tabs, null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
