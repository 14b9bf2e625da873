/*
 * Checks SetActivity, opened from the home screen's account menu. The touch switches store their
 * preferences, and night mode dims the window. Clearing the cache deletes its files and resets the
 * size label. The update check either offers a newer version's download link or reports that the
 * app is up to date. One test follows the splash's update check into a single reminder on the home
 * screen.
 */
package com.mitano.app.bbsandroid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mitano.app.bbsandroid.AppTestSupport;
import com.mitano.app.bbsandroid.MainActivity;
import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.util.PreferenceStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

public class SetActivityTest extends AppTestSupport {

    /** Opens settings as a user does: the home title bar's right button, then the account menu's settings. */
    private SetActivity openSettings() {
        MainActivity main = launch(MainActivity.class);
        main.homeForumFragment.getView().findViewById(R.id.ib_main_right).performClick();
        main.findViewById(R.id.settings).performClick();
        Intent next = nextStarted();
        assertEquals(SetActivity.class.getName(), next.getComponent().getClassName());
        // Dropping the dialogs the home screen showed means getLatestAlertDialog afterwards sees
        // only dialogs from the settings screen.
        ShadowAlertDialog.reset();
        return launch(SetActivity.class, next);
    }

    /** A tap on the left (off) or right (on) half of a switch. */
    private static void tap(View slip, boolean right) {
        // The touch lands 2 pixels in from the chosen edge. On a switch 100 pixels wide, that is x
        // = 98 for the right half and x = 2 for the left.
        float x = right ? slip.getWidth() - 2 : 2;
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point, 50 ms apart, form a tap rather than a drag.
        slip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 2, 0));
        slip.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 2, 0));
    }

    private static boolean pref(String key) {
        return PreferenceStore.getBooleanOrFalse(org.robolectric.RuntimeEnvironment.getApplication(), key);
    }

    @Test
    public void switchesShowAndStoreTheirSettings() {
        // Auto-load starts on, so tapping the switch's off half shows a change.
        PreferenceStore.setBoolean(context, "APP_KEY_IS_AUTO_LOAD_CONTENT", true);
        SetActivity set = openSettings();
        tap(set.findViewById(R.id.set_isAutoLoadBtn), false);
        assertFalse(pref("APP_KEY_IS_AUTO_LOAD_CONTENT"));
        tap(set.findViewById(R.id.set_isShowImgBtn), true);
        assertTrue(pref("APP_KEY_IS_SHOW_IMGS_AT_GPRS"));
        tap(set.findViewById(R.id.set_isTipSoundBtn), true);
        assertTrue(pref("APP_KEY_IS_TIP_SOUND"));
        tap(set.findViewById(R.id.set_nightBtn), true);
        assertTrue(pref("LOW_BRIGHTNESS_ACTIVE"));
        // Night mode sets the window brightness to 0.01, compared with a float tolerance of 0.001;
        // turning it off clears the preference.
        assertEquals(0.01f, set.getWindow().getAttributes().screenBrightness, 0.001f);
        tap(set.findViewById(R.id.set_nightBtn), false);
        assertFalse(pref("LOW_BRIGHTNESS_ACTIVE"));
    }

    @Test
    public void clearingTheCacheEmptiesItAndUpdatesTheLabel() throws Exception {
        // A 2048-byte file in the cache directory makes the size label nonzero before the clear.
        FileOutputStream out = new FileOutputStream(new File(context.getCacheDir(), "page.html"));
        out.write(new byte[2048]);
        out.close();
        SetActivity set = openSettings();
        TextView size = set.findViewById(R.id.set_clearCacheSize);
        assertFalse(size.getText().toString().equals("0B"));

        set.findViewById(R.id.set_clearCacheBtn).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定要清除缓存吗？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After confirming, the label must read 0B and the file must be gone.
        assertEquals("0B", size.getText().toString());
        assertFalse(new File(context.getCacheDir(), "page.html").exists());
    }

    @Test
    public void aNewerVersionOffersItsLink() {
        SetActivity set = openSettings();
        set.findViewById(R.id.set_updateBtn).performClick();
        waitFor("the update check", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("版本提醒", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("新增帖子搜索"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The positive button starts an ACTION_VIEW intent for the download link from the server's
        // version info.
        assertTrue(view.getDataString().endsWith("/download/bbs-1.9.3.apk"));
    }

    @Test
    public void theHomeRemindsOnceOfTheVersionTheSplashStored() {
        launch(WelcomeActivity.class);
        // The wait ends once the splash's update check has stored 193 under UPDATE_VERSION_CODE;
        // the home screen's reminder depends on that value.
        waitFor("the splash's update check", () -> PreferenceStore.getInt(context, "UPDATE_VERSION_CODE", 0) == 193);
        ShadowAlertDialog.reset();
        launch(MainActivity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("版本提醒", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(nextStarted().getDataString().endsWith("/download/bbs-1.9.3.apk"));
        ShadowAlertDialog.reset();
        launch(MainActivity.class);
        // The second launch of the home screen shows no reminder, so the dialog is not repeated
        // after it has been answered.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void theSameVersionIsTheLatest() {
        // Setting the installed versionCode equal to the server's 193 makes the update check
        // report the latest version.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionCode = 193;
        SetActivity set = openSettings();
        set.findViewById(R.id.set_updateBtn).performClick();
        waitFor("the update check", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("当前已经是最新版本！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
