/*
 * Exercises the thread screen against the test server. fromList builds the intent a forum list row
 * would build, and open launches it and waits until the list is visible. The static helpers then
 * read views straight from contentAdapter: position 0 is the thread header with its web view body,
 * and positions from 1 are comment floors. Tests cover comment paging, ads kept in ForumDatabase
 * between visits, footmarks, the offline fallback, dings, favourites, font and brightness
 * settings, image taps relayed as JavaScript alerts, and the share buttons, which are checked
 * through log tags. PreferenceStore and ForumDatabase carry state from one open to the next within
 * a test.
 */
package com.mitano.app.bbsandroid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.mitano.app.bbsandroid.AppTestSupport;
import com.mitano.app.bbsandroid.ChinaBBSApp;
import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.bean.AdBean;
import com.mitano.app.bbsandroid.bean.BaseThreadBean;
import com.mitano.app.bbsandroid.database.ForumDatabase;
import com.mitano.app.bbsandroid.picker.IntentFactory;
import com.mitano.app.bbsandroid.util.PreferenceStore;
import com.mitano.app.bbsandroid.view.common.ZoomableImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

public class ThreadContentActivityTest extends AppTestSupport {

    /** The intent a forum list row builds for a thread. */
    private Intent fromList(long forumID, long threadID, String title, String imgUrl) {
        Intent intent = IntentFactory.threadIntent(context);
        intent.putExtra("KEY_FORUMID", forumID);
        intent.putExtra("KEY_THREADID", threadID);
        intent.putExtra("KEY_FORUMNAME", "中华论坛");
        intent.putExtra("KEY_TITLE", title);
        // A null image leaves the extra out entirely, so the screen sees no image key at all
        // rather than a null value.
        if (imgUrl != null) {
            intent.putExtra("KEY_IMG_URL", imgUrl);
        }
        return intent;
    }

    private ThreadContentActivity open(Intent intent) {
        ThreadContentActivity a = launch(ThreadContentActivity.class, intent);
        // A visible list means the first load succeeded; tests that expect a failed load, such as
        // a deleted thread, call launch directly instead.
        waitFor("the thread", () -> a.dataListView.getVisibility() == View.VISIBLE);
        return a;
    }

    private ThreadContentActivity open(long forumID, long threadID) {
        return open(fromList(forumID, threadID, "帖子" + threadID, null));
    }

    private static View header(ThreadContentActivity a) {
        // A fresh view is built with no recycled view, so assertions reflect the adapter's current
        // data rather than what was last drawn.
        return a.contentAdapter.getView(0, null, a.dataListView);
    }

    private static WebView webView(ThreadContentActivity a) {
        return header(a).findViewById(R.id.webView);
    }

    private static String body(ThreadContentActivity a) {
        // The body is the HTML handed to the last loadDataWithBaseURL call, not a rendered page.
        return shadowOf(webView(a)).getLastLoadDataWithBaseURL().data;
    }

    /** The shown row of comment position (1 = first comment). */
    private static View row(ThreadContentActivity a, int position) {
        return a.contentAdapter.getView(position, null, a.dataListView);
    }

    private static String rowText(ThreadContentActivity a, int position) {
        return texts(row(a, position));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View more(ThreadContentActivity a, int id) {
        // Each call clicks more before looking the view up, so the button comes from the dialog in
        // its current state.
        a.findViewById(R.id.more).performClick();
        return a.moreActionDlg.findViewById(id);
    }

    /** The list's "load more" footer. */
    private static TextView loadMore(ThreadContentActivity a) {
        // The footer is the last item of the list's own adapter, which also counts its header and
        // footer, so the index comes from getAdapter and not from contentAdapter.
        int last = a.dataListView.getAdapter().getCount() - 1;
        View footer = a.dataListView.getAdapter().getView(last, null, a.dataListView);
        return (TextView) ((android.view.ViewGroup) footer).getChildAt(0);
    }

    private static String logs(String tag) {
        StringBuilder out = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // One message per line, so a contains check can match a whole logged message.
            out.append(item.msg).append('\n');
        }
        return out.toString();
    }

