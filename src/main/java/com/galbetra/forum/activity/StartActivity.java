/*
 * Runs the app's launch screen. On each resume it walks a chain of runtime permission checks,
 * storage then phone state, until every permission in the chain is granted, then calls initData.
 * initData reads the stored ad settings, shows the ad image, and posts a timer that opens
 * MainTabActivity. Tapping the ad instead opens a post, a tag page or a web page, chosen by the
 * stored type. On first launch a guide pager replaces the timer. DeepShare link data cancels the
 * timer and opens the main screen after one second, carrying a type and an id. The ischeck flag
 * keeps onResume from starting the chain again while a request or the ad screen is already under
 * way.
 */
package com.galbetra.forum.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.activeandroid.query.Select;
import com.galbetra.forum.MainTabActivity;
import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.activity.Forum.PostActivity;
import com.galbetra.forum.activity.Pai.PaiTagActivity;
import com.galbetra.forum.activity.guide.GuideAdapter;
import com.galbetra.forum.base.BaseActivity;
import com.galbetra.forum.entity.UserDataEntity;
import com.galbetra.forum.util.LogUtils;
import com.galbetra.forum.util.SharedPreferencesUtil;
import com.galbetra.forum.util.StringUtils;
import com.galbetra.forum.util.Utils;
import com.galbetra.forum.wedgit.GuideViewPager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.singulariti.deepshare.DeepShare;
import com.singulariti.deepshare.listeners.DSInappDataListener;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONObject;

/**
 * Implements DSInappDataListener so that DeepShare.init in onStart can pass this activity as the
 * callback for link data and failures.
 */
public class StartActivity extends BaseActivity implements DSInappDataListener {
    private SimpleDraweeView img_start;
    private ImageView img_logo;
    private Button btn_pass;
    /**
     * The single handler used by the splash timer, the deep-link jump and every removeCallbacks
     * call, so cancelling on it affects all of them.
     */
    private Handler handler = new Handler();
    /**
     * Built inside initData, so it is null until that runs. The removeCallbacks calls in onDestroy
     * and goDeepShare can run while it is still null.
     */
    private Runnable runnable;
    /**
     * Read from preferences in initData; when true, the guide pager is shown and the timer is
     * cancelled.
     */
    private boolean isFirstStartApp;

    /**
     * Stored ad target type read in initData: 1 opens a post, 2 a tag page, 3 a web page, and any
     * other value the main tab screen.
     */
    private int belongtype = 0;
    private String adImageurl = "";
    /**
     * Target id for the ad tap. It is sent as the post tid, the tag id or the web url, depending
     * on belongtype.
     */
    private String belongid = "";
    /**
     * The five request codes tell onRequestPermissionsResult which step of the permission chain a
     * result belongs to.
     */
    private final static int REQUEST_CODE_ASK_PERMISSIONS = 123;
    private final static int REQUEST_CODE_ASK_PERMISSIONS_GPS = 124;
    private final static int REQUEST_CODE_ASK_PERMISSIONS_CAMERA = 125;
    private final static int REQUEST_CODE_ASK_PERMISSIONS_VOICE = 126;
    private final static int REQUEST_CODE_ASK_PERMISSIONS_PHONE_STATE = 127;
    /**
     * True once a permission request is in flight or initData has run, so the extra onResume after
     * the system dialog closes does not start the chain again. The settings button clears it so
     * that returning from settings checks again.
     */
    private boolean ischeck = false;
    /**
     * Splash delay in milliseconds; a stored value of 0 is replaced by 3000 in initData.
     */
    private int show_time = 0;
    /**
     * A value of 1 hides the logo so the ad fills the screen; any other value keeps the logo
     * visible.
     */
    private int is_full_screen = 0;
    /**
     * Shared builder for the go-to-settings dialog. Its buttons are set once in initView, and
     * intentSetting only changes the message before creating each dialog.
     */
    private AlertDialog.Builder builder;
    /**
     * The most recent settings dialog. onResume checks it to avoid requesting again while it is
     * visible, and granted results dismiss it.
     */
    private AlertDialog alertDialog;

    /**
     * Overrides the base hook without calling super, so this activity applies no theme of its own
     * here and only logs.
     */
    @Override
    protected void setAppTheme() {
        Log.e("setAppTheme", "setAppTheme");
    }

