/*
 * Drives the discover tab under Robolectric against the test server. The test opens
 * MainTabActivity and switches to the discover tab, then waits until the fragment's section list
 * holds its two sections. It then taps the ad and three grid entries and checks the target
 * activity and extras of each Intent that was started. Each tap is read back at once through the
 * shadow's queue of started activities, so every read stays paired with the click that caused it.
 */
package com.galbetra.forum.discover;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.galbetra.forum.MainTabActivity;
import com.galbetra.forum.R;
import com.galbetra.forum.TestServer;
import com.galbetra.forum.Ui;
import com.galbetra.forum.activity.Forum.ForumListActivity;
import com.galbetra.forum.activity.Forum.HomeHotActivity;
import com.galbetra.forum.activity.Pai.PaiTagActivity;
import com.galbetra.forum.activity.WebviewActivity;
import com.galbetra.forum.fragment.discover.DiscoveryFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The discover tab (DiscoveryFragment). */
@RunWith(RobolectricTestRunner.class)
public class DiscoverJobTest {

    @Before
    public void setUp() {
        // The value TestServer.start() returns serves later as the base of the expected ad URL, so
        // calling it again there has to give the same address.
        TestServer.start();
    }

    /** Taps the entry of the grid with the title; returns what it started. */
    private static Intent tap(MainTabActivity main, RecyclerView grid, String title) {
        // Ui.row finds the grid entry by its title. The shadow then pops the next Intent the
        // activity started, which is this click's Intent as long as nothing else started an
        // activity in between.
        Ui.row(grid, title).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void discoverTabShowsTheServersSectionsAndItsEntriesOpen() throws Exception {
        MainTabActivity main = Ui.start(MainTabActivity.class);
        // Clicking ll_discovery switches to the discover tab. The idle lets the fragment
        // transaction run before the fragment manager is searched.
        main.findViewById(R.id.ll_discovery).performClick();
        Ui.idleFor(100);
        View tab = null;
        // The loop keeps the view of the last DiscoveryFragment found. If none is attached, tab
        // stays null and the findViewById below throws.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DiscoveryFragment) {
                tab = f.getView();
            }
        }
        RecyclerView sections = tab.findViewById(R.id.recyclerView);
        // The section count arrives asynchronously from the test server, so the test polls for it
        // instead of asserting at once.
        assertTrue(Ui.waitFor(() -> sections.getAdapter().getItemCount() == 2));
        // Lays the screen out so that the section rows exist as children; getChildAt sees only
        // laid-out views.
        Ui.layout(main);
        // 推荐: a carousel of one ad; 常用: a grid of four entries
        View ad = ((ViewGroup) sections.getChildAt(0).findViewById(R.id.viewpager)).getChildAt(0);
        RecyclerView grid = sections.getChildAt(1).findViewById(R.id.recyclerView);
        // The list holds the section heading first, then each entry's title in grid order.
        List<String> texts = Ui.texts(sections.getChildAt(1));
        assertEquals(List.of("常用", "灌水闲聊", "随手拍", "热门", "意见反馈"), texts);
        ad.findViewById(R.id.advertisement_imageview).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
        // The ad's WebviewActivity gets the ad's page on the test server as its "url" extra.
        assertEquals(TestServer.start() + "web/activity?id=1", page.getStringExtra("url"));
        Intent board = tap(main, grid, "灌水闲聊");
        assertEquals(ForumListActivity.class.getName(), board.getComponent().getClassName());
        // A board entry passes the board's id as the "fid" extra.
        assertEquals("1", board.getStringExtra("fid"));
        Intent topic = tap(main, grid, "随手拍");
        assertEquals(PaiTagActivity.class.getName(), topic.getComponent().getClassName());
        // A topic entry passes its id as "tag_id" to PaiTagActivity.
        assertEquals("1", topic.getStringExtra("tag_id"));
        assertEquals(HomeHotActivity.class.getName(), tap(main, grid, "热门").getComponent().getClassName());
    }
}
