/*
 * Checks the "my replies" screen from start to finish. A reply is first posted to thread 3 through
 * the server. The menu row at index 2 then starts the screen, whose list must show the replied
 * thread and open it with thread, forum and list-title extras.
 */
package com.mitano.app.bbsandroid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.mitano.app.bbsandroid.AppTestSupport;
import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.view.account.LoginFragmentTest;

import org.junit.Test;

public class UserDetailCommentActivityTest extends AppTestSupport {

    @Test
    public void theThreadsIRepliedToAreListedAndOpen() throws Exception {
        String session = logIn("wangwu", "abc123").getSessionID();
        // Posting the reply over HTTP before the screen opens means the list is built from the
        // server's data for this session.
        post("/Right/pubComment.do", "sessionID", session, "threadID", "3", "body", "同去");
        Intent intent = LoginFragmentTest.tapRow(LoginFragmentTest.accountMenu(), 2);
        UserDetailCommentActivity screen = launch(UserDetailCommentActivity.class, intent);
        assertTrue(texts(screen.findViewById(R.id.titleLayout)).contains("我的回帖"));
        ListView list = screen.findViewById(R.id.data_listview);
        // The adapter also counts a header and a footer, so a count above two means at least one
        // data row has arrived; row 1 is the first data row.
        waitFor("the rows", () -> list.getAdapter().getCount() > 2);
        assertEquals("春日登长城，风景美不胜收\n", texts(list.getAdapter().getView(1, null, list)));

        Intent thread = UserDetailPubActivityTest.openFirst(list);
        assertEquals(3, thread.getLongExtra("KEY_THREADID", 0));
        assertEquals(1011, thread.getLongExtra("KEY_FORUMID", 0));
        assertEquals("我的回帖", thread.getStringExtra("KEY_FORUMNAME"));
    }
}