    /**
     * Sets up the views and push settings; permission checks and data loading wait for onResume.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        Log.e("oncreate", "oncreate");
        setContentView(R.layout.activity_start);
        // The returned instance is discarded; the call only obtains the preferences helper before
        // the push setup below reads it.
        SharedPreferencesUtil.getInstance();
        btn_pass = (Button) findViewById(R.id.btn_pass);
        img_logo = (ImageView) findViewById(R.id.img_logo);
        img_start = (SimpleDraweeView) findViewById(R.id.img_start);
        initUmengNotificaiton();
        initView();

    }

    /**
     * Only prepares the settings dialog builder; nothing is shown until intentSetting creates a
     * dialog from it.
     */
    private void initView() {
        builder = new AlertDialog.Builder(mContext)
                .setTitle("权限申请")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cleared before leaving for system settings, so the onResume that runs on
                        // return checks the permissions again.
                        ischeck = false;
                        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        i.addCategory(Intent.CATEGORY_DEFAULT);
                        // Opens this app's own details page, using the package name from config,
                        // where the user can grant the denied permission.
                        i.setData(Uri.parse("package:" + Utils.getStringFromConfig(R.string.package_name)));
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling closes the launch screen, so the app does not go on without
                        // the permission.
                        finish();
                    }
                });
        // Not cancellable, so back or an outside tap cannot dismiss it; the user must choose one
        // of the two buttons.
        builder.setCancelable(false);

    }

    /**
     * Runs on first display and again after each system permission dialog or a return from
     * settings, so ischeck decides whether the chain restarts.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.e("onNewIntent", "onNewIntent");
        // Below API 23 permissions are granted at install time, so the checks are skipped and data
        // loads directly.
        if (Build.VERSION.SDK_INT < 23) {
            if (!ischeck) {
                initData();
            }
        } else {
            if (!ischeck) {
                LogUtils.e("checkPermission", "onResume...isCheck===>" + ischeck);
                // While the settings dialog is on screen no new request is made, which keeps
                // dialogs from stacking on top of it.
                if (alertDialog != null) {
                    if (!alertDialog.isShowing()) {
                        checkReadStoragePermission();
                    }
                } else {
                    checkReadStoragePermission();
                }
            }
        }
    }


    /**
     * Start of the chain. If storage is already granted it goes on to the phone-state check;
     * otherwise it asks, and onRequestPermissionsResult continues the chain from the reply.
     */
    private void checkReadStoragePermission() {
        LogUtils.e("checkPermission", "checkReadStoragePermission");
        // -1 is the value of PackageManager.PERMISSION_DENIED.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                == -1) {
            LogUtils.d("priority", "文件读取权限还未获取");
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                        .setTitle("权限申请")
                        .setMessage("存储聊天和" + Utils.getStringFromConfig(R.string.pai_name) + "照片、视频需要申请存储空间权限")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Set before the request, so the onResume that follows the system
                                // dialog does not send a second request.
                                ischeck = true;
                                ActivityCompat.requestPermissions(StartActivity.this,
                                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                        REQUEST_CODE_ASK_PERMISSIONS);

                            }
                        });
                builder.setCancelable(false);
                // The created dialog is thrown away; show() builds and shows a fresh one.
                builder.create();
                builder.show();
            } else {
                // No explanation needed, we can request the permission.
                ischeck = true;
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        REQUEST_CODE_ASK_PERMISSIONS);
            }
        } else {
            LogUtils.d("priority", "文件读取权限已经获得");
            checkPHONE_STATEPermission();
        }
    }

    /**
     * Same pattern as the storage step for fine location. A grant here goes on to the camera
     * check, and a denial is handled in onRequestPermissionsResult with code 124.
     */
    private void checkGpsPermission() {
        LogUtils.e("checkPermission", "checkGpsPermission");
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == -1) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                        .setTitle("权限申请")
                        .setMessage("位置共享、附近的人、搜索等需要位置信息")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(StartActivity.this,
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                        REQUEST_CODE_ASK_PERMISSIONS_GPS);
                            }
                        });
                builder.setCancelable(false);
                builder.create();
                builder.show();
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        REQUEST_CODE_ASK_PERMISSIONS_GPS);
            }
        } else {
            checkCameraPermission();
        }
    }

    /**
     * Camera step: a grant goes on to the voice check, and results come back with code 125.
     */
    private void checkCameraPermission() {
        LogUtils.e("checkPermission", "checkCameraPermission");
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
                == -1) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA)) {

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                        .setTitle("权限申请")
                        .setMessage("巷友圈拍照、发布、聊天视频等需要相机权限")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(StartActivity.this,
                                        new String[]{Manifest.permission.CAMERA},
                                        REQUEST_CODE_ASK_PERMISSIONS_CAMERA);
                            }
                        });
                builder.setCancelable(false);
                builder.create();
                builder.show();
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA},
                        REQUEST_CODE_ASK_PERMISSIONS_CAMERA);
            }
        } else {
            checkVoicePermission();
        }
    }

    /**
     * Microphone step: a grant goes on to the phone-state check, and results come back with code
     * 126.
     */
    private void checkVoicePermission() {
        LogUtils.e("checkPermission", "checkVoicePermission");
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO)
                == -1) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.RECORD_AUDIO)) {

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                        .setTitle("权限申请")
                        .setMessage("聊天视频通话、语音通话等需要麦克风权限")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(StartActivity.this,
                                        new String[]{Manifest.permission.RECORD_AUDIO},
                                        REQUEST_CODE_ASK_PERMISSIONS_VOICE);
                            }
                        });
                builder.setCancelable(false);
                builder.create();
                builder.show();
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.RECORD_AUDIO},
                        REQUEST_CODE_ASK_PERMISSIONS_VOICE);
            }
        } else {
            checkPHONE_STATEPermission();
        }
    }

    /**
     * Last step of the chain. A grant calls initData directly, while a reply to a request comes
     * back with code 127 and calls initData from there.
     */
    private void checkPHONE_STATEPermission() {
        LogUtils.e("checkPermission", "checkPHONE_STATEPermission");
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE)
                == -1) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_PHONE_STATE)) {

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                        .setTitle("权限申请")
                        .setMessage("获取手机状态、系统日志等状态权限")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(StartActivity.this,
                                        new String[]{Manifest.permission.READ_PHONE_STATE},
                                        REQUEST_CODE_ASK_PERMISSIONS_PHONE_STATE);
                            }
                        });
                builder.setCancelable(false);
                builder.create();
                builder.show();
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_PHONE_STATE},
                        REQUEST_CODE_ASK_PERMISSIONS_PHONE_STATE);
            }
        } else {
            initData();
        }
    }

    /**
     * Loads the stored ad settings, sets up the ad view and its tap routing, and starts the timer.
     * It is reached only after every permission in the chain is granted, or directly below API 23.
     */
    private void initData() {
        // Marks the screen as started, so later resumes do not reload the data or post a second
        // timer.
        ischeck = true;
        LogUtils.e("initData", "初始化数据");
        isFirstStartApp = SharedPreferencesUtil.getInstance().getIsFirstStartApp();
        belongtype = SharedPreferencesUtil.getInstance().getAdBelong_Type();
        adImageurl = SharedPreferencesUtil.getInstance().getAdImageUrl();
        belongid = SharedPreferencesUtil.getInstance().getBelong_Id();
        show_time = SharedPreferencesUtil.getInstance().getAdShowTime();
        is_full_screen = SharedPreferencesUtil.getInstance().getAdFullScreen();

        if (show_time == 0) {
            show_time = 3000;
        }
        // The skip button appears only when an ad image URL is stored; with an empty URL the
        // screen waits out the timer.
        if (!StringUtils.isEmpty(adImageurl)) {
            btn_pass.setVisibility(View.VISIBLE);
        } else {
            btn_pass.setVisibility(View.GONE);
        }
        if (is_full_screen == 1) {
            img_logo.setVisibility(View.GONE);
        } else {
            img_logo.setVisibility(View.VISIBLE);
        }

        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse("" + adImageurl))
                .setResizeOptions(new ResizeOptions(500, 500))
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(img_start.getController())
                .setImageRequest(request)
                .build();
        img_start.setController(controller);


        // Default exit: opens the main tab screen and finishes. It runs when the timer fires or
        // when the guide pager finishes.
        runnable = new Runnable() {
            @Override
            public void run() {
                Intent defaultintent = new Intent(StartActivity.this, MainTabActivity.class);
                defaultintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(defaultintent);
                finish();
            }
        };

        LogUtils.e("StartActivity", "belongtype==>" + belongtype +
                "\nadImageurl==>" + adImageurl +
                "\nbelongid==>" + belongid +
                "\nshow_time==>" + show_time +
                "\nis_full_screen==>" + is_full_screen);

        btn_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels the pending timer, so skipping does not open the main screen a second
                // time.
                handler.removeCallbacks(runnable);
                Intent intent = new Intent(StartActivity.this, MainTabActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
        img_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: belongtype 2 with belongid "15" opens PaiTagActivity with tag_id "15".
                // Types 0, 4, 5 and any unknown value all fall back to the main tab screen.
                switch (belongtype) {
                    case 0:
                        Intent intent = new Intent(StartActivity.this, MainTabActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                        break;
                    case 1:
                        Intent intent1 = new Intent(StartActivity.this, PostActivity.class);
                        intent1.putExtra("tid", "" + belongid);
                        // isGoToMain is passed along with the post, tag and web targets but not
                        // with the main-screen cases.
                        intent1.putExtra("isGoToMain", true);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent1);
                        finish();
                        break;
                    case 2:
                        Intent intent2 = new Intent(StartActivity.this, PaiTagActivity.class);
                        intent2.putExtra("tag_id", "" + belongid);
                        intent2.putExtra("isGoToMain", true);
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent2);
                        finish();
                        break;
                    case 3:
                        Intent intent3 = new Intent(StartActivity.this, WebviewActivity.class);
                        intent3.putExtra("url", "" + belongid);
                        intent3.putExtra("isGoToMain", true);
                        intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent3);
                        finish();
                        break;
                    case 4:
                        Intent intent4 = new Intent(StartActivity.this, MainTabActivity.class);
                        intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent4);
                        finish();
                        break;
                    case 5:
                        Intent intent5 = new Intent(StartActivity.this, MainTabActivity.class);
                        intent5.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent5);
                        finish();
                        break;
                    default:
                        Intent defaultintent = new Intent(StartActivity.this, MainTabActivity.class);
                        defaultintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(defaultintent);
                        finish();
                        break;
                }

            }
        });
        // Example: a stored show_time of 0 became 3000 above, so the main screen opens three
        // seconds after this line unless a skip, an ad tap, the guide or a deep link comes first.
        handler.postDelayed(runnable, show_time);

        // Login state is loaded before any exit is taken, so the next screen sees it set.
        getLoginUserInfo();
        if (isFirstStartApp) {
            // On first launch the timer is cancelled at once, and the guide pager decides when to
            // leave instead.
            handler.removeCallbacks(runnable);
            GuideViewPager guideViewPager = (GuideViewPager) findViewById(R.id.guide_viewpager);
            guideViewPager.setVisibility(View.VISIBLE);
            guideViewPager.setAdapter(new GuideAdapter(getSupportFragmentManager()));
            guideViewPager.addOnStartMainActivity(new GuideViewPager.OnStartMainActivity() {
                @Override
                public void OnStart() {
                    // The flag is cleared before leaving, so the guide shows only until the user
                    // finishes it once.
                    SharedPreferencesUtil.getInstance().setIsFirstStartApp(false);
                    // Called directly rather than posted, so the main screen opens at once.
                    runnable.run();
                }
            });
        }
    }

    /**
     * Continues the permission chain from the step whose request code came back. A grant dismisses
     * any settings dialog and goes to the next check. A denial, or an empty result array from a
     * cancelled request, shows the settings dialog naming that permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS: {    //读取文件权限
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (alertDialog != null) {
                        if (alertDialog.isShowing()) {
                            alertDialog.dismiss();
                        }
                    }
                    // After storage the chain goes straight to the phone-state check.
                    checkPHONE_STATEPermission();
                } else {
                    LogUtils.e("checkPermission", "request read storage permission denied===获取读写权限失败");
                    intentSetting(getString(R.string.permission_read_storage));

                }
                break;
            }
            case REQUEST_CODE_ASK_PERMISSIONS_GPS: {   //获取定位权限
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (alertDialog != null) {
                        if (alertDialog.isShowing()) {
                            alertDialog.dismiss();
                        }
                    }
                    // After location comes the camera check, then voice, then phone state.
                    checkCameraPermission();
                } else {
                    LogUtils.e("checkPermission", "request read storage permission denied===获取gps定位权限失败");
                    intentSetting(getString(R.string.permission_location));
                }
                break;
            }
            case REQUEST_CODE_ASK_PERMISSIONS_CAMERA: { //获取拍照权限
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (alertDialog != null) {
                        if (alertDialog.isShowing()) {
                            alertDialog.dismiss();
                        }
                    }
                    checkVoicePermission();
                } else {
                    LogUtils.e("checkPermission", "request read storage permission denied===获取拍照权限失败");

                    intentSetting(getString(R.string.permission_camera));

                }
                break;
            }

            case REQUEST_CODE_ASK_PERMISSIONS_VOICE: {  //获取音频录音权限
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (alertDialog != null) {
                        if (alertDialog.isShowing()) {
                            alertDialog.dismiss();
                        }
                    }
                    checkPHONE_STATEPermission();
                } else {
                    LogUtils.e("checkPermission", "request read storage permission denied===获取音频录音权限失败");
                    intentSetting(getString(R.string.permission_audio));
                }
                break;
            }
            case REQUEST_CODE_ASK_PERMISSIONS_PHONE_STATE: {  //获取读取手机状态权限
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (alertDialog != null) {
                        if (alertDialog.isShowing()) {
                            alertDialog.dismiss();
                        }
                    }
                    // Phone state is the final step, so a grant here starts the launch screen
                    // itself.
                    initData();
                } else {
                    LogUtils.e("checkPermission", "request read storage permission denied===获取读取手机状态权限失败");
                    intentSetting(getString(R.string.permission_read_phone_state));
                }
                break;
            }

        }
    }

    /**
     * Builds the go-to-settings dialog from the shared builder. The message names the app twice
     * from config and names the permission given in permissionTitle.
     */
    private void intentSetting(String permissionTitle) {
        LogUtils.e("checkPermission", "intentSetting");
        builder.setMessage("在设置-应用-" + Utils.getStringFromConfig(R.string.app_name)
                + "-权限中开启" + permissionTitle + "权限,以正常使用" + Utils.getStringFromConfig(R.string.app_name) + "功能");
        // A new dialog is created on each call and kept in alertDialog, so onResume and the result
        // handlers act on the latest one.
        alertDialog = builder.create();
        if (alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog.show();
    }

    /**
     * Sets up analytics encryption and push notifications. Sound and vibration follow stored user
     * preferences, and the push resource package name comes from config.
     */
    public void initUmengNotificaiton() {
        MobclickAgent.enableEncrypt(true);
        MyApplication.getInstance().enableNotification(true);
        MyApplication.getInstance().enableNotificationSound(SharedPreferencesUtil.getInstance().getUmengSound());
        MyApplication.getInstance().enableNotificationVibrate(SharedPreferencesUtil.getInstance().getUmengSock());
        MyApplication.getInstance().getmPushAgent().setResourcePackageName(Utils.getStringFromConfig(R.string.package_name));
    }

    /**
     * Removing the timer here stops a pending main-screen launch after this screen closes, whether
     * through back, skip or the settings dialog's cancel button.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);

    }

    @Override
    public void onBackPressed() {
        // Only finishes, so pressing back on the launch screen closes it and opens no other
        // screen.
        finish();
    }

    // 判断是否登录
    private void getLoginUserInfo() {
        try {
            List<UserDataEntity> userDataEntityList = new Select().from(UserDataEntity.class).execute();
            if (userDataEntityList != null && userDataEntityList.size() > 0) {
                LogUtils.e("getLoginUserInfo==>", "已登录");
                MyApplication.getInstance().setIsLogin(true);
                UserDataEntity userDataEntity = new Select().from(UserDataEntity.class).executeSingle();
                MyApplication.getInstance().setUserDataEntity(userDataEntity);
                MyApplication.getInstance().setUid(userDataEntity.getUid());
                // Prefixing "" stores the text "null" instead of a null user name.
                MyApplication.getInstance().setUserName("" + userDataEntity.getUsername());
            } else {
                LogUtils.e("getLoginUserInfo==>", "未登录");
                MyApplication.getInstance().setIsLogin(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyApplication.getInstance().setIsLogin(false);
        }

    }

    /**
     * Link data is requested on every start, so the listener can fire after the permission chain
     * or the ad screen is already showing.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Log.e("onStart", "onStart");
        //deepshare首页初始化
        DeepShare.init(this, Utils.getStringFromConfig(R.string.deepshare_id), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.e("onNewIntent", "onNewIntent");
        super.onNewIntent(intent);

    }


    @Override
    protected void onStop() {
        super.onStop();
        Log.e("onStop", "onStop");
        // Pairs with the init in onStart, as the DeepShare library expects.
        DeepShare.onStop();
    }


    //返回deepshare数据
    @Override
    public void onInappDataReturned(JSONObject params) {
        if (params != null) {
            LogUtils.json("onInappDataReturned2", "" + params.toString());
            goDeepShare(params);
        }
    }

    //deepshare跳转，将类型和id交给首页
    private void goDeepShare(JSONObject params) {
        try {
            String id = "";
            if (params.has("id")) {
                id = params.getString("id");
            }
            // Without a type nothing is rescheduled, so the normal timer, skip button or ad tap
            // still decides where to go.
            if (params != null && params.has("type")) {
                // Cancels the splash timer first, so only the deep-link jump leads off this
                // screen.
                handler.removeCallbacks(runnable);
                // getInt throws when the type cannot be read as a number; the catch below only
                // prints the trace.
                final int type = params.getInt("type");
                final String finalId = id;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent deepshareintent = new Intent(StartActivity.this, MainTabActivity.class);
                        deepshareintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        deepshareintent.putExtra("deepshare_type", type);
                        deepshareintent.putExtra("deepshare_id", "" + finalId);
                        startActivity(deepshareintent);
                        finish();
                    }
                }, 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed(String s) {
        LogUtils.e("onInappDataReturned", "onFailed");
    }

}
