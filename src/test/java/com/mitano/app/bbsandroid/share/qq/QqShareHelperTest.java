/*
 * Checks that the QQ and Qzone share helpers deliver their completion callbacks on the main
 * thread. Each callback records the thread it ran on. The test waits for both callbacks, then
 * compares each recorded thread with the main looper's thread.
 */
package com.mitano.app.bbsandroid.share.qq;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Looper;

import com.mitano.app.bbsandroid.AppTestSupport;
import com.tencent.tauth.UiError;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QqShareHelperTest extends AppTestSupport {

    @Test
    public void theAnswersOfQqAndQzoneComeBackOnTheUiThread() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // A synchronized list keeps the adds visible to the polling check even if a callback runs
        // on a thread other than the one doing the polling.
        List<Thread> answered = Collections.synchronizedList(new ArrayList<>());
        // The app ID and the URLs are fixed test arguments; only the callback thread is checked.
        new QqShareHelper(activity, "YOUR_QQ_APP_ID").shareToQq("t", "http://u", "s", "http://i", "a",
                new QQShareCallback() {
                    public void onComplete(Object response) { answered.add(Thread.currentThread()); }
                    public void onError(UiError e) { }
                    public void onCancel() { }
                });
        new QzoneShareHelper(activity, "YOUR_QQ_APP_ID").shareToQzone("t", "s", "http://u",
                new ArrayList<>(Collections.singletonList("http://i")), new QzoneShareCallback() {
                    public void onComplete(Object response) { answered.add(Thread.currentThread()); }
                    public void onError(UiError e) { }
                    public void onCancel() { }
                });
        // The order of arrival is not checked: each of the two entries must be the main thread.
        waitFor("both answers", () -> answered.size() == 2);
        assertEquals(Looper.getMainLooper().getThread(), answered.get(0));
        assertEquals(Looper.getMainLooper().getThread(), answered.get(1));
    }
}
