/*
 * Tests pai publishing under Robolectric. The publish screen is filled in, and its start of
 * UpLoadService is taken from the shadow and run by hand. Results are checked on the server
 * through PaiJobTest.side and on the square screen that publishing opens next. photo writes a real
 * 8x6 PNG so uploads carry real bytes, and pick drives a choice activity started for result and
 * returns that activity's result. One test deletes the photo before upload to leave a draft in the
 * database, then restores the photo and resends from the draft.
 */
package com.galbetra.forum.pai;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.activeandroid.query.Select;
import com.alibaba.fastjson.JSONObject;
import com.galbetra.forum.MainTabActivity;
import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.TestServer;
import com.galbetra.forum.TestUsers;
import com.galbetra.forum.Ui;
import com.galbetra.forum.activity.Pai.PaiPublishActivity;
import com.galbetra.forum.entity.pai.Pai_PublishEntity;
import com.galbetra.forum.service.UpLoadService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Publishing a pai post (photo, topic, place) through the upload service (Qiniu token, image
 * uploads, publish), and the draft that a failed upload leaves.
 */
@RunWith(RobolectricTestRunner.class)
public class PaiPublishJobTest {

    /**
     * The last six digits of nanoTime make this test's usernames and contents unique on the shared
     * server.
     */
    private final String n = "" + System.nanoTime() % 1000000;

    @Before
    public void setUp() {
        TestServer.start();
        Ui.grantPermissions();
    }

    @Test
    public void postWithPhotoTopicAndPlaceIsUploadedAndShownInSquare() throws Exception {
        TestUsers.registerAndLogin("pp" + n);
        MainTabActivity main = Ui.start(MainTabActivity.class);
        main.findViewById(R.id.ll_pai).performClick();
        Ui.idleFor(100);
        main.findViewById(R.id.imv_pai).performClick();
        PaiPublishActivity publish = (PaiPublishActivity) Ui.next(main);
        Ui.idleFor(300);
        // the photo picker hands back its choice in MyApplication's selected-image list
        Intent picker = shadowOf(publish).getNextStartedActivityForResult().intent;
        // The path is added to the shared list first; RESULT_OK then comes back with an empty
        // Intent, as the picker leaves it.
        MyApplication.getmSeletedImg().add(photo().getPath());
        shadowOf(publish).receiveResult(picker, Activity.RESULT_OK, new Intent());

        // The topic is picked first. The server content "#美食#红烧肉…" shows the topic text ends up in
        // front of the typed text.
        pick(publish, R.id.ll_topic, "#美食#");
        pick(publish, R.id.tv_address, "人民广场");

        EditText input = publish.findViewById(R.id.pai_publish_et_input);
        // Appends to the text the input already holds instead of replacing it.
        input.setText(input.getText() + "红烧肉" + n);
        publish.findViewById(R.id.btn_publish).performClick();
        // UpLoadService runs only here, after the publish tap has queued its start.
        startUpload(publish);
        Activity square = Ui.next(publish);
        assertTrue(Ui.waitFor(() -> PaiJobTest.side("#美食#红烧肉" + n) != null));
        JSONObject post = PaiJobTest.side("#美食#红烧肉" + n);
        // A width of 8 matches the PNG photo() writes, which shows the image's real size reached
        // the server.
        assertEquals(8, post.getJSONArray("attaches").getJSONObject(0).getIntValue("width"));
        assertEquals("人民广场", post.getString("address"));
        // the square shows the post as sent: with its like and comment buttons
        assertTrue(Ui.waitFor(() -> PaiJobTest.find(Ui.layout(square), "正在发送") == null));
        assertTrue(Ui.texts(Ui.layout(square)).containsAll(Arrays.asList("#美食#红烧肉" + n, "人民广场", "评论")));
    }

