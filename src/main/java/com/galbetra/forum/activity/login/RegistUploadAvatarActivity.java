/*
 * Sets an avatar right after registration. Tapping the avatar opens a dialog to pick from the
 * gallery or shoot with the camera; either image goes to CropImageActivity, and a successful crop
 * sets hasAvatar and shows the cropped file. Finish then starts UpLoadService and waits for the
 * success or failure event on the app bus. Skip, back, or finish without a crop close the flow at
 * once. init pushes this activity on ActivityStackUtils and registers on the bus, and onDestroy
 * undoes both.
 */
package com.galbetra.forum.activity.login;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.activity.My.CropImageActivity;
import com.galbetra.forum.base.BaseActivity;
import com.galbetra.forum.common.AppConfig;
import com.galbetra.forum.event.upload.UploadUserAvatarFailedEvent;
import com.galbetra.forum.event.upload.UploadUserAvatarSuccessEvent;
import com.galbetra.forum.service.UpLoadService;
import com.galbetra.forum.util.ActivityStackUtils;
import com.galbetra.forum.util.BitmapUtils;
import com.galbetra.forum.util.FileUtils;
import com.galbetra.forum.util.PermissionUtil;
import com.galbetra.forum.util.StaticUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galbetra.forum.wedgit.dialog.DialogChangePersonAvatar;

import java.io.File;

/**
 * 注册最后一步：设置头像。从相册或相机取图，裁剪后由UpLoadService上传；
 * 完成、跳过或返回都关闭整个登录注册流程（用户此时已登录）。
 */
public class RegistUploadAvatarActivity extends BaseActivity {
    @Bind(R.id.sdv_avatar)
    SimpleDraweeView sdv_avatar;
    @Bind(R.id.btn_finish)
    Button btn_finish;
    @Bind(R.id.tv_skip)
    TextView tv_skip;

    private DialogChangePersonAvatar changePersonAvatarDialog;
    private ProgressDialog dialog;
    /**
     * 已裁剪出头像文件，完成时需要上传
     */
    private boolean hasAvatar = false;
    /**
     * Camera output path. It is set just before the camera starts and read when the camera returns
     * OK.
     */
    private String mTmpFile;

    @Override
    protected void setAppTheme() {
        setActivityTheme();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_regist_upload_avatar);
        ButterKnife.bind(this);
        // Puts this page on the shared stack so clearActivityStack in finishRegist closes it
        // together with the earlier registration pages.
        ActivityStackUtils.getInstance().pushActivity(this);
        // Registration lets the two onEvent methods receive upload results. The matching
        // unregister is in onDestroy.
        MyApplication.getBus().register(this);

        // Any gender other than male or female, including the default, leaves the layout's own
        // avatar image in place.
        int gender = getIntent().getIntExtra(StaticUtil.RegistActivity.KEY_GENDER, StaticUtil.RegistActivity.GENDER_DEFAULT);
        if (gender == StaticUtil.RegistActivity.GENDER_MALE) {
            sdv_avatar.setImageURI(Uri.parse("res:///" + R.mipmap.icon_regist_male_selected));
        } else if (gender == StaticUtil.RegistActivity.GENDER_FEMALE) {
            sdv_avatar.setImageURI(Uri.parse("res:///" + R.mipmap.icon_regist_female_selected));
        }

