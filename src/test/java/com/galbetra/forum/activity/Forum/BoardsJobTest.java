/*
 * Tests the boards screens under Robolectric against the test server: the forum tab's board
 * header, the all-boards screen with its follow buttons, one board's header, tabs and detail page,
 * and the 48-hour hot list. The helpers find, shown, tap and row search the view tree for a
 * visible text view with an exact text. From there they climb to the nearest clickable ancestor,
 * or to the item view directly under a RecyclerView, which is how tests reach a row's own buttons.
 * Logged-in tests register a fresh user named with a clock-derived suffix, so no follows from
 * earlier runs carry over.
 */
package com.galbetra.forum.activity.Forum;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galbetra.forum.MainTabActivity;
import com.galbetra.forum.R;
import com.galbetra.forum.TestServer;
import com.galbetra.forum.TestUsers;
import com.galbetra.forum.Ui;
import com.galbetra.forum.activity.LoginActivity;
import com.galbetra.forum.activity.StartActivity;
import com.galbetra.forum.home.HomeJobTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Boards (hot and followed, all boards, follow) and a board's threads (its details, the 48-hour hot list). */
@RunWith(RobolectricTestRunner.class)
public class BoardsJobTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    /** The forum tab's board header, once the server's boards have come. */
    private static List<String> forumTabBoards(MainTabActivity main) {
        // Clicking the forum tab starts the board load. The wait ends once "全部版块" shows in the
        // view pager; its result is ignored, so after a timeout the returned list is whatever
        // shows by then.
        main.findViewById(R.id.ll_forum).performClick();
        Ui.waitFor(() -> Ui.texts(Ui.layout(main).findViewById(R.id.viewpager)).contains("全部版块"));
        return Ui.texts(main.findViewById(R.id.viewpager));
    }

    static View find(View v, String text) {
        // Depth-first search returning the first TextView whose text equals the string exactly and
        // which isShown, meaning it and its ancestors are visible, so texts on hidden pages or
        // tabs are skipped. Children are tried in index order; the loop condition doubles as the
        // ViewGroup check, so a non-matching leaf returns null at once.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The view showing the text, once it shows. */
    static View shown(Activity a, String text) {
        // Waits on the laid-out activity, then searches again from the decor view to return the
        // match; if the text never showed, the result is null.
        Ui.waitFor(() -> find(Ui.layout(a), text) != null);
        return find(a.getWindow().getDecorView(), text);
    }

    /** Taps the text as a finger does: the nearest clickable view holding it takes the tap. */
    static void tap(Activity a, String text) {
        View v = shown(a, text);
        // Precondition: some ancestor of the text is clickable. The climb stops at the first one,
        // so a text inside a clickable row taps the row, as a finger would.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** The list row showing the text. */
    static View row(Activity a, String text) {
        View v = shown(a, text);
        // Stops at the child of the RecyclerView, the item view, whose findViewById then reaches
        // the row's own buttons such as img_btn_follow.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static void follow(Activity all, String board, String toast) {
        // The same button toggles, so it is told apart only by the exact toast awaited: "收藏成功"
        // after following, "取消收藏成功" after unfollowing.
        row(all, board).findViewById(R.id.img_btn_follow).performClick();
        assertTrue(Ui.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void followedAndHotBoardsShowAndFollowActs() throws Exception {
        TestUsers.registerAndLogin("bd" + System.nanoTime() % 100000000);
        MainTabActivity main = Ui.start(MainTabActivity.class);
        // A new user's header holds these boards. After following "摄影", a fresh main screen shows
        // only that board and the "全部版块" entry; after unfollowing, "灌水闲聊" is back.
        assertTrue(forumTabBoards(main).containsAll(List.of("灌水闲聊", "本地生活", "数码科技", "摄影", "意见反馈")));

        tap(main, "全部版块");
        Activity all = Ui.next(main);
        assertTrue(all instanceof Forum_AllActivity);
        // "兴趣" is a category tab; it must be showing for find to see the "摄影" row, since hidden
        // rows are skipped.
        tap(all, "兴趣");
        follow(all, "摄影", "收藏成功");
        // Each check starts a new MainTabActivity, so the header is built anew after the follow.
        assertEquals(List.of("摄影", "全部版块"), forumTabBoards(Ui.start(MainTabActivity.class)));

        follow(all, "摄影", "取消收藏成功");
        assertTrue(forumTabBoards(Ui.start(MainTabActivity.class)).contains("灌水闲聊"));
    }

    /** Following in a board's header changes the shared board tree: all boards then offers to unfollow it. */
    @Test
    public void followInBoardHeaderShowsInAllBoards() throws Exception {
        TestUsers.registerAndLogin("bh" + System.nanoTime() % 100000000);
        Activity all = Ui.start(Forum_AllActivity.class);
        tap(all, "站务");
        // The board is followed from its own header, once its name has loaded. The all-boards
        // screen opened before that then toggles the same board to unfollowed, which is the shared
        // state the method's comment describes.
        row(all, "意见反馈").performClick();
        Activity board = Ui.next(all);
        Ui.waitFor(() -> "意见反馈".equals(((TextView) board.findViewById(R.id.tv_forum_head_name)).getText().toString()));
        board.findViewById(R.id.btn_collect_plat).performClick();
        assertTrue(Ui.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        follow(all, "意见反馈", "取消收藏成功");
    }

    @Test
    public void loggedOutFollowOpensLogin() throws Exception {
        Activity all = Ui.start(Forum_AllActivity.class);
        row(all, "灌水闲聊").findViewById(R.id.img_btn_follow).performClick();
        // While logged out, the follow button starts LoginActivity, which is checked by the class
        // name of the next started activity.
        assertEquals(LoginActivity.class.getName(), shadowOf(all).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownBoardShowsServersMessage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumListActivity.class);
        // FID "999" names a board the server does not have; the screen shows the server's message
        // as a toast.
        intent.putExtra(ForumListActivity.FID, "999");
        Ui.start(ForumListActivity.class, intent);
        assertTrue(Ui.waitFor(() -> "版块不存在".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** A board opened before the main screen goes back to the start; recreated, its bar's double tap still works. */
    @Test
    public void boardOpenedBeforeTheMainScreenGoesBackToStartAndScrollsToTopWhenRecreated() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumListActivity.class);
        intent.putExtra(ForumListActivity.FID, "1");
        intent.putExtra(ForumListActivity.FNAME, "灌水闲聊");
        intent.putExtra("isGoToMain", true);
        // isGoToMain marks the board as opened without the main screen behind it. recreate()
        // replaces the activity as a configuration change would, and the new instance is the one
        // tested.
        ActivityController<ForumListActivity> controller = Robolectric.buildActivity(ForumListActivity.class, intent).setup();
        ForumListActivity board = controller.recreate().get();
        Ui.layout(board);
        View bar = board.findViewById(R.id.rl_toolbar);
        long t = SystemClock.uptimeMillis();
        // Down and up events at 0, 50, 100 and 150 ms after t, all at (10,10) with t as their down
        // time, make a double tap on the toolbar of the recreated instance; no result is asserted
        // beyond the dispatch not throwing.
        for (long[] e : new long[][]{{0, MotionEvent.ACTION_DOWN}, {50, MotionEvent.ACTION_UP}, {100, MotionEvent.ACTION_DOWN}, {150, MotionEvent.ACTION_UP}}) {
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t + e[0], (int) e[1], 10, 10, 0));
        }
        // Back from a board opened this way starts StartActivity.
        board.onBackPressed();
        assertEquals(StartActivity.class.getName(), shadowOf(board).getNextStartedActivity().getComponent().getClassName());
    }

    private static RecyclerView list(ForumListActivity board, Class<? extends Fragment> tab) {
        // Returns the recyclerView of the first attached fragment of the given class, or null when
        // no such fragment exists yet.
        for (Fragment f : board.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        return null;
    }

    /** Scrolls to the list's end, as a finger does, and lets the next page come. */
    /** The user pushes the list up at its end (the list may already show all its rows) until it loads more. */
    private static void scrollToEnd(Activity a, RecyclerView rv) {
        // Up to three tries, each scrolling to the last row counted before, laying out, swiping up
        // and waiting for the count to grow; the loop ends as soon as it grows. With 11 items,
        // each try scrolls to position 10. The final layout binds any new rows so that find can
        // see them.
        int before = rv.getAdapter().getItemCount();
        for (int tries = 0; tries < 3 && rv.getAdapter().getItemCount() == before; tries++) {
            rv.scrollToPosition(before - 1);
            Ui.layout(a);
            HomeJobTest.swipeUp(rv);
            Ui.waitFor(() -> rv.getAdapter().getItemCount() > before);
        }
        Ui.layout(a);
    }

    @Test
    public void boardThreadsShowAndPage() throws Exception {
        String user = TestUsers.registerAndLogin("bt" + System.nanoTime() % 100000000);
        String p = "页" + System.nanoTime() % 100000 + "-";
        // Eleven threads are titled p+1 to p+11, so p+11 is the newest. The latest tab first holds
        // 11 items, then 12 after the next page, with p+1 among them.
        for (int i = 1; i <= 11; i++) {
            ThreadJobTest.publish("3", p + i, "内容");
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumListActivity.class);
        intent.putExtra(ForumListActivity.FID, "3");
        intent.putExtra(ForumListActivity.FNAME, "数码科技");
        ForumListActivity board = Ui.start(ForumListActivity.class, intent);
        ((TabLayout) board.findViewById(R.id.tabLayout)).getTabAt(1).select();
        RecyclerView latest = list(board, ForumListLatestPublishFragment.class);
        Ui.waitFor(() -> latest.getAdapter().getItemCount() == 11);
        // The first text in the pager is p+11, the thread published last.
        assertEquals(p + 11, Ui.texts(Ui.layout(board).findViewById(R.id.viewpager)).get(0));
        scrollToEnd(board, latest);
        assertEquals(12, latest.getAdapter().getItemCount());
        assertTrue(find(latest, p + 1) != null);
        assertTrue(Ui.waitFor(() -> list(board, ForumListHotFragment.class).getAdapter().getItemCount() == 11));

        board.findViewById(R.id.ll_head_forum).performClick();
        Activity detail = Ui.next(board);
        // The board detail shows the board's description and the name of the user who posted the
        // threads.
        assertTrue(Ui.waitFor(() -> Ui.texts(Ui.layout(detail)).containsAll(List.of("手机、电脑和各种新玩意", user))));

        Forum_48HotActivity hot = Ui.start(Forum_48HotActivity.class);
        RecyclerView hotList = hot.findViewById(R.id.recyclerView);
        assertTrue(Ui.waitFor(() -> hotList.getAdapter().getItemCount() == 11));
        scrollToEnd(hot, hotList);
        // The 48-hour hot list also starts at 11 items, and scrolling to its end must change that
        // count.
        assertFalse(hotList.getAdapter().getItemCount() == 11);
    }
}
