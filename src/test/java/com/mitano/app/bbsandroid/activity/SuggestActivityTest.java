/*
 * Reaches the feedback screen through the account menu's row at index 4, then checks both of its
 * outcomes. An empty text is refused on the spot with a toast and the screen stays open. Typed
 * text is sent in one request to the feedback endpoint, after which the screen closes with a
 * success toast.
 */
package com.mitano.app.bbsandroid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mitano.app.bbsandroid.AppTestSupport;
import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.view.account.LoginFragmentTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SuggestActivityTest extends AppTestSupport {

    @Test
    public void feedbackFromTheAccountMenuIsSentAndEmptyTextRefused() {
        SuggestActivity screen = launch(SuggestActivity.class,
                LoginFragmentTest.tapRow(LoginFragmentTest.accountMenu(), 4));
        assertTrue(texts(screen.findViewById(R.id.titleLayout)).contains("意见反馈"));
        screen.findViewById(R.id.report_btn).performClick();
        // The empty check happens before any request, so its toast is present immediately without
        // waiting.
        assertEquals("反馈内容不能为空！", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        RegActivityTest.type(screen, R.id.report_et, "希望增加夜间模式");
        screen.findViewById(R.id.report_btn).performClick();
        // Sending is asynchronous, so the screen's finishing is polled, and the success toast is
        // read only after that.
        waitFor("the screen to close", screen::isFinishing);
        assertEquals("反馈成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.hits("/interface/feedback.do"));
    }
}
