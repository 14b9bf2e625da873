/*
 * Tests the account menu on the main screen. It covers password login, input checks, auto-login,
 * refreshing a stored session, rotating the screen during a refresh, an expired session, and
 * third-party logins that either ask to bind or log straight in. The public helpers accountMenu
 * and tapRow are also used by other screens' tests to reach those screens as a user would. Each
 * test checks the shown panel, the requests the test server counted, and what was written to
 * preferences and the local database.
 */
package com.mitano.app.bbsandroid.view.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.mitano.app.bbsandroid.AppTestSupport;
import com.mitano.app.bbsandroid.MainActivity;
import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.activity.BindleUserActivity;
import com.mitano.app.bbsandroid.activity.RegActivity;
import com.mitano.app.bbsandroid.bean.User;
import com.mitano.app.bbsandroid.database.ForumDatabase;
import com.mitano.app.bbsandroid.util.PreferenceStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class LoginFragmentTest extends AppTestSupport {

    /** Opens the main screen's right menu, the account menu, as the title bar button does. */
    public static View accountMenu() {
        // Each call launches a new main screen, so the menu returned belongs to the newest
        // activity.
        MainActivity main = launch(MainActivity.class);
        main.homeForumFragment.getView().findViewById(R.id.ib_main_right).performClick();
        return main.findViewById(R.id.menu_frame_m);
    }

    /** Taps a row of the account menu and returns the screen it starts (null if none). */
    public static Intent tapRow(View menu, int row) {
        ListView list = menu.findViewById(R.id.listView);
        // Row 0 opens the footprint screen without a session, while rows 1 to 3 need one, as the
        // last test here shows.
        list.performItemClick(null, row, list.getItemIdAtPosition(row));
        return nextStarted();
    }

    /**
     * Works only while the menu shows the login form: once the user panel replaces it, R.id.login
     * is no longer found, which later tests use as the signal that the form is back.
     */
    private static void logInWith(View menu, String username, String password) {
        ((EditText) menu.findViewById(R.id.username)).setText(username);
        ((EditText) menu.findViewById(R.id.password)).setText(password);
        menu.findViewById(R.id.login).performClick();
    }

    /**
     * The dialog comes from an asynchronous server answer, so the test polls until Robolectric
     * records an alert dialog and then returns the latest one.
     */
    private static AlertDialog bindDialog() {
        waitFor("the bind dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void logInShowsTheUserPanelAndKeepsTheSession() {
        // One stored draft makes the panel's draft counter read one.
        ForumDatabase.getInstance(context).addRough(1011, "草稿", "内容", new ArrayList<String>());
        View menu = accountMenu();
        // Ticking auto-login before logging in is what makes isAutoLogin end up stored as true.
        menu.findViewById(R.id.autoLogin).performClick();
        logInWith(menu, "zhangsan", "123456");
        waitFor("the user panel", () -> menu.findViewById(R.id.nickname) != null);
        String panel = texts(menu);
        assertTrue(panel, panel.contains("张三\n草稿（1）\n提醒"));
        ImageView avatar = menu.findViewById(R.id.avatar);
        // The avatar loads separately after the panel appears, so the test polls until a bitmap of
        // the expected width is set.
        waitFor("the avatar", () -> ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 160);
        assertEquals("1001", ForumDatabase.getInstance(context).getUser().getUserID());
        assertEquals(32, PreferenceStore.getString(context, "sessionID").length());
        assertEquals("zhangsan", PreferenceStore.getString(context, "username"));
        assertTrue(PreferenceStore.getBooleanOrFalse(context, "isAutoLogin"));
    }

    @Test
    public void emptyFieldsAreRefusedAWrongPasswordShowsTheServerMessageAndAutoLoginNeedsTheTick() {
        // The preference starts as true, and the click below unticks the box, so the successful
        // login at the end must store false.
        PreferenceStore.setBoolean(context, "isAutoLogin", true);
        View menu = accountMenu();
        menu.findViewById(R.id.autoLogin).performClick();
        // A username of one space counts as empty, and so does an empty password; both are refused
        // with a toast before any request, so login.do is never hit.
        logInWith(menu, " ", "123456");
        assertEquals("用户名或者密码不能为空！", ShadowToast.getTextOfLatestToast());
        logInWith(menu, "zhangsan", "");
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(0, server.hits("/Right/login.do"));

        logInWith(menu, "zhangsan", "wrong");
        // The third toast comes from the server's answer, so it is polled for; a failed login
        // stores no session and keeps the form.
        waitFor("the server's answer", () -> ShadowToast.shownToastCount() == 3);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(PreferenceStore.getString(context, "sessionID"));
        assertNull(menu.findViewById(R.id.nickname));

        logInWith(menu, "zhangsan", "123456");
        waitFor("the user panel", () -> menu.findViewById(R.id.nickname) != null);
        assertFalse(PreferenceStore.getBooleanOrFalse(context, "isAutoLogin"));
    }

    @Test
    public void withAutoLoginTheStoredAccountLogsInWhenTheMenuOpens() {
        // With auto-login on and credentials stored, opening the menu logs in by itself with
        // exactly one login request.
        PreferenceStore.setBoolean(context, "isAutoLogin", true);
        PreferenceStore.setString(context, "username", "zhangsan");
        PreferenceStore.setString(context, "password", "123456");
        View menu = accountMenu();
        waitFor("the user panel", () -> menu.findViewById(R.id.nickname) != null);
        assertTrue(texts(menu).contains("张三"));
        assertEquals(1, server.hits("/Right/login.do"));
    }

    @Test
    public void aStoredSessionRefreshesTheUserOnResume() throws Exception {
        // The old nickname saved locally is overwritten when opening the menu fetches the user
        // again.
        User user = logIn("lisi", "654321");
        user.setNickname("旧昵称");
        ForumDatabase.getInstance(context).saveUser(user);
        View menu = accountMenu();
        waitFor("the fresh user", () -> texts(menu).contains("李四"));
        assertEquals(1, server.hits("/Right/getUserInfo.do"));
        assertEquals("李四", ForumDatabase.getInstance(context).getUser().getNickname());
    }

    @Test
    public void aRefreshAnsweredAfterTheScreenTurnedReachesOnlyTheNewScreen() throws Exception {
        logIn("zhangsan", "123456");
        // The controller keeps hold of the activity across the configuration change, so the test
        // can pause, resume and rotate it and then read the new instance.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("the first refresh", () -> server.hits("/Right/getUserInfo.do") == 1);
        Configuration landscape = new Configuration(context.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Holding the server's monitor stalls its replies, so the request started by the resume is
        // still open when the screen is recreated.
        synchronized (server) { // a slow network: the refresh is answered only after the turn
            controller.pause().resume();
            controller.configurationChange(landscape);
        }
        // Once the monitor is released, the held replies go out; the test waits for them before
        // reading the recreated screen's menu.
        waitForRequests();
        View menu = controller.get().findViewById(R.id.menu_frame_m);
        waitFor("the user panel", () -> texts(menu).contains("张三"));
        // Three online checks but only two user fetches: one check from the first start, one from
        // the resume and one from the recreated screen, with the replaced screen's late answer
        // leading to no user fetch.
        assertEquals(3, server.hits("/Right/checkOnline.do"));
        assertEquals(2, server.hits("/Right/getUserInfo.do"));
    }

    @Test
    public void aSessionTheServerNoLongerKnowsShowsTheForm() throws Exception {
        logIn("lisi", "654321");
        // A session the server does not recognise fails the online check, so no user fetch follows
        // and the login form is shown.
        PreferenceStore.setString(context, "sessionID", "expired");
        View menu = accountMenu();
        waitFor("the login form", () -> menu.findViewById(R.id.login) != null);
        assertEquals(1, server.hits("/Right/checkOnline.do"));
        assertEquals(0, server.hits("/Right/getUserInfo.do"));
    }

    @Test
    public void qqLoginOfAnUnboundAccountAsksToLogInOrRegister() {
        View menu = accountMenu();
        // The QQ login's open ID has no bound account on the server, so thirdLogin.do answers with
        // a bind prompt and stores no session.
        menu.findViewById(R.id.qq).performClick();
        AlertDialog dialog = bindDialog();
        String openId = PreferenceStore.getString(context, "TENCENT_OPENID");
        assertEquals(1, server.hits("/Right/thirdLogin.do"));
        assertEquals("该QQ账号尚未与示例网账号绑定，请问您是否有示例网账号？", shadowOf(dialog).getMessage());
        assertNull(PreferenceStore.getString(context, "sessionID"));

        // The positive button starts binding an existing account, passing the third-party flag and
        // the stored open ID.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent bind = nextStarted();
        assertEquals(BindleUserActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals(1, bind.getIntExtra("KEY_THIRD_FLAG", 0));
        assertEquals(openId, bind.getStringExtra("KEY_THIRD_ID"));

        // The negative button starts registration instead, with the same open ID and the
        // third-party registration flag set.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent reg = nextStarted();
        assertEquals(RegActivity.class.getName(), reg.getComponent().getClassName());
        assertEquals(openId, reg.getStringExtra("KEY_THIRD_ID"));
        assertTrue(reg.getBooleanExtra("KEY_THIRD_REG", false));
    }

    @Test
    public void weiboLoginOfABoundAccountLogsIn() {
        // Seeding a uid bound to an account on the test server makes the miWeibo login go straight
        // through to the user panel.
        context.getSharedPreferences("weibo_stand_in", Context.MODE_PRIVATE).edit()
                .putString("uid", "2000001002").commit();
        View menu = accountMenu();
        menu.findViewById(R.id.miWeibo).performClick();
        waitFor("the user panel", () -> menu.findViewById(R.id.nickname) != null);
        assertTrue(texts(menu).contains("李四"));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2000001002", PreferenceStore.getString(context, "SINA_WEIBO_OPEN_ID"));
        assertEquals("1002", ForumDatabase.getInstance(context).getUser().getUserID());
        assertEquals(32, PreferenceStore.getString(context, "sessionID").length());
    }

    @Test
    public void myThreadsRepliesAndFavouritesNeedASession() {
        View menu = accountMenu();
        // Without a session, rows 1 to 3 start nothing and each shows the same toast, three toasts
        // in all.
        for (int row = 1; row <= 3; row++) {
            assertNull(tapRow(menu, row));
            assertEquals("抱歉，您还没有登录！", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(3, ShadowToast.shownToastCount());
        // Row 0 works while logged out.
        assertEquals("com.mitano.app.bbsandroid.activity.FootMarkActivity",
                tapRow(menu, 0).getComponent().getClassName());
    }
}