    @Test
    public void aThreadShowsItsHeaderBodyAndCommentsByFloor() {
        ThreadContentActivity a = open(fromList(1011, 3, "春日登长城，风景美不胜收", null));
        String header = texts(header(a));
        // The header joins title, author, time and two counts, 11 and 22, in that order; 22 is the
        // reply count the title bar also shows.
        assertTrue(header, header.contains("春日登长城，风景美不胜收\n作者：zhangsan\n2024-05-01 08:00:00\n11\n22"));
        assertTrue(body(a).contains("春日登长城，风景美不胜收。欢迎大家一起来讨论！"));
        assertEquals("22跟帖", ((TextView) a.findViewById(R.id.title_bar_right_btn)).getText().toString());
        // The first page holds 20 comments, so row positions 1 to 20 are floors 1 to 20.
        assertEquals(20, a.commentData.size());
        assertTrue(rowText(a, 1).startsWith("lisi\n1楼\n2024-05-02 09:00:00\n第1条回复"));
        assertTrue(rowText(a, 20).contains("20楼"));
        assertEquals(View.VISIBLE, loadMore(a).getVisibility());
        ImageView avatar = header(a).findViewById(R.id.head_image);
        waitFor("the round avatar", () -> avatar.getDrawable() instanceof BitmapDrawable);
        // Opening from a list records a footmark, and the newest one is at index 0.
        assertEquals(3, ForumDatabase.getInstance(context).getFootmarks().get(0).getThreadID());
    }

    @Test
    public void loadMoreAppendsTheNextFloorsUntilTheServerLeavesCommentListOut() {
        ThreadContentActivity a = open(1011, 3);
        loadMore(a).performClick();
        // Page 2 adds only floors 21 and 22, bringing the total to 22.
        waitFor("page 2", () -> a.commentData.size() == 22);
        assertTrue(rowText(a, 21).contains("21楼"));
        assertTrue(rowText(a, 22).contains("22楼"));
        loadMore(a).performClick();
        // The third request's answer has no comment list, so the footer is hidden and the size
        // stays at 22.
        waitFor("page 3", () -> server.hits("/Right/getThreadCommentList.do") == 3);
        waitFor("load more off", () -> loadMore(a).getVisibility() == View.GONE);
        assertEquals(22, a.commentData.size());

        // the reply count in the title bar scrolls to the comments
        a.findViewById(R.id.title_bar_right_btn).performClick();
        // Position 2 counts the list's own header (0), then the thread row (1), then floor 1.
        assertEquals(2, a.dataListView.getSelectedItemPosition()); // the list's own header, the thread, floor 1
    }

    @Test
    public void theBodyLosesItsAnchorsAndShowsTheForumAdStoredByTheLastVisit() throws Exception {
        logIn("lisi", "654321");
        // A thread whose body contains an anchor is published first, to show that the link markup
        // is stripped while its text stays.
        String id = new Gson().fromJson(post("/Right/pubThread.do", "sessionID",
                PreferenceStore.getString(context, "sessionID"), "forumID", "1011", "title", "带链接的帖子",
                "body", "<p>看<a href=\"http://x.example/\">这里</a>的介绍</p>"), JsonObject.class).get("threadID").getAsString();
        ThreadContentActivity first = open(1011, Long.parseLong(id));
        assertTrue(body(first), body(first).contains("<p>看这里的介绍</p>"));
        assertFalse(body(first).contains("广告"));
        // The first visit shows no ad; it only stores the forum's ad for the next visit.
        waitFor("the forum ad stored", () -> ForumDatabase.getInstance(context).getForumAd(1011) != null);

        String second = body(open(1011, Long.parseLong(id)));
        // On the second visit the stored ad is appended after the body, followed by a small
        // right-aligned label.
        assertTrue(second, second.contains("<p>示例商城夏季特惠，全场满减。</p><div align=\"right\" style=\"font-size:8pt\">广告</div>"));

        // a forum whose ad the server dropped shows the stored one once, then none
        AdBean old = new AdBean();
        old.setContent("<p>旧广告</p>");
        ForumDatabase.getInstance(context).saveForumAd(1013, old);
        assertTrue(body(open(1013, 33)).contains("旧广告"));
        // The server offers no ad for 1013, so the stored one is shown once and then deleted, and
        // the next open shows none.
        waitFor("the ad deleted", () -> ForumDatabase.getInstance(context).getForumAd(1013) == null);
        assertFalse(body(open(1013, 33)).contains("广告"));
    }

