package com.obtatra.xf;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbetra.baselib.entity.User;
import com.dalbetra.baselib.retrofit.Api;
import com.dalbetra.baselib.retrofit.RetrofitUtil;
import com.dalbetra.baselib.util.SpUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Runs the app under Robolectric against one stub server shared by all tests. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTest {
    protected static StubServer server;

    @Before
    public void pointAtServer() throws Exception {
        if (server == null) server = StubServer.start(0);
        System.setProperty("xf.server", server.url());
    }

    /** Points the app at a closed port (no answer) or back at the stub server. */
    protected static void serverDown(boolean down) {
        System.setProperty("xf.server", down ? "http://127.0.0.1:1" : server.url());
    }

    /** Waits for this toast with the loading dialog closed, as a failed request leaves the screen. */
    protected static void waitForFailure(String toast) throws InterruptedException {
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing());
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper while the server answers, until the condition holds (8 s at most). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 8000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached");
            idle(20);
            Thread.sleep(10);
        }
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The intent of the next activity the given one started, or null. */
    protected static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** Registers this phone (password 123456) through the app's Api with the code the server sent. */
    protected static User newUser(String phone) {
        Api api = RetrofitUtil.getInstance().Api();
        api.sendCodeNew(phone, "SD", "hyd", 1).blockingFirst();
        api.register(phone, "123456", "123456", server.codeSentTo(phone), 1, "okex").blockingFirst();
        return api.login(phone, "123456", 1, "okex", "").blockingFirst().getData();
    }

    /** Stores the user as logged in, as LoginActivity does. */
    protected static User loginAs(User user) {
        SpUtils.saveUserInfo(context(), user);
        SpUtils.saveLoginState(true, context());
        return user;
    }

    /** Logs in the seeded user 13900000001 (id 1). */
    protected static User login() {
        User user = new User();
        user.setId(1);
        user.setNickName("user1");
        return loginAs(user);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first visible view under root showing exactly this text, or null. */
    protected static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
