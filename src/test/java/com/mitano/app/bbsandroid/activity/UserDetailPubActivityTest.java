/*
 * Tests the "my posts" screen, which lists a user's threads a page at a time with a load-more
 * footer. It also provides two helpers that the replies test reuses. rows waits until the list
 * holds an exact number of data rows. openFirst taps the first data row and checks that the tap
 * starts the thread screen.
 */
package com.mitano.app.bbsandroid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mitano.app.bbsandroid.AppTestSupport;
import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.view.account.LoginFragmentTest;

import org.junit.Test;

public class UserDetailPubActivityTest extends AppTestSupport {

    /** Waits for the list to hold the given rows besides its header and footer. */
    static ListView rows(android.app.Activity screen, int count) {
        ListView list = screen.findViewById(R.id.data_listview);
        // The adapter counts a header at position 0 and a footer at the end, so 20 data rows make
        // 22 items; the match must be exact.
        waitFor(count + " rows", () -> list.getAdapter().getCount() == count + 2);
        return list;
    }

    /** Taps the first row and returns the thread screen it starts. */
    static Intent openFirst(ListView list) {
        // Position 1 and child 1 both skip the header, so this expects the first data row to be
        // the list's second child view.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        Intent thread = nextStarted();
        assertEquals(ThreadContentActivity.class.getName(), thread.getComponent().getClassName());
        return thread;
    }

    @Test
    public void myThreadsAreListedByPagesAndOpen() throws Exception {
        String session = logIn("zhangsan", "123456").getSessionID();
        // With the threads the server already holds for this account, these eight make 21 in
        // total, so page one fills at 20 and page two adds one.
        for (int i = 1; i <= 8; i++) {
            post("/Right/pubThread.do", "sessionID", session, "forumID", "1013", "title", "新帖" + i, "body", "内容");
        }
        Intent intent = LoginFragmentTest.tapRow(LoginFragmentTest.accountMenu(), 1);
        UserDetailPubActivity screen = launch(UserDetailPubActivity.class, intent);
        assertTrue(texts(screen.findViewById(R.id.titleLayout)).contains("我的发言"));
        ListView list = rows(screen, 20);
        // After 20 data rows at positions 1 to 20, position 21 is the footer; its first child
        // holds the load-more text.
        View more = ((ViewGroup) list.getAdapter().getView(21, null, list)).getChildAt(0);
        assertEquals("查看更多\n", texts(more));
        more.performClick();
        rows(screen, 21);
        // Once the last page is in, the footer stays in the list but its text is emptied.
        assertEquals("", texts(more));

        Intent thread = openFirst(list);
        String shown = texts(list.getAdapter().getView(1, null, list));
        assertTrue(shown.startsWith("新帖"));
        // The title extra equals the row's shown text without the trailing newline that texts adds
        // after each text.
        assertEquals(shown, thread.getStringExtra("KEY_TITLE") + "\n");
        assertEquals(1013, thread.getLongExtra("KEY_FORUMID", 0));
        assertEquals("我的发言", thread.getStringExtra("KEY_FORUMNAME"));
    }
}
