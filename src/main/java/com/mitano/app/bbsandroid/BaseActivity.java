package com.mitano.app.bbsandroid;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.mitano.app.bbsandroid.util.BrightnessManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * Base screen for the app: it keeps the eye-care brightness in step when the whole app goes to the
 * background and comes back, and passes mPageName to the analytics agent on every pause and resume.
 */
public class BaseActivity extends SwipeBackActivity {

    public Context mContext;
    private boolean isActive = false;
    /**
     * Used until a subclass calls setPageName; the call must come before onResume for the new name
     * to reach MobclickAgent.onPageStart.
     */
    private String mPageName = "BaseActivity";

    /**
     * resId goes into all three image slots. RGB_565 uses 2 bytes per pixel instead of 4 for
     * ARGB_8888, so a 1000x1000 image takes about 2 MB instead of 4 MB.
     */
    protected DisplayImageOptions getImageDefaultOption(int resId, BitmapDisplayer displayer) {
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(resId)
                .showImageOnLoading(resId)
                .imageScaleType(ImageScaleType.EXACTLY) // 设置图片缩放类型
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片解码类型
                .cacheInMemory(true)
                .showImageOnFail(resId).cacheOnDisk(true).displayer(displayer).build();
    }

    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device

        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        // The list can be null when no process info is returned; that counts as not in the
        // foreground.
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setTintColor(getResources().getColor(R.color.theme_bar_color));

        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.updateOnlineConfig(this);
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

        // isActive is cleared only in onStop after the whole app has left the foreground. Moving
        // between the app's own screens therefore does not re-apply the stored night mode.
        if (!isActive) {
            isActive = true;
            // 从后台回来， 回复当前存储的护眼信息
            if (BrightnessManager.getInstance().getNightMode()) {
                BrightnessManager.getInstance().enable(this);
                BrightnessManager.getInstance().setNightMode(false);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // An onStop caused by opening another screen of this app leaves the app in the foreground
        // and changes nothing.
        if (!this.isAppOnForeground()) {
            isActive = false;
            // The night-mode flag records that eye-care was switched off here, so the next
            // onResume after returning turns it back on.
            if (BrightnessManager.getInstance().refreshActive(this)) {
                BrightnessManager.getInstance().disable(this);
                BrightnessManager.getInstance().setNightMode(true);
            }
        }
    }

    public void setPageName(String name) {
        this.mPageName = name;
    }
}
