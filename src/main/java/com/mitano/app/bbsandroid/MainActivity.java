/*
 * Main screen: a forum tab fragment sits in content_frame under MAINTAG, and addContent stacks one
 * forum fragment on top of it under SUBTAG, which removeContent takes away. mContent records the
 * fragment treated as current; onKeyDown reads its type, and it is saved and restored through the
 * fragment manager. The back key closes a thread fragment first; otherwise two presses within
 * APP_EXIT_DELAY exit the process. Page analytics run on every pause and resume, and isActive
 * together with isAppOnForeground switches the night-mode brightness off when the app goes to the
 * background and back on when it returns.
 */
package com.mitano.app.bbsandroid;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.Toast;

import com.mitano.app.bbsandroid.util.BrightnessManager;
import com.mitano.app.bbsandroid.view.forum.ForumTabFragment;
import com.mitano.app.bbsandroid.view.forum.HotThreadFragment;
import com.mitano.app.bbsandroid.view.forum.ForumThreadFragment;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class MainActivity extends SlidingBaseActivity {
    /**
     * Tag of the home tab fragment; removeContent uses it to find the screen to go back to.
     */
    public final String MAINTAG = "main";
    /**
     * Tag of the single forum fragment added by addContent; a newer one replaces any older one.
     */
    public final String SUBTAG = "sub";

    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long exitTime; // 退出时间差

    private Fragment mContent;
    private Context mContext;
    public ForumTabFragment homeForumFragment;// 全部版块

    /**
     * False until the first onResume, and set back to false in onStop only when the whole app has
     * left the foreground. This makes the brightness restore run once per return, not on every
     * resume.
     */
    private boolean isActive = false;
    private final String mPageName = "MainActivity";

    private final int APP_EXIT_DELAY = 2000; // 退出应用时间差

    /**
     * The fragment must carry arguments holding KEY_FORUM_ID and KEY_FORUM_NAME. The analytics
     * value joins them, so id 12 with name "Tech" becomes "12 - Tech".
     */
    public void addContent(Fragment frag) {
        Bundle bundle = frag.getArguments();
        long forumId = bundle.getLong("KEY_FORUM_ID");
        String forumName = bundle.getString("KEY_FORUM_NAME");
        // 版块打开方式统计
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("forum_content", String.valueOf(forumId) + " - " + forumName);
        MobclickAgent.onEvent(this, "forum", map);
        this.mContent = frag;
        // 如果以前有加载过的执行移除
        Fragment prevFragment = getSupportFragmentManager().findFragmentByTag(SUBTAG);
        if (prevFragment != null) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(prevFragment);
            transaction.commit();
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // add rather than replace leaves the home fragment in content_frame underneath, so
        // removeContent can return to it without rebuilding it.
        transaction.add(R.id.content_frame, frag, SUBTAG);
        transaction.commit();
        // Closes any open side menu so the newly added fragment is visible.
        getSlidingMenu().showContent();
    }

    /**
     * Looks for a running process named like this package with IMPORTANCE_FOREGROUND, and returns
     * false if the process list is null. onStop uses it to tell leaving the app apart from
     * switching to another screen of the app.
     */
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device

        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mContext = this;

        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setDebugMode(false);
        MobclickAgent.updateOnlineConfig(this);
        // Restores the current fragment under the key "mContent", the same key onSaveInstanceState
        // writes.
        if (savedInstanceState != null) {
            mContent = getSupportFragmentManager().getFragment(
                    savedInstanceState, "mContent");
        }

        // On a fresh start homeForumFragment is created here; after a restore it stays null, which
        // is why removeContent looks up MAINTAG first.
        if (mContent == null) {
            homeForumFragment = new ForumTabFragment();
            mContent = homeForumFragment;
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, mContent, MAINTAG).commit();
        } else {
            getSupportFragmentManager().beginTransaction().show(mContent).commit();
        }

        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setTintColor(getResources().getColor(R.color.theme_bar_color));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // While a side menu is showing, this method does nothing more but still returns true,
            // so the press is consumed.
            boolean open = getSlidingMenu().isMenuShowing();
            if (!open) {
                // Thread fragments are closed by back, and closing one does not count toward the
                // exit double press.
                if (mContent != null
                        && (mContent instanceof ForumThreadFragment || mContent instanceof HotThreadFragment)) {
                    this.removeContent();
                } else {
                    // Example: with exitTime 10000, a press at 11500 gives 1500, which is not
                    // above 2000, so the app exits; a press at 12500 gives 2500, which shows the
                    // toast again and resets exitTime.
                    if ((System.currentTimeMillis() - exitTime) > APP_EXIT_DELAY) {
                        Toast.makeText(MainActivity.this, R.string.txt_back_exit,
                                Toast.LENGTH_SHORT).show();
                        exitTime = System.currentTimeMillis();
                    } else {
                        // Brightness is restored and analytics are flushed before System.exit ends
                        // the process, because nothing would run afterwards.
                        BrightnessManager.getInstance().restoreBrightness(this);// 退出需要把屏幕亮度恢复回去
                        MobclickAgent.onKillProcess(mContext);
                        finish();
                        System.exit(0);
                    }
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(mContext);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(mContext);

        // The same background-return logic as the base screen: night mode saved in onStop is
        // switched back on once.
        if (!isActive) {
            isActive = true;
            // 从后台回来， 恢复当前存储的护眼信息
            if (BrightnessManager.getInstance().getNightMode()) {
                BrightnessManager.getInstance().enable(this);
                BrightnessManager.getInstance().setNightMode(false);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getSupportFragmentManager().putFragment(outState, "mContent", mContent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only a real move to the background counts. If eye-care mode is active it is disabled,
        // and night mode is recorded so that onResume turns it back on.
        if (!this.isAppOnForeground()) {
            isActive = false;
            // 当用户从前台跳出时，判断当前护眼模式状态
            if (BrightnessManager.getInstance().refreshActive(this)) {
                BrightnessManager.getInstance().disable(this);
                BrightnessManager.getInstance().setNightMode(true);
            }
        }
    }

    /**
     * Removes the SUBTAG fragment if it exists and points mContent back at the home fragment. It
     * then clears the selection in the left menu fragment mFrag, set up by SlidingBaseActivity,
     * and shows the content.
     */
    public void removeContent() {
        // 移除版块
        Fragment prevFragment = getSupportFragmentManager().findFragmentByTag(SUBTAG);
        if (prevFragment != null) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(prevFragment);
            transaction.commit();
        }
        // 切换到原来的界面
        Fragment main = getSupportFragmentManager().findFragmentByTag(MAINTAG);
        if (main != null) {
            mContent = main;
        } else {
            mContent = homeForumFragment;
        }
        mFrag.clearSelection();
        getSlidingMenu().showContent();
    }
}
