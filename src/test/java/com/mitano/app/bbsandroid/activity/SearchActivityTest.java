/*
 * Checks SearchActivity, opened from the home forum fragment's search view. A keyword lists the
 * matching threads, and a click on a result starts the thread reader with that result's forum ID,
 * thread ID and title. A blank keyword is refused with a toast and sends no request.
 */
package com.mitano.app.bbsandroid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.mitano.app.bbsandroid.AppTestSupport;
import com.mitano.app.bbsandroid.MainActivity;
import com.mitano.app.bbsandroid.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SearchActivityTest extends AppTestSupport {

    private static SearchActivity openSearch() {
        MainActivity main = launch(MainActivity.class);
        main.homeForumFragment.getView().findViewById(R.id.view_forum_search).performClick();
        Intent next = nextStarted();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        return launch(SearchActivity.class, next);
    }

    @Test
    public void aWordFindsThreadsByTitleAndAResultOpensItsThread() {
        SearchActivity search = openSearch();
        ((EditText) search.findViewById(R.id.search_et)).setText("长城");
        search.findViewById(R.id.titlebar_right).performClick();
        ListView list = search.findViewById(R.id.search_listview);
        // Results arrive asynchronously, so the test waits for the adapter to fill before reading
        // the list.
        waitFor("the results", () -> list.getAdapter().getCount() > 0);
        String shown = texts(list);
        assertEquals(3, list.getAdapter().getCount());
        // Index 0 means the first title sits at the very start of the list's joined text, which
        // fixes which result is listed first.
        assertEquals(0, shown.indexOf("长城修建的历史脉络梳理"));
        assertEquals(true, shown.contains("关于长城的几个冷知识") && shown.contains("春日登长城，风景美不胜收"));

        // Clicking position 0 must open the result whose title was checked above as first.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        Intent thread = nextStarted();
        assertEquals(ThreadContentActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals(1015L, thread.getLongExtra("KEY_FORUMID", 0));
        assertEquals(34L, thread.getLongExtra("KEY_THREADID", 0));
        assertEquals("长城修建的历史脉络梳理", thread.getStringExtra("KEY_TITLE"));
    }

    @Test
    public void anEmptyWordIsRefusedWithoutAsking() {
        SearchActivity search = openSearch();
        ((EditText) search.findViewById(R.id.search_et)).setText("  ");
        search.findViewById(R.id.titlebar_right).performClick();
        // Idling runs any work the click posted, so the checks below also cover effects that would
        // come after the click returns.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入搜索关键字！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.hits("/Right/searchThread.do"));
        assertNull(nextStarted());
    }
}
