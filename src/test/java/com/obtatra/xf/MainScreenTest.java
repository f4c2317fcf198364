/*
 * Drives MainActivity, its Home and Mine tabs and SignInActivity under Robolectric against the
 * stub server that AppTest provides. Each test starts a screen and acts through clicks or key
 * events. It then waits for the asynchronous network or database result before it checks text,
 * toasts, saved preferences, greenDAO rows, launched intents or dialogs. The private helpers at
 * the end make tab switches take effect at once, find the visible fragment, submit text, and read
 * the login dialog, sign marks and TextViews.
 */
package com.obtatra.xf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbetra.baselib.entity.User;
import com.dalbetra.baselib.retrofit.Api;
import com.dalbetra.baselib.retrofit.RetrofitUtil;
import com.dalbetra.baselib.util.DateFormatUtils;
import com.dalbetra.baselib.util.MyUtil;
import com.dalbetra.baselib.util.SpUtils;
import com.dalbetra.baselib.view.SignDialog;
import com.obtatra.xf.activity.DynamicActivity;
import com.obtatra.xf.activity.EditActivity;
import com.obtatra.xf.activity.FollowActivity;
import com.obtatra.xf.activity.LoginActivity;
import com.obtatra.xf.activity.SignInActivity;
import com.obtatra.xf.base.MyApplication;
import com.obtatra.xf.entity.LanguageHistory;
import com.obtatra.xf.fragment.CommunityFragment;
import com.obtatra.xf.fragment.HomeFragment;
import com.obtatra.xf.fragment.MineFragment;
import com.obtatra.xf.fragment.SettingFragment;
import com.obtatra.xf.greendao.LanguageHistoryDao;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** MainActivity and its Home and Mine tabs, and SignInActivity (jobs 5, 6, 13). */
public class MainScreenTest extends AppTest {

