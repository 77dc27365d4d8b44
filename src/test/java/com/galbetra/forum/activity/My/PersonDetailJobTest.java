/*
 * Drives the profile-editing screen end to end under Robolectric against the test server. Each
 * test registers a fresh user, opens PersonDetailActivity, acts on its views, dialogs and child
 * screens, then checks both what the screen shows and what the server returns for that user
 * through userInfo. setUp resets the login state held by the shared MyApplication instance, so
 * registerAndLogin in each test starts with no user. The helpers click, type and text wrap view
 * access, and click idles the main looper after every tap so posted work runs before the next
 * assertion.
 */
package com.galbetra.forum.activity.My;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.TestServer;
import com.galbetra.forum.TestUsers;
import com.galbetra.forum.Ui;
import com.galbetra.forum.service.UpLoadService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Editing one's profile (signature, gender, phone binding, avatar). */
@RunWith(RobolectricTestRunner.class)
public class PersonDetailJobTest {

    /**
     * The application singleton is shared by all tests; its login fields are what setUp clears and
     * what the assertions read.
     */
    private final MyApplication app = MyApplication.getInstance();

    @Before
    public void setUp() {
        // The server is started before the app is put back in a logged-out state, so the next
        // registerAndLogin talks to a running server.
        TestServer.start();
        app.setIsLogin(false);
        app.setUserDataEntity(null);
    }

    @Test
    public void signatureAndGenderAreStoredByTheServerAndShown() throws Exception {
        // nanoTime() % 100000000 adds at most eight digits, which keeps the name short and makes a
        // clash with an earlier run's name unlikely.
        TestUsers.registerAndLogin("pd" + System.nanoTime() % 100000000);
        Activity detail = Ui.start(PersonDetailActivity.class);
        // A new account shows "男" and the user_sign_empty text, which are the starting values the
        // edits below change.
        assertEquals("男", text(detail, R.id.tv_gender));
        assertEquals(detail.getString(R.string.user_sign_empty), text(detail, R.id.tv_signature));

        click(detail.findViewById(R.id.gender_view));
        // The second item of the gender dialog is "女"; the server stores it as gender 2, which is
        // checked at the end.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.widget_dialog_item_second));
        assertTrue(Ui.waitFor(() -> "女".equals(text(detail, R.id.tv_gender))));

        click(detail.findViewById(R.id.signature_view));
        Activity signature = Ui.next(detail);
        ((EditText) signature.findViewById(R.id.et_signature)).setText("今天天气不错");
        click(signature.findViewById(R.id.btn_save));
        // Waiting for the signature screen to finish orders the checks, so tv_signature is read
        // only after the editor has closed.
        assertTrue(Ui.waitFor(signature::isFinishing));
        assertEquals("今天天气不错", text(detail, R.id.tv_signature));

        // Reading back from the server proves the edits were stored there and not only shown on
        // the screen.
        JSONObject info = userInfo();
        assertEquals(2, info.getIntValue("gender"));
        assertEquals("今天天气不错", info.getString("sign"));
    }

    @Test
    public void phoneIsBoundThroughBindPhoneActivity() throws Exception {
        String name = TestUsers.registerAndLogin("pb" + System.nanoTime() % 100000000);
        Activity detail = Ui.start(PersonDetailActivity.class);
        click(detail.findViewById(R.id.phone_view));
        Activity bind = Ui.next(detail);
        assertEquals("更改绑定手机", text(bind, R.id.title));
        ImageView image = (ImageView) bind.findViewById(R.id.img_check);
        // The image code loads asynchronously, and waiting for the drawable means the server has
        // made a code before appImageCode reads it.
        assertTrue(Ui.waitFor(() -> image.getDrawable() != null));
        // The phone is 135 plus eight digits of the microsecond clock: nanoTime 12345678901234
        // gives /1000 = 12345678901, then %100000000 = 45678901, so 13545678901; %08d pads smaller
        // values with zeros to keep eleven digits.
        String phone = String.format("135%08d", System.nanoTime() / 1000 % 100000000);
        type(bind, R.id.edit_phone, phone);
        type(bind, R.id.edit_check, TestUsers.appImageCode());
        click(bind.findViewById(R.id.btn_send_sms));
        // The send button's label ends with "重新发送" once the SMS request has gone through, and only
        // then is the code in the server log.
        assertTrue(Ui.waitFor(() -> text(bind, R.id.btn_send_sms).endsWith("重新发送")));
        // A wrong code goes first, to check that the server's refusal reaches the user as a toast,
        // and the right code follows.
        type(bind, R.id.edit_sms_code, "000000");
        click(bind.findViewById(R.id.btn_bind));
        assertTrue(Ui.waitFor(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        // The regex group captures the digits logged for this phone.
        type(bind, R.id.edit_sms_code, TestServer.fromLog("SMS code for " + phone + ": (\\d+)"));
        click(bind.findViewById(R.id.btn_bind));
        assertTrue(Ui.waitFor(bind::isFinishing));
        assertEquals(phone, text(detail, R.id.tv_phone_num));
        // the server logs the user in by the new phone
        JSONObject byPhone = JSON.parseObject(TestUsers.post("user/login", "username=" + phone + "&password=secret123"));
        // The login by phone answers with the registered username, so the phone was bound to this
        // account.
        assertEquals(name, byPhone.getJSONObject("data").getString("username"));
    }

    @Test
    public void avatarIsCroppedUploadedAndShown() throws Exception {
        TestUsers.registerAndLogin("pa" + System.nanoTime() % 100000000);
        Activity detail = Ui.start(PersonDetailActivity.class);
        click(detail.findViewById(R.id.avatar_view));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_open_photo_gallery));
        File picture = new File(detail.getCacheDir(), "me.png");
        // An 80x60 RGB PNG in the cache directory is the picture returned as the gallery result.
        ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "png", picture);
        // The gallery result is delivered by hand to the intent the activity started for it, and
        // the activity then starts the crop for a result, which the next line takes.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(detail).getNextStartedActivityForResult().intent;
        // The crop screen is run with that intent and confirmed, then the detail screen gets an OK
        // crop result with no data.
        click(Ui.start(CropImageActivity.class, crop).findViewById(R.id.btn_confirm));
        shadowOf(detail).receiveResult(crop, Activity.RESULT_OK, null);
        // Robolectric records started services without running them, so the test builds
        // UpLoadService from the recorded intent and runs one command.
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(UpLoadService.class, upload).create().startCommand(0, 1);
        assertTrue(Ui.waitFor(() -> "上传头像成功".equals(ShadowToast.getTextOfLatestToast())));
        // The app's cached user gets the uploaded URL, and it must match what the server returns.
        String faceurl = app.getUserDataEntity().getFaceurl();
        assertTrue(faceurl.startsWith("http"));
        assertEquals(faceurl, userInfo().getString("faceurl"));
    }

    /** The logged-in user's page data as the server gives it. */
    private JSONObject userInfo() throws Exception {
        // Posts the current uid to user/info and returns the reply's data object.
        return JSON.parseObject(TestUsers.post("user/info", "uid=" + app.getUid())).getJSONObject("data");
    }

    private static void click(View v) {
        // idleFor(0) runs what the click posted to the main looper before the caller asserts.
        v.performClick();
        Ui.idleFor(0);
    }

    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
