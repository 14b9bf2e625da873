/*
 * Exercises the forum tab (page 2) and the photo tab (page 1) of the main screen under
 * Robolectric, against the local server whose per-path hit counts the tests read. The static
 * helpers are shared with HotThreadFragmentTest. fromSplash or launch gives a MainActivity, and
 * tab picks a page and returns its list. row, rows, tap, pull and footer then work on that list
 * through its adapter, where position 0 is the pull-to-refresh header and the last position is the
 * load-more footer. Tests built through fromSplash see ads and stored pages, while those that
 * launch MainActivity directly see 20 plain rows and nothing stored. The main looper is idled
 * after each click or tap so that posted work and activity starts finish before the asserts.
 */
package com.mitano.app.bbsandroid.view.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mitano.app.bbsandroid.AppTestSupport;
import com.mitano.app.bbsandroid.ChinaBBSApp;
import com.mitano.app.bbsandroid.MainActivity;
import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.activity.ThreadContentActivity;
import com.mitano.app.bbsandroid.activity.WelcomeActivity;
import com.mitano.app.bbsandroid.database.ForumDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

/**
 * launch, waitFor, nextStarted, texts, server and context come from AppTestSupport, since this
 * class defines none of them.
 */
public class ForumThreadFragmentTest extends AppTestSupport {

