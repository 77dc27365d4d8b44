/*
 * Tests two home lists under Robolectric against the test server, using HomeJobTest's helpers to
 * publish, reply, read rows and swipe. The hot list is checked for order (a replied thread above
 * newer threads without replies) and for paging until a given thread appears. The activities list
 * is checked for its rows, its end footer and the web page a row opens. A failed first load is
 * made by an OkHttp interceptor added to the shared client for that load only, and the footer's
 * retry must then load the list.
 */
package com.galbetra.forum.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galbetra.forum.R;
import com.galbetra.forum.TestServer;
import com.galbetra.forum.TestUsers;
import com.galbetra.forum.Ui;
import com.galbetra.forum.activity.Forum.HomeHotActivity;
import com.galbetra.forum.activity.HomeActivityActivity;
import com.galbetra.forum.activity.WebviewActivity;
import com.galbetra.forum.api.ForumApi;
import com.galbetra.forum.base.OkHttpClientManager;
import com.squareup.okhttp.Interceptor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.List;

import static com.galbetra.forum.home.HomeJobTest.indexOf;
import static com.galbetra.forum.home.HomeJobTest.publish;
import static com.galbetra.forum.home.HomeJobTest.row;
import static com.galbetra.forum.home.HomeJobTest.rows;
import static com.galbetra.forum.home.HomeJobTest.send;
import static com.galbetra.forum.home.HomeJobTest.swipeUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home hot (HomeHotActivity) and home activities (HomeActivityActivity). */
@RunWith(RobolectricTestRunner.class)
public class HomeListsJobTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    @Test
    public void hotListShowsRepliedThreadsFirstAndPages() throws Exception {
        TestUsers.registerAndLogin("hh" + System.nanoTime() % 100000000);
        // The full nanoTime makes this run's titles unique. The "hot" thread gets two replies
        // before eleven plain threads s+0 to s+10 are published, so s+10 is the newest.
        String s = "热门" + System.nanoTime() + "_";
        String hot = publish(s + "hot");
        for (int i = 0; i < 2; i++) {
            send(cb -> new ForumApi<String>().requestReplyThread("1", hot, s + "hot", "0", "0", "回复", "0", null, 0, cb), "tid");
        }
        for (int i = 0; i < 11; i++) {
            publish(s + i);
        }
        HomeHotActivity activity = Ui.start(HomeHotActivity.class);
        RecyclerView rv = activity.findViewById(R.id.recyclerView);
        // a page of 10 and the footer
        assertTrue(Ui.waitFor(() -> rv.getAdapter().getItemCount() == 11));
        // Pages at most five times until s+0, the oldest plain thread, is listed; each page brings
        // up the last row, swipes up, and must raise the item count.
        for (int page = 0; page < 5 && indexOf(rv, s + 0) < 0; page++) {
            int count = rv.getAdapter().getItemCount();
            row(activity, rv, count - 1);
            swipeUp(rv);
            assertTrue(Ui.waitFor(() -> rv.getAdapter().getItemCount() > count));
        }
        // The replied thread sits above s+10 although it was published earlier, and s+1 is
        // directly above s+0, so plain threads run newest first.
        assertTrue(indexOf(rv, s + "hot") < indexOf(rv, s + 10));
        assertEquals(indexOf(rv, s + 1) + 1, indexOf(rv, s + 0));
    }

    @Test
    public void activitiesShowWithTheirStateEndAfterAShortPageAndOpenTheirPage() throws Exception {
        HomeActivityActivity activity = Ui.start(HomeActivityActivity.class);
        RecyclerView rv = activity.findViewById(R.id.recyclerView);
        // More than one item means rows came, not just the footer.
        assertTrue(Ui.waitFor(() -> rv.getAdapter().getItemCount() > 1));
        List<List<String>> rows = rows(rv);
        assertEquals(3, rows.size());
        assertTrue(rows.get(0).toString(), rows.get(0).containsAll(List.of("美食", "新春美食分享会", "2024.02.01 - 2024.02.29", "已结束")));
        assertTrue(rows.get(1).toString(), rows.get(1).containsAll(List.of("摄影", "随手拍摄影大赛", "立即参加")));
        // The third item holds only the footer's "没有更多了": the short page ends the list.
        assertEquals("[没有更多了]", rows.get(2).toString());
        row(activity, rv, 1).findViewById(R.id.ll_layout).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
        // TestServer.start() yields the server's base URL here, so the row's page is that base
        // plus "web/activity?id=1".
        assertEquals(TestServer.start() + "web/activity?id=1", page.getStringExtra("url"));
    }

    @Test
    public void aFailedPageShowsTheFootersRetryWhichLoadsIt() throws Exception {
        // Only requests to home/activities throw an IOException; all others pass on. The finally
        // block removes the interceptor even when the wait fails, so the retry, and any later
        // test, reaches the server; the retry then shows the same three items as the test above.
        Interceptor down = chain -> {
            if (chain.request().urlString().contains("home/activities")) {
                throw new IOException("network down");
            }
            return chain.proceed(chain.request());
        };
        OkHttpClientManager.getClient().interceptors().add(down);
        HomeActivityActivity activity;
        RecyclerView rv;
        try {
            activity = Ui.start(HomeActivityActivity.class);
            rv = activity.findViewById(R.id.recyclerView);
            assertTrue(Ui.waitFor(() -> row(activity, rv, 0).findViewById(R.id.tv_footer_again).getVisibility() == View.VISIBLE));
        } finally {
            OkHttpClientManager.getClient().interceptors().remove(down);
        }
        row(activity, rv, 0).findViewById(R.id.tv_footer_again).performClick();
        assertTrue(Ui.waitFor(() -> rv.getAdapter().getItemCount() == 3));
    }
}
