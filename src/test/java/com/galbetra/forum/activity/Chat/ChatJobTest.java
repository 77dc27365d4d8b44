/*
 * Robolectric tests that drive the chat screens against a local test server and check both the
 * views and the chat SDK's local store. setUp starts the server, grants permissions and signs in a
 * new user whose name carries the per-instance suffix n. Helpers then build the main screen on its
 * chat tab, open a ChatActivity for a uid and send text through its input field. NearbyJobTest
 * also calls the static helpers register, chatTab and chat. Most checks poll with Ui.waitFor
 * because sends and server replies finish asynchronously.
 */
package com.galbetra.forum.activity.Chat;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.galbetra.forum.MainTabActivity;
import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.TestServer;
import com.galbetra.forum.TestUsers;
import com.galbetra.forum.Ui;
import com.galbetra.forum.fragment.ChatAllHistoryFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Chat (chat tab, contacts, chat, chat details). */
@RunWith(RobolectricTestRunner.class)
public class ChatJobTest {

    /**
     * Suffix of at most eight digits that keeps user names and message texts apart between tests
     * and runs. For example, a nanoTime ending in 1234567890 gives 34567890, so the signed-in user
     * becomes cm34567890. JUnit makes a new instance for each test, so each test gets its own
     * value.
     */
    private final long n = System.nanoTime() % 100000000;

    @Before
    public void setUp() throws Exception {
        // The server has to be running before the login below posts to it.
        TestServer.start();
        Ui.grantPermissions();
        // the user logged in first: if the server's first user (the admin), it is not the peer
        TestUsers.registerAndLogin("cm" + n);
    }

    /** Registers another user; returns their uid. */
    static String register(String name) throws Exception {
        // Every test user gets this password; NearbyJobTest asks for tokens with the same one.
        TestUsers.register(name, "secret123");
        // The uid is read from the server's log. The regex captures the digits of the registration
        // line, and the $ anchor stops a longer name that only starts with this one from matching.
        return TestServer.fromLog("registered user (\\d+) " + name + "$");
    }

    /** The main screen on its chat tab, signed in to the chat store as MainTabActivity does. */
    static ActivityController<MainTabActivity> chatTab() {
        // setup() takes the activity through create, start and resume, so the tab views exist
        // before the click.
        ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup();
        // Switches to the chat tab; the idle gives posted work time to run before callers look for
        // the tab's views.
        main.get().findViewById(R.id.ll_chat).performClick();
        Ui.idleFor(100);
        return main;
    }

    /** The conversation list of the chat tab, laid out. */
    static ViewGroup conversations(MainTabActivity main) {
        // Lays the screen out first so the list's rows are measured and bound before callers
        // search them.
        Ui.layout(main);
        // The list belongs to the chat tab's fragment, so it is found through the fragment
        // manager; an AssertionError means the tab was never opened.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChatAllHistoryFragment) {
                return (ViewGroup) f.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError("no chat tab");
    }

