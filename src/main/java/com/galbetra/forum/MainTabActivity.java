/*
 * Hosts the app's main screen: a bottom bar of five tabs that swap fragments in one container, and
 * a drag-out side panel that shows the user's profile, gold, level and sign-in data. init reads
 * the stored user row into MyApplication, builds the views and fragments, and then starts network
 * requests for gold level, base settings, start ad, version and token status. Their callbacks
 * write into MyApplication or into fields here and then refresh the panel. Chat login and push
 * alias binding follow the login state, and chat events update an unread badge on the chat tab.
 * The conflict, account-removed and expired-token paths each clear the same session fields, delete
 * the stored user row and show a dialog that cannot be cancelled.
 */
package com.galbetra.forum;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.ColorInt;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.sharesdk.framework.ShareSDK;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.galbetra.forum.activity.Forum.ForumListActivity;
import com.galbetra.forum.activity.Forum.Forum_AllActivity;
import com.galbetra.forum.activity.Forum.HomeHotActivity;
import com.galbetra.forum.activity.Forum.PostActivity;
import com.galbetra.forum.activity.HomeActivityActivity;
import com.galbetra.forum.activity.LoginActivity;
import com.galbetra.forum.activity.My.MyCollectionActivity;
import com.galbetra.forum.activity.My.PersonDetailActivity;
import com.galbetra.forum.activity.My.PersonHomeActivity;
import com.galbetra.forum.activity.My.myFriends.MyFriendActivity;
import com.galbetra.forum.activity.My.myforums.MyForumActivity;
import com.galbetra.forum.activity.My.mypai.MyPaiActivity;
import com.galbetra.forum.activity.My.privateMessage.MyPrivateMsgActivity;
import com.galbetra.forum.activity.Pai.PaiDetailActivity;
import com.galbetra.forum.activity.Pai.PaiTagActivity;
import com.galbetra.forum.activity.SettingActivity;
import com.galbetra.forum.activity.WebviewActivity;
import com.galbetra.forum.api.HomeApi;
import com.galbetra.forum.api.LoginApi;
import com.galbetra.forum.api.OtherApi;
import com.galbetra.forum.api.PaiApi;
import com.galbetra.forum.api.UserApi;
import com.galbetra.forum.base.BaseActivity;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.easemob.applib.controller.HXSDKHelper;
import com.galbetra.forum.easemob.utils.CommonUtils;
import com.galbetra.forum.entity.CheckVersionEntity;
import com.galbetra.forum.entity.UserDataEntity;
import com.galbetra.forum.entity.gold.ResultGoldLevelEntity;
import com.galbetra.forum.entity.home.BaseSettingEntity;
import com.galbetra.forum.entity.home.StartAdEntity;
import com.galbetra.forum.entity.login.UserStatusEntity;
import com.galbetra.forum.entity.pai.PaiReplyEntity;
import com.galbetra.forum.event.ChangeNickNameEvent;
import com.galbetra.forum.event.GenderEvent;
import com.galbetra.forum.event.LoginEvent;
import com.galbetra.forum.event.LoginOutEvent;
import com.galbetra.forum.event.SearchUrlEvent;
import com.galbetra.forum.event.SignatureEvent;
import com.galbetra.forum.event.UpdateGoldLevelEvent;
import com.galbetra.forum.event.chat.UpdateUnreadLabelEvent;
import com.galbetra.forum.event.reward.RequestGoldLevelEvent;
import com.galbetra.forum.event.upload.UploadUserAvatarSuccessEvent;
import com.galbetra.forum.fragment.ChatAllHistoryFragment;
import com.galbetra.forum.fragment.ForumFragment;
import com.galbetra.forum.fragment.HomeFragment;
import com.galbetra.forum.fragment.PaiFragment;
import com.galbetra.forum.fragment.discover.DiscoveryFragment;
import com.galbetra.forum.js.CookieUtil;
import com.galbetra.forum.service.FirstLoadingX5Service;
import com.galbetra.forum.util.LogUtils;
import com.galbetra.forum.util.SharedPreferencesUtil;
import com.galbetra.forum.util.StaticUtil;
import com.galbetra.forum.util.StringUtils;
import com.galbetra.forum.util.Utils;
import com.galbetra.forum.wedgit.Custom2btnDialog;
import com.galbetra.forum.wedgit.DragLayout;
import com.galbetra.forum.wedgit.UserLevelLayout;
import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.EMValueCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.util.EMLog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.sdu.didi.openapi.DIOpenSDK;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the click listener for the bottom tabs and most side panel rows. It is also the chat
 * event listener, registered in onResume and removed in onStop.
 */
