/*
 * Tests the photo flows: choosing gallery images in PhotoActivity and handing them back to
 * PaiPublishActivity, previewing and deleting choices, viewing and saving pictures, and camera
 * capture through CaptureActivity. The chosen paths live in the static list
 * MyApplication.getmSeletedImg(), which setUp clears. Each test also registers MediaProvider, an
 * in-memory SQLite images table under MediaStore.AUTHORITY, and takePhotos fills it with real PNG
 * files. Results move between screens the way the system would move them: the test peeks at the
 * for-result Intent, lets Ui.next open the next screen, and then passes the child's result code
 * and Intent back with receiveResult. Capture tests register a Captured subscriber on the app's
 * bus and unregister it in finally.
 */
package com.galbetra.forum;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.facebook.cache.common.CacheKey;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.galbetra.forum.activity.Pai.PaiPublishActivity;
import com.galbetra.forum.activity.photo.CaptureActivity;
import com.galbetra.forum.activity.photo.PhotoActivity;
import com.galbetra.forum.activity.photo.PhotoSeeAndSaveActivity;
import com.galbetra.forum.activity.photo.PhotoSeeAndSaveChatActivity;
import com.galbetra.forum.activity.photo.PreviewPhotoActivity;
import com.galbetra.forum.activity.photo.SeeSelectedPhotoActivity;
import com.galbetra.forum.common.AppConfig;
import com.galbetra.forum.entity.AttachesEntity;
import com.galbetra.forum.event.CaptureEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Photos are chosen and handed back, viewed, saved; the camera's photo is handed on. */
@RunWith(RobolectricTestRunner.class)
public class PhotosJobTest {

