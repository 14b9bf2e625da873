/*
 * Checks two screens reached from settings. SetForumActivity lists the forum catalogue, marks the
 * stored my-forums and saves the choice; the account info screen opens from the avatar. Without a
 * session, both entries only toast a login request and start nothing. openSettings runs the splash
 * first so the catalogue is in the database. The h900dp qualifier gives a tall screen, so more
 * catalogue rows are laid out for row() to search.
 */
package com.mitano.app.bbsandroid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.mitano.app.bbsandroid.AppTestSupport;
import com.mitano.app.bbsandroid.MainActivity;
import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.bean.MyForumBean;
import com.mitano.app.bbsandroid.database.ForumDatabase;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Choosing my forums and the account info, both reached from the settings screen. */
@Config(qualifiers = "h900dp")
public class SetForumActivityTest extends AppTestSupport {

    private SetActivity openSettings() {
        launch(WelcomeActivity.class);
        // The catalogue list is filled from the database, so the splash must have stored forum
        // groups before settings open.
        waitFor("the catalogue", () -> !ForumDatabase.getInstance(context).getForumGroups().isEmpty());
        MainActivity main = launch(MainActivity.class);
        main.homeForumFragment.getView().findViewById(R.id.ib_main_right).performClick();
        main.findViewById(R.id.settings).performClick();
        return launch(SetActivity.class, nextStarted());
    }

    /**
     * Finds the laid-out row whose joined text starts with the name followed by a line break, so a
     * longer name that merely begins with this one is not matched. Returns null if no such row is
     * laid out.
     */
    private static View row(ExpandableListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).startsWith(name + "\n")) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * A row counts as checked when its check image was created from the selected-checkbox
     * drawable, as read through Robolectric's drawable shadow.
     */
    private static boolean checked(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.item_child_check)).getDrawable())
                .getCreatedFromResId() == R.drawable.login_checkbox_selected;
    }

    @Test
    public void myForumsAreChosenFromTheCatalogueAndStored() throws Exception {
        logIn("zhangsan", "123456");
        // One stored forum, 1015, should appear already checked when the screen opens.
        MyForumBean stored = new MyForumBean();
        stored.setTypeID(3);
        stored.setForumID(1015);
        stored.setName("历史长河");
        List<MyForumBean> mine = new ArrayList<MyForumBean>();
        mine.add(stored);
        ForumDatabase.getInstance(context).saveMyForums(false, mine);

        SetActivity set = openSettings();
        set.findViewById(R.id.set_forumSetBtn).performClick();
        Intent next = nextStarted();
        assertEquals(SetForumActivity.class.getName(), next.getComponent().getClassName());
        SetForumActivity choose = launch(SetForumActivity.class, next);
        ExpandableListView list = choose.findViewById(R.id.set_forum_forumListView);
        // Collapsing double line breaks turns the group and child rows into one list of names,
        // checked in display order.
        assertEquals("中华社区\n中华论坛\n中华杂谈\n文化历史\n历史长河\n读书天地\n", texts(list).replace("\n\n", "\n"));
        assertTrue(checked(row(list, "历史长河")));
        assertFalse(checked(row(list, "中华杂谈")));

        // A click on an unchecked row checks it; idling lets the list redraw before the row is
        // read again.
        row(list, "中华杂谈").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(checked(row(list, "中华杂谈")));
        choose.findViewById(R.id.title_rightBtn).performClick();
        List<MyForumBean> saved = ForumDatabase.getInstance(context).getMyForums();
        // After 1013 is checked, two forums are saved, with the newly checked 1013 before the
        // stored 1015.
        assertEquals(2, saved.size());
        assertEquals(1013L, saved.get(0).getForumID());
        assertEquals(1015L, saved.get(1).getForumID());
        Intent back = nextStarted();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // The screen returns to MainActivity with FLAG_ACTIVITY_CLEAR_TOP, masked out from the
        // other flags, and finishes.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertTrue(choose.isFinishing());
    }

    @Test
    public void theAvatarOpensTheAccountInfo() throws Exception {
        logIn("zhangsan", "123456");
        SetActivity set = openSettings();
        set.findViewById(R.id.set_headIV).performClick();
        Intent intent = nextStarted();
        assertEquals(UserInfoActivity.class.getName(), intent.getComponent().getClassName());
        UserInfoActivity info = launch(UserInfoActivity.class, intent);
        // trim drops the joined text's trailing line break so the profile compares as a single
        // string.
        assertEquals("个人资料\n张三\n用户名：zhangsan\n等级：中级会员\n积分：520\n金币：100\n发帖：13\n回复：3",
                texts(info.findViewById(android.R.id.content)).trim());
    }

    @Test
    public void withoutASessionTheAvatarAndMyForumsAskForALogin() {
        SetActivity set = openSettings();
        set.findViewById(R.id.set_headIV).performClick();
        assertEquals("抱歉，请先登录！", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        set.findViewById(R.id.set_forumSetBtn).performClick();
        assertEquals("抱歉，请先登录！", ShadowToast.getTextOfLatestToast());
        // Neither tap starts an activity.
        assertNull(nextStarted());
    }
}
