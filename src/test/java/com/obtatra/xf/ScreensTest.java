/*
 * Exercises fragments, presenters, a model, an adapter and the MyUtil and DateFormatUtils rules
 * directly against the stub server. Fragments are hosted in a bare FragmentActivity. Presenters
 * report to an Answer view, and the model's observables are subscribed to directly. The tests poll
 * until the asynchronous answers arrive, then check the parsed beans, the bound rows and the saved
 * preferences.
 */
package com.obtatra.xf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalbetra.baselib.entity.BaseBean;
import com.dalbetra.baselib.entity.CountryFlag;
import com.dalbetra.baselib.entity.DataBean;
import com.dalbetra.baselib.entity.FinanceCalendar;
import com.dalbetra.baselib.entity.LanguageBean;
import com.dalbetra.baselib.entity.NewsFlash;
import com.dalbetra.baselib.entity.SDMarketBean;
import com.dalbetra.baselib.entity.Talk;
import com.dalbetra.baselib.entity.User;
import com.dalbetra.baselib.entity.WindStorm;
import com.dalbetra.baselib.entity.WindStormBean;
import com.dalbetra.baselib.net.ExceptBean;
import com.dalbetra.baselib.util.DateFormatUtils;
import com.dalbetra.baselib.util.MyUtil;
import com.dalbetra.baselib.util.SpUtils;
import com.dalbetra.baselib.view.MyDialog;
import com.dalbetra.klinechart.request.bean.MTickersBean;
import com.obtatra.xf.activity.FlashDetailActivity;
import com.obtatra.xf.adapter.MarketVAdapter;
import com.obtatra.xf.activity.WindDetailActivity;
import com.obtatra.xf.entity.TalkHistory;
import com.obtatra.xf.fragment.LanguageFragment;
import com.obtatra.xf.fragment.NewsFragment;
import com.obtatra.xf.mvp.contract.HomeContract;
import com.obtatra.xf.mvp.contract.MarketContract;
import com.obtatra.xf.mvp.contract.NewsContract;
import com.obtatra.xf.mvp.contract.SDMarketContract;
import com.obtatra.xf.mvp.contract.TopContract;
import com.obtatra.xf.mvp.model.CalendarModel;
import com.obtatra.xf.mvp.presenter.HomePresenter;
import com.obtatra.xf.mvp.presenter.MarketPresenter;
import com.obtatra.xf.mvp.presenter.NewsPresenter;
import com.obtatra.xf.mvp.presenter.SDMarketPresenter;
import com.obtatra.xf.mvp.presenter.TopPresenter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.ScopeProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** Jobs 21 to 24: screens and calls nothing in the app starts yet, and the rules of MyUtil and DateFormatUtils. */
public class ScreensTest extends AppTest {

    /** The view every presenter here answers to: keeps the last answer. */
    static class Answer implements HomeContract.View, MarketContract.View, SDMarketContract.View, TopContract.View, NewsContract.View {
        /**
         * Holds the latest payload of any kind, errors included; tests set it back to null before
         * a new call and then poll until it is filled.
         */
        Object data;

        public void setMarketData(List<? extends MTickersBean> d) { data = d; }
        public void setMarketData(BaseBean<DataBean<SDMarketBean>> d) { data = d; }
        public void setTopData(List<? extends WindStorm> d) { data = d; }
        public void setFlashData(NewsFlash d) { data = d; }
        public void setWindData(BaseBean<DataBean<WindStormBean>> d) { data = d; }
        public void onError(ExceptBean e) { data = e; }
        /**
         * The UNBOUND scope never disposes, because this view has no lifecycle.
         */
        public <T> AutoDisposeConverter<T> bindAutoDispose() { return AutoDispose.autoDisposable(ScopeProvider.UNBOUND); }
    }