    @Test
    public void aCommentsImageIsDrawnIntoItsTextOnceLoaded() throws Exception {
        logIn("wangwu", "abc123");
        // The comment is posted before opening so that floor 1 of thread 33 carries an image with
        // a relative path.
        post("/Right/pubComment.do", "sessionID", PreferenceStore.getString(context, "sessionID"),
                "threadID", "33", "body", "<p>看图</p><img src=\"/img/c1.png\"/>");
        TextView text = row(open(1013, 33), 1).findViewById(R.id.content_txt_1);
        waitFor("the image", () -> {
            ImageSpan[] spans = ((Spanned) text.getText()).getSpans(0, text.length(), ImageSpan.class);
            // A single ImageSpan whose bounds are 160 wide means the loaded image has been drawn
            // into the text.
            return spans.length == 1 && spans[0].getDrawable().getBounds().width() == 160;
        });
        assertTrue(text.getText().toString().startsWith("看图"));
    }

    @Test
    public void aThreadOpenedFromFootmarksLeavesNoNewFootmark() {
        Intent intent = fromList(1011, 4, "老家的腊肉怎么做才好吃", null);
        // Marking the open as coming from footmarks stops the screen from recording another one.
        intent.putExtra("KEY_FROM", "footmark");
        open(intent);
        assertTrue(ForumDatabase.getInstance(context).getFootmarks().isEmpty());
    }

    @Test
    public void theStoredBodyIsShownWhenTheServerCannotBeReached() throws Exception {
        // With auto-load on, the screen can fall back to stored thread data when the server is
        // unreachable.
        PreferenceStore.setBoolean(context, "APP_KEY_IS_AUTO_LOAD_CONTENT", true);
        List<BaseThreadBean> page2 = new Gson().fromJson(new Gson().fromJson(post("/Right/getThreadList.do",
                "forumID", "1011", "page", "2"), JsonObject.class).get("froumThreadList"),
                new TypeToken<List<BaseThreadBean>>() { }.getType());
        // The saved page, together with the online open just before the server stops, is what the
        // offline open can draw on.
        ForumDatabase.getInstance(context).saveAutoLoadThreads(1011, page2);
        open(1011, 3);
        server.stop();

        ThreadContentActivity offline = open(1011, 3);
        assertTrue(texts(header(offline)).contains("春日登长城，风景美不胜收"));
        assertTrue(body(offline).contains("春日登长城，风景美不胜收。欢迎大家一起来讨论！"));
        // Offline, the title and body come from storage, but no comments are shown.
        assertTrue(offline.commentData.isEmpty());
    }