    /** The main screen as the splash opens it: the ads are known and auto-load is on. */
    public static ActivityController<MainActivity> fromSplash() {
        // Only the welcome screen is started here; the two waits below poll until its start-up
        // work has put the ad and the forum groups in place.
        launch(WelcomeActivity.class);
        // The ad is looked up by the id whose show ping the forum test later counts, so ads are
        // known before any list is built.
        waitFor("the ads", () -> ChinaBBSApp.getInstance().findAdById("111842131") != null);
        waitFor("the catalogue", () -> !ForumDatabase.getInstance(ChinaBBSApp.getInstance()).getForumGroups().isEmpty());
        // Advances the main looper by 3000 ms of virtual time so that the delayed tasks the splash
        // has posted run now. The ad SDK stub answers "no ad", which leaves the splash on its own
        // timers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // nextStarted gives the intent the splash passed to startActivity. It must name
        // MainActivity; otherwise the splash ended somewhere else.
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Building MainActivity from that same intent keeps any extras the splash put on it. setup
        // takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    /** Clicks a home tab and gives back the list on its page. */
    public static ListView tab(MainActivity main, int radio, int page) {
        // The radio buttons and the pager are looked up inside the home forum fragment's view.
        View home = main.homeForumFragment.getView();
        home.findViewById(radio).performClick();
        // Idling runs the click's posted work, so the pager has switched pages before its current
        // item is checked.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = home.findViewById(R.id.viewPager);
        // In these tests each radio maps to a fixed page: today's hot is 0, photos 1, forum 2 and
        // ranking 3.
        assertEquals(page, pager.getCurrentItem());
        // Relies on the app's adapter giving back the fragment already on screen. A newly made
        // fragment has no view yet, so getView would return null.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.hot_thread_list);
    }

    /** Rows of the list's own adapter, the header and the footer left out. */
    public static int rows(ListView list) {
        // Two is taken off for the one header and the one footer that XListView adds. So 20
        // threads plus 3 ads give an adapter count of 25, and rows returns 23.
        return list.getAdapter().getCount() - 2;
    }

    /** A row as the list draws it (position 1 is the first row under the header). */
    public static View row(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row on each call, so the row reflects
        // the adapter's data now rather than what is on screen.
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Position counts the header, so 1 is the first thread. The fresh row exists only to have a
     * view to pass, and idling lets the started activity and any read mark be recorded.
     */
    public static void tap(ListView list, int position) {
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int headerHeight(ListView list) {
        // Idling first lets a pending layout settle, so the height read is the one after the
        // header last changed.
        shadowOf(Looper.getMainLooper()).idle();
        // Child 0 is the header box, whose height follows the inner header's layout height, and 0
        // means closed. This holds only while the list is scrolled to its top.
        return list.getChildAt(0).getHeight();
    }

    /** Drags the list down from its top and lets go, as a finger pulling to refresh. */
    static void pull(ListView list) {
        // All events share one timestamp, since the list's pull logic reads only the raw Y.
        long t = SystemClock.uptimeMillis();
        // The down at y 10 sets the list's last Y; the moves must follow it without another down.
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // Nineteen moves from 30 to 390, each 20 px further down, each grow the header by 20/1.8,
        // cut to 11 px. That is 209 px in all, past the 60 dp release height at densities under
        // about 3.4.
        for (int y = 30; y <= 400; y += 20) {
            list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        // The up at 400 adds no movement and only releases; a header taller than its 60 dp height
        // starts a refresh.
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    static TextView footer(ListView list) {
        // The last adapter position is the footer box, and its first child is the load-more text.
        return (TextView) ((ViewGroup) row(list, list.getAdapter().getCount() - 1)).getChildAt(0);
    }

    @Test
    public void forumTabLoadsPagesOfTwentyWithAdsAndATapOpensTheThreadAndMarksItRead() {
        ActivityController<MainActivity> controller = fromSplash();
        // The forum tab is page 2 of the pager.
        ListView list = tab(controller.get(), R.id.radio_zh_forum, 2);
        // The 23 rows are the 20 threads of page 1 plus 3 ads; the count is polled while the page
        // arrives from the server.
        waitFor("page 1", () -> rows(list) == 23);
        // Once loading is done, the refresh header is closed again.
        assertEquals(0, headerHeight(list));
        String first = texts(row(list, 1));
        assertTrue(first, first.contains("退休以后的生活安排\nwangwu\n2024-05-24\n人气81/回复0"));
        // a thumbnail only for a thread with a picture
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.user_thread_thumb).getVisibility());
        assertTrue(texts(row(list, 6)).contains("关于长城的几个冷知识"));
        ImageView thumb = row(list, 6).findViewById(R.id.user_thread_thumb);
        assertEquals(View.VISIBLE, thumb.getVisibility());
        // Both conditions are needed because the loading placeholder can still be showing after
        // the request has been made.
        waitFor("the thumbnail", () -> server.hits("/img/t21-1.png") > 0
                && shownRes(thumb) != R.drawable.bg_def_loading);
        // ads at rows 6, 12 and 19 of the list, each counted once by its show URL
        assertTrue(row(list, 7).findViewById(R.id.item_large_thumb) != null);
        assertTrue(texts(row(list, 13)).contains("示例旅行 周末去哪儿"));
        assertTrue(row(list, 20).findViewById(R.id.item_large_thumb) != null);
        waitFor("show pings", () -> server.hits("/track/show/111842131") == 1
                && server.hits("/track/show/111840169") == 1 && server.hits("/track/show/111840176") == 1);

        // HeaderViewListAdapter returns the added footer view itself, so this is the live
        // load-more text the list shows.
        TextView more = footer(list);
        assertEquals(View.VISIBLE, more.getVisibility());
        // The click asks for page 2 through the footer's handler, which does nothing while a load
        // is running or while load-more is off.
        more.performClick();
        // page 2 has the last 4 threads, and the next ad goes at row 26
        waitFor("page 2", () -> rows(list) == 28);
        // Position 25 is the second of the four new threads; a row index n is always position n +
        // 1.
        assertTrue(texts(row(list, 25)).contains("春日登长城，风景美不胜收\nzhangsan"));
        assertTrue(row(list, 27).findViewById(R.id.item_large_thumb) != null);
        waitFor("show ping", () -> server.hits("/track/show/111842151") == 1);
        // With nothing after page 2, the footer text is hidden again.
        assertEquals(View.GONE, more.getVisibility());

        // Position 1 is the first forum thread, which is thread 26 in forum 1011.
        tap(list, 1);
        Intent open = nextStarted();
        assertEquals(ThreadContentActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1011L, open.getLongExtra("KEY_FORUMID", 0));
        assertEquals(26L, open.getLongExtra("KEY_THREADID", 0));
        assertEquals("中华论坛", open.getStringExtra("KEY_FORUMNAME"));
        // Read threads are keyed as the forum id, an underscore, then the thread id.
        assertTrue(ForumDatabase.getInstance(context).getReadedThreadMap().containsKey("1011_26"));
        // Pausing and resuming makes the fragment redraw its rows, so the on-screen child now
        // shows the read colour.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt(1) is the row drawn on screen, not a fresh one from the adapter.
        TextView title = list.getChildAt(1).findViewById(R.id.user_thread_title);
        assertEquals("退休以后的生活安排", title.getText().toString());
        // Read titles turn #999999, while unread ones stay #424242.
        assertEquals(Color.parseColor("#999999"), title.getCurrentTextColor());
        assertEquals(Color.parseColor("#424242"),
                ((TextView) row(list, 2).findViewById(R.id.user_thread_title)).getCurrentTextColor());
    }

    @Test
    public void storedTopThreadsComeFirstAfterARefresh() {
        MainActivity main = fromSplash().get();
        ListView list = tab(main, R.id.radio_zh_forum, 2);
        waitFor("page 1", () -> rows(list) == 23);
        // The top threads reach the database while page 1 is shown, yet row 1 is still an ordinary
        // thread: they are not listed until a refresh.
        waitFor("top threads stored", () -> ForumDatabase.getInstance(context).getTopThreads(1011).size() == 2);
        assertTrue(texts(row(list, 1)).contains("退休以后的生活安排"));

        // Hit counts are taken before the pull so that the refresh's own requests can be told
        // apart.
        int lists = server.hits("/Right/getThreadList.do");
        int tops = server.hits("/interface/topThread.do");
        pull(list);
        // The 25 rows are the 2 top threads, the 20 threads and the 3 ads.
        waitFor("the refresh", () -> rows(list) == 25);
        assertEquals(0, headerHeight(list));
        assertTrue(texts(row(list, 1)).contains("【公告】中华论坛发帖规则"));
        assertTrue(texts(row(list, 2)).contains("【置顶】本版精华帖汇总"));
        assertTrue(texts(row(list, 3)).contains("退休以后的生活安排"));
        // the ad rows count the top threads: the first ad is still the 7th row
        assertTrue(row(list, 7).findViewById(R.id.item_large_thumb) != null);
        // a refresh asks for page 1 again but takes the top threads from the database
        assertEquals(lists + 1, server.hits("/Right/getThreadList.do"));
        // No further top-thread request is made.
        assertEquals(tops, server.hits("/interface/topThread.do"));
        tap(list, 1);
        // The first top thread opens as thread 1.
        assertEquals(1L, nextStarted().getLongExtra("KEY_THREADID", 0));
    }

    @Test
    public void photoTabShowsTwoImagesPerThreadAndPromotedRows() {
        MainActivity main = fromSplash().get();
        // The photo tab is page 1.
        ListView list = tab(main, R.id.radio_zh_paike, 1);
        waitFor("the photo threads", () -> rows(list) == 7);
        View first = row(list, 1);
        assertTrue(texts(first).contains("海边渔村的早晨\nwangwu\n2024-06-11"));
        // A photo row with a second picture shows the second image view.
        assertEquals(View.VISIBLE, first.findViewById(R.id.second_image).getVisibility());
        // Each picture is fetched exactly once.
        waitFor("both images", () -> server.hits("/img/pk32-1.png") == 1 && server.hits("/img/pk32-2.png") == 1);
        // the ad at row 3 shows the fixed red "推广" in place of an author
        TextView author = row(list, 4).findViewById(R.id.photo_author_view);
        assertEquals("推广", author.getText().toString());
        assertEquals(Color.RED, author.getCurrentTextColor());
        assertTrue(texts(row(list, 4)).contains("示例相机 拍出好照片"));
        waitFor("show ping", () -> server.hits("/track/show/111834459") == 1);
        // This tab offers no load-more footer for this data.
        assertEquals(View.GONE, footer(list).getVisibility());
        assertEquals(0, headerHeight(list));

        tap(list, 1);
        Intent open = nextStarted();
        assertEquals(32L, open.getLongExtra("KEY_THREADID", 0));
        // The thread's first picture goes along as a full URL on the server.
        assertEquals(server.baseUrl() + "/img/pk32-1.png", open.getStringExtra("KEY_IMG_URL"));
        // A row built fresh right after the tap is already grey, without any pause and resume.
        assertEquals(Color.parseColor("#999999"),
                ((TextView) row(list, 1).findViewById(R.id.photo_title_view)).getCurrentTextColor());
    }

    @Test
    public void pageOneIsStoredAndShownWhenTheServerCannotBeReached() {
        MainActivity main = fromSplash().get();
        ListView list = tab(main, R.id.radio_zh_forum, 2);
        waitFor("page 1", () -> rows(list) == 23);
        // 20 rows are stored: the three ads of page 1 are not stored with the threads.
        assertEquals(20, ForumDatabase.getInstance(context).getAutoLoadThreads(1011).size());

        // With the server down, a new MainActivity is launched directly rather than through the
        // splash.
        server.stop();
        ListView offline = tab(launch(MainActivity.class), R.id.radio_zh_forum, 2);
        // This is checked at once, with no wait: the stored page is on the list before the request
        // fails.
        assertEquals(20, rows(offline));
        assertTrue(texts(row(offline, 1)).contains("退休以后的生活安排\nwangwu"));
        // The header closing marks the end of the failed request, and the stored rows stay.
        waitFor("the failed request", () -> headerHeight(offline) == 0);
        assertEquals(20, rows(offline));
    }

    /**
     * Makes Robolectric's ConnectivityManager report a connected active network of the given type.
     */
    private void network(int type) {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                        NetworkInfo.State.CONNECTED));
    }

    /**
     * Gives the resource id a drawable was created from, which tells the loading placeholder apart
     * from a loaded picture.
     */
    private static int shownRes(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void onAMobileNetworkWithoutTheSettingRowsShowPlaceholdersUntilWifi() {
        // The network is set before launch so the first load already sees mobile data. The launch
        // is direct, so there are 20 rows and no ads.
        network(ConnectivityManager.TYPE_MOBILE);
        MainActivity main = launch(MainActivity.class);
        ListView list = tab(main, R.id.radio_zh_forum, 2);
        waitFor("page 1", () -> rows(list) == 20);
        // On mobile data, the thread that has a picture shows only the loading placeholder.
        assertEquals(R.drawable.bg_def_loading, shownRes(row(list, 6).findViewById(R.id.user_thread_thumb)));
        network(ConnectivityManager.TYPE_WIFI);
        // After the switch to Wi-Fi, a newly built row fetches the picture exactly once.
        ImageView thumb = row(list, 6).findViewById(R.id.user_thread_thumb);
        waitFor("the thumbnail", () -> server.hits("/img/t21-1.png") == 1
                && shownRes(thumb) != R.drawable.bg_def_loading);

        // a photo row drawn again for a thread while images are off drops the picture it had
        ListView photos = tab(main, R.id.radio_zh_paike, 1);
        // Any count above 2 will do, since only positions 1 and 2 are used below.
        waitFor("the photo threads", () -> rows(photos) > 2);
        View recycled = row(photos, 1);
        ImageView first = recycled.findViewById(R.id.first_image);
        waitFor("the picture", () -> first.getDrawable() != null
                && shownRes(first) != R.drawable.ic_default_image_small_v1);
        network(ConnectivityManager.TYPE_MOBILE);
        // Rebinding the recycled view to position 2 after going back to mobile data puts the
        // placeholder in place of the old picture.
        photos.getAdapter().getView(2, recycled, photos);
        assertEquals(R.drawable.bg_def_loading, shownRes(first));
    }

    @Test
    public void withAutoLoadOffNoPageIsStored() {
        // A direct launch, not through the splash, leaves auto-load off, so the loaded page is not
        // written to the database.
        ListView list = tab(launch(MainActivity.class), R.id.radio_zh_forum, 2);
        waitFor("page 1", () -> rows(list) == 20);
        assertEquals(0, ForumDatabase.getInstance(context).getAutoLoadThreads(1011).size());
    }
}
