/*
 * Tests the pai tab and a post's detail screen under Robolectric, using two views of one test
 * server. The screen is driven through clicks and searches for text. Direct form posts through
 * TestUsers.post seed posts and read back the counts that the screen's actions changed. find walks
 * the view tree depth first, and click climbs to the nearest clickable ancestor, so tests locate
 * rows by their content rather than by ids. PaiPublishJobTest reuses side, find and click.
 */
package com.galbetra.forum.pai;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galbetra.forum.MainTabActivity;
import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.TestServer;
import com.galbetra.forum.TestUsers;
import com.galbetra.forum.Ui;
import com.galbetra.forum.activity.Pai.PaiDetailActivity;
import com.galbetra.forum.fragment.pai.PaiRecommendFragment;
import com.galbetra.forum.home.HomeJobTest;
import com.galbetra.forum.wedgit.share.ShareDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The pai tab (PaiFragment: recommended feed, active ranks) and a post's detail
 * (PaiDetailActivity: like, reply, likers, delete reply, collect, delete).
 */
@RunWith(RobolectricTestRunner.class)
public class PaiJobTest {

    /**
     * The last six digits of nanoTime. JUnit creates an instance per test method, so each test
     * takes its own suffix for names and texts.
     */
    private final String n = "" + System.nanoTime() % 1000000;

    @Before
    public void setUp() {
        TestServer.start();
        Ui.grantPermissions();
    }

    @Test
    public void feedOpensPostWhichIsLikedAndRepliedTo() throws Exception {
        String author = "pa" + n;
        TestUsers.register(author, "secret123");
        String content = "街角的咖啡" + n;
        // The author publishes straight to the server with its own token. A second user then logs
        // in, so the like and the reply below come from someone other than the author.
        call("pai/publish", "content=" + content, TestUsers.token(author, "secret123"));
        TestUsers.registerAndLogin("pv" + n);

        MainTabActivity main = Ui.start(MainTabActivity.class);
        main.findViewById(R.id.ll_pai).performClick();
        // the 推荐 feed ranks posts by likes, replies and views: the user scrolls on until it shows
        assertTrue(Ui.waitFor(() -> find(Ui.layout(main), content) != null || scrollOn(main)));
        // the 达人 page ranks the active users
        ((ViewPager) main.findViewById(R.id.pai_viewpager)).setCurrentItem(2);
        // The 达人 page is at pager index 2. The test waits for any text of the form 活跃度 followed by
        // digits.
        assertTrue(Ui.waitFor(() -> Ui.texts(Ui.layout(main)).stream().anyMatch(t -> t.matches("活跃度\\d+"))));

        // find returns the matched text view, and click climbs from it to the row that handles
        // taps.
        click(find(Ui.layout(main), content));
        Activity detail = Ui.next(main);
        assertTrue(detail instanceof PaiDetailActivity);
        assertTrue(Ui.waitFor(() -> find(Ui.layout(detail), content) != null));
        detail.findViewById(R.id.rl_pai_detail_like).performClick();
        // like_num is read from the server's square listing. It must be exactly 1, because the
        // viewer's like is the only one.
        assertTrue(Ui.waitFor(() -> side(content).getIntValue("like_num") == 1));
        assertEquals("1", ((TextView) detail.findViewById(R.id.pai_zan_num)).getText().toString());

        // The comment box is opened before typing, and the reply carries n so that find matches
        // only this run's reply.
        detail.findViewById(R.id.relative_write_comment).performClick();
        ((EditText) detail.findViewById(R.id.et_pai_detail_replay)).setText("拿铁不错" + n);
        detail.findViewById(R.id.btn_pai_detail_replay).performClick();
        assertTrue(Ui.waitFor(() -> find(Ui.layout(detail), "拿铁不错" + n) != null));
        assertEquals(1, side(content).getIntValue("reply_num"));
    }

