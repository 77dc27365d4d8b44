/*
 * Robolectric tests of reading, replying to, rating and publishing forum threads, run against the
 * local test server. publish creates a thread straight through ForumApi and waits for its tid.
 * openThread sets an active Wi-Fi network and starts PostActivity for that tid, and page reads the
 * HTML the activity passed to its web view. Replies and new threads go through the screens' send
 * buttons. runUpload then runs UpLoadService with the intent the screen handed over, because
 * Robolectric records started services without running them. pickPhoto adds paths to the app-wide
 * selected-image list, which setUp empties before each test.
 */
package com.galbetra.forum.activity.Forum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.TestServer;
import com.galbetra.forum.TestUsers;
import com.galbetra.forum.Ui;
import com.galbetra.forum.api.ForumApi;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.entity.forum.Forum_PublishEntity;
import com.galbetra.forum.entity.forum.ResultPublishForumEntity;
import com.galbetra.forum.service.UpLoadService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reading a thread (its page from the server, a reply with a photo, rating) and publishing a thread
 * (with a photo into a chosen board; a failed upload is kept, reopened from the board's bar and sent again).
 */
@RunWith(RobolectricTestRunner.class)
public class ThreadJobTest {

    @Before
    public void setUp() {
        TestServer.start();
        // the selection is app-wide; screens of earlier tests were never destroyed to clear it
        MyApplication.getmSeletedImg().clear();
    }

    /**
     * Publishes through the API instead of the screen and waits for the callback to store the new
     * tid; the one-element array lets the anonymous callback write it. If the wait ends without a
     * response, tid stays 0 and 0 is returned.
     */
    static int publish(String fid, String title, String content) {
        final int[] tid = {0};
        new ForumApi<ResultPublishForumEntity>().requestPublishForum(fid, title, content, null, new QfResultCallback<ResultPublishForumEntity>() {
            @Override
            public void onResponse(ResultPublishForumEntity response) {
                tid[0] = response.getData().getTid();
            }
        });
        Ui.waitFor(() -> tid[0] != 0);
        return tid[0];
    }

    /**
     * Reads a server path as UTF-8 text, using the base URL that TestServer.start() returns.
     * Checked exceptions are rethrown unchecked so the method can run inside waitFor lambdas.
     */
    private static String get(String path) {
        try (InputStream in = new URL(TestServer.start() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A small real picture in the app's storage; an empty file when size is 0. */
    private static String picture(String name, int size) throws Exception {
        // createNewFile leaves an empty file when size is 0. For a positive size, ImageIO writes a
        // black size-by-size PNG over it, so 8 gives an 8x8 image.
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        f.createNewFile();
        if (size > 0) {
            ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", f);
        }
        return f.getAbsolutePath();
    }

    /** Opens the screen's photo strip, taps its add slot and hands the picture back as PhotoActivity does. */
    private static void pickPhoto(Activity screen, String path) {
        // img_photo opens the photo strip, whose last child is the add slot; its click starts the
        // picker for a result. The returned intent is empty, so the path travels only through the
        // shared selection, filled before the OK result is delivered.
        screen.findViewById(R.id.img_photo).performClick();
        RecyclerView photos = Ui.layout(screen).findViewById(R.id.photo_recyclerview);
        photos.getChildAt(photos.getChildCount() - 1).findViewById(R.id.item_image).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        MyApplication.getmSeletedImg().add(path);
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent());
    }

    /** Runs the upload the screen handed to UpLoadService. */
    private static void runUpload() {
        // Takes the next service intent the application started and runs UpLoadService with it:
        // create, then one startCommand with flags 0 and start id 1.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(UpLoadService.class, intent).create().startCommand(0, 1);
    }

    /** Opens the thread as a list row does. */
    private static PostActivity openThread(int tid) {
        // the phone is on Wi-Fi (PostActivity sends the network type with the page request)
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                true, NetworkInfo.State.CONNECTED);
        // newInstance takes only type numbers and states, so the type name is set through
        // reflection.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(wifi);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostActivity.class);
        // The tid is passed as a string extra.
        intent.putExtra("tid", "" + tid);
        return Ui.start(PostActivity.class, intent);
    }

    /** The server's HTML of the thread page that PostActivity hands to its web view. */
    private static String page(PostActivity post) {
        android.webkit.WebView web = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) post.findViewById(R.id.webview)).getView();
        // Waits until loadDataWithBaseURL has been called, then returns the HTML passed to it.
        Ui.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void threadPageShowsAndReplyAppears() throws Exception {
        TestUsers.registerAndLogin("rd" + System.nanoTime() % 100000000);
        String n = "" + System.nanoTime() % 1000000;
        int tid = publish("1", "读帖" + n, "正文" + n);
        PostActivity post = openThread(tid);
        assertTrue(page(post).contains("正文" + n));

        // The bottom-right bar entry opens the reply screen.
        post.findViewById(R.id.lin_poi_detail_bottom_right).performClick();
        Activity reply = Ui.next(post);
        ((EditText) reply.findViewById(R.id.forum_publish_et_content)).setText("回复" + n);
        pickPhoto(reply, picture("reply.png", 8));
        // Sending closes the reply screen at once; the upload happens only when runUpload runs the
        // queued service.
        reply.findViewById(R.id.tv_forum_publish).performClick();
        assertTrue(reply.isFinishing());
        runUpload();
        // Waits until the server's thread page has the reply. A new PostActivity must then show
        // both the reply text and an uploaded image path.
        Ui.waitFor(() -> get("web/thread?tid=" + tid).contains("回复" + n));

        String page = page(openThread(tid));
        assertTrue(page.contains("回复" + n) && page.contains("/uploads/"));
    }

    /** An empty reply is refused on the screen; a reply the server refuses shows the server's message. */
    @Test
    public void replyRefusals() throws Exception {
        TestUsers.registerAndLogin("rf" + System.nanoTime() % 100000000);
        // The test expects no thread with this tid on the server, so the later send gets the
        // server's refusal.
        PostActivity post = openThread(999999);
        post.findViewById(R.id.lin_poi_detail_bottom_right).performClick();
        Activity reply = Ui.next(post);
        // Empty content is refused on the screen with a toast, and the screen stays open.
        reply.findViewById(R.id.tv_forum_publish).performClick();
        assertEquals("评论内容不能为空！", ShadowToast.getTextOfLatestToast());
        assertFalse(reply.isFinishing());
        Ui.idleFor(50);
        ((EditText) reply.findViewById(R.id.forum_publish_et_content)).setText("回复");
        // after the refusal, closing asks before the typed text is dropped
        reply.findViewById(R.id.rl_finish).performClick();
        assertFalse(reply.isFinishing());
        // Dismissing the dialog keeps the screen and its text, so the reply can still be sent; the
        // server's refusal must then show as a toast.
        ShadowDialog.getLatestDialog().dismiss();
        Ui.idleFor(50);
        reply.findViewById(R.id.tv_forum_publish).performClick();
        runUpload();
        assertTrue(Ui.waitFor(() -> "帖子不存在或已被删除".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** Opened without a board (as from the forum tab), the screen takes the server's default board; empty text is refused, and closing then asks first. */
    @Test
    public void publishDefaultsAndRefusals() throws Exception {
        TestUsers.registerAndLogin("pd" + System.nanoTime() % 100000000);
        ForumPublishActivity screen = Ui.start(ForumPublishActivity.class);
        TextView board = screen.findViewById(R.id.publish_forum_title);
        // Polls until the board title shows the server's default board name, because the intent
        // carried no board.
        assertTrue(Ui.waitFor(() -> "灌水闲聊".equals(board.getText().toString())));
        ((EditText) screen.findViewById(R.id.forum_publish_et_title)).setText("标题");
        screen.findViewById(R.id.tv_forum_publish).performClick();
        assertEquals("帖子内容不能为空！", ShadowToast.getTextOfLatestToast());
        // The screen's refusal must not save anything to the draft table.
        assertTrue(new Select().from(Forum_PublishEntity.class).execute().isEmpty());
        // after the refusal, closing asks before the typed title is dropped
        screen.findViewById(R.id.rl_finish).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
    }

    /** The like button rates the thread once: the next page counts it, a second one gets the server's refusal. */
    @Test
    public void rateCountsOnce() throws Exception {
        TestUsers.registerAndLogin("rt" + System.nanoTime() % 100000000);
        int tid = publish("1", "赞帖", "正文");
        PostActivity post = openThread(tid);
        // A like click must set the on-screen count to 1. A second PostActivity's page must show
        // pingnum as 1, and liking again must bring the server's refusal toast.
        post.findViewById(R.id.rl_forum_detail_like).performClick();
        TextView likes = post.findViewById(R.id.post_zan_num);
        assertTrue(Ui.waitFor(() -> "1".equals(likes.getText().toString())));
        PostActivity again = openThread(tid);
        assertTrue(page(again).contains("<span id=\"pingnum\">1</span>"));
        again.findViewById(R.id.rl_forum_detail_like).performClick();
        assertTrue(Ui.waitFor(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast())));
    }

    /**
     * Returns the list of the board's latest-reply fragment once its view exists, or null when
     * none has been created yet.
     */
    private static RecyclerView firstTab(ForumListActivity board) {
        for (Fragment f : board.getSupportFragmentManager().getFragments()) {
            if (f instanceof ForumListLatestReplyFragment && f.getView() != null) {
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        return null;
    }

    /**
     * Opens a board screen for the given fid and name and returns the publish screen that its
     * publish button starts. The checked ClassNotFoundException from Ui.next is rethrown
     * unchecked.
     */
    private static ForumPublishActivity publishScreen(String fid, String fname) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumListActivity.class);
        intent.putExtra(ForumListActivity.FID, fid);
        intent.putExtra(ForumListActivity.FNAME, fname);
        ForumListActivity board = Ui.start(ForumListActivity.class, intent);
        board.findViewById(R.id.imv_publish).performClick();
        try {
            return (ForumPublishActivity) Ui.next(board);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Fills in the title and a content built from it, sends, runs the upload and returns the board
     * screen that the publish screen started next.
     */
    private static ForumListActivity send(ForumPublishActivity screen, String title) throws Exception {
        ((EditText) screen.findViewById(R.id.forum_publish_et_title)).setText(title);
        ((EditText) screen.findViewById(R.id.forum_publish_et_content)).setText("内容" + title);
        screen.findViewById(R.id.tv_forum_publish).performClick();
        runUpload();
        return (ForumListActivity) Ui.next(screen);
    }

    @Test
    public void threadWithPhotoIsPublishedIntoChosenBoard() throws Exception {
        TestUsers.registerAndLogin("pb" + System.nanoTime() % 100000000);
        ForumPublishActivity screen = publishScreen("2", "本地生活");
        // The board is chosen in ForumPublishSelectActivity, started by hand with the for-result
        // intent. Tapping a category and then a board sets its result, which is fed back to the
        // publish screen.
        screen.findViewById(R.id.select_forums_layout).performClick();
        Intent choose = shadowOf(screen).getNextStartedActivityForResult().intent;
        Activity select = Ui.start(ForumPublishSelectActivity.class, choose);
        BoardsJobTest.tap(select, "兴趣");
        BoardsJobTest.tap(select, "摄影");
        shadowOf(screen).receiveResult(choose, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("摄影", ((TextView) screen.findViewById(R.id.publish_forum_title)).getText().toString());
        // Two photos are picked so the board row starts with a photo-count label for 2 ahead of
        // the title.
        pickPhoto(screen, picture("one.png", 8));
        pickPhoto(screen, picture("two.png", 8));

        String title = "发帖" + System.nanoTime() % 1000000;
        ForumListActivity board = send(screen, title);
        assertEquals("摄影", ((TextView) board.findViewById(R.id.tv_forum_name)).getText().toString());
        RecyclerView list = firstTab(board);
        // Waits until the title is the second text in the board's pager, then checks that the
        // first row begins with the count label and the title. The draft table must end up empty.
        assertTrue(Ui.waitFor(() -> Ui.texts(Ui.layout(board).findViewById(R.id.viewpager)).indexOf(title) == 1));
        assertEquals(List.of("2图", title), Ui.texts(list.getChildAt(0)).subList(0, 2));
        assertTrue(Ui.waitFor(() -> new Select().from(Forum_PublishEntity.class).execute().isEmpty()));
    }

    /**
     * A photo the server refuses stops the thread before it is published: the server's message shows and the
     * thread stays in the database (with its photo). The board's bar reopens it as it was, and with a good
     * photo it is published and its row is deleted.
     */
    @Test
    public void failedUploadKeepsDraftWhichIsSentLater() throws Exception {
        TestUsers.registerAndLogin("df" + System.nanoTime() % 100000000);
        String title = "草稿" + System.nanoTime() % 1000000;
        // A zero-byte picture makes the server refuse the upload before the thread is published.
        String empty = picture("empty.png", 0);
        ForumPublishActivity screen = publishScreen("2", "本地生活");
        pickPhoto(screen, empty);
        ForumListActivity board = send(screen, title);
        assertTrue(Ui.waitFor(() -> "请选择要上传的图片".equals(ShadowToast.getTextOfLatestToast())));
        // Exactly one draft row must hold the title and the empty picture's path, and the server's
        // list for board 2 must not contain the title.
        List<Forum_PublishEntity> drafts = new Select().from(Forum_PublishEntity.class).execute();
        assertEquals(1, drafts.size());
        assertEquals(title, drafts.get(0).getForumTitle());
        assertEquals(empty, drafts.get(0).imagePaths().get(0).getLocalImagePath());
        assertFalse(get("forum/threads?fid=2").contains(title));
        // Tapping the failure bar on the board reopens the publish screen filled from the draft,
        // with the photo back in the shared selection.
        BoardsJobTest.tap(board, "发送失败，点击重新编辑");
        ForumPublishActivity again = (ForumPublishActivity) Ui.next(board);
        assertEquals(title, ((EditText) again.findViewById(R.id.forum_publish_et_title)).getText().toString());
        assertEquals("内容" + title, ((EditText) again.findViewById(R.id.forum_publish_et_content)).getText().toString());
        assertEquals("本地生活", ((TextView) again.findViewById(R.id.publish_forum_title)).getText().toString());
        assertEquals(List.of(empty), MyApplication.getmSeletedImg());
        again.findViewById(R.id.img_photo).performClick();
        ((RecyclerView) Ui.layout(again).findViewById(R.id.photo_recyclerview)).getChildAt(0).findViewById(R.id.icon_pic_del).performClick();
        pickPhoto(again, picture("good.png", 8));
        send(again, title);
        assertTrue(Ui.waitFor(() -> new Select().from(Forum_PublishEntity.class).execute().isEmpty()));
        assertTrue(get("forum/threads?fid=2").contains(title));
    }
}
