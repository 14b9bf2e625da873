/*
 * Checks that the forgot-password link opens the reset page inside the screen's own WebView with
 * JavaScript enabled. Links the page follows must stay in that WebView, and the title bar's back
 * button must close the screen.
 */
package com.mitano.app.bbsandroid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.mitano.app.bbsandroid.AppTestSupport;
import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.view.account.LoginFragmentTest;

import org.junit.Test;

public class FindPasswordActivityTest extends AppTestSupport {

    @Test
    public void theResetPageOpensInTheScreenAndKeepsItsLinks() {
        LoginFragmentTest.accountMenu().findViewById(R.id.wangjimima).performClick();
        FindPasswordActivity screen = launch(FindPasswordActivity.class, nextStarted());
        WebView web = screen.findViewById(R.id.wv_web);
        assertEquals("https://passport.example/findpassword3.jsp", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // The client must return true for a link and load it itself, so the last loaded URL
        // becomes the link.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://passport.example/step2.jsp"));
        assertEquals("https://passport.example/step2.jsp", shadowOf(web).getLastLoadedUrl());
        screen.findViewById(R.id.titlebar_back).performClick();
        assertTrue(screen.isFinishing());
    }
}