    private static <T extends Fragment> T host(T fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so requireView works as soon as this returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static View row(RecyclerView list, int position) {
        idle(50);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // test idles first to let binding happen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void newsListsWindStormsRefreshesAndTapShowsDetail() throws Exception {
        login();
        NewsFragment news = host(new NewsFragment());
        RecyclerView list = news.requireView().findViewById(R.id.rv_news);
        SmartRefreshLayout refresh = news.requireView().findViewById(R.id.refresh_view);
        // The first load yields eight items.
        waitFor(() -> list.getAdapter().getItemCount() == 8);
        // Port 0 lets the system choose a free port; stopping the server leaves a URL on which
        // nothing listens.
        StubServer dead = StubServer.start(0);
        String deadUrl = dead.url();
        dead.stop();
        for (String url : new String[]{server.url(), deadUrl}) {
            // Points requests at the live server first and at the dead one second; both refreshes
            // must end.
            System.setProperty("xf.server", url);
            refresh.autoRefresh();
            // Proves the refresh really started before the test waits for it to settle.
            assertNotEquals(RefreshState.None, refresh.getState());
            waitFor(() -> refresh.getState() == RefreshState.None);
        }
        // The failed refresh leaves the eight loaded items in place.
        assertEquals(8, list.getAdapter().getItemCount());
        row(list, 1).performClick();
        // The tapped row's intent is replayed to start the detail screen, whose empty-state view
        // stays gone because content is present.
        WindDetailActivity detail = start(WindDetailActivity.class, next(news.requireActivity()));
        assertEquals("央行议息会议前瞻", text(detail, R.id.tv_title));
        assertEquals("市场普遍预期利率维持不变，关注会后声明措辞。", text(detail, R.id.tv_content));
        assertEquals(View.GONE, detail.findViewById(R.id.tv_null).getVisibility());
    }

    @Test
    public void flashFromNewsPresenterShowsInFlashDetail() throws Exception {
        Answer view = new Answer();
        NewsPresenter presenter = new NewsPresenter();
        presenter.attachView(view);
        presenter.getFlashData(12);
        waitFor(() -> view.data != null);
        assertEquals("亚太股市早盘多数走高。", ((NewsFlash) view.data).getList().get(0).getLives().get(0).getContent());
        // The payload is cleared so that the poll waits for the second page's answer.
        view.data = null;
        presenter.getFlashData(0);
        waitFor(() -> view.data != null);
        NewsFlash.ListBean.LivesBean live = ((NewsFlash) view.data).getList().get(0).getLives().get(0);
        // The live item travels to the detail screen as the "flash" extra.
        FlashDetailActivity detail = start(FlashDetailActivity.class, new Intent().putExtra("flash", live));
        assertEquals("欧洲主要股指开盘普遍上涨。", text(detail, R.id.tv_content));
        assertEquals("2024-05-22 16:00:00", text(detail, R.id.tv_time));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void presentersAndCalendarModelBringServerAnswers() throws Exception {
        // Each presenter gets its own Answer so that the results do not overwrite one another.
        Answer home = new Answer(), market = new Answer(), sd = new Answer(), top = new Answer();
        HomePresenter homePresenter = new HomePresenter();
        homePresenter.attachView(home);
        homePresenter.getMarketData();
        MarketPresenter marketPresenter = new MarketPresenter();
        marketPresenter.attachView(market);
        marketPresenter.getMarketData(1, 6);
        SDMarketPresenter sdPresenter = new SDMarketPresenter();
        sdPresenter.attachView(sd);
        sdPresenter.getMarketData(2, 6);
        TopPresenter topPresenter = new TopPresenter();
        topPresenter.attachView(top);
        topPresenter.getTopData();
        // Array cells let the lambdas store results, because lambdas cannot assign to local
        // variables.
        Object[] calendar = new Object[2];
        new CalendarModel().getCalendarData("2024-05-22", 1, 10).subscribe(b -> calendar[0] = b);
        new CalendarModel().getFlagData().subscribe(b -> calendar[1] = b);
        waitFor(() -> home.data != null && market.data != null && sd.data != null && top.data != null
                && calendar[0] != null && calendar[1] != null);
        assertEquals("btc_usdt", ((List<MTickersBean>) home.data).get(0).getM());
        assertEquals(6, ((List<MTickersBean>) home.data).size());
        assertEquals("ada_usdt", ((List<MTickersBean>) market.data).get(0).getM());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        MarketVAdapter tickers = new MarketVAdapter();
        list.setAdapter(tickers);
        // The list is 60 px tall, so only the first rows lay out.
        activity.setContentView(list, new ViewGroup.LayoutParams(-1, 60));
        tickers.setList((List<MTickersBean>) home.data);
        // Thirty 20 px scrolls (600 px in all) bring row 5 into layout.
        for (int i = 0; i < 30; i++, idle(10)) list.scrollBy(0, 20);
        View last = row(list, 5);
        assertNull(((ImageView) last.findViewById(R.id.iv_logo)).getDrawable());
        DataBean<SDMarketBean> page = ((BaseBean<DataBean<SDMarketBean>>) sd.data).getData();
        assertEquals("Dogecoin", page.getList().get(0).getFullname());
        // The single page of results reports that no more pages exist.
        assertFalse(page.isHasMore());
        assertEquals("热门：外汇入门十问", ((List<WindStorm>) top.data).get(0).getTitle());
        List<FinanceCalendar> day = ((BaseBean<List<FinanceCalendar>>) calendar[0]).getData();
        assertEquals(3, day.size());
        // With false, long2Str formats the time down to minutes only.
        assertEquals("2024-05-22 09:30", DateFormatUtils.long2Str(day.get(0).getTime(), false));
        assertEquals("中国", ((List<CountryFlag>) calendar[1]).get(0).getName());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void languageFragmentSavesCheckedThenReloadsAndDeletesOnSure() {
        MyUtil.saveFirstLanguageDef(context());
        LanguageFragment fragment = host(new LanguageFragment());
        RecyclerView my = fragment.requireView().findViewById(R.id.rv_my);
        RecyclerView all = fragment.requireView().findViewById(R.id.rv_all);
        // The default choices give six languages.
        assertEquals(6, my.getAdapter().getItemCount());
        // Tapping rows 2 and then 1 of the full list changes the checked set; saving yields the
        // ids 1, 3, 5, 6, 7 and 13 and leaves six rows.
        row(all, 2).performClick();
        row(all, 1).performClick();
        fragment.requireView().findViewById(R.id.tv_sure).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        List<Integer> saved = new ArrayList<>();
        for (LanguageBean bean : SpUtils.getChooseLanguage(context())) saved.add(bean.getId());
        assertEquals(List.of(1, 3, 5, 6, 7, 13), saved);
        assertEquals(6, my.getAdapter().getItemCount());
        assertEquals("粤语", ((BaseQuickAdapter<LanguageBean, ?>) my.getAdapter()).getItem(1).getName());
        // Tapping a chosen row opens a confirm dialog; confirming removes that row and its id from
        // preferences at once, leaving five with id 3 first.
        row(my, 0).performClick();
        ((MyDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.tv_sure).performClick();
        assertEquals(5, my.getAdapter().getItemCount());
        assertEquals(3, SpUtils.getChooseLanguage(context()).get(0).getId());
        // Saving again keeps the deletion.
        fragment.requireView().findViewById(R.id.tv_sure).performClick();
        assertEquals(3, SpUtils.getChooseLanguage(context()).get(0).getId());
    }

    @Test
    public void signOrdersByKeyCopyFieldsFillsTalkAndUserAndWeekNames() {
        Map<String, String> map = new HashMap<>();
        map.put("secret_key", "3");
        map.put("date", "2");
        map.put("access_key", "1");
        // getSign joins the values in key order: access_key, date, secret_key gives "1"+"2"+"3".
        assertEquals("123", MyUtil.getSign(map));
        TalkHistory history = new TalkHistory(7L, 1, 2, "内容", 3, true, 7, "p", 99L, 2, 4, "h", "旅行者", "", "139", "s", 5);
        Talk talk = new Talk();
        User user = new User();
        // copyFields fills both targets from the one history; the talk's user stays null.
        MyUtil.copyFields(history, talk);
        MyUtil.copyFields(history, user);
        assertEquals("内容", talk.getContent());
        assertEquals(99L, talk.getPublishTime());
        assertEquals(2, talk.getUserId());
        assertTrue(talk.isHasZan());
        assertNull(talk.getUser());
        assertEquals("旅行者", user.getNickName());
        assertEquals(5, user.getTalkCount());
        // GregorianCalendar counts months from zero, so 4 is the fifth month, and the last case
        // falls in the following month.
        assertEquals("星期日", DateFormatUtils.getWeekOfDate(new GregorianCalendar(2024, 4, 26).getTime()));
        assertEquals("星期一", DateFormatUtils.getWeekOfDate(new GregorianCalendar(2024, 4, 27).getTime()));
        assertEquals("星期六", DateFormatUtils.getWeekOfDate(new GregorianCalendar(2024, 5, 1).getTime()));
    }
}
