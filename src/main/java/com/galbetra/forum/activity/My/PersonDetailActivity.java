/*
 * A profile screen that shows the logged-in user's account, which it reads from the application
 * object, and lets the user change nickname, gender, birthday and avatar, or opens other screens
 * for phone and signature. Each field edit goes through updateUserinfo; on success it updates the
 * in-memory account, the application's entity, the local table row and the view. Avatar changes
 * run gallery or camera, then goToCropActivity, then CropImageActivity, then UpLoadService, and
 * the result comes back as event-bus events. init registers on the bus and onDestroy unregisters;
 * onResume re-enables rows that were disabled when tapped and refreshes the profile-completion
 * label.
 */
package com.galbetra.forum.activity.My;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.activeandroid.query.Update;
import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.activity.LoginActivity;
import com.galbetra.forum.activity.WebviewActivity;
import com.galbetra.forum.api.UserApi;
import com.galbetra.forum.base.BaseActivity;
import com.galbetra.forum.common.AppConfig;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.entity.UserDataEntity;
import com.galbetra.forum.entity.my.ProfileEntity;
import com.galbetra.forum.event.ChangeNickNameEvent;
import com.galbetra.forum.event.GenderEvent;
import com.galbetra.forum.event.PhoneEvent;
import com.galbetra.forum.event.SignatureEvent;
import com.galbetra.forum.event.upload.UploadUserAvatarFailedEvent;
import com.galbetra.forum.event.upload.UploadUserAvatarSuccessEvent;
import com.galbetra.forum.service.UpLoadService;
import com.galbetra.forum.util.BitmapUtils;
import com.galbetra.forum.util.DateUtil;
import com.galbetra.forum.util.FileUtils;
import com.galbetra.forum.util.ImageUtils;
import com.galbetra.forum.util.LogUtils;
import com.galbetra.forum.util.PermissionUtil;
import com.galbetra.forum.util.SharedPreferencesUtil;
import com.galbetra.forum.util.StaticUtil;
import com.galbetra.forum.util.StringUtils;
import com.galbetra.forum.util.Utils;
import com.galbetra.forum.wedgit.Custom2ItemDialog;
import com.galbetra.forum.wedgit.dialog.DialogAddPersonRemark;
import com.galbetra.forum.wedgit.dialog.DialogChangePersonAvatar;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.squareup.okhttp.Request;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

//个人资料
public class PersonDetailActivity extends BaseActivity {
    /**
     * Set in initUserInfo. updateUserinfo writes each change both here and on the entity
     * MyApplication returns, so both stay in step whether or not they are the same object.
     */
    UserDataEntity account;
    /**
     * Serves both the completion query in getUserProfile and every field update.
     */
    UserApi<ProfileEntity> updateUserinfoApi;

    @Bind(R.id.img_head)
    SimpleDraweeView img_head;
    @Bind(R.id.tv_phone_num)
    TextView tv_phone;
    @Bind(R.id.tv_gender)
    TextView tv_gender;
    @Bind(R.id.tv_signature)
    TextView tv_signature;
    @Bind(R.id.tv_level)
    TextView tv_level;
    @Bind(R.id.tv_birthday)
    TextView tv_birthday;
    @Bind(R.id.tv_nickname)
    TextView tv_nickname;
    @Bind(R.id.tv_username)
    TextView tv_username;
    @Bind(R.id.tv_percent)
    TextView tv_percent;
    @Bind(R.id.phone_view)
    RelativeLayout phone_view;
    @Bind(R.id.birthday_view)
    RelativeLayout birthday_view;
    @Bind(R.id.signature_view)
    RelativeLayout signature_view;
    /**
     * Built once in init. Its two button listeners are assigned again each time the avatar row is
     * tapped.
     */
    private DialogChangePersonAvatar changerPersonAvatarDialog;


    /**
     * Assigned only by startPhotoZoom, as the file that the system crop screen writes its output
     * to.
     */
    private Uri mFaceUri;
    private File mFaceFile;

