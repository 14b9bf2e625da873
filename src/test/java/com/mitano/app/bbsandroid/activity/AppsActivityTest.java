/*
 * Checks that the apps screen lists every app the server returns, each as a name line followed by
 * a description line, with no "see more" footer. Tapping an app must start a view intent for its
 * download link.
 */
package com.mitano.app.bbsandroid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.mitano.app.bbsandroid.AppTestSupport;
import com.mitano.app.bbsandroid.R;

import org.junit.Test;

public class AppsActivityTest extends AppTestSupport {

    @Test
    public void listsTheServersAppsOnOnePageAndOpensAnAppsLink() {
        AppsActivity apps = launch(AppsActivity.class);
        ListView list = apps.findViewById(R.id.list_apps);
        // Waits for the last app's name, since the list fills only after the server answers.
        waitFor("the apps", () -> texts(list).contains("示例天气"));
        String shown = texts(list);
        // The three name and description pairs must appear in this order with nothing in between.
        assertTrue(shown.contains("示例新闻\n每天的新闻要点\n示例阅读\n海量图书随身读\n示例天气\n准确的天气预报\n"));
        assertFalse(shown.contains("查看更多"));

        // Clicks the row at position 2, the third app, with its real child view and id, as a touch
        // would.
        list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));
        Intent open = nextStarted();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://app.forum.example/download/read.apk", open.getDataString());
    }
}
