/*
 * Robolectric tests of the nearby-people radar, its list, removing one's own location and sending
 * a location from a chat, run against the local test server. Other users are placed by posting
 * coordinates to chat/nearby with their own token. The signed-in user then reaches the radar from
 * the chat tab that ChatJobTest.chatTab builds. The same chat/nearby post also serves as a probe:
 * its answer lists who the poster sees, which is how the removal test checks the server side.
 * sendLocation opens the map from a chat, lets a callback pick a place and hands the map's result
 * back to the chat.
 */
package com.galbetra.forum.activity.Chat;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.LocationMessageBody;
import com.galbetra.forum.MainTabActivity;
import com.galbetra.forum.R;
import com.galbetra.forum.TestServer;
import com.galbetra.forum.TestUsers;
import com.galbetra.forum.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Nearby people (radar, list), removing one's location, choosing and sending a location. */
@RunWith(RobolectricTestRunner.class)
public class NearbyJobTest {

    /**
     * Per-instance suffix, so the signed-in name nm plus n differs in each test.
     */
    private final long n = System.nanoTime() % 100000000;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        Ui.grantPermissions();
        TestUsers.registerAndLogin("nm" + n);
    }

    /** Registers a user and reports their place to the server, as their radar does; returns their token. */
    private static String locatedUser(String name, String latitude, String longitude) throws Exception {
        // Registers through ChatJobTest so the password matches, then logs in for a token. It then
        // posts coordinates as that user, so the server has a place to report for them.
        ChatJobTest.register(name);
        String token = TestUsers.token(name, "secret123");
        TestUsers.post("chat/nearby", "token=" + token + "&latitude=" + latitude + "&longitude=" + longitude);
        return token;
    }

    /**
     * Opens the chat tab, clicks the nearby entry and returns the activity that click started.
     */
    private static Activity radar() throws Exception {
        ActivityController<MainTabActivity> main = ChatJobTest.chatTab();
        main.get().findViewById(R.id.rl_nearby).performClick();
        return Ui.next(main.get());
    }

    /**
     * Lays the screen out first so its texts match the current data.
     */
    private static boolean shows(Activity a, String text) {
        return Ui.texts(Ui.layout(a)).contains(text);
    }

    @Test
    public void nearbyUsersShowOnTheRadarAndInTheList() throws Exception {
        String near = "nn" + n;
        locatedUser(near, "43.88", "125.32");
        Activity radar = radar();
        // Polls because radar names come from the server; random_textview holds the names shown on
        // the radar.
        assertTrue(Ui.waitFor(() -> Ui.layout(radar) != null && Ui.texts(radar.findViewById(R.id.random_textview)).contains(near)));

        radar.findViewById(R.id.nearby_more_btn).performClick();
        Activity list = Ui.next(radar);
        assertTrue(Ui.waitFor(() -> shows(list, near)));
        // The list row for the placed user must read 0m.
        assertTrue(Ui.texts(Ui.row(list.findViewById(R.id.recyclerView), near)).contains("0m"));
    }

    @Test
    public void removingOnesLocationTakesOneOffTheOthersNearbyList() throws Exception {
        String other = "nr" + n;
        String otherToken = locatedUser(other, "43.89", "125.33");
        Activity radar = radar();
        assertTrue(Ui.waitFor(() -> Ui.layout(radar) != null && Ui.texts(radar.findViewById(R.id.random_textview)).contains(other)));
        // This post, sent again as the other user, returns the users near that place. The quotes
        // around the name force an exact JSON match, so nm12 does not match inside nm123.
        String seen = "token=" + otherToken + "&latitude=43.89&longitude=125.33";
        assertTrue(TestUsers.post("chat/nearby", seen).contains("\"nm" + n + "\""));

        // Deleting one's location asks in a dialog. Its sure button must finish the radar and take
        // the signed-in user out of the other user's answer.
        radar.findViewById(R.id.imv_del_lbs).performClick();
        assertTrue(Ui.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        assertTrue(radar.isFinishing());
        assertFalse(TestUsers.post("chat/nearby", seen).contains("\"nm" + n + "\""));
    }

    @Test
    public void withoutTheLocationPermissionTheRadarAsksAndCloses() throws Exception {
        // Fine location is denied before the radar opens, so the radar requests it. No system
        // dialog answers under Robolectric, so the test calls onRequestPermissionsResult itself
        // with DENIED and expects the radar to finish with a toast.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity radar = radar();
        ShadowActivity.PermissionsRequest request = shadowOf(radar).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        radar.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(radar.isFinishing());
        assertEquals("没有权限无法进行操作哦", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the map from a chat, as its location entry does, and sends the place chosen with the callback. */
    private void sendLocation(ActivityController<ChatActivity> chat, Consumer<Activity> choose) throws Exception {
        // tv_location is the chat's location entry; Ui.next returns the map activity it started.
        chat.get().findViewById(R.id.tv_location).performClick();
        Activity map = Ui.next(chat.get());
        choose.accept(map);
        // Sending must finish the map. Robolectric does not route a finished activity's result to
        // its caller, so receiveResult hands the map's code and intent to the chat.
        map.findViewById(R.id.btn_location_send).performClick();
        assertTrue(map.isFinishing());
        shadowOf(chat.get()).receiveResult(map.getIntent(), shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
    }

    @Test
    public void aPlaceAroundTheLocatedOneIsChosenOnTheMapAndSent() throws Exception {
        ChatJobTest.chatTab();
        // Prefix 6 keeps this conversation apart from the other location test, which uses prefix
        // 5.
        ActivityController<ChatActivity> chat = ChatJobTest.chat("6" + n, "地点" + n);
        sendLocation(chat, map -> {
            ViewGroup places = map.findViewById(R.id.recyclerView);
            // Waits for the nearby-places list to contain the named place, then taps that row to
            // choose it.
            assertTrue(Ui.waitFor(() -> Ui.layout(map) != null && Ui.row(places, "南湖公园") != null));
            Ui.row(places, "南湖公园").findViewById(R.id.rl_location).performClick();
        });
        // The conversation's last message must be a location body with the expected address, and a
        // latitude within 1e-6 of 43.8597.
        LocationMessageBody body = (LocationMessageBody) EMChatManager.getInstance().getConversation("6" + n)
                .getLastMessage().getBody();
        assertEquals("吉林省长春市朝阳区工农大路", body.getAddress());
        assertEquals(43.8597, body.getLatitude(), 1e-6);
        assertTrue(Ui.waitFor(() -> shows(chat.get(), "吉林省长春市朝阳区工农大路")));
    }

    @Test
    public void aPlaceWithoutAnAddressIsNotSent() throws Exception {
        ChatJobTest.chatTab();
        ActivityController<ChatActivity> chat = ChatJobTest.chat("5" + n, "远处" + n);
        // located far from every place the geocoder knows: it answers no address
        System.setProperty("forum.location.lat", "30.0");
        // The finally block clears the property even if the wait fails, so latitude 30.0 does not
        // carry over to later tests in the same JVM.
        try {
            sendLocation(chat, map -> assertTrue(Ui.waitFor(() -> map.findViewById(R.id.recyclerView).getVisibility() == View.VISIBLE)));
        } finally {
            System.clearProperty("forum.location.lat");
        }
        // With no address the map must refuse with a toast, and the conversation must stay empty.
        assertEquals("无法获取到您的位置信息", ShadowToast.getTextOfLatestToast());
        assertTrue(EMChatManager.getInstance().getConversation("5" + n).getAllMessages().isEmpty());
    }
}
