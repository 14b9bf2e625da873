/*
 * Drives the thread screen's share flow from end to end. shareToTencent opens a thread from a
 * list-style intent, presses the share button and then the dialog's favoriteShareButton, and
 * returns the intent the app started next. Without a stored access token that intent leads to the
 * authorisation screen. There the web view's redirect must carry the state from the loaded
 * authorise URL before the token, open id and expiry are stored. With a token the share screen
 * opens at once, and the tests launch each returned intent themselves, post, and check the toast
 * and which API path was hit.
 */
package com.mitano.app.bbsandroid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.mitano.app.bbsandroid.AppTestSupport;
import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.picker.IntentFactory;
import com.mitano.app.bbsandroid.util.PreferenceStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sharing a thread to Tencent Weibo: the share dialog, the authorisation page and the share screen. */
public class ShareActivityTest extends AppTestSupport {

    /** Presses the share dialog's Tencent Weibo button in a thread opened from a list. */
    private Intent shareToTencent(long forumID, long threadID, String imgUrl) {
        Intent intent = IntentFactory.threadIntent(context);
        intent.putExtra("KEY_FORUMID", forumID);
        intent.putExtra("KEY_THREADID", threadID);
        intent.putExtra("KEY_TITLE", "帖子" + threadID);
        intent.putExtra("KEY_IMG_URL", imgUrl);
        ThreadContentActivity thread = launch(ThreadContentActivity.class, intent);
        thread.findViewById(R.id.share_btn).performClick();
        // The share dialog appears only after the main looper runs, so it is idled before
        // getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.favoriteShareButton).performClick();
        // The started intent is only recorded, not run; each caller launches it, so a test decides
        // which screen it drives next.
        return nextStarted();
    }

    @Test
    public void withoutATokenTheAuthorisationIsTakenFromTheRedirectAndTheShareGoesOut() {
        Intent auth = shareToTencent(1011, 3, null);
        // No token is stored at this point, so the share leads to the authorisation activity
        // instead of the share screen.
        assertEquals(ShareAuthorizeActivity.class.getName(), auth.getComponent().getClassName());
        ShareAuthorizeActivity authorize = launch(ShareAuthorizeActivity.class, auth);
        WebView web = authorize.findViewById(R.id.data_web);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(
                "https://open.t.qq.com/cgi-bin/oauth2/authorize?client_id=YOUR_TENCENT_CLIENT_ID&response_type=token"));
        // Reporting 100 percent progress is what dismisses the loading dialog shown while the
        // authorise page loads.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // an earlier request's redirect is not taken; the one with this request's state is
        String redirect = "http://www.forum.example/#access_token=TOKEN1&expires_in=604800&openid=OPEN1&openkey=K&state=";
        // A redirect whose state is "s" does not match the state this request sent, so nothing may
        // be stored, as the null check confirms.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect + "s");
        assertNull(PreferenceStore.getString(context, "TENCENT_WEIBO_ACCESS_TOKEN"));
        // The state is read back from the URL the web view actually loaded, so the test does not
        // depend on how that value is generated.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                redirect + Uri.parse(shadowOf(web).getLastLoadedUrl()).getQueryParameter("state"));
        assertEquals("TOKEN1", PreferenceStore.getString(context, "TENCENT_WEIBO_ACCESS_TOKEN"));
        assertEquals("OPEN1", PreferenceStore.getString(context, "TENCENT_WEIBO_OPEN_ID"));
        // The expiry is stored as the same string of seconds it had in the redirect, here 604800.
        assertEquals("604800", PreferenceStore.getString(context, "TENCENT_EXPIRE_IN"));
        assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
        // After a stored token the authorisation screen closes itself and hands on to the share
        // screen through the next started intent.
        assertTrue(authorize.isFinishing());

        Intent next = nextStarted();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        ShareActivity share = launch(ShareActivity.class, next);
        // The text is prefilled as title, a space, then the mobile link with threadid before
        // forumid; for thread 3 in forum 1011 that gives the string below.
        assertEquals("帖子3 http://m.example/neirong.jsp?threadid=3&forumid=1011",
                ((EditText) share.findViewById(R.id.share_content_et)).getText().toString());
        // No image URL was passed, so the image view is hidden.
        assertEquals(View.GONE, share.findViewById(R.id.share_img_iv).getVisibility());
        share.findViewById(R.id.title_rightBtn).performClick();
        // The post completes asynchronously, so the success toast is polled rather than read right
        // after the click.
        waitFor("the post", () -> "分享成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(share.isFinishing());
        // With no image the text-only endpoint is called, exactly once.
        assertEquals(1, server.hits("/api/t/add"));
    }

    @Test
    public void withATokenTheShareScreenOpensAtOnceAndTheImageGoesWithIt() {
        PreferenceStore.setString(context, "TENCENT_WEIBO_ACCESS_TOKEN", "TOKEN1");
        // An image URL on the test server makes the share screen fetch that image and later post
        // through the picture endpoint.
        Intent intent = shareToTencent(3216067, 27, server.baseUrl() + "/img/pk27-1.png");
        assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
        ShareActivity share = launch(ShareActivity.class, intent);
        ImageView image = share.findViewById(R.id.share_img_iv);
        waitFor("the image", () -> image.getDrawable() != null);
        share.findViewById(R.id.title_rightBtn).performClick();
        waitFor("the post", () -> "分享成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.hits("/api/t/add_pic"));
        // A share with an image uses only the picture endpoint and never also posts through the
        // text-only one.
        assertEquals(0, server.hits("/api/t/add"));
    }

    @Test
    public void aNonZeroErrcodeSaysTheShareFailedAndStays() {
        PreferenceStore.setString(context, "TENCENT_WEIBO_ACCESS_TOKEN", "TOKEN1");
        ShareActivity share = launch(ShareActivity.class, shareToTencent(1011, 3, null));
        ((EditText) share.findViewById(R.id.share_content_et)).setText("");
        share.findViewById(R.id.title_rightBtn).performClick();
        waitFor("the answer", () -> "分享失败！".equals(ShadowToast.getTextOfLatestToast()));
        // On failure the screen stays open and its progress dialog is closed, so the text can be
        // edited and sent again.
        assertFalse(share.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
