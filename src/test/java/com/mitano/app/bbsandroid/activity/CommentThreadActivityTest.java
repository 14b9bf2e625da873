/*
 * Drives the comment composer end to end against the test server. It opens the composer from a
 * thread or a row's reply button and sends text, emoji and attached images, and it covers the
 * login, registration and permission detours. The package-visible static helpers build a fake
 * media store that AlbumSelectImgActivity reads through MediaProvider, and walk the composer's
 * add-image dialog and the album screen. Activities launched separately are not linked, so every
 * result is handed back with receiveResult. Most tests then read the server's comment list, so
 * they assert what was actually posted rather than what the screen showed.
 */
package com.mitano.app.bbsandroid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitano.app.bbsandroid.AppTestSupport;
import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.database.ForumDatabase;
import com.mitano.app.bbsandroid.util.PreferenceStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommentThreadActivityTest extends AppTestSupport {

    /** The device's media store: the album's images, and the scan a camera intent's file gets. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static, so album() can swap in fresh rows that every query then sees, whichever provider
         * instance answers.
         */
        static MatrixCursor rows = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});

        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the projection, selection and sort order and returns the whole cursor, so every
         * photo album() added is listed.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return rows; }
        /**
         * Answers any method with a file Uri built from the given path, placed under EXTRA_STREAM.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Fills the album with n small photos, grants storage and mounts the SD card. */
    static List<String> album(int n) throws Exception {
        // A new cursor each call drops photos left over from an earlier call in the same run.
        MediaProvider.rows = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // Each photo is one pixel wider than the one before (p0 is 40 by 30, p2 is 42 by 30),
            // so the files can differ in size.
            File f = jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "p" + i + ".jpg"), 40 + i, 30);
            MediaProvider.rows.addRow(new Object[] {f.getPath()});
            paths.add(f.getPath());
        }
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        // Registering the provider under the media store authority routes the app's MediaStore
        // queries to it.
        Robolectric.buildContentProvider(MediaProvider.class).create(info);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The album and the camera file path expect a mounted SD card, so the state is set
        // explicitly.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return paths;
    }

    /**
     * Writes a blank w by h bitmap as a JPEG at quality 90 and returns the same file. Tests use it
     * both for album photos and to stand in for what the camera would have saved.
     */
    static File jpeg(File f, int w, int h) throws Exception {
        FileOutputStream out = new FileOutputStream(f);
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return f;
    }

    /** Taps the composer grid's last cell and picks "拍照" (0) or "手机相册" (1). */
    static IntentForResult addImage(Activity composer, GridView grid, int which) {
        // The cell at count minus one is the add button, which is why a grid with two images
        // reports a count of 3.
        grid.performItemClick(null, grid.getCount() - 1, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        shadowOf(Looper.getMainLooper()).idle();
        // Returns and consumes the next activity started for a result. This is null when the
        // choice started nothing.
        return shadowOf(composer).getNextStartedActivityForResult();
    }

    /** Opens the album from the composer, ticks the first n images, taps 完成 and hands the picks back. */
    static void pickFromAlbum(Activity composer, GridView grid, int n) {
        // Option 1 of the add-image dialog opens the album.
        IntentForResult open = addImage(composer, grid, 1);
        AlbumSelectImgActivity album = launch(AlbumSelectImgActivity.class, open.intent);
        for (int i = 0; i < n; i++) {
            ((GridView) album.findViewById(R.id.select_album_grid_view)).performItemClick(null, i, i);
        }
        album.findViewById(R.id.titlebar_right).performClick();
        // Delivers the album's own result code and intent to the composer, as the framework would
        // when the album closes.
        shadowOf(composer).receiveResult(open.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first permission a started request asks for (null when something else was started). */
    static String requestedPermission(IntentForResult started) {
        // A runtime permission request is started as an activity carrying the requested names in
        // this extra. Other intents lack it, so the method returns null for them.
        String[] names = started.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        return names == null ? null : names[0];
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Walks the tree depth first, parent before children, and adds every view of the given type.
     * An id of 0 matches any id.
     */
    static void collect(View v, Class<?> type, int id, List<View> out) {
        if (type.isInstance(v) && (id == 0 || v.getId() == id)) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), type, id, out);
            }
        }
    }

    /**
     * Returns the nth match in that walk order. It throws if fewer than nth plus one views match.
     */
    static <T extends View> T find(View root, Class<T> type, int id, int nth) {
        List<View> out = new ArrayList<>();
        collect(root, type, id, out);
        return type.cast(out.get(nth));
    }

    /** Picks the emoji at index on the panel's tab (0 表情, 1 料包). */
    static void pickEmoji(Activity composer, int tab, int index) {
        View panel = composer.findViewById(R.id.emoij_view);
        // Takes the tab label as the tab-th TextView in the panel, then idles so the tab switch
        // and its page are in place.
        find(panel, TextView.class, 0, tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Assumes the ViewPager's first child is the current tab's GridView page.
        GridView page = (GridView) find(panel, ViewPager.class, 0, 0).getChildAt(0);
        page.performItemClick(null, index, index);
    }

    /**
     * Fills the first text field of the latest alert dialog, which is the voice input dialog, and
     * confirms it. The looper is idled so the words reach the composer before the caller checks.
     */
    static void typeVoice(String words) {
        AlertDialog voice = ShadowAlertDialog.getLatestAlertDialog();
        find(voice.getWindow().getDecorView(), EditText.class, 0, 0).setText(words);
        voice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens a thread in forum 1011 and waits until its comments have loaded, so callers can count
     * them straight away.
     */
    private ThreadContentActivity openThread(long threadID) {
        Intent intent = new Intent(context, ThreadContentActivity.class);
        intent.putExtra(ThreadContentActivity.KEY_FORUMID, 1011L);
        intent.putExtra(ThreadContentActivity.KEY_THREADID, threadID);
        ThreadContentActivity thread = launch(ThreadContentActivity.class, intent);
        waitFor("the thread", () -> !thread.commentData.isEmpty());
        return thread;
    }

    private CommentThreadActivity composer(long threadID) {
        Intent intent = new Intent(context, CommentThreadActivity.class);
        intent.putExtra(CommentThreadActivity.KEY_FORUMID, 1011L);
        intent.putExtra(CommentThreadActivity.KEY_THREADID, threadID);
        return launch(CommentThreadActivity.class, intent);
    }

    /**
     * The title bar's right button sends. The screen finishes only after the server accepts the
     * comment, so waiting for that is waiting for the post.
     */
    private static void send(CommentThreadActivity composer) {
        composer.findViewById(R.id.tv_title_right).performClick();
        waitFor("the comment to go", composer::isFinishing);
    }

    /**
     * Reads the thread's comments back from the server as raw JSON text.
     */
    private String comments(long threadID) throws Exception {
        return post("/Right/getThreadCommentList.do", "threadID", String.valueOf(threadID));
    }

    /** The sizes of the files a reply's img tags point at, in their order. */
    static List<Long> uploadSizes(String reply) throws Exception {
        List<Long> sizes = new ArrayList<>();
        // The img tags sit inside JSON with escaped quotes, so a URL ends at the first quote or
        // backslash. Only paths ending in /upload/digits.jpg count, which leaves emoji images out.
        Matcher m = Pattern.compile("http://[^\"\\\\]*/upload/[0-9]+\\.jpg").matcher(reply);
        while (m.find()) {
            InputStream in = new URL(m.group()).openStream();
            // Downloads each upload and records its byte count, which is compared with the local
            // files' lengths.
            sizes.add((long) in.readAllBytes().length);
            in.close();
        }
        return sizes;
    }

    @Test
    public void aCommentFromTheThreadClosesAndTheThreadReloadsWithIt() throws Exception {
        logIn("zhangsan", "123456");
        ThreadContentActivity thread = openThread(4);
        // Thread 4 starts with two comments, so a successful post must bring the count to three.
        assertEquals(2, thread.commentData.size());
        thread.findViewById(R.id.comment).performClick();
        // The comment button starts the composer for a result, and that result is what later makes
        // the thread reload.
        IntentForResult open = shadowOf(thread).getNextStartedActivityForResult();
        CommentThreadActivity composer = launch(CommentThreadActivity.class, open.intent);
        assertTrue(texts(composer.findViewById(R.id.ly_title_bar)).contains("评 论"));

        type(composer, R.id.et_content, "腊肉还是要柴火熏");
        send(composer);
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(composer).getResultCode());
        // Passes the composer's RESULT_OK to the thread, which must then reload and show the new
        // comment last.
        shadowOf(thread).receiveResult(open.intent, Activity.RESULT_OK, null);
        waitFor("the thread to reload", () -> thread.commentData.size() == 3);
        assertEquals("zhangsan", thread.commentData.get(2).getUsername());
        assertEquals("腊肉还是要柴火熏", thread.commentData.get(2).getCommentContent());
    }

    @Test
    public void aRowsReplyQuotesTheCommentAndTheTopLinkOpensAPlainOne() throws Exception {
        logIn("zhangsan", "123456");
        ThreadContentActivity thread = openThread(4);
        View list = thread.findViewById(R.id.xlistview);
        // Measures and lays out the list so its rows are built and their reply buttons can be
        // found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        // The second reply button belongs to the second row. That reply must post the quoted
        // comment in a grey block, followed by the new text.
        find(list, ImageView.class, R.id.comment_btn, 1).performClick();
        CommentThreadActivity reply = launch(CommentThreadActivity.class, nextStarted());
        type(reply, R.id.et_content, "同意");
        send(reply);
        assertTrue(comments(4).contains("<div style=\\\"background-color:#f2f2f2;\\\"><p>引用：wangwu</p>"
                + "<p><p>我家是挂在灶台上面熏的。</p></p></div>同意\""));

        // The link at the top opens a plain comment, which posts only its own text with no quote.
        find(list, TextView.class, R.id.top_comment_txt, 0).performClick();
        CommentThreadActivity top = launch(CommentThreadActivity.class, nextStarted());
        type(top, R.id.et_content, "沙发");
        send(top);
        assertTrue(comments(4).contains("\"commentContent\":\"沙发\""));
    }

    @Test
    public void anEmptyCommentIsRefusedAndARefusedOneKeepsTheScreenOpen() throws Exception {
        // An expired session passes the composer's local check, so the refusal later in this test
        // can only come from the server.
        PreferenceStore.setString(context, "sessionID", "expired");
        CommentThreadActivity composer = composer(4);
        // Sending with empty content is refused on the device, and no request goes out.
        composer.findViewById(R.id.tv_title_right).performClick();
        assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.hits("/Right/pubComment.do"));

        type(composer, R.id.et_content, "还在吗");
        composer.findViewById(R.id.tv_title_right).performClick();
        // The server answers with a "please log in first" message, and the screen stays open with
        // the text kept.
        waitFor("the refusal", () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(composer.isFinishing());
    }

    @Test
    public void withoutASessionTheLoginDialogLogsInAndKeepsTheSession() throws Exception {
        CommentThreadActivity composer = composer(4);
        type(composer, R.id.et_content, "登录后再说");
        composer.findViewById(R.id.tv_title_right).performClick();
        // With no session at all, the composer warns, shows its login dialog and posts nothing.
        assertEquals("抱歉，请先登陆！", ShadowToast.getTextOfLatestToast());
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login.isShowing());
        assertEquals(0, server.hits("/Right/pubComment.do"));

        login.findViewById(R.id.dialog_login_confirm).performClick();
        // Confirming with empty fields is refused inside the dialog before any request.
        assertEquals("用户名或者密码不能为空！", ShadowToast.getTextOfLatestToast());
        logInThere(login, "lisi", "wrong");
        waitFor("the refusal", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password keeps the dialog open for another try.
        assertTrue(login.isShowing());
        logInThere(login, "lisi", "654321");
        waitFor("the login", () -> !login.isShowing());
        // A successful login stores the username and password in preferences and the user in the
        // database.
        assertEquals("lisi", PreferenceStore.getString(context, "username"));
        assertEquals("654321", PreferenceStore.getString(context, "password"));
        assertEquals("lisi", ForumDatabase.getInstance(context).getUser().getUsername());

        send(composer);
        // The comment is posted as the newly logged-in user, with that user's head picture URL.
        assertTrue(comments(4).contains("\"username\":\"lisi\",\"headPic\":\"" + server.baseUrl()
                + "/img/head1002.png\",\"commentContent\":\"登录后再说\""));
    }

    private static void logInThere(Dialog login, String username, String password) {
        ((EditText) login.findViewById(R.id.dialog_login_username)).setText(username);
        ((EditText) login.findViewById(R.id.dialog_login_password)).setText(password);
        login.findViewById(R.id.dialog_login_confirm).performClick();
    }

    @Test
    public void theLoginDialogsRegisterButtonRegistersAndTheCommentGoesOn() throws Exception {
        CommentThreadActivity composer = composer(4);
        type(composer, R.id.et_content, "新人报到");
        composer.findViewById(R.id.tv_title_right).performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        // The dialog's settings button opens registration for a result.
        login.findViewById(R.id.dialog_login_settings).performClick();
        IntentForResult open = shadowOf(composer).getNextStartedActivityForResult();
        // Request code 36864 is the one the composer must see again to handle the registration
        // result.
        assertEquals(36864, open.requestCode);

        RegActivity reg = launch(RegActivity.class, open.intent);
        type(reg, R.id.reg_phone_et, "13900000009");
        reg.findViewById(R.id.reg_acode_btn).performClick();
        // The server keeps the SMS code it sent, so the test can read it and type it in.
        waitFor("the SMS code", () -> server.smsCode("13900000009") != null);
        type(reg, R.id.reg_acode_et, server.smsCode("13900000009"));
        type(reg, R.id.reg_username_et, "zhaoliu");
        type(reg, R.id.reg_pwd_et, "pw1234");
        reg.findViewById(R.id.reg_btn).performClick();
        waitFor("the registration", reg::isFinishing);

        // Handing back the registration result must close the login dialog and send the waiting
        // comment without another tap.
        shadowOf(composer).receiveResult(open.intent, shadowOf(reg).getResultCode(), null);
        assertFalse(login.isShowing());
        waitFor("the comment to go", composer::isFinishing);
        assertTrue(comments(4).contains("\"username\":\"zhaoliu\""));
    }

    @Test
    public void albumPicksAndACameraPhotoAreAttachedAndOnlyCheckedOnesGoUp() throws Exception {
        logIn("zhangsan", "123456");
        // With write storage denied, choosing the album must ask for the permission instead of
        // opening the album.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CommentThreadActivity composer = composer(6);
        GridView grid = composer.findViewById(R.id.gv_img);
        PermissionsRequest atOpen = shadowOf(composer).getLastRequestedPermission();
        IntentForResult started = addImage(composer, grid, 1);
        // Either nothing was started or only a component-less permission request, and in either
        // case not the album.
        assertTrue(started == null || started.intent.getComponent() == null);
        // A request made after the composer opened must be newer than the one recorded at opening.
        assertNotSame(atOpen, shadowOf(composer).getLastRequestedPermission());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(composer).getLastRequestedPermission().requestedPermissions[0]);
        // album() grants storage, so this pick opens the album. Two ticked photos plus the add
        // cell give a count of 3.
        album(3);
        pickFromAlbum(composer, grid, 2);
        assertEquals(3, grid.getCount());

        IntentForResult camera = addImage(composer, grid, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera is started with the capture action and request code 8448. The photo itself is
        // written by the test to the path the composer chose.
        assertEquals(8448, camera.requestCode);
        jpeg(new File(composer.takePhotoPath), 1600, 1200);
        shadowOf(composer).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // A progress dialog shows while the large photo is processed. The grid reaches 4 cells,
        // three images and the add cell, once the photo has been shrunk.
        assertTrue(composer.autoRotationDlg.isShowing());
        waitFor("the photo to shrink", () -> grid.getCount() == 4);
        assertEquals(composer.imgs.get(2), grid.getItemAtPosition(2));
        assertFalse(composer.autoRotationDlg.isShowing());
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(composer.takePhotoPath, size);
        // The 1600 by 1200 photo is rewritten in place at width 800.
        assertEquals(800, size.outWidth);

        // Tapping the first image unticks it while the second stays ticked.
        grid.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.image_flag_unchecked, shadowOf(((ImageView) grid.getChildAt(0)
                .findViewById(R.id.select_mark)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.image_flag_checked, shadowOf(((ImageView) grid.getChildAt(1)
                .findViewById(R.id.select_mark)).getDrawable()).getCreatedFromResId());
        type(composer, R.id.et_content, "看图");
        send(composer);
        List<Long> checked = new ArrayList<>();
        // The images are the two album picks and the photo. With the first unticked, only the
        // images at 1 and 2 may be uploaded, in that order, and their file sizes must match the
        // uploads.
        for (int i = 1; i < 3; i++) {
            checked.add(new File(composer.imgs.get(i).getPath()).length());
        }
        assertEquals(checked, uploadSizes(comments(6)));
    }

    @Test
    public void moreThanTenImagesAreRefused() throws Exception {
        logIn("zhangsan", "123456");
        album(11);
        CommentThreadActivity composer = composer(6);
        GridView grid = composer.findViewById(R.id.gv_img);
        IntentForResult open = addImage(composer, grid, 1);
        AlbumSelectImgActivity album = launch(AlbumSelectImgActivity.class, open.intent);
        GridView photos = album.findViewById(R.id.select_album_grid_view);
        assertEquals(11, photos.getCount());
        // Ticking all 11 photos hits the album's ten-image limit and shows its toast.
        for (int i = 0; i < 11; i++) {
            photos.performItemClick(null, i, i);
        }
        assertEquals("图片已经达到10张！", ShadowToast.getTextOfLatestToast());
        album.findViewById(R.id.titlebar_right).performClick();
        shadowOf(composer).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(album).getResultIntent());
        // Only ten picks come back, which with the add cell make 11 cells.
        assertEquals(11, grid.getCount());

        IntentForResult camera = addImage(composer, grid, 0);
        jpeg(new File(composer.takePhotoPath), 40, 30);
        // The camera photo makes eleven images, one over the limit, so sending must be refused
        // before any request.
        shadowOf(composer).receiveResult(camera.intent, Activity.RESULT_OK, null);
        type(composer, R.id.et_content, "十一张");
        composer.findViewById(R.id.tv_title_right).performClick();
        assertEquals(context.getString(R.string.err_detail_too_much_img), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.hits("/Right/pubComment.do"));
    }

    @Test
    public void emojiFromBothTabsShowAsImagesAndGoUpAsImageTags() throws Exception {
        logIn("zhangsan", "123456");
        CommentThreadActivity composer = composer(6);
        // Switches the input to the emoji panel, which must become visible.
        composer.findViewById(R.id.iv_change_input).performClick();
        assertEquals(View.VISIBLE, composer.findViewById(R.id.emoij_view).getVisibility());
        pickEmoji(composer, 0, 0);
        pickEmoji(composer, 1, 3);
        EditText text = composer.findViewById(R.id.et_content);
        // Each pick inserts its bracketed code into the text, and each code is shown by an
        // ImageSpan.
        assertEquals("[微笑][打酱油]", text.getText().toString());
        assertEquals(2, text.getText().getSpans(0, text.length(), ImageSpan.class).length);

        send(composer);
        // On send the codes become img tags. Tab 0 index 0 maps to emoji_1, and tab 1 index 3 maps
        // to pack_4.
        assertTrue(comments(6).contains("\"commentContent\":\"<img src=\\\"http://mobileserver.bbs.example/emoji/emoji_1.png\\\" />"
                + "<img src=\\\"http://mobileserver.bbs.example/emoji/pack_4.png\\\" />\""));
    }

    @Test
    public void voiceInputAfterTheAudioPermissionAppendsTheWords() {
        CommentThreadActivity composer = composer(6);
        type(composer, R.id.et_content, "我说：");
        composer.findViewById(R.id.tv_voiceinput).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Without the audio permission, the voice button starts a permission request and shows no
        // dialog.
        assertEquals(Manifest.permission.RECORD_AUDIO, requestedPermission(shadowOf(composer).getNextStartedActivityForResult()));
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Grants the permission and then delivers the result, request code 1 with a grant result
        // of 0 (granted), to the helper fragment. Its callback is what opens the voice dialog.
        composer.getFragmentManager().findFragmentByTag("PermissionHelper").onRequestPermissionsResult(1,
                new String[] {Manifest.permission.RECORD_AUDIO}, new int[] {0});
        typeVoice("你好世界");
        // The spoken words are appended after the text already typed.
        assertEquals("我说：你好世界", ((EditText) composer.findViewById(R.id.et_content)).getText().toString());
    }
}
