/*
 * Robolectric tests of the personal lists against the test server. Static helpers do the setup:
 * call sends one API request and returns the reply's data, signIn registers a user and opens the
 * main screen, and viewPai, personHome and open reach the screens. The tests create entries the
 * way a user does, then open each list from the main screen or settings, check its rows, and use
 * its delete, remove, follow-back or clear action. Two history tests insert rows straight into the
 * local database instead.
 */
package com.galbetra.forum;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.galbetra.forum.activity.Forum.PostActivity;
import com.galbetra.forum.activity.My.PersonHomeActivity;
import com.galbetra.forum.activity.My.myFriends.MyFriendActivity;
import com.galbetra.forum.activity.My.myforums.MyForumActivity;
import com.galbetra.forum.activity.Pai.PaiDetailActivity;
import com.galbetra.forum.activity.ViewHistoryActivity;
import com.galbetra.forum.api.ForumApi;
import com.galbetra.forum.api.PaiApi;
import com.galbetra.forum.api.UserApi;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.entity.ViewHistoryItemEntity;
import com.galbetra.forum.fragment.person.MyForumListFragment;
import com.galbetra.forum.fragment.person.MyFriendListFragment;
import com.galbetra.forum.wedgit.Custom2btnDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The personal lists. The entries are made as a user makes them (collect a pai post, follow
 * and blacklist a user on his page, publish and reply, view a pai post); each list shows them and its
 * delete or remove acts.
 */