    /**
     * setContentView must come before ButterKnife.bind, because bind looks views up in the
     * inflated layout. The progress dialog is built before any result or event can dismiss it.
     * initUserInfo runs last because it writes into the bound views.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_person_detail);
        setSlidrCanBack();
        ButterKnife.bind(this);
        //注册事件
        MyApplication.getBus().register(this);
        updateUserinfoApi = new UserApi<>();
        // This is the field declared further down, which onActivityResult and the upload event
        // handlers share.
        dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("正在上传头像...");
        changerPersonAvatarDialog = new DialogChangePersonAvatar(mContext);
        initUserInfo();

    }

    /**
     * Copies the application's current account into every label. SignatureEvent also calls this to
     * refresh the whole screen. A null face URL becomes the text "null" through the + ""
     * concatenation before it is parsed.
     */
    private void initUserInfo() {

        account = MyApplication.getInstance().getUserDataEntity();
        img_head.setImageURI(Uri.parse(account.getFaceurl() + ""));
        tv_phone.setText(account.getPhone());

        // A missing or empty phone number replaces the text set just above with a prompt in
        // orange. Otherwise the number is shown in black, so a later refresh restores normal
        // styling.
        if (account.getPhone() == null || account.getPhone().equals("")) {
            tv_phone.setText("安全等级低马上绑定手机");
            tv_phone.setTextColor(ContextCompat.getColor(mContext, R.color.orange_ff7a40));
        } else {
            tv_phone.setText(account.getPhone());
            tv_phone.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        }

        String signature = account.getSign();
        // An empty signature shows the user_sign_empty string resource in its place.
        if (StringUtils.isEmpty(signature)) {
            signature = getString(R.string.user_sign_empty);
        }
        tv_signature.setText(signature);
        tv_username.setText("" + account.getUsername());
        tv_level.setText("" + account.getLevel());
        // A null birthday becomes the text "null"; createDatePickerDialog treats it like an empty
        // value and opens the picker at today.
        tv_birthday.setText(account.getBirthday() + "");
        if (account.getNickname() == null) {
            tv_nickname.setText("");
        } else {
            tv_nickname.setText(account.getNickname());
        }
        // The returned settings entity is not used here.
        MyApplication.getInstance().getBaseSettingEntity();
        setGender();


    }

    /**
     * Gender codes 1 and 2 get their own labels; 0 or any other value shows the third label.
     * updateUserinfo only ever sends 1 or 2.
     */
    private void setGender() {
        if (account.getGender() == 1) {
            tv_gender.setText("男");
        } else if (account.getGender() == 2) {
            tv_gender.setText("女");
        } else {
            tv_gender.setText("保密");
        }
    }