    @Test
    public void tabsSwitchFragmentsAndOnlyTwoBacksWithinTwoSecondsExit() throws Exception {
        MainActivity main = start(MainActivity.class);
        // Home is the only fragment visible at launch.
        assertEquals(HomeFragment.class, shown(main));
        int[] tabs = {R.id.rb_find, R.id.rb_setting, R.id.rb_mine, R.id.rb_home};
        Class<?>[] fragments = {CommunityFragment.class, SettingFragment.class, MineFragment.class, HomeFragment.class};
        // The tab order ends back on Home, so each of the four fragments is visited once and Home
        // is revisited.
        for (int i = 0; i < tabs.length; i++) {
            tab(main, tabs[i]);
            assertEquals(fragments[i], shown(main));
        }
        // Four fragments after revisiting Home show that tab switches hide and show existing
        // fragments instead of adding new ones, which is what shown() relies on.
        assertEquals(4, main.getSupportFragmentManager().getFragments().size());
        // The first back press only warns with a toast.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // Sleeping past the two-second window makes the next press count as a first press again,
        // so the activity stays open; the third press falls inside the window and finishes it.
        Thread.sleep(2100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeTranslatesTypedTextSavesThePairCopiesAndPlays() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every media source reports a 500 ms duration with no preparation delay, so preparing any
        // URL succeeds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // Shadows are collected in creation order, so players.get(0) is the player made by the
        // play click.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        MainActivity main = start(MainActivity.class);
        translate(main, "你好世界");
        waitFor(() -> "hello world".equals(text(main, R.id.tv_to_result)));
        assertEquals("你好世界", text(main, R.id.tv_from_result));
        LanguageHistoryDao dao = MyApplication.Companion.getDaoSession().getLanguageHistoryDao();
        // The history row is written asynchronously, so the test polls the row count.
        waitFor(() -> dao.count() == 1);
        LanguageHistory row = dao.loadAll().get(0);
        // All four columns are joined into one string so that a single assertion covers them.
        assertEquals("中文>英语:你好世界>hello world", row.getFromLanguage() + ">" + row.getToLanguage() + ":"
                + row.getFromContent() + ">" + row.getToContent());
        click(main, R.id.iv_to_copy);
        ClipboardManager clipboard = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello world", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click(main, R.id.iv_to_play);
        // The play URL is the stub server address plus a language path and the form-encoded text,
        // in which the space becomes a plus.
        assertEquals(DataSource.toDataSource(server.url() + "/tts/en.wav?text=hello+world"), players.get(0).getDataSource());
        // With the server down, the next translation must show the network error toast.
        serverDown(true);
        translate(main, "再见");
        waitForFailure("网络出错，请稍后再试");
    }

    @Test
    public void homePickedAndSwappedLanguagesAreSentAndMissingSpeechToasts() throws Exception {
        MyUtil.saveFirstLanguageDef(context());
        MainActivity main = start(MainActivity.class);
        click(main, R.id.ll_to);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Idling lets the dialog's list lay out its rows; getChildAt sees only laid-out children.
        idle(10);
        RecyclerView list = dialog.findViewById(R.id.rv_language);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), "日语") != null) list.getChildAt(i).performClick();
        }
        assertFalse(dialog.isShowing());
        assertEquals("日语", text(main, R.id.tv_to));
        // The swap exchanges both labels, so Japanese becomes the source and Chinese the target.
        click(main, R.id.iv_change);
        assertEquals("日语", text(main, R.id.tv_from));
        assertEquals("中文", text(main, R.id.tv_to));
        translate(main, "こんにちは世界");
        waitFor(() -> "你好世界".equals(text(main, R.id.tv_to_result)));
        // Playing the Japanese source is refused, because speech covers only Chinese and English.
        click(main, R.id.iv_from_play);
        assertEquals("暂只支持中英语音播报", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeSignAndNewsIconsNeedLoginThenOpenSignInAndCommunity() {
        MainActivity main = start(MainActivity.class);
        // While logged out, both the sign icon and the news icon raise the login prompt and launch
        // no screen.
        click(main, R.id.iv_sign);
        assertTrue(loginAsked());
        click(main, R.id.iv_news);
        assertTrue(loginAsked());
        assertNull(next(main));
        login();
        click(main, R.id.iv_sign);
        assertEquals(SignInActivity.class.getName(), next(main).getComponent().getClassName());
        click(main, R.id.iv_news);
        // The switch to the Community tab is committed asynchronously, so it is flushed before the
        // visible fragment is read.
        main.getSupportFragmentManager().executePendingTransactions();
        assertEquals(CommunityFragment.class, shown(main));
        assertTrue(((RadioButton) main.findViewById(R.id.rb_find)).isChecked());
    }

    @Test
    public void signInSignsTodayMarksItsWeekdayAndRefusesASecondSign() throws Exception {
        // The first start, with the server down, must fail with the network toast.
        loginAs(newUser("13710000001"));
        serverDown(true);
        start(SignInActivity.class);
        waitForFailure("网络出错，请稍后再试");
        serverDown(false);
        // Maps DAY_OF_WEEK to a Monday-based index: Monday is 2, and (2+5)%7 gives 0; Sunday is 1,
        // and (1+5)%7 gives 6.
        int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
        SignInActivity sign = start(SignInActivity.class);
        // Waits for the loading dialog to appear and then close, which marks the end of the week
        // load.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        RecyclerView rows = sign.findViewById(R.id.rv_sign);
        Calendar day = Calendar.getInstance();
        // Rewinds to this week's Monday, so row i must name the weekday of Monday plus i days.
        day.add(Calendar.DAY_OF_MONTH, -today);
        for (int i = 0; i < 7; i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
            assertEquals(DateFormatUtils.getWeekOfDate(day.getTime()), text(rows.getChildAt(i), R.id.tv_text));
            assertFalse(signed(rows, i));
        }
        click(sign, R.id.tv_sign);
        // A successful sign shows a SignDialog; the rows are then refreshed.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SignDialog);
        idle(10);
        assertTrue(signed(rows, today));
        assertEquals("已签到", text(sign, R.id.tv_sign));
        // A fresh activity reloads the signed state from the server, and a second tap only toasts
        // that today is already signed.
        SignInActivity again = start(SignInActivity.class);
        RecyclerView marked = again.findViewById(R.id.rv_sign);
        waitFor(() -> "已签到".equals(text(again, R.id.tv_sign)) && signed(marked, today));
        click(again, R.id.tv_sign);
        assertEquals("今日已签到", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mineLoggedOutShowsClickToLoginAndAsksForLogin() {
        MainActivity main = start(MainActivity.class);
        tab(main, R.id.rb_mine);
        assertEquals("点击登录", text(main, R.id.tv_nick_name));
        // All three counts are "0", so their concatenation is "000".
        assertEquals("000", text(main, R.id.tv_talk_count) + text(main, R.id.tv_fans_count) + text(main, R.id.tv_follow_count));
        // While logged out, the head opens LoginActivity directly, but fans and exit ask for login
        // instead.
        click(main, R.id.iv_head);
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
        click(main, R.id.ll_fans);
        assertTrue(loginAsked());
        click(main, R.id.rl_exit);
        assertTrue(loginAsked());
        assertNull(next(main));
    }

    @Test
    public void mineShowsStoredUserRefreshesItOpensItsPagesAndExitClearsLogin() throws Exception {
        User user = loginAs(newUser("13710000002"));
        user.setNickName("旧名字");
        // A stale nickname is stored first, to prove that the tab shows the stored user at once
        // and then replaces it with the server's copy.
        SpUtils.saveUserInfo(context(), user);
        MainActivity main = start(MainActivity.class);
        tab(main, R.id.rb_mine);
        assertEquals("旧名字", text(main, R.id.tv_nick_name));
        waitFor(() -> "用户0002".equals(text(main, R.id.tv_nick_name)));
        // The refreshed user is also written back to preferences.
        assertEquals("用户0002", SpUtils.getUserInfo(context()).getNickName());
        click(main, R.id.iv_head);
        assertEquals(EditActivity.class.getName(), next(main).getComponent().getClassName());
        click(main, R.id.ll_talk);
        Intent talks = next(main);
        assertEquals(DynamicActivity.class.getName(), talks.getComponent().getClassName());
        assertEquals(user.getId(), ((User) talks.getSerializableExtra("user")).getId());
        click(main, R.id.ll_fans);
        // The fans entry passes type 2 and the follow entry passes type 1.
        assertEquals(2, next(main).getIntExtra("type", 0));
        click(main, R.id.ll_follow);
        Intent follows = next(main);
        assertEquals(FollowActivity.class.getName(), follows.getComponent().getClassName());
        assertEquals(1, follows.getIntExtra("type", 0));
        click(main, R.id.rl_exit);
        // Confirming exit clears the login flag, resets the stored user id to 0 and puts the tab
        // back into its logged-out text.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertFalse(SpUtils.getLoginState(context()));
        assertEquals(0, SpUtils.getUserInfo(context()).getId());
        assertEquals("点击登录", text(main, R.id.tv_nick_name));
    }

    @Test
    public void mineDeregisterDeletesTheUserAndClearsLogin() throws Exception {
        // A user with an id the server does not know makes deregistering fail, so the login state
        // must be kept.
        User ghost = new User();
        ghost.setId(99999);
        loginAs(ghost);
        MainActivity refused = start(MainActivity.class);
        tab(refused, R.id.rb_mine);
        click(refused, R.id.iv_logout);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        waitForFailure("用户不存在");
        assertTrue(SpUtils.getLoginState(context()));
        User user = loginAs(newUser("13710000003"));
        MainActivity main = start(MainActivity.class);
        tab(main, R.id.rb_mine);
        click(main, R.id.iv_logout);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        waitFor(() -> !SpUtils.getLoginState(context()));
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        assertEquals("点击登录", text(main, R.id.tv_nick_name));
        // The deleted id no longer resolves through the API, which shows the deletion reached the
        // server.
        assertFalse(RetrofitUtil.getInstance().Api().getUser(user.getId()).blockingFirst().isSuccess());
    }

    private static void tab(MainActivity main, int id) {
        click(main, id);
        // Flushes the tab's fragment transaction so visibility is final before shown() reads it.
        main.getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Returns the class of the first fragment that is not hidden, or null if none is visible.
     */
    private static Class<?> shown(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) return fragment.getClass();
        }
        return null;
    }

    private static void translate(MainActivity main, String text) {
        EditText content = main.findViewById(R.id.et_content);
        content.setText(text);
        // Only an Enter key-down is sent; that alone submits the text for translation.
        content.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /** Whether the login dialog is showing; closes it. */
    private static boolean loginAsked() {
        // If no new dialog opened, this is a dismissed earlier one, and isShowing makes the check
        // false.
        Dialog dialog = ShadowDialog.getLatestDialog();
        boolean asked = dialog.isShowing() && withText(dialog.getWindow().getDecorView(), "您还未登录，是否前往登录") != null;
        // Dismissing makes sure a later call never counts this dialog as still showing.
        dialog.dismiss();
        return asked;
    }

    /**
     * Compares the resource id that the mark's drawable was created from; row i must be laid out
     * as child i.
     */
    private static boolean signed(RecyclerView rows, int i) {
        ImageView mark = rows.getChildAt(i).findViewById(R.id.iv_sign);
        return shadowOf(mark.getDrawable()).getCreatedFromResId() == R.mipmap.ic_sign_item_true;
    }

    private static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }
}
