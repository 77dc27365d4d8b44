/*
 * Robolectric tests of the main screen, run against the test server after permissions are granted.
 * One test clicks each bottom tab in turn and checks that exactly its page is visible and its
 * label is marked. One drives the side menu signed out and signed in. One feeds messages into the
 * chat store and reads the unread badge.
 */
package com.galbetra.forum;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.galbetra.forum.activity.LoginActivity;
import com.galbetra.forum.activity.My.PersonHomeActivity;
import com.galbetra.forum.event.chat.UpdateUnreadLabelEvent;
import com.galbetra.forum.fragment.ChatAllHistoryFragment;
import com.galbetra.forum.fragment.ForumFragment;
import com.galbetra.forum.fragment.HomeFragment;
import com.galbetra.forum.fragment.PaiFragment;
import com.galbetra.forum.fragment.discover.DiscoveryFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Main tabs and side menu: the five tabs, the side menu's personal pages, the chat badge. */
@RunWith(RobolectricTestRunner.class)
public class MainTabJobTest {

    /**
     * Runs before each test. The server starts before any activity, so requests sent on start have
     * an answer.
     */
    @Before
    public void setUp() {
        TestServer.start();
        Ui.grantPermissions();
    }

    /** Each bottom tab shows its own page and only that one, and marks its label. */
    @Test
    public void theFiveTabsSwitch() {
        MainTabActivity main = Ui.start(MainTabActivity.class);
        int[] tabs = {R.id.ll_forum, R.id.ll_pai, R.id.ll_chat, R.id.ll_discovery, R.id.ll_home};
        int[] labels = {R.id.tv_forum, R.id.tv_pai, R.id.tv_chat, R.id.tv_discovery, R.id.tv_home};
        Class<?>[] pages = {ForumFragment.class, PaiFragment.class, ChatAllHistoryFragment.class, DiscoveryFragment.class, HomeFragment.class};
        // The marked colour. Each tab's label is compared with it right after that tab is clicked.
        int marked = main.getResources().getColor(R.color.color_bottom_font);
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // Lets the fragment transaction run before the fragment list is read.
            Ui.idleFor(100);
            List<Class<?>> shown = new ArrayList<>();
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // pages only: a dialog the server's replies bring up (the new-user gift) is no tab
                if (f.isAdded() && !f.isHidden() && !(f instanceof DialogFragment)) {
                    shown.add(f.getClass());
                }
            }
            // List.of with one element requires exactly one visible page of that class: two
            // visible pages, or none, fail.
            assertEquals(List.of(pages[i]), shown);
            assertEquals(marked, ((TextView) main.findViewById(labels[i])).getCurrentTextColor());
        }
    }

    /** The head icon opens the side menu; it shows the user and opens the user's home page, which shows the server's data. */
    @Test
    public void sideMenuOpensPersonalPages() throws Exception {
        // Before this test signs anyone in, the home-page entry leads to LoginActivity instead of
        // the user's page.
        MainTabActivity loggedOut = Ui.start(MainTabActivity.class);
        loggedOut.findViewById(R.id.ll_user_homepage).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());

        // nanoTime % 100000 is a suffix of up to five digits, so the user name differs between
        // runs; for example, …8123456 gives "tab23456".
        String name = TestUsers.registerAndLogin("tab" + System.nanoTime() % 100000);
        MainTabActivity main = Ui.start(MainTabActivity.class);
        Ui.layout(main);
        main.findViewById(R.id.sdv_icon).performClick();
        Ui.idleFor(400);
        // 1 means the menu is fully open after 400 ms of idling. The back button brings it back to
        // 0 below.
        assertEquals(1f, main.dragLayout.getDragPercent(), 0f);
        assertEquals(name, ((TextView) main.findViewById(R.id.tv_username)).getText().toString());
        main.findViewById(R.id.ll_user_homepage).performClick();
        Activity home = Ui.next(main);
        assertTrue(home instanceof PersonHomeActivity);
        // The extra is a string, so the numeric uid is turned into its string form before
        // comparing.
        assertEquals("" + MyApplication.getInstance().getUid(), home.getIntent().getStringExtra("uid"));
        // The assertion fails if waitFor gives false, that is, if the server's data with the name
        // never reaches the page.
        assertTrue(Ui.waitFor(() -> Ui.texts(Ui.layout(home)).contains(name)));

        main.findViewById(R.id.rl_back).performClick();
        Ui.idleFor(400);
        assertEquals(0f, main.dragLayout.getDragPercent(), 0f);
    }

    /** The chat badge counts the unread messages of followed users, not strangers' or notices, and goes when they are read. */
    @Test
    public void unreadBadgeFollowsTheChatStore() throws Exception {
        TestUsers.registerAndLogin("badge" + System.nanoTime() % 100000);
        MainTabActivity main = Ui.start(MainTabActivity.class);
        TextView badge = (TextView) main.findViewById(R.id.unread_msg_number);
        assertEquals(View.INVISIBLE, badge.getVisibility());
        // Expected count is 2: the two "friend" messages with followed 1. The stranger has
        // followed 0. "notice" also has followed 1, yet it is still expected to be left out.
        receive("friend", 1);
        receive("friend", 1);
        receive("stranger", 0);
        receive("notice", 1);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());

        // After marking the messages read, the event asks the screen to recount. With nothing
        // unread the badge turns INVISIBLE, not GONE.
        EMChatManager.getInstance().getConversation("friend").markAllMessagesAsRead();
        MyApplication.getBus().post(new UpdateUnreadLabelEvent());
        assertEquals(View.INVISIBLE, badge.getVisibility());
    }

    private static void receive(String from, int followed) {
        // An incoming text message whose sender and "followed" attribute decide whether the badge
        // counts it. The assertion requires the chat store to accept it.
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody("hello"));
        message.setFrom(from);
        message.setAttribute("followed", followed);
        assertTrue(EMChatManager.getInstance().receiveMessage(message));
    }
}
