/*
 * Shows photo attachments from the launching intent in a swipeable pager, opening at a requested
 * index, and saves the displayed image to a local folder. init reads both extras and closes the
 * screen when the list is missing or empty; otherwise it wires the counter and save button, then
 * attaches the adapter. Each page change refreshes the "n/total" counter and decides from the
 * photo's big URL whether saving is offered. Saving copies the image's encoded bytes out of the
 * image pipeline's main disk cache and asks the media scanner to index the new file.
 */
package com.galbetra.forum.activity.photo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galbetra.forum.R;
import com.galbetra.forum.activity.photo.adapter.PhotoSeeAndSaveAdapter;
import com.galbetra.forum.activity.photo.photodraweeview.MultiTouchViewPager;
import com.galbetra.forum.base.BaseActivity;
import com.galbetra.forum.common.AppConfig;
import com.galbetra.forum.entity.AttachesEntity;
import com.galbetra.forum.util.LogUtils;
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

public class PhotoSeeAndSaveActivity extends BaseActivity {
  @Bind(R.id.viewpager) MultiTouchViewPager viewpager;
  @Bind(R.id.tv_num) TextView tv_num;
  @Bind(R.id.btn_save) Button btn_save;
  public static final String PHOTO_LIST = "photo_list";
  private List<AttachesEntity> infos = new ArrayList<AttachesEntity>();
  public static final String POSITION = "position";
  private int position = 0;
  private PhotoSeeAndSaveAdapter adapter;

  @Override protected void setAppTheme() {
    //不设置主题
  }

  @Override protected void init(Bundle savedInstanceState) {
    setContentView(R.layout.activity_photoseeandsave);
    ButterKnife.bind(this);

    setSlidrCanBack();

    // The list extra is cast without a check, and POSITION falls back to 0 when it is absent.
    infos = (List<AttachesEntity>) getIntent().getExtras().get(PHOTO_LIST);
    position = getIntent().getExtras().getInt(POSITION, 0);

    // Finishing here skips initView and setViewPager, which would otherwise index into an empty
    // list.
    if (infos == null || infos.isEmpty()) {
      Toast.makeText(mContext, "图片不能为空", Toast.LENGTH_SHORT).show();
      finish();
    } else {
      initView();
      setViewPager();
    }
  }