    @OnClick({R.id.rl_finish,
            R.id.gender_view,
            R.id.nickname_view,
            R.id.avatar_view,
            R.id.phone_view,
            R.id.birthday_view,
            R.id.signature_view})
    public void onClick(View view) {
        // Screen-launching rows call setClickable(false) before they open anything, so repeated
        // taps can't stack screens. onResume, or the date picker's dismiss listener, turns them
        // back on.
        switch (view.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            // Needs a logged-in user, or it goes to LoginActivity. The listeners are replaced on
            // every show, so each press acts once per dialog opening.
            case R.id.avatar_view://修改头像
                if (MyApplication.getInstance().isLogin()) {
                    changerPersonAvatarDialog.show();
                    changerPersonAvatarDialog.getBtnOpenPhoneGallery().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            changerPersonAvatarDialog.dismiss();
                            go2SelectPhonePhoto();
                        }
                    });
                    changerPersonAvatarDialog.getBtnTakePicture().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            changerPersonAvatarDialog.dismiss();
                            // If the check returns false, nothing opens here.
                            // onRequestPermissionsResult opens the camera later if a
                            // REQUEST_CODE_CAMERA grant arrives.
                            if (PermissionUtil.checkCameraPermission(PersonDetailActivity.this)) {
                                openCamera();
                            }

                        }
                    });
                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            // No login check here. The trimmed text must be non-empty: an empty value shows a
            // toast and keeps the dialog open, otherwise the dialog closes and the value is sent
            // as type 5.
            case R.id.nickname_view:
                //修改昵称
                final DialogAddPersonRemark dialogAddPersonRemark = new DialogAddPersonRemark(mContext);
                dialogAddPersonRemark.show();
                dialogAddPersonRemark.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //保存
                        String nickname = dialogAddPersonRemark.getEditText().getText().toString().trim();
                        if (StringUtils.isEmpty(nickname)) {
                            Toast.makeText(mContext, "昵称不能为空", Toast.LENGTH_SHORT).show();
                        } else {
                            dialogAddPersonRemark.dismiss();
                            updateUserinfo(5, nickname);
                        }
                    }
                });

                break;
            // BindPhoneActivity handles the change. The new number comes back through the
            // PhoneEvent handler.
            case R.id.phone_view:
                //绑定手机号码
                if (MyApplication.getInstance().isLogin()) {
                    phone_view.setClickable(false);
                    Intent intent = new Intent(mContext, BindPhoneActivity.class);
                    mContext.startActivity(intent);
                }
                break;
            // Sends type 2 with "1" or "2", the same codes that setGender reads. The dialog closes
            // after the request is sent and before the reply arrives.
            case R.id.gender_view:
                //选择性别
                final Custom2ItemDialog dialog = new Custom2ItemDialog(mContext, R.style.DialogTheme);
                dialog.setText("男", "女");
                dialog.show();
                dialog.getItemFirst().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateUserinfo(2, 1 + "");
                        dialog.dismiss();
                    }
                });
                dialog.getItemSecond().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateUserinfo(2, 2 + "");
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.birthday_view:
                if (MyApplication.getInstance().isLogin()) {
                    birthday_view.setClickable(false);
                    createDatePickerDialog(new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear,
                                              int dayOfMonth) {
                            try {
                                // Acts only while the picker view is still shown. monthOfYear
                                // counts from 0, so year 1991, monthOfYear 0, day 5 gives
                                // "1991-01-05", which is sent as type 4.
                                if (view.isShown() == true) {
                                    String date = year + "-";
                                    if (monthOfYear + 1 < 10) {
                                        date += "0" + (monthOfYear + 1) + "-";
                                    } else {
                                        date += (monthOfYear + 1) + "-";
                                    }
                                    if (dayOfMonth < 10) {
                                        date += "0" + dayOfMonth;
                                    } else {
                                        date += dayOfMonth;
                                    }
                                    updateUserinfo(4, date);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                break;

            // Passes the current signature to SignatureActivity. The change reaches this screen
            // through the SignatureEvent handler.
            case R.id.signature_view:
                if (MyApplication.getInstance().isLogin()) {
                    signature_view.setClickable(false);
                    Intent intent = new Intent(mContext, SignatureActivity.class);
                    intent.putExtra("signature", account.getSign());
                    mContext.startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera request code is handled. An empty or denied result shows a toast instead
        // of opening the camera.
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
        // Any result other than RESULT_OK, such as a cancelled pick, crop or photo, is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case StaticUtil.PersonDetailActivity.REQUEST_CODE_PICK_IMAGE:
                    // The gallery returns a content URI, which goToCropActivity resolves to a file
                    // path.
                    goToCropActivity(data.getData());
                    break;
                // The crop screen has finished. The progress dialog stays up until
                // UploadUserAvatarSuccessEvent or UploadUserAvatarFailedEvent dismisses it, or
                // until starting the service throws.
                case StaticUtil.PersonDetailActivity.REQUEST_CODE_ZOOM_IMAGE:
                    if (resultCode == RESULT_OK) {
                        dialog.show();
                        try {
                            Intent intent = new Intent(mContext, UpLoadService.class);
                            intent.putExtra("type", 4);
                            startService(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            Toast.makeText(this, "上传头像失败", Toast.LENGTH_SHORT).show();
                        }

                    }
                    break;
                // When EXTRA_OUTPUT is given, a camera may return no data Intent. The photo is
                // then found at the path that openCamera saved under "temppath".
                case StaticUtil.PersonDetailActivity.REQUEST_CODE_OPEN_CAMERA:
                    Uri mUri;
                    if (data != null && data.getData() != null) {
                        LogUtils.e("onActivityResult", "2040==>不为null");
                        mUri = data.getData();
                    } else {
                        LogUtils.e("onActivityResult", "2040==>为null");
                        //相机没有返回data时,使用拍照前保存的临时文件路径
                        String mTmpFile = SharedPreferencesUtil.getString("temppath", "");
                        mUri = Uri.fromFile(new File(mTmpFile));
                    }
                    Log.e("onActivityResult", "camera===>>" + mUri.toString());
                    goToCropActivity(mUri);
                    break;
            }

        }
    }

    /**
     * Finds the file path for the URI, or falls back to the saved temp path when it can't. If
     * ImageUtils reports a non-zero rotation, the image is scaled to the screen size, rotated
     * upright and saved as JPEG; the crop screen then gets that path instead of the original. The
     * crop result comes back as REQUEST_CODE_ZOOM_IMAGE.
     */
    private void goToCropActivity(Uri sourceUri) {
        if (sourceUri == null) {
            Toast.makeText(this, "无法裁剪", Toast.LENGTH_SHORT).show();
            return;
        }
        String imagepath = BitmapUtils.getFilePathFromUri(this, sourceUri);
        String tempPath = SharedPreferencesUtil.getString("temppath", "");
        if (imagepath == null) {
            imagepath = tempPath;
        }
        int digree = ImageUtils.getBitmapDegree(imagepath);
        String path = imagepath;
        if (digree != 0) {
            //先拿到路径,然后设置成本地图片的路径
            File mImageFile = new File(tempPath);
            Bitmap bitmap = ImageUtils.getScaledBitmap(imagepath, Utils.screenWidth(this), Utils.screenHeight(this));
            bitmap = ImageUtils.rotateBitmapByDegree(bitmap, digree);
            try {
                // The rotated copy goes to the temp path when one was saved, otherwise to a new
                // "avatar…jpg" file in the cache directory.
                if (TextUtils.isEmpty(tempPath)) {
                    mImageFile = File.createTempFile("avatar", ".jpg", getCacheDir());
                }
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(mImageFile));
                path = mImageFile.getAbsolutePath();
            } catch (IOException e) {
                // If writing fails, path keeps the original, unrotated image.
                e.printStackTrace();
            }
        }

        Intent intent = new Intent(this, CropImageActivity.class);
        intent.putExtra("path", path);
        startActivityForResult(intent, StaticUtil.PersonDetailActivity.REQUEST_CODE_ZOOM_IMAGE);
    }


    //获取用户资料
    private void getUserProfile() {
        // Runs on every onResume. The label is filled and linked only when profile_done is 0; it
        // is hidden when data is null, and left as it was when the profile is complete.
        updateUserinfoApi.requestProfileJudge(MyApplication.getInstance().getUid(), new QfResultCallback<ProfileEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
            }


            @Override
            public void onResponse(final ProfileEntity response) {
                super.onResponse(response);
                try {
                    final ProfileEntity.DataEntity dataEntity = response.getData();

                    if (dataEntity != null) {
                        if (dataEntity.getProfile_done() == 0) {
                            String percent = response.getData().getProfile_percent() + "";
                            if (StringUtils.isEmpty(percent)) {
                                tv_percent.setVisibility(View.GONE);
                                percent = "";
                            } else {
                                tv_percent.setVisibility(View.VISIBLE);
                            }
                            tv_percent.setText(percent);
                            tv_percent.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mContext, WebviewActivity.class);
                                    String url = dataEntity.getProfile_url();
                                    // Tapping the label opens the profile page in WebviewActivity
                                    // only if the response carried a non-empty URL.
                                    if (!StringUtils.isEmpty(url)) {
                                        intent.putExtra("url", url);
                                        startActivity(intent);
                                    }
                                }
                            });

                        }

                    } else {
                        tv_percent.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
    }

    //修改用户
    private void updateUserinfo(final int type, final String value) {
        // The type selects the field: 1 phone, 2 gender, 3 signature, 4 birthday, 5 nickname. This
        // screen itself sends 2, 4 and 5. A network error shows http_request_failed, and a
        // non-zero ret shows the server's text.
        updateUserinfoApi.request_update_userinfo(type, value, new QfResultCallback<ProfileEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                String result = getString(R.string.http_request_failed);
                Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
            }


            @Override
            public void onResponse(final ProfileEntity response) {
                super.onResponse(response);
                // On ret 0, each case updates the account, the application's entity, the visible
                // label, and the local UserDataEntity row matched by uid, so the stored copy
                // agrees with the server.
                if (response.getRet() == 0) {
                    Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
                    switch (type) {
                        case 1:
                            account.setPhone(value);
                            MyApplication.getInstance().getUserDataEntity().setPhone(value);
                            tv_phone.setText(account.getPhone());
                            new Update(UserDataEntity.class)
                                    .set("phone = ? ", value)
                                    .where("uid = ? ", account.getUid())
                                    .execute();
                            break;
                        case 2:
                            account.setGender(Integer.valueOf(value));
                            MyApplication.getInstance().getUserDataEntity().setGender(Integer.valueOf(value));
                            setGender();
                            // GenderEvent and ChangeNickNameEvent let other bus subscribers
                            // refresh after the local state has changed.
                            MyApplication.getBus().post(new GenderEvent());
                            new Update(UserDataEntity.class)
                                    .set("gender = ? ", value)
                                    .where("uid = ? ", account.getUid())
                                    .execute();
                            break;
                        case 3:
                            account.setSign(value);
                            tv_signature.setText(account.getSign());
                            MyApplication.getInstance().getUserDataEntity().setSign(value);
                            new Update(UserDataEntity.class)
                                    .set("sign = ? ", value)
                                    .where("uid = ? ", account.getUid())
                                    .execute();
                            break;
                        case 4:
                            account.setBirthday(value);
                            tv_birthday.setText(account.getBirthday());
                            MyApplication.getInstance().getUserDataEntity().setBirthday(value);
                            new Update(UserDataEntity.class)
                                    .set("birthday = ? ", value)
                                    .where("uid = ? ", account.getUid())
                                    .execute();
                            break;
                        case 5:
                            account.setNickname(value);
                            tv_nickname.setText(value);
                            MyApplication.getInstance().getUserDataEntity().setNickname(value);
                            new Update(UserDataEntity.class)
                                    .set("nickname = ?", value)
                                    .where("uid = ?", account.getUid())
                                    .execute();
                            MyApplication.getBus().post(new ChangeNickNameEvent());
                            break;
                    }
                    // Any successful change clears both cached tokens, whichever field changed.
                    MyApplication.getInstance().setThird_app_token(null);
                    MyApplication.setWap_token(null);

                    // The completion label is refreshed from the same response. It is shown and
                    // linked while profile_done is 0, and hidden otherwise.
                    if (response.getData().getProfile_done() == 0) {
                        //说明没有填写完整资料
                        tv_percent.setText("" + response.getData().getProfile_percent());
                        tv_percent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, WebviewActivity.class);
                                intent.putExtra("url", "" + response.getData().getProfile_url());
                                startActivity(intent);
                            }
                        });
                        tv_percent.setVisibility(View.VISIBLE);
                    } else {
                        tv_percent.setVisibility(View.GONE);
                    }
                } else {
                    String result = response.getText();
                    Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 生成时间选择dialog
     */
    private void createDatePickerDialog(final DatePickerDialog.OnDateSetListener datePickerListener) {
        // The picker starts from the shown birthday. A "T" time part is stripped, and an empty
        // or "null" value falls back to today. The text must be yyyy-MM-dd for the substrings; e.g.
        // "1991-01-05" gives 1991, month index 0, day 5.
        String date = tv_birthday.getText().toString();
        try {
            String baseDate = translateTimeOnlyData(date);
            if (TextUtils.isEmpty(baseDate) || "null".equals(baseDate)) {
                baseDate = data2String(new Date());
            }
            String year = baseDate.substring(0, 4);
            LogUtils.d("dev_tester", "year:" + year);
            // A year of 1970 is treated as unset, so the picker opens 23 years before
            // DateUtil.getYear(); the month and day parsed from the text are kept.
            if (year.equals("1970")) {
                year = (DateUtil.getYear() - 23) + "";
                LogUtils.d("dev_tester", "new year:" + year);
            }
            String month = baseDate.substring(5, 7);
            String day = baseDate.substring(8, 10);
            showDatePickerDetailDialog(datePickerListener, Integer.parseInt(year),
                    Integer.parseInt(month) - 1, Integer.parseInt(day));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats with the device's default locale. It returns "" if formatting throws.
     */
    private static String data2String(Date date) {
        String dataString = "";
        try {
            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            dataString = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataString;
    }

    /**
     * 将服务器传回来的带有"T"的日期转换为yyyy-MM-dd的形式<br/>
     * 例如：将“1991-01-01T00：00：00”转换为“1991-01-01”
     *
     * @param oldTime 原始时间
     * @return 转换后的形如yyyy-MM-dd格式的时间
     */
    private static String translateTimeOnlyData(String oldTime) {
        // Cuts at the first "T" only. A null argument throws inside the try and null is returned,
        // which createDatePickerDialog then treats as empty.
        try {
            if (oldTime.contains("T")) {
                final int index = oldTime.indexOf("T");
                oldTime = oldTime.substring(0, index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return oldTime;
    }


    /**
     * month is 0-based, as DatePickerDialog expects. The dismiss listener re-enables birthday_view
     * whether the date was set or cancelled.
     */
    private void showDatePickerDetailDialog(final DatePickerDialog.OnDateSetListener datePickerListener, final int year, final int month, final int day) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, datePickerListener, year, month,
                day);
        datePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                birthday_view.setClickable(true);
            }
        });
        datePickerDialog.show();
    }


    /**
     * Left empty on purpose, so the base activity's theme step does nothing for this screen.
     */
    @Override
    protected void setAppTheme() {

    }

    //个人签名接收事件
    public void onEvent(SignatureEvent event) {
        // Re-reads every label from the application's account, not just the signature.
        initUserInfo();
    }

    public void onEvent(PhoneEvent event) {
        // Only updates the text. The orange prompt colour from initUserInfo is not reset here.
        tv_phone.setText(MyApplication.getInstance().getUserDataEntity().getPhone());

    }


    @Override
    protected void onDestroy() {
        // Unregistering matches the register call in init, so the bus stops delivering events to
        // this finished activity.
        super.onDestroy();
        //反注册事件
        MyApplication.getBus().unregister(this);
    }

    public void onEvent(UploadUserAvatarSuccessEvent event) {
        // Reads the URL from the application's entity, so the upload side must have stored the new
        // face URL there before posting this event.
        String faceUrl = MyApplication.getInstance().getUserDataEntity().getFaceurl() + "";
        img_head.setImageURI(Uri.parse(faceUrl));
        dialog.dismiss();
        LogUtils.e("UploadUserAvatarSuccessEvent", "faceUrl===>" + faceUrl);
        Toast.makeText(this, "上传头像成功", Toast.LENGTH_SHORT).show();

    }

    /**
     * 清除图片所有缓存
     */
    private void clearImageCache() {
        // Clears Fresco's memory and disk caches, then deletes the files under the package's
        // imagepipeline_cache folder on external storage.
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.clearMemoryCaches();
        imagePipeline.clearDiskCaches();
        imagePipeline.clearCaches();

        File frescoCacheDir = new File(Environment.getExternalStorageDirectory() + "/" + getPackageName(), "imagepipeline_cache");
        deleteFile(frescoCacheDir);
    }

    /**
     * 递归删除文件夹中的文件
     */
    private void deleteFile(File mFile) {
        // Removes files only; folders, including mFile, remain. listFiles returns null for a
        // missing path or a non-directory, and then nothing happens.
        File[] files = mFile.listFiles();
        if (files != null) {                //如果包含文件进行删除操作
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {  //如果是目录则递归
                    deleteFile(files[i]);
                } else {                        //如果是文件则删除
                    boolean isSuccess = files[i].delete();
                    LogUtils.d("isSuccess", "isSuccess:" + isSuccess);
                }
            }
        }
    }

    public void onEvent(UploadUserAvatarFailedEvent event) {
        // Dismisses the progress dialog only if it is showing, and shows the failure reason, which
        // appears as "null" if none was given.
        String failReason = event.getFailReason();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        LogUtils.e("PersonDetailActivity", "uploadUserAvatarFailed===>" + failReason);
        Toast.makeText(this, failReason + "", Toast.LENGTH_SHORT).show();
    }

    /**
     * Shared by init, onActivityResult and both upload events as the "uploading avatar" spinner.
     */
    private ProgressDialog dialog;

    private void go2SelectPhonePhoto() {
        // Asks for any image from external media. If the pick screen can't be started, this
        // activity finishes.
        try {
            Intent localIntent = new Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            localIntent.setType("image/*");
            startActivityForResult(localIntent, StaticUtil.PersonDetailActivity.REQUEST_CODE_PICK_IMAGE);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    private void openCamera() {
        // Needs mounted external storage and an app that handles ACTION_IMAGE_CAPTURE. The temp
        // file path is saved under "temppath" before launch, so onActivityResult and
        // goToCropActivity can find the photo later.
        try {
            String status = Environment.getExternalStorageState();
            if (status.equals(Environment.MEDIA_MOUNTED)) {
                Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                mIntent.addCategory(Intent.CATEGORY_DEFAULT);
                if (mIntent.resolveActivity(getPackageManager()) != null) {
                    String mTmpFile = FileUtils.createTmpFile(this).getAbsolutePath();
                    LogUtils.e("openCamera", "mTmpFile==>" + mTmpFile);
                    SharedPreferencesUtil.putString("temppath", mTmpFile);
                    mIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mTmpFile)));
                    startActivityForResult(mIntent, StaticUtil.PersonDetailActivity.REQUEST_CODE_OPEN_CAMERA);
                } else {
                    Toast.makeText(this, "没有系统相机", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, R.string.read_sdcard_failure, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onResume() {
        // Re-enables the rows that the phone, birthday and signature taps disabled, then refreshes
        // the completion label from the server.
        phone_view.setClickable(true);
        birthday_view.setClickable(true);
        signature_view.setClickable(true);
        getUserProfile();
        super.onResume();
    }

    /**
     * @param uri 构建Uri和裁剪图片保存路径
     *            设置intent的部分参数
     */
    public void startPhotoZoom(Uri uri) {
        // Builds a system crop request for a 1:1 image at 500x500 that writes to
        // PERSON_AVATAR_IMAGE_PATH rather than returning data. The result arrives as
        // REQUEST_CODE_ZOOM_IMAGE, the same code that CropImageActivity uses.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {//判断内存中是否可用
            if (uri == null) {
                Log.i("tag", "The uri is not exist.");
            }
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            // 1表示宽高比为1:1
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // 输出图片大小(宽高)
            intent.putExtra("outputX", 500);
            intent.putExtra("outputY", 500);
            intent.putExtra("return-data", false);
            intent.putExtra("noFaceDetection", true);

            File fileDir = new File(AppConfig.TEMP);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            mFaceFile = new File(AppConfig.PERSON_AVATAR_IMAGE_PATH);
            try {
                // An existing output file is deleted; a missing one is created empty. Either way,
                // mFaceUri then points to that path.
                if (mFaceFile.exists()) {
                    mFaceFile.delete();
                } else {
                    mFaceFile.createNewFile();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            mFaceUri = Uri.fromFile(mFaceFile);

            intent.putExtra(MediaStore.EXTRA_OUTPUT, mFaceUri);//保存剪切过的图片

            startActivityForResult(intent, StaticUtil.PersonDetailActivity.REQUEST_CODE_ZOOM_IMAGE);
        } else {
            Toast.makeText(this, "SD卡不存在或者无法使用!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen at once through finish, without any other step.
        finish();
    }
}
