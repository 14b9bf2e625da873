/*
 * Checks that the About screen, opened through the intent the account menu's sixth row (index 5)
 * starts, shows its title and the build's version name.
 */
package com.mitano.app.bbsandroid.activity;

import static org.junit.Assert.assertTrue;

import com.mitano.app.bbsandroid.AppTestSupport;
import com.mitano.app.bbsandroid.BuildConfig;
import com.mitano.app.bbsandroid.view.account.LoginFragmentTest;

import org.junit.Test;

public class AboutActivityTest extends AppTestSupport {

    @Test
    public void aboutShowsTheVersion() {
        // The account menu is built first and row 5 tapped, so the screen is launched with the
        // intent that tap starts.
        AboutActivity screen = launch(AboutActivity.class,
                LoginFragmentTest.tapRow(LoginFragmentTest.accountMenu(), 5));
        String shown = texts(screen.getWindow().getDecorView());
        // The collected text is passed as the message so a failure prints what was shown, and the
        // trailing newlines require each phrase to end a line of that text.
        assertTrue(shown, shown.contains("关于\n") && shown.contains("当前版本：" + BuildConfig.VERSION_NAME + "\n"));
    }
}
