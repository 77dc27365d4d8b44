/*
 * Settings screen whose rows are bound through ButterKnife and whose taps go either to the shared
 * onClick switch or to the anonymous listeners set in initListener. Several rows check
 * MyApplication's login flag first and open LoginActivity instead when no one is logged in. Slow
 * work leaves the UI thread: cache clearing runs on a plain Thread and reports back through the
 * handler's WHAT_CLEAN message, the version check and user-status call use callback APIs, and the
 * push alias is removed in an AsyncTask. Logging out clears stored user rows, tokens and in-memory
 * user state, posts a LoginOutEvent on the bus and closes the screen.
 */
package com.galbetra.forum.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.activity.Forum.ForumPublishActivity;
import com.galbetra.forum.activity.My.BlackListActivity;
import com.galbetra.forum.activity.Setting.SettingEMChatActivity;
import com.galbetra.forum.activity.Setting.SettingNotificationActivity;
import com.galbetra.forum.activity.Setting.SettingRewardActivity;
import com.galbetra.forum.api.LoginApi;
import com.galbetra.forum.api.OtherApi;
import com.galbetra.forum.base.BaseActivity;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.entity.CheckVersionEntity;
import com.galbetra.forum.entity.UserDataEntity;
import com.galbetra.forum.entity.login.UserStatusEntity;
import com.galbetra.forum.event.LoginOutEvent;
import com.galbetra.forum.js.CookieUtil;
import com.galbetra.forum.util.LogUtils;
import com.galbetra.forum.util.StringUtils;
import com.galbetra.forum.util.Utils;
import com.galbetra.forum.wedgit.Custom2btnDialog;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.squareup.okhttp.Request;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

