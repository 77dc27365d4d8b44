/*
 * Robolectric tests of the settings screens, run against the local test server with users signed
 * in through MyListsJobTest's helpers. Each test reads the current state where it is not fixed,
 * changes it through the views, then reopens the screen or reads MyApplication to confirm the
 * change held. Logout is checked against both the app's login fields and the ActiveAndroid
 * UserDataEntity table. Cache clearing is checked on a file planted in the image cache directory.
 * The about screen's channel form is checked to accept one submission per device id.
 */
package com.galbetra.forum;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.galbetra.forum.activity.AboutUsActivity;
import com.galbetra.forum.activity.LoginActivity;
import com.galbetra.forum.activity.SettingActivity;
import com.galbetra.forum.base.OkHttpClientManager;
import com.galbetra.forum.entity.UserDataEntity;
import com.galbetra.forum.wedgit.Custom2btnDialog;
import com.galbetra.forum.wedgit.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static com.galbetra.forum.MyListsJobTest.open;
import static com.galbetra.forum.MyListsJobTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screens keep their toggles; clearing the cache and logging out act. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    /**
     * The suffix gives each run new user names, reward texts, device ids and channels on the
     * shared server.
     */
    private final long n = System.nanoTime() % 100000000;

    @Before
    public void setUp() {
        TestServer.start();
    }

    private static ToggleButton toggle(Activity a, int id) {
        return (ToggleButton) a.findViewById(id);
    }

    /** Confirms the two-button dialog the screen has just shown. */
    private static void confirm() {
        ((Custom2btnDialog) ShadowDialog.getLatestDialog()).getOkButton().performClick();
    }

    @Test
    public void togglesAreKept() throws Exception {
        MainTabActivity main = signIn("set" + n);
        Activity settings = open(main, R.id.ll_setting);

        Activity notify = open(settings, R.id.setting_notification);
        // The starting state is read rather than assumed, so the test holds whatever the default
        // is and only checks that it flipped.
        boolean vibrate = toggle(notify, R.id.setting_umeng_push_sock_togglebutton).isToggleOn();
        toggle(notify, R.id.setting_umeng_push_sock_togglebutton).performClick();
        notify.finish();
        // A fresh instance after finish() has to take its state from what was stored, not from the
        // old views.
        Activity notifyAgain = open(settings, R.id.setting_notification);
        assertEquals(!vibrate, toggle(notifyAgain, R.id.setting_umeng_push_sock_togglebutton).isToggleOn());
        assertEquals(!vibrate, MyApplication.getInstance().isNotificaitonVibrateEnable());

        Activity chat = open(settings, R.id.setting_message);
        // The message rows come from a server reply; waiting until "评论我的" is laid out ensures the
        // list has created its children before getChildAt is used.
        assertTrue(Ui.waitFor(() -> Ui.texts(Ui.layout(chat)).contains("评论我的")));
        boolean speaker = toggle(chat, R.id.setting_easemob_msg_speaker_togglebutton).isToggleOn();
        toggle(chat, R.id.setting_easemob_msg_speaker_togglebutton).performClick();
        RecyclerView items = chat.findViewById(R.id.recyclerView_emchat);
        ToggleButton first = items.getChildAt(0).findViewById(R.id.setting_togglebutton);
        // This is a precondition: the first row starts on, so the tap below turns it off.
        assertTrue(first.isToggleOn());
        first.performClick();
        // Closing the screen is held off until no OkHttp call is running, so the first row's
        // change has reached the server before the screen is reopened.
        assertTrue(Ui.waitFor(() -> OkHttpClientManager.getClient().getDispatcher().getRunningCallCount() == 0));
        chat.finish();

        Activity chatAgain = open(settings, R.id.setting_message);
        assertTrue(Ui.waitFor(() -> Ui.texts(Ui.layout(chatAgain)).contains("评论我的")));
        assertEquals(!speaker, toggle(chatAgain, R.id.setting_easemob_msg_speaker_togglebutton).isToggleOn());
        RecyclerView itemsAgain = chatAgain.findViewById(R.id.recyclerView_emchat);
        assertFalse(((ToggleButton) itemsAgain.getChildAt(0).findViewById(R.id.setting_togglebutton)).isToggleOn());
        // The second row stays on, which shows that only the tapped row changed.
        assertTrue(((ToggleButton) itemsAgain.getChildAt(1).findViewById(R.id.setting_togglebutton)).isToggleOn());
    }

    @Test
    public void rewardTitleIsSavedAndABlankOneGetsTheDefault() throws Exception {
        MainTabActivity main = signIn("rew" + n);
        Activity settings = open(main, R.id.ll_setting);
        Activity reward = open(settings, R.id.rl_setting_reward);
        ((EditText) reward.findViewById(R.id.reward_content)).setText("谢谢老板" + n);
        reward.findViewById(R.id.btn_save).performClick();
        assertTrue(Ui.waitFor(reward::isFinishing));
        Activity again = open(settings, R.id.rl_setting_reward);
        // The reopened screen shows the saved title, so saving stored it.
        assertEquals("谢谢老板" + n, ((EditText) again.findViewById(R.id.reward_content)).getText().toString());

        ((EditText) again.findViewById(R.id.reward_content)).setText("  ");
        again.findViewById(R.id.btn_save).performClick();
        assertTrue(Ui.waitFor(again::isFinishing));
        // A whitespace-only title is saved as the default string resource in the app's gold level
        // entity.
        assertEquals(again.getString(R.string.default_reward_setting_title),
                MyApplication.getInstance().getGoldLevelEntity().getReward_txt());
    }

    @Test
    public void logoutClearsStateAndStoredUser() throws Exception {
        MainTabActivity main = signIn("out" + n);
        // signIn leaves exactly one stored user row; the last assertion checks that logout removes
        // it.
        assertEquals(1, new Select().from(UserDataEntity.class).execute().size());
        Activity settings = open(main, R.id.ll_setting);
        // The login/logout row reads "退出当前帐号" only when a user is logged in.
        assertTrue(Ui.texts(settings.getWindow().getDecorView()).contains("退出当前帐号"));
        settings.findViewById(R.id.rl_setting_login_or_logout).performClick();
        confirm();
        assertTrue(Ui.waitFor(settings::isFinishing));
        assertFalse(MyApplication.getInstance().isLogin());
        assertEquals(0, MyApplication.getInstance().getUid());
        assertNull(MyApplication.getInstance().getUserDataEntity());
        assertEquals(0, new Select().from(UserDataEntity.class).execute().size());
    }

    @Test
    public void signedOutTheRowLogsIn() throws Exception {
        // No signIn runs here, so the screen opens signed out and the same row offers "登录".
        SettingActivity settings = Ui.start(SettingActivity.class);
        assertTrue(Ui.texts(settings.getWindow().getDecorView()).contains("登录"));
        settings.findViewById(R.id.rl_setting_login_or_logout).performClick();
        assertTrue(Ui.next(settings) instanceof LoginActivity);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void clearingTheCacheDeletesTheCachedFiles() throws Exception {
        SettingActivity settings = Ui.start(SettingActivity.class);
        // The tap below clears this directory under external storage and the package name, so a
        // file is planted in it first.
        File dir = new File(Environment.getExternalStorageDirectory() + "/" + settings.getPackageName(), "imagepipeline_cache/v2");
        dir.mkdirs();
        File cached = new File(dir, "image.cnt");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[100]);
        }
        settings.findViewById(R.id.setting_clear_cache).performClick();
        ((Custom2btnDialog) ShadowDialog.getLatestDialog()).getCancelButton().performClick();
        // Cancelling the dialog must leave the file in place.
        assertTrue(cached.exists());

        settings.findViewById(R.id.setting_clear_cache).performClick();
        confirm();
        // The wait covers both the file's removal and the dialog's dismissal.
        assertTrue(Ui.waitFor(() -> !cached.exists() && !ShadowDialog.getLatestDialog().isShowing()));
    }

    @Test
    public void aboutUsTakesTheChannelOfANewInstallOnce() throws Exception {
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // A device id with this run's suffix makes the server treat the app as a new install.
        shadowOf(phone).setDeviceId("86" + n);
        AboutUsActivity about = Ui.start(AboutUsActivity.class);
        String version = ((TextView) about.findViewById(R.id.name_and_version)).getText().toString();
        assertTrue(version.startsWith(about.getString(R.string.app_name) + "v"));
        about.findViewById(R.id.ll_logo).performClick();
        // Tapping the logo reveals the channel form once the server's answer arrives.
        assertTrue(Ui.waitFor(() -> about.findViewById(R.id.content).getVisibility() == View.VISIBLE));
        about.findViewById(R.id.send).performClick();
        // An empty channel is refused on the device with a toast.
        assertEquals("请输入渠道号", ShadowToast.getTextOfLatestToast());

        ((EditText) about.findViewById(R.id.chanel)).setText("c" + n);
        about.findViewById(R.id.send).performClick();
        assertTrue(Ui.waitFor(() -> "请求成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.GONE, about.findViewById(R.id.content).getVisibility());
        about.findViewById(R.id.ll_logo).performClick();
        // A second tap after a successful send is answered "您不是第一次安装", so a device id submits a
        // channel only once.
        assertTrue(Ui.waitFor(() -> "您不是第一次安装".equals(ShadowToast.getTextOfLatestToast())));
    }
}
