/*
 * Checks ReportActivity as the thread reader's more-actions dialog opens it. A report with a
 * reason is posted and the screen closes. An empty reason is refused before any request is made. A
 * server refusal shows the server's message and keeps the screen open until the back button is
 * pressed.
 */
package com.mitano.app.bbsandroid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.mitano.app.bbsandroid.AppTestSupport;
import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.picker.IntentFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ReportActivityTest extends AppTestSupport {

    /** The report screen as the reader dialog of the given thread opens it. */
    private ReportActivity fromReader(long forumID, long threadID) {
        Intent intent = IntentFactory.threadIntent(context);
        intent.putExtra("KEY_FORUMID", forumID);
        intent.putExtra("KEY_THREADID", threadID);
        ThreadContentActivity thread = launch(ThreadContentActivity.class, intent);
        thread.findViewById(R.id.more).performClick();
        thread.moreActionDlg.findViewById(R.id.dialog_rs_report).performClick();
        Intent next = nextStarted();
        assertEquals(ReportActivity.class.getName(), next.getComponent().getClassName());
        return launch(ReportActivity.class, next);
    }

    private static void send(ReportActivity report, String reason) {
        ((EditText) report.findViewById(R.id.report_content_et)).setText(reason);
        report.findViewById(R.id.title_menu_btn).performClick();
    }

    @Test
    public void aReportIsSentAndTheScreenCloses() throws Exception {
        logIn("lisi", "654321");
        ReportActivity report = fromReader(1011, 3);
        // texts joins the title bar's texts with line breaks, so the screen title and the done
        // button appear as consecutive lines.
        assertTrue(texts(report.findViewById(R.id.title_bar)).contains("举 报\n完成"));
        send(report, "广告帖");
        waitFor("the outcome", () -> "举报成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(report.isFinishing());
        assertEquals(1, server.hits("/interface/report.do"));
    }

    @Test
    public void anEmptyReportIsRefusedBeforeAnythingIsSent() {
        ReportActivity report = fromReader(1011, 3);
        send(report, "");
        assertEquals("举报内容不能为空！", ShadowToast.getTextOfLatestToast());
        assertFalse(report.isFinishing());
        assertEquals(0, server.hits("/interface/report.do"));
    }

    @Test
    public void aReportTheServerRefusesShowsItsMessageAndStays() {
        Intent intent = IntentFactory.createReportIntent(context);
        // Thread 999 does not exist on the test server, so the request is made and comes back
        // refused. Here the extras are set directly through the activity's own key constants
        // instead of through the reader.
        intent.putExtra(ReportActivity.KEY_THREAD_ID, 999L);
        intent.putExtra(ReportActivity.KEY_FORUM_ID, 1011L);
        ReportActivity report = launch(ReportActivity.class, intent);
        send(report, "已经没有的帖子");
        waitFor("the refusal", () -> "帖子不存在或已被删除".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(report.isFinishing());
        report.findViewById(R.id.title_back_btn).performClick();
        assertTrue(report.isFinishing());
    }
}