public class MainTabActivity extends BaseActivity implements View.OnClickListener, EMEventListener {
    private static final String TAG = MainTabActivity.class.getSimpleName();
    public static int EMOJI_TAB_CONTENT = 0;
    private ImageView imv_home;
    private TextView tv_home;
    private LinearLayout ll_home;
    private ImageView imv_forum;
    private TextView tv_forum;
    private LinearLayout ll_forum;
    private ImageView imv_pai;
    private TextView tv_pai;
    private LinearLayout ll_pai;
    private ImageView imv_chat;
    private TextView tv_chat;
    private LinearLayout ll_chat;
    private ImageView imv_discovery;
    private TextView tv_discovery;
    private LinearLayout ll_discovery;
    private FragmentManager fragmentManager;
    private HomeFragment homeFragment;
    private ForumFragment forumFragment;
    private PaiFragment paiFragment;
    private ChatAllHistoryFragment chatAllHistoryFragment;
    private DiscoveryFragment discoveryFragment;
    /**
     * Holds the five tab fragments. A fragment's position is its tab index (0 home, 1 forum, 2
     * pai, 3 chat, 4 discovery), which currentIndex, ChatTab and onClick use. refreshBtmButton
     * takes that index plus one.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Index in fragments of the tab on screen. initFragment sets it to 0. Tab switches compare
     * against it, so tapping the tab that is already showing scrolls that tab instead of
     * switching.
     */
    private int currentIndex;
    /**
     * Side panel container. initDragLayout assigns it, and it is opened or closed by showshawdon,
     * closeshawdon, the rl_back row and the back key.
     */
    public DragLayout dragLayout;
    @Bind(R.id.img_head)
    SimpleDraweeView img_head;
    @Bind(R.id.tv_username)
    TextView tv_username;
    @Bind(R.id.tv_signature)
    TextView tv_signature;
    @Bind(R.id.unread_msg_number)
    TextView unreadLabel;
    @Bind(R.id.ll_local_circle)
    LinearLayout ll_local_cirlce;
    @Bind(R.id.ll_myforum)
    LinearLayout ll_myforum;
    @Bind(R.id.ll_collect)
    LinearLayout ll_collect;
    @Bind(R.id.icon_vip)
    ImageView icon_vip;
    @Bind(R.id.ll_user_level)
    LinearLayout ll_user_level;
    @Bind(R.id.user_level)
    UserLevelLayout userLevel;
    @Bind(R.id.tv_user_level)
    TextView tv_user_level;
    @Bind(R.id.tv_user_level_num)
    TextView tv_user_level_num;
    @Bind(R.id.ll_sign)
    LinearLayout ll_sign;
    @Bind(R.id.tv_sign_title)
    TextView tv_sign_title;
    @Bind(R.id.tv_sign_days)
    TextView tv_sign_days;
    @Bind(R.id.ll_jinbi)
    LinearLayout ll_jinbi;
    @Bind(R.id.tv_jinbi)
    TextView tv_jinbi;
    @Bind(R.id.tv_jinbi_num)
    TextView tv_jinbi_num;
    @Bind(R.id.ll_shopping_mall)
    LinearLayout ll_shopping_mall;
    @Bind(R.id.ll_invite_friend)
    LinearLayout ll_invite_frient;
    @Bind(R.id.ll_try)
    LinearLayout ll_try;
    @Bind(R.id.ll_private_msg)
    LinearLayout ll_private_msg;
    @Bind(R.id.ll_setting)
    LinearLayout ll_setting;
    @Bind(R.id.view_top_horizontal_first)
    View view_top_horizontal_first;
    @Bind(R.id.view_top_horizontal_second)
    View view_top_horizontal_second;
    @Bind(R.id.view_top_try_horizontal)
    View view_top_try_horizontal;
    @Bind(R.id.view_try_vertical_left)
    View view_try_vertical_left;
    @Bind(R.id.view_try_vertical_right)
    View view_try_vertical_right;
    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.ll_left_userinfo)
    LinearLayout leftTopLayout;
    @Bind(R.id.ll_left_tab)
    LinearLayout ll_left_tab;
    @Bind(R.id.ll_fans)
    LinearLayout ll_fans;
    @Bind(R.id.ll_user_homepage)
    LinearLayout ll_user_homepage;
    @Bind(R.id.rl_top_bar)
    RelativeLayout rl_top_bar;
    /**
     * Created anew on each getBaseSetting call, so only the latest request keeps this reference.
     */
    private HomeApi<BaseSettingEntity> baseapi;
    private PaiApi<PaiReplyEntity> relpy_api;
    private UserApi<ResultGoldLevelEntity> goldLevelApi = new UserApi<>();
    /**
     * Gold and level data that setTryState copies from MyApplication. It stays null until a gold
     * level response has been stored, and the gold and level row clicks check it before opening a
     * URL.
     */
    private ResultGoldLevelEntity.GoldLevelEntity goldLevelEntity;
    /**
     * checkVersion fills these on a successful response. While shouldUpdate is true, the next back
     * press shows the update dialog instead of running the exit logic.
     */
    private String updateurl = null, updateText = null;
    private boolean shouldUpdate = false;
    private String fid = "";
    private int reply_position = 0;
    private int user_level_num = 0;
    private String userLevelName = "";
    /**
     * These two flags are set once the removal or conflict dialog has been shown.
     * onSaveInstanceState saves them so that init can send a recreated activity straight to login.
     * onResume also checks them before resuming chat.
     */
    private boolean isCurrentAccountRemoved = false;
    public boolean isConflict = false;
    private MyConnectionListener connectionListener = null;
    /**
     * Deep link target read from the launch intent. A type of 0 or an empty id means there is no
     * link to open.
     */
    private int deepshare_type = 0;
    private String deepshare_id = null;
    /**
     * Tracks whether the side panel is open. The drag listener keeps it current, and onKeyDown
     * reads it so that back closes the panel first.
     */
    private boolean isopen = false;
    /**
     * Created during construction on the main thread, so its messages are handled on the main
     * looper even when they are sent from chat callbacks.
     */
    private MyHandler mHandler = new MyHandler(this);
    static class MyHandler extends Handler {
        /**
         * Holds the activity only weakly, so queued messages do not keep a finished activity
         * reachable.
         */
        private WeakReference<MainTabActivity> mActivity;

        public MyHandler(MainTabActivity activity) {
            this.mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // A null referent means the activity is gone, so the message is dropped.
            MainTabActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    // Message 1577 sets the push alias to the user id under the type string shown.
                    // It does nothing while no user is logged in.
                    case 1577:
                        if (MyApplication.getInstance().isLogin())
                            MyApplication.getInstance().getmPushAgent().setAlias("" + MyApplication.getInstance().getUid(), "kUMessageAliasTypeUserId");
                        break;
                    // Message 1578 sets a group alias from the absolute remainder of the IMEI
                    // value modulo 10. For an integral value this is a digit from 0 to 9; for
                    // example, a value ending in 7, or -7 after the remainder, gives group 7.
                    case 1578:
                        MyApplication.getInstance().getmPushAgent().setAlias("" + Math.abs((Utils.getImei() % 10)), "groupid");
                        LogUtils.e("绑定分组alias==》", "Imei余数为=》" + Math.abs((Utils.getImei() % 10)));
                        break;
                }
            }
        }
    }

    /**
     * Timestamps that are touched only by re-taps on the chat tab (secondTab) and the discovery
     * tab (firstTab copies secondTab).
     */
    long firstTab = 0;
    long secondTab = 0;
    /**
     * Window in milliseconds within which a second back press exits, as checked in onKeyDown.
     */
    private static final long INTERVAL_TIME = 2000L;
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * after launch shows the toast.
     */
    private long exitTime;

    /**
     * Empty override, so this activity applies no theme of its own through this hook.
     */
    @Override
    protected void setAppTheme() {
    }

    /**
     * Reports whether the account-removed dialog has already been shown in this instance.
     */
    public boolean getCurrentAccountRemoved() {
        return isCurrentAccountRemoved;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // A saved state with account_removed set means the previous instance had shown the removal
        // dialog. Chat is logged out and the user goes to login instead of the screen being
        // rebuilt.
        if (savedInstanceState != null && savedInstanceState.getBoolean("account_removed", false)) {
            EaseHXSDKHelper.getInstance().logout(true, null);
            finish();
            startActivity(new Intent(this, LoginActivity.class));
        } else if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false)) {
            finish();
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            // The layout must be set before findViewById and ButterKnife.bind below, because both
            // read views from it.
            setContentView(R.layout.activity_maintab);
            MyApplication.getBus().register(this);
            // Type 0 is the default when the extra is absent, and executeDeepShare treats it as no
            // link.
            deepshare_type = getIntent().getIntExtra("deepshare_type", 0);
            // getExtras returns null when the intent carries no extras. The exception that follows
            // is caught, and the id falls back to empty.
            try {
                deepshare_id = getIntent().getExtras().getString("deepshare_id", "");
            } catch (Exception e) {
                e.printStackTrace();
                deepshare_id = "";
            }
            imv_home = (ImageView) findViewById(R.id.imv_home);
            tv_home = (TextView) findViewById(R.id.tv_home);
            ll_home = (LinearLayout) findViewById(R.id.ll_home);
            imv_forum = (ImageView) findViewById(R.id.imv_forum);
            tv_forum = (TextView) findViewById(R.id.tv_forum);
            ll_forum = (LinearLayout) findViewById(R.id.ll_forum);
            imv_pai = (ImageView) findViewById(R.id.imv_pai);
            tv_pai = (TextView) findViewById(R.id.tv_pai);
            ll_pai = (LinearLayout) findViewById(R.id.ll_pai);
            imv_chat = (ImageView) findViewById(R.id.imv_chat);
            tv_chat = (TextView) findViewById(R.id.tv_chat);
            ll_chat = (LinearLayout) findViewById(R.id.ll_chat);
            imv_discovery = (ImageView) findViewById(R.id.imv_discovery);
            tv_discovery = (TextView) findViewById(R.id.tv_discovery);
            ll_discovery = (LinearLayout) findViewById(R.id.ll_discovery);
            // Fills the @Bind fields. It has to run before initViews, which attaches listeners to
            // those rows.
            ButterKnife.bind(this);
            // Reads the stored login first, because initViews, setLeftTabStatus, requestGoldLevel
            // and loginEaseMob all branch on MyApplication's login state.
            getLoginUserInfo();
            initDragLayout();
            initViews();
            // A launch intent flagged conflict or account_removed shows the matching dialog
            // straight away, unless that dialog is already up.
            if (getIntent().getBooleanExtra("conflict", false) && !isConflictDialogShow)
                showConflictDialog();
            else if (getIntent().getBooleanExtra("account_removed", false) && !isAccountRemovedDialogShow)
                showAccountRemovedDialog();
            // Fragments are created only after the views, and only the home fragment is added
            // here.
            initFragment();
            setLeftTabStatus();
            // The requests below are started one after another without waiting. Each callback
            // writes only its own results.
            requestGoldLevel();
            getBaseSetting();
            loginEaseMob();
            bindUmeng();
            cacheAd();
            checkVersion();
            // Status 1 is the login-side token check. If the server reports the token as expired
            // while the user is logged in, showTokenDialog clears the session.
            checkToken(1);
            try {
                // init runs on the UI thread, so runOnUiThread runs this block immediately rather
                // than posting it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ShareSDK.initSDK(MainTabActivity.this);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            preinitX5WithService();
            // Runs last, after the fragments exist, so the deep-link screen opens on top of a
            // ready main screen.
            executeDeepShare();
        }
    }

    /**
     * 启动服务提前初始化x5内核
     */
    private void preinitX5WithService() {
        Intent intent = new Intent(mContext, FirstLoadingX5Service.class);
        startService(intent);
    }

    /**
     * 打开应用执行深度链接
     */
    private void executeDeepShare() {
        LogUtils.e("deepshare_id", "" + deepshare_id);
        LogUtils.e("deepshare_type", "" + deepshare_type);
        // Requires both a non-empty id and a non-zero type. This holds even for types 6, 8 and 10,
        // whose target screens receive no id.
        if (!TextUtils.isEmpty(deepshare_id) && deepshare_type != 0) {
            Intent intent = null;
            // Types 1 to 10 each pick one screen, and the id is passed as a string extra under the
            // key that screen reads. Any other type leaves intent null, so nothing opens.
            switch (deepshare_type) {
                case 1:
                    //帖子详情
                    intent = new Intent(this, PostActivity.class);
                    intent.putExtra("tid", "" + deepshare_id);
                    break;
                case 2:
                    //圈子详情
                    intent = new Intent(this, PaiDetailActivity.class);
                    intent.putExtra("id", "" + deepshare_id);
                    break;
                case 3:
                    //圈子话题
                    intent = new Intent(this, PaiTagActivity.class);
                    intent.putExtra("tag_id", "" + deepshare_id);
                    break;
                case 4:
                    //用户主页
                    intent = new Intent(this, PersonHomeActivity.class);
                    intent.putExtra("uid", "" + deepshare_id);
                    break;
                case 5:
                    //版块
                    intent = new Intent(this, ForumListActivity.class);
                    intent.putExtra("fid", "" + deepshare_id);
                    break;
                case 6:
                    //全部版块
                    intent = new Intent(this, Forum_AllActivity.class);
                    break;
                case 7:
                    //webview
                    intent = new Intent(this, WebviewActivity.class);
                    intent.putExtra("url", "" + deepshare_id);
                    break;
                case 8:
                    //头条
                    intent = new Intent(mContext, HomeHotActivity.class);
                    break;
                case 9:
                    //滴滴页面
                    HashMap<String, String> map = new HashMap<>();
                    // Type 9 opens the DIOpenSDK page directly with an empty parameter map. intent
                    // stays null, so the shared launch block below is skipped.
                    DIOpenSDK.showDDPage(mContext, map);
                    break;
                case 10:
                    //活动
                    intent = new Intent(mContext, HomeActivityActivity.class);
                    break;
            }
            // Every deep-link screen started here gets isGoToMain set to false and
            // FLAG_ACTIVITY_NEW_TASK added.
            if (intent != null) {
                intent.putExtra("isGoToMain", false);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }

    /**
     * 绑定分组和用户Id
     */
    private void bindUmeng() {
        // Queues the group alias message before the user id alias. Both are handled on the main
        // thread by mHandler, and 1577 does nothing while logged out.
        mHandler.sendEmptyMessage(1578);
        mHandler.sendEmptyMessage(1577);
    }

    // 保存异地登录和账号被移除的状态
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys are the ones init checks when the activity is recreated.
        outState.putBoolean("isConflict", isConflict);
        outState.putBoolean("account_removed", isCurrentAccountRemoved);
        super.onSaveInstanceState(outState);
    }

    /**
     * 若已登录，自动进行环信登录操作并接收未读消息
     */
    private void loginEaseMob() {
        // Runs only for a logged-in user. It is called again from the LoginEvent handler, so a
        // later login also connects chat.
        if (MyApplication.getInstance().isLogin()) {
            //登录环信
            if (!CommonUtils.isNetWorkConnected(this)) {
                Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
                return;
            }
            final String uid = "" + MyApplication.getInstance().getUid();
            // The chat password is the easemob value stored on the user entity, prefixed with ""
            // so it is always a string.
            final String password = "" + MyApplication.getInstance().getUserDataEntity().getEasemob();
            LogUtils.e(TAG, "uid==>" + uid);
            if (TextUtils.isEmpty(uid)) {
                Toast.makeText(this, R.string.User_name_cannot_be_empty, Toast.LENGTH_SHORT).show();
                return;
            } else if (TextUtils.isEmpty(password)) {
                Toast.makeText(this, R.string.Password_cannot_be_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            // Login completes asynchronously. The error callback wraps its UI work in
            // runOnUiThread, and the success callback does the same for its failure toast.
            EMChatManager.getInstance().login(uid, password, new EMCallBack() {

                @Override
                public void onSuccess() {
                    LogUtils.e(TAG, "环信登录成功");
                    // The chat credentials are stored in MyApplication only after the server has
                    // accepted them.
                    MyApplication.getInstance().setHxUserName(uid);
                    MyApplication.getInstance().setPassword(password);
                    // If loading conversations, syncing the blacklist or registering the listener
                    // throws, chat is logged out again and a toast is shown. The nickname update
                    // below is then skipped.
                    try {
                        // ** 第一次登录或者之前logout后再登录，加载所有本地群和回话
                        EMChatManager.getInstance().loadAllConversations();
                        // 从服务器获取黑名单列表
                        List<String> blackList = EMContactManager.getInstance().getBlackListUsernamesFromServer();
                        // 保存黑名单列表
                        EMContactManager.getInstance().saveBlackList(blackList);
                        // Registers a new MyConnectionListener after each successful chat login.
                        initConnectionListener();
                        // Sends both alias messages again now that the login has been confirmed.
                        mHandler.sendEmptyMessage(1578);
                        mHandler.sendEmptyMessage(1577);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // 聊天初始化失败.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                EaseHXSDKHelper.getInstance().logout(true, null);
                                Toast.makeText(MainTabActivity.this.getApplicationContext(), "连接聊天服务器失败……", Toast.LENGTH_SHORT).show();
                            }
                        });
                        return;
                    }
                    // 更新当前用户的nickname
                    boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick("" + MyApplication.getInstance().getUserName());
                    if (!updatenick) {
                        LogUtils.e(TAG, "update current user nick fail==>username=>" + MyApplication.getInstance().getUserName());
                    }
                }

                @Override
                public void onError(int i, String s) {
                    LogUtils.e(TAG, "环信onError" + s);
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // The toast is posted to the UI thread and skipped if mContext is null
                            // by the time it runs.
                            if (mContext != null) {
                                Toast.makeText(mContext, "连接聊天服务器失败……", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }

                @Override
                public void onProgress(int i, String s) {
                }
            });
        } else
            LogUtils.e(TAG, "未登录，暂不连接聊天服务器");
    }

    private void initConnectionListener() {
        connectionListener = new MyConnectionListener();
        EMChatManager.getInstance().addConnectionListener(connectionListener);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            LogUtils.e("TAG", "执行了onNewIntent");
            // toggle_pai switches to tab index 2 (button 3) after 500 ms. This branch skips the
            // conflict and removal checks below.
            if (intent.getBooleanExtra("toggle_pai", false)) {
                LogUtils.e("onNewIntent", "toggle_pai");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ChatTab(2, 3);
                    }
                }, 500);
            } else {
                // should_chat switches to the chat tab (index 3, button 4) after 1.5 s.
                if (intent.getBooleanExtra("should_chat", false)) {
                    LogUtils.e("onNewIntent", "should_chat");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ChatTab(3, 4);
                        }
                    }, 1500);
                } else {
                    // Any other new intent returns to home after 1.5 s. refreshBtmButton(1)
                    // repeats the highlight that ChatTab(0, 1) has already applied.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ChatTab(0, 1);
                            refreshBtmButton(1);
                        }
                    }, 1500);
                }
                // Conflict and removal flags on a new intent are handled the same way as in init,
                // but only when toggle_pai is absent.
                if (intent.getBooleanExtra("conflict", false) && !isConflictDialogShow) {
                    LogUtils.e("onNewIntent", "执行了账号在异地登陆");
                    showConflictDialog();
                } else if (intent.getBooleanExtra("account_removed", false) && !isAccountRemovedDialogShow) {
                    showAccountRemovedDialog();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换到指定的tab
     */
    private void ChatTab(int index, int which) {
        // index selects the fragment (0 to 4), and which selects the bottom button to highlight (1
        // to 5). Callers pass index plus one.
        try {
            if (currentIndex != index) {
                // If the fragment has already been added, the current one is paused by a direct
                // onPause call and the target is shown. Otherwise addFragment adds the target and
                // then shows it.
                if (fragments.get(index).isAdded()) {
                    fragments.get(currentIndex).onPause();
                    showCurrentFragment(index);
                } else {
                    addFragment(index);
                }
                currentIndex = index;
            }
            // Runs even when index equals currentIndex, so the highlight is refreshed without a
            // switch.
            refreshBtmButton(which);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, so the connection listener can call it. It saves the fetched list and tells the
     * blacklist sync listeners whether the fetch succeeded.
     */
    static void asyncFetchBlackListFromServer() {
        HXSDKHelper.getInstance().asyncFetchBlackListFromServer(new EMValueCallBack<List<String>>() {

            @Override
            public void onSuccess(List<String> value) {
                EMContactManager.getInstance().saveBlackList(value);
                HXSDKHelper.getInstance().notifyBlackListSyncListener(true);
            }

            @Override
            public void onError(int error, String errorMsg) {
                HXSDKHelper.getInstance().notifyBlackListSyncListener(false);
            }

        });
    }

    /**
     * Inner class, so its callbacks can reach this activity's dialogs and runOnUiThread.
     */
    public class MyConnectionListener implements EMConnectionListener {

        @Override
        public void onConnected() {
            // If groups and contacts are both already synced, the SDK is told on a new thread that
            // events can be received. Otherwise only a missing blacklist sync is started here.
            boolean groupSynced = HXSDKHelper.getInstance().isGroupsSyncedWithServer();
            boolean contactSynced = HXSDKHelper.getInstance().isContactsSyncedWithServer();

            // in case group and contact were already synced, we supposed to
            // notify sdk we are ready to receive the events
            if (groupSynced && contactSynced) {
                new Thread() {
                    @Override
                    public void run() {
                        HXSDKHelper.getInstance().notifyForRecevingEvents();
                    }
                }.start();
            } else {
                if (!HXSDKHelper.getInstance().isBlackListSyncedWithServer()) {
                    MainTabActivity.asyncFetchBlackListFromServer();
                }
            }
        }

        @Override
        public void onDisconnected(final int error) {
            final String st1 = getResources().getString(R.string.can_not_connect_chat_server_connection);
            final String st2 = getResources().getString(R.string.the_current_network);
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Error -1023 shows the removal dialog and -1014 shows the conflict dialog.
                    // Any other code shows nothing.
                    if (error == -1023) {
                        // 显示帐号已经被移除
                        showAccountRemovedDialog();
                    } else if (error == -1014) {
                        // 显示帐号在其他设备登陆dialog
                        showConflictDialog();
                    }
                }
            });
        }

    }

    /**
     * 获取本地数据库用户信息
     */
    private void getLoginUserInfo() {
        try {
            // The presence of any stored user row decides the login state. An empty table means
            // logged out.
            List<UserDataEntity> userDataEntityList = new Select().from(UserDataEntity.class).execute();
            if (userDataEntityList != null && userDataEntityList.size() > 0) {
                LogUtils.e("getLoginUserInfo==>", "已登录");
                MyApplication.getInstance().setIsLogin(true);
                // executeSingle takes one row as the current user and copies its uid and username
                // into MyApplication.
                UserDataEntity userDataEntity = new Select().from(UserDataEntity.class).executeSingle();
                MyApplication.getInstance().setUserDataEntity(userDataEntity);
                MyApplication.getInstance().setUid(userDataEntity.getUid());
                MyApplication.getInstance().setUserName("" + userDataEntity.getUsername());
            } else {
                LogUtils.e("getLoginUserInfo==>", "未登录");
                MyApplication.getInstance().setIsLogin(false);
            }
        } catch (Exception e) {
            // Any database error is treated as logged out, so the screen still builds.
            e.printStackTrace();
            MyApplication.getInstance().setIsLogin(false);
        }
    }

    /**
     * 初始化DragLayout
     */
    private void initDragLayout() {
        dragLayout = (DragLayout) findViewById(R.id.dl);
        // The listener keeps isopen in step with the panel and controls whether the home pager may
        // change pages during a drag.
        dragLayout.setDragListener(new DragLayout.DragListener() {
            @Override
            public void onOpen() {
                isopen = true;
            }

            @Override
            public void onClose() {
                isopen = false;
                // When the panel closes while the chat tab (index 3) is current, the chat
                // fragment's visible hint is set back to true.
                if (currentIndex == 3) {
                    fragments.get(3).setUserVisibleHint(true);
                }
            }

            @Override
            public void onDrag(float percent) {
                // The home fragment may change its pager page only at percent 0, when the panel is
                // fully closed. Any partial drag turns that off.
                if (percent == 0) {
                    homeFragment.setCanChangeViewPagerItem(true);
                } else {
                    homeFragment.setCanChangeViewPagerItem(false);
                }
            }
        });
    }

    /**
     * 设置是否可以拖动
     */
    public void setDragLayoutEnable(boolean enable) {
        // Lets fragments turn panel dragging on or off.
        dragLayout.setIsCanDrag(enable);
    }

    /**
     * 初始化底部默认tab
     */
    private void initViews() {
        // On API 19 and above, the panel's tab column gets 23 dp of top padding.
        if (Build.VERSION.SDK_INT >= 19) {
            ll_left_tab.setPadding(0, Utils.dp2px(this, 23), 0, 0);
        }
        ll_home.setOnClickListener(this);
        ll_forum.setOnClickListener(this);
        ll_pai.setOnClickListener(this);
        ll_chat.setOnClickListener(this);
        ll_discovery.setOnClickListener(this);
        leftTopLayout.setOnClickListener(this);
        // The settings row disables itself on tap to block a second launch. onResume re-enables
        // it.
        ll_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_setting.setClickable(false);// 避免重复点击。
                startActivity(new Intent(MainTabActivity.this, SettingActivity.class));
            }
        });
        ll_fans.setOnClickListener(this);
        ll_local_cirlce.setOnClickListener(this);
        ll_myforum.setOnClickListener(this);
        ll_collect.setOnClickListener(this);
        ll_private_msg.setOnClickListener(this);
        ll_jinbi.setOnClickListener(this);
        ll_user_level.setOnClickListener(this);
        ll_sign.setOnClickListener(this);
        ll_shopping_mall.setOnClickListener(this);
        ll_invite_frient.setOnClickListener(this);
        rl_back.setOnClickListener(this);
        ll_user_homepage.setOnClickListener(this);
        // Home is highlighted before any fragment exists.
        refreshBtmButton(1);
    }

    /**
     * 默认初始化Fragment
     */
    private void initFragment() {
        try {
            fragmentManager = getSupportFragmentManager();
            homeFragment = new HomeFragment();
            forumFragment = new ForumFragment();
            paiFragment = new PaiFragment();
            chatAllHistoryFragment = new ChatAllHistoryFragment();
            discoveryFragment = new DiscoveryFragment();
            // Clearing first keeps the list at five entries even if this method runs again.
            fragments.clear();
            fragments.add(homeFragment);
            fragments.add(forumFragment);
            fragments.add(paiFragment);
            fragments.add(chatAllHistoryFragment);
            fragments.add(discoveryFragment);
            // Only the home fragment is added now. The others are added the first time their tab
            // is chosen.
            currentIndex = 0;
            addFragment(currentIndex);
            refreshBtmButton(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加当前Fragment
     */
    private void addFragment(int currentIndex) {
        // Commits the add and then runs showCurrentFragment, which resumes and shows this fragment
        // and hides the rest.
        fragmentManager.beginTransaction().add(R.id.fl_maintab, fragments.get(currentIndex)).commit();
        showCurrentFragment(currentIndex);
    }

    /**
     * 显示当前fragment
     */
    private void showCurrentFragment(int currentIndex) {
        // Each show or hide is its own committed transaction. The target also gets a direct
        // onResume call before it is shown.
        for (int i = 0; i < fragments.size(); i++) {
            if (i == currentIndex) {
                fragments.get(i).onResume();
                fragmentManager.beginTransaction().show(fragments.get(i)).commit();
            } else {
                fragmentManager.beginTransaction().hide(fragments.get(i)).commit();
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_home:
                // Each tab case records the fragment name in MyApplication. It then switches if
                // another tab is showing, or scrolls the current tab to the top on a re-tap, and
                // highlights button index plus one.
                MyApplication.getInstance().setCurrentFragment("HomeFragment");
                if (currentIndex != 0) {
                    if (fragments.get(0).isAdded()) {
                        fragments.get(currentIndex).onPause();
                        showCurrentFragment(0);
                    } else {
                        addFragment(0);
                    }
                    currentIndex = 0;
                } else {
                    homeFragment.scrollToTop();
                }
                refreshBtmButton(1);
                break;
            case R.id.ll_forum:
                MyApplication.getInstance().setCurrentFragment("ForumFragment");
                if (currentIndex != 1) {
                    if (fragments.get(1).isAdded()) {
                        fragments.get(currentIndex).onPause();
                        showCurrentFragment(1);
                    } else {
                        addFragment(1);
                    }
                    currentIndex = 1;
                } else {
                    forumFragment.scrollToTop();
                }
                refreshBtmButton(2);
                break;
            case R.id.ll_pai:
                MyApplication.getInstance().setCurrentFragment("PaiFragment");
                if (currentIndex != 2) {
                    if (fragments.get(2).isAdded()) {
                        fragments.get(currentIndex).onPause();
                        showCurrentFragment(2);
                    } else {
                        addFragment(2);
                    }
                    currentIndex = 2;
                } else {
                    paiFragment.scrollToTop();
                }
                refreshBtmButton(3);
                break;
            case R.id.ll_chat:
                MyApplication.getInstance().setCurrentFragment("ChatAllHistoryFragment");
                if (currentIndex != 3) {
                    if (fragments.get(3).isAdded()) {
                        fragments.get(currentIndex).onPause();
                        showCurrentFragment(3);
                    } else {
                        addFragment(3);
                        // currentIndex still holds the previous tab at this point, so the tab
                        // being left is paused after the chat fragment is added.
                        fragments.get(currentIndex).onPause();
                    }
                    currentIndex = 3;
                } else {
                    // A re-tap on the chat tab records the time in secondTab before scrolling the
                    // chat list to the top.
                    secondTab = System.currentTimeMillis();
                    chatAllHistoryFragment.scrollToTop();
                }
                refreshBtmButton(4);
                break;
            case R.id.ll_discovery:
                MyApplication.getInstance().setCurrentFragment("DiscoveryFragment");
                if (currentIndex != 4) {
                    if (fragments.get(4).isAdded()) {
                        fragments.get(currentIndex).onPause();
                        showCurrentFragment(4);
                    } else {
                        addFragment(4);
                    }
                    currentIndex = 4;
                } else {
                    // A re-tap on discovery copies secondTab into firstTab before scrolling.
                    firstTab = secondTab;
                    discoveryFragment.scrollToTop();
                }
                refreshBtmButton(5);
                break;
            case R.id.ll_collect:
                // Rows that need an account open LoginActivity when nobody is logged in.
                if (MyApplication.getInstance().isLogin()) {
                    Intent forumIntent = new Intent(this, MyCollectionActivity.class);
                    forumIntent.putExtra("uid", "" + MyApplication.getInstance().getUid());
                    startActivity(forumIntent);
                } else {
                    startForLogin();
                }
                break;
            case R.id.ll_fans:
                if (MyApplication.getInstance().isLogin()) {
                    Intent fansIntent = new Intent(this, MyFriendActivity.class);
                    startActivity(fansIntent);
                } else {
                    startForLogin();
                }
                break;
            case R.id.rl_back:
                // The back row in the panel only closes the panel.
                dragLayout.close();
                break;
            case R.id.ll_left_userinfo:
                // The panel header disables itself until onResume, so a double tap opens one
                // screen.
                leftTopLayout.setClickable(false);// 避免重复点击。
                if (MyApplication.getInstance().isLogin()) {
                    Intent personDetailIntent = new Intent(this, PersonDetailActivity.class);
                    startActivity(personDetailIntent);
                } else {
                    startForLogin();
                }
                break;
            case R.id.ll_jinbi:
                // The gold and level rows open their web page only after gold level data has been
                // loaded and the URL string is non-empty.
                if (goldLevelEntity != null) {
                    String gold_url = "" + goldLevelEntity.getGold_url();
                    if (!StringUtils.isEmpty(gold_url)) {
                        Intent goldIntent = new Intent(mContext, WebviewActivity.class);
                        goldIntent.putExtra("url", gold_url);
                        startActivity(goldIntent);
                    }
                }
                break;
            case R.id.ll_user_level:
                if (goldLevelEntity != null) {
                    String userLevelUrl = "" + goldLevelEntity.getLevel_url();
                    if (!StringUtils.isEmpty(userLevelUrl)) {
                        Intent userLevelIntent = new Intent(mContext, WebviewActivity.class);
                        userLevelIntent.putExtra("url", userLevelUrl);
                        startActivity(userLevelIntent);
                    }
                }
                break;
            case R.id.ll_sign://签到
                // Opens the sign URL from goldLevelEntity in a web view when it is non-empty.
                String shakeUrl = "" + goldLevelEntity.getAssign_url();
                if (!StringUtils.isEmpty(shakeUrl)) {
                    Intent shakeIntent = new Intent(mContext, WebviewActivity.class);
                    shakeIntent.putExtra("url", shakeUrl + "");
                    startActivity(shakeIntent);
                }
                break;
            case R.id.ll_user_homepage:
                if (MyApplication.getInstance().isLogin()) {
                    Intent userHomePageIntent = new Intent(mContext, PersonHomeActivity.class);
                    // Opens the user's own home page, passing the uid taken from the stored user
                    // entity.
                    userHomePageIntent.putExtra("uid", ""+MyApplication.getInstance().getUserDataEntity().getUid());
                    startActivity(userHomePageIntent);
                } else {
                    startForLogin();
                }
                break;
            case R.id.ll_local_circle://我的圈子
                if (MyApplication.getInstance().isLogin()) {
                    Intent paiIntent = new Intent(this, MyPaiActivity.class);
                    startActivity(paiIntent);
                } else
                    startForLogin();
                break;
            case R.id.ll_myforum://我的论坛，里面的内容
                if (MyApplication.getInstance().isLogin()) {
                    Intent forumIntent = new Intent(this, MyForumActivity.class);
                    startActivity(forumIntent);
                } else
                    startForLogin();
                break;
            case R.id.ll_private_msg://私信->系统消息
                if (MyApplication.getInstance().isLogin()) {
                    Intent msgIntent = new Intent(this, MyPrivateMsgActivity.class);
                    startActivity(msgIntent);
                } else
                    startForLogin();
                break;
            case R.id.ll_shopping_mall://商城
                // Mall and invite URLs come from the base settings that getBaseSetting stored in
                // MyApplication.
                String mall_url = "" + MyApplication.getInstance().getBaseSettingEntity().getMall_url();
                if (!StringUtils.isEmpty(mall_url)) {
                    Intent mallIntent = new Intent(mContext, WebviewActivity.class);
                    mallIntent.putExtra("url", mall_url);
                    startActivity(mallIntent);
                }
                break;
            case R.id.ll_invite_friend://邀请好友
                String invite_url = "" + MyApplication.getInstance().getBaseSettingEntity().getInvite_url();
                if (!StringUtils.isEmpty(invite_url)) {
                    Intent inviteIntent = new Intent(mContext, WebviewActivity.class);
                    inviteIntent.putExtra("url", invite_url);
                    startActivity(inviteIntent);
                }
                break;
        }
    }

    private void startForLogin() {
        // Shared by the account-only rows, which all go to LoginActivity when logged out.
        Intent intentlogin = new Intent(this, LoginActivity.class);
        startActivity(intentlogin);
    }

    /**
     * 改变底部导航
     */
    private void refreshBtmButton(int which) {
        try {
            // All five tabs are reset to the unpressed icon and text colour first, so exactly one
            // ends up highlighted.
            imv_home.setImageResource(R.mipmap.ic_tab_1_unpress);
            imv_forum.setImageResource(R.mipmap.ic_tab_2_unpress);
            imv_pai.setImageResource(R.mipmap.ic_tab_3_unpress);
            imv_chat.setImageResource(R.mipmap.ic_tab_4_unpress);
            imv_discovery.setImageResource(R.mipmap.ic_tab_5_unpress);
            tv_home.setTextColor(ContextCompat.getColor(mContext, R.color.color_bottom_font_unpress));
            tv_forum.setTextColor(ContextCompat.getColor(mContext, R.color.color_bottom_font_unpress));
            tv_pai.setTextColor(ContextCompat.getColor(mContext, R.color.color_bottom_font_unpress));
            tv_chat.setTextColor(ContextCompat.getColor(mContext, R.color.color_bottom_font_unpress));
            tv_discovery.setTextColor(ContextCompat.getColor(mContext, R.color.color_bottom_font_unpress));
            // which runs 1 to 5 from home to discovery; for example, 3 highlights pai. Any other
            // value highlights home. The pressed icon is tinted through getTintDrawable.
            switch (which) {
                case 1:
                    tv_home.setTextColor(ContextCompat.getColor(mContext, R.color.color_bottom_font));
                    imv_home.setImageDrawable(getTintDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_1_press), ContextCompat.getColor(this, R.color.color_bottom_tint)));
                    break;
                case 2:
                    tv_forum.setTextColor(ContextCompat.getColor(mContext, R.color.color_bottom_font));
                    imv_forum.setImageDrawable(getTintDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_2_press), ContextCompat.getColor(this, R.color.color_bottom_tint)));
                    break;
                case 3:
                    tv_pai.setTextColor(ContextCompat.getColor(mContext, R.color.color_bottom_font));
                    imv_pai.setImageDrawable(getTintDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_3_press), ContextCompat.getColor(this, R.color.color_bottom_tint)));
                    break;
                case 4:
                    tv_chat.setTextColor(ContextCompat.getColor(mContext, R.color.color_bottom_font));
                    imv_chat.setImageDrawable(getTintDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_4_press), ContextCompat.getColor(this, R.color.color_bottom_tint)));
                    break;
                case 5:
                    tv_discovery.setTextColor(ContextCompat.getColor(mContext, R.color.color_bottom_font));
                    imv_discovery.setImageDrawable(getTintDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_5_press), ContextCompat.getColor(this, R.color.color_bottom_tint)));
                    break;
                default:
                    tv_home.setTextColor(ContextCompat.getColor(mContext, R.color.color_bottom_font));
                    imv_home.setImageDrawable(getTintDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_tab_1_press), ContextCompat.getColor(this, R.color.color_bottom_tint)));
                    break;
            }
        } catch (Exception e) {
            // Any failure here, such as the views not being found, finishes the activity.
            e.printStackTrace();
            finish();
        }
    }

    /**
     * 登录
     */
    public void onEvent(LoginEvent event) {
        //登录成功,请求用户金币等级信息
        requestGoldLevel();
        // LoginEvent is also posted by the conflict, removal and token paths after they clear the
        // session. In that case requestGoldLevel skips, loginEaseMob only logs, and the panel
        // switches to its logged-out form.
        setLeftTabStatus();
        loginEaseMob();
        getBaseSetting();
    }

    /**
     * 请求用户金币等级信息
     */
    private void requestGoldLevel() {
        // Does nothing while logged out, so the panel keeps whatever gold data it last showed.
        if (MyApplication.getInstance().isLogin()) {
            String uid = "" + MyApplication.getInstance().getUid();
            String username = "" + MyApplication.getInstance().getUserName();
            goldLevelApi.requestGoldLevel(uid, username, new QfResultCallback<ResultGoldLevelEntity>() {
                @Override
                public void onError(Request request, Exception e) {
                    super.onError(request, e);
                    LogUtils.e("RequestGoldLevel_Error", "request_goldLevel_error...");
                }

                @Override
                public void onResponse(ResultGoldLevelEntity response) {
                    super.onResponse(response);
                    try {
                        // On ret 0 the data is stored only if present, and setTryState then
                        // redraws from MyApplication. Any other ret shows the server's text as a
                        // toast.
                        if (response.getRet() == 0) {
                            if (response.getData() != null) {
                                MyApplication.getInstance().setGoldLevelEntity(response.getData());
                            }
                            setTryState();
                        } else {
                            String result = "" + response.getText();
                            Toast.makeText(MainTabActivity.this, "" + result, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 设置tab状态
     * 登录状态
     */
    private void setLeftTabStatus() {
        // Rebuilds the side panel header from the login state. It is called from init, onResume,
        // events and the logout paths.
        try {
            if (MyApplication.getInstance().isLogin()) {
                // UI changes go through runOnUiThread so that callers on other threads are
                // supported.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UserDataEntity userDataEntity = MyApplication.getInstance().getUserDataEntity();
                        img_head.setImageURI(Uri.parse(userDataEntity.getFaceurl()));
                        tv_username.setText(userDataEntity.getUsername());
                        if (StringUtils.isEmpty(userDataEntity.getSign()))
                            tv_signature.setText(getString(R.string.empty_signature_tip));
                        else
                            tv_signature.setText(userDataEntity.getSign());
                        // A vipid above 0 shows the VIP icon. Zero or a negative value hides it.
                        if (userDataEntity.getVipid() > 0)
                            icon_vip.setVisibility(View.VISIBLE);
                        else
                            icon_vip.setVisibility(View.GONE);
                        // The trial area is made visible here, and setTryState then hides it again
                        // if no gold level data has been stored.
                        ll_try.setVisibility(View.VISIBLE);
                        try {
                            setTryState();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Uri uri = Uri.parse("res://" + MainTabActivity.this.getString(R.string.package_name) + "/" + R.mipmap.little_head);
                            img_head.setImageURI(uri);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        tv_username.setText(mContext.getResources().getString(R.string.click_for_login));
                        tv_signature.setText(mContext.getResources().getString(R.string.login_for_more_operation));
                        ll_try.setVisibility(View.GONE);
                        icon_vip.setVisibility(View.GONE);
                        userLevel.setVisibility(View.GONE);
                    }
                });
            }
            // Queued after the text updates above, so tv_username is re-laid out once its new text
            // is set.
            invalidateViewHandler.sendEmptyMessage(StaticUtil.MainTabActivity.EVENT_INVALIDATE_VIEW);
            // 设置私信是否显示
            if (getString(R.string.isshow_private_msg).equals("true")) {
                ll_private_msg.setVisibility(View.VISIBLE);
            } else {
                ll_private_msg.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置性别
     *
     * @param gender
     */
    private void setGender(int gender) {
        // Redraws the level widget with the stored level number and name and the gender that is
        // passed in.
        userLevel.setData(user_level_num, userLevelName, gender);
    }

    /**
     * 设置左上角试用区显示状态
     * 只在登录状态下显示数值
     */
    private void setTryState() {
        // Fills the trial area (gold, level, sign-in) from the gold level data stored in
        // MyApplication and redraws the level widget.
        String user_level_num_str = null;
        try {
            goldLevelEntity = MyApplication.getInstance().getGoldLevelEntity();
            // If no data has been stored, the trial area is hidden and nothing else changes.
            if (goldLevelEntity == null) {
                ll_try.setVisibility(View.GONE);
                return;
            } else
                ll_try.setVisibility(View.VISIBLE);
            String goldName = goldLevelEntity.getGold_name();
            String goldNum = goldLevelEntity.getGold_num();
            if (StringUtils.isEmpty(goldName)) goldName = "";
            // Empty fields fall back to "" for names and "0" for the gold count.
            if (StringUtils.isEmpty(goldNum)) goldNum = "0";
            tv_jinbi.setText(goldName);
            tv_jinbi_num.setText(goldNum);
            String levelName = goldLevelEntity.getLevel_name();
            if (StringUtils.isEmpty(levelName)) levelName = "";
            tv_user_level.setText(levelName);
            String signTitle = goldLevelEntity.getAssign_name();
            String signDays = goldLevelEntity.getAssign_str();
            if (StringUtils.isEmpty(signTitle)) signTitle = "";
            if (StringUtils.isEmpty(signDays)) signDays = "";
            tv_sign_title.setText(signTitle);
            tv_sign_days.setText(signDays);
            // An is_assign value of 0 gives the sign title one colour, and any other value gives
            // it the other.
            if (goldLevelEntity.getIs_assign() == 0)
                tv_sign_title.setTextColor(ContextCompat.getColor(mContext, R.color.color_ea6665));
            else
                tv_sign_title.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
            userLevel.setVisibility(View.VISIBLE);
            //设置用户等级数据
            user_level_num_str = goldLevelEntity.getU_level_num();
            userLevelName = goldLevelEntity.getU_level_name();
            if (StringUtils.isEmpty(userLevelName)) userLevelName = "";
            if (StringUtils.isEmpty(user_level_num_str)) user_level_num_str = "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // 赋值level
            user_level_num = Integer.valueOf(user_level_num_str);
            if (user_level_num > 0 && user_level_num < 21)
                tv_user_level_num.setText(user_level_num_str);
            else
                tv_user_level_num.setText("0");
        } catch (NumberFormatException e) {
            e.printStackTrace();
            user_level_num = 0;
            tv_user_level_num.setText("0");
            LogUtils.e("ValueOfUserLevelNum_Str_Error", "user_level_num_str===>" + user_level_num_str);
        }
        // The gender comes from the stored user entity.
        userLevel.setData(user_level_num, userLevelName, MyApplication.getInstance().getUserDataEntity().getGender());
    }

    /**
     * 修改签名
     */
    public void onEvent(SignatureEvent event) {
        // A changed signature redraws the whole panel header.
        setLeftTabStatus();
    }

    /**
     * 修改性别
     */
    public void onEvent(GenderEvent gender) {
        // A gender change refetches gold level data, and its response redraws the level widget
        // with the new gender through setTryState.
        requestGoldLevel();
    }

    /**
     * 修改昵称
     */
    public void onEvent(ChangeNickNameEvent changeNickNameEvent) {
        // Only the name text changes, using the entity's nickname.
        tv_username.setText(MyApplication.getInstance().getUserDataEntity().getNickname());
    }

    /**
     * 更新左上角各种金币经验等，但不请求接口，可能导致用户等信息不准确，谨慎使用
     */
    public void onEvent(UpdateGoldLevelEvent updateGoldLevelEvent) {
        // Redraws from stored data without a request, so the values shown are only as current as
        // the last response.
        try {
            setTryState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重新获取data中的gold_level信息
     */
    public void onEvent(RequestGoldLevelEvent requestGoldLevelEvent) {
        requestGoldLevel();
    }

    public void showshawdon() {
        // Null checks allow calls before initDragLayout has run.
        if (dragLayout != null) {
            dragLayout.open();
        }
    }

    public void closeshawdon() {
        if (dragLayout != null) {
            dragLayout.close();
        }
    }

    @Override
    protected void onResume() {
        try {
            // Re-enables the two rows that disable themselves on tap, now that the opened screen
            // has returned.
            if (!ll_setting.isClickable())
                ll_setting.setClickable(true);
            leftTopLayout.setClickable(true);
            updateUnreadLabel();
            // Chat is told that the activity has resumed only when neither the conflict flag nor
            // the removal flag is set.
            if (!isConflict && !isCurrentAccountRemoved) {
                EMChatManager.getInstance().activityResumed();
            }
            // Registers this activity with the chat helper and resets its notifier. onStop pops it
            // again.
            EaseHXSDKHelper sdkHelper = (EaseHXSDKHelper) EaseHXSDKHelper.getInstance();
            sdkHelper.pushActivity(this);
            HXSDKHelper.getInstance().getNotifier().reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Listens only for new messages, offline messages and conversation list changes until
            // onStop.
            EMChatManager.getInstance().registerEventListener(
                    this,
                    new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewMessage, EMNotifierEvent.Event.EventOfflineMessage, EMNotifierEvent.Event.EventConversationListChanged});
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The panel's divider and top bar colours are set again on each resume.
        view_top_horizontal_first.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_e4e4e4));
        view_top_horizontal_second.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_f5f5f5));
        rl_top_bar.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_f0f0f0));
        view_top_try_horizontal.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_default_divder));
        view_try_vertical_left.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_default_divder));
        view_try_vertical_right.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_default_divder));
        setLeftTabStatus();
        // super.onResume runs last, after all the panel state has been refreshed.
        super.onResume();
    }

    @Override
    protected void onStop() {
        try {
            // Stops chat events while the activity is not visible and pops it from the helper,
            // reversing onResume.
            EMChatManager.getInstance().unregisterEventListener(this);
            EaseHXSDKHelper sdkHelper = (EaseHXSDKHelper) EaseHXSDKHelper.getInstance();
            sdkHelper.popActivity(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        try {
            // Calls MyApplication.logout with false and null, and unregisters from the bus so that
            // events stop reaching this instance.
            MyApplication.getInstance().logout(false, null);
            MyApplication.getBus().unregister(this);
            if (conflictBuilder != null) {
                conflictBuilder.create().dismiss();
                conflictBuilder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * 接收新消息
     */
    @Override
    public void onEvent(EMNotifierEvent event) {
        switch (event.getEvent()) {
            case EventNewMessage: {
                // A new message also goes to the notifier. All three event kinds then refresh the
                // badge and chat list.
                EMMessage message = (EMMessage) event.getData();

                // 提示新消息
                HXSDKHelper.getInstance().getNotifier().onNewMsg(message);

                refreshUI();
                break;
            }

            case EventOfflineMessage: {
                refreshUI();
                break;
            }

            case EventConversationListChanged: {
                refreshUI();
                break;
            }

            default:
                break;
        }
    }

    /**
     * 更新新消息
     */
    private void refreshUI() {
        LogUtils.e("refreshUI", "refreshUI");
        // Does nothing while logged out. Otherwise it runs on the UI thread, because chat events
        // can arrive on other threads.
        if (MyApplication.getInstance().isLogin())
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 刷新bottom bar消息未读数
                    updateUnreadLabel();
                    // 刷新conversation list
                    if (currentIndex == 3) {
                        if (chatAllHistoryFragment != null) {
                            chatAllHistoryFragment.refresh();
                        }
                    }
                }
            });
    }

    /**
     * 刷新未读消息数
     */
    public void updateUnreadLabel() {
        LogUtils.e(TAG, "执行了updateUnreadLabel");
        try {
            if (MyApplication.getInstance().isLogin()) {
                int count = getUnreadMsgCountTotal();
                // A count above 0 shows the number. Otherwise the badge is made INVISIBLE, so the
                // tab keeps its layout space.
                if (count > 0) {
                    unreadLabel.setText(String.valueOf(count));
                    unreadLabel.setVisibility(View.VISIBLE);
                } else {
                    unreadLabel.setVisibility(View.INVISIBLE);
                }
            } else
                unreadLabel.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取未读消息数，将未关注会话和系统通知的消息排除在外
     */
    public int getUnreadMsgCountTotal() {
        int unreadMsgCountTotal = 0;
        int chatroomUnreadMsgCount = 0;
        // Starts from the SDK's total unread count and subtracts the unread count of every
        // conversation that should not be counted.
        unreadMsgCountTotal = EMChatManager.getInstance().getUnreadMsgsCount();
        for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
            int followed;
            try {
                // The followed attribute of the last message defaults to 1. If reading it throws,
                // for example when there is no last message, the conversation counts as followed.
                followed = conversation.getLastMessage().getIntAttribute("followed", 1);
            } catch (Exception e) {
                followed = 1;
                e.printStackTrace();
            }
            // A conversation is excluded if it is not followed or is named "notice". For example,
            // a total of 10 with an unfollowed conversation holding 3 and "notice" holding 2 gives
            // 10 - 5 = 5.
            if (followed != 1 || conversation.getUserName().equals("notice"))
                chatroomUnreadMsgCount += conversation.getUnreadMsgCount();
        }
        return unreadMsgCountTotal - chatroomUnreadMsgCount;
    }

    /**
     * 检测模拟器
     */
    private void checkSimulator() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String deviceID = telephonyManager.getDeviceId();
        // A device id that is null, blank or made only of zeros opens a dialog that cannot be
        // cancelled, and its button finishes the activity.
        if (deviceID == null || deviceID.trim().length() == 0 || deviceID.matches("0+")) {
            simulatorDialog = new Custom2btnDialog(this, R.style.DialogTheme);
            simulatorDialog.setCancelable(false);
            simulatorDialog.showOneBtn("非常抱歉，该应用禁止在模拟器运行！", "朕知道了");
            simulatorDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    /**
     * Dialog state for the logout paths. The Show flags stop a second dialog while one is open,
     * and the OK handlers reset them.
     */
    private AlertDialog.Builder conflictBuilder;
    private AlertDialog.Builder accountRemovedBuilder;
    private boolean isConflictDialogShow;
    private boolean isAccountRemovedDialogShow;
    private Custom2btnDialog simulatorDialog;

    /**
     * 显示帐号在别处登录dialog
     */
    private void showConflictDialog() {
        LogUtils.e("showConflictDialog", "执行了showConflictDialog");
        // Cookie, push alias and token logout work happens only while a uid is still set, so a
        // repeated call after the session has been cleared skips it.
        if (MyApplication.getInstance().getUid()!=0) {
            CookieUtil.removeCookie(this);// 清除登录状态，保证退出之后，WAP登出。
            try {
                MyApplication.getInstance().getmPushAgent().deleteAlias("" + MyApplication.getInstance().getUid(), "kUMessageAliasTypeUserId");// 删除之前设置的别名。
            } catch (Exception ignored) {
            }
            checkToken(0);
        }
        // Guarded by isConflictDialogShow, which is cleared only by the dialog's OK button.
        if (!isConflictDialogShow) {
            // Clears tokens and the session in MyApplication, then posts LoginEvent and
            // LoginOutEvent so listeners see the logged-out state.
            isConflictDialogShow = true;
            MyApplication.setThird_app_token(null);
            MyApplication.setWap_token(null);
            MyApplication.getInstance().setIsLogin(false);
            MyApplication.getInstance().setUserDataEntity(null);
            MyApplication.getInstance().setUid(0);
            MyApplication.getInstance().setUserName(null);
            MyApplication.getInstance().getParentForumsList().clear();
            MyApplication.getBus().post(new LoginEvent());
            MyApplication.getBus().post(new LoginOutEvent());
            EaseHXSDKHelper.getInstance().logout(false, null);
            // Deleting the stored user row makes the next launch start logged out. The panel is
            // redrawn only if a row existed.
            List<UserDataEntity> userDataEntityList = new Select().from(UserDataEntity.class).execute();
            if (userDataEntityList.size() > 0) {
                new Delete().from(UserDataEntity.class).execute();
                MyApplication.getInstance().getParentForumsList().clear();
                setLeftTabStatus();
            }
            String st = getResources().getString(R.string.Logoff_notification);
            if (!MainTabActivity.this.isFinishing()) {
                try {
                    // The builder is kept so that onDestroy can reach it. OK sets it back to null.
                    if (conflictBuilder == null) conflictBuilder = new AlertDialog.Builder(MainTabActivity.this);
                    conflictBuilder.setTitle(st);
                    conflictBuilder.setMessage(R.string.connect_conflict);
                    conflictBuilder.setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    updateUnreadLabel();
                                    dialog.dismiss();
                                    isConflictDialogShow = false;
                                    conflictBuilder = null;
                                }
                            });
                    conflictBuilder.setCancelable(false);
                    conflictBuilder.create().show();
                    // Set only after show succeeds, so onSaveInstanceState records the conflict
                    // only once the dialog has actually been shown.
                    isConflict = true;
                } catch (Exception e) {
                    EMLog.e(TAG, "---------color conflictBuilder error" + e.getMessage());
                }
            }
        }
    }

    /**
     * 帐号被移除的dialog
     */
    private void showAccountRemovedDialog() {
        LogUtils.e("showAccountRemovedDialog", "执行了showAccountRemovedDialog");
        if (MyApplication.getInstance().getUid()!=0) {
            CookieUtil.removeCookie(this);// 清除登录状态，保证退出之后，WAP登出。
            try {
                MyApplication.getInstance().getmPushAgent().deleteAlias("" + MyApplication.getInstance().getUid(), "kUMessageAliasTypeUserId");// 删除之前设置的别名。
            } catch (Exception ignored) {
            }
            checkToken(0);
        }
        // Guarded by isCurrentAccountRemoved. That flag is set once the dialog has been shown and
        // is never cleared in this class, so this block runs at most once per instance after a
        // successful show.
        if (!isCurrentAccountRemoved) {
            isAccountRemovedDialogShow = true;
            MyApplication.setThird_app_token(null);
            MyApplication.setWap_token(null);
            MyApplication.getInstance().setIsLogin(false);
            MyApplication.getInstance().setUserDataEntity(null);
            MyApplication.getInstance().setUid(0);
            MyApplication.getInstance().setUserName(null);
            MyApplication.getInstance().getParentForumsList().clear();
            MyApplication.getBus().post(new LoginEvent());
            MyApplication.getBus().post(new LoginOutEvent());
            EaseHXSDKHelper.getInstance().logout(false, null);
            List<UserDataEntity> userDataEntityList = new Select().from(UserDataEntity.class).execute();
            if (userDataEntityList.size() > 0) {
                new Delete().from(UserDataEntity.class).execute();
                MyApplication.getInstance().getParentForumsList().clear();
                setLeftTabStatus();
            }
            String st5 = getResources().getString(R.string.Remove_the_notification);
            if (!MainTabActivity.this.isFinishing()) {
                try {
                    if (accountRemovedBuilder == null)
                        accountRemovedBuilder = new AlertDialog.Builder(MainTabActivity.this);
                    accountRemovedBuilder.setTitle(st5);
                    accountRemovedBuilder.setMessage(R.string.em_user_remove);
                    accountRemovedBuilder.setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    updateUnreadLabel();
                                    dialog.dismiss();
                                    isAccountRemovedDialogShow = false;
                                    accountRemovedBuilder = null;
                                }
                            });
                    accountRemovedBuilder.setCancelable(false);
                    accountRemovedBuilder.create().show();
                    // Setting this flag also stops chat from resuming in onResume and makes init
                    // route to login after recreation.
                    isCurrentAccountRemoved = true;
                } catch (Exception e) {
                    EMLog.e(TAG, "---------color userRemovedBuilder error" + e.getMessage());
                }
            }
        }
    }

    /**
     * 请求BaseSetting
     */
    private void getBaseSetting() {
        // Base settings are fetched at startup and again on each LoginEvent. The data goes into
        // MyApplication, where other screens and the mall and invite rows read it.
        baseapi = new HomeApi<>();
        baseapi.getHomeBaseSetting(new QfResultCallback<BaseSettingEntity>() {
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
            public void onResponse(BaseSettingEntity response) {
                super.onResponse(response);
                if (response.getRet() == 0) {//成功返回
                    if (response.getData() != null) {
                        MyApplication.getInstance().setBaseSettingEntity(response.getData());
                        MyApplication.getInstance().setForum_compress_rate(""+response.getData().getForum_compress_rate());
                        MyApplication.getInstance().setSide_compress_rate(""+response.getData().getSide_compress_rate());
                        MyApplication.getInstance().setIsAdmin(response.getData().getIs_admin());
                        // A non-empty search URL sets has-search to 1 and posts SearchUrlEvent
                        // after 2.5 s. Otherwise has-search is set to 0 at once.
                        if (!StringUtils.isEmpty(response.getData().getSearch_url()))
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    MyApplication.getBus().post(new SearchUrlEvent());
                                    MyApplication.getInstance().setIsHasSearch(1);
                                }
                            }, 2500);
                        else
                            MyApplication.getInstance().setIsHasSearch(0);
                    }
                } else//失败返回
                    LogUtils.e("getBaseSetting", "getBaseSetting失败");
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the back key's down action. Other keys fall through to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back is used by the first state that applies, in order: an open panel, an open
            // simulator dialog, then a pending update.
            if (isopen) {
                dragLayout.close();
                return true;
            } else if (simulatorDialog != null && simulatorDialog.isShowing()) {
                finish();
                return true;
            } else if (shouldUpdate) {
                shouldUpdate = false;
                showVersonDialog();
            } else {
                // Double-press exit: with exitTime 10000, a press at 11500 is 1500 ms later, which
                // is within 2000 ms, so the app exits. A press at 13000 only shows the toast again
                // and resets exitTime.
                if ((System.currentTimeMillis() - exitTime) > INTERVAL_TIME) {
                    exitTime = System.currentTimeMillis();
                    Toast.makeText(this, R.string.back_again, Toast.LENGTH_SHORT).show();
                } else {
                    // Before exiting, the image pipeline's memory and disk caches are cleared, and
                    // checkToken(0) sends the logout-side status.
                    ImagePipeline imagePipeline = Fresco.getImagePipeline();
                    imagePipeline.clearMemoryCaches();
                    imagePipeline.clearDiskCaches();
                    imagePipeline.clearCaches();
                    checkToken(0);
                    finish();
                }
            }
            // Returns true for every back press handled here, so the default back behaviour never
            // runs.
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取封面广告
     */
    private void cacheAd() {
        // Fetches the start-screen ad and stores its fields in shared preferences for a later
        // launch to read.
        OtherApi<StartAdEntity> api = new OtherApi<>();
        api.getStartAd(new QfResultCallback<StartAdEntity>() {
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
                LogUtils.e("cacheAd", "cacheAd请求广告接口失败");
            }

            @Override
            public void onResponse(StartAdEntity response) {
                super.onResponse(response);
                try {
                    if (response.getRet() == 0) {//请求广告成功
                        try {
                            // A missing data object throws here and is only logged, leaving the
                            // previously saved ad values as they were.
                            SharedPreferencesUtil.getInstance().setBelong_Id(response.getData().getBelong_id());
                            SharedPreferencesUtil.getInstance().setAdBelong_Type(response.getData().getBelong_type());
                            SharedPreferencesUtil.getInstance().setAdImageUrl(response.getData().getBig_pic());
                            SharedPreferencesUtil.getInstance().setAdShowTime(response.getData().getShow_time());
                            SharedPreferencesUtil.getInstance().setAdFullScreen(response.getData().getIs_full_screen());
                            // The ad image URI is handed to a new, unattached SimpleDraweeView.
                            new SimpleDraweeView(MainTabActivity.this).setImageURI(Uri.parse(response.getData().getBig_pic() + ""));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else
                        LogUtils.e("cacheAd", "cacheAd请求广告接口失败");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 用户头像上传成功
     */
    public void onEvent(UploadUserAvatarSuccessEvent uploadUserAvatarSuccessEvent) {
        // Reloads the avatar from the stored user entity's face URL only while logged in.
        if (MyApplication.getInstance().isLogin())
            img_head.setImageURI(Uri.parse("" + MyApplication.getInstance().getUserDataEntity().getFaceurl()));
    }

    /**
     * 改变消息未读数量
     */
    public void onEvent(UpdateUnreadLabelEvent updateUnreadLabelEvent) {
        // Lets other screens ask for the chat badge to be recounted.
        updateUnreadLabel();
    }

    private OtherApi<CheckVersionEntity> verson_api;

    /**
     * 检测版本
     */
    private void checkVersion() {
        // The API object is created once and then reused.
        if (verson_api == null)
            verson_api = new OtherApi<>();
        verson_api.request_checkVersion(getVersion_Code(), new QfResultCallback<CheckVersionEntity>() {
            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
            }

            @Override
            public void onResponse(CheckVersionEntity response) {
                super.onResponse(response);
                // On ret 0 this only records the URL and text and sets shouldUpdate. The dialog
                // waits for the next back press.
                if (response.getRet() == 0) {
                    updateurl = "" + response.getData().getUrl();
                    updateText = "" + response.getData().getContent();
                    shouldUpdate = true;
                }
            }
        });
    }

    private LoginApi<UserStatusEntity> loginApi;

    /**
     * 检测登录状态是否过期
     */
    private void checkToken(int status) {     //0 注销       1登录
        // status is 0 for logout and 1 for login, as the inline note states, and is passed
        // straight to getUserStatus.
        if (loginApi == null)
            loginApi = new LoginApi<>();
        loginApi.getUserStatus(status, new QfResultCallback<UserStatusEntity>() {
            @Override
            public void onResponse(UserStatusEntity response) {
                super.onResponse(response);
                try {
                    // An expired token (ret 0 with login_status 0) clears the session only if the
                    // app still thinks a user is logged in. A missing data object throws and is
                    // only logged.
                    if (response.getRet() == 0 && response.getData().getLogin_status() == 0) {
                        Log.e(TAG, "登录状态过期");
                        if (MyApplication.getInstance().isLogin()) {
                            showTokenDialog();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private AlertDialog.Builder verson_builder;
    private AlertDialog.Builder tokenBuilder;

    /**
     * 显示版本dialog
     */
    private void showVersonDialog() {
        // A new builder is made for each call. The message and URL come from the last checkVersion
        // response.
        verson_builder = new AlertDialog.Builder(this);
        verson_builder.setTitle("发现新版本");
        verson_builder.setMessage("" + updateText);
        verson_builder.setPositiveButton("去更新",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Opens the update URL with ACTION_VIEW. A failure to start the
                            // activity is only logged, and the dialog is still dismissed.
                            Uri uri = Uri.parse("" + updateurl);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", null);
        verson_builder.setCancelable(false);
        verson_builder.create().show();
    }

    /**
     * 获取版本号Vesion_Code
     */
    private String getVersion_Code() {
        String verson_Code;
        try {
            // Reads versionCode from the installed package. If the package is not found, it falls
            // back to the versionCode config string.
            verson_Code = "" + this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            verson_Code = "" + Utils.getStringFromConfig(R.string.versionCode);
        }
        return verson_Code;
    }

    /**
     * 显示token过期dialog
     */
    private void showTokenDialog() {
        // Clears the same session fields as the conflict and removal paths. Here only
        // Resources.NotFoundException is caught around the whole block.
        try {
            MyApplication.setThird_app_token(null);
            MyApplication.setWap_token(null);
            MyApplication.getInstance().setIsLogin(false);
            MyApplication.getInstance().setUserDataEntity(null);
            MyApplication.getInstance().setUid(0);
            MyApplication.getInstance().setUserName(null);
            MyApplication.getInstance().getParentForumsList().clear();
            MyApplication.getBus().post(new LoginEvent());
            MyApplication.getBus().post(new LoginOutEvent());
            EaseHXSDKHelper.getInstance().logout(false, null);
            List<UserDataEntity> userDataEntityList = new Select().from(UserDataEntity.class).execute();
            if (userDataEntityList.size() > 0) {
                new Delete().from(UserDataEntity.class).execute();
                MyApplication.getInstance().getParentForumsList().clear();
                setLeftTabStatus();
            }
            String st = getResources().getString(R.string.token_notification);
            if (!MainTabActivity.this.isFinishing()) {
                try {
                    // No Show flag guards this builder. A second expiry response before OK reuses
                    // the builder and shows another dialog.
                    if (tokenBuilder == null) tokenBuilder = new AlertDialog.Builder(MainTabActivity.this);
                    tokenBuilder.setTitle(st);
                    tokenBuilder.setMessage(R.string.token_conflict);
                    tokenBuilder.setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // OK removes cookies and redraws the badge and panel before
                                    // dropping the builder.
                                    CookieUtil.removeCookie(mContext);
                                    updateUnreadLabel();
                                    setLeftTabStatus();
                                    dialog.dismiss();
                                    tokenBuilder = null;
                                }
                            });
                    tokenBuilder.setCancelable(false);
                    tokenBuilder.create().show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Build a Drawable and tint it
     */
    private Drawable getTintDrawable(Drawable res, @ColorInt int color) {
        // Copies the drawable through its constant state when there is one, then mutates it, so
        // the tint does not reach other users of the same resource.
        Drawable.ConstantState state = res.getConstantState();
        Drawable drawable = DrawableCompat.wrap(state != null ? state.newDrawable() : res).mutate();
        // Bounds are fixed at 28 by 28 pixels before tinting.
        drawable.setBounds(0,0,28,28);
        DrawableCompat.setTint(drawable, color);
        return drawable;
    }

    // 刷新用户名布局
    private Handler invalidateViewHandler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only EVENT_INVALIDATE_VIEW is handled. It asks tv_username for a new layout pass.
            switch (msg.what) {
                case StaticUtil.MainTabActivity.EVENT_INVALIDATE_VIEW:
                    try {
                        if (tv_username!=null)
                            tv_username.requestLayout();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });
}
