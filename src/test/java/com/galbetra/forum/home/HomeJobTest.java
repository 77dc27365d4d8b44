/*
 * Exercises the home feed under Robolectric against the test server. Static helpers create content
 * as the logged-in user through the app's own API clients, waiting for each callback. Other
 * helpers read every row by binding a fresh holder per adapter position, and simulate a slow
 * upward drag that makes the list load its next page. The tests check the order of new threads and
 * pai posts, paging and refresh, carousel ads and site entries, and the retry footer left by a
 * failed home request. swipeUp and the publishing helpers are public, so other tests reuse them.
 */
package com.galbetra.forum.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galbetra.forum.MainTabActivity;
import com.galbetra.forum.R;
import com.galbetra.forum.TestServer;
import com.galbetra.forum.TestUsers;
import com.galbetra.forum.Ui;
import com.galbetra.forum.activity.Forum.ForumListActivity;
import com.galbetra.forum.activity.Forum.PostActivity;
import com.galbetra.forum.activity.HomeActivityActivity;
import com.galbetra.forum.activity.Pai.PaiDetailActivity;
import com.galbetra.forum.activity.WebviewActivity;
import com.galbetra.forum.api.ForumApi;
import com.galbetra.forum.api.PaiApi;
import com.galbetra.forum.base.OkHttpClientManager;
import com.galbetra.forum.common.QfResultCallback;
import com.squareup.okhttp.Interceptor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home feed (HomeFragment, HomeAdapter, HomeAdPagerAdapter). */
@RunWith(RobolectricTestRunner.class)
public class HomeJobTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    /** Sends a request through the app's API as the logged-in user; returns the reply's data.key. */
    public static String send(Consumer<QfResultCallback<String>> request, String key) {
        // A one-element array lets the anonymous callback hand its result back, since it can only
        // capture effectively final locals.
        final String[] out = {null};
        request.accept(new QfResultCallback<String>() {
            @Override
            public void onResponse(String body) {
                // Only onResponse is overridden. The body is parsed with fastjson and data.key is
                // read as a string; publish, for example, reads "tid".
                out[0] = JSON.parseObject(body).getJSONObject("data").getString(key);
            }
        });
        // If no reply comes or data.key is absent, out[0] stays null, and the failed wait stops
        // the test instead of returning null.
        assertTrue(Ui.waitFor(() -> out[0] != null));
        return out[0];
    }

    /** Publishes a thread in board 1 as the logged-in user; returns its tid. */
    public static String publish(String subject) {
        // Publishes in board "1" with a body of "内容" plus the subject, so every thread's content
        // is as unique as its subject.
        return send(cb -> new ForumApi<String>().requestPublishForum("1", subject, "内容" + subject, null, cb), "tid");
    }

    /** The texts of each row of the list, as the adapter binds them. */
    static List<List<String>> rows(RecyclerView rv) {
        List<List<String>> out = new ArrayList<>();
        RecyclerView.Adapter a = rv.getAdapter();
        for (int i = 0; i < a.getItemCount(); i++) {
            // Creating and binding a holder for each position reads every row, including those
            // scrolled off screen, without depending on layout. These holders are never attached
            // to the list.
            RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            out.add(Ui.texts(h.itemView));
        }
        return out;
    }

    /**
     * Returns the position of the first row that has an element equal to the text, or -1.
     * List.contains uses equals, so a partial text does not match.
     */
    static int indexOf(RecyclerView rv, String text) {
        List<List<String>> rows = rows(rv);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** The row's view as the screen shows it (scrolled into view). */
    static View row(android.app.Activity a, RecyclerView rv, int i) {
        // Scrolling and laying out first makes the holder exist. findViewHolderForAdapterPosition
        // returns null for positions that are not laid out, and the dereference would then throw.
        rv.scrollToPosition(i);
        Ui.layout(a);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** A finger pushing the list up by 300 px, resting before it lifts (no fling): at its end, the list loads more. */
    public static void swipeUp(View v) {
        // All events share the down time t. The finger starts at the horizontal centre, 10 px
        // above the view's bottom edge.
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        float y = v.getHeight() - 10;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of 30 px, 50 ms apart, climb 300 px by t+500. The final move repeats the end
        // point at t+800, so the velocity at lift-off is close to zero.
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, x, y - 30 * i, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_MOVE, x, y - 300, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, x, y - 300, 0));
    }

    static Intent next(MainTabActivity main) {
        // Pops the next Intent from the activity's queue of started activities, or null if there
        // is none.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void publishedThreadAndPaiPostShowOnHomeAndOpen() throws Exception {
        // Taking the low eight digits of nanoTime gives each run a fresh user on the shared
        // server.
        TestUsers.registerAndLogin("hm" + System.nanoTime() % 100000000);
        String subject = "首页主题" + System.nanoTime();
        String tid = publish(subject);
        String pai = "首页即拍" + System.nanoTime();
        String id = send(cb -> new PaiApi<String>().getPaiPublish(pai, "125.32", "43.88", "长春", null, cb), "id");
        MainTabActivity main = Ui.start(MainTabActivity.class);
        RecyclerView rv = main.findViewById(R.id.home_recyclerview);
        // The wait requires a position above 0, because position 0 holds the ads and site entries.
        assertTrue(Ui.waitFor(() -> indexOf(rv, subject) > 0));
        // newest first, below the ads and site entries; a thread shows its board
        assertEquals(1, indexOf(rv, pai));
        assertEquals(2, indexOf(rv, subject));
        // The thread row shows the name of board "1", where publish placed it.
        assertTrue(rows(rv).get(2).contains("灌水闲聊"));
        // row scrolls each item into view before the click. Row 2 opens PostActivity with the
        // thread's tid, and row 1 opens PaiDetailActivity with the id the publish reply returned.
        row(main, rv, 2).performClick();
        Intent thread = next(main);
        assertEquals(PostActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals(tid, thread.getStringExtra("tid"));
        row(main, rv, 1).performClick();
        Intent post = next(main);
        assertEquals(PaiDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(id, post.getStringExtra("id"));
    }

    @Test
    public void tappingHomeAgainShowsNewThreadsAndScrollingToTheEndLoadsTheNextPage() throws Exception {
        TestUsers.registerAndLogin("hp" + System.nanoTime() % 100000000);
        String s = "分页" + System.nanoTime() + "_";
        // Eleven threads are one more than a page. The first page takes the 10 newest, s+10 down
        // to s+1, and leaves s+0 for the next page.
        for (int i = 0; i < 11; i++) {
            publish(s + i);
        }
        MainTabActivity main = Ui.start(MainTabActivity.class);
        RecyclerView rv = main.findViewById(R.id.home_recyclerview);
        // s+10 is the newest, so it lands at position 1, right below the top entries.
        assertTrue(Ui.waitFor(() -> indexOf(rv, s + 10) == 1));
        // one page: the top entries, the 10 newest items and the footer
        assertEquals(12, rv.getAdapter().getItemCount());
        publish(s + "new");
        // a second tap on 首页 scrolls to the top and reloads the first page
        main.findViewById(R.id.ll_home).performClick();
        assertTrue(Ui.waitFor(() -> indexOf(rv, s + "new") == 1));
        // After the refresh the page still holds 12 rows: s+new and s+10 to s+2 fill positions 1
        // to 10.
        assertEquals(12, rv.getAdapter().getItemCount());
        // Scrolls to the footer at position 11, so the swipe starts at the end of the list.
        row(main, rv, 11);
        swipeUp(rv);
        // the next page continues after the last item shown
        assertTrue(Ui.waitFor(() -> indexOf(rv, s + 0) == 12));
        assertEquals(11, indexOf(rv, s + 1));
    }

    /** The page of the ad pager that the screen shows, once its scroll has settled (frames drive the scroll). */
    static View shownAd(MainTabActivity main, ViewPager ads) {
        // Idles past the settle time, then draws three frames into an offscreen 480x800 bitmap,
        // idling 50 ms after each, before the final layout.
        Ui.idleFor(1000);
        for (int i = 0; i < 3; i++) {
            Ui.layout(main).draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
            Ui.idleFor(50);
        }
        Ui.layout(main);
        for (int i = 0; i < ads.getChildCount(); i++) {
            // A page counts as shown only when its left edge equals the pager's scroll offset.
            // While a scroll is still moving, no child matches and the loop falls through to the
            // error.
            if (ads.getChildAt(i).getLeft() == ads.getScrollX()) {
                return ads.getChildAt(i);
            }
        }
        throw new AssertionError("no ad shown");
    }

    @Test
    public void adsAndSiteEntriesOpenTheirBoardWebPageAndActivities() throws Exception {
        MainTabActivity main = Ui.start(MainTabActivity.class);
        RecyclerView rv = main.findViewById(R.id.home_recyclerview);
        assertTrue(Ui.waitFor(() -> rv.getAdapter().getItemCount() > 1));
        View top = row(main, rv, 0);
        ViewPager ads = top.findViewById(R.id.home_viewpager);
        TextView adTitle = top.findViewById(R.id.tv_ad_title);
        Map<String, Intent> opened = new HashMap<>();
        // the carousel turns every 5 s; after each turn a tap opens the ad shown
        for (int i = 0; i < 2; i++) {
            int current = ads.getCurrentItem();
            // Waits up to 60 × 100 ms = 6 s for the item to change, which covers one 5 s turn. If
            // it never changes, the current ad is tapped anyway.
            for (int t = 0; t < 60 && ads.getCurrentItem() == current; t++) {
                Ui.idleFor(100);
            }
            View ad = shownAd(main, ads);
            // The title is read after the scroll has settled, so it names the page that the
            // following tap opens. The title then keys that tap's Intent in the map.
            String name = adTitle.getText().toString();
            ad.performClick();
            opened.put(name, next(main));
        }
        assertEquals(ForumListActivity.class.getName(), opened.get("灌水闲聊").getComponent().getClassName());
        assertEquals("1", opened.get("灌水闲聊").getStringExtra("fid"));
        assertEquals(WebviewActivity.class.getName(), opened.get("论坛活动").getComponent().getClassName());
        assertEquals(TestServer.start() + "web/activity?id=1", opened.get("论坛活动").getStringExtra("url"));
        // The first site entry shows its board's name and its description.
        assertEquals("[灌水闲聊, 想说什么就说什么]", Ui.texts(top.findViewById(R.id.ll_site_first)).toString());
        top.findViewById(R.id.ll_site_first).performClick();
        assertEquals("1", next(main).getStringExtra("fid"));
        top.findViewById(R.id.ll_site_third).performClick();
        assertEquals(HomeActivityActivity.class.getName(), next(main).getComponent().getClassName());
    }

    /** QfResultCallback's error path: a request that fails reaches onError and the screen shows it. */
    @Test
    public void failedRequestShowsTheMessageKeepsTheCachedPageAndItsRetryLoads() throws Exception {
        MainTabActivity main = Ui.start(MainTabActivity.class);
        RecyclerView rv = main.findViewById(R.id.home_recyclerview);
        assertTrue(Ui.waitFor(() -> rv.getAdapter().getItemCount() > 1));
        List<List<String>> loaded = rows(rv);
        // The interceptor fails only URLs containing "home/index" with an IOException. Every other
        // request proceeds, so only the home feed load breaks.
        Interceptor down = chain -> {
            if (chain.request().urlString().contains("home/index")) {
                throw new IOException("network down");
            }
            return chain.proceed(chain.request());
        };
        // The interceptor goes onto the app's shared OkHttp client. Removing it in finally keeps a
        // failed assertion from leaving later requests broken.
        OkHttpClientManager.getClient().interceptors().add(down);
        try {
            // A second tap on 首页 reloads the first page, and that request now fails.
            main.findViewById(R.id.ll_home).performClick();
            assertTrue(Ui.waitFor(() -> "网络请求失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            OkHttpClientManager.getClient().interceptors().remove(down);
        }
        List<List<String>> shown = rows(rv);
        // The last row is left out of the comparison. The rest must equal the earlier rows, which
        // shows the cached page stayed while only the footer changed.
        assertEquals(loaded.subList(0, loaded.size() - 1), shown.subList(0, shown.size() - 1));
        assertEquals("[加载失败，点击重试]", shown.get(shown.size() - 1).toString());
        // The interceptor is already gone at this point, so the retry tapped in the footer reaches
        // the server. The wait passes once the last row no longer shows the failure text.
        row(main, rv, shown.size() - 1).findViewById(R.id.tv_footer_again).performClick();
        assertTrue(Ui.waitFor(() -> !rows(rv).get(rv.getAdapter().getItemCount() - 1).contains("加载失败，点击重试")));
    }
}
