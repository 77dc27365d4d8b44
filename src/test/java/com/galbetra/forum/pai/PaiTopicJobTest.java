/*
 * Robolectric tests of the pai topic screens against the local test server. Each test first
 * publishes tagged posts and a like through PaiJobTest.call, then drives MainTabActivity's pai tab
 * into PaiTagActivity and the topic lists. The helper topics finds the topic page among
 * PaiFragment's child fragments, page reads the texts of a fragment found by tag, and before
 * checks that one text is listed above another. setUp starts the server and grants permissions
 * before every test.
 */
package com.galbetra.forum.pai;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.galbetra.forum.MainTabActivity;
import com.galbetra.forum.R;
import com.galbetra.forum.TestServer;
import com.galbetra.forum.TestUsers;
import com.galbetra.forum.Ui;
import com.galbetra.forum.activity.Pai.PaiTagActivity;
import com.galbetra.forum.fragment.PaiFragment;
import com.galbetra.forum.fragment.pai.PaiTopicFragment;
import com.galbetra.forum.util.StaticUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertTrue;

/** Topic pages (hot and new posts, participants), the topic square and the newest topics. */
@RunWith(RobolectricTestRunner.class)
public class PaiTopicJobTest {

    /**
     * A suffix in 0..999999 that keeps this run's user names and post texts apart from those of
     * other runs, e.g. author "pt" + n.
     */
    private final String n = "" + System.nanoTime() % 1000000;

    @Before
    public void setUp() {
        TestServer.start();
        Ui.grantPermissions();
    }

    @Test
    public void topicShowsNewAndHotPostsAndParticipants() throws Exception {
        String author = "pt" + n;
        TestUsers.register(author, "secret123");
        String token = TestUsers.token(author, "secret123");
        String sunrise = "海边日出" + n;
        String clouds = "山顶云海" + n;
        // %23 is the URL-encoded '#', so the content carries the topic #旅行#; the first post's id
        // is kept so it can be liked.
        int first = PaiJobTest.call("pai/publish", "content=%23旅行%23" + sunrise, token).getJSONObject("data").getIntValue("id");
        PaiJobTest.call("pai/publish", "content=%23旅行%23" + clouds, token);
        // Liking the first post puts it on top of the hot tab, while clouds, published later,
        // leads the new tab.
        PaiJobTest.call("pai/like", "id=" + first, token);
        // The pages are then viewed as a second user rather than as the author.
        TestUsers.registerAndLogin("tv" + n);

        MainTabActivity main = Ui.start(MainTabActivity.class);
        main.findViewById(R.id.ll_pai).performClick();
        Ui.idleFor(100);
        ((ViewPager) main.findViewById(R.id.pai_viewpager)).setCurrentItem(0);
        // The topic list loads asynchronously, so the lookup is retried until the #旅行# entry
        // appears.
        assertTrue(Ui.waitFor(() -> PaiJobTest.find(topics(main), "#旅行#") != null));
        PaiJobTest.click(PaiJobTest.find(topics(main), "#旅行#"));
        PaiTagActivity tag = (PaiTagActivity) Ui.next(main);

        // newest first on the first tab, the liked post first on the hot tab
        assertTrue(Ui.waitFor(() -> before(page(tag, StaticUtil.PaiTag.PAI_TOPIC_NEWFRAGMENT_TAG), clouds, sunrise)));
        ((ViewPager) tag.findViewById(R.id.viewpager)).setCurrentItem(1);
        assertTrue(Ui.waitFor(() -> before(page(tag, StaticUtil.PaiTag.PAI_TOPIC_HOTFRAGMENT_TAG), sunrise, clouds)));

        tag.findViewById(R.id.ll_participants).performClick();
        Activity participants = Ui.next(tag);
        assertTrue(Ui.waitFor(() -> Ui.texts(Ui.layout(participants)).contains(author)));
        // The author took part twice, once for each of the two posts published above.
        assertTrue(Ui.texts(Ui.layout(participants)).contains("参与2次"));
    }

    @Test
    public void topicSquareAndNewestTopicsListTopics() throws Exception {
        MainTabActivity main = Ui.start(MainTabActivity.class);
        main.findViewById(R.id.ll_pai).performClick();
        Ui.idleFor(100);
        ((ViewPager) main.findViewById(R.id.pai_viewpager)).setCurrentItem(0);
        assertTrue(Ui.waitFor(() -> PaiJobTest.find(topics(main), "话题广场") != null));
        PaiJobTest.click(PaiJobTest.find(topics(main), "话题广场"));
        Activity square = Ui.next(main);
        assertTrue(Ui.waitFor(() -> Ui.texts(Ui.layout(square)).containsAll(List.of("话题排行榜", "#随手拍#", "#美食#", "#旅行#"))));

        PaiJobTest.click(PaiJobTest.find(topics(main), "最新话题"));
        Activity newest = Ui.next(main);
        // the seeded topics, newest first
        assertTrue(Ui.waitFor(() -> before(Ui.texts(Ui.layout(newest)), "#旅行#", "#美食#")
                && before(Ui.texts(Ui.layout(newest)), "#美食#", "#随手拍#")));
    }

    @Test
    public void unknownTopicSaysSo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaiTagActivity.class);
        // A topic name that no post uses, made unique by n.
        intent.putExtra("tag_name", "#没有的话题" + n + "#");
        PaiTagActivity tag = Ui.start(PaiTagActivity.class, intent);
        assertTrue(Ui.waitFor(() -> PaiJobTest.find(Ui.layout(tag), "话题不存在或已被删除") != null));
    }

    /** The topic page (话题) of the pai tab. */
    private static View topics(MainTabActivity main) {
        Ui.layout(main);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PaiFragment) {
                for (Fragment page : f.getChildFragmentManager().getFragments()) {
                    if (page instanceof PaiTopicFragment) {
                        return page.getView();
                    }
                }
            }
        }
        // The result is null while the pai tab or its topic page is not attached yet, and the
        // callers poll through Ui.waitFor.
        return null;
    }

    private static List<String> page(FragmentActivity a, String tag) {
        Ui.layout(a);
        // The fragment must already be added under this tag.
        return Ui.texts(a.getSupportFragmentManager().findFragmentByTag(tag).getView());
    }

    /** Texts holding both parts are listed, the first above the second. */
    private static boolean before(List<String> texts, String first, String second) {
        int a = indexOf(texts, first);
        int b = indexOf(texts, second);
        // For example, with texts ["x clouds", "y sunrise"], first = clouds and second = sunrise
        // give a = 0 and b = 1, so the result is true. If either text is absent, its index is -1
        // and the result is false.
        return a >= 0 && b >= 0 && a < b;
    }

    private static int indexOf(List<String> texts, String part) {
        for (int i = 0; i < texts.size(); i++) {
            // Matching is by substring, and the first text that holds the part wins.
            if (texts.get(i).contains(part)) {
                return i;
            }
        }
        return -1;
    }
}
