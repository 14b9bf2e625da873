/*
 * Covers the reading history. Opening a thread as a list row does records a footmark, and the
 * history screen, reached from the main screen's menu, lists footmarks newest first. Reopening a
 * listed thread must not add a second footmark. An old version-1 database must gain the footmark
 * table on upgrade. In edit mode each row's delete button removes that footmark from the database.
 */
package com.mitano.app.bbsandroid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.mitano.app.bbsandroid.AppTestSupport;
import com.mitano.app.bbsandroid.MainActivity;
import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.database.DatabaseHelper;
import com.mitano.app.bbsandroid.database.ForumDatabase;

import org.junit.Test;

public class FootMarkActivityTest extends AppTestSupport {

    /** Reads a thread as a list row opens it. */
    private static void read(long forumID, long threadID, String title) {
        // Passes the same extras a list row passes, so the thread screen records its footmark with
        // this title and forum name.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ThreadContentActivity.class);
        intent.putExtra("KEY_FORUMID", forumID);
        intent.putExtra("KEY_THREADID", threadID);
        intent.putExtra("KEY_FORUMNAME", "中华论坛");
        intent.putExtra("KEY_TITLE", title);
        launch(ThreadContentActivity.class, intent);
    }

    private static FootMarkActivity openFootmarks() {
        MainActivity main = launch(MainActivity.class);
        // The home fragment's right button opens the menu, whose first row leads to the footmark
        // screen.
        main.homeForumFragment.getView().findViewById(R.id.ib_main_right).performClick();
        ListView menu = main.findViewById(R.id.listView);
        menu.performItemClick(menu.getChildAt(0), 0, menu.getItemIdAtPosition(0));
        Intent next = nextStarted();
        assertEquals(FootMarkActivity.class.getName(), next.getComponent().getClassName());
        return launch(FootMarkActivity.class, next);
    }

    @Test
    public void readThreadsAreListedNewestFirstAndReopenWithoutANewFootmark() {
        read(1011, 3, "春日登长城，风景美不胜收");
        read(1011, 4, "老家的腊肉怎么做才好吃");
        FootMarkActivity marks = openFootmarks();
        ListView list = marks.findViewById(R.id.list_footmark);
        // Thread 4 was read last, so it is listed first. Both rows show the "just now" viewing
        // time.
        assertEquals("老家的腊肉怎么做才好吃\n浏览时间:刚刚\n春日登长城，风景美不胜收\n浏览时间:刚刚\n", texts(list));

        // Row 1 is thread 3, the older read.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        Intent thread = nextStarted();
        assertEquals(3L, thread.getLongExtra("KEY_THREADID", 0));
        launch(ThreadContentActivity.class, thread);
        // Reopening a thread already in the history must leave the count at two.
        assertEquals(2, ForumDatabase.getInstance(context).getFootmarks().size());
    }

    @Test
    public void aDatabaseFromVersionOneGetsTheFootmarkTableOnUpdate() {
        // Builds an old database by creating the current schema and then removing what version 1
        // lacked. The footmark table is dropped and message is recreated with only title and url
        // columns.
        SQLiteDatabase old = context.openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, 0, null);
        new DatabaseHelper(context).onCreate(old);
        old.execSQL("drop table footmark");
        old.execSQL("drop table message");
        old.execSQL("create table message(title text, url text)");
        // Version 1 makes the next open run the upgrade before the thread screen records its
        // footmark.
        old.setVersion(1);
        old.close();
        read(1011, 3, "春日登长城，风景美不胜收");
        // The footmark is stored, so the upgrade must have created the table.
        assertEquals(1, ForumDatabase.getInstance(context).getFootmarks().size());
    }

    @Test
    public void editModeShowsDeleteButtonsThatRemoveTheFootmark() {
        read(1011, 3, "春日登长城，风景美不胜收");
        read(1011, 4, "老家的腊肉怎么做才好吃");
        FootMarkActivity marks = openFootmarks();
        ListView list = marks.findViewById(R.id.list_footmark);
        View edit = marks.findViewById(R.id.btn_titlebar_right);
        edit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(list).contains("删除"));
        // Row 0 is the newest footmark, thread 4, so thread 3 must remain.
        list.getChildAt(0).findViewById(R.id.btn_footmark_del).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ForumDatabase.getInstance(context).getFootmarks().size());
        assertEquals("春日登长城，风景美不胜收", ForumDatabase.getInstance(context).getFootmarks().get(0).getTitle());
        // Tapping edit again leaves edit mode, and the remaining row loses its delete button text.
        edit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("春日登长城，风景美不胜收\n浏览时间:刚刚\n", texts(list));
    }
}
