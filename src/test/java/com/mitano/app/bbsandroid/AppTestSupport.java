package com.mitano.app.bbsandroid;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mitano.app.bbsandroid.bean.User;
import com.mitano.app.bbsandroid.database.ForumDatabase;
import com.mitano.app.bbsandroid.util.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import server.ForumServer;

/**
 * Runs each test against a fresh forum server stand-in, which the app reaches through the
 * bbs.server setting, and a fresh app database.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    protected ForumServer server;
    protected Context context;

    @Before
    public void startServer() throws Exception {
        server = ForumServer.start(0);
        System.setProperty("bbs.server", server.baseUrl());
        context = RuntimeEnvironment.getApplication();
        for (String name : new String[]{"database.ForumDatabase", "util.BrightnessManager",
                "net.HtmlImageLoader", "net.ImageLoader", "net.AjaxHelper"}) {
            Class<?> type = Class.forName("com.mitano.app.bbsandroid." + name);
            for (String field : new String[]{"instance", "db"}) {
                try {
                    Field f = type.getDeclaredField(field);
                    f.setAccessible(true);
                    f.set(null, null);
                } catch (NoSuchFieldException e) {
                    // not every singleton keeps a connection
                }
            }
        }
    }

    @After
    public void stopServer() {
        // answers and images still on their way belong to this test, not to the next one
        waitForRequests();
        server.stop();
        System.clearProperty("bbs.server");
    }

    /** Runs the main looper until no request, app task or image task is still on its way. */
    protected static void waitForRequests() {
        waitFor("the app's requests", () -> Thread.getAllStackTraces().entrySet().stream()
                .noneMatch(t -> t.getKey() != Thread.currentThread() && (t.getKey().getName().equals("FinalHttp")
                        || Arrays.stream(t.getValue()).anyMatch(f -> f.getClassName().startsWith("com.mitano.")
                                || f.getClassName().endsWith("LoadAndDisplayImageTask")))));
    }

    /** Runs the main looper until the condition holds, while background requests go on. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** The activity the app asked to start last, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Every text shown below a view, joined by new lines. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Posts a form to the forum server stand-in and returns its reply. */
    protected String post(String path, String... params) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(params[i]).append('=')
                    .append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = c.getOutputStream();
        out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        out.close();
        InputStream in = c.getInputStream();
        String reply = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        return reply;
    }

    /** Logs in on the server and keeps the session and user as the app's login does. */
    protected User logIn(String username, String password) throws Exception {
        User user = new Gson().fromJson(post("/Right/login.do", "username", username, "password", password),
                User.class);
        ForumDatabase.getInstance(context).saveUser(user);
        PreferenceStore.setString(context, "sessionID", user.getSessionID());
        return user;
    }
}
