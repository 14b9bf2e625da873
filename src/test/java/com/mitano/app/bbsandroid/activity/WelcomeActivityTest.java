/*
 * Tests the splash screen. It shows today's date and fetches the forum catalogue, a
 * today-in-history line, ads and a stats request in the background. After a timer it starts the
 * main screen and finishes itself. The test advances the main looper's clock by hand through
 * idleFor, so timer steps run only when the test lets time pass. Cases cover the normal path, a
 * catalogue reply that comes after the timer, reuse of the history line on a second launch, and
 * going on with the stored catalogue when the server is down.
 */
package com.mitano.app.bbsandroid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.mitano.app.bbsandroid.AppTestSupport;
import com.mitano.app.bbsandroid.ChinaBBSApp;
import com.mitano.app.bbsandroid.MainActivity;
import com.mitano.app.bbsandroid.R;
import com.mitano.app.bbsandroid.database.ForumDatabase;
import com.mitano.app.bbsandroid.util.PreferenceStore;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.CountDownLatch;

import server.ForumServer;

public class WelcomeActivityTest extends AppTestSupport {

    /**
     * Advances Robolectric's main-looper clock so the screen's delayed messages run at once, with
     * no real waiting.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void splashShowsTheDayStoresTheCatalogueAndGoesOn() {
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        Calendar now = Calendar.getInstance();
        assertEquals(String.valueOf(now.get(Calendar.DAY_OF_MONTH)),
                ((TextView) welcome.findViewById(R.id.time_day)).getText().toString());
        // Calendar.MONTH counts from 0, so January is shown as 1 before the month character.
        assertEquals((now.get(Calendar.MONTH) + 1) + "月",
                ((TextView) welcome.findViewById(R.id.time_month)).getText().toString());
        assertEquals(new java.text.SimpleDateFormat("MMMM", java.util.Locale.ENGLISH).format(now.getTime()),
                ((TextView) welcome.findViewById(R.id.time_month_e)).getText().toString());
        assertEquals(String.valueOf(now.get(Calendar.YEAR)),
                ((TextView) welcome.findViewById(R.id.time_year)).getText().toString());

        // The background loads finish on their own threads and are polled; no screen has been
        // started yet because looper time has not moved, as the null check below confirms.
        waitFor("the catalogue", () -> !ForumDatabase.getInstance(context).getForumGroups().isEmpty());
        waitFor("today in history", () -> ((TextView) welcome.findViewById(R.id.welcome_history_today))
                .getText().length() > 0);
        waitFor("the ads", () -> ChinaBBSApp.getInstance().findAdById("111842131") != null);
        // Exactly one stats request is made per launch.
        waitFor("the stats ping", () -> server.hits("/user/AppMagAction.do") == 1);
        assertNull(nextStarted());

        // Three seconds of looper time is enough for the splash timer to start the main screen.
        idleFor(3000);
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        // By the time it leaves, the splash has stored both of these settings as true.
        assertTrue(PreferenceStore.getBooleanOrFalse(context, "APP_KEY_IS_AUTO_LOAD_CONTENT"));
        assertTrue(PreferenceStore.getBooleanOrFalse(context, "APP_KEY_IS_SHOW_IMGS_AT_GPRS"));
    }

    @Test
    public void aCatalogueThatComesAfterTheTimerStillLeadsOn() throws Exception {
        // The latch holds back the catalogue reply until the test releases it.
        CountDownLatch late = new CountDownLatch(1);
        // The server's HttpServer field is reached by reflection so the catalogue route can be
        // replaced with a delayed one.
        Field http = ForumServer.class.getDeclaredField("http");
        http.setAccessible(true);
        ((HttpServer) http.get(server)).createContext("/Right/getForumList.do", exchange -> new Thread(() -> {
            try {
                late.await();
                // A 503 with a length of -1 sends the status with no response body.
                exchange.sendResponseHeaders(503, -1);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            exchange.close();
        }).start());
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        waitFor("the ads", () -> ChinaBBSApp.getInstance().findAdById("111842131") != null);
        // Ten seconds of looper time, well past the three the timer needs, still start nothing
        // while the catalogue is pending.
        idleFor(10000);
        assertNull(nextStarted());

        // Opening the latch sends the 503; even that failed reply must lead on to the main screen.
        late.countDown();
        waitFor("the main screen", () -> {
            Intent next = nextStarted();
            return next != null && next.getComponent().getClassName().equals(MainActivity.class.getName());
        });
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void todayInHistoryIsFetchedOnceADay() {
        WelcomeActivity first = launch(WelcomeActivity.class);
        TextView history = first.findViewById(R.id.welcome_history_today);
        waitFor("today in history", () -> history.getText().length() > 0);

        // The second launch shows the same text, and the single hit below shows it made no second
        // history request.
        WelcomeActivity second = launch(WelcomeActivity.class);
        assertEquals(history.getText().toString(),
                ((TextView) second.findViewById(R.id.welcome_history_today)).getText().toString());
        assertEquals(1, server.hits("/Right/getTodayInHistory.do"));
    }

    @Test
    public void withTheServerUnreachableItGoesOnWithTheCatalogueItHad() {
        launch(WelcomeActivity.class);
        waitFor("the catalogue", () -> !ForumDatabase.getInstance(context).getForumGroups().isEmpty());
        int groups = ForumDatabase.getInstance(context).getForumGroups().size();
        waitFor("the ads", () -> ChinaBBSApp.getInstance().findAdById("111842131") != null);
        // Lets the first launch's timer fire so its main-screen start is read here, and the start
        // read later belongs to the second launch.
        idleFor(3000);
        assertNotNull(nextStarted());

        server.stop();
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        waitFor("the main screen", () -> {
            Intent next = nextStarted();
            return next != null && next.getComponent().getClassName().equals(MainActivity.class.getName());
        });
        assertTrue(welcome.isFinishing());
        // When the fetch fails, the catalogue stored by the first launch stays in the database
        // with the same number of groups.
        assertEquals(groups, ForumDatabase.getInstance(context).getForumGroups().size());
    }
}