    @Test
    public void aDeletedThreadSaysSoAndCloses() {
        ThreadContentActivity a = launch(ThreadContentActivity.class, fromList(1011, 999, "已删除", null));
        waitFor("the reply", () -> "帖子内容已经被删除，即将返回！".equals(ShadowToast.getTextOfLatestToast()));
        // The toast comes first; the screen closes only after a 1000 ms delay, so the clock is
        // advanced to see it finish.
        assertFalse(a.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(a.isFinishing());
    }

    @Test
    public void dingAddsOneToTheComment() throws Exception {
        logIn("zhangsan", "123456");
        ThreadContentActivity a = open(1011, 3);
        // Row position 2 is floor 2, which is commentData index 1, and its count starts at 1.
        assertEquals("1", ((TextView) row(a, 2).findViewById(R.id.ding_txt)).getText().toString());
        row(a, 2).findViewById(R.id.ding_btn).performClick();
        waitFor("the ding", () -> a.commentData.get(1).getDing() == 2);
        assertEquals("2", ((TextView) row(a, 2).findViewById(R.id.ding_txt)).getText().toString());
    }

    @Test
    public void aRefusedDingShowsTheServersMessageAndCountsNothing() throws Exception {
        ThreadContentActivity a = open(1011, 3);
        row(a, 2).findViewById(R.id.ding_btn).performClick();
        waitFor("the refusal", () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // A refused ding shows the server's message and leaves the count at 1.
        assertEquals(1, a.commentData.get(1).getDing());
    }

    @Test
    public void aLoggedInReaderFavouritesTheThreadAndTheIconShowsIt() throws Exception {
        String userID = logIn("zhangsan", "123456").getUserID();
        ThreadContentActivity a = open(1011, 3);
        ImageView icon = (ImageView) more(a, R.id.dialog_rs_moon_icon);
        // dialog_rs_sun marks a thread that is not yet a favourite; a later open of the favourite
        // shows dialog_rs_moon.
        assertEquals(R.drawable.dialog_rs_sun, shadowOf(icon.getDrawable()).getCreatedFromResId());
        icon.performClick();
        waitFor("the favourite", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ForumDatabase.getInstance(context).isFavoriteThread(userID, 1011, 3));

        ThreadContentActivity again = open(1011, 3);
        icon = (ImageView) more(again, R.id.dialog_rs_moon_icon);
        assertEquals(R.drawable.dialog_rs_moon, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void withoutALoginTheFavouriteIsRefusedAndNotStored() {
        ThreadContentActivity a = open(1011, 3);
        ImageView icon = (ImageView) more(a, R.id.dialog_rs_moon_icon);
        icon.performClick();
        waitFor("the refusal", () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.dialog_rs_sun, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertFalse(ForumDatabase.getInstance(context).isFavoriteThread("1001", 1011, 3));
    }

    @Test
    public void eachFontButtonSizesTheTextAndIsStored() {
        ThreadContentActivity a = open(1011, 3);
        int[] buttons = {R.id.dialog_reader_settings_font_s, R.id.dialog_reader_settings_font_m,
                R.id.dialog_reader_settings_font_b};
        int[] px = {15, 18, 21};
        // The buttons are pressed in the order 0, 2, 1 so each one follows a different size; the
        // stored index equals the button's position, and the sizes are 15, 18 and 21 px.
        for (int i : new int[]{0, 2, 1}) {
            TextView button = (TextView) more(a, buttons[i]);
            button.performClick();
            assertEquals(i, PreferenceStore.getInt(context, "APP_KEY_FONT_SIZE", -1));
            // The body is resized through a JavaScript URL, while comment rows take the size as
            // their text size.
            assertEquals("javascript:setFontSize('" + px[i] + "px')", shadowOf(webView(a)).getLastLoadedUrl());
            assertEquals(px[i], ((TextView) row(a, 1).findViewById(R.id.content_txt_1)).getTextSize(), 0.01);
            // The pressed button's text turns white to mark it as the current size.
            assertEquals(0xFFFFFFFF, button.getCurrentTextColor());
        }
    }

    @Test
    public void eachOpenThreadsDialogMarksItsOwnFontButton() {
        ThreadContentActivity first = open(1011, 3);
        TextView big = (TextView) more(first, R.id.dialog_reader_settings_font_b);
        ThreadContentActivity second = open(1011, 4);
        more(second, R.id.dialog_reader_settings_font_m);
        // Pressing the first screen's button after the second screen's dialog has opened must
        // still mark the first dialog's own button.
        big.performClick();
        assertEquals(0xFFFFFFFF, big.getCurrentTextColor());
    }

    @Test
    public void theSettingsScreensFontSizeIsTheOneTheNextThreadOpensWith() {
        SetActivity settings = launch(SetActivity.class);
        settings.findViewById(R.id.set_fontSizeSmallBtn).performClick();
        ThreadContentActivity a = open(1011, 3);
        // The settings screen writes the same preference, and the body's initStyle call picks it
        // up at open: small gives 15px and big gives 21px.
        assertTrue(body(a).contains("initStyle('15px')"));
        assertEquals(0xFFFFFFFF, ((TextView) more(a, R.id.dialog_reader_settings_font_s)).getCurrentTextColor());
        settings.findViewById(R.id.set_fontSizeBigBtn).performClick();
        assertTrue(body(open(1011, 3)).contains("initStyle('21px')"));
    }

    private void brightness(int level, int mode) {
        // In Android's settings a brightness mode of 1 is automatic and 0 is manual.
        Settings.System.putInt(context.getContentResolver(), "screen_brightness", level);
        Settings.System.putInt(context.getContentResolver(), "screen_brightness_mode", mode);
    }

    private int brightness() throws Exception {
        return Settings.System.getInt(context.getContentResolver(), "screen_brightness");
    }

    @Test
    public void theMoonDimsTheScreenAndTurnsItBack() throws Exception {
        brightness(150, 1);
        ThreadContentActivity a = open(1011, 3);
        TextView label = (TextView) more(a, R.id.dialog_rs_moon_text);
        assertEquals("夜间模式", label.getText().toString());
        a.moreActionDlg.findViewById(R.id.dialog_rs_moon).performClick();
        // Night mode sets system brightness to 0 in manual mode, sets the window to 0.01 and
        // stores the flag.
        assertEquals(0, brightness());
        assertEquals(0, Settings.System.getInt(context.getContentResolver(), "screen_brightness_mode"));
        assertEquals(0.01f, a.getWindow().getAttributes().screenBrightness, 0.001f);
        assertTrue(PreferenceStore.getBooleanOrFalse(context, "LOW_BRIGHTNESS_ACTIVE"));
        assertEquals("日间模式", label.getText().toString());

        more(a, R.id.dialog_rs_moon).performClick();
        // Turning it off restores the saved level 150 and the automatic mode, and clears the flag.
        assertEquals(150, brightness());
        assertTrue(a.getWindow().getAttributes().screenBrightness < 0); // the system's own level again
        assertEquals(1, Settings.System.getInt(context.getContentResolver(), "screen_brightness_mode"));
        assertFalse(PreferenceStore.getBooleanOrFalse(context, "LOW_BRIGHTNESS_ACTIVE"));
        assertEquals("夜间模式", label.getText().toString());
    }

    @Test
    public void nightModeIsLiftedWhileTheAppIsAwayAndBackOnReturn() throws Exception {
        brightness(150, 1);
        ActivityController<ThreadContentActivity> c = Robolectric.buildActivity(ThreadContentActivity.class,
                fromList(1011, 3, "t", null)).setup();
        more(c.get(), R.id.dialog_rs_moon).performClick();
        ActivityManager.RunningAppProcessInfo away = new ActivityManager.RunningAppProcessInfo(
                context.getPackageName(), 1, null);
        // Reporting the process as cached makes the app count as away when it stops, so the
        // brightness is restored; on return it is dimmed again.
        away.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) context.getSystemService(ActivityManager.class)).setProcesses(
                Collections.singletonList(away));
        c.pause().stop();
        assertEquals(150, brightness());
        c.restart().start().resume();
        assertEquals(0, brightness());
        assertTrue(PreferenceStore.getBooleanOrFalse(context, "LOW_BRIGHTNESS_ACTIVE"));
    }

    @Test
    public void aLoadMoreThatFailsLeavesTheFooterReadyForAnotherTap() {
        ThreadContentActivity a = open(1011, 3);
        server.stop();
        loadMore(a).performClick();
        // While the request runs the footer shows its loading text; after the failure it goes back
        // to the label that invites another tap.
        assertEquals("正在加载...", loadMore(a).getText().toString());
        waitFor("the footer back", () -> "查看更多".equals(loadMore(a).getText().toString()));
    }

    @Test
    public void refreshReloadsPageOneInPlaceOfTheLoadedComments() {
        ThreadContentActivity a = open(1011, 3);
        loadMore(a).performClick();
        waitFor("page 2", () -> a.commentData.size() == 22);
        more(a, R.id.dialog_rs_refresh).performClick();
        // Refresh is the third request and replaces the 22 loaded comments with page 1's 20
        // instead of appending to them.
        waitFor("page 1 again", () -> server.hits("/Right/getThreadCommentList.do") == 3 && a.commentData.size() == 20);
        assertTrue(rowText(a, 1).contains("1楼"));
        assertEquals(View.VISIBLE, loadMore(a).getVisibility());
    }

    private static void tapImage(ThreadContentActivity a, String urls, int index) {
        WebView web = webView(a);
        // A tap arrives as an alert whose message is the comma-separated URLs, the imgUrlIndex
        // marker and the index, so "u1,u2" plus marker plus 1 opens at the second image.
        shadowOf(web).getWebChromeClient().onJsAlert(web, null, urls + "imgUrlIndex" + index,
                new JsResult(null) { });
    }

    private static void swipeRight(View pager) {
        long t = android.os.SystemClock.uptimeMillis();
        // Action codes are 0 for down, 2 for move and 1 for up; the drag from x 20 to 300 at y 100
        // is a rightward swipe toward the previous page.
        pager.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, 0, 20, 100, 0));
        for (int x = 40; x <= 300; x += 40) {
            pager.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + x / 4, 2, x, 100, 0));
        }
        pager.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 80, 1, 300, 100, 0));
        idle();
    }

    @Test
    public void aTappedImageOpensTheViewerThereAndThePagesSwipe() {
        ThreadContentActivity a = open(3216067, 27);
        String u1 = server.baseUrl() + "/img/pk27-1.png", u2 = server.baseUrl() + "/img/pk27-2.png";
        assertTrue(body(a).contains("imgUrlIndex"));
        // an ordinary alert of the page is no image tap
        shadowOf(webView(a)).getWebChromeClient().onJsAlert(webView(a), null, "提示", new JsResult(null) { });
        // An alert without the marker starts nothing.
        assertNull(nextStarted());
        tapImage(a, u1 + "," + u2, 1);
        Intent next = nextStarted();
        assertEquals(ImageViewerActivity.class.getName(), next.getComponent().getClassName());

        ImageViewerActivity viewer = launch(ImageViewerActivity.class, next);
        ViewPager pager = viewer.findViewById(R.id.vp_images);
        assertEquals(2, pager.getAdapter().getCount());
        // The viewer opens at index 1, the tapped image, and the swipe moves it to 0.
        assertEquals(1, pager.getCurrentItem());
        swipeRight(pager);
        assertEquals(0, pager.getCurrentItem());
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // Each page hides its progress bar once its image has loaded; both test images are 160
            // wide.
            waitFor("page " + i, () -> page.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
            assertEquals(160, ((ZoomableImageView) page.findViewById(R.id.image_pager_item)).getImageBitmap().getWidth());
        }
    }

    @Test
    public void theForumAdsImageOnlyCountsTheTap() {
        open(3216067, 27);
        waitFor("the forum ad stored", () -> ForumDatabase.getInstance(context).getForumAd(3216067) != null);
        ThreadContentActivity a = open(3216067, 27);
        String urls = "http://h/1.png,http://h/2.png,http://h/ad.png";
        // With the forum ad stored, the last URL is the ad image, so tapping index 2 only logs an
        // analytics event.
        tapImage(a, urls, 2);
        assertNull(nextStarted());
        assertTrue(logs("Analytics").contains("event ad_threadcontent"));
        tapImage(a, urls, 0);
        Intent next = nextStarted();
        // Tapping index 0 opens the viewer with the two non-ad images and keeps index 0.
        assertEquals(2, next.getStringArrayExtra("KEY_IMGS").length);
        assertEquals(0, next.getIntExtra("KEY_INDEX", -1));
    }

    @Test
    public void theReadersAdShowsWhenThePageHasLoadedAndATapOpensIt() {
        launch(WelcomeActivity.class);
        // The welcome screen loads the ads into the app, so the ad has to be found before the
        // thread opens.
        waitFor("the ads", () -> ChinaBBSApp.getInstance().findAdById("111840215") != null);
        ThreadContentActivity a = open(1011, 3);
        View ad = header(a).findViewById(R.id.ad_txt);
        assertEquals(View.GONE, ad.getVisibility());
        WebView page = webView(a);
        // The ad stays hidden until the web view reports that the page finished, then it shows and
        // one show ping is sent.
        shadowOf(page).getWebViewClient().onPageFinished(page, "about:blank");
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertTrue(texts(ad).contains("示例阅读 好书推荐"));
        waitFor("the show ping", () -> server.hits("/track/show/111840215") == 1);

        ad.performClick();
        waitFor("the click ping", () -> server.hits("/track/click/111840215") == 1);
        Intent next = nextStarted();
        assertEquals(AdActivity.class.getName(), next.getComponent().getClassName());
        // A tap sends a click ping and opens AdActivity with a jump URL ending at the ad's path.
        assertTrue(next.getStringExtra("jumpUrl").endsWith("/ad/111840215"));
    }

    private static void share(ThreadContentActivity a, int button) {
        a.findViewById(R.id.share_btn).performClick();
        // The looper is idled after each click so the dialog exists and the work started by the
        // button runs.
        idle();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        idle();
    }

    @Test
    public void eachShareButtonReachesItsService() {
        String img = server.baseUrl() + "/img/pk27-1.png";
        ThreadContentActivity a = open(fromList(3216067, 27, "清晨的西湖", img));
        String link = "http://m.forum.example/neirong.jsp?threadid=27&forumid=3216067";

        // Buttons map to log tags as the screen has them: copyLinkShareButton logs under Weibo,
        // wechatShareButton sends scene 1, QQShareButton scene 0, weiboShareButton goes to QQ and
        // moreShareButton to Qzone.
        share(a, R.id.copyLinkShareButton);
        assertTrue(logs("Weibo").contains("share title=清晨的西湖 text=清晨的西湖 url=" + link + " text2=清晨的西湖 thumb=true"));

        share(a, R.id.wechatShareButton);
        // The thumbnail is sent at 80x60 pixels, and the loading dialog is closed once the send is
        // done.
        waitFor("Moments", () -> logs("WeChat").contains("send title=清晨的西湖 url=" + link + " scene=1 thumb=80x60"));
        assertFalse(a.loadingDialog.isShowing());
        share(a, R.id.QQShareButton);
        waitFor("a friend", () -> logs("WeChat").contains("scene=0 thumb=80x60"));

        share(a, R.id.weiboShareButton);
        waitFor("QQ", () -> logs("QQShare").contains("shareToQQ"));
        String qq = logs("QQShare");
        // Each part of the QQ share is checked separately, so the test does not depend on the
        // order the fields are logged in.
        for (String part : new String[]{"title=清晨的西湖", "targetUrl=" + link, "summary=来自示例社区客户端", "imageUrl=" + img}) {
            assertTrue(qq, qq.contains(part));
        }
        share(a, R.id.moreShareButton);
        waitFor("Qzone", () -> logs("QzoneShare").contains("imageUrl=[" + img + "]"));
    }
}
