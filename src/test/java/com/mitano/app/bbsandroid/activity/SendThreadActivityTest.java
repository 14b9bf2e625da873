/*
 * Drives SendThreadActivity, reusing CommentThreadActivityTest's helpers for album photos, emoji
 * and voice input. It covers a thread posted from a forum's title bar with an image, the length
 * checks on title and content, the draft prompt when leaving with a title, and emoji plus voice
 * text in the body. Results are read back from the test server through post: the thread list of
 * forum 1015 and the new thread fetched as ID 37.
 */
package com.mitano.app.bbsandroid.activity;

import static com.mitano.app.bbsandroid.activity.CommentThreadActivityTest.album;
import static com.mitano.app.bbsandroid.activity.CommentThreadActivityTest.pickEmoji;
import static com.mitano.app.bbsandroid.activity.CommentThreadActivityTest.pickFromAlbum;
import static com.mitano.app.bbsandroid.activity.CommentThreadActivityTest.type;
import static com.mitano.app.bbsandroid.activity.CommentThreadActivityTest.typeVoice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.mitano.app.bbsandroid.AppTestSupport;
import com.mitano.app.bbsandroid.MainActivity;
import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.bean.RoughBean;
import com.mitano.app.bbsandroid.database.ForumDatabase;
import com.mitano.app.bbsandroid.view.forum.ForumThreadFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class SendThreadActivityTest extends AppTestSupport {

    /**
     * A composer for forum 1015, opened directly by intent without passing through the forum
     * screen.
     */
    private SendThreadActivity composer() {
        Intent intent = new Intent(context, SendThreadActivity.class);
        intent.putExtra(SendThreadActivity.KEY_FORUMID, 1015L);
        return launch(SendThreadActivity.class, intent);
    }

    /**
     * Clicks send and waits until the activity finishes. Tests call it only where the post is
     * expected to succeed.
     */
    private static void send(SendThreadActivity composer) {
        composer.findViewById(R.id.right_btn).performClick();
        waitFor("the thread to go", composer::isFinishing);
    }

    private String forum1015() throws Exception {
        return post("/Right/getThreadList.do", "forumID", "1015", "page", "1", "pageSize", "20");
    }

    @Test
    public void aThreadPostedFromTheForumTitleBarShowsInTheForumOnRefresh() throws Exception {
        logIn("wangwu", "abc123");
        album(2);
        // The splash fills the forum catalogue in the database, and the drawer list below needs
        // it, so the test waits until forum groups are stored.
        launch(WelcomeActivity.class);
        waitFor("the catalogue", () -> !ForumDatabase.getInstance(context).getForumGroups().isEmpty());
        MainActivity main = launch(MainActivity.class);
        main.homeForumFragment.getView().findViewById(R.id.ib_main_left).performClick();
        ExpandableListView catalogue = main.findViewById(R.id.forum_list_view);
        int position = 0;
        // Walks the drawer's laid-out rows until one contains the forum's name. The loop relies on
        // that row being among the laid-out children.
        while (!texts(catalogue.getChildAt(position)).contains("历史长河")) {
            position++;
        }
        catalogue.performItemClick(catalogue.getChildAt(position), position, catalogue.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing a forum shows ForumThreadFragment under the tag "sub"; its title-bar right
        // button starts the composer.
        ForumThreadFragment forum = (ForumThreadFragment) main.getSupportFragmentManager().findFragmentByTag("sub");
        forum.getView().findViewById(R.id.btn_title_right).performClick();

        SendThreadActivity composer = launch(SendThreadActivity.class, nextStarted());
        assertTrue(texts(composer.findViewById(R.id.title_view)).contains("发 帖"));
        GridView grid = composer.findViewById(R.id.img_gridview);
        pickFromAlbum(composer, grid, 2);
        // Two photos are picked and then grid cell 0 is clicked. The page checked below holds a
        // single /upload/ path, so only one of the two images is expected to be sent.
        grid.performItemClick(null, 0, 0);
        type(composer, R.id.title_et, "读史使人明智吗？");
        // The content check below expects these leading and trailing spaces to be trimmed before
        // posting.
        type(composer, R.id.content_et, "  史记汉书资治通鉴读过  ");
        send(composer);
        assertEquals("发帖成功", ShadowToast.getTextOfLatestToast());
        String list = forum1015();
        assertTrue(list.contains("\"title\":\"读史使人明智吗？\",\"commentNum\":0,\"includePic\":1"));
        String page = post("/Right/getThreadCommentList.do", "threadID", "37");
        assertTrue(page.contains("\"threadContent\":\"史记汉书资治通鉴读过<p><img src="));
        // Splitting on /upload/ yields one more piece than there are occurrences, so length minus
        // one counts the uploaded image paths. Two pieces means one image.
        assertEquals(1, page.split("/upload/").length - 1);

        // A manual refresh must reload the forum list so that the new thread appears in it.
        forum.onRefresh();
        waitFor("the new thread in the forum", () -> texts(forum.getView()).contains("读史使人明智吗？"));
    }

    @Test
    public void aTitleOrContentOfTheWrongLengthIsRefusedWithItsMessage() throws Exception {
        logIn("wangwu", "abc123");
        SendThreadActivity composer = composer();
        // Each row holds a title, a content and the expected toast, with lengths counted in
        // characters. Titles of 7 and 26 characters fall outside 8 to 25. Content of ten spaces
        // counts as empty. Content of 9 and 50001 characters falls outside 10 to 50000.
        String[][] cases = {
                {"", "十个字的内容正好够了", "标题不能为空！"},
                {"七个字的标题呀", "十个字的内容正好够了", "标题长度应在8~25个汉字！"},
                {"二十六个字的标题二十六个字的标题二十六个字的标题呀呀", "十个字的内容正好够了", "标题长度应在8~25个汉字！"},
                {"八个字的标题呀呀", "          ", "内容不能为空！"},
                {"八个字的标题呀呀", "九个字的内容差一个", "帖子内容长度应在10~50000个字之间！！"},
                {"八个字的标题呀呀", new String(new char[50001]).replace('\0', '字'), "帖子内容长度应在10~50000个字之间！！"},
        };
        for (String[] c : cases) {
            type(composer, R.id.title_et, c[0]);
            type(composer, R.id.content_et, c[1]);
            // Resetting the toasts makes each case read its own message, not one left over from
            // the previous case.
            ShadowToast.reset();
            composer.findViewById(R.id.right_btn).performClick();
            // The assertion message names the title and the content length, so a failing case can
            // be identified.
            assertEquals(c[0] + "/" + c[1].length(), c[2], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(composer.isFinishing());
        assertEquals(0, server.hits("/Right/pubThread.do"));
    }

    @Test
    public void leavingWithATitleAsksToKeepADraftOfForumTitleContentAndImages() throws Exception {
        List<String> photos = album(1);
        SendThreadActivity composer = composer();
        pickFromAlbum(composer, composer.findViewById(R.id.img_gridview), 1);
        type(composer, R.id.title_et, "还没写完的帖子");
        type(composer, R.id.content_et, "写到一半[顶]");
        // Back pressed with a title entered must ask about a draft instead of finishing at once.
        composer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否保存到草稿箱？", shadowOf(ask).getMessage().toString());
        assertFalse(composer.isFinishing());
        // The positive answer saves one draft and finishes. The draft keeps the forum ID, title,
        // content and image paths exactly as entered and picked.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(composer.isFinishing());
        List<RoughBean> drafts = ForumDatabase.getInstance(context).getRoughs();
        assertEquals(1, drafts.size());
        assertEquals(1015L, drafts.get(0).getForumID());
        assertEquals("还没写完的帖子", drafts.get(0).getTitle());
        assertEquals("写到一半[顶]", drafts.get(0).getContent());
        assertEquals(photos, drafts.get(0).getImgs());

        SendThreadActivity dropped = composer();
        type(dropped, R.id.title_et, "不要了的帖子");
        dropped.findViewById(R.id.left_btn).performClick();
        // The negative answer finishes without saving, which is why the draft count below is still
        // 1.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dropped.isFinishing());

        SendThreadActivity blank = composer();
        // With a blank title the back button finishes at once and shows no dialog, even though
        // content was entered.
        type(blank, R.id.title_et, "  ");
        type(blank, R.id.content_et, "只有内容");
        // The latest dialog is noted before leaving; assertSame then proves no new dialog
        // appeared.
        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        blank.findViewById(R.id.left_btn).performClick();
        assertTrue(blank.isFinishing());
        assertSame(last, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, ForumDatabase.getInstance(context).getRoughCount());
    }

    @Test
    public void emojiAndVoiceGoIntoTheThreadBody() throws Exception {
        logIn("wangwu", "abc123");
        // Record-audio permission is granted so that voice input can start in the test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SendThreadActivity composer = composer();
        type(composer, R.id.title_et, "说一说我的读书心得");
        composer.findViewById(R.id.change_input_type_btn).performClick();
        assertEquals(View.VISIBLE, composer.findViewById(R.id.emoij_view).getVisibility());
        pickEmoji(composer, 1, 1);
        composer.findViewById(R.id.voice_input_btn).performClick();
        typeVoice("读书要读原著不要只看解读");
        send(composer);
        assertTrue(forum1015().contains("\"title\":\"说一说我的读书心得\""));
        // The body holds the picked emoji as an img tag pointing at the server's emoji image,
        // followed by the voice text. The quotes are escaped because the body is read from JSON
        // inside a Java string.
        assertTrue(post("/Right/getThreadCommentList.do", "threadID", "37").contains("\"threadContent\":\"<img src=\\\""
                + "http://mobileserver.bbs.example/emoji/pack_2.png\\\" />读书要读原著不要只看解读\""));
    }
}