    /** The device's media store: the images table of content://media, as the gallery query reads it. */
    public static class MediaProvider extends ContentProvider {
        /**
         * An in-memory database created fresh in onCreate, so each registration starts with an
         * empty gallery.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // _id is the integer primary key, so db.insert returns it as the row id that insert
            // appends to the Uri.
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, date_modified INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The Uri is ignored: every query reads the images table, with the caller's
            // projection, selection and order and no grouping.
            return db.query("images", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }

        @Override
        public String getType(Uri uri) {
            // Every Uri reports the same image type regardless of the row.
            return "image/png";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Nothing is ever removed; reports zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Rows are never changed; reports zero rows.
            return 0;
        }
    }

    @Before
    public void setUp() {
        // The chosen list is static app state, so without this, one test's choices would carry
        // into the next.
        MyApplication.getmSeletedImg().clear();
        // Registered under the real media authority so content-resolver queries against MediaStore
        // URIs reach this in-memory table.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    /** Photos taken on the device: real PNG files in DCIM, known to the media store; oldest first. */
    private static List<String> takePhotos(int count) throws Exception {
        // The directory may already exist from an earlier call, so the result of mkdirs is not
        // checked.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File file = new File(dir, "IMG_" + i + ".png");
            // A real 8x8 RGB PNG, so code that decodes the file finds a valid image.
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, file.getPath());
            // Times rise with i: with count 3, IMG_0 gets the base and IMG_2 gets base+2. The
            // tests below expect grid position 0 to be IMG_2, the newest.
            values.put(MediaStore.Images.Media.DATE_MODIFIED, 1700000000L + i);
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            paths.add(file.getPath());
        }
        return paths;
    }

    private static void tap(Activity photos, int position) {
        RecyclerView grid = photos.findViewById(R.id.recyclerView);
        // Layout first, because findViewHolderForAdapterPosition returns null for positions that
        // have not been laid out and bound.
        Ui.layout(photos);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void photosAreChosenHandedBackAndViewed() throws Exception {
        List<String> taken = takePhotos(3);
        PaiPublishActivity publish = Ui.start(PaiPublishActivity.class);
        // The publish screen opens the picker on its own after a delay; peek leaves that request
        // queued for Ui.next while keeping it for receiveResult.
        Ui.idleFor(400);
        Intent pick = shadowOf(publish).peekNextStartedActivityForResult().intent;
        Activity photos = Ui.next(publish);
        assertTrue(photos instanceof PhotoActivity);
        tap(photos, 0);
        // Grid positions 0 and 2 are IMG_2 and IMG_0, so the list keeps tap order: taken[2] first,
        // then taken[0].
        tap(photos, 2);
        assertEquals("完成(2/9)", text(photos, R.id.btn_finish));
        photos.findViewById(R.id.btn_finish).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(photos).getResultCode());
        assertEquals(Arrays.asList(taken.get(2), taken.get(0)), MyApplication.getmSeletedImg());

        // The result data is null, so the publish grid must fill from the shared chosen list; it
        // ends with 3 items, one more than the two photos.
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, null);
        Ui.idleFor(200);
        GridView grid = publish.findViewById(R.id.photo_gridview);
        assertEquals(3, grid.getAdapter().getCount());
        Ui.layout(publish);
        // Item 1 is the second chosen photo, so the viewer opens at "2/2".
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Activity seen = Ui.next(publish);
        assertTrue(seen instanceof SeeSelectedPhotoActivity);
        assertEquals("2/2", text(seen, R.id.tv_select));
        // Deleting the shown photo removes taken[0] from the shared list, leaving "1/1" and
        // taken[2].
        seen.findViewById(R.id.btn_del).performClick();
        assertEquals("1/1", text(seen, R.id.tv_select));
        assertEquals(Arrays.asList(taken.get(2)), MyApplication.getmSeletedImg());
    }

    @Test
    public void atMostNineAreChosenAndLeavingKeepsTheEarlierChoice() throws Exception {
        List<String> taken = takePhotos(10);
        // taken[0] is the oldest photo, so among 10 it sits at grid position 9, and it starts the
        // count at 1/9.
        MyApplication.getmSeletedImg().add(taken.get(0));
        Activity photos = Ui.start(PhotoActivity.class);
        assertEquals("完成(1/9)", text(photos, R.id.btn_finish));
        // Taps 0 through 7 bring the count to 9, and the ninth tap at position 8 is refused with
        // the limit toast.
        for (int i = 0; i < 9; i++) {
            tap(photos, i);
        }
        assertEquals("最多只能选择9张图片", ShadowToast.getTextOfLatestToast());
        assertEquals("完成(9/9)", text(photos, R.id.btn_finish));
        // Position 9 is the pre-chosen taken[0], so this tap unchooses it: 9 drops to 8.
        tap(photos, 9);
        assertEquals("完成(8/9)", text(photos, R.id.btn_finish));
        // Leaving through rl_finish discards this visit's taps, and the list goes back to just
        // taken[0].
        photos.findViewById(R.id.rl_finish).performClick();
        assertTrue(photos.isFinishing());
        assertEquals(Arrays.asList(taken.get(0)), MyApplication.getmSeletedImg());
    }

    /** Opens the preview of the chosen photos, deletes the shown one the given times, then hands the result back. */
    private static Activity preview(Activity photos, int deletions, boolean tapFinish) throws Exception {
        // Opens the preview by tapping the same tv_preview button that, with nothing chosen, only
        // shows a toast.
        photos.findViewById(R.id.tv_preview).performClick();
        Intent request = shadowOf(photos).peekNextStartedActivityForResult().intent;
        Activity preview = Ui.next(photos);
        assertTrue(preview instanceof PreviewPhotoActivity);
        for (int i = 0; i < deletions; i++) {
            preview.findViewById(R.id.btn_del).performClick();
        }
        if (tapFinish) {
            preview.findViewById(R.id.rl_finish).performClick();
        }
        // Both ways out must finish the preview: deleting its last photo, or tapping rl_finish.
        assertTrue(preview.isFinishing());
        // Passes the preview's own result code and Intent to the picker, as the system would on
        // return.
        shadowOf(photos).receiveResult(request, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        return preview;
    }

    /** Deleting the last photo closes the preview; the top-left button hands back what is left. */
    @Test
    public void previewRemovesChosenPhotos() throws Exception {
        List<String> taken = takePhotos(3);
        Activity photos = Ui.start(PhotoActivity.class);
        photos.findViewById(R.id.tv_preview).performClick();
        assertEquals("还没有选择图片", ShadowToast.getTextOfLatestToast());
        tap(photos, 0);
        // The one chosen photo is deleted, which closes the preview, and the picker's preview
        // count drops to 0.
        preview(photos, 1, false);
        assertEquals("预览(0)", text(photos, R.id.tv_preview));

        tap(photos, 0);
        tap(photos, 1);
        // Tap order gives the chosen list taken[2], taken[1], taken[0].
        tap(photos, 2);
        // One deletion removes the first shown photo, taken[2], leaving "1/2" in the preview and
        // 2/9 in the picker.
        assertEquals("1/2", text(preview(photos, 1, true), R.id.tv_select));
        assertEquals("完成(2/9)", text(photos, R.id.btn_finish));
        photos.findViewById(R.id.btn_finish).performClick();
        assertEquals(Arrays.asList(taken.get(1), taken.get(0)), MyApplication.getmSeletedImg());
    }

    @Test
    public void anEmptyGalleryIsSaid() throws Exception {
        Activity photos = Ui.start(PhotoActivity.class);
        assertTrue(Ui.texts(photos.getWindow().getDecorView()).contains("手机里还没有图片哦"));
    }

    /** The picture as Fresco's disk cache holds it once shown (the pipeline's own fetch needs its native library). */
    private static byte[] shown(String url) throws Exception {
        byte[] data;
        // Fetches the bytes from the test server directly, so they can be compared byte for byte
        // with the saved file.
        try (InputStream in = new URL(url).openStream()) {
            data = in.readAllBytes();
        }
        // This is the key the pipeline derives for a plain request to this Uri, with a null caller
        // context, so the save code looks up exactly this entry.
        CacheKey key = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(url), null);
        ImagePipelineFactory.getInstance().getMainFileCache().insert(key, out -> out.write(data));
        return data;
    }

    /** The file the last media-scan broadcast names (the saved picture). */
    private static File scanned() {
        // Reads the last broadcast sent; saving must end with the media-scan broadcast, whose data
        // Uri is the new file's path.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent scan = sent.get(sent.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        return new File(scan.getData().getPath());
    }

    @Test
    public void remotePhotoIsViewedAndSaved() throws Exception {
        String url = TestServer.start() + "img/color/4CAF50.png";
        ArrayList<AttachesEntity> list = new ArrayList<>();
        // The second entry is a local path, and the viewer hides the save button when that page is
        // shown.
        for (String big : new String[]{url, "/storage/emulated/0/DCIM/a.png"}) {
            AttachesEntity a = new AttachesEntity();
            a.setBig_url(big);
            list.add(a);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSeeAndSaveActivity.class);
        intent.putExtra(PhotoSeeAndSaveActivity.PHOTO_LIST, (Serializable) list);
        Activity see = Ui.start(PhotoSeeAndSaveActivity.class, intent);
        assertEquals("1/2", text(see, R.id.tv_num));
        byte[] data = shown(url);
        see.findViewById(R.id.btn_save).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        File saved = scanned();
        assertTrue(saved.getPath().startsWith(AppConfig.SAVE_PATH) && saved.getName().endsWith(".png"));
        // Equal bytes show that the saved file holds the cached image data unchanged, not a
        // re-encoded copy.
        assertArrayEquals(data, Files.readAllBytes(saved.toPath()));

        ((android.support.v4.view.ViewPager) see.findViewById(R.id.viewpager)).setCurrentItem(1);
        assertEquals("2/2", text(see, R.id.tv_num));
        assertEquals(android.view.View.GONE, see.findViewById(R.id.btn_save).getVisibility());
    }

    @Test
    public void chatPhotoIsSavedAndItsOriginalShown() throws Exception {
        String url = TestServer.start() + "img/color/FF9800.png";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSeeAndSaveChatActivity.class);
        intent.putExtra(PhotoSeeAndSaveChatActivity.PHOTO_LIST, (Serializable) new ArrayList<>(Arrays.asList(url)));
        // Passed as the String "1", which is the form this screen is given here for showing the
        // look button.
        intent.putExtra("isNeedShowLookBtn", "1");
        Activity see = Ui.start(PhotoSeeAndSaveChatActivity.class, intent);
        byte[] data = shown(url);
        see.findViewById(R.id.btn_save).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(data, Files.readAllBytes(scanned().toPath()));

        see.findViewById(R.id.btn_look).performClick();
        // Tapping the look button swaps the pager for the single image view once the original
        // loads, so this polls.
        assertTrue(Ui.waitFor(() -> see.findViewById(R.id.img).getVisibility() == android.view.View.VISIBLE));
        assertEquals(android.view.View.GONE, see.findViewById(R.id.viewpager).getVisibility());
    }

    /** Hears what CaptureActivity hands on, as the web page's scan bridge does. */
    public static class Captured {
        /**
         * The last URL received; it stays null until an event arrives.
         */
        String url;

        /**
         * Called by the app's bus for each CaptureEvent once this object is registered.
         */
        public void onEvent(CaptureEvent event) {
            url = event.getUrl();
        }
    }

    /**
     * The caller must unregister the returned subscriber; the tests do so in finally so it cannot
     * hear later tests' events.
     */
    private static Captured capture() {
        Captured captured = new Captured();
        MyApplication.getBus().register(captured);
        return captured;
    }

    @Test
    public void cameraPhotoIsHandedOn() throws Exception {
        // Makes ACTION_IMAGE_CAPTURE resolve to a camera activity; without this, CaptureActivity
        // takes the no-camera path tested below.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        Captured captured = capture();
        try {
            CaptureActivity capture = Ui.start(CaptureActivity.class);
            Intent shoot = shadowOf(capture).getNextStartedActivityForResult().intent;
            // CaptureActivity chooses the output file and passes it in EXTRA_OUTPUT, and the test
            // writes a JPEG there in the camera's place.
            File photo = new File(((Uri) shoot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", photo);
            shadowOf(capture).receiveResult(shoot, Activity.RESULT_OK, null);
            // On RESULT_OK the activity posts the file Uri of that same path.
            assertEquals(Uri.fromFile(photo).toString(), captured.url);
            assertTrue(capture.isFinishing());

            CaptureActivity cancelled = Ui.start(CaptureActivity.class);
            shadowOf(cancelled).receiveResult(shadowOf(cancelled).getNextStartedActivityForResult().intent,
                    Activity.RESULT_CANCELED, null);
            // A cancelled shot posts CANCEL_URL in place of a photo Uri.
            assertEquals(CaptureActivity.CANCEL_URL, captured.url);
        } finally {
            MyApplication.getBus().unregister(captured);
        }
    }

    @Test
    public void withoutACameraNothingIsTaken() throws Exception {
        Captured captured = capture();
        try {
            CaptureActivity capture = Ui.start(CaptureActivity.class);
            // No resolver is registered in this test, so the screen shows the toast, posts
            // CANCEL_URL and finishes without starting a camera.
            assertEquals("没有系统相机", ShadowToast.getTextOfLatestToast());
            assertEquals(CaptureActivity.CANCEL_URL, captured.url);
            assertTrue(capture.isFinishing());
        } finally {
            MyApplication.getBus().unregister(captured);
        }
    }
}