  private void initView() {
    // The counter is 1-based: index 0 of 5 photos shows "1/5".
    tv_num.setText((position + 1) + "/" + infos.size());
    btn_save.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        LogUtils.e("onClick", "点击保存图片");
        toSaveImage();
      }
    });

    viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset,
          int positionOffsetPixels) {

      }

      // This parameter shadows the field, and the field keeps the starting index; saving reads
      // viewpager.getCurrentItem() instead.
      @Override public void onPageSelected(int position) {
        tv_num.setText((position + 1) + "/" + infos.size());

        setSaveButtonState(position);
      }

      @Override public void onPageScrollStateChanged(int state) {

      }
    });
  }

  private void setViewPager() {
    adapter = new PhotoSeeAndSaveAdapter(this, infos, this);
    viewpager.setAdapter(adapter);
    // The current item is set after the adapter is attached so the pager opens on the requested
    // photo.
    viewpager.setCurrentItem(position);

    // The starting page's button state is set directly rather than left to onPageSelected.
    setSaveButtonState(position);
  }

  private void setSaveButtonState(int position) {
    // Prefixing "" turns a null URL into "null". That matches neither prefix, so the button keeps
    // its earlier visibility. http URLs show the button and /storage/ paths hide it.
    String big_url = "" + infos.get(position).getBig_url();
    if (big_url.startsWith("http")) {
      btn_save.setVisibility(View.VISIBLE);
    } else if (big_url.startsWith("/storage/")) {
      btn_save.setVisibility(View.GONE);
    }
  }

  /**
   * 保存图片文件
   */
  private void toSaveImage() {
    // SAVE_PATH is joined directly to the file name below, so it has to end with a separator.
    File saveFile = new File(AppConfig.SAVE_PATH);
    if (!saveFile.exists()) {
      saveFile.mkdirs();
    }

    // The key is derived from the current page's big URL the same way the pipeline keys encoded
    // images. An image that is not yet in the main disk cache therefore produces no file and no
    // toast.
    ImageRequest downloadRequest = ImageRequest.fromUri(infos.get(viewpager.getCurrentItem()).getBig_url());
    CacheKey cacheKey = DefaultCacheKeyFactory.getInstance()
        .getEncodedCacheKey(downloadRequest, null);
    if (ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey)) {
      BinaryResource resource =
          ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);
      // The cast relies on the main file cache handing back file-backed resources.
      File cacheFile = ((FileBinaryResource) resource).getFile();
      FileInputStream fis = null;
      try {
        fis = new FileInputStream(cacheFile);
      } catch (FileNotFoundException e) {
        e.printStackTrace();
      }

      FileInputStream fin = null;
      FileOutputStream fout = null;
      boolean failed = false;
      try {
        // The format is read from the cached bytes' header, not from the URL. It only chooses the
        // extension, and the bytes are copied unchanged. Each file is named from the current time
        // in milliseconds, and unrecognised formats get ".png".
        switch (ImageFormatChecker.getImageFormat(fis)) {
          case GIF:
            LogUtils.e("cacheFile==>", "" + cacheFile.toString());
            saveFile = new File(AppConfig.SAVE_PATH + System.currentTimeMillis() + ".gif");

            fout = new FileOutputStream(saveFile);
            // A fresh stream is opened for the copy because fis has already been read by the
            // format check.
            fin = new FileInputStream(cacheFile);
            copyFile(fin, fout);
            break;
          case JPEG:
            saveFile = new File(AppConfig.SAVE_PATH + System.currentTimeMillis() + ".jpg");

            fout = new FileOutputStream(saveFile);
            fin = new FileInputStream(cacheFile);
            copyFile(fin, fout);
            break;
          case PNG:
            saveFile = new File(AppConfig.SAVE_PATH + System.currentTimeMillis() + ".png");

            fout = new FileOutputStream(saveFile);
            fin = new FileInputStream(cacheFile);
            copyFile(fin, fout);
            break;
          default:
            saveFile = new File(AppConfig.SAVE_PATH + System.currentTimeMillis() + ".png");
            fout = new FileOutputStream(saveFile);
            fin = new FileInputStream(cacheFile);
            copyFile(fin, fout);
            break;
        }
      } catch (IOException e) {
        // The flag carries the outcome into the finally block, where it decides whether the scan
        // and the toast run.
        failed = true;
        e.printStackTrace();
      } finally {
        // Each stream is closed in its own try, so a failing close does not leave the others open.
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

        // The gallery scan and the success toast fire only when the copy completed without an
        // IOException.
        if (!failed) {
          // Broadcasting the saved file's URI lets the system gallery list the new image.
          Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
          Uri contentUri = Uri.fromFile(saveFile);
          mediaScanIntent.setData(contentUri);
          mContext.sendBroadcast(mediaScanIntent);

          Toast.makeText(mContext, "保存成功", Toast.LENGTH_LONG).show();
        }
      }
    }
  }

  /**
   * 复制文件流
   */
  private void copyFile(FileInputStream fin, FileOutputStream fout) throws IOException {
    // Copies in 1024-byte chunks until read returns -1. Writing only the count just read keeps
    // stale bytes of the final partial chunk out of the file. The caller closes both streams.
    int readOpertion;
    byte[] bufer = new byte[1024];
    while ((readOpertion = fin.read(bufer)) != -1) {
      fout.write(bufer, 0, readOpertion);
    }
  }

  /**
   * 系统返回键
   */
  @Override public void onBackPressed() {
    // Back finishes the screen directly, without calling the superclass handler.
    finish();
  }
}
