package com.obtatra.xf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dalbetra.baselib.util.SpUtils;
import com.dalbetra.baselib.view.FirstDialog;
import com.obtatra.xf.activity.AgentWebActivity;
import com.obtatra.xf.activity.SplashActivity;
import com.obtatra.xf.base.MyApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Jobs 1 to 4: app start, first run, the switch check and the web page. */
public class StartTest extends AppTest {

    @Test
    public void firstRunShowsAgreementAfterSplashDelayAndAgreeOpensMain() throws Exception {
        assertEquals("HBHQWhw", MyApplication.Companion.getChannelFirst());
        assertNotNull(MyApplication.Companion.getDaoSession());
        SplashActivity splash = start(SplashActivity.class);
        idle(1200);
        assertTrue(ShadowDialog.getLatestDialog() == null);
        idle(100);
        FirstDialog dialog = (FirstDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        withText(dialog.getWindow().getDecorView(), "同意").performClick();
        assertFalse(SpUtils.getFirst(context()));
        assertEquals(6, SpUtils.getChooseLanguage(context()).size());
        waitFor(() -> splash.isFinishing());
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
    }

    @Test
    public void switchStatusOneStoresUrlAndOpensWebPage() throws Exception {
        StubServer web = StubServer.start(0, 1, null);
        System.setProperty("xf.server", web.url());
        SpUtils.saveIsFirst(false, context());
        SplashActivity splash = start(SplashActivity.class);
        idle(1250);
        waitFor(() -> splash.isFinishing());
        Intent intent = next(splash);
        assertEquals(AgentWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(web.url() + "/web/index.html", intent.getStringExtra("url"));
        assertEquals(web.url() + "/web/index.html", SpUtils.getURL(context()));
        web.stop();
    }
}