        // Created once and reused. Touching outside doesn't close it, so it stays up until an
        // upload event dismisses it.
        dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("正在上传头像...");
        dialog.setCanceledOnTouchOutside(false);
        changePersonAvatarDialog = new DialogChangePersonAvatar(mContext);
        initListener();
    }

    private void initListener() {
        sdv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePersonAvatarDialog.show();
                // The button listeners are set again on every show. setOnClickListener replaces
                // the previous one, so each tap still runs a single action.
                changePersonAvatarDialog.getBtnOpenPhoneGallery().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changePersonAvatarDialog.dismiss();
                        pickPhoto();
                    }
                });
                changePersonAvatarDialog.getBtnTakePicture().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changePersonAvatarDialog.dismiss();
                        // 没有相机权限时，授权后在onRequestPermissionsResult中打开相机
                        if (PermissionUtil.checkCameraPermission(RegistUploadAvatarActivity.this)) {
                            openCamera();
                        }
                    }
                });
            }
        });
        // Without a cropped avatar there is nothing to upload, so finish behaves like skip.
        btn_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasAvatar) {
                    dialog.show();
                    Intent intent = new Intent(mContext, UpLoadService.class);
                    // Only the upload type goes into the intent; no file path is attached. The
                    // result comes back as an event, not through this intent.
                    intent.putExtra(StaticUtil.UploadService.UPLOAD_TYPE, StaticUtil.UploadService.UPLOAD_PERSON_AVATAR);
                    startService(intent);
                } else {
                    finishRegist();
                }
            }
        });
        tv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishRegist();
            }
        });
    }

    private void pickPhoto() {
        // ACTION_PICK on the external images collection, limited to image types, opens a gallery
        // chooser.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        try {
            startActivityForResult(intent, StaticUtil.PersonDetailActivity.REQUEST_CODE_PICK_IMAGE);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mContext, "没有可用的相册", Toast.LENGTH_SHORT).show();
        }
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A null resolveActivity means no app can take a photo, so the temp file is never created.
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(mContext, "没有系统相机", Toast.LENGTH_SHORT).show();
            return;
        }
        // The camera writes to the EXTRA_OUTPUT file, so the result intent's data is not read
        // afterwards.
        mTmpFile = FileUtils.createTmpFile(this).getAbsolutePath();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mTmpFile)));
        startActivityForResult(intent, StaticUtil.PersonDetailActivity.REQUEST_CODE_OPEN_CAMERA);
    }

    private void cropImage(String path) {
        // A null path comes from a gallery result with no data, or a uri BitmapUtils could not
        // turn into a file path.
        if (path == null) {
            Toast.makeText(mContext, "无法裁剪", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(mContext, CropImageActivity.class);
        // CropImageActivity gets the source path under "path". The cropped image is later read
        // from AppConfig.PERSON_AVATAR_IMAGE_PATH, not from the crop result intent.
        intent.putExtra("path", path);
        startActivityForResult(intent, StaticUtil.PersonDetailActivity.REQUEST_CODE_ZOOM_IMAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera request is handled. An empty grantResults, as when the request is
        // interrupted, counts as denied.
        if (requestCode == PermissionUtil.REQUEST_CODE_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                Toast.makeText(this, "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the gallery, camera or crop returns here and leaves hasAvatar and the shown
        // image unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case StaticUtil.PersonDetailActivity.REQUEST_CODE_PICK_IMAGE:
                // Checking both data and its uri keeps getFilePathFromUri from receiving null; the
                // null path then makes cropImage show its toast.
                cropImage(data == null || data.getData() == null ? null : BitmapUtils.getFilePathFromUri(this, data.getData()));
                break;
            case StaticUtil.PersonDetailActivity.REQUEST_CODE_OPEN_CAMERA:
                cropImage(mTmpFile);
                break;
            case StaticUtil.PersonDetailActivity.REQUEST_CODE_ZOOM_IMAGE:
                // hasAvatar becomes true only after a crop returns OK, so finish uploads only a
                // file that was actually produced.
                hasAvatar = true;
                Uri uri = Uri.fromFile(new File(AppConfig.PERSON_AVATAR_IMAGE_PATH));
                // 头像文件路径不变，去掉缓存才能显示新裁剪的图片
                Fresco.getImagePipeline().evictFromCache(uri);
                sdv_avatar.setImageURI(uri);
                break;
        }
    }

    public void onEvent(UploadUserAvatarSuccessEvent event) {
        dialog.dismiss();
        Toast.makeText(this, "上传头像成功", Toast.LENGTH_SHORT).show();
        // A successful upload ends the flow, the same as skip.
        finishRegist();
    }

    public void onEvent(UploadUserAvatarFailedEvent event) {
        dialog.dismiss();
        // On failure the page stays open so the user can retry or skip. Concatenating with an
        // empty string turns a null reason into the text "null" rather than passing null to
        // makeText.
        Toast.makeText(this, event.getFailReason() + "", Toast.LENGTH_SHORT).show();
    }

    /**
     * 关闭登录注册流程中的所有页面
     */
    private void finishRegist() {
        // This activity is itself on the stack. The explicit finish keeps it closing whatever
        // clearActivityStack does with it.
        ActivityStackUtils.getInstance().clearActivityStack();
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back never returns to earlier registration steps; it closes the whole flow like skip.
        finishRegist();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this page from the shared stack and stops event delivery, pairing with the calls
        // in init.
        ActivityStackUtils.getInstance().popActivity(this);
        MyApplication.getBus().unregister(this);
    }
}
