/*
 * Covers the login screen, the three-step registration (phone, user info, avatar), third-party
 * sign-up and binding, and the login state kept by MyApplication, all under Robolectric against
 * the test server. Saved accounts are seeded as UserLoginEntity rows through saveAccount and read
 * back through app.getUserLoginEntity to check their order, their limit and the clearing of
 * passwords. Phone steps need an image code and an SMS code: waitForImageCode reads the session's
 * image code once the screen shows one, and verifyPhone reads the SMS code from the server log.
 * setUp resets MyApplication's login fields so every test starts logged out.
 */
package com.galbetra.forum.activity.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.activeandroid.query.Delete;
import com.galbetra.forum.MainTabActivity;
import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.TestServer;
import com.galbetra.forum.TestUsers;
import com.galbetra.forum.Ui;
import com.galbetra.forum.activity.LoginActivity;
import com.galbetra.forum.activity.My.CropImageActivity;
import com.galbetra.forum.entity.UserDataEntity;
import com.galbetra.forum.entity.login.UserLoginEntity;
import com.galbetra.forum.event.LoginOutEvent;
import com.galbetra.forum.service.UpLoadService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in (saved accounts) and register; the login state MyApplication keeps. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    private final MyApplication app = MyApplication.getInstance();

    @Before
    public void setUp() {
        TestServer.start();
        app.setIsLogin(false);
        app.setUserDataEntity(null);
    }

    @Test
    public void registeredUserLogsInIsRememberedAndThePersonalPagesShowThem() throws Exception {
        String name = "lg" + System.nanoTime() % 100000000;
        TestUsers.register(name, "secret123");
        // Five older accounts get login times 1500000000001 to 1500000000005; after the new login
        // there would be six, the list keeps five with the newest first, so old1 drops and old2
        // ends at index 4.
        for (int i = 1; i <= 5; i++) {
            saveAccount("old" + i, "pw", "" + (1500000000000L + i));
        }
        MainTabActivity main = Ui.start(MainTabActivity.class);
        // Before login, the side panel shows the click_for_login text.
        assertEquals(main.getString(R.string.click_for_login), text(main, R.id.tv_username));
        click(main.findViewById(R.id.ll_left_userinfo));
        LoginActivity login = (LoginActivity) Ui.next(main);
        type(login, R.id.username, name);
        type(login, R.id.password, "secret123");
        click(login.findViewById(R.id.btn_login));
        // The login screen finishes once the server has accepted the login, and by then isLogin
        // and the cached user are set.
        assertTrue(Ui.waitFor(login::isFinishing));
        assertTrue(app.isLogin());
        assertEquals(name, app.getUserDataEntity().getUsername());
        assertTrue(Ui.waitFor(() -> name.equals(text(main, R.id.tv_username))));
        // the account is remembered first; only the newest five are kept
        assertTrue(Ui.waitFor(() -> name.equals(app.getUserLoginEntity().get(0).getUserName())));
        List<UserLoginEntity> saved = app.getUserLoginEntity();
        // The saved entry keeps the password along with the name.
        assertEquals("secret123", saved.get(0).getUserPassword());
        assertEquals(5, saved.size());
        assertEquals("old2", saved.get(4).getUserName());
        // the next start of the app finds the stored user
        app.setIsLogin(false);
        app.setUserDataEntity(null);
        MainTabActivity again = Ui.start(MainTabActivity.class);
        // isLogin is true again with no login call, so it came from the stored user.
        assertTrue(app.isLogin());
        assertEquals(name, text(again, R.id.tv_username));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndForgetsTheSavedPassword() throws Exception {
        String name = "wp" + System.nanoTime() % 100000000;
        TestUsers.register(name, "secret123");
        saveAccount(name, "secret123", "1500000000000");
        LoginActivity login = Ui.start(LoginActivity.class);
        // The newest saved account fills the form when the screen opens, its password included.
        assertEquals("secret123", text(login, R.id.password));
        type(login, R.id.password, "wrong-one");
        click(login.findViewById(R.id.btn_login));
        // The server's message is shown in the window rather than as a toast, so the test searches
        // every text under the decor view.
        assertTrue(Ui.waitFor(() -> Ui.texts(login.getWindow().getDecorView()).contains("密码错误")));
        assertFalse(login.isFinishing());
        assertFalse(app.isLogin());
        // After the failed reply the username field is enabled again for editing.
        assertTrue(login.findViewById(R.id.username).isEnabled());
        // The saved entry stays, but its password is emptied.
        assertTrue(Ui.waitFor(() -> app.getUserLoginEntity().get(0).getUserPassword().isEmpty()));
    }

    @Test
    public void emptyFieldsShowTheCodesMessages() {
        LoginActivity login = Ui.start(LoginActivity.class);
        // With no saved accounts, the drop-down is hidden.
        assertEquals(View.GONE, login.findViewById(R.id.rl_dropdown).getVisibility());
        click(login.findViewById(R.id.btn_login));
        // The empty-field checks are done on the device, so their toasts are already there right
        // after the tap.
        assertEquals("用户名不能为空！", ShadowToast.getTextOfLatestToast());
        type(login, R.id.username, "someone");
        click(login.findViewById(R.id.btn_login));
        assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());
        // A short idle shows that nothing else happens: the screen stays open and the button stays
        // enabled.
        Ui.idleFor(500);
        assertFalse(login.isFinishing());
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
    }

    @Test
    public void savedAccountsDropDownFillsAndDeletes() {
        saveAccount("older", "pw-older", "1500000001000");
        saveAccount("newer", "pw-newer", "1500000002000");
        LoginActivity login = Ui.start(LoginActivity.class);
        // The newest login time (…2000) fills the form, and the drop-down lists newer at row 0 and
        // older at row 1.
        assertEquals("newer", text(login, R.id.username));
        assertEquals("pw-newer", text(login, R.id.password));
        // row reopens the drop-down before each use.
        click(row(login, 1).findViewById(R.id.tv_username));
        assertEquals("older", text(login, R.id.username));
        assertEquals("pw-older", text(login, R.id.password));
        click(row(login, 1).findViewById(R.id.imv_delete));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // Confirming the delete removes the stored row; with one account left the drop-down stays
        // visible, and deleting the last one hides it.
        assertEquals(1, app.getUserLoginEntity().size());
        assertEquals(View.VISIBLE, login.findViewById(R.id.rl_dropdown).getVisibility());
        click(row(login, 0).findViewById(R.id.imv_delete));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(app.getUserLoginEntity().isEmpty());
        assertEquals(View.GONE, login.findViewById(R.id.rl_dropdown).getVisibility());
    }

    @Test
    public void storedUserIsCachedAndARowWithoutNameIsSkippedOnce() {
        // When no user is cached, getUserDataEntity reads the stored row and keeps it, so deleting
        // the table afterwards leaves the result unchanged.
        assertNull(app.getUserDataEntity());
        UserDataEntity named = new UserDataEntity();
        named.setUid(8);
        named.setUsername("cached");
        named.save();
        assertEquals("cached", app.getUserDataEntity().getUsername());
        new Delete().from(UserDataEntity.class).execute();
        assertEquals("cached", app.getUserDataEntity().getUsername());

        app.setUserDataEntity(null);
        // The first read skips a stored row with no username and returns null, while a second read
        // returns that row, so the skip happens only once.
        new UserDataEntity().save();
        assertNull(app.getUserDataEntity());
        assertNotNull(app.getUserDataEntity());
    }

    @Test
    public void logoutReplyClearsTheStoredLoginOnlyWhenThereIsOne() {
        // A stored user row and the login fields set by hand give dealwith_ret a login to clear.
        UserDataEntity user = new UserDataEntity();
        user.setUid(9);
        user.setUsername("leaving");
        user.save();
        app.setUserDataEntity(user);
        app.setIsLogin(true);
        app.setUid(9);
        app.setUserName("leaving");
        LogoutListener listener = new LogoutListener();
        MyApplication.getBus().register(listener);
        try {
            // Return code 2007 resets the login flag, uid, name and cached user, and posts one
            // LoginOutEvent on the bus.
            app.dealwith_ret(2007);
            assertFalse(app.isLogin());
            assertEquals(0, app.getUid());
            assertEquals("", app.getUserName());
            assertNull(app.getUserDataEntity());
            assertEquals(1, listener.events);

            // With isLogin set but no stored user left, the same code changes nothing: isLogin
            // stays true and no second event is posted.
            app.setIsLogin(true);
            app.dealwith_ret(2007);
            assertTrue(app.isLogin());
            assertEquals(1, listener.events);
        } finally {
            // The bus is shared through a static getter, so unregistering in finally stops this
            // listener from counting events in later tests.
            MyApplication.getBus().unregister(listener);
        }
    }

    /**
     * Counts the LoginOutEvents that the bus delivers to it.
     */
    public static class LogoutListener {
        int events;

        public void onEvent(LoginOutEvent event) {
            events++;
        }
    }

    @Test
    public void registrationGoesFromPhoneToUserInfoToAvatar() throws Exception {
        LoginActivity login = Ui.start(LoginActivity.class);
        click(login.findViewById(R.id.regist));
        Activity phoneStep = Ui.next(login);
        // verifyPhone fills and submits the phone step, and the info step is the activity that
        // step started.
        String phone = verifyPhone(phoneStep);

        Activity infoStep = Ui.next(phoneStep);
        String name = "rg" + System.nanoTime() % 100000000;
        ((CheckBox) infoStep.findViewById(R.id.tiaokuan_check)).setChecked(true);
        type(infoStep, R.id.username, name);
        type(infoStep, R.id.password, "secret123");
        // Choosing male gives gender 1, which is checked on the stored user below.
        click(infoStep.findViewById(R.id.icon_regist_male));
        click(infoStep.findViewById(R.id.btn_next));
        // The step is done once it has started the next activity; by then the app is logged in
        // with the new name and the verified phone.
        assertTrue(Ui.waitFor(() -> shadowOf(infoStep).peekNextStartedActivity() != null));
        assertTrue(app.isLogin());
        assertEquals(name, app.getUserDataEntity().getUsername());
        assertEquals(phone, app.getUserDataEntity().getPhone());
        assertEquals(1, app.getUserDataEntity().getGender());

        // the avatar: picked from the gallery, cropped, uploaded
        Activity avatarStep = Ui.next(infoStep);
        click(avatarStep.findViewById(R.id.sdv_avatar));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_open_photo_gallery));
        File picture = new File(avatarStep.getCacheDir(), "face.png");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", picture);
        // The PNG goes back as the gallery result, then the crop screen is run and its OK result
        // delivered, as in the profile test.
        shadowOf(avatarStep).receiveResult(shadowOf(avatarStep).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(avatarStep).getNextStartedActivityForResult().intent;
        click(Ui.start(CropImageActivity.class, crop).findViewById(R.id.btn_confirm));
        shadowOf(avatarStep).receiveResult(crop, Activity.RESULT_OK, null);
        click(avatarStep.findViewById(R.id.btn_finish));
        // btn_finish starts UpLoadService, which the test runs from the recorded intent because
        // Robolectric only records started services.
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(UpLoadService.class, upload).create().startCommand(0, 1);
        assertTrue(Ui.waitFor(avatarStep::isFinishing));
        assertTrue(app.getUserDataEntity().getFaceurl().startsWith("http"));
    }

    @Test
    public void phoneStepChecksItsFieldsAndSendsARegisteredPhoneToLogin() throws Exception {
        Activity step = Ui.start(RegistIdentifyPhoneActivity.class);
        waitForImageCode(step);
        // Seven digits is too short, so the sms button is not clickable and next shows
        // mobile_num_no_full.
        type(step, R.id.phone, "1380013");
        assertFalse(step.findViewById(R.id.sms).isClickable());
        click(step.findViewById(R.id.next));
        assertEquals(step.getString(R.string.mobile_num_no_full), warning(step));
        type(step, R.id.phone, "");
        click(step.findViewById(R.id.next));
        assertEquals(step.getString(R.string.input_phone), warning(step));
        // register returns the phone the account was made with, which serves here as a phone that
        // already has an account.
        String phone = TestUsers.register("ph" + System.nanoTime() % 100000000, "secret123");
        type(step, R.id.phone, phone);
        click(step.findViewById(R.id.next));
        assertEquals(step.getString(R.string.input_sms_code), warning(step));
        type(step, R.id.sms_code, "000000");
        click(step.findViewById(R.id.next));
        // A full phone with a wrong SMS code reaches the server, and its refusal comes back as a
        // toast.
        assertTrue(Ui.waitFor(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        click(step.findViewById(R.id.sms));
        // Asking for an SMS with the image-code field empty is refused on the device.
        assertEquals("请先填写图片验证码", warning(step));
        type(step, R.id.et_check, "????");
        ((ImageView) step.findViewById(R.id.imv_check)).setImageDrawable(null);
        click(step.findViewById(R.id.sms));
        assertTrue(Ui.waitFor(() -> "图片验证码错误".equals(warning(step))));
        assertEquals("", text(step, R.id.et_check));
        // a phone that has an account: the dialog leads to the login screen
        type(step, R.id.et_check, waitForImageCode(step));
        click(step.findViewById(R.id.sms));
        assertTrue(Ui.waitFor(() -> "该手机号已被注册".equals(warning(step))));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.widget_dialog_ok));
        assertTrue(step.isFinishing());
        // The dialog's ok finishes the phone step and starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(step).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void userInfoStepChecksTermsNameAndPasswordThenShowsTheServersRefusal() throws Exception {
        String taken = "tk" + System.nanoTime() % 100000000;
        TestUsers.register(taken, "secret123");
        // The phone extra was never verified, so the final submit is refused by the server with
        // "请先验证手机号".
        Activity step = Ui.start(RegistUserInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                RegistUserInfoActivity.class).putExtra("regist_key_phone_number", "13600000000"));
        View next = step.findViewById(R.id.btn_next);
        ((CheckBox) step.findViewById(R.id.tiaokuan_check)).setChecked(false);
        click(next);
        assertEquals(step.getString(R.string.input_tiaokuan), warning(step));
        ((CheckBox) step.findViewById(R.id.tiaokuan_check)).setChecked(true);
        click(next);
        assertEquals(step.getString(R.string.input_username_empty), warning(step));
        type(step, R.id.username, "a b");
        click(next);
        assertEquals(step.getString(R.string.warn_name), warning(step));
        type(step, R.id.username, taken);
        click(next);
        assertEquals(step.getString(R.string.input_password), warning(step));
        type(step, R.id.password, "12");
        click(next);
        assertEquals(step.getString(R.string.warn_password), warning(step));
        // leaving the name field asks the server whether the name is free
        step.findViewById(R.id.username).requestFocus();
        step.findViewById(R.id.password).requestFocus();
        assertTrue(Ui.waitFor(() -> "该用户名已被注册".equals(warning(step))));
        type(step, R.id.password, "secret123");
        click(next);
        assertTrue(Ui.waitFor(() -> "请先验证手机号".equals(ShadowToast.getTextOfLatestToast())));
        // After the refusal the next button is enabled again and no one is logged in.
        assertTrue(next.isEnabled());
        assertFalse(app.isLogin());
    }

    @Test
    public void thirdPartyPlatformsFailAndTheUserStaysOnTheLoginScreen() {
        LoginActivity login = Ui.start(LoginActivity.class);
        click(login.findViewById(R.id.btn_qq));
        assertTrue(Ui.waitFor(() -> "授权失败".equals(ShadowToast.getTextOfLatestToast())));
        click(login.findViewById(R.id.btn_weibo));
        Ui.idleFor(500);
        // QQ and Weibo each end in a "授权失败" toast, which makes two toasts in all.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        click(login.findViewById(R.id.btn_weixin));
        // WeChat shows remind_install_wechat instead of trying to authorise.
        assertEquals(login.getString(R.string.remind_install_wechat), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(app.isLogin());
        // None of the three taps started an activity.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void unboundThirdPartyAccountIsRegisteredWithAVerifiedPhone() throws Exception {
        Activity phoneStep = Ui.start(ThirdLoginBindPhoneActivity.class, thirdLogin(ThirdLoginBindPhoneActivity.class, "tp"));
        String phone = verifyPhone(phoneStep);
        Activity infoStep = Ui.next(phoneStep);
        // A third-party sign-up has no password field, and the username field arrives filled and
        // is submitted as it is.
        assertEquals(View.GONE, infoStep.findViewById(R.id.password_con).getVisibility());
        String name = text(infoStep, R.id.username);
        ((CheckBox) infoStep.findViewById(R.id.tiaokuan_check)).setChecked(true);
        click(infoStep.findViewById(R.id.btn_next));
        assertTrue(Ui.waitFor(() -> shadowOf(infoStep).peekNextStartedActivity() != null));
        // Only the start of the avatar step is checked here.
        assertEquals(RegistUploadAvatarActivity.class.getName(),
                shadowOf(infoStep).getNextStartedActivity().getComponent().getClassName());
        assertTrue(app.isLogin());
        assertEquals(name, app.getUserDataEntity().getUsername());
        assertEquals(phone, app.getUserDataEntity().getPhone());
    }

    @Test
    public void thirdPartyAccountIsBoundToAnExistingAccount() throws Exception {
        String name = "ba" + System.nanoTime() % 100000000;
        TestUsers.register(name, "secret123");
        Activity phoneStep = Ui.start(ThirdLoginBindPhoneActivity.class, thirdLogin(ThirdLoginBindPhoneActivity.class, "bd"));
        // tv_bind_account leads to linking an existing account instead of registering a new one.
        click(phoneStep.findViewById(R.id.tv_bind_account));
        Activity bind = Ui.next(phoneStep);
        type(bind, R.id.edit_username, name);
        type(bind, R.id.edit_password, "wrong-one");
        click(bind.findViewById(R.id.btn_login));
        // With a wrong password the server's refusal comes back as a toast and the bind screen
        // stays open.
        assertTrue(Ui.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        type(bind, R.id.edit_password, "secret123");
        click(bind.findViewById(R.id.btn_login));
        assertTrue(Ui.waitFor(bind::isFinishing));
        assertTrue(app.isLogin());
        assertEquals(name, app.getUserDataEntity().getUsername());
    }

    /** The intent LoginActivity makes when the server does not know the third-party account (ret 1008). */
    private static Intent thirdLogin(Class<?> screen, String prefix) {
        // nanoTime in the open id and name makes each call a new third-party account.
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("third_login_open_id", "openid-" + System.nanoTime())
                .putExtra("third_login_type", "qq")
                .putExtra("third_login_username", prefix + System.nanoTime() % 100000000)
                .putExtra("third_login_unionId", "");
    }

    /** Fills a phone step (image code and SMS code from the server's log) and goes on; returns the phone. */
    private static String verifyPhone(Activity step) throws Exception {
        String image = waitForImageCode(step);
        // The phone is 137 plus eight digits of the microsecond clock: 123456789012345 ns gives
        // 123456789012 µs, %100000000 = 56789012, so 13756789012.
        String phone = String.format("137%08d", System.nanoTime() / 1000 % 100000000);
        type(step, R.id.phone, phone);
        type(step, R.id.et_check, image);
        click(step.findViewById(R.id.sms));
        // The label ending in "重新发送" means the SMS request succeeded, so the code is in the log
        // before it is read.
        assertTrue(Ui.waitFor(() -> text(step, R.id.sms).endsWith("重新发送")));
        type(step, R.id.sms_code, TestServer.fromLog("SMS code for " + phone + ": (\\d+)"));
        click(step.findViewById(R.id.next));
        // peek rather than get leaves the started intent in the queue for the caller's next step.
        assertTrue(Ui.waitFor(() -> shadowOf(step).peekNextStartedActivity() != null));
        return phone;
    }

    /** Waits until the screen shows an image code, and returns the code the server made for the app's session. */
    private static String waitForImageCode(Activity step) throws Exception {
        // The server has an image code only after the screen has fetched its image.
        assertTrue(Ui.waitFor(() -> ((ImageView) step.findViewById(R.id.imv_check)).getDrawable() != null));
        return TestUsers.appImageCode();
    }

    /** A row of the saved-accounts drop-down, opened as the user opens it. */
    private static View row(LoginActivity login, int position) {
        // Tapping rl_dropdown opens the popup list, and the row is built straight from its adapter
        // so taps on it reach the adapter's listeners.
        click(login.findViewById(R.id.rl_dropdown));
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.id_list_dir);
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Login time is a millisecond timestamp as a string, and the tests show saved accounts ordered
     * by it with the newest first.
     */
    private static void saveAccount(String name, String password, String time) {
        UserLoginEntity e = new UserLoginEntity();
        e.setUserName(name);
        e.setUserPassword(password);
        e.setLoginTime(time);
        e.save();
    }

    /** A tap, and the main looper runs what it posts (e.g. ButterKnife re-enabling taps). */
    private static void click(View v) {
        v.performClick();
        Ui.idleFor(0);
    }

    /**
     * warning_text is where the registration steps show their validation messages.
     */
    private static String warning(Activity a) {
        return text(a, R.id.warning_text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }
}
