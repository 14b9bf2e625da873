/*
 * Tests the message polling service against the test server. zhangsan logs in, and a reply from
 * lisi leaves a message that the service must post as a notification. A network coming up starts
 * the service and a network going down stops it. The last message id seen is kept in
 * PreferenceStore under LAST_MESSAGE_ID, so a later poll doesn't repeat older messages. The
 * tip-sound preference decides whether the notification carries the default sound.
 */
package com.mitano.app.bbsandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.gson.Gson;
import com.mitano.app.bbsandroid.bean.User;
import com.mitano.app.bbsandroid.util.PreferenceStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

public class MsgServiceTest extends AppTestSupport {

    /**
     * The shadow of this manager records each notification posted, and the tests read them back by
     * id.
     */
    private NotificationManager notifications() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** lisi replies to a thread of zhangsan's, which leaves zhangsan a message on the server. */
    private void lisiReplies() throws Exception {
        // Logs lisi in over plain HTTP without storing the session, so the app stays logged in as
        // whoever logIn set.
        User lisi = new Gson().fromJson(post("/Right/login.do", "username", "lisi", "password", "654321"), User.class);
        post("/Right/pubComment.do", "sessionID", lisi.getSessionID(), "threadID", "3", "body", "同去同去");
    }

    private void networkChanges(boolean connected) {
        // Fakes an active Wi-Fi network, connected or not. It then broadcasts the connectivity
        // change and idles the looper so the app's receiver has handled it.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aNetworkComingUpStartsPollingAndANewMessageIsNotified() throws Exception {
        logIn("zhangsan", "123456");
        PreferenceStore.setBoolean(context, "APP_KEY_IS_TIP_SOUND", true);
        lisiReplies();

        networkChanges(true);
        // Robolectric only records a started service, so the test builds the service itself from
        // the recorded intent and runs onStartCommand.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MsgService.class.getName(), start.getComponent().getClassName());
        ServiceController<MsgService> service = Robolectric.buildService(MsgService.class, start).create().startCommand(0, 1);
        waitFor("the notification", () -> shadowOf(notifications()).getAllNotifications().size() == 1);

        Notification shown = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("论坛", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("lisi 回复了您的帖子《春日登长城，风景美不胜收》", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The sound bit is set because APP_KEY_IS_TIP_SOUND was turned on above.
        assertEquals(Notification.DEFAULT_SOUND, shown.defaults & Notification.DEFAULT_SOUND);
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());

        networkChanges(false);
        // The disconnect broadcast makes the app stop the service; destroy then ends the instance
        // the test built.
        assertEquals(MsgService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        service.destroy();
    }

    @Test
    public void theNextPollAsksOnlyForMessagesNewerThanTheStoredId() throws Exception {
        logIn("zhangsan", "123456");
        lisiReplies();
        ServiceController<MsgService> first = Robolectric.buildService(MsgService.class).create().startCommand(0, 1);
        waitFor("the first message", () -> shadowOf(notifications()).getAllNotifications().size() == 1);
        first.destroy();
        // After the first poll, the stored id is that of lisi's first message.
        assertEquals(1L, PreferenceStore.getLong(context, "LAST_MESSAGE_ID", 0));

        // Clears the first notification so that only what the second poll posts is counted.
        notifications().cancelAll();
        lisiReplies();
        ServiceController<MsgService> second = Robolectric.buildService(MsgService.class).create().startCommand(0, 2);
        waitFor("the second message", () -> !shadowOf(notifications()).getAllNotifications().isEmpty());
        second.destroy();
        // Only the new message is shown: no notification has id 1, so the older message wasn't
        // repeated, and the stored id has moved to 2.
        assertEquals(1, shadowOf(notifications()).getAllNotifications().size());
        assertNull(shadowOf(notifications()).getNotification(1));
        assertEquals(2L, PreferenceStore.getLong(context, "LAST_MESSAGE_ID", 0));
    }

    @Test
    public void aListChangeIsNotNotifiedAndNoSoundWithoutTheTipSound() throws Exception {
        MsgService service = Robolectric.buildService(MsgService.class).create().get();
        // Feeds a reply straight to the service. The stored id becomes 9, taken from the type-1
        // item, yet only the type-0 item is notified, under its own id 8.
        service.handleResponse("{\"state\":1,\"list\":[{\"id\":9,\"title\":\"列表\",\"type\":1},"
                + "{\"id\":8,\"title\":\"新回复\",\"type\":0}]}");
        assertEquals(9L, PreferenceStore.getLong(context, "LAST_MESSAGE_ID", 0));
        assertEquals(1, shadowOf(notifications()).getAllNotifications().size());
        Notification shown = shadowOf(notifications()).getNotification(8);
        assertEquals("新回复", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // No sound bit, since this test never sets the tip-sound preference.
        assertEquals(0, shown.defaults & Notification.DEFAULT_SOUND);
    }
}
