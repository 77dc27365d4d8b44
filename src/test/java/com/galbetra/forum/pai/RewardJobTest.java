/*
 * Tests rewarding another user's pai post with gold, and the dialogs that a server reply's affair
 * opens. otherUsersPost sets up the state: an author posts through the API, a second fresh user
 * logs in, the main screen loads that user's gold, and the post's detail opens. Reward dialogs are
 * DialogFragments found by tag, and affair dialogs are read as the latest shown Dialog. Reply
 * feeds raw JSON bodies to QfResultCallback.onReply, so affair handling is tested without the
 * network, and MyApplication's hasaffair value is checked after each body.
 */
package com.galbetra.forum.pai;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;

import com.galbetra.forum.MainTabActivity;
import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.TestServer;
import com.galbetra.forum.TestUsers;
import com.galbetra.forum.Ui;
import com.galbetra.forum.activity.Pai.PaiDetailActivity;
import com.galbetra.forum.activity.Setting.SettingNotificationActivity;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.wedgit.dialog.FinishTaskDialog;
import com.galbetra.forum.wedgit.dialog.GoldLowDialog;
import com.galbetra.forum.wedgit.dialog.LevelUpDialog;
import com.galbetra.forum.wedgit.dialog.RankLowDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** A reward is sent and listed; the gold and level dialogs follow the server's affairs. */
@RunWith(RobolectricTestRunner.class)
public class RewardJobTest {

    /**
     * Remainder of the clock below 1000000, giving the names "ra"+n for the author and "rv"+n for
     * the viewer.
     */
    private final String n = "" + System.nanoTime() % 1000000;

    @Before
    public void setUp() {
        TestServer.start();
        Ui.grantPermissions();
    }

    @Test
    public void rewardIsSentListedAndTakenFromGold() throws Exception {
        PaiDetailActivity detail = otherUsersPost();
        detail.findViewById(R.id.imv_reward).performClick();
        Dialog reward = dialog(detail, "reward");
        // a typed amount, then a preset box: the preset is sent
        ((EditText) reward.findViewById(R.id.et_gold_num)).setText("500");
        reward.findViewById(R.id.ll_gold_num_1).performClick();
        reward.findViewById(R.id.btn_reward).performClick();
        assertTrue(Ui.waitFor(() -> "打赏成功".equals(ShadowToast.getTextOfLatestToast())));
        // the reply's silent affair brings the new gold (100 at the first login, less 2)
        assertEquals("98", MyApplication.getInstance().getGoldLevelEntity().getGold_num());
        // A successful reward leaves hasaffair at 0, the state in which screens toast as usual.
        assertEquals(0, MyApplication.getInstance().getHasaffair());

        // Laying out again shows the reward faces container; its click opens the "rewardList"
        // dialog, which names the rewarding user once loaded.
        Ui.layout(detail);
        detail.findViewById(R.id.ll_reward_face_container).performClick();
        Dialog list = dialog(detail, "rewardList");
        String me = MyApplication.getInstance().getUserName();
        assertTrue(Ui.waitFor(() -> PaiJobTest.find(list.getWindow().getDecorView(), me) != null));
    }

    @Test
    public void rewardBeyondOnesGoldShowsGoldLowDialog() throws Exception {
        PaiDetailActivity detail = otherUsersPost();
        detail.findViewById(R.id.imv_reward).performClick();
        Dialog reward = dialog(detail, "reward");
        ((EditText) reward.findViewById(R.id.et_gold_num)).setText("500");
        // Without a preset tapped, the typed 500 is sent, more than the 100 gold given at first
        // login. The server's refusal brings GoldLowDialog, sets hasaffair to 1 and toasts the
        // failure.
        reward.findViewById(R.id.btn_reward).performClick();
        assertTrue(Ui.waitFor(() -> ShadowDialog.getLatestDialog() instanceof GoldLowDialog));
        assertTrue(PaiJobTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您的金币不足") != null);
        assertEquals(1, MyApplication.getInstance().getHasaffair());
        assertEquals("打赏失败:金币不足", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void affairsOfRepliesShowTheirDialogs() {
        // a screen that asks the server nothing, so only the replies below show dialogs
        Ui.start(SettingNotificationActivity.class);
        // Three bodies in turn: type 2 shows LevelUpDialog with the level name, type 3
        // FinishTaskDialog with the task name, and type 5 on a ret=1 reply RankLowDialog with the
        // affair's text, after which hasaffair is 1.
        Reply reply = new Reply();
        reply.deliver("{\"ret\":0,\"affair\":{\"type\":2,\"level\":5,\"levelname\":\"渐入佳境\",\"rank\":12,\"url\":\"\"}}");
        assertShown(LevelUpDialog.class, "渐入佳境");
        reply.deliver("{\"ret\":0,\"affair\":{\"type\":3,\"taskname\":\"每日签到\",\"des\":\"完成签到\",\"success\":\"+5金币\",\"url\":\"\"}}");
        assertShown(FinishTaskDialog.class, "每日签到");
        reply.deliver("{\"ret\":1,\"text\":\"等级不足\",\"affair\":{\"type\":5,\"text\":\"需要等级5\",\"url\":\"\"}}");
        assertShown(RankLowDialog.class, "需要等级5");
        assertEquals(1, MyApplication.getInstance().getHasaffair());
        // a reply without an affair shows nothing and lets the screens toast again
        Dialog last = ShadowDialog.getLatestDialog();
        reply.deliver("{\"ret\":0,\"text\":\"\"}");
        assertSame(last, ShadowDialog.getLatestDialog());
        assertEquals(0, MyApplication.getInstance().getHasaffair());
    }

    /** A post of another user, opened from the feed as a logged-in user who has the new-user gold. */
    private PaiDetailActivity otherUsersPost() throws Exception {
        // The author posts with its own token and the post id is read as an int from data.id.
        // registerAndLogin afterwards makes the viewer the current user.
        String author = "ra" + n;
        TestUsers.register(author, "secret123");
        int id = PaiJobTest.call("pai/publish", "content=值得打赏" + n, TestUsers.token(author, "secret123"))
                .getJSONObject("data").getIntValue("id");
        TestUsers.registerAndLogin("rv" + n);
        Ui.start(MainTabActivity.class);
        // Waiting for the gold and level entity makes the viewer's gold known before rewarding;
        // the reward test's "98" check relies on it.
        Ui.waitFor(() -> MyApplication.getInstance().getGoldLevelEntity() != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaiDetailActivity.class);
        intent.putExtra("id", "" + id);
        PaiDetailActivity detail = Ui.start(PaiDetailActivity.class, intent);
        assertTrue(Ui.waitFor(() -> Ui.layout(detail).findViewById(R.id.imv_reward) != null));
        return detail;
    }

    private static Dialog dialog(PaiDetailActivity a, String tag) {
        // Idles 50 ms so the dialog fragment opened by the click is in the fragment manager.
        // Precondition: a fragment with that tag is present.
        Ui.idleFor(50);
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private static void assertShown(Class<? extends Dialog> type, String text) {
        // Idles 50 ms, then requires the latest dialog to be of the given type, showing, and
        // holding the text as PaiJobTest.find locates it.
        Ui.idleFor(50);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(type.isInstance(d) && d.isShowing());
        assertTrue(PaiJobTest.find(d.getWindow().getDecorView(), text) != null);
    }

    /** A reply arriving as the HTTP layer hands it over. */
    private static class Reply extends QfResultCallback<String> {
        void deliver(String body) {
            // Reaches onReply from outside the callback, passing the body in as the HTTP layer
            // would.
            onReply(body);
        }
    }
}
