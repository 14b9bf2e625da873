/*
 * Tests the home forum grid by attaching it into the main screen's content frame. The grid has a
 * fixed top part and a user part built from forums saved in the local database. Taps open a
 * forum's thread list as the fragment tagged "sub", a manage screen or a web page. Helpers seed
 * the user's forums, find cells by their shown name and click them with the main looper idled
 * afterwards. A long press opens a sorting dialog, whose drag order is stored when confirmed.
 */
package com.mitano.app.bbsandroid.view.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.mitano.app.bbsandroid.AppTestSupport;
import com.mitano.app.bbsandroid.MainActivity;
import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.activity.SetForumActivity;
import com.mitano.app.bbsandroid.activity.WebContentActivity;
import com.mitano.app.bbsandroid.bean.MyForumBean;
import com.mitano.app.bbsandroid.database.ForumDatabase;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The home grid, attached in the main screen's content frame, and its sorting dialog. */
@Config(qualifiers = "h1200dp")
public class ForumListFragmentTest extends AppTestSupport {

    /**
     * Set by attach; each test calls attach before using it.
     */
    private MainActivity main;
    private GridView myForums;

    /**
     * Saves the given IDs in order as the user's forums, with the type and name set per ID so each
     * cell shows a known name.
     */
    private void myForumsAre(long... forumIDs) {
        List<MyForumBean> mine = new ArrayList<MyForumBean>();
        for (long id : forumIDs) {
            MyForumBean forum = new MyForumBean();
            forum.setTypeID(id == 1013 ? 17 : 3);
            forum.setForumID(id);
            forum.setName(id == 1013 ? "中华杂谈" : id == 1015 ? "历史长河" : "读书天地");
            mine.add(forum);
        }
        ForumDatabase.getInstance(context).saveMyForums(false, mine);
    }

    private View grid;

