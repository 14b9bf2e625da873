/*
 * Drives the main screen under Robolectric against the test server. The home fragment's four-page
 * pager and its radio tabs stay in step, and the two title-bar buttons open the left and right
 * sliding menus, which back closes. A forum picked in the catalogue opens over the tabs as a
 * fragment tagged "sub", and either its title button or back closes it. Back needs two presses to
 * leave the app. Forum data reaches the screen only after WelcomeActivity has loaded the catalogue
 * into ForumDatabase.
 */
package com.mitano.app.bbsandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.mitano.app.bbsandroid.activity.WelcomeActivity;
import com.mitano.app.bbsandroid.database.ForumDatabase;
import com.mitano.app.bbsandroid.view.forum.ForumThreadFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

public class MainActivityTest extends AppTestSupport {

    /**
     * Sends a whole key press, down then up, and idles the main looper so that anything the
     * activity posts in reply has run before the caller asserts.
     */
    private static void back(MainActivity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tabsFollowThePagerAndTheTitleBarOpensTheMenus() {
        MainActivity main = launch(MainActivity.class);
        View home = main.homeForumFragment.getView();
        ViewPager pager = home.findViewById(R.id.viewPager);
        RadioGroup tabs = home.findViewById(R.id.fragment_tabs);
        assertEquals(4, pager.getAdapter().getCount());

        // Tab clicks move the pager and pager moves check a tab, so both directions are tested.
        home.findViewById(R.id.radio_zh_forum).performClick();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(1);
        assertEquals(R.id.radio_zh_paike, tabs.getCheckedRadioButtonId());
        pager.setCurrentItem(3);
        assertEquals(R.id.radio_top, tabs.getCheckedRadioButtonId());

        home.findViewById(R.id.ib_main_left).performClick();
        assertTrue(main.findViewById(R.id.menu_frame).isShown());
        back(main);
        assertFalse(main.getSlidingMenu().isMenuShowing());
        // Opening the right menu while the left one is closed shows only the right frame.
        home.findViewById(R.id.ib_main_right).performClick();
        assertTrue(main.findViewById(R.id.menu_frame_m).isShown());
        assertFalse(main.findViewById(R.id.menu_frame).isShown());
        back(main);
        assertFalse(main.getSlidingMenu().isMenuShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void aForumOpensFromTheCatalogueOverTheTabsAndBackReturns() {
        // The main screen reads the catalogue from the database, so WelcomeActivity must have
        // fetched it before MainActivity is launched.
        launch(WelcomeActivity.class);
        waitFor("the catalogue", () -> !ForumDatabase.getInstance(context).getForumGroups().isEmpty());
        MainActivity main = launch(MainActivity.class);
        main.homeForumFragment.getView().findViewById(R.id.ib_main_left).performClick();
        ExpandableListView catalogue = main.findViewById(R.id.forum_list_view);
        assertFalse(texts(catalogue).contains("站务公告"));
        assertTrue(texts(catalogue).contains("历史长河"));

        // Keeps the last row whose texts match. getChildAt needs a position relative to the first
        // visible row and gives null for rows that aren't laid out. position stays -1 if no row
        // matches.
        int position = -1;
        for (int i = 0; i < catalogue.getCount(); i++) {
            View row = catalogue.getChildAt(i - catalogue.getFirstVisiblePosition());
            if (row != null && texts(row).contains("历史长河")) {
                position = i;
            }
        }
        ForumThreadFragment forum = open(main, catalogue, position);
        assertFalse(main.getSlidingMenu().isMenuShowing());
        assertTrue(texts(forum.getView()).contains("历史长河"));
        // The title bar's left button closes the forum; once the looper has run, no fragment is
        // tagged sub.
        forum.getView().findViewById(R.id.btn_title_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, main.getSupportFragmentManager().findFragmentByTag("sub"));

        open(main, catalogue, position);
        back(main);
        assertEquals(null, main.getSupportFragmentManager().findFragmentByTag("sub"));
        assertFalse(main.isFinishing());
    }

    /** Opens a forum from the catalogue and waits for its first page. */
    private static ForumThreadFragment open(MainActivity main, ExpandableListView catalogue, int position) {
        // Clicks the catalogue row, then waits until the thread list holds more than two rows.
        catalogue.performItemClick(catalogue.getChildAt(position), position, catalogue.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
        ForumThreadFragment forum = (ForumThreadFragment) main.getSupportFragmentManager().findFragmentByTag("sub");
        ListView list = forum.getView().findViewById(R.id.hot_thread_list);
        waitFor("the forum's threads", () -> list.getAdapter().getCount() > 2);
        return forum;
    }

    @Test
    public void backAsksOnceAndExitsOnASecondPress() {
        MainActivity main = launch(MainActivity.class);
        back(main);
        assertEquals(main.getString(R.string.txt_back_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // System.exit would end the test JVM, so a temporary SecurityManager turns it into an
        // exception. Emptying checkPermission means nothing else is refused, including putting the
        // old manager back.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            back(main);
        } catch (SecurityException expected) {
            // System.exit(0) after finish()
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(main.isFinishing());
    }
}