/**
 * Implements View.OnClickListener so a single switch on view id handles most rows. The finish,
 * update and clear-chat rows get their own listeners instead.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Handler message codes: WHAT_SIZE carries display text in its Bundle under "size", and
     * WHAT_CLEAN closes the delete spinner.
     */
    private static final int WHAT_SIZE = 0;
    private static final int WHAT_CLEAN = 1;
    /**
     * Every id bound here must exist in activity_setting, since the binder requires each view. The
     * fields stay package-private so the binder in this package can assign them.
     */
    @Bind(R.id.setting_clear_chat)
    RelativeLayout setting_clear_chat;
    @Bind(R.id.setting_update)
    RelativeLayout setting_update;
    @Bind(R.id.rl_setting_reward)
    RelativeLayout rl_setting_reward;
    @Bind(R.id.setting_cache_num)
    TextView setting_cache_num;
    @Bind(R.id.setting_feed_back)
    RelativeLayout setting_feed_back;
    @Bind(R.id.setting_app_info)
    RelativeLayout setting_app_info;
    @Bind(R.id.setting_clear_cache)
    RelativeLayout setting_clear_cache;
    @Bind(R.id.setting_black_list)
    RelativeLayout setting_black_list;
    @Bind(R.id.setting_read_history)
    RelativeLayout setting_read_history;
    @Bind(R.id.setting_notification)
    RelativeLayout setting_notification;
    @Bind(R.id.setting_message)
    RelativeLayout setting_message;
    @Bind(R.id.rl_setting_login_or_logout)
    RelativeLayout rl_setting_login_or_logout;
    @Bind(R.id.tv_setting_login_or_logout)
    TextView tv_setting_login_or_logout;
    @Bind(R.id.rl_finish)
    RelativeLayout rl_finish;
    @Bind(R.id.tool_bar)
    Toolbar toolbar;
    /**
     * Rebuilt on every version response whose ret is 0 when the check was started by a tap.
     */
    private AlertDialog.Builder builder;

    /**
     * api and loginApi are created lazily on first use and reused afterwards.
     */
    private OtherApi<CheckVersionEntity> api;
    /**
     * Created in init; checkVersion recreates it if it is null before showing it.
     */
    private ProgressDialog checkUpdateDialog;
    private LoginApi<UserStatusEntity> loginApi;

    /**
     * Spinner shown while the cache is cleared; only the WHAT_CLEAN message dismisses it.
     */
    private ProgressDialog deleteDialog;

    /**
     * Order matters here: the layout must be set before ButterKnife.bind, and bind must run before
     * initViews and the reward setup touch the bound fields. getBaseSettingEntity() is
     * dereferenced below without a null check, so it must already be loaded when this screen
     * opens. The reward row is shown only when open_reward is exactly 1; any other value hides it.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        setSlidrCanBack();
        initViews();
        setData();

        deleteDialog = new ProgressDialog(this);
        deleteDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);//定义进度条风格 转轮
        deleteDialog.setMessage("正在删除...");

        checkUpdateDialog = new ProgressDialog(this);
        checkUpdateDialog.setMessage(getString(R.string.check_update));

        if (MyApplication.getInstance().getBaseSettingEntity().getOpen_reward() == 1) {
            rl_setting_reward.setVisibility(View.VISIBLE);
        } else {
            rl_setting_reward.setVisibility(View.GONE);
        }
    }

    /**
     * Recursively sums the sizes of the files under f, descending into subdirectories. A null
     * listing, as for a plain file or an unreadable directory, adds 0. Each file's size comes from
     * available() on a freshly opened stream. An exception ends the walk at that directory level
     * and returns what was counted there so far; the caller keeps adding its own entries.
     */
    private long getFileSize(File f) {
        long size = 0;
        try {
            File flist[] = f.listFiles();
            if (flist != null) {
                for (int i = 0; i < flist.length; i++) {
                    if (flist[i].isDirectory()) {
                        size = size + getFileSize(flist[i]);
                    } else {
                        FileInputStream fis = new FileInputStream(flist[i]);
                        size = size + fis.available();
                        fis.close();
                        LogUtils.d("file", "size:" + size);
                    }
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return size;
    }

    //初始化View，并给每个键给监听事件
    private void initViews() {
        rl_setting_login_or_logout.setOnClickListener(this);
        // The toolbar must become the support action bar before getSupportActionBar() is called,
        // or that call returns null. Its title is then hidden and its insets are set to zero.
        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The cache size label starts hidden; the WHAT_SIZE branch of the handler only sets its
        // text.
        setting_cache_num.setVisibility(View.GONE);

        // The label reflects the login state at creation only, since onResume does not refresh it.
        if (MyApplication.getInstance().isLogin()) {
            tv_setting_login_or_logout.setText("退出当前帐号");
        } else {
            tv_setting_login_or_logout.setText("登录");
        }
        initListener();
    }

    /**
     * Finish, update and clear-chat get dedicated listeners here; the remaining rows are routed to
     * onClick.
     */
    private void initListener() {
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingActivity.this.finish();
            }
        });

        setting_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // true marks the check as started by a tap, so the update dialog is shown when a
                // new version exists.
                checkVersion(true);
            }
        });

        setting_clear_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing chats needs an account; otherwise login() opens LoginActivity and also
                // finishes this screen.
                if (MyApplication.getInstance().isLogin()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
                    builder.setMessage("将清空所有聊天记录");
                    builder.setPositiveButton("清空", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Deletes every conversation through the chat SDK's manager, and runs
                            // only after the user confirms.
                            EMChatManager.getInstance().deleteAllConversation();
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("取消", null);
                    // Not cancelable, so the dialog closes only through one of its two buttons.
                    builder.setCancelable(false);
                    builder.create().show();
                } else {
                    login();
                }
            }
        });

        setting_app_info.setOnClickListener(this);
        setting_clear_cache.setOnClickListener(this);
        setting_feed_back.setOnClickListener(this);
        setting_read_history.setOnClickListener(this);
        setting_black_list.setOnClickListener(this);
        setting_notification.setOnClickListener(this);
        setting_message.setOnClickListener(this);
        rl_setting_reward.setOnClickListener(this);
    }

    @Override
    protected void setAppTheme() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Only writes a log line; called once from init.
     */
    private void setData() {
        LogUtils.e("setData", "setData了了了了了了");
    }


    /**
     * Dispatches on the clicked view's id. The message, reward, black list and feedback rows need
     * an account and open LoginActivity when logged out, but they keep this screen open, unlike
     * login(), which also finishes it. Ids not listed fall to default and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_message:
                if (MyApplication.getInstance().isLogin()) {
                    startActivity(new Intent(SettingActivity.this, SettingEMChatActivity.class));
                } else {
                    startActivity(new Intent(SettingActivity.this, LoginActivity.class));
                }
                break;
            case R.id.setting_notification://消息通知设置
                startActivity(new Intent(SettingActivity.this, SettingNotificationActivity.class));
                break;
            case R.id.rl_setting_reward:
                if (MyApplication.getInstance().isLogin()) {
                    Intent rewardIntent = new Intent(mContext, SettingRewardActivity.class);
                    startActivity(rewardIntent);
                } else {
                    Intent loginIntent = new Intent(mContext, LoginActivity.class);
                    startActivity(loginIntent);
                }
                break;
            case R.id.setting_read_history:
                startActivity(new Intent(SettingActivity.this, ViewHistoryActivity.class));
                break;
            case R.id.setting_black_list://黑名单
                if (MyApplication.getInstance().isLogin()) {
                    Intent intent = new Intent(SettingActivity.this, BlackListActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }
                break;
            case R.id.setting_clear_cache:
                cleanCache();
                break;
            case R.id.setting_app_info:
                startActivity(new Intent(SettingActivity.this, AboutUsActivity.class));
                break;
            case R.id.setting_feed_back:
                if (MyApplication.getInstance().isLogin()) {
                    // Feedback needs a base setting entity with a non-empty feedback forum id and
                    // name. Concatenating the id with "" turns it into a string whatever its type,
                    // e.g. 12 becomes "12", before the emptiness test.
                    if (MyApplication.getInstance().getBaseSettingEntity() == null || StringUtils.isEmpty("" + MyApplication.getInstance().getBaseSettingEntity().getDefault_feedback_fid()) || StringUtils.isEmpty(MyApplication.getInstance().getBaseSettingEntity().getDefault_feedback_fname())) {
                        Toast.makeText(SettingActivity.this, "意见反馈失败", Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            // The forum id and name are passed as strings under "fid" and "fname";
                            // any failure to start the publish screen is only logged.
                            Intent intent = new Intent(mContext, ForumPublishActivity.class);
                            intent.putExtra("fid", "" + MyApplication.getInstance().getBaseSettingEntity().getDefault_feedback_fid());
                            intent.putExtra("fname", "" + MyApplication.getInstance().getBaseSettingEntity().getDefault_feedback_fname());
                            mContext.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }
                break;
            case R.id.rl_setting_login_or_logout:
                // Logout is confirmed in a two-button dialog: only OK calls loginOut, and both
                // buttons dismiss the dialog.
                if (MyApplication.getInstance().isLogin()) {
                    final Custom2btnDialog dialog = new Custom2btnDialog(SettingActivity.this);
                    dialog.showInfo("确定要退出登录吗？", "确定", "取消");
                    dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loginOut();
                            dialog.dismiss();
                        }
                    });

                    dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                } else {
                    login();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Asks for confirmation, then shows deleteDialog and starts a background thread. That thread
     * clears Fresco's memory and disk caches and deletes the files in the app's image-pipeline
     * folder on external storage. The confirm dialog is dismissed right after the thread starts,
     * without waiting for it.
     */
    private void cleanCache() {
        final Custom2btnDialog dialog = new Custom2btnDialog(SettingActivity.this);
        dialog.showInfo("确定要清除缓存？", "确定", "取消");
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.show();

                cleanThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ImagePipeline imagePipeline = Fresco.getImagePipeline();
                        imagePipeline.clearMemoryCaches();
                        imagePipeline.clearDiskCaches();
                        imagePipeline.clearCaches();
                        // The path is the external storage root, then the package name, then
                        // imagepipeline_cache. deleteFile removes the files inside it and leaves
                        // its directories in place.
                        File file = new File(Environment.getExternalStorageDirectory() + "/" + getPackageName(), "imagepipeline_cache");
                        deleteFile(file);
                        // The one-second delay keeps the spinner visible after deletion ends. The
                        // message is handled on the handler's thread, where dismissing the dialog
                        // is allowed.
                        handler.sendEmptyMessageDelayed(WHAT_CLEAN, 1000);
                    }
                });

                cleanThread.start();
                dialog.dismiss();
            }
        });

        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Created with the no-argument constructor while the activity is being constructed, so it is
     * tied to that thread's looper, the main one, and runs handleMessage there. Background work
     * reaches the views only through it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_SIZE:
                    String size = msg.getData().getString("size");
                    setting_cache_num.setText(size);
                    break;
                case WHAT_CLEAN:
                    // Guarded so that a WHAT_CLEAN arriving after the dialog is already closed
                    // does nothing.
                    if (deleteDialog.isShowing()) {
                        deleteDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    Thread cleanThread;

    /**
     * Walks the tree under file recursively and deletes each regular file, logging whether each
     * delete succeeded. Directories themselves are kept, a null listing is skipped, and a failed
     * delete does not stop the walk.
     */
    private void deleteFile(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    deleteFile(files[i]);
                } else {
                    boolean isSuccess = files[i].delete();
                    LogUtils.d("isSuccess", "isSuccess:" + isSuccess);
                }
            }
        }
    }

    /**
     * Opens LoginActivity and finishes this screen, so leaving the login screen does not return
     * here.
     */
    private void login() {
        Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
        startActivity(intent);
        this.finish();
    }


    /**
     * Calls MyApplication.logout with a callback. Local cleanup happens only in onSuccess, and
     * only when at least one UserDataEntity row is stored; otherwise the screen stays open. Order
     * matters inside it: the alias task reads getUid() before setUid(0) resets it, and the rows
     * and tokens are cleared after the cookie and status steps.
     */
    private void loginOut() {
        MyApplication.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                try {
                    // Any exception during cleanup is caught and only logged, which leaves the
                    // screen open.
                    List<UserDataEntity> entities = new Select().from(UserDataEntity.class).execute();

                    if (entities.size() > 0) {
                        CookieUtil.removeCookie(SettingActivity.this);
                        // The alias is the current uid as text, e.g. uid 42 gives "42"; removing
                        // it happens off the UI thread.
                        new RemoveAliasTask(MyApplication.getInstance().getUid() + "", "kUMessageAliasTypeUserId").execute();
                        checkToken(0);

                        new Delete().from(UserDataEntity.class).execute();
                        MyApplication.setThird_app_token(null);
                        MyApplication.setWap_token(null);

                        MyApplication.getInstance().setIsLogin(false);
                        MyApplication.getInstance().setUserDataEntity(null);
                        MyApplication.getInstance().setUid(0);
                        MyApplication.getInstance().setUserName(null);
                        // Clears the shared parent-forum list in place, so anyone holding that
                        // list sees it empty. The LoginOutEvent then tells bus subscribers the
                        // user is gone.
                        MyApplication.getInstance().getParentForumsList().clear();
                        MyApplication.getBus().post(new LoginOutEvent());

                        SettingActivity.this.finish();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // The toast is posted through runOnUiThread so it shows even if this callback runs
                // on a worker thread.
                SettingActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "退出登录失败……", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }

    /**
     * Sends the installed versionCode to the version-check API. onBefore shows the spinner, and
     * onError, onAfter and onResponse each dismiss it if it is still showing. A ret of 0 leads to
     * the new-version dialog, but only when isclick is true, and its positive button opens the
     * returned URL. Any other ret shows the response text as a toast.
     */
    private void checkVersion(final boolean isclick) {
        if (api == null) {
            api = new OtherApi<CheckVersionEntity>();
        }
        api.request_checkVersion(getVersion_Code(), new QfResultCallback<CheckVersionEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                try {
                    if (checkUpdateDialog == null) {
                        checkUpdateDialog = new ProgressDialog(SettingActivity.this);
                        checkUpdateDialog.setMessage(mContext.getString(R.string.check_update));
                    }
                    checkUpdateDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                if (checkUpdateDialog != null && checkUpdateDialog.isShowing()) {
                    checkUpdateDialog.dismiss();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (checkUpdateDialog != null && checkUpdateDialog.isShowing()) {
                    checkUpdateDialog.dismiss();
                }
            }

            @Override
            public void onResponse(final CheckVersionEntity response) {
                super.onResponse(response);
                if (checkUpdateDialog != null && checkUpdateDialog.isShowing()) {
                    checkUpdateDialog.dismiss();
                }
                if (response.getRet() == 0) {
                    if (isclick) {
                        builder = new AlertDialog.Builder(SettingActivity.this);
                        builder.setTitle("发现新版本");
                        builder.setMessage(response.getData().getContent() + "");
                        builder.setPositiveButton("去更新", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // Appending "" means Uri.parse never receives null; a failure
                                    // to open the viewer is only logged and the dialog still
                                    // closes.
                                    Uri uri = Uri.parse(response.getData().getUrl() + "");
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                dialog.dismiss();
                            }
                        }).setNegativeButton(
                                "取消", null);
                        builder.setCancelable(false);
                        builder.create().show();
                    }
                } else {
                    Toast.makeText(mContext, response.getText() + "", Toast.LENGTH_SHORT).show();

                }
            }
        });

    }

    /**
     * Static, so it holds no reference to the activity and can finish after the screen has closed.
     * doInBackground removes the alias of the given type, any exception counts as false, and only
     * a true result is logged.
     */
    static class RemoveAliasTask extends AsyncTask<Void, Void, Boolean> {

        String alias;
        String aliasType;

        public RemoveAliasTask(String aliasString, String aliasTypeString) {
            alias = aliasString;
            aliasType = aliasTypeString;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                return MyApplication.getInstance().getmPushAgent().removeAlias(alias, aliasType);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (Boolean.TRUE.equals(result)) {
                LogUtils.e("SettingActivity", "removealias was set successfully.");
            }

        }
    }

    /**
     * Back simply finishes the screen, skipping the default back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Reads this package's versionCode from PackageManager and returns it as a string, e.g. 57
     * becomes "57". If the package lookup fails, it falls back to the versionCode string resource
     * read through Utils.getStringFromConfig.
     */
    private String getVersion_Code() {
        String verson_Code = "";
        try {
            // 获取packagemanager的实例
            PackageManager packageManager = getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            verson_Code = packInfo.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            verson_Code = Utils.getStringFromConfig(R.string.versionCode) + "";
        }
        return verson_Code;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }


    /**
     * Requests the user status with the fixed argument 1 and leaves the response to the base
     * callback; loginApi is created on the first call.
     */
    private void checkToken(int status) {
        if (loginApi == null) {
            loginApi = new LoginApi();
        }
        loginApi.getUserStatus(1, new QfResultCallback<UserStatusEntity>() {

            @Override
            public void onResponse(UserStatusEntity response) {
                super.onResponse(response);
            }
        });
    }

}
