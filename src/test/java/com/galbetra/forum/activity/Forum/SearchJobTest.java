/*
 * Robolectric tests of the forum search screen against the local test server. search types a
 * keyword and presses the search button, which loads a result URL into the screen's X5 web view.
 * shownUrl reads that URL back through the shadow of the underlying platform WebView, and the
 * first test fetches it to check the page. History is read from the search list on new screens,
 * and from the ActiveAndroid table SearchHistoryItemEntity, to confirm that it persists.
 */
package com.galbetra.forum.activity.Forum;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.activeandroid.query.Select;
import com.galbetra.forum.R;
import com.galbetra.forum.TestServer;
import com.galbetra.forum.TestUsers;
import com.galbetra.forum.Ui;
import com.galbetra.forum.entity.forum.SearchHistoryItemEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A search shows the server's results; the history keeps and clears its entries. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    private static void search(ForumSearchActivity screen, String keyword) {
        // the screen builds its views once the web core has started
        Ui.waitFor(() -> screen.findViewById(R.id.widget_search_edit) != null);
        ((EditText) screen.findViewById(R.id.widget_search_edit)).setText(keyword);
        // The short idle lets the click's work settle before callers read the history or the URL.
        screen.findViewById(R.id.widget_search_button).performClick();
        Ui.idleFor(50);
    }

    /** The page the search's web view was told to show. */
    private static String shownUrl(ForumSearchActivity screen) {
        // The X5 WebView is cast here on the basis that getView returns a platform WebView, whose
        // Robolectric shadow reports the last URL loaded.
        View web = ((com.tencent.smtt.sdk.WebView) screen.findViewById(R.id.x5_webview)).getView();
        return shadowOf((android.webkit.WebView) web).getLastLoadedUrl();
    }

    private static List<String> history(ForumSearchActivity screen) {
        // Waits until the history list exists, then lays the screen out so its rows are bound,
        // including the clear entry at the end.
        Ui.waitFor(() -> screen.findViewById(R.id.recyclerView_search) != null);
        return Ui.texts(Ui.layout(screen).findViewById(R.id.recyclerView_search));
    }

    @Test
    public void searchShowsResults() throws Exception {
        TestUsers.registerAndLogin("sr" + System.nanoTime() % 100000000);
        String word = "词" + System.nanoTime() % 1000000;
        // Publishes into board 1 a thread whose title contains a unique word, so the search can
        // find it.
        ThreadJobTest.publish("1", "关于" + word + "的帖子", "内容");
        ForumSearchActivity screen = Ui.start(ForumSearchActivity.class);
        search(screen, word);
        assertTrue(Ui.waitFor(() -> shownUrl(screen) != null));
        assertTrue(screen.findViewById(R.id.x5_webview).isShown());
        String page;
        // Fetches the shown URL from the test server and checks the results page contains the
        // thread's title.
        try (InputStream in = new URL(shownUrl(screen)).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(page.contains("关于" + word + "的帖子"));
        // A new screen must list the keyword followed by the clear entry.
        assertEquals(List.of(word, "清除搜索记录"), history(Ui.start(ForumSearchActivity.class)));
    }

    /** Ten keywords are kept, newest first; one can be removed, a tap searches it again, and all can be cleared. */
    @Test
    public void historyKeepsTenAndClears() {
        ForumSearchActivity screen = Ui.start(ForumSearchActivity.class);
        // A blank keyword is refused with a toast and not saved, so the history still shows its
        // empty-state text.
        search(screen, " ");
        assertEquals("请输入搜索内容……", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("暂时没有搜索历史"), history(screen));
        // Eleven searches k1 to k11 leave ten entries, newest first: k1 is dropped, giving k11
        // down to k2 followed by the clear entry.
        for (int i = 1; i <= 11; i++) {
            search(screen, "k" + i);
        }
        ForumSearchActivity again = Ui.start(ForumSearchActivity.class);
        List<String> kept = history(again);
        assertEquals(List.of("k11", "k10", "k9", "k8", "k7", "k6", "k5", "k4", "k3", "k2", "清除搜索记录"), kept);

        // Deleting the k5 row removes it from the list and from the table, leaving 9 of the 10
        // rows.
        BoardsJobTest.row(again, "k5").findViewById(R.id.search_history_img_del).performClick();
        assertFalse(history(again).contains("k5"));
        assertEquals(9, new Select().from(SearchHistoryItemEntity.class).execute().size());

        // Tapping a history entry searches it again, so the loaded URL must end with keyword=k11.
        BoardsJobTest.tap(again, "k11");
        assertTrue(Ui.waitFor(() -> shownUrl(again) != null && shownUrl(again).endsWith("keyword=k11")));

        ForumSearchActivity third = Ui.start(ForumSearchActivity.class);
        // The clear entry empties the history, and one more new screen confirms the clearing
        // persisted.
        BoardsJobTest.tap(third, "清除搜索记录");
        assertEquals(List.of("暂时没有搜索历史"), history(third));
        assertEquals(List.of("暂时没有搜索历史"), history(Ui.start(ForumSearchActivity.class)));
    }
}
