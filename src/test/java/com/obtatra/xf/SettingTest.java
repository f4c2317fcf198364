/*
 * Checks, under Robolectric and through AppTest's helpers, the setting tab and the three screens
 * it opens. Each test writes its rows straight into the greenDAO session held by
 * MyApplication.Companion, or into SpUtils for languages. It then starts the screen, waits for its
 * list to load, and checks the list, the database or the saved choice. The private helpers find an
 * attached fragment, a laid-out list row and a screen's refresh layout. They also count liked rows
 * in the database, so a tap can be checked where it is stored and not only on screen.
 */
package com.obtatra.xf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalbetra.baselib.entity.LanguageBean;
import com.dalbetra.baselib.util.MyUtil;
import com.dalbetra.baselib.util.SpUtils;
import com.dalbetra.baselib.view.MyDialog;
import com.google.android.material.tabs.TabLayout;
import com.obtatra.xf.activity.HistoryActivity;
import com.obtatra.xf.activity.LanguageLikeActivity;
import com.obtatra.xf.activity.LanguageSetActivity;
import com.obtatra.xf.base.MyApplication;
import com.obtatra.xf.entity.LanguageHistory;
import com.obtatra.xf.entity.TalkHistory;
import com.obtatra.xf.fragment.language.LanguageHistoryFragment;
import com.obtatra.xf.fragment.language.LanguageLikeFragment;
import com.obtatra.xf.greendao.LanguageHistoryDao;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Job 12: the Setting tab and the screens it opens. */
public class SettingTest extends AppTest {

    /**
     * Goes through the application's DaoSession on each call, so the rows inserted here are the
     * ones the tests then see listed on screen.
     */
    private static LanguageHistoryDao historyDao() {
        return MyApplication.Companion.getDaoSession().getLanguageHistoryDao();
    }

    /**
     * Counts liked rows in the database, not in any adapter. Tests poll it with waitFor after a
     * tap, since nothing here shows the write has finished when performClick returns.
     */
    private static long liked() {
        return historyDao().queryBuilder().where(LanguageHistoryDao.Properties.IsLike.eq(true)).count();
    }

