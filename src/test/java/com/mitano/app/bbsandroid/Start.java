/*
 * Walks through the app's screens in the order the app opens them, with no user input. Each
 * activity is created and resumed, then given time for background work and delayed posts to run.
 * It is then printed with its visible texts and drawn to a PNG. The intent it starts next becomes
 * the next screen. The walk ends at a screen that starts nothing or only starts an intent without
 * a component.
 */
package com.mitano.app.bbsandroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.ForumServer;

/**
 * The app's start, as Robolectric hosts it: `mvn test -Dtest=Start`. Starts the forum server
 * stand-in unless -Dbbs.server names one, launches the manifest's MAIN/LAUNCHER activity as a
 * launcher does, follows each activity the app starts, and prints each screen with its texts,
 * saving a PNG of it under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // server stays null when -Dbbs.server is given, so the finally block stops only a server
        // this method started.
        ForumServer server = null;
        if (System.getProperty("bbs.server") == null) {
            server = ForumServer.start(0);
            System.setProperty("bbs.server", server.baseUrl());
        }
        System.out.println("forum server: " + System.getProperty("bbs.server"));
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            // Takes the first launcher activity found for the package and names it in the intent,
            // because the loop builds each activity from its component class name.
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(launch, 0).get(0);
            launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            int screen = 0;
            while (launch != null) {
                // setup runs create, start, post-create, resume and visible, as a launcher start
                // would.
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                        .setup();
                Activity activity = controller.get();
                launch = null;
                // Polls up to 30 times. Each round sleeps 200 ms of real time for background
                // requests, then advances the main looper by 500 ms so that delayed posts fire.
                // That is at most about 6 s of real time and 15 s of looper time per screen.
                for (int i = 0; i < 30 && launch == null; i++) {
                    Thread.sleep(200);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                    launch = shadowOf(activity).getNextStartedActivity();
                }
                show(activity, ++screen);
                if (launch != null) {
                    // The screen is paused and stopped, as it would be under the next activity,
                    // and destroyed only if it has finished itself.
                    controller.pause().stop();
                    if (activity.isFinishing()) {
                        controller.destroy();
                    }
                }
                // An intent without a component can't be built as an activity here, so it is
                // printed and the walk ends.
                if (launch != null && launch.getComponent() == null) {
                    System.out.println("-> outside the app: " + launch);
                    launch = null;
                }
            }
        } finally {
            if (server != null) {
                server.stop();
            }
        }
    }

    private static void show(Activity activity, int screen) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The window has no size of its own here, so the decor view is measured and laid out at
        // exactly 480×800 before its texts are read and it is drawn.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        List<String> texts = new ArrayList<String>();
        collect(root, texts);
        String name = activity.getClass().getSimpleName();
        System.out.println("screen " + screen + ": " + name + " " + texts);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Files are named by screen number and activity class; the target directory must already
        // exist or FileOutputStream throws.
        File png = new File("target", "screen-" + screen + "-" + name + ".png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("saved " + png);
    }

    private static void collect(View view, List<String> texts) {
        // Skips hidden views and views laid out with no height, along with their children; empty
        // texts are skipped too.
        if (view.getVisibility() != View.VISIBLE || view.getHeight() == 0) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
