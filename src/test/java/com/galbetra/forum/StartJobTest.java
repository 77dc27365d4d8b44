package com.galbetra.forum;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.galbetra.forum.activity.Forum.PostActivity;
import com.galbetra.forum.activity.Pai.PaiTagActivity;
import com.galbetra.forum.activity.StartActivity;
import com.galbetra.forum.activity.WebviewActivity;
import com.galbetra.forum.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start: the splash (permission chain, start ad, skip button, timer) and the login state it loads. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    @Before
    public void setUp() {
        TestServer.start();
        // Every test starts as a repeat start with a cleared ad: type 0, no id, no image, show
        // time 0, not full screen.
        SharedPreferencesUtil.getInstance().setIsFirstStartApp(false);
        setAd(0, "", "", 0, 0);
    }

    /** The splash leads to the main screen, which keeps the server's start ad; the next start shows it and a tap opens its topic. */
    @Test
    public void splashLeadsToMainAndTheServersAdOpensItsTarget() throws Exception {
        Ui.grantPermissions();
        StartActivity splash = Ui.start(StartActivity.class);
        // With no stored ad image, the skip button stays hidden.
        assertEquals(View.GONE, splash.findViewById(R.id.btn_pass).getVisibility());
        // With no stored show time, nothing starts at 2900 ms, but the main screen has started by
        // 3100 ms. The default timer fires between the two.
        Ui.idleFor(2900);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        Ui.idleFor(200);
        Activity main = Ui.next(splash);
        assertTrue(main instanceof MainTabActivity);
        assertTrue(splash.isFinishing());
        // The main screen fetches the server's start ad and stores it. Waiting for belong type 2
        // shows it has been saved for the next start.
        assertTrue(Ui.waitFor(() -> SharedPreferencesUtil.getInstance().getAdBelong_Type() == 2));

        StartActivity again = Ui.start(StartActivity.class);
        // The ad is now stored, so the second start shows the skip button.
        assertEquals(View.VISIBLE, again.findViewById(R.id.btn_pass).getVisibility());
        again.findViewById(R.id.img_start).performClick();
        Activity topic = Ui.next(again);
        assertTrue(topic instanceof PaiTagActivity);
        // The stored belong id is passed on as the string extra tag_id.
        assertEquals("1", topic.getIntent().getStringExtra("tag_id"));
        TextView title = (TextView) topic.findViewById(R.id.tv_topic_title);
        assertTrue(Ui.waitFor(() -> title.getText().toString().equals("随手拍")));
    }

    /** belong_type 1 opens the thread, 3 the web page, 0 the main screen, each with the stored id. */
    @Test
    public void adTargetFollowsBelongType() {
        Ui.grantPermissions();
        Intent thread = tapAd(1, "17");
        assertEquals(PostActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals("17", thread.getStringExtra("tid"));
        assertTrue(thread.getBooleanExtra("isGoToMain", false));
        Intent web = tapAd(3, "http://localhost/web/x");
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://localhost/web/x", web.getStringExtra("url"));
        assertEquals(MainTabActivity.class.getName(), tapAd(0, "5").getComponent().getClassName());
    }

    /** The stored show time and full-screen flag apply; skip goes on at once and the timer does not start the main screen again. */
    @Test
    public void storedShowTimeAndSkipButton() {
        Ui.grantPermissions();
        // A show time of 1000 ms replaces the default timer, so the main screen starts by 1100 ms.
        // Full screen 1 hides the logo.
        setAd(1, "9", "http://localhost/ad.png", 1000, 1);
        StartActivity splash = Ui.start(StartActivity.class);
        assertEquals(View.GONE, splash.findViewById(R.id.img_logo).getVisibility());
        Ui.idleFor(1100);
        assertEquals(MainTabActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        StartActivity skipped = Ui.start(StartActivity.class);
        skipped.findViewById(R.id.btn_pass).performClick();
        assertEquals(MainTabActivity.class.getName(), shadowOf(skipped).getNextStartedActivity().getComponent().getClassName());
        assertTrue(skipped.isFinishing());
        // After a skip, the timer must not start the main screen a second time. 1500 ms is past
        // the 1000 ms show time.
        Ui.idleFor(1500);
        assertNull(shadowOf(skipped).getNextStartedActivity());
    }

    /** A denied storage permission shows the settings dialog; from the settings screen, with it granted, the splash goes on. */
    @Test
    public void deniedPermissionShowsSettingsDialog() {
        // Built through a controller so the test can pause and resume the splash, as when
        // returning from the settings screen.
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        StartActivity splash = controller.get();
        AlertDialog dialog = deny(splash, Manifest.permission.READ_EXTERNAL_STORAGE);
        assertTrue(shadowOf(dialog).getMessage().toString().contains(splash.getString(R.string.permission_read_storage)));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the click handler posted by the dialog run before reading the started intent.
        Ui.idleFor(50);
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings screen is opened for this app's package, as "package:" plus the package
        // name.
        assertEquals("package:" + splash.getString(R.string.package_name), settings.getDataString());

        Ui.grantPermissions();
        // Pausing and resuming stands in for coming back from settings; the splash checks the
        // permission again on resume.
        controller.pause().resume();
        // 3100 ms covers the default timer, as in the first test.
        Ui.idleFor(3100);
        assertEquals(MainTabActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /** With storage granted the chain asks for the phone state next; denying it and cancelling the dialog closes the splash. */
    @Test
    public void deniedPhoneStateThenCancelClosesSplash() {
        // Only storage is granted, so the first request the chain makes is for the phone state.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        StartActivity splash = Ui.start(StartActivity.class);
        AlertDialog dialog = deny(splash, Manifest.permission.READ_PHONE_STATE);
        assertTrue(shadowOf(dialog).getMessage().toString().contains(splash.getString(R.string.permission_read_phone_state)));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Ui.idleFor(50);
        assertTrue(splash.isFinishing());
        // The splash is closed, so even after the timer's time no activity is started.
        Ui.idleFor(3100);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /** A stored login row makes the app logged in as that user at start; without one it is logged out. */
    @Test
    public void startLoadsLoginStateFromTheStoredUser() throws Exception {
        Ui.grantPermissions();
        MyApplication app = MyApplication.getInstance();
        // Set to true first, so the assertion shows that start resets the login state when no user
        // row is stored.
        app.setIsLogin(true);
        Ui.start(StartActivity.class);
        assertFalse(app.isLogin());

        // A 5-digit suffix keeps the name short: "start" plus up to 5 digits.
        String name = TestUsers.registerAndLogin("start" + System.nanoTime() % 100000);
        int uid = app.getUid();
        // Clears the in-memory login state, so only the stored user row can bring it back at
        // start.
        app.setIsLogin(false);
        app.setUserDataEntity(null);
        app.setUid(0);
        app.setUserName(null);
        Ui.start(StartActivity.class);
        assertTrue(app.isLogin());
        assertEquals(uid, app.getUid());
        assertEquals(name, app.getUserName());
        assertEquals(name, app.getUserDataEntity().getUsername());
    }

    /**
     * Writes the five ad preferences the splash reads at start.
     */
    private static void setAd(int type, String id, String image, int showTime, int fullScreen) {
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance();
        prefs.setAdBelong_Type(type);
        prefs.setBelong_Id(id);
        prefs.setAdImageUrl(image);
        prefs.setAdShowTime(showTime);
        prefs.setAdFullScreen(fullScreen);
    }

    private static Intent tapAd(int type, String id) {
        // An image URL is set so the ad view is clickable; show time 0 leaves the default timer.
        setAd(type, id, "http://localhost/ad.png", 0, 0);
        StartActivity splash = Ui.start(StartActivity.class);
        splash.findViewById(R.id.img_start).performClick();
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    /** Answers the permission request the splash made last as a user who denies it; returns the dialog then shown. */
    private static AlertDialog deny(StartActivity splash, String permission) {
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(permission, request.requestedPermissions[0]);
        // The shadow records the system prompt as a started activity. Taking it off here lets
        // later reads see only what the splash itself starts.
        shadowOf(splash).getNextStartedActivity(); // the system's permission prompt
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("权限申请", shadowOf(dialog).getTitle().toString());
        return dialog;
    }
}
