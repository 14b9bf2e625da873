/*
 * Follows an ad row in the forum list from tap to close. The tap must ping the server's click
 * tracker and start AdActivity with the ad's jump URL. That activity must load the URL in its
 * progress web view. The back key must then step back through the page history before it finishes
 * the screen. Robolectric's WebView has no history of its own, so the test pushes entries by hand.
 * back() dispatches a full key press and then drains the main looper, so the activity's response
 * has run before each assertion.
 */
package com.mitano.app.bbsandroid.activity;

import static com.mitano.app.bbsandroid.view.forum.ForumThreadFragmentTest.fromSplash;
import static com.mitano.app.bbsandroid.view.forum.ForumThreadFragmentTest.rows;
import static com.mitano.app.bbsandroid.view.forum.ForumThreadFragmentTest.tab;
import static com.mitano.app.bbsandroid.view.forum.ForumThreadFragmentTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ListView;

import com.mitano.app.bbsandroid.AppTestSupport;
import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.view.common.WebViewWithProgress;

import org.junit.Test;

public class AdActivityTest extends AppTestSupport {

    /**
     * Sends both the down and the up event, as a real key press does. It then idles the main
     * looper so anything the activity posts in response has run.
     */
    private static void back(AdActivity ad) {
        ad.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ad.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anAdRowPingsItsClickUrlOpensItsLinkAndBackWalksThePagesThenCloses() {
        // Opens the third tab of the forum screen reached from the splash. Waiting for 23 rows
        // ensures the first page, which includes the ad row at index 13, has loaded.
        ListView list = tab(fromSplash().get(), R.id.radio_zh_forum, 2);
        waitFor("page 1", () -> rows(list) == 23);
        tap(list, 13);
        // The tap must reach the server's click tracker exactly once before anything else is
        // checked.
        waitFor("the click ping", () -> server.hits("/track/click/111840169") == 1);
        Intent open = nextStarted();
        assertEquals(AdActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/ad/111840169", open.getStringExtra("jumpUrl"));

        // Launches the very intent the row started, so the extra the list put in is what
        // AdActivity reads.
        AdActivity ad = launch(AdActivity.class, open);
        WebView web = ((WebViewWithProgress) ad.findViewById(R.id.frame_ad)).getWebView();
        assertEquals(server.baseUrl() + "/ad/111840169", shadowOf(web).getLastLoadedUrl());
        // Robolectric's WebView keeps no history of its own: the ad page, then a link followed in it
        shadowOf(web).pushEntryToHistory(server.baseUrl() + "/ad/111840169");
        shadowOf(web).pushEntryToHistory(server.baseUrl() + "/ad/111842131");
        // With two entries pushed, the first back has an earlier page, so the activity calls
        // goBack once and stays open.
        back(ad);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(ad.isFinishing());
        // The second back finds no earlier page left, so the activity finishes instead.
        back(ad);
        assertTrue(ad.isFinishing());
    }
}
