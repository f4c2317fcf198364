/*
 * Checks, under Robolectric and through AppTest's helpers, what SplashActivity does after its
 * delay and the screens it leads to. On a first run it shows the agreement FirstDialog. Agreeing
 * stores that the first run is over and opens MainActivity, and refusing leads back to the same
 * agreement. Later launches open AgentWebActivity with a stored URL, or with the one a switch
 * query to the xf.server address returns, and MainActivity when both switch queries fail. Further
 * tests cover the web page's back key and the JPush entries in the manifest.
 */
package com.obtatra.xf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dalbetra.baselib.util.SpUtils;
import com.dalbetra.baselib.view.FirstDialog;
import com.dalbetra.baselib.view.MyDialog;
import com.obtatra.xf.activity.AgentWebActivity;
import com.obtatra.xf.activity.SplashActivity;
import com.obtatra.xf.base.MyApplication;
import com.obtatra.xf.jpush.MyReceiver;
import com.obtatra.xf.jpush.MyService;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Jobs 1 to 4 and 25: app start, first run, the switch check, the web page and push. */
public class StartTest extends AppTest {

    @Test
    public void firstRunShowsAgreementAfterSplashDelayAndAgreeOpensMain() throws Exception {
        assertEquals("HBHQWhw", MyApplication.Companion.getChannelFirst());
        assertNotNull(MyApplication.Companion.getDaoSession());
        SplashActivity splash = start(SplashActivity.class);
        // Nothing is shown after 1200 ms and the agreement is up by 1300 ms, so the splash delay
        // lies between the two.
        idle(1200);
        assertTrue(ShadowDialog.getLatestDialog() == null);
        idle(100);
        FirstDialog dialog = (FirstDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        withText(dialog.getWindow().getDecorView(), "同意").performClick();
        // Agreeing clears the first-run flag and saves six default languages before MainActivity
        // opens. The finish is awaited rather than asserted at once.
        assertFalse(SpUtils.getFirst(context()));
        assertEquals(6, SpUtils.getChooseLanguage(context()).size());
        waitFor(() -> splash.isFinishing());
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
    }

    @Test
    public void switchStatusOneStoresUrlAndOpensWebPage() throws Exception {
        // This server is separate from the inherited one. Its address goes into xf.server before
        // the splash starts, an order each of these tests keeps.
        StubServer web = StubServer.start(0, 1, null);
        System.setProperty("xf.server", web.url());
        SpUtils.saveIsFirst(false, context());
        SplashActivity splash = start(SplashActivity.class);
        idle(1250);
        waitFor(() -> splash.isFinishing());
        Intent intent = next(splash);
        assertEquals(AgentWebActivity.class.getName(), intent.getComponent().getClassName());
        // The page URL is the server address plus /web/index.html, both in the intent and in the
        // preferences, where a later launch finds it, as storedUrlOpensWebPageWithoutAsking shows.
        assertEquals(web.url() + "/web/index.html", intent.getStringExtra("url"));
        assertEquals(web.url() + "/web/index.html", SpUtils.getURL(context()));
        web.stop();
    }

    @Test
    public void notAgreeShowsOnlyButtonDialogThatLeadsBackToAgreement() {
        start(SplashActivity.class);
        idle(1250);
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "不同意").performClick();
        MyDialog dialog = (MyDialog) ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        // Refusing leaves a MyDialog with cancel gone and no cancelling, so its one button is the
        // only way on. That button brings the FirstDialog back, and the first-run flag stays set.
        assertEquals(View.GONE, root.findViewById(R.id.tv_cancel).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());
        root.findViewById(R.id.tv_sure).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof FirstDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(SpUtils.getFirst(context()));
    }

    @Test
    public void storedUrlOpensWebPageWithoutAsking() {
        SpUtils.saveIsFirst(false, context());
        SpUtils.saveURL(context(), "http://127.0.0.1:1/stored.html");
        SplashActivity splash = start(SplashActivity.class);
        idle(1250);
        // Unlike the switch tests, the splash is already finishing right after the delay, without
        // waitFor.
        assertTrue(splash.isFinishing());
        Intent intent = next(splash);
        assertEquals(AgentWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://127.0.0.1:1/stored.html", intent.getStringExtra("url"));
    }

    @Test
    public void failedFirstSwitchFallsBackToSecondWhoseFailureOpensMain() throws Exception {
        StubServer web = StubServer.start(0, 1, null);
        System.setProperty("xf.server", web.url());
        // With the first channel null, the first switch fails, and the second, answered by this
        // server, still opens the web page.
        MyApplication.Companion.setChannelFirst(null);
        SpUtils.saveIsFirst(false, context());
        SplashActivity splash = start(SplashActivity.class);
        idle(1250);
        waitFor(() -> splash.isFinishing());
        assertEquals(AgentWebActivity.class.getName(), next(splash).getComponent().getClassName());
        assertEquals(web.url() + "/web/index.html", SpUtils.getURL(context()));
        web.stop();
        SpUtils.saveURL(context(), "");
        // On this launch no URL is stored, the server is stopped and the channel is still null, so
        // both switch queries fail and MainActivity opens.
        SplashActivity again = start(SplashActivity.class);
        idle(1250);
        waitFor(() -> again.isFinishing());
        assertEquals(MainActivity.class.getName(), next(again).getComponent().getClassName());
    }

    @Test
    public void webPageShowsUrlBackWalksHistoryAndTwoBacksClose() {
        String url = server.url() + "/web/index.html";
        AgentWebActivity web = start(AgentWebActivity.class, new Intent(context(), AgentWebActivity.class).putExtra("url", url));
        // The web view is child 1 of web_view because AgentWeb's createAgentWeb adds its progress
        // bar to the parent before the web view when the indicator is on.
        WebView view = (WebView) ((ViewGroup) web.findViewById(R.id.web_view)).getChildAt(1);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        // Two history entries make the first back a goBack with no toast. The second back only
        // shows 再按一次退出, and a third right after it finishes the screen.
        shadowOf(view).pushEntryToHistory(url);
        shadowOf(view).pushEntryToHistory(server.url() + "/web/page2.html");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        web.dispatchKeyEvent(back);
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertNull(ShadowToast.getTextOfLatestToast());
        web.dispatchKeyEvent(back);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(web.isFinishing());
        web.dispatchKeyEvent(back);
        assertTrue(web.isFinishing());
    }

    @Test
    public void pushReceiverAndServiceAreDeclaredAndJPushStartsWithSplash() {
        PackageManager pm = context().getPackageManager();
        String pkg = context().getPackageName();
        // The receiver is found by the RECEIVE_MESSAGE action with the app's package as category,
        // and the service by its action alone.
        Intent message = new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").addCategory(pkg).setPackage(pkg);
        assertEquals(MyReceiver.class.getName(), pm.queryBroadcastReceivers(message, 0).get(0).activityInfo.name);
        Intent service = new Intent("cn.jiguang.user.service.action").setPackage(pkg);
        assertEquals(MyService.class.getName(), pm.resolveService(service, 0).serviceInfo.name);
        // JPushInterface.init logs under the tag JPush only once setDebugMode(true) has been
        // called, so a line appearing when the splash starts shows both calls were made.
        assertTrue(ShadowLog.getLogsForTag("JPush").isEmpty());
        start(SplashActivity.class);
        assertFalse(ShadowLog.getLogsForTag("JPush").isEmpty());
    }
}
