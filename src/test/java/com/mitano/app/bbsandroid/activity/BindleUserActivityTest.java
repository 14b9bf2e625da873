/*
 * Covers binding a QQ login to an existing forum account. After a QQ login the server reports as
 * unbound, the dialog's positive button must start BindleUserActivity. A correct forum username
 * and password there must bind the accounts, store a 32-character session ID and close the screen,
 * after which a second QQ login goes straight to the user panel. A wrong password must show the
 * server's message and never reach the bind endpoint. bind() fills both fields and taps the bind
 * button, and is shared by both tests.
 */
package com.mitano.app.bbsandroid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.mitano.app.bbsandroid.AppTestSupport;
import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.util.PreferenceStore;
import com.mitano.app.bbsandroid.view.account.LoginFragmentTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class BindleUserActivityTest extends AppTestSupport {

    /**
     * Fills the username and password fields and then taps the bind button, so the request goes
     * out with exactly these values.
     */
    private static void bind(BindleUserActivity screen, String username, String password) {
        RegActivityTest.type(screen, R.id.et_username, username);
        RegActivityTest.type(screen, R.id.et_password, password);
        screen.findViewById(R.id.tv_bindle).performClick();
    }

    @Test
    public void anUnboundQqAccountIsBoundToTheForumAccountAndThenLogsIn() {
        View menu = LoginFragmentTest.accountMenu();
        menu.findViewById(R.id.qq).performClick();
        waitFor("the bind dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Accepting the dialog starts the bind screen. The looper is idled so that start is
        // recorded before nextStarted reads it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BindleUserActivity screen = launch(BindleUserActivity.class, nextStarted());
        bind(screen, "wangwu", "abc123");
        waitFor("the screen to close", screen::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // Only the length is checked, since the session ID's value comes from the server.
        assertEquals(32, PreferenceStore.getString(context, "sessionID").length());

        // Clearing the session forces the second QQ tap to log in again, now against an account
        // that is already bound.
        PreferenceStore.setString(context, "sessionID", null);
        View again = LoginFragmentTest.accountMenu();
        again.findViewById(R.id.qq).performClick();
        // The user panel's nickname view appears only once the login has succeeded without another
        // bind dialog.
        waitFor("the user panel", () -> again.findViewById(R.id.nickname) != null);
        assertTrue(texts(again).contains("王五"));
    }

    @Test
    public void aWrongPasswordShowsTheServerMessageAndBindsNothing() {
        // Launches the screen directly with a third-party ID extra, bypassing the QQ dialog.
        Intent intent = new Intent(context, BindleUserActivity.class).putExtra("KEY_THIRD_ID", "QQ9");
        BindleUserActivity screen = launch(BindleUserActivity.class, intent);
        bind(screen, "wangwu", "wrong");
        waitFor("the login answer", () -> ShadowToast.shownToastCount() == 1);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // A failed password check must stop before the bind call, so the bind endpoint sees no
        // hit.
        assertEquals(0, server.hits("/Right/thirdLoginBind.do"));
        assertNull(PreferenceStore.getString(context, "sessionID"));
        // The title bar's right button leaves without binding.
        screen.findViewById(R.id.tv_title_right).performClick();
        assertTrue(screen.isFinishing());
    }
}
