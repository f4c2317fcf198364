/*
 * Runs the app by hand instead of checking it. It starts StubServer, points the xf.server property
 * at it, launches SplashActivity, replays the taps named in -Dxf.taps by their visible text, and
 * reports where it ends. The activity field always holds the newest activity reached: settle moves
 * it on whenever the app starts another, and top prefers a showing dialog over it, so taps land on
 * whatever is uppermost. Nothing is asserted; the printed texts and the drawn picture are the
 * result.
 */
package com.obtatra.xf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtatra.xf.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.StubServer;

/**
 * The app's start (README): brings up the stub server, starts the launcher activity under
 * Robolectric as the app itself does, lets the splash delay pass, then taps the texts given in
 * -Dxf.taps (comma separated), and prints and draws the screen reached (target/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartApp {
    private Activity activity;

    @Test
    public void start() throws Exception {
        // The port comes from -Dxf.port and defaults to 0. The server address is set as a property
        // before any activity is built.
        StubServer server = StubServer.start(Integer.getInteger("xf.port", 0));
        System.setProperty("xf.server", server.url());
        activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        settle(1250);
        // An unset property splits into one empty string, and "a,,b" gives an empty middle entry;
        // both are skipped.
        for (String word : System.getProperty("xf.taps", "").split(",")) {
            if (word.isEmpty()) continue;
            View view = find(top(), word);
            System.out.println("tap: " + word + (view == null ? " (not on screen)" : ""));
            if (view != null) view.performClick();
            settle(500);
        }
        print();
        server.stop();
    }

    /** Lets time pass and the server answer; follows each activity the app starts. */
    private void settle(long millis) throws Exception {
        // Waits at least 1.5 s of real time whatever is asked, so settle(1250) and settle(500)
        // both last 1.5 s.
        long end = System.currentTimeMillis() + Math.max(millis, 1500);
        while (System.currentTimeMillis() < end) {
            // The main looper is paused. Each pass moves its clock 50 ms and runs what is due,
            // then sleeps 20 ms of real time so answers from other threads can arrive. 1.5 s of
            // real time thus gives up to about 75 passes, some 3.75 s of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            // getNextStartedActivity hands each intent over once. One with a component is built
            // and set up as the new current activity, and the previous activity is left as it is.
            // One without a component is passed over.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                activity = Robolectric.buildActivity(classOf(next), next).setup().get();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private View top() {
        // The latest dialog may already be dismissed, so only a showing one is used; otherwise the
        // activity's window is.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                : activity.getWindow().getDecorView();
    }

    private static View find(View view, String text) {
        // Searches depth first in child order and returns the first exact text match. A view that
        // is not VISIBLE hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private void print() throws Exception {
        View screen = activity.getWindow().getDecorView();
        StringBuilder out = new StringBuilder("activity: " + activity.getClass().getName() + "\n");
        texts(screen, out);
        // createBitmap throws if the window has not been laid out and its width or height is 0.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        View top = top();
        if (top != screen) {
            out.append("dialog: ").append(ShadowDialog.getLatestDialog().getClass().getName()).append('\n');
            texts(top, out);
            // A black layer at alpha 120 of 255 dims the activity, and then the dialog is drawn
            // centred on it. For example, a 1080-wide screen and an 800-wide dialog shift the
            // dialog 140 across.
            canvas.drawARGB(120, 0, 0, 0);
            canvas.translate((screen.getWidth() - top.getWidth()) / 2f, (screen.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        // This is the latest toast of the whole run, which may have been shown on an earlier
        // screen.
        if (ShadowToast.getTextOfLatestToast() != null) {
            out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        System.out.print(out);
        // The target folder must already exist, or opening the file fails.
        try (FileOutputStream png = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("drawn: target/screen.png");
    }
}