@RunWith(RobolectricTestRunner.class)
public class MyListsJobTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own suffix of up to eight
     * digits. The names it registers on the server therefore don't collide.
     */
    private final long n = System.nanoTime() % 100000000;

    @Before
    public void setUp() {
        TestServer.start();
    }

    /** One request of the app's API classes (as its upload service sends them); the reply's data. */
    static JSONObject call(Consumer<QfResultCallback<String>> request) {
        // A one-element array because the anonymous callback can only change an effectively final
        // variable's contents. reply[0] stays null until onResponse runs.
        final String[] reply = new String[1];
        request.accept(new QfResultCallback<String>() {
            @Override
            public void onResponse(String response) {
                // The base callback's handling still runs before the reply is kept.
                super.onResponse(response);
                reply[0] = response;
            }
        });
        // Fails the test if no reply arrives while waitFor waits. A request that never reaches
        // onResponse ends here too.
        assertTrue(Ui.waitFor(() -> reply[0] != null));
        // Returns the reply's "data" object; fastjson gives null when the reply has none.
        return JSON.parseObject(reply[0]).getJSONObject("data");
    }

    static String publishPai(String content) {
        // Publishes with the given content and the fixed other arguments, and returns the new
        // post's id from data.
        return call(cb -> new PaiApi<String>().getPaiPublish(content, "0", "0", "", null, cb)).getString("id");
    }

    /** Opens the pai post's page as a feed row does and waits until it shows. */
    static PaiDetailActivity viewPai(String id, String content) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaiDetailActivity.class);
        intent.putExtra("id", id);
        PaiDetailActivity pai = Ui.start(PaiDetailActivity.class, intent);
        // Returns only once the content shows, so the page's server request has finished.
        assertTrue(Ui.waitFor(() -> Ui.texts(Ui.layout(pai)).contains(content)));
        return pai;
    }

    private static boolean toast(String text) {
        // Looks only at the latest toast, so a matching toast that a newer one replaced no longer
        // counts.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /** Registers and logs in a new user with the main screen open, as the app is after a login. */
    static MainTabActivity signIn(String name) throws Exception {
        TestUsers.registerAndLogin(name);
        MainTabActivity main = Ui.start(MainTabActivity.class);
        // The gold-level entity being non-null marks the end of the main screen's start-up
        // loading.
        assertTrue(Ui.waitFor(() -> MyApplication.getInstance().getGoldLevelEntity() != null));
        return main;
    }

    /** Taps the view and starts the screen it opens. */
    static Activity open(Activity from, int view) throws Exception {
        from.findViewById(view).performClick();
        return Ui.next(from);
    }

    private PersonHomeActivity personHome(String other) throws Exception {
        // Example: a log line "registered user 42 idol12345678" gives uid "42". The $ anchors the
        // name at the line's end, so "idol1" can't match "idol12".
        TestUsers.register(other, "secret123");
        String uid = TestServer.fromLog("registered user (\\d+) " + other + "$");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonHomeActivity.class);
        intent.putExtra("uid", uid);
        PersonHomeActivity home = Ui.start(PersonHomeActivity.class, intent);
        assertTrue(Ui.waitFor(() -> Ui.texts(Ui.layout(home)).contains(other)));
        return home;
    }

    @Test
    public void collectedPaiPostIsListedAndDeleted() throws Exception {
        MainTabActivity main = signIn("col" + n);
        String text = "收藏的即拍" + n;
        PaiDetailActivity pai = viewPai(publishPai(text), text);
        pai.findViewById(R.id.rl_share).performClick();
        // The latest dialog is the share dialog that rl_share opened; collecting runs through its
        // collect button.
        ShadowDialog.getLatestDialog().findViewById(R.id.widget_share_collect).performClick();
        assertTrue(Ui.waitFor(() -> toast("收藏成功")));

        Activity list = open(main, R.id.ll_collect);
        assertTrue(Ui.waitFor(() -> Ui.texts(Ui.layout(list)).contains(text)));
        SwipeMenuListView listView = list.findViewById(R.id.listView);
        // Clicks the first row's "删除" menu item directly, without swiping it open first.
        menuButton((ViewGroup) listView.getChildAt(0), "删除").performClick();
        assertTrue(Ui.waitFor(() -> toast("删除成功")));
        assertFalse(Ui.texts(Ui.layout(list)).contains(text));

        // A freshly opened list asks the server again, so the empty text shows the deletion was
        // stored on the server.
        Activity again = open(main, R.id.ll_collect);
        assertTrue(Ui.waitFor(() -> Ui.texts(Ui.layout(again)).contains("空空如也~收藏点什么吧~")));
    }

    /**
     * Depth-first search for a TextView with exactly this text. Returns null when none matches,
     * and the caller's performClick would then throw.
     */
    private static View menuButton(ViewGroup row, String title) {
        for (int i = 0; i < row.getChildCount(); i++) {
            View child = row.getChildAt(i);
            if (child instanceof TextView && title.equals(((TextView) child).getText().toString())) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = menuButton((ViewGroup) child, title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void followedUserIsListedInMyFriends() throws Exception {
        MainTabActivity main = signIn("fan" + n);
        PersonHomeActivity home = personHome("idol" + n);
        home.findViewById(R.id.ll_follow_operation).performClick();
        // The unfollow button appearing shows the follow request succeeded.
        assertTrue(Ui.waitFor(() -> home.findViewById(R.id.ll_unfollow_operation).getVisibility() == View.VISIBLE));

        Activity friends = open(main, R.id.ll_fans);
        assertTrue(Ui.waitFor(() -> Ui.texts(Ui.layout(friends)).contains("idol" + n)));
    }

    @Test
    public void fansAreListedAndFollowedBack() throws Exception {
        String idol = "star" + n;
        TestUsers.register(idol, "secret123");
        String idolUid = TestServer.fromLog("registered user (\\d+) " + idol + "$");
        TestUsers.registerAndLogin("fo" + n);
        // "fo" follows the idol through the API. Then the idol signs in, so the fans list is the
        // idol's.
        call(cb -> new UserApi<String>().followUser(idolUid, 1, cb));
        TestUsers.login(idol, "secret123");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFriendActivity.class);
        // toFans makes the pager open on the fans page.
        intent.putExtra("toFans", true);
        Activity friends = Ui.start(MyFriendActivity.class, intent);
        assertTrue(Ui.waitFor(() -> Ui.texts(Ui.layout(friends)).contains("fo" + n)));
        RecyclerView fans = page(friends, MyFriendListFragment.TYPE_FANS).findViewById(R.id.recyclerView);
        // Follows back the first fan row. The new follow should then appear on the follow page of
        // a newly opened list.
        fans.getChildAt(0).findViewById(R.id.imv_follow).performClick();
        assertTrue(Ui.waitFor(() -> toast("关注成功")));

        Activity again = Ui.start(MyFriendActivity.class);
        assertTrue(Ui.waitFor(() -> Ui.texts(page(again, MyFriendListFragment.TYPE_FOLLOW)).contains("fo" + n)));
    }

    /** The view of the pager's page of the given type. */
    private static View page(Activity pager, int type) {
        Ui.layout(pager);
        for (Fragment f : ((FragmentActivity) pager).getSupportFragmentManager().getFragments()) {
            // Each fragment must have arguments, or getArguments() is null and this throws. A
            // fragment without "type" reads as 0 and matches type 0.
            if (f.getArguments().getInt("type") == type) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + type);
    }

    @Test
    public void myForumListsPublishedAndRepliedThreads() throws Exception {
        MainTabActivity main = signIn("writer" + n);
        ForumApi<String> api = new ForumApi<>();
        String only = "只发不回" + n;
        String replied = "回复过的" + n;
        // Two threads are published with the same first argument; only the second gets a reply.
        // The reply list should then show the replied thread with "收到的回复" and leave out the other.
        call(cb -> api.requestPublishForum("1", only, "内容", null, cb));
        String tid = call(cb -> api.requestPublishForum("1", replied, "内容", null, cb)).getString("tid");
        call(cb -> api.requestReplyThread("1", tid, replied, "0", "0", "回复", "0", null, 0, cb));

        MyForumActivity mine = (MyForumActivity) open(main, R.id.ll_myforum);
        assertTrue(Ui.waitFor(() -> Ui.texts(page(mine, MyForumListFragment.TYPE_PUBLISH)).containsAll(Arrays.asList(only, replied))));
        assertTrue(Ui.waitFor(() -> Ui.texts(page(mine, MyForumListFragment.TYPE_REPLY)).containsAll(Arrays.asList(replied, "收到的回复"))));
        assertFalse(Ui.texts(page(mine, MyForumListFragment.TYPE_REPLY)).contains(only));
    }

    @Test
    public void viewedPaiPostIsInHistoryAndSwipedAway() throws Exception {
        MainTabActivity main = signIn("reader" + n);
        String text = "看过的即拍" + n;
        viewPai(publishPai(text), text);

        // Opens settings from the main screen, then the read history from settings.
        Activity history = open(open(main, R.id.ll_setting), R.id.setting_read_history);
        assertTrue(Ui.texts(Ui.layout(history)).contains(text));
        RecyclerView list = history.findViewById(R.id.recyclerView);
        // Swipes the first row away. Both the adapter and the whole history table, for every uid,
        // must end up empty.
        swipeLeft(list, list.getChildAt(0));
        assertTrue(Ui.waitFor(() -> list.getAdapter().getItemCount() == 0));
        assertEquals(0, new Select().from(ViewHistoryItemEntity.class).execute().size());
    }

    /** A row as PaiDetailActivity (type 0) or PostActivity (type 1) stores it when a post is viewed. */
    private static void viewed(int uid, int type, int id, String content) {
        ViewHistoryItemEntity item = new ViewHistoryItemEntity();
        item.setUid(uid);
        item.setType(type);
        item.setSide_id(id);
        item.setContent(content);
        item.setNum_like(-1);
        item.save();
    }

    @Test
    public void historyShowsOwnViewsNewestFirstOpensThemAndClears() throws Exception {
        // Three rows: uid 0 thread 11, uid 9 pai 12, uid 0 pai 13. No one signs in here. The
        // screen should list 13 above 11 and hide the uid 9 row.
        viewed(0, 1, 11, "帖子" + n);
        viewed(9, 0, 12, "别人的" + n);
        viewed(0, 0, 13, "即拍" + n);
        Activity history = Ui.start(ViewHistoryActivity.class);
        List<String> texts = Ui.texts(Ui.layout(history));
        assertTrue(texts.indexOf("即拍" + n) >= 0 && texts.indexOf("即拍" + n) < texts.indexOf("帖子" + n));
        assertFalse(texts.contains("别人的" + n));

        RecyclerView list = history.findViewById(R.id.recyclerView);
        // Row 0 is pai 13 and opens PaiDetailActivity with id "13". Row 1 is thread 11 and opens
        // PostActivity with tid "11".
        list.getChildAt(0).findViewById(R.id.container).performClick();
        Intent pai = shadowOf(history).getNextStartedActivity();
        assertEquals(PaiDetailActivity.class.getName(), pai.getComponent().getClassName());
        assertEquals("13", pai.getStringExtra("id"));
        list.getChildAt(1).findViewById(R.id.container).performClick();
        Intent thread = shadowOf(history).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals("11", thread.getStringExtra("tid"));

        history.findViewById(R.id.rl_clear_msg).performClick();
        ((Custom2btnDialog) ShadowDialog.getLatestDialog()).getCancelButton().performClick();
        assertEquals(2, new Select().from(ViewHistoryItemEntity.class).where("uid=?", 0).execute().size());
        history.findViewById(R.id.rl_clear_msg).performClick();
        ((Custom2btnDialog) ShadowDialog.getLatestDialog()).getOkButton().performClick();
        assertEquals(0, new Select().from(ViewHistoryItemEntity.class).where("uid=?", 0).execute().size());
        assertTrue(Ui.texts(Ui.layout(history)).contains("浏览的内容，以后都会藏在这里哦~"));
    }

    @Test
    public void emptyHistoryHasNothingToClear() {
        Activity history = Ui.start(ViewHistoryActivity.class);
        // With no rows the clear button is GONE.
        assertEquals(View.GONE, history.findViewById(R.id.rl_clear_msg).getVisibility());
        assertTrue(Ui.texts(Ui.layout(history)).contains("浏览的内容，以后都会藏在这里哦~"));
    }

    /** A finger flinging the row to the left, as the list's ItemTouchHelper sees it. */
    static void swipeLeft(View list, View row) {
        long t = SystemClock.uptimeMillis();
        // The touch goes through the row's vertical centre and is dispatched to the list, so its
        // ItemTouchHelper sees it.
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, y, 0));
        for (int i = 1; i <= 5; i++) {
            // Five moves of 70 px at 10 ms steps take x from 400 to 50; the up at x 40 ends a 360
            // px move in 60 ms.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 400 - 70 * i, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 40, y, 0));
    }

    @Test
    public void blacklistedUserIsListedAndRemoved() throws Exception {
        MainTabActivity main = signIn("hater" + n);
        PersonHomeActivity home = personHome("bad" + n);
        home.findViewById(R.id.rl_share).performClick();
        // The person page's share dialog carries the blacklist action.
        ShadowDialog.getLatestDialog().findViewById(R.id.widget_share_pull_into_blacklist).performClick();
        assertTrue(Ui.waitFor(() -> toast("拉进黑名单成功")));

        Activity settings = open(main, R.id.ll_setting);
        Activity black = open(settings, R.id.setting_black_list);
        assertTrue(Ui.waitFor(() -> Ui.texts(Ui.layout(black)).contains("bad" + n)));
        RecyclerView list = black.findViewById(R.id.recyclerView);
        // Removes the first row with its own button, then expects the "移出成功" toast.
        list.getChildAt(0).findViewById(R.id.btn_remove).performClick();
        assertTrue(Ui.waitFor(() -> toast("移出成功")));
        assertFalse(Ui.texts(Ui.layout(black)).contains("bad" + n));

        // Opened again from settings, the list asks the server anew; "暂无记录" shows the removal was
        // kept.
        Activity again = open(settings, R.id.setting_black_list);
        assertTrue(Ui.waitFor(() -> Ui.texts(Ui.layout(again)).contains("暂无记录")));
    }
}