    @Test
    public void failedUploadKeepsDraftWhichIsEditedAndSentAgain() throws Exception {
        TestUsers.registerAndLogin("pf" + n);
        Ui.start(MainTabActivity.class);
        File photo = photo();
        PaiPublishActivity publish = Ui.start(PaiPublishActivity.class);
        MyApplication.getmSeletedImg().add(photo.getPath());
        ((EditText) publish.findViewById(R.id.pai_publish_et_input)).setText("草稿" + n);
        publish.findViewById(R.id.btn_publish).performClick();
        // the photo is gone before the service uploads it
        byte[] png = Files.readAllBytes(photo.toPath());
        photo.delete();
        startUpload(publish);
        Activity square = Ui.next(publish);
        assertTrue(Ui.waitFor(() -> PaiJobTest.find(Ui.layout(square), "发送失败，点击重新编辑") != null));
        // The service reports the missing photo with this toast and leaves the square showing the
        // failure row.
        assertEquals("上传图片失败……", ShadowToast.getTextOfLatestToast());
        // Reads the first stored draft row. Its content and image path must match what the failed
        // publish had.
        Pai_PublishEntity draft = new Select().from(Pai_PublishEntity.class).executeSingle();
        assertEquals("草稿" + n, draft.getContent());
        assertEquals(photo.getPath(), draft.imagePaths().get(0).getPath());

        PaiJobTest.find(Ui.layout(square), "发送失败，点击重新编辑").performClick();
        PaiPublishActivity edit = (PaiPublishActivity) Ui.next(square);
        assertEquals("草稿" + n, ((EditText) edit.findViewById(R.id.pai_publish_et_input)).getText().toString());
        // Reopening the draft refills the shared selected-image list with exactly the saved path.
        assertEquals(Arrays.asList(photo.getPath()), MyApplication.getmSeletedImg());
        // Writing the bytes back to the same path lets the resend upload the photo the draft
        // points to.
        Files.write(photo.toPath(), png);
        edit.findViewById(R.id.btn_publish).performClick();
        startUpload(edit);
        assertTrue(Ui.waitFor(() -> PaiJobTest.side("草稿" + n) != null));
        // once sent, the draft is deleted
        assertTrue(Ui.waitFor(() -> new Select().from(Pai_PublishEntity.class).executeSingle() == null));
    }

    @Test
    public void textAloneNeedsLongPressPublish() throws Exception {
        TestUsers.registerAndLogin("pt" + n);
        Ui.start(MainTabActivity.class);
        PaiPublishActivity publish = Ui.start(PaiPublishActivity.class);
        ((EditText) publish.findViewById(R.id.pai_publish_et_input)).setText("只有字" + n);
        publish.findViewById(R.id.btn_publish).performClick();
        // Without a chosen image, publishing is refused and the screen stays open.
        assertEquals("请选择需要上传的图片", ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());

        Intent longPress = new Intent(RuntimeEnvironment.getApplication(), PaiPublishActivity.class);
        // With these two extras the screen opens without the photo picker and accepts text alone.
        // The post reaches the server with an empty attaches array.
        longPress.putExtra("long_click_publish_text", true);
        longPress.putExtra("need_start_photo_select_activity", false);
        PaiPublishActivity text = Ui.start(PaiPublishActivity.class, longPress);
        ((EditText) text.findViewById(R.id.pai_publish_et_input)).setText("只有字" + n);
        text.findViewById(R.id.btn_publish).performClick();
        startUpload(text);
        assertTrue(Ui.waitFor(() -> PaiJobTest.side("只有字" + n) != null));
        assertTrue(PaiJobTest.side("只有字" + n).getJSONArray("attaches").isEmpty());
    }

    /** Runs the upload service as the system would on the activity's startService. */
    private static void startUpload(Activity from) {
        Intent intent;
        do {
            // Other services the activity started are popped and skipped until the upload
            // service's Intent comes up.
            intent = shadowOf(from).getNextStartedService();
        } while (!intent.getComponent().getClassName().equals(UpLoadService.class.getName()));
        // Creates the service and delivers the Intent with flags 0 and start id 1, as one system
        // start would.
        Robolectric.buildService(UpLoadService.class, intent).create().startCommand(0, 1);
    }

    /** A small real PNG (8x6) in the app's storage, as the camera or gallery leaves one. */
    private static File photo() throws Exception {
        // The nanoTime in the name gives every call its own file in the app's files directory.
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo" + System.nanoTime() + ".png");
        // An 8-wide, 6-high RGB image, written as PNG into the file.
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    /** Opens a choice screen (topic, place) from the publish screen, taps a row and hands the choice back. */
    @SuppressWarnings("unchecked")
    private static void pick(Activity publish, int opener, String row) throws ClassNotFoundException {
        publish.findViewById(opener).performClick();
        Intent intent = shadowOf(publish).getNextStartedActivityForResult().intent;
        // The choice activity's class is read from the Intent, and the activity is started with
        // that same Intent, so it sees the extras the publish screen gave it.
        Activity choice = Ui.start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        assertTrue(Ui.waitFor(() -> PaiJobTest.find(Ui.layout(choice), row) != null));
        PaiJobTest.click(PaiJobTest.find(Ui.layout(choice), row));
        // Hands the choice activity's result code and data back to the publish screen as the
        // result of its request.
        shadowOf(publish).receiveResult(intent, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
    }
}
