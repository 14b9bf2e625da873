/*
 * Tests the drafts flow. Two drafts are written straight into the local database, and the account
 * menu's draft counter opens the drafts list. Tapping a draft reopens it in the thread composer
 * with its forum, title, body and images. The edit toggle reveals per-row delete buttons, which
 * remove a draft from both the database and the list.
 */
package com.mitano.app.bbsandroid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.mitano.app.bbsandroid.AppTestSupport;
import com.mitano.app.bbsandroid.MainActivity;
import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.database.ForumDatabase;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class UserRoughActivityTest extends AppTestSupport {

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    @Test
    public void theDraftCountOpensTheListWhereATapReopensADraftAndEditDeletes() throws Exception {
        logIn("wangwu", "abc123");
        ForumDatabase db = ForumDatabase.getInstance(context);
        // The first draft carries two image paths and the second none, so the composer's image
        // grid can be counted below.
        db.addRough(1015, "秦始皇统一六国的原因", "一是地利，二是人和", Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg"));
        db.addRough(3316, "最近在读的几本书", "", Collections.<String>emptyList());
        MainActivity main = launch(MainActivity.class);
        main.homeForumFragment.getView().findViewById(R.id.ib_main_right).performClick();
        TextView count = main.findViewById(R.id.rough);
        assertEquals("草稿（2）", text(count));
        count.performClick();

        UserRoughActivity drafts = launch(UserRoughActivity.class, nextStarted());
        ListView list = drafts.findViewById(R.id.listView);
        // Data rows come after any list headers, so child index and item position are both offset
        // by getHeaderViewsCount; the first draft added is shown first.
        View first = list.getChildAt(list.getHeaderViewsCount());
        assertEquals("秦始皇统一六国的原因", text(first.findViewById(R.id.txt_name)));
        // Outside edit mode the row's delete button is hidden.
        assertEquals(View.GONE, first.findViewById(R.id.btn_del).getVisibility());
        list.performItemClick(first, list.getHeaderViewsCount(), list.getItemIdAtPosition(list.getHeaderViewsCount()));
        SendThreadActivity composer = launch(SendThreadActivity.class, nextStarted());
        assertEquals(1015, composer.forumID);
        assertEquals("秦始皇统一六国的原因", ((EditText) composer.findViewById(R.id.title_et)).getText().toString());
        assertEquals("一是地利，二是人和", ((EditText) composer.findViewById(R.id.content_et)).getText().toString());
        // Two stored image paths give three grid cells, one more than the draft's images.
        assertEquals(3, ((GridView) composer.findViewById(R.id.img_gridview)).getCount());

        drafts.findViewById(R.id.tv_del).performClick();
        // Idling the main looper runs the work the click posted before the label and row buttons
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("取 消", text(drafts.findViewById(R.id.tv_del)));
        // The row is looked up again after the toggle rather than reusing the earlier child view.
        View del = list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.btn_del);
        assertEquals(View.VISIBLE, del.getVisibility());
        del.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The delete reaches the database as well as the shown list, leaving only the second
        // draft.
        assertEquals(1, db.getRoughCount());
        assertTrue(texts(list).contains("最近在读的几本书"));
        assertFalse(texts(list).contains("秦始皇"));
        // Pressing the toggle a second time leaves edit mode and restores its first label.
        drafts.findViewById(R.id.tv_del).performClick();
        assertEquals("编 辑", text(drafts.findViewById(R.id.tv_del)));
    }
}
