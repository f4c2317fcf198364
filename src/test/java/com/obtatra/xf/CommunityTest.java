/*
 * Tests the community screens end to end under Robolectric. Fixtures are made by posting forms
 * straight to the stub server with call, without going through the app. The screens are then
 * driven and read back through their RecyclerView adapters. Expected lists are fetched from the
 * server the same way before the UI loads, so the asserts compare what the app shows against what
 * the server returns. pull, row, community and page reach into refresh layouts, list rows and
 * MainActivity's child fragments. waitFor polls the paused looper, and serverDown points the app
 * at a closed port to force failures.
 */
package com.obtatra.xf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalbetra.baselib.entity.BaseBean;
import com.dalbetra.baselib.entity.CommentBean;
import com.dalbetra.baselib.entity.DataBean;
import com.dalbetra.baselib.entity.Talk;
import com.dalbetra.baselib.entity.User;
import com.dalbetra.baselib.util.SpUtils;
import com.dalbetra.baselib.view.MyDialog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.obtatra.xf.activity.DynamicActivity;
import com.obtatra.xf.activity.FollowActivity;
import com.obtatra.xf.activity.PublishActivity;
import com.obtatra.xf.activity.SearchActivity;
import com.obtatra.xf.activity.TalkDetailActivity;
import com.obtatra.xf.base.MyApplication;
import com.obtatra.xf.fragment.CommunityFragment;
import com.obtatra.xf.fragment.community.FollowFragment;
import com.obtatra.xf.fragment.community.RecommendFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** Jobs 7 to 11, 18 and 20: the community screens, with users and talks made on the stub server. */
public class CommunityTest extends AppTest {
    /**
     * This counter is static and never reset, and the server is shared, so each newUser call gets
     * a phone no other test in this class used. For example, counter 0 gives 13720000000.
     */
    private static int phones;

