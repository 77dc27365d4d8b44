/*
 * Takes one photo with the system camera for callers listening on the app bus. On first creation
 * it starts the camera, writing into a new temp file; when the camera returns, or no camera
 * exists, postResult sends a CaptureEvent and closes the page. The temp path is saved and restored
 * across recreation, so a result that arrives after the page was rebuilt still points at the right
 * file. Each outcome the code handles goes through postResult, so listeners get a file uri or
 * CANCEL_URL.
 */
package com.galbetra.forum.activity.photo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.galbetra.forum.MyApplication;
import com.galbetra.forum.base.BaseActivity;
import com.galbetra.forum.event.CaptureEvent;
import com.galbetra.forum.util.FileUtils;
import com.galbetra.forum.util.StaticUtil;

import java.io.File;

/**
 * 拍照：打开系统相机拍一张照片，用CaptureEvent发出照片的file://地址后关闭；
 * 取消拍照或没有相机时发出的地址是CANCEL_URL。
 */
public class CaptureActivity extends BaseActivity {
    /**
     * 取消时的地址，WebviewActivity据此回调"取消了扫一扫"
     */
    public static final String CANCEL_URL = "qianfan##1024";
    /**
     * Bundle key for mTmpFile across recreation.
     */
    private static final String KEY_TEMP_PATH = "temppath";

    private String mTmpFile;

    @Override
    protected void setAppTheme() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Only a fresh start opens the camera. On recreation the camera is already open, and
        // starting it again would begin a second capture.
        if (savedInstanceState == null) {
            openCamera();
        } else {
            // 相机打开期间本页被回收重建，照片仍写入原来的文件
            mTmpFile = savedInstanceState.getString(KEY_TEMP_PATH);
        }
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With no camera app the caller is told at once through CANCEL_URL instead of waiting.
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, "没有系统相机", Toast.LENGTH_SHORT).show();
            postResult(CANCEL_URL);
            return;
        }
        // The new file's path must be in mTmpFile before launch, since onSaveInstanceState stores
        // it while the camera runs.
        mTmpFile = FileUtils.createTmpFile(this).getAbsolutePath();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mTmpFile)));
        startActivityForResult(intent, StaticUtil.CaptureActivity.REQUEST_CODE_PHOTO);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_TEMP_PATH, mTmpFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == StaticUtil.CaptureActivity.REQUEST_CODE_PHOTO) {
            // A null path means the file location is unknown even on RESULT_OK, so it is reported
            // as a cancel too.
            if (resultCode == RESULT_OK && mTmpFile != null) {
                postResult(Uri.fromFile(new File(mTmpFile)).toString());
            } else {
                postResult(CANCEL_URL);
            }
        }
    }

    private void postResult(String url) {
        // The event is posted before finish, so the listener receives it while this page is still
        // closing.
        MyApplication.getBus().post(new CaptureEvent(url));
        finish();
    }
}