    /**
     * Ids run 1 to count, so a higher id is a later row, and its texts end in that number. With
     * likeOdd only odd ids are liked: count 3 likes ids 1 and 3, and count 14 likes seven rows, 1,
     * 3 and so on up to 13.
     */
    private static void saveHistory(int count, boolean likeOdd) {
        for (long i = 1; i <= count; i++) {
            historyDao().insert(new LanguageHistory(i, "中文", "英语", "句子" + i, "s" + i, likeOdd && i % 2 == 1));
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        // Takes the first attached fragment of the class. If none is attached, the test fails here
        // with the class name instead of on a null later.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return (T) f;
        throw new AssertionError(cls.getName());
    }

    private static View row(View root, int id, int position) {
        RecyclerView list = root.findViewById(id);
        // The idle lets the list lay out its rows first. Only laid-out positions have a holder, so
        // a position off screen gives null and the next line throws NullPointerException.
        idle(50);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static SmartRefreshLayout refresh(View root) {
        // Every screen used here names its refresh layout refresh_view, so one lookup serves the
        // history tab, the backups tab and the talk history.
        return root.findViewById(R.id.refresh_view);
    }

    @Test
    public void settingTabAsksLoginThenOpensItsThreeScreens() {
        // While logged out, a tap on a setting icon brings up a MyDialog and no next activity.
        // After login(), each icon starts its own screen.
        MainActivity main = start(MainActivity.class);
        click(main, R.id.rb_setting);
        idle(100);
        click(main, R.id.iv_history);
        assertTrue(ShadowDialog.getLatestDialog() instanceof MyDialog);
        assertNull(next(main));
        login();
        // icons[i] must open screens[i]; the history icon is tapped again here, now logged in.
        int[] icons = {R.id.iv_like, R.id.iv_history, R.id.iv_language_set};
        Class<?>[] screens = {LanguageLikeActivity.class, HistoryActivity.class, LanguageSetActivity.class};
        for (int i = 0; i < 3; i++) {
            click(main, icons[i]);
            assertEquals(screens[i].getName(), next(main).getComponent().getClassName());
        }
    }

    @Test
    public void translationHistoryNewestFirstSixAPageAndLikeStored() throws Exception {
        // Ids 1 to 8, none liked. The first page holds six rows starting at 句子8, so the list is
        // newest first, and one load more adds the last two, ending at 句子1.
        saveHistory(8, false);
        LanguageLikeActivity activity = start(LanguageLikeActivity.class);
        assertEquals("翻译记录", ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(0).getText());
        LanguageHistoryFragment history = fragment(activity, LanguageHistoryFragment.class);
        BaseQuickAdapter<LanguageHistory, ?> adapter = history.getAdapter();
        waitFor(() -> adapter.getData().size() == 6);
        assertEquals("句子8", adapter.getItem(0).getFromContent());
        refresh(history.requireView()).autoLoadMore();
        // Also waiting for the refresh state to return to None makes sure the load more has ended
        // before rows are tapped.
        waitFor(() -> adapter.getData().size() == 8 && refresh(history.requireView()).getState() == RefreshState.None);
        assertEquals("句子1", adapter.getItem(7).getFromContent());
        // Row 0 is 句子8. Exactly one liked row must then be stored and it must be that row, and a
        // second tap on the same button takes the count back to zero.
        row(history.requireView(), R.id.rv_language, 0).findViewById(R.id.btn_like).performClick();
        waitFor(() -> liked() == 1);
        assertEquals("句子8", historyDao().queryBuilder().where(LanguageHistoryDao.Properties.IsLike.eq(true)).unique().getFromContent());
        row(history.requireView(), R.id.rv_language, 0).findViewById(R.id.btn_like).performClick();
        waitFor(() -> liked() == 0);
        // A refresh reloads from the first page, so the eight rows shown drop back to six.
        refresh(history.requireView()).autoRefresh();
        waitFor(() -> refresh(history.requireView()).getState() == RefreshState.None && adapter.getData().size() == 6);
    }

    @Test
    public void backupsListLikedRowsAndUnlikeRemovesThem() throws Exception {
        // Ids 1 and 3 are liked, so the backups tab lists two rows.
        saveHistory(3, true);
        LanguageLikeActivity activity = start(LanguageLikeActivity.class);
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals("我的备份", tabs.getTabAt(1).getText());
        tabs.getTabAt(1).select();
        LanguageLikeFragment like = fragment(activity, LanguageLikeFragment.class);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // The fragment found must be the one the pager shows after the tab is selected, not merely
        // one that is attached.
        assertSame(like, ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()));
        BaseQuickAdapter<LanguageHistory, ?> adapter = like.getAdapter();
        waitFor(() -> adapter.getData().size() == 2);
        row(like.requireView(), R.id.rv_language, 1).findViewById(R.id.btn_like).performClick();
        waitFor(() -> liked() == 1);
        // Unliking row 1 left 句子1 as item 0, so this list runs in ascending id order, the other
        // way from the translation history.
        assertEquals("句子1", adapter.getItem(0).getFromContent());
        row(like.requireView(), R.id.rv_language, 0).findViewById(R.id.btn_like).performClick();
        waitFor(() -> liked() == 0);
        idle(100);
        assertNotNull(withText(like.requireView(), "暂无数据"));
    }

    /** Backups page after an unlike without skipping, empty on a refresh once none is liked, and a query may outlive the screen. */
    @Test
    public void backupsPageAfterUnlikeEmptyOnRefreshAndOutliveTheirScreen() throws Exception {
        // Seven odd ids are liked, and the first page shows six of them, 句子1 to 句子11.
        saveHistory(14, true);
        // Built through a controller rather than start(), so the test can destroy the activity
        // itself at the end.
        ActivityController<LanguageLikeActivity> controller = Robolectric.buildActivity(LanguageLikeActivity.class).setup();
        ((TabLayout) controller.get().findViewById(R.id.tab_layout)).getTabAt(1).select();
        LanguageLikeFragment like = fragment(controller.get(), LanguageLikeFragment.class);
        BaseQuickAdapter<LanguageHistory, ?> adapter = like.getAdapter();
        waitFor(() -> adapter.getData().size() == 6);
        // Unliking 句子1 leaves six liked rows, 句子3 to 句子13, with five of them on screen.
        row(like.requireView(), R.id.rv_language, 0).findViewById(R.id.btn_like).performClick();
        waitFor(() -> liked() == 6);
        refresh(like.requireView()).autoLoadMore();
        waitFor(() -> adapter.getData().size() == 6 && refresh(like.requireView()).getState() == RefreshState.None);
        // The load more brings only 句子13. Six rows ending in 句子13 show the next page starts after
        // the rows still listed, so the removed row makes no later row get skipped.
        assertEquals("句子13", adapter.getItem(5).getFromContent());
        // Unlikes every row in the database, past the UI, so only the refresh below can bring that
        // to the screen.
        for (LanguageHistory row : historyDao().loadAll()) {
            row.setIsLike(false);
            historyDao().update(row);
        }
        refresh(like.requireView()).autoRefresh();
        waitFor(() -> adapter.getData().isEmpty() && refresh(like.requireView()).getState() == RefreshState.None);
        // No assertion follows. The queries these calls start get real time during the sleep, then
        // the activity is destroyed and the idle runs what remains. The test fails only if any of
        // that throws.
        like.initData();
        fragment(controller.get(), LanguageHistoryFragment.class).initData();
        Thread.sleep(300);
        controller.destroy();
        idle(100);
    }

    @Test
    public void historyShowsViewedTalksSixAPageOrEmptyView() throws Exception {
        HistoryActivity empty = start(HistoryActivity.class);
        idle(200);
        // With no talk rows yet, the history screen shows its empty text.
        assertNotNull(withText(empty.getWindow().getDecorView(), "暂无数据"));
        for (int i = 1; i <= 13; i++) {
            MyApplication.Companion.getDaoSession().getTalkHistoryDao().insert(new TalkHistory((long) i, 0, 0, "话题" + i,
                    0, false, i, "", 0L, 2, 0, "", "旅行者", "", "13900000002", "", 0));
        }
        HistoryActivity activity = start(HistoryActivity.class);
        RecyclerView list = activity.findViewById(R.id.rv_talk);
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        idle(100);
        assertNotNull(withText(list, "话题1"));
        assertNotNull(withText(list, "旅行者"));
        // Thirteen rows in pages of six give 6, then 12, then a short last page of 13. Each pass
        // waits for the count and for the refresh state before the next load more.
        for (int total : new int[]{12, 13}) {
            refresh(activity.getWindow().getDecorView()).autoLoadMore();
            waitFor(() -> list.getAdapter().getItemCount() == total && refresh(list.getRootView()).getState() == RefreshState.None);
        }
    }

    @SuppressWarnings("unchecked")
    @Test
    public void languageSetChecksChosenDeletesOnSureAndSavesChecked() throws Exception {
        MyUtil.saveFirstLanguageDef(context());
        LanguageSetActivity activity = start(LanguageSetActivity.class);
        RecyclerView all = activity.findViewById(R.id.rv_all);
        List<Integer> checked = new ArrayList<>();
        for (LanguageBean bean : ((BaseQuickAdapter<LanguageBean, ?>) all.getAdapter()).getData()) {
            if (bean.isIcChecked()) checked.add(bean.getId());
        }
        // After the default choice is saved, the full list has exactly ids 1, 2, 5, 6, 7 and 13
        // checked, and the my list shows the same six.
        assertEquals(List.of(1, 2, 5, 6, 7, 13), checked);
        RecyclerView my = activity.findViewById(R.id.rv_my);
        assertEquals(6, my.getAdapter().getItemCount());
        row(activity.getWindow().getDecorView(), R.id.rv_my, 0).performClick();
        MyDialog dialog = (MyDialog) ShadowDialog.getLatestDialog();
        // Tapping a chosen language only asks: six are still saved until tv_sure in the dialog is
        // tapped. Id 1 then leaves both the list and the saved choice at once, without the
        // screen's own save.
        assertEquals(6, SpUtils.getChooseLanguage(context()).size());
        dialog.findViewById(R.id.tv_sure).performClick();
        assertEquals(5, my.getAdapter().getItemCount());
        assertEquals(2, SpUtils.getChooseLanguage(context()).get(0).getId());
        // Row 2 of the full list is id 3, as the result shows. The saved list comes out in id
        // order, with 3 between 2 and 5 rather than at the end.
        row(activity.getWindow().getDecorView(), R.id.rv_all, 2).performClick();
        click(activity, R.id.tv_sure);
        List<Integer> saved = new ArrayList<>();
        for (LanguageBean bean : SpUtils.getChooseLanguage(context())) saved.add(bean.getId());
        assertEquals(List.of(2, 3, 5, 6, 7, 13), saved);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
