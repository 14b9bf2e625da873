/*
 * Checks the favourites screen for the logged-in user. The database is seeded with footmarks,
 * which give the favourited threads their titles, and with favourites for two users. Only the
 * current user's favourites must be listed, and a tap must open the thread with its ids. In edit
 * mode a row's delete button must remove the entry from both the list and the database.
 */
package com.mitano.app.bbsandroid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.mitano.app.bbsandroid.AppTestSupport;
import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.database.ForumDatabase;
import com.mitano.app.bbsandroid.view.account.LoginFragmentTest;

import org.junit.Test;

public class FavoritesActivityTest extends AppTestSupport {

    @Test
    public void myStoredFavouritesAreListedOpenAndCanBeDeleted() throws Exception {
        logIn("zhangsan", "123456");
        ForumDatabase db = ForumDatabase.getInstance(context);
        // Footmarks for threads 3 and 5 supply the titles and forum name the favourite rows show.
        db.addFootmark(3, 1011, "中华论坛", "春日登长城，风景美不胜收", "", "1001", 1000);
        db.addFootmark(5, 1011, "中华论坛", "说说你最喜欢的一本历史书", "", "1001", 2000);
        db.addFavoriteThread("1001", 3, 1011);
        db.addFavoriteThread("1001", 5, 1011);
        // A favourite of another user, which must not appear in this user's list.
        db.addFavoriteThread("1002", 4, 1011);

        Intent intent = LoginFragmentTest.tapRow(LoginFragmentTest.accountMenu(), 3);
        FavoritesActivity screen = launch(FavoritesActivity.class, intent);
        ListView list = screen.findViewById(R.id.list_favorites);
        // Only the two favourites stored under 1001, the logged-in user, are listed.
        assertEquals(2, list.getCount());
        String first = texts(list.getChildAt(0));
        assertTrue(first, first.startsWith("春日登长城，风景美不胜收\n中华论坛\n"));
        assertTrue(texts(list).contains("说说你最喜欢的一本历史书"));

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent thread = nextStarted();
        assertEquals(ThreadContentActivity.class.getName(), thread.getComponent().getClassName());
        // The thread intent carries the favourite's thread and forum ids.
        assertEquals(3, thread.getLongExtra("KEY_THREADID", 0));
        assertEquals(1011, thread.getLongExtra("KEY_FORUMID", 0));

        // The title bar's right button enters edit mode. The looper is idled so the rows are
        // redrawn with their delete buttons.
        screen.findViewById(R.id.btn_titlebar_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View delete = list.getChildAt(0).findViewById(R.id.fav_thread_del);
        assertTrue(delete.isShown());
        delete.performClick();
        assertEquals(1, list.getCount());
        assertEquals(1, db.getFavoriteThreads("1001").size());
        // isFavoriteThread takes user, forum and thread, while addFavoriteThread takes user,
        // thread and forum.
        assertFalse(db.isFavoriteThread("1001", 1011, 3));
    }
}