    /**
     * Posts a url-encoded form and returns the data member of the JSON reply. setDoOutput turns
     * the HttpURLConnection request into a POST. The caller must encode the form values itself.
     * getAsJsonObject throws if the reply is not a JSON object.
     */
    private static JsonElement call(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/" + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().get("data");
        }
    }

    private static User newUser() {
        return newUser(String.format("1372000%04d", phones++));
    }

    /**
     * Sleeps 3 ms before each publish to keep back-to-back talks apart in time for the
     * newest-first orders asserted below. The picture is sent empty and the content is
     * URL-encoded.
     */
    private static void publish(User user, String content) throws Exception {
        Thread.sleep(3);
        call("talk/publish", "picture=&userId=" + user.getId() + "&content=" + URLEncoder.encode(content, "UTF-8"));
    }

    private static void follow(User user, User followed) throws Exception {
        call("follow/change", "isFollow=true&userId=" + user.getId() + "&followId=" + followed.getId());
    }

    /**
     * Reads data.list from a paged reply into Talk objects with Gson. It is used both for expected
     * pages and for finding a user's talks.
     */
    private static List<Talk> talks(String path, String form) throws Exception {
        return Arrays.asList(new Gson().fromJson(call(path, form).getAsJsonObject().get("list"), Talk[].class));
    }

    /**
     * Returns the list the BaseQuickAdapter currently holds. The casts assume a RecyclerView with
     * such an adapter.
     */
    private static List<?> data(View recycler) {
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) recycler).getAdapter()).getData();
    }

    /**
     * Talk ids in order, so an on-screen list and a server page can be compared with List.equals.
     */
    private static List<Object> ids(List<?> talks) {
        return talks.stream().<Object>map(t -> ((Talk) t).getId()).collect(Collectors.toList());
    }

    private static List<Object> contents(List<?> talks) {
        return talks.stream().<Object>map(t -> ((Talk) t).getContent()).collect(Collectors.toList());
    }

    private static View row(View recycler, int position) {
        // Idles first so the RecyclerView lays out. findViewHolderForAdapterPosition gives null
        // for a position that is not bound, and reading itemView from that null throws.
        idle(50);
        return ((RecyclerView) recycler).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Pulls down to refresh or up to load more once the layout is at rest. */
    private static void pull(View layout, boolean down) throws Exception {
        SmartRefreshLayout refresh = (SmartRefreshLayout) layout;
        // Waits for RefreshState.None before pulling. The assert then fails if SmartRefreshLayout
        // declines to start because it is still busy.
        waitFor(() -> refresh.getState() == RefreshState.None);
        assertTrue(down ? refresh.autoRefresh() : refresh.autoLoadMore());
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Selects the community tab and idles for the fragment transaction, then returns the requested
     * child page's root view.
     */
    private static View community(MainActivity main, Class<? extends Fragment> page) {
        click(main, R.id.rb_find);
        idle(100);
        return page(main, page).getView();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T page(MainActivity main, Class<T> page) {
        // Searches MainActivity's fragments for a CommunityFragment and returns the first child
        // that is an instance of page. The unchecked cast is backed by that isInstance check.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof CommunityFragment)) continue;
            for (Fragment child : f.getChildFragmentManager().getFragments()) if (page.isInstance(child)) return (T) child;
        }
        throw new AssertionError(page.getSimpleName() + " not shown");
    }

    /** Job 7 and the paging rule: page 1 of 6, load more appends page 2, refresh replaces; talk and add icon need login. */
    @Test
    public void recommendPagesOpensTalkAndAddNeedsLogin() throws Exception {
        User user = newUser();
        // Nine talks from this user fill the first page of six and reach into page two.
        for (int i = 0; i < 9; i++) publish(user, "推荐" + i);
        // Expected pages come from the server before the app loads, so the asserts follow whatever
        // the shared server holds.
        List<Object> first = ids(talks("talk/list", "pageNum=1&pageSize=6"));
        List<Object> second = ids(talks("talk/list", "pageNum=2&pageSize=6"));
        MainActivity main = start(MainActivity.class);
        View root = community(main, RecommendFragment.class);
        View rv = root.findViewById(R.id.rv_talk);
        waitFor(() -> ids(data(rv)).equals(first));
        pull(root.findViewById(R.id.refresh_view), false);
        // 6 + 6 = 12 rows, because load more appended page two after page one.
        waitFor(() -> data(rv).size() == 12);
        assertEquals(first, ids(data(rv)).subList(0, 6));
        assertEquals(second, ids(data(rv)).subList(6, 12));
        // Refresh replaces the rows with page one instead of appending to them.
        pull(root.findViewById(R.id.refresh_view), true);
        waitFor(() -> ids(data(rv)).equals(first));
        // While logged out, the add icon opens MyDialog and starts no activity.
        root.findViewById(R.id.iv_add_talk).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MyDialog);
        assertNull(next(main));
        // After login, a row tap opens TalkDetailActivity with the talk as a serializable extra.
        login();
        row(rv, 0).performClick();
        Intent detail = next(main);
        assertEquals(TalkDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(first.get(0), ((Talk) detail.getSerializableExtra("talk")).getId());
        root.findViewById(R.id.iv_add_talk).performClick();
        assertEquals(PublishActivity.class.getName(), next(main).getComponent().getClassName());
    }

    /** Job 8: three recommended talks, following from a row (login needed), followed users' talks one user a load. */
    @Test
    public void followTabFollowsFromRecommendedAndWalksFollowedUsers() throws Exception {
        // Four users: me follows p and q, and r stays unfollowed.
        User me = newUser(), p = newUser(), q = newUser(), r = newUser();
        publish(p, "关注P");
        for (int i = 0; i < 3; i++) publish(q, "关注Q" + i);
        publish(r, "关注R");
        follow(me, p);
        follow(me, q);
        loginAs(me);
        MainActivity main = start(MainActivity.class);
        View root = community(main, FollowFragment.class);
        // rb_follow switches to the follow page inside the community screen.
        click(main, R.id.rb_follow);
        View recommend = root.findViewById(R.id.rv_recommend), rv = root.findViewById(R.id.rv_talk);
        // The first load covers one followed user, q, whose three talks come newest first. p's
        // talk arrives only with load more.
        waitFor(() -> data(rv).size() == 3);
        assertEquals(Arrays.asList("关注Q2", "关注Q1", "关注Q0"), contents(data(rv)));
        List<?> three = data(recommend);
        // The recommended strip shows the three newest talks overall, each with an isFollow flag:
        // r's is unfollowed and q's are followed.
        assertEquals(Arrays.asList("关注R", "关注Q2", "关注Q1"), contents(three));
        assertFalse(((Talk) three.get(0)).isFollow());
        assertTrue(((Talk) three.get(1)).isFollow());
        // Login state is switched off only in preferences, so the follow button shows the login
        // dialog instead of sending.
        SpUtils.saveLoginState(false, context());
        row(recommend, 0).findViewById(R.id.tv_follow).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MyDialog);
        SpUtils.saveLoginState(true, context());
        row(recommend, 0).findViewById(R.id.tv_follow).performClick();
        // Polls the Talk object taken earlier, which the screen updates in place when the follow
        // succeeds.
        waitFor(() -> ((Talk) three.get(0)).isFollow());
        assertEquals("关注成功", toast());
        row(recommend, 1).findViewById(R.id.tv_follow).performClick();
        // The second row is already followed, so the toast appears at once without a request.
        assertEquals("已关注该用户", toast());
        // Load more moves on to the next followed user, p, and adds that one talk as row four.
        pull(root.findViewById(R.id.refresh_view), false);
        waitFor(() -> data(rv).size() == 4);
        assertEquals("关注P", ((Talk) data(rv).get(3)).getContent());
        // A failed reply is fed straight to the fragment. The four rows must stay as they are.
        page(main, FollowFragment.class).setAllTalkByUserId(new Gson().fromJson("{\"success\":false,\"msg\":\"用户不存在\"}",
                new TypeToken<BaseBean<DataBean<Talk>>>() {}.getType()));
        assertEquals(4, data(rv).size());
    }

    /** Job 9: talk and author, history saved, comment and refresh, like once, follow and unfollow, author page. */
    @Test
    public void talkDetailCommentsLikesFollowsAndSavesHistory() throws Exception {
        User author = newUser();
        // The viewer is a different user from the author, so following the author is allowed.
        loginAs(newUser());
        publish(author, "详情内容");
        Talk talk = talks("talk/listByUser", "userId=" + author.getId()).get(0);
        Intent intent = new Intent(context(), TalkDetailActivity.class).putExtra("talk", talk);
        TalkDetailActivity a = start(TalkDetailActivity.class, intent);
        assertEquals("详情内容", text(a, R.id.tv_content));
        assertEquals(author.getNickName(), text(a, R.id.tv_nick_name));
        // Opening the detail stores the talk in the local TalkHistory table, keyed by the talk's
        // id.
        waitFor(() -> MyApplication.Companion.getDaoSession().getTalkHistoryDao().load((long) talk.getId()) != null);
        Thread.sleep(300);
        idle(100);
        // rl_publish opens an input dialog. Sending adds the comment and reloads the list to one
        // row.
        click(a, R.id.rl_publish);
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input_message)).setText("写得好");
        input.findViewById(R.id.tv_send).performClick();
        View rv = a.findViewById(R.id.recycler);
        waitFor(() -> data(rv).size() == 1);
        assertEquals("评论成功", toast());
        // A second comment is added directly on the server, and refresh must fetch it.
        call("comment/add", "content=x&userId=" + author.getId() + "&talkId=" + talk.getId());
        pull(a.findViewById(R.id.refresh_view), true);
        waitFor(() -> data(rv).size() == 2);
        // The first like raises the count to 1. A second tap is refused with a toast.
        click(a, R.id.tv_zan_count);
        waitFor(() -> text(a, R.id.tv_zan_count).equals("1"));
        click(a, R.id.tv_zan_count);
        assertEquals("您已赞过", toast());
        // The follow icon toggles: the first tap follows and the second unfollows.
        click(a, R.id.iv_follow);
        waitFor(() -> "关注成功".equals(toast()));
        click(a, R.id.iv_follow);
        waitFor(() -> "取消关注".equals(toast()));
        // Tapping the author opens DynamicActivity with the author as the user extra.
        click(a, R.id.rl_user);
        Intent page = next(a);
        assertEquals(DynamicActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(author.getId(), ((User) page.getSerializableExtra("user")).getId());
        // With type 1 in the intent, as DynamicActivity sends it, tapping the author finishes the
        // screen instead of opening a new page.
        TalkDetailActivity back = start(TalkDetailActivity.class, intent.putExtra("type", 1));
        click(back, R.id.rl_user);
        assertTrue(back.isFinishing());
    }

    /** Comments ten a page: the talk's count stays until all are loaded; a failed load more is asked for again. */
    @Test
    public void talkDetailPagesCommentsAndRetriesAFailedPage() throws Exception {
        User author = loginAs(newUser());
        publish(author, "评论很多");
        Talk first = talks("talk/listByUser", "userId=" + author.getId()).get(0);
        // Twelve comments are two more than one page of ten.
        for (int i = 0; i < 12; i++) call("comment/add", "content=评" + i + "&userId=" + author.getId() + "&talkId=" + first.getId());
        // Fetches the talk again so its comment count includes the twelve comments.
        Talk talk = talks("talk/listByUser", "userId=" + author.getId()).get(0);
        TalkDetailActivity a = start(TalkDetailActivity.class, new Intent(context(), TalkDetailActivity.class).putExtra("talk", talk));
        View rv = a.findViewById(R.id.recycler);
        waitFor(() -> data(rv).size() == 10);
        // The count label shows the talk's total of 12 while only ten rows are loaded.
        assertEquals("12", text(a, R.id.tv_comment_count));
        SmartRefreshLayout refresh = a.findViewById(R.id.refresh_view);
        // Load more against a closed port fails. Waiting for RefreshState.None lets the layout
        // settle before the retry.
        serverDown(true);
        pull(refresh, false);
        waitFor(() -> refresh.getState() == RefreshState.None);
        serverDown(false);
        // The retry must ask for page two again rather than skip it: 10 + 2 = 12 rows.
        pull(a.findViewById(R.id.refresh_view), false);
        waitFor(() -> data(rv).size() == 12);
        // Twelve distinct contents prove that no page was loaded twice.
        assertEquals(12, data(rv).stream().map(c -> ((CommentBean) c).getContent()).distinct().count());
        assertEquals("12", text(a, R.id.tv_comment_count));
    }

    /** Job 10: no text, under 36 characters or no picture publish nothing; with both the picture is uploaded, then the talk published. */
    @Test
    public void publishNeedsLongTextAndPictureThenUploadsAndPublishes() throws Exception {
        User me = loginAs(newUser());
        PublishActivity a = start(PublishActivity.class);
        EditText content = a.findViewById(R.id.et_context);
        // Empty content is refused first.
        click(a, R.id.tv_right_head);
        assertEquals("请输入您要发布的动态", toast());
        // This string is 35 characters, one under the minimum of 36, so it is refused. Adding one
        // more character makes 36.
        String text = "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五";
        content.setText(text);
        click(a, R.id.tv_right_head);
        assertEquals("说说内容不能少于36个字", toast());
        content.setText(text + "六");
        click(a, R.id.tv_right_head);
        assertEquals("请您添加图片", toast());
        // Tapping add picture starts the picker for a result with request code 188.
        click(a, R.id.iv_add_pic);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(188, pick.requestCode);
        File file = new File(context().getCacheDir(), "pic.png");
        // Only a file to upload is needed, so three bytes are enough.
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setFileName("pic.png");
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Arrays.asList(media))));
        // The server is down, so the attempt fails and the screen must stay open with the error
        // toast and the loading dialog closed.
        serverDown(true);
        click(a, R.id.tv_right_head);
        waitForFailure("网络出错，请稍后再试");
        serverDown(false);
        // The second attempt succeeds and the screen finishes. The server must then hold one talk
        // for this user, with the full text and a picture path ending in the file name.
        click(a, R.id.tv_right_head);
        waitFor(a::isFinishing);
        assertEquals("发表成功,待审核通过后即可展示", toast());
        List<Talk> mine = talks("talk/listByUser", "userId=" + me.getId());
        assertEquals(1, mine.size());
        assertEquals(text + "六", mine.get(0).getContent());
        assertTrue(mine.get(0).getPicture().endsWith("pic.png"));
    }

    /** Job 11: the profile from getUser and the user's talks newest first; a tap opens the talk with type 1. */
    @Test
    public void dynamicShowsProfileAndTalksNewestFirst() throws Exception {
        // passed carries only the id, so the nickname shown must come from getUser.
        User user = newUser(), passed = new User();
        publish(user, "动态旧");
        publish(user, "动态新");
        passed.setId(user.getId());
        DynamicActivity a = start(DynamicActivity.class, new Intent(context(), DynamicActivity.class).putExtra("user", passed));
        View rv = a.findViewById(R.id.recycler);
        // Waits for both the list and the talk count from the profile, because they come from
        // separate requests.
        waitFor(() -> data(rv).size() == 2 && text(a, R.id.tv_talk_count).equals("2"));
        assertEquals(user.getNickName(), text(a, R.id.tv_nick_name));
        assertEquals(Arrays.asList("动态新", "动态旧"), contents(data(rv)));
        row(rv, 0).performClick();
        Intent detail = next(a);
        // Talks opened from this screen carry type 1, which makes an author tap in the detail
        // screen finish it.
        assertEquals(1, detail.getIntExtra("type", 0));
        assertEquals("动态新", ((Talk) detail.getSerializableExtra("talk")).getContent());
    }

    /** Job 18: followed users 10 a page with load more and refresh; unfollow in FollowDialog removes the row; a tap opens the user. */
    @Test
    public void followListPagesUnfollowsAndOpensUser() throws Exception {
        User me = loginAs(newUser());
        // Eleven follows are one more than a page of ten.
        for (int i = 0; i < 11; i++) follow(me, newUser());
        // This first FollowActivity starts with the server down, and its loading dialog must close
        // after the failure.
        serverDown(true);
        start(FollowActivity.class);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        serverDown(false);
        FollowActivity a = start(FollowActivity.class);
        View rv = a.findViewById(R.id.recycler);
        waitFor(() -> data(rv).size() == 10);
        // Load more adds the eleventh user, and refresh brings the list back to ten.
        pull(a.findViewById(R.id.refresh_view), false);
        waitFor(() -> data(rv).size() == 11);
        pull(a.findViewById(R.id.refresh_view), true);
        waitFor(() -> data(rv).size() == 10);
        Object gone = data(rv).get(0);
        // The row's follow icon opens a dialog. Confirming unfollows, and the row is removed using
        // the item FansPresenter hands back.
        row(rv, 0).findViewById(R.id.iv_follow).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        waitFor(() -> !data(rv).contains(gone));
        assertEquals("取消关注", toast());
        // 10 - 1 = 9 rows, reached without a reload.
        assertEquals(9, data(rv).size());
        row(rv, 0).performClick();
        Intent page = next(a);
        assertEquals(DynamicActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(((User) data(rv).get(0)).getId(), ((User) page.getSerializableExtra("user")).getId());
    }

    /** Job 20: a failed search shows "nothing found"; a hot word lists talks and a tap opens one. */
    @Test
    public void searchByHotWordListsTalksAndFailureShowsNothingFound() throws Exception {
        SearchActivity a = start(SearchActivity.class);
        // Setting the property directly has the same effect as serverDown(true).
        System.setProperty("xf.server", "http://127.0.0.1:1");
        click(a, R.id.tv_search);
        waitFor(() -> a.findViewById(R.id.tv_search_null).getVisibility() == View.VISIBLE);
        System.setProperty("xf.server", server.url());
        // Once the server is back, the hot word search must succeed and hide tv_search_null.
        click(a, R.id.tv_text1);
        View rv = a.findViewById(R.id.recycler_talks);
        waitFor(() -> rv.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.tv_search_null).getVisibility());
        assertFalse(data(rv).isEmpty());
        row(rv, 0).performClick();
        assertEquals(TalkDetailActivity.class.getName(), next(a).getComponent().getClassName());
    }

    /** The search filter: matches first, padded with the newest talks to eight, duplicates dropped. */
    @Test
    public void searchPadsMatchesToEightAndDropsDuplicates() throws Exception {
        User user = newUser();
        // Eight talks are published in order: five fillers, then the unique word, then two later
        // talks.
        for (int i = 0; i < 5; i++) publish(user, "填充" + i);
        publish(user, "独有词甲");
        publish(user, "后来乙");
        publish(user, "后来丙");
        SearchActivity a = start(SearchActivity.class);
        ((EditText) a.findViewById(R.id.et_search)).setText("独有词甲");
        click(a, R.id.tv_search);
        View rv = a.findViewById(R.id.recycler_talks);
        waitFor(() -> rv.getVisibility() == View.VISIBLE);
        // Only the unique word matches, so it comes first. One match plus the seven newest talks
        // makes eight. The seven newest include the match itself, so dropping the duplicate leaves
        // seven rows and filler 0 is cut.
        assertEquals(Arrays.asList("独有词甲", "后来丙", "后来乙", "填充4", "填充3", "填充2", "填充1"), contents(data(rv)));
    }
}