    /**
     * Starts ChatActivity directly with the extras a contact row passes. The uid is also the
     * chat-store conversation id, as the tests' getConversation calls show.
     */
    static ActivityController<ChatActivity> chat(String uid, String nickname) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("nickname", nickname);
        return Robolectric.buildActivity(ChatActivity.class, intent).setup();
    }

    /**
     * Types into the message field and presses send, the same path a user takes. Delivery is
     * checked later because it is asynchronous.
     */
    static void send(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
    }

    /**
     * Session token of the signed-in user, added to direct server posts so they act as that user.
     */
    private static String token() {
        return MyApplication.getInstance().getUserDataEntity().getBbstoken();
    }

    @Test
    public void messageSentToAContactIsStoredAndShownInTheChatTab() throws Exception {
        // The peer is followed on the server first so the contacts screen lists them. The chat is
        // then reached through the contact row instead of chat().
        String peer = "cp" + n;
        String peerUid = register(peer);
        TestUsers.post("user/follow", "token=" + token() + "&uid=" + peerUid);
        ActivityController<MainTabActivity> main = chatTab();
        main.get().findViewById(R.id.rl_contacts).performClick();
        Activity contacts = Ui.next(main.get());
        // Polls until the contacts screen is laid out and its list has a row with the peer's name,
        // because the list loads from the server.
        assertTrue(Ui.waitFor(() -> Ui.layout(contacts) != null && Ui.row(contacts.findViewById(R.id.listview), peer) != null));
        Ui.row(contacts.findViewById(R.id.listview), peer).findViewById(R.id.ll_contact).performClick();
        Activity chat = Ui.next(contacts);
        send(chat, "你好" + n);

        // Waiting for SUCCESS status makes sure the SDK has finished sending before the message
        // body is compared.
        EMConversation conversation = EMChatManager.getInstance().getConversation(peerUid);
        assertTrue(Ui.waitFor(() -> conversation.getLastMessage().status == EMMessage.Status.SUCCESS));
        assertEquals("你好" + n, ((TextMessageBody) conversation.getLastMessage().getBody()).getMessage());
        assertTrue(Ui.texts(Ui.layout(chat)).contains("你好" + n));
        // Pause and resume on the main screen come before the list is read, so the row checked is
        // the one built from the stored conversation.
        main.pause().resume();
        View row = Ui.row(conversations(main.get()), "你好" + n);
        assertTrue(Ui.texts(row).contains(peer));
    }

    @Test
    public void detailsBlacklistTheUserOnTheServerAndClearTheConversation() throws Exception {
        // The first rel_black click must show imv_open, put the peer on the SDK blacklist and make
        // the server's relation answer data 2. The second click must undo all three: imv_close
        // shows, the peer leaves the blacklist and the answer is data 0.
        String peerUid = register("cb" + n);
        chatTab();
        ActivityController<ChatActivity> chat = chat(peerUid, "cb" + n);
        send(chat.get(), "拉黑前" + n);
        assertTrue(Ui.waitFor(() -> Ui.texts(Ui.layout(chat.get())).contains("拉黑前" + n)));
        chat.get().findViewById(R.id.rl_chat_detail).performClick();
        Activity detail = Ui.next(chat.get());

        detail.findViewById(R.id.rel_black).performClick();
        assertTrue(Ui.waitFor(() -> detail.findViewById(R.id.imv_open).getVisibility() == View.VISIBLE));
        assertTrue(EMContactManager.getInstance().getBlackListUsernames().contains(peerUid));
        assertTrue(TestUsers.post("user/relation", "token=" + token() + "&uid=" + peerUid).contains("\"data\":2"));
        detail.findViewById(R.id.rel_black).performClick();
        assertTrue(Ui.waitFor(() -> detail.findViewById(R.id.imv_close).getVisibility() == View.VISIBLE));
        assertFalse(EMContactManager.getInstance().getBlackListUsernames().contains(peerUid));
        assertTrue(TestUsers.post("user/relation", "token=" + token() + "&uid=" + peerUid).contains("\"data\":0"));

        detail.findViewById(R.id.rel_clear).performClick();
        // Clearing asks through a dialog, and its ok button empties the stored conversation. After
        // pause and resume the chat screen must no longer show the earlier text.
        ShadowDialog.getLatestDialog().findViewById(R.id.widget_dialog_ok).performClick();
        assertTrue(EMChatManager.getInstance().getConversation(peerUid).getAllMessages().isEmpty());
        chat.pause().resume();
        Ui.idleFor(100);
        assertFalse(Ui.texts(Ui.layout(chat.get())).contains("拉黑前" + n));
    }

    @Test
    public void blacklistingAUserTheServerRefusesShowsItsTextAndKeepsTheLocalList() throws Exception {
        chatTab();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatDetailActivity.class);
        // This uid is built from n and not taken from a registration. The test expects the server
        // to refuse it: its text shows as a toast, imv_open stays invisible and the local
        // blacklist stays empty.
        intent.putExtra("uid", "9" + n);
        Activity detail = Ui.start(ChatDetailActivity.class, intent);
        detail.findViewById(R.id.rel_black).performClick();
        assertTrue(Ui.waitFor(() -> ShadowToast.showedToast("该用户不存在")));
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.imv_open).getVisibility());
        assertTrue(EMContactManager.getInstance().getBlackListUsernames().isEmpty());
    }

    @Test
    public void anIncomingMessageIsUnreadInTheChatTabUntilOpenedAndALongPressDeletesIt() throws Exception {
        ActivityController<MainTabActivity> main = chatTab();
        String from = "7" + n;
        // Puts a received text message straight into the chat SDK, with the sender's display name
        // in the "from" attribute. receiveMessage must return true for the later checks to mean
        // anything.
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody("来信" + n));
        message.setFrom(from);
        message.setAttribute("from", "来信人" + n);
        assertTrue(EMChatManager.getInstance().receiveMessage(message));

        Ui.idleFor(100);
        View row = Ui.row(conversations(main.get()), "来信" + n);
        // The row must show the attribute's name, not the raw sender id, and an unread count of 1.
        assertTrue(Ui.texts(row).containsAll(Arrays.asList("来信人" + n, "1")));
        row.findViewById(R.id.rl_item).performClick();
        Activity chat = Ui.next(main.get());
        assertTrue(Ui.texts(Ui.layout(chat)).contains("来信" + n));
        // Opening the chat from the row marks the conversation read, so the count drops to 0;
        // after pause and resume the 1 must be gone from the row.
        assertEquals(0, EMChatManager.getInstance().getConversation(from).getUnreadMsgCount());

        main.pause().resume();
        row = Ui.row(conversations(main.get()), "来信" + n);
        assertFalse(Ui.texts(row).contains("1"));
        // A long press opens an alert whose positive button deletes the conversation; it must
        // vanish from the SDK's map and from the list.
        row.findViewById(R.id.rl_item).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.idleFor(100);
        assertNull(EMChatManager.getInstance().getAllConversations().get(from));
        assertNull(Ui.row(conversations(main.get()), "来信" + n));
    }

    /** A robot's menu message is a text message, and the chat shows it as one. */
    @Test
    public void aRobotMenuMessageShowsInTheChat() throws Exception {
        chatTab();
        String from = "8" + n;
        EMMessage menu = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        menu.addBody(new TextMessageBody("菜单" + n));
        menu.setFrom(from);
        // The flag is set on a plain TXT message, and the chat for that sender must still show its
        // body text.
        menu.setAttribute("is_robot_menu", true);
        assertTrue(EMChatManager.getInstance().receiveMessage(menu));
        assertTrue(Ui.texts(Ui.layout(chat(from, "机器人").get())).contains("菜单" + n));
    }
}