    /**
     * A new fragment replaces whatever the content frame holds, and executing pending transactions
     * at once makes its view available right away.
     */
    private void attach() {
        main = launch(MainActivity.class);
        ForumListFragment home = new ForumListFragment();
        main.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, home).commit();
        main.getSupportFragmentManager().executePendingTransactions();
        grid = home.getView();
        myForums = grid.findViewById(R.id.gridViewMyForum);
        // The user grid is filled asynchronously, so the wait lasts until it includes the topics
        // cell.
        waitFor("the top forums", () -> texts(myForums).contains("论坛专题"));
    }

    /**
     * Clicks by child position and idles the main looper, so an opened fragment or started screen
     * is in place before the test reads it.
     */
    private static void click(GridView grid, int position) {
        grid.performItemClick(grid.getChildAt(position), position, grid.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first child whose full text is the name; a name can occur twice in the grid, as
     * the expected grid with one forum listed twice shows, so the first match wins.
     */
    private static int cell(GridView grid, String name) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (texts(grid.getChildAt(i)).equals(name + "\n")) {
                return i;
            }
        }
        throw new AssertionError(name + " not in " + texts(grid));
    }

    /**
     * The thread list also counts a header and a footer, so more than two items means threads have
     * arrived.
     */
    private boolean subLoaded() {
        ListView list = main.getSupportFragmentManager().findFragmentByTag("sub").getView()
                .findViewById(R.id.hot_thread_list);
        return list.getAdapter().getCount() > 2;
    }

    private String sub() {
        return texts(main.getSupportFragmentManager().findFragmentByTag("sub").getView());
    }

    @Test
    public void theGridShowsFixedTopAndMyForumsAndOpensThem() {
        // The saved forum 3316 appears as the last of the eight forum cells, after the ones the
        // server lists.
        myForumsAre(3316);
        attach();
        GridView fixed = grid.findViewById(R.id.gridViewList);
        assertEquals("今日热点\n热点排行\n中华论坛\n中华拍客\n", texts(fixed));
        assertEquals("中华论坛\n历史长河\n站务公告\n中华拍客\n读书天地\n中华杂谈\n论坛专题\n读书天地\n", texts(myForums));

        click(fixed, 2);
        assertTrue(sub().contains("中华论坛"));
        waitFor("the forum's threads", this::subLoaded);
        click(myForums, cell(myForums, "中华杂谈"));
        assertTrue(sub().contains("中华杂谈"));
        waitFor("the forum's threads", this::subLoaded);

        // Position 8 is the cell after the eight forum cells; it opens forum management with
        // exactly the clear-top flag.
        click(myForums, 8);
        Intent manage = nextStarted();
        assertEquals(SetForumActivity.class.getName(), manage.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, manage.getFlags());

        // The topics cell starts a web page screen whose title and URL come from the intent, and
        // the web view loads exactly that URL.
        click(myForums, cell(myForums, "论坛专题"));
        Intent web = nextStarted();
        assertEquals("论坛专题", web.getStringExtra("KEY_TITLE"));
        WebContentActivity page = launch(WebContentActivity.class, web);
        assertTrue(texts(page.getWindow().getDecorView()).contains("论坛专题"));
        assertEquals(web.getStringExtra("KEY_URL"), shadowOf((WebView) page.findViewById(R.id.web_content)).getLastLoadedUrl());
        assertTrue(web.getStringExtra("KEY_URL").endsWith("/neirong.jsp?threadid=34&forumid=1015"));
    }

    @Test
    public void aForumLeftBeforeItsThreadsComeLeavesNoTrouble() {
        myForumsAre(1013);
        attach();
        // Both clicks send their list requests while replies are held, so the first forum's answer
        // arrives after it has been left and must not disturb the second.
        synchronized (server) { // holds the server's answers until both forums have asked
            click(grid.findViewById(R.id.gridViewList), 2);
            click(myForums, cell(myForums, "中华杂谈"));
        }
        waitFor("the second forum's threads", this::subLoaded);
        // At least two list requests, one for each forum clicked.
        waitFor("both lists", () -> server.hits("/Right/getThreadList.do") >= 2);
        assertTrue(sub().contains("中华杂谈"));
    }

    /**
     * Sends one touch event of the given action to view, placed at the centre of over in view's
     * coordinates: with over at window x 300 and width 100, and view at x 20, the event lands at x
     * 330.
     */
    private static void touch(View view, int action, View over) {
        int[] at = new int[2];
        over.getLocationInWindow(at);
        int[] grid = new int[2];
        view.getLocationInWindow(grid);
        float x = at[0] - grid[0] + over.getWidth() / 2f;
        float y = at[1] - grid[1] + over.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void aLongPressSortsMyForumsByDragAndConfirmStoresTheOrder() {
        myForumsAre(1013, 1015, 3316);
        attach();
        View pressed = myForums.getChildAt(cell(myForums, "中华杂谈"));
        touch(myForums, MotionEvent.ACTION_DOWN, pressed);
        // One second of looper time between down and up makes the press a long press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(myForums, MotionEvent.ACTION_UP, pressed);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("sub")); // the press opened no forum
        Dialog sort = ShadowDialog.getLatestDialog();
        GridView drag = sort.findViewById(R.id.forums_vp_grid);
        // The dialog lists only the user's saved forums, in their stored order.
        assertEquals("中华杂谈\n历史长河\n读书天地\n", texts(drag));

        View first = drag.getChildAt(0);
        View third = drag.getChildAt(2);
        // a drag the system cancels puts the item back
        touch(drag, MotionEvent.ACTION_DOWN, first);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.INVISIBLE, first.getVisibility());
        touch(drag, MotionEvent.ACTION_CANCEL, first);
        assertEquals(View.VISIBLE, first.getVisibility());
        touch(drag, MotionEvent.ACTION_DOWN, first);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Moving over the third cell and releasing there puts the first forum at the end, and the
        // other two move up.
        touch(drag, MotionEvent.ACTION_MOVE, third);
        touch(drag, MotionEvent.ACTION_UP, third);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("历史长河\n读书天地\n中华杂谈\n", texts(drag));

        // Confirming writes the dragged order to the database, and the home grid then ends with
        // the forums in that order.
        sort.findViewById(R.id.forums_sort_cfm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<MyForumBean> stored = ForumDatabase.getInstance(context).getMyForums();
        assertEquals(1015L, stored.get(0).getForumID());
        assertEquals(3316L, stored.get(1).getForumID());
        assertEquals(1013L, stored.get(2).getForumID());
        assertTrue(texts(myForums).endsWith("论坛专题\n历史长河\n读书天地\n中华杂谈\n"));
    }
}
