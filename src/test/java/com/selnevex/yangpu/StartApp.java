/*
 * Runs the app end to end in one JUnit run. It points the stored settings at a freshly started
 * StubServer, builds LoadingActivity, then follows up to five hops, each building the activity
 * named by the explicit intent the previous one started. A hop ends the chain when nothing
 * explicit is started within its polling window. Only the last activity reached is printed and
 * drawn.
 */
package com.selnevex.yangpu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnevex.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * The start command (README): starts the replacement server, launches the launcher activity under Robolectric,
 * follows the screens it opens, prints the texts of the last screen and writes it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        // Integer.getInteger falls back to 0 when the system property "port" is unset or not an
        // integer.
        StubServer server = StubServer.start(Integer.getInteger("port", 0));
        // The URL is stored before LoadingActivity is built, so it is already in place when that
        // activity's setup runs.
        SPUtils.put(RuntimeEnvironment.getApplication(), "server_url", server.baseUrl());
        Activity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        for (int hop = 0; hop < 5; hop++) {
            Intent next = null;
            // Each hop polls up to 150 times and sleeps 20 ms after every miss, so it waits about
            // 3 seconds for a started activity.
            for (int i = 0; i < 150 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(activity).getNextStartedActivity();
                // An implicit intent names no component and so cannot be mapped to a class. It is
                // reported, and polling continues for an explicit one.
                if (next != null && next.getComponent() == null) {
                    System.out.println("(not followed: " + next + ")");
                    next = null;
                }
                if (next == null) Thread.sleep(20);
            }
            if (next == null) break;
            // asSubclass throws when the named class is not an Activity, which fails the run
            // instead of building the wrong type.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, next).setup().get();
        }
        // One more idle lets work posted during the last setup run before the view tree is read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // 720 x 1280 px is the configured w360dp-h640dp screen at xhdpi, which is 2 px per dp, so
        // the capture matches the qualifiers.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
        server.stop();
    }

    private static void printTexts(View view) {
        // isShown also checks every ancestor, so texts inside hidden containers are skipped.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text falls back to the hint. With no hint, String.valueOf gives "null",
            // which the next check drops.
            String shown = text.getText().length() > 0 ? text.getText().toString() : String.valueOf(text.getHint());
            if (!"null".equals(shown)) System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
