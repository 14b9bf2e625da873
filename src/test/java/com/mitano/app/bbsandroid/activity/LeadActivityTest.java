/*
 * Checks the three-page guide pager in LeadActivity. A click on the first page starts nothing, and
 * the indicator dots are visible on page 1 but hidden on the last page. Only a click on the last
 * page starts MainActivity and finishes the guide.
 */
package com.mitano.app.bbsandroid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.mitano.app.bbsandroid.AppTestSupport;
import com.mitano.app.bbsandroid.MainActivity;
import com.mitano.app.bbsandroid.R;

import org.junit.Test;

public class LeadActivityTest extends AppTestSupport {

    @Test
    public void guidePagesLeadToTheMainScreenFromTheLastOnly() {
        LeadActivity lead = launch(LeadActivity.class);
        ViewPager pager = lead.findViewById(R.id.vp_guide);
        View dots = lead.findViewById(R.id.se_indicator);
        assertEquals(3, pager.getAdapter().getCount());

        // Pages are looked up by tag, so each page view must carry its position as its tag. A
        // click on page 0 must not start any activity.
        pager.findViewWithTag(0).performClick();
        assertNull(nextStarted());
        pager.setCurrentItem(1);
        // Idling the main looper lets the page-change callback run before the dots' visibility is
        // read, and the same holds after the move to page 2.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, dots.getVisibility());
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, dots.getVisibility());
        assertFalse(lead.isFinishing());

        pager.findViewWithTag(2).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(lead.isFinishing());
    }
}
