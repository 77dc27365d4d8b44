/*
 * Exercises a user's home page, both someone else's and one's own, under Robolectric against the
 * test server. Tests build their data through direct TestUsers.post calls made with the owner's
 * bbstoken, log the app in as a separate visitor, then open PersonHomeActivity through open, which
 * waits until the username is shown. Follow, unfollow and the background choice are checked by
 * opening the page again and reading what the server now returns, and the logged-out case by
 * checking the intents the page starts. setUp clears MyApplication's login state so each test
 * decides who, if anyone, is logged in.
 */
package com.galbetra.forum.activity.My;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.TestServer;
import com.galbetra.forum.TestUsers;
import com.galbetra.forum.Ui;
import com.galbetra.forum.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A user's page (data and dynamic tabs, follow, remark, chat) and its background. */
@RunWith(RobolectricTestRunner.class)
public class PersonHomeJobTest {

    @Before
    public void setUp() {
        TestServer.start();
        MyApplication.getInstance().setIsLogin(false);
        MyApplication.getInstance().setUserDataEntity(null);
    }

    @Test
    public void aUsersPageShowsTheirTabsAndFollowChangesTheRelation() throws Exception {
        // The owner acts only through direct server posts with its bbstoken, while the app is
        // logged in further down as a different visitor.
        String owner = "ow" + System.nanoTime() % 100000000;
        TestUsers.register(owner, "secret123");
        JSONObject ownerData = serverLogin(owner);
        // user/update with type=3 sets the text the page shows in tv_sign, as the assertion below
        // checks; the Chinese value is URL-encoded because it goes in a form body.
        TestUsers.post("user/update", "token=" + ownerData.getString("bbstoken") + "&type=3&value="
                + URLEncoder.encode("签名" + owner, "UTF-8"));
        TestUsers.post("pai/publish", "token=" + ownerData.getString("bbstoken") + "&content="
                + URLEncoder.encode("动态" + owner, "UTF-8"));
        TestUsers.registerAndLogin("vi" + System.nanoTime() % 100000000);

        Activity page = open(ownerData.getIntValue("uid"));
        assertEquals("签名" + owner, text(page, R.id.tv_sign));
        // The owner has no followers yet, so the count starts at "0".
        assertEquals("0", text(page, R.id.tv_fans_num));
        // The published post arrives after the header, so the test waits until the laid-out page
        // contains its text.
        assertTrue(Ui.waitFor(() -> Ui.texts(Ui.layout(page)).contains("动态" + owner)));
        assertTrue(Ui.texts(page.getWindow().getDecorView()).contains("个性签名"));

        click(page.findViewById(R.id.ll_follow_operation));
        // Following swaps ll_follow_operation for ll_unfollow_operation, and a freshly opened page
        // then reads the server's count of "1".
        assertTrue(Ui.waitFor(() -> page.findViewById(R.id.ll_unfollow_operation).getVisibility() == View.VISIBLE));
        Activity again = open(ownerData.getIntValue("uid"));
        assertEquals("1", text(again, R.id.tv_fans_num));
        assertEquals(View.GONE, again.findViewById(R.id.ll_follow_operation).getVisibility());

        click(again.findViewById(R.id.ll_unfollow_operation));
        // Unfollowing opens a popup, and a tap on its content view carries the unfollow through;
        // the follow button returns, and a new page shows "0" again.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        assertTrue(Ui.waitFor(() -> again.findViewById(R.id.ll_follow_operation).getVisibility() == View.VISIBLE));
        assertEquals("0", text(open(ownerData.getIntValue("uid")), R.id.tv_fans_num));

        // the share menu's remark entry: the server keeps the remark
        click(again.findViewById(R.id.rl_share));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.widget_share_remark));
        // After the share menu's remark entry is tapped, the remark dialog is the newest dialog.
        Dialog remark = ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.edit_remark)).setText("老同学");
        click(remark.findViewById(R.id.btn_confirm));
        assertTrue(Ui.waitFor(() -> "设置备注成功".equals(ShadowToast.getTextOfLatestToast())));

        click(again.findViewById(R.id.tv_chat_operation));
        // The chat intent carries the owner's uid as a String and the owner's username as
        // nickname, since no other nickname was set.
        Intent chat = shadowOf(again).getNextStartedActivity();
        assertEquals("" + ownerData.getIntValue("uid"), chat.getStringExtra("uid"));
        assertEquals(owner, chat.getStringExtra("nickname"));
    }

    @Test
    public void ownPageBackgroundIsChangedThroughThePicker() throws Exception {
        TestUsers.registerAndLogin("bg" + System.nanoTime() % 100000000);
        Activity page = open(MyApplication.getInstance().getUid());
        // The follow and chat bar is hidden on one's own page.
        assertEquals(View.GONE, page.findViewById(R.id.ll_userinfo_operation).getVisibility());
        click(page.findViewById(R.id.header));
        Activity picker = Ui.next(page);
        Ui.layout(picker);
        RecyclerView grid = (RecyclerView) picker.findViewById(R.id.recyclerView);
        // Adapter position 2 is the third background, so the preview is titled "3/12" and choosing
        // it puts R.mipmap.bg_3 on the header.
        click(grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.img_bg));
        Activity change = Ui.next(picker);
        assertEquals("3/12", text(change, R.id.tv_title));
        click(change.findViewById(R.id.rl_change));
        assertTrue(Ui.waitFor(change::isFinishing));
        // getCreatedFromResId tells which resource the header's background drawable was made from.
        assertEquals(R.mipmap.bg_3, shadowOf(page.findViewById(R.id.header).getBackground()).getCreatedFromResId());
        // the server keeps it: the page opened again shows it
        Activity again = open(MyApplication.getInstance().getUid());
        assertEquals(R.mipmap.bg_3, shadowOf(again.findViewById(R.id.header).getBackground()).getCreatedFromResId());
    }

    @Test
    public void loggedOutVisitorIsSentToLoginAndAMissingUserShowsTheServersMessage() throws Exception {
        String owner = "lo" + System.nanoTime() % 100000000;
        TestUsers.register(owner, "secret123");
        // The page is opened while logged out, so follow and chat each start LoginActivity instead
        // of acting.
        Activity page = open(serverLogin(owner).getIntValue("uid"));
        click(page.findViewById(R.id.ll_follow_operation));
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        click(page.findViewById(R.id.tv_chat_operation));
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // For a uid with no account, the server's message comes back as a toast.
        Activity missing = Ui.start(PersonHomeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PersonHomeActivity.class).putExtra("uid", "99999999"));
        assertTrue(Ui.waitFor(() -> "该用户不存在".equals(ShadowToast.getTextOfLatestToast())));
        // the avatar still opens its large view, with no profile to read it from
        missing.findViewById(R.id.image_user_head).performClick();
        assertEquals(View.VISIBLE, missing.findViewById(R.id.rl_face_img).getVisibility());
    }

    /** Opens the user's page as the app's lists do, and waits until it shows the user. */
    private static Activity open(int uid) {
        // The uid goes in as a String extra; the wait on tv_username means the server's reply is
        // on screen, so callers can read its fields straight away.
        Activity page = Ui.start(PersonHomeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PersonHomeActivity.class).putExtra("uid", "" + uid));
        assertTrue(Ui.waitFor(() -> text(page, R.id.tv_username).length() > 0));
        return page;
    }

    /** The user's data as the server's login gives it (uid, bbstoken...). */
    private static JSONObject serverLogin(String name) throws Exception {
        // Logs in with the fixed test password and returns the data object of the reply.
        return JSON.parseObject(TestUsers.post("user/login", "username=" + name + "&password=secret123")).getJSONObject("data");
    }

    private static void click(View v) {
        v.performClick();
        Ui.idleFor(0);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
