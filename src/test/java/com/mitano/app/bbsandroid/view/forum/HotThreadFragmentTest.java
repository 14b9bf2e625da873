/*
 * Exercises the today's-hot tab (page 0) and the hot ranking tab (page 3) with the helpers of
 * ForumThreadFragmentTest. One test goes through the splash so that ads appear. It checks the
 * layout each ad type gets, the grey title after a tap and the AdActivity that an ad tap opens.
 * The other tests launch MainActivity directly for a plain 20-row list. The last one swaps in a
 * server seeded from an empty file so that the list's empty text shows.
 */
package com.mitano.app.bbsandroid.view.forum;

import static com.mitano.app.bbsandroid.view.forum.ForumThreadFragmentTest.fromSplash;
import static com.mitano.app.bbsandroid.view.forum.ForumThreadFragmentTest.headerHeight;
import static com.mitano.app.bbsandroid.view.forum.ForumThreadFragmentTest.pull;
import static com.mitano.app.bbsandroid.view.forum.ForumThreadFragmentTest.row;
import static com.mitano.app.bbsandroid.view.forum.ForumThreadFragmentTest.rows;
import static com.mitano.app.bbsandroid.view.forum.ForumThreadFragmentTest.tab;
import static com.mitano.app.bbsandroid.view.forum.ForumThreadFragmentTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mitano.app.bbsandroid.AppTestSupport;
import com.mitano.app.bbsandroid.MainActivity;
import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.activity.AdActivity;
import com.mitano.app.bbsandroid.activity.ThreadContentActivity;
import com.mitano.app.bbsandroid.database.ForumDatabase;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import server.ForumServer;

public class HotThreadFragmentTest extends AppTestSupport {

    @Test
    public void hotTabsListTheirThreadsWithAdsAndATapOpensTheThreadAndGreysIt() {
        ActivityController<MainActivity> controller = fromSplash();
        ListView list = tab(controller.get(), R.id.radio_today_hot, 0);
        // The 23 rows are 20 threads plus 3 ads.
        waitFor("today's hot threads", () -> rows(list) == 23);
        assertEquals(0, headerHeight(list));
        assertTrue(texts(row(list, 1)).contains("春日登长城，风景美不胜收\nzhangsan\n2024-05-01\n人气10/回复22"));
        // ads at rows 6, 12 and 19, each in the layout its type asks for
        assertTrue(row(list, 7).findViewById(R.id.good_item_image) != null);
        assertTrue(row(list, 13).findViewById(R.id.good_thumb_view) != null);
        assertTrue(texts(row(list, 13)).contains("示例旅行 周末去哪儿"));
        assertTrue(row(list, 20).findViewById(R.id.good_item_image) != null);
        // A thread row, by contrast, uses title_view.
        assertTrue(row(list, 2).findViewById(R.id.title_view) != null);

        tap(list, 1);
        Intent open = nextStarted();
        assertEquals(ThreadContentActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1011L, open.getLongExtra("KEY_FORUMID", 0));
        // Hot rows pass the tab's name as the forum name, not the forum's own name.
        assertEquals(3L, open.getLongExtra("KEY_THREADID", 0));
        assertEquals("今日热点", open.getStringExtra("KEY_FORUMNAME"));
        assertTrue(ForumDatabase.getInstance(context).getReadedThreadMap().containsKey("1011_3"));
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // These are the on-screen children after the redraw: position 1 is read and grey, position
        // 2 is still unread.
        TextView title = list.getChildAt(1).findViewById(R.id.title_view);
        assertEquals(Color.parseColor("#999999"), title.getCurrentTextColor());
        assertEquals(Color.parseColor("#424242"),
                ((TextView) list.getChildAt(2).findViewById(R.id.title_view)).getCurrentTextColor());

        // Position 7 is the first ad. Tapping it opens AdActivity with a jump URL on the server
        // that ends in that ad's id.
        tap(list, 7);
        Intent ad = nextStarted();
        assertEquals(AdActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/ad/111842131", ad.getStringExtra("jumpUrl"));

        // The ranking tab, page 3, lists the notice thread first.
        ListView ranking = tab(controller.get(), R.id.radio_top, 3);
        waitFor("the hot ranking", () -> rows(ranking) == 23);
        assertTrue(texts(row(ranking, 1)).contains("【公告】中华论坛发帖规则"));
    }

    @Test
    public void pullingDownReloadsTheListAndClosesTheHeader() {
        // Launched directly, so the list has 20 rows and no ads.
        ListView list = tab(launch(MainActivity.class), R.id.radio_today_hot, 0);
        waitFor("today's hot threads", () -> rows(list) == 20);
        // Counting the day list's fetches before the pull shows that the pull makes exactly one
        // more.
        int loads = server.hits("/data/order/hotthreadrecount/day/day.json");
        pull(list);
        waitFor("the reload", () -> server.hits("/data/order/hotthreadrecount/day/day.json") == loads + 1);
        waitFor("the header to close", () -> headerHeight(list) == 0);
        assertEquals(20, rows(list));
    }

    @Test
    public void anEmptyHotListShowsItsEmptyText() throws Exception {
        // An empty temp file serves as the seed, so the restarted server has no threads.
        File empty = File.createTempFile("seed", ".txt");
        server.stop();
        // The property only needs to be set while the server starts; finally clears it and deletes
        // the file even if start throws.
        System.setProperty("bbs.seed", empty.getPath());
        try {
            server = ForumServer.start(0);
        } finally {
            System.clearProperty("bbs.seed");
            empty.delete();
        }
        // The new server's base URL is put into bbs.server before MainActivity launches.
        System.setProperty("bbs.server", server.baseUrl());
        ListView list = tab(launch(MainActivity.class), R.id.radio_today_hot, 0);
        // The empty text is looked up in the list's parent, not inside the list.
        TextView emptyText = ((View) list.getParent()).findViewById(R.id.hot_thread_empty);
        waitFor("the empty text", () -> emptyText.getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", emptyText.getText().toString());
    }
}
