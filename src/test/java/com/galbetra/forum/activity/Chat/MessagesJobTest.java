/*
 * Drives the chat tab's message screens under Robolectric against the test server, with two users
 * per run: the logged-in one and another one who only acts through direct server posts made with
 * its own token. Each test first creates data, either through server calls (pai posts, replies,
 * likes, private messages, thread replies) or through a chat message received locally. It then
 * opens the matching screen, from a chat tab row or directly, and checks the texts shown. Clearing
 * is checked on screen and again at the source, through the server's list or the chat manager's
 * conversations. setUp must run before the helpers, since myToken reads the user that setUp logs
 * in.
 */
package com.galbetra.forum.activity.Chat;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.galbetra.forum.MainTabActivity;
import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.TestServer;
import com.galbetra.forum.TestUsers;
import com.galbetra.forum.Ui;
import com.galbetra.forum.activity.My.myforums.ForumMessageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message lists (comments, likes, wallet, strangers' chats, private messages, thread replies). */
@RunWith(RobolectricTestRunner.class)
public class MessagesJobTest {

    /**
     * The remainder of System.nanoTime() below 100000000 keeps this run's user names and texts
     * apart from earlier runs on the same server, so an on-screen search matches only this run's
     * data; with a suffix of 12345678 the users are "mm12345678" and "mo12345678".
     */
    private final long n = System.nanoTime() % 100000000;
    private String other;
    private String otherUid;
    private String otherToken;

    @Before
    public void setUp() throws Exception {
        // The order matters: the server starts first, then the current user is logged in, then the
        // other user is registered. The uid that ChatJobTest.register returns is what the
        // private-message test compares with the chat intent, and the other user's token is
        // fetched separately for its direct posts.
        TestServer.start();
        Ui.grantPermissions();
        TestUsers.registerAndLogin("mm" + n);
        other = "mo" + n;
        otherUid = ChatJobTest.register(other);
        otherToken = TestUsers.token(other, "secret123");
    }

    private static String myToken() {
        // Reads the token of the user logged in by setUp, so posts sent with it count as the
        // current user's on the server.
        return MyApplication.getInstance().getUserDataEntity().getBbstoken();
    }

    /** My pai post, which the other user comments on and likes. */
    private void myPaiPostWithTheOthersCommentAndLike() throws Exception {
        // Publishes a pai post as the current user and reads its id from data.id of the JSON
        // reply; the other user then replies and likes with its own token, which gives the
        // comments and likes tests their entries.
        String id = JSON.parseObject(TestUsers.post("pai/publish", "token=" + myToken() + "&content=我的即拍" + n))
                .getJSONObject("data").getString("id");
        TestUsers.post("pai/reply", "token=" + otherToken + "&id=" + id + "&content=评论" + n);
        TestUsers.post("pai/like", "token=" + otherToken + "&id=" + id);
    }

    /** Opens the chat tab's fixed row with the title. */
    private static Activity openRow(String title) throws Exception {
        // Opens the main screen on its chat tab and clicks rl_item in the conversation row whose
        // texts include the title; returns the activity that click started, as Ui.next gives it.
        ActivityController<MainTabActivity> main = ChatJobTest.chatTab();
        Ui.row(ChatJobTest.conversations(main.get()), title).findViewById(R.id.rl_item).performClick();
        return Ui.next(main.get());
    }

    private static boolean shows(Activity a, String text) {
        // True when the texts Ui.texts collects from the laid-out activity include this exact
        // string.
        return Ui.texts(Ui.layout(a)).contains(text);
    }

    @Test
    public void anotherUsersCommentShowsAndClearingEmptiesTheList() throws Exception {
        myPaiPostWithTheOthersCommentAndLike();
        Activity comments = openRow("评论");
        // The comment arrives asynchronously, so it is awaited; the commenter's name comes in the
        // same list, so it is checked once without waiting.
        assertTrue(Ui.waitFor(() -> shows(comments, "评论" + n)));
        assertTrue(shows(comments, other));

        // Clearing goes through a confirm dialog. The "删除成功" toast marks the end of the delete,
        // after which the comment must be gone both from the screen and from the server, where
        // chat/messages with type=1 returns an empty data array.
        comments.findViewById(R.id.rl_clean).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.widget_dialog_ok).performClick();
        assertTrue(Ui.waitFor(() -> ShadowToast.showedToast("删除成功")));
        assertFalse(shows(comments, "评论" + n));
        assertEquals("[]", JSON.parseObject(TestUsers.post("chat/messages", "token=" + myToken() + "&type=1")).getString("data"));
    }

    @Test
    public void anotherUsersLikeShows() throws Exception {
        myPaiPostWithTheOthersCommentAndLike();
        Activity likes = openRow("赞");
        assertTrue(Ui.waitFor(() -> shows(likes, other)));
        assertTrue(shows(likes, "我的即拍" + n));
        // The like row names the liker and the liked post but not the comment the same user left,
        // which shows that likes and comments are listed apart.
        assertFalse(shows(likes, "评论" + n));
    }

    @Test
    public void walletShowsTheGoldLog() throws Exception {
        Activity wallet = openRow("钱包");
        // The new user's gold log entry needs no setup by the test.
        assertTrue(Ui.waitFor(() -> shows(wallet, "新手礼包 +100金币")));
        // the entry has no post or user to open
        wallet.findViewById(R.id.container).performClick();
        // A null next activity shows that the tap started nothing.
        assertNull(shadowOf(wallet).getNextStartedActivity());
    }

    @Test
    public void aStrangersChatShowsUnderUnfollowedAndClearingDeletesIt() throws Exception {
        // The sender id "8" plus n is the conversation key that clearing must remove. A followed
        // attribute of 0 puts the message under the fixed "未关注人消息" row rather than in a row of its
        // own, as the two checks below show.
        String from = "8" + n;
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody("陌生人来信" + n));
        message.setFrom(from);
        message.setAttribute("from", "陌生人" + n);
        message.setAttribute("followed", 0);
        // The tab is open before the message is received, so the list must update on a live
        // receive; receiveMessage must return true, and 100 ms of idling lets the rows refresh.
        ActivityController<MainTabActivity> main = ChatJobTest.chatTab();
        assertTrue(EMChatManager.getInstance().receiveMessage(message));
        Ui.idleFor(100);
        assertNull(Ui.row(ChatJobTest.conversations(main.get()), "陌生人来信" + n));
        View row = Ui.row(ChatJobTest.conversations(main.get()), "未关注人消息");
        // The row previews the sender's from attribute and the message body, joined by a
        // full-width colon.
        assertTrue(Ui.texts(row).contains("陌生人" + n + "：陌生人来信" + n));

        row.findViewById(R.id.rl_item).performClick();
        Activity unfollowed = Ui.next(main.get());
        assertTrue(shows(unfollowed, "陌生人来信" + n));
        // Confirming with btn_clear_msg removes the conversation keyed by the sender id from the
        // chat manager, which is checked directly, and its text from the screen.
        unfollowed.findViewById(R.id.rl_clear_msg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_clear_msg).performClick();
        assertNull(EMChatManager.getInstance().getAllConversations().get(from));
        assertFalse(shows(unfollowed, "陌生人来信" + n));
    }

    @Test
    public void privateMessagesFromTheWebsiteShowWithTheirHistory() throws Exception {
        String myUid = "" + MyApplication.getInstance().getUid();
        // Two messages are sent in order. The list shows the other user with only the second one,
        // while the history opened from that row holds both.
        TestUsers.post("user/pm_send", "token=" + otherToken + "&touid=" + myUid + "&message=第一封" + n);
        TestUsers.post("user/pm_send", "token=" + otherToken + "&touid=" + myUid + "&message=第二封" + n);
        ActivityController<MainTabActivity> main = ChatJobTest.chatTab();
        main.get().findViewById(R.id.ll_private_msg).performClick();
        Activity list = Ui.next(main.get());
        assertTrue(Ui.waitFor(() -> shows(list, "第二封" + n)));
        assertFalse(shows(list, "第一封" + n));

        Ui.row(list.findViewById(R.id.recyclerView), other).performClick();
        Activity history = Ui.next(list);
        assertTrue(Ui.waitFor(() -> shows(history, "第一封" + n) && shows(history, "第二封" + n)));
        // The history's to-chat button opens a chat whose intent carries the uid the other user
        // got at registration.
        history.findViewById(R.id.msg_history_btn_tochat).performClick();
        Activity chat = Ui.next(history);
        assertEquals(otherUid, chat.getIntent().getStringExtra("uid"));
        assertTrue(shows(chat, other));
    }

    @Test
    public void threadRepliesShowAndClearingNeedsMessages() throws Exception {
        // With no replies yet, confirming a clear only toasts "暂无消息". The screen is started again
        // after the reply so that the new list is loaded when it is created.
        Activity replies = Ui.start(ForumMessageActivity.class);
        replies.findViewById(R.id.rl_clear_msg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.widget_dialog_ok).performClick();
        assertEquals("暂无消息", ShadowToast.getTextOfLatestToast());

        // Publishes a thread in board fid=1 and reads data.tid. The other user's reply then shows
        // as its name, " 回复了你的帖子：" and the reply text.
        String tid = JSON.parseObject(TestUsers.post("forum/publish", "token=" + myToken() + "&fid=1&title=我的帖子" + n
                + "&content=正文")).getJSONObject("data").getString("tid");
        TestUsers.post("forum/reply", "token=" + otherToken + "&tid=" + tid + "&content=回帖" + n);
        Activity again = Ui.start(ForumMessageActivity.class);
        assertTrue(Ui.waitFor(() -> shows(again, other + " 回复了你的帖子：回帖" + n)));
        again.findViewById(R.id.rl_clear_msg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.widget_dialog_ok).performClick();
        assertTrue(Ui.waitFor(() -> !shows(again, other + " 回复了你的帖子：回帖" + n)));
        // After the confirmed clear, user/tips with type=2 returns an empty data array, so the
        // clear reached the server.
        assertEquals("[]", JSON.parseObject(TestUsers.post("user/tips", "token=" + myToken() + "&type=2")).getString("data"));
    }
}