    @Test
    public void ownPostIsNotRewardedLikersListedReplyDeletedCollectedAndPostDeleted() throws Exception {
        // registerAndLogin returns the username, which the likers list is later expected to show.
        String me = TestUsers.registerAndLogin("po" + n);
        Ui.start(MainTabActivity.class);
        // The app is started first so that MyApplication holds the logged-in user; that user's bbs
        // token then signs the server calls.
        String token = MyApplication.getInstance().getUserDataEntity().getBbstoken();
        // Publishing with the viewer's own token makes the post the viewer's own, which the reward
        // and delete steps depend on.
        int id = call("pai/publish", "content=自己的即拍" + n, token).getJSONObject("data").getIntValue("id");
        PaiDetailActivity detail = openDetail(id);
        assertTrue(Ui.waitFor(() -> find(Ui.layout(detail), "自己的即拍" + n) != null));

        // Rewarding one's own post is refused with a toast.
        detail.findViewById(R.id.imv_reward).performClick();
        assertEquals("不能给自己打赏哦", ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.rl_pai_detail_like).performClick();
        // ll_like appears only after the like has loaded, so the test polls for it before
        // clicking.
        assertTrue(Ui.waitFor(() -> Ui.layout(detail).findViewById(R.id.ll_like) != null));
        detail.findViewById(R.id.ll_like).performClick();
        Activity likers = Ui.next(detail);
        assertTrue(Ui.waitFor(() -> Ui.texts(Ui.layout(likers)).contains(me)));

        detail.findViewById(R.id.relative_write_comment).performClick();
        ((EditText) detail.findViewById(R.id.et_pai_detail_replay)).setText("说错了" + n);
        detail.findViewById(R.id.btn_pai_detail_replay).performClick();
        assertTrue(Ui.waitFor(() -> find(Ui.layout(detail), "说错了" + n) != null));
        // In the dialog opened by the long press, the view with id report removes the reply. The
        // text then vanishes and the server's reply_num drops back to 0.
        find(detail.getWindow().getDecorView(), "说错了" + n).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.report).performClick();
        assertTrue(Ui.waitFor(() -> find(Ui.layout(detail), "说错了" + n) == null));
        assertEquals(0, detail(id, token).getJSONObject("side").getIntValue("reply_num"));

        detail.findViewById(R.id.rl_share).performClick();
        ((ShareDialog) ShadowDialog.getLatestDialog()).getCollectButton().performClick();
        assertTrue(Ui.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, detail(id, token).getJSONObject("side").getIntValue("is_collected"));

        detail.findViewById(R.id.rl_share).performClick();
        ((ShareDialog) ShadowDialog.getLatestDialog()).getDeleteButton().performClick();
        // Deleting the post finishes the detail activity.
        assertTrue(Ui.waitFor(detail::isFinishing));
        // the post is gone: opening it again says so
        PaiDetailActivity again = openDetail(id);
        assertTrue(Ui.waitFor(() -> find(Ui.layout(again), "该内容不存在或已被删除") != null));
        // a post page opened without an id, as a push may, closes cleanly
        Robolectric.buildActivity(PaiDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PaiDetailActivity.class).putExtra("id", "")).setup().destroy();
    }

    /** Scrolls the 推荐 feed to its end and on, so that it loads its next page; false. */
    private static boolean scrollOn(MainTabActivity main) {
        // The feed fragment sits inside the pai tab's child fragments, so each tab's child manager
        // is searched.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                if (page instanceof PaiRecommendFragment) {
                    RecyclerView feed = (RecyclerView) page.getView().findViewById(R.id.recyclerView);
                    // Jumps to the last item and lays out, so the swipe starts at the end of the
                    // feed and triggers its next page.
                    feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
                    Ui.layout(main);
                    HomeJobTest.swipeUp(feed);
                }
            }
        }
        // Always false, so it works as the second operand of the wait condition and keeps the poll
        // going.
        return false;
    }

    private static PaiDetailActivity openDetail(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaiDetailActivity.class);
        // The id goes in as a string extra.
        intent.putExtra("id", "" + id);
        return Ui.start(PaiDetailActivity.class, intent);
    }

    // ---- the server, as a user's other device reaches it

    private static JSONObject detail(int id, String token) {
        // The tests read this data object's side object for reply_num and is_collected.
        return call("pai/detail", "id=" + id, token).getJSONObject("data");
    }

    /** The post with this content, as the server's square lists it. */
    static JSONObject side(String content) {
        // Only the page that the square returns for id=0 is searched, without a token. The method
        // returns null if the post is not on that page.
        for (Object o : call("pai/square", "id=0", null).getJSONArray("data")) {
            if (content.equals(((JSONObject) o).getString("content"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    static JSONObject call(String path, String form, String token) {
        try {
            // The token is appended as a form field only when one is given. Any failure is
            // rethrown unchecked, so the method can be called inside wait lambdas.
            return JSON.parseObject(TestUsers.post(path, form + (token == null ? "" : "&token=" + token)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- the screen

    /** The first shown text (not an input) under root whose text contains the text, or null. */
    static TextView find(View root, String text) {
        // Subtrees that are invisible or gone are skipped whole, so hidden text never matches.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // An EditText is excluded, so text typed into an input does not count as shown content.
        // The match is on a substring.
        if (root instanceof TextView && !(root instanceof EditText) && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view, or the nearest of its parents that reacts to taps. */
    static void click(View v) {
        // If no ancestor has a click listener, the walk runs past the view hierarchy and fails
        // with an exception instead of clicking nothing.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }
}
