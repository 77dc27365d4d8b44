/*
 * Shows a list of image addresses from the launching intent in a swipeable pager with a page
 * counter. The user can save the current page's image from Fresco's disk cache into the app's save
 * folder, and can optionally load the original into a separate ImageView. init reads the extras
 * and finishes when the list is null or empty; otherwise it runs initView and then setViewPager.
 * Both the save and look actions index the list with the pager's current item, so they rely on the
 * adapter installed by setViewPager. The progress dialog built in initView is shared by the
 * download callbacks and onBackPressed.
 */
package com.galbetra.forum.activity.photo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galbetra.forum.R;
import com.galbetra.forum.activity.photo.adapter.PhotoSeeAndSaveChatAdapter;
import com.galbetra.forum.activity.photo.photodraweeview.MultiTouchViewPager;
import com.galbetra.forum.base.BaseActivity;
import com.galbetra.forum.common.AppConfig;
import com.galbetra.forum.easemob.photoview.PhotoViewAttacher;
import com.galbetra.forum.easemob.task.DownloadImageTask;
import com.galbetra.forum.util.LogUtils;
import com.easemob.chat.EMMessage;
import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.imageformat.ImageFormat;
import com.facebook.imageformat.ImageFormatChecker;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PhotoSeeAndSaveChatActivity extends BaseActivity {

    public static final String POSITION = "position";
    public static final String PHOTO_LIST = "photo_list";

    /**
     * Replaced by the intent's list in init; it keeps this empty list only when that cast throws.
     */
    private List<String> infos = new ArrayList<>();
    private PhotoSeeAndSaveChatAdapter adapter;

    /**
     * Starting page from the intent, default 0; it is not updated by swipes.
     */
    private int position = 0;

    @Bind(R.id.viewpager)
    MultiTouchViewPager viewpager;
    @Bind(R.id.tv_num)
    TextView tv_num;
    @Bind(R.id.btn_save)
    Button btn_save;
    @Bind(R.id.img)
    ImageView imageView;
    @Bind(R.id.btn_look)
    Button btn_look;

    private ProgressDialog dialog;
    private PhotoViewAttacher mAttacher;
    private EMMessage message;
    /**
     * Only checked against null, so any non-null value of that extra shows the look button.
     */
    private String isNeedShowLookBtn;

    @Override
    protected void setAppTheme() {
    }

    /**
     * setContentView must come before ButterKnife.bind, because binding looks up the views in the
     * inflated layout.
     */
    protected void init(Bundle savedInstanceState){
        setContentView(R.layout.activity_photoseeandsave_chat);
        ButterKnife.bind(this);
        setSlidrCanBack();
        try {
            // An absent extra yields null here, and a wrong type leaves the empty initial list;
            // both end in the toast and finish below.
            infos = (List<String>) getIntent().getExtras().get(PHOTO_LIST);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            /**若存在此参数，表示需要显示获得原图的按钮*/
            isNeedShowLookBtn = (String) getIntent().getExtras().get("isNeedShowLookBtn");
        } catch (Exception e) {
            e.printStackTrace();
        }
        position = getIntent().getExtras().getInt(POSITION, 0);
        // Both null and empty lists finish the screen, so initView and setViewPager only ever run
        // with at least one image.
        if (infos == null ||infos.isEmpty()) {
            Toast.makeText(mContext, "图片不能为空", Toast.LENGTH_SHORT).show();
            finish();
        } else{
            initView();
            setViewPager();
        }
    }

    private void initView() {
        // The counter is 1-based: a position of 2 with 5 images shows 3/5.
        tv_num.setText((position + 1) + "/" + infos.size());
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.e("onClick","点击保存图片");
                toSaveImage();
            }
        });
        // The parameter position shadows the field, and the field is not updated; later code reads
        // viewpager.getCurrentItem() instead.
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                tv_num.setText((position + 1) + "/" + infos.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Created once here and reused by the download callbacks and by onBackPressed.
        dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("正在加载原图");

        if (isNeedShowLookBtn != null) {
            btn_look.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获得原图
     */
    public void setImageView() {
        // Makes the ImageView draw without hardware acceleration before the original image is
        // placed into it.
        imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Downloads the original of the page currently shown in the pager.
        new DownloadImageTask(infos.get(viewpager.getCurrentItem()), new DownloadImageTask.DownloadFileCallback() {

            @Override
            public void downloadProgress(final int progress) {
            }
            // Hides the look button so the original is not requested again while the spinner
            // shows.
            @Override
            public void beforeDownload() {
                btn_look.setVisibility(View.GONE);

                dialog.show();
            }

            // Swaps the pager for the single ImageView whether or not a drawable arrived; on null
            // only a failure toast is shown, and any exception in this block is swallowed.
            @Override
            public void afterDownload(final Drawable drawable) {
                try {
                    viewpager.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    dialog.dismiss();
                    if (drawable != null) {
                        imageView.setImageDrawable(drawable);
                        mAttacher.update();
                    } else {
                        Toast.makeText(PhotoSeeAndSaveChatActivity.this, "加载失败，请选择网络较好的环境", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
            }
        }).execute(new EMMessage[0]);
        // Tapping the enlarged original closes the whole activity, not just the image view.
        mAttacher = new PhotoViewAttacher(imageView);
        mAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

            @Override
            public void onViewTap(View view, float x, float y) {
                finish();
            }
        });
    }

    private void setViewPager() {
        viewpager.setVisibility(View.VISIBLE);
        adapter = new PhotoSeeAndSaveChatAdapter(this, infos, this);
        viewpager.setAdapter(adapter);
        // Called after setAdapter so that the requested page exists in the pager.
        viewpager.setCurrentItem(position);
    }

    /**保存图片 **/
    private void toSaveImage() {

        // The folder is created if missing; the result of mkdirs is not checked.
        File saveFile = new File(AppConfig.SAVE_PATH);
        if (!saveFile.exists()) {
            saveFile.mkdirs();
        }

        // The cache key is built from the same address as the current page, so it matches Fresco's
        // encoded disk-cache entry for that image.
        ImageRequest downloadRequest = ImageRequest.fromUri(infos.get(viewpager.getCurrentItem()));
        CacheKey cacheKey = DefaultCacheKeyFactory.getInstance()
                .getEncodedCacheKey(downloadRequest, null);

        // Saving only happens when the image is already in the main disk cache; otherwise the
        // method ends with no file and no message.
        if (ImagePipelineFactory.getInstance().getMainDiskStorageCache().hasKey(cacheKey)) {
            // 使用Fresco的磁盘缓存的api得到文件缓存即文件
            BinaryResource resource = ImagePipelineFactory.getInstance().getMainDiskStorageCache().getResource(cacheKey);

            File cacheFile = ((FileBinaryResource) resource).getFile();
            File newSaveFile = saveFile;
            FileInputStream fis = null;

            FileInputStream fin = null;
            FileOutputStream fout = null;
            boolean failed = false;
            // fis is used only to detect the image format; the copy opens a second stream, fin,
            // because format detection consumes bytes from fis.
            try {
                fis = new FileInputStream(cacheFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            try {
                //判断图片后缀
                ImageFormat imageFormat = ImageFormatChecker.getImageFormat(fis);

                // The detected format picks the extension, and the name is the current time in
                // milliseconds, giving e.g. <millis>.gif; any unlisted format is saved as .png.
                // SAVE_PATH is joined directly, so it must end with a separator.
                switch (imageFormat) {
                    case GIF:
                        LogUtils.e("cacheFile==>", cacheFile.toString() + "");
                        newSaveFile = new File(AppConfig.SAVE_PATH + System.currentTimeMillis() + ".gif");
                        fout = new FileOutputStream(newSaveFile);
                        fin = new FileInputStream(cacheFile);
                        copyFile(fin, fout);
                        break;
                    case JPEG:
                        newSaveFile = new File(AppConfig.SAVE_PATH + System.currentTimeMillis() + ".jpg");
                        fout = new FileOutputStream(newSaveFile);
                        fin = new FileInputStream(cacheFile);
                        copyFile(fin, fout);
                        break;
                    case PNG:
                        newSaveFile = new File(AppConfig.SAVE_PATH + System.currentTimeMillis() + ".png");
                        fout = new FileOutputStream(newSaveFile);
                        fin = new FileInputStream(cacheFile);
                        copyFile(fin, fout);
                        break;
                    default:
                        newSaveFile = new File(AppConfig.SAVE_PATH + System.currentTimeMillis() + ".png");
                        fout = new FileOutputStream(newSaveFile);
                        fin = new FileInputStream(cacheFile);
                        copyFile(fin, fout);
                }
            } catch (IOException e) {
                failed = true;
                e.printStackTrace();
            } finally {
                // Each stream is closed in its own try, so a failed close does not skip the
                // others.
                if (fin != null) {
                    try {
                        fin.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fout != null) {
                    try {
                        fout.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                //保存成功之后通知相册更新图片
                if (!failed) {
                    // A media-scanner broadcast on the new file lets the gallery index it; it is
                    // sent only when no IOException occurred during the copy.
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(newSaveFile);
                    mediaScanIntent.setData(contentUri);
                    mContext.sendBroadcast(mediaScanIntent);

                    Toast.makeText(mContext, "保存成功", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Copies in 1 KB chunks until read returns -1, writing only the count actually read: a
     * 2500-byte file is written as 1024, 1024 and 452. The caller closes both streams.
     */
    private void copyFile(FileInputStream in, FileOutputStream out) throws IOException {
        byte[] bytes = new byte[1024];
        int i;
        while ((i = in.read(bytes)) != -1) {
            out.write(bytes, 0, i);
        }
    }

    /**
     * The generated binder attaches this handler to the look button.
     */
    @OnClick({R.id.btn_look})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_look:
                setImageView();
                break;
        }
    }

    /**
     * While the original is loading, Back first dismisses the spinner; a second press finishes the
     * activity.
     */
    @Override
    public void onBackPressed() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        } else {
            finish();
        }
    }
}
