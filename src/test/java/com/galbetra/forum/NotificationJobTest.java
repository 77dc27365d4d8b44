/*
 * Exercises the app's push handling: it fetches the handlers the app registered with PushAgent by
 * reflection, feeds them hand-built UMessage payloads, and checks the Intent that shadowOf(app)
 * records or the dialog that ShadowDialog reports. Each payload carries "type", "id" and "tagname"
 * extras. The type picks the target activity and the id becomes that activity's extra. The routing
 * test calls DetailWithUmengMessage directly, while the click handler and the message handler
 * cover the entry points the push SDK calls. The started-activity queue is shared across calls, so
 * open clears it before each route and reads at most one Intent back.
 */
package com.galbetra.forum;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.content.Intent;
import android.widget.TextView;

import com.galbetra.forum.activity.Forum.PostActivity;
import com.galbetra.forum.activity.My.mypai.PaiMessageActivity;
import com.galbetra.forum.activity.Pai.PaiDetailActivity;
import com.galbetra.forum.activity.Pai.PaiTagActivity;
import com.galbetra.forum.activity.StartActivity;
import com.galbetra.forum.activity.WebviewActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Notifications: a push's payload, handed to the app's handlers as the push SDK does, opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class NotificationJobTest {

    /**
     * The application object, set in setUp and used by every helper as both the Context and the
     * target of DetailWithUmengMessage.
     */
    private MyApplication app;

    @Before
    public void setUp() {
        // Started before any screen opens, so the topic page in the first test has a server to
        // load its title from.
        TestServer.start();
        app = MyApplication.getInstance();
    }

    /** Tapping a topic notification opens the topic's page, which shows the topic from the server. */
    @Test
    public void tappedNotificationOpensItsTopic() throws Exception {
        UmengNotificationClickHandler handler = (UmengNotificationClickHandler) pushAgentField("mNotificationClickHandler");
        // Type "40" with tagname "随手拍" should route to PaiTagActivity; the tagname doubles as the
        // title that the page later displays.
        handler.dealWithCustomAction(app, message("40", "1", "随手拍", "新话题"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PaiTagActivity.class.getName(), intent.getComponent().getClassName());
        // The tap path sets isGoToMain to true, whereas the dialog's button path in
        // foregroundPushShowsDialog sets it to false.
        assertTrue(intent.getBooleanExtra("isGoToMain", false));
        Activity topic = Ui.start(PaiTagActivity.class, intent);
        TextView title = (TextView) topic.findViewById(R.id.tv_topic_title);
        // The title arrives asynchronously after the page loads, so this polls instead of reading
        // it once.
        assertTrue(Ui.waitFor(() -> title.getText().toString().equals("随手拍")));
    }

    /** Each payload type opens its own screen with the payload's id; an unknown or missing type opens nothing. */
    @Test
    public void payloadTypeChoosesTheScreen() {
        Intent thread = open("10", "12");
        assertEquals(PostActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals("12", thread.getStringExtra("tid"));
        Intent pai = open("30", "7");
        assertEquals(PaiDetailActivity.class.getName(), pai.getComponent().getClassName());
        assertEquals("7", pai.getStringExtra("id"));
        Intent web = open("50", "http://localhost/web/page");
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://localhost/web/page", web.getStringExtra("url"));
        // Types "60" and "70" need no id, so an empty one is passed.
        Intent messages = open("60", "");
        assertEquals(PaiMessageActivity.class.getName(), messages.getComponent().getClassName());
        assertEquals(1, messages.getIntExtra("type", 0));
        assertTrue(messages.getBooleanExtra("isFromAppContext", false));
        Intent chats = open("70", "");
        assertEquals(MainTabActivity.class.getName(), chats.getComponent().getClassName());
        assertTrue(chats.getBooleanExtra("should_chat", false));
        assertEquals(StartActivity.class.getName(), open("20", "").getComponent().getClassName());
        // Type "99" has no route, so nothing is started, and because open cleared the queue first
        // it returns null instead of a stale Intent.
        assertNull(open("99", "1"));
        UMessage untyped = message("10", "12", "", "标题");
        // message always puts a "type" key, so it is removed here to cover a payload that has
        // none.
        untyped.extra.remove("type");
        app.DetailWithUmengMessage(app, untyped, true);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * In the foreground a push shows the in-app dialog instead of a notification, and "查看" opens its screen; a
     * push that comes while the dialog is up, or one with neither title nor text, gets no dialog.
     */
    @Test
    public void foregroundPushShowsDialog() throws Exception {
        Ui.grantPermissions();
        Ui.start(MainTabActivity.class);
        UmengMessageHandler handler = (UmengMessageHandler) pushAgentField("mMessageHandler");
        // A null Notification means no system notification is posted, and because both title and
        // text are empty, no dialog is shown either.
        assertNull(handler.getNotification(app, message("", "", "", "")));
        assertNull(ShadowDialog.getLatestDialog());

        // The first titled push while MainTabActivity is in front is turned into the in-app
        // dialog, so again no Notification is returned.
        assertNull(handler.getNotification(app, message("10", "12", "热帖", "快来看")));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("热帖", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        // With the dialog already up, the second push falls back to a real Notification whose
        // title comes from the payload.
        Notification second = handler.getNotification(app, message("30", "7", "新动态", "有人发了新动态"));
        assertNotNull(second);
        assertEquals("新动态", second.extras.getString(Notification.EXTRA_TITLE));

        // The dialog button acts on the first push, type "10", so PostActivity is expected rather
        // than the second push's screen.
        dialog.findViewById(R.id.btn_sure).performClick();
        assertFalse(dialog.isShowing());
        Intent thread = shadowOf(app).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), thread.getComponent().getClassName());
        // The default here is true, so this passes only if the extra is present and explicitly
        // false.
        assertFalse(thread.getBooleanExtra("isGoToMain", true));
    }

    /**
     * Routes one payload with a placeholder title and returns the single Intent it started, or
     * null if none was started.
     */
    private Intent open(String type, String id) {
        shadowOf(app).clearNextStartedActivities();
        app.DetailWithUmengMessage(app, message(type, id, "", "标题"), true);
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * The ticker mirrors the text, and the tagname mirrors the title, which is what the topic page
     * shows.
     */
    private static UMessage message(String type, String id, String title, String text) {
        UMessage msg = new UMessage();
        msg.title = title;
        msg.text = text;
        msg.ticker = text;
        msg.extra.put("type", type);
        msg.extra.put("id", id);
        msg.extra.put("tagname", title);
        return msg;
    }

    /** The handler the app gave the push SDK (the stand-in keeps it as the real SDK would, without a getter). */
    private Object pushAgentField(String name) throws Exception {
        // getDeclaredField reaches the private handler field, and getInstance(app) yields the
        // agent the app configured.
        Field field = PushAgent.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(PushAgent.getInstance(app));
    }
}
