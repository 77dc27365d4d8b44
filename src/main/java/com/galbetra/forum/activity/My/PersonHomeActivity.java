/*
 * Shows one user's profile page: a header with avatar, counts, level and cover background, over a
 * two-tab pager, plus follow, chat, share, remark and blacklist actions. init reads the user id
 * from a VIEW intent's query or from the extras, then builds the views and listeners and calls
 * getUserInfo. Only a reply with ret 0 stores userInformationEntity and runs initUserInfo and
 * initViewpager, and most click handlers need that entity. The tab fragments report list scrolls
 * back through onScroll, which moves the header and fades the title bar. Page changes hand the
 * visible header height to the incoming fragment through adjustScroll.
 */
package com.galbetra.forum.activity.My;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.sharesdk.framework.ShareSDK;

import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.activity.Chat.ChatActivity;
import com.galbetra.forum.activity.LoginActivity;
import com.galbetra.forum.activity.StartActivity;
import com.galbetra.forum.activity.adapter.PersonHomeAdapter;
import com.galbetra.forum.api.ChatApi;
import com.galbetra.forum.api.UserApi;
import com.galbetra.forum.base.BaseActivity;
import com.galbetra.forum.common.AppConfig;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.entity.SimpleReplyEntity;
import com.galbetra.forum.entity.UserDataEntity;
import com.galbetra.forum.entity.chat.Chat_BadManEntity;
import com.galbetra.forum.entity.my.ResultUserCheckRelationEntity;
import com.galbetra.forum.entity.my.ResultUserInformationEntity;
import com.galbetra.forum.event.ChangeBgEvent;
import com.galbetra.forum.event.ChangeNickNameEvent;
import com.galbetra.forum.event.FollowUserEvent;
import com.galbetra.forum.event.FollowZanActiveUserEvent;
import com.galbetra.forum.event.GenderEvent;
import com.galbetra.forum.event.LoginEvent;
import com.galbetra.forum.event.SignatureEvent;
import com.galbetra.forum.fragment.person.DataListFragment;
import com.galbetra.forum.fragment.person.DynamicListFragment;
import com.galbetra.forum.scroll.ScrollTabHolder;
import com.galbetra.forum.scroll.ScrollTabHolderFragment;
import com.galbetra.forum.util.LogUtils;
import com.galbetra.forum.util.StaticUtil;
import com.galbetra.forum.util.StringUtils;
import com.galbetra.forum.wedgit.PagerSlidingTabStrip;
import com.galbetra.forum.wedgit.UserLevelLayout;
import com.galbetra.forum.wedgit.dialog.DialogAddPersonRemark;
import com.galbetra.forum.wedgit.share.ShareDialog;
import com.easemob.chat.EMContactManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

/**
 * Implements ScrollTabHolder so the tab fragments can report scrolling through onScroll. It is
 * also the page-change listener that initViewpager registers on the tab strip.
 */
@SuppressLint("ResourceAsColor")
public class PersonHomeActivity extends BaseActivity implements ScrollTabHolder, ViewPager.OnPageChangeListener {

    /**
     * Used under one name both as the intent extra key and as the query parameter read from a VIEW
     * uri.
     */
    public static final String USER_ID = "uid";
    public static final String TAG = PersonHomeActivity.class.getSimpleName();

    @Bind(R.id.tabs)
    PagerSlidingTabStrip mPagerSlidingTabStrip;
    @Bind(R.id.viewpager)
    ViewPager mViewPager;
    @Bind(R.id.header)
    FrameLayout mHeader;
    @Bind(R.id.rl_share)
    RelativeLayout rl_person_share;
    @Bind(R.id.image_user_head)
    SimpleDraweeView img_head;
    @Bind(R.id.tv_username)
    TextView tv_username;
    @Bind(R.id.tv_sign)
    TextView tv_sign;
    @Bind(R.id.tv_fans_num)
    TextView tv_fans_num;
    @Bind(R.id.tv_follow_num)
    TextView tv_follow_num;
    @Bind(R.id.tv_likes_num)
    TextView tv_like_num;
    @Bind(R.id.userlevel_layout)
    UserLevelLayout userLevelLayout;
    @Bind(R.id.rl_title)
    RelativeLayout rl_title;
    /**
     * Twelve cover backgrounds. A cover value n from 1 to 12 selects index n - 1, so cover 5 shows
     * bg_5; any other value shows bg_1 (see changePersonBg).
     */
    private int cover_id[] = {R.mipmap.bg_1, R.mipmap.bg_2, R.mipmap.bg_3,
            R.mipmap.bg_4, R.mipmap.bg_5, R.mipmap.bg_6, R.mipmap.bg_7,
            R.mipmap.bg_8, R.mipmap.bg_9, R.mipmap.bg_10, R.mipmap.bg_11, R.mipmap.bg_12};

    @Bind(R.id.rl_finish)
    RelativeLayout rl_finish;

    @Bind(R.id.img_large_userface)
    SimpleDraweeView img_large_userface;
    @Bind(R.id.rl_face_img)
    RelativeLayout rl_face_img;

    @Bind(R.id.icon_vip)
    ImageView icon_vip;
    @Bind(R.id.ll_userinfo_operation)
    LinearLayout ll_userinfo_operation;
    @Bind(R.id.ll_userinfo_edit)
    LinearLayout ll_userinfo_edit;
    /**
     * Filled only by the onEvent handlers, from the logged-in user's data. onResume acts on it
     * only while it is non-null.
     */
    UserDataEntity account;
    /**
     * The logged-in user's id as a string. It is compared with uid to tell whether the page shows
     * the viewer's own profile, and is refreshed on LoginEvent.
     */
    String accountId;
    PersonHomeAdapter adapter;

    /**
     * The id of the profile being shown. It stays null when a VIEW intent carries no data, and
     * getUserInfo then sends uid + "", which is the text "null".
     */
    private String uid = null;
    /**
     * Set in init to mMinHeaderHeight - mStartChangeBgHeight. onScroll uses it as the translation
     * span over which the title bar fades in.
     */
    private int default_distance;
    /**
     * Starts at 1 until the profile or a GenderEvent supplies the real value for userLevelLayout.
     */
    private int gender = 1;
    /**
     * These three flags and activePosition come from the launching intent. follow() copies them
     * into the bus event it posts, and checks the "zan" flag before the other two.
     */
    private boolean enterFrom24Active = false;
    private boolean enterFromTotalActive = false;
    private boolean enterFromZanActive = false;
    private int activePosition = -1;

    private PagerAdapter mPagerAdapter;
    private int mMinHeaderHeight;
    private int mHeaderHeight;
    /**
     * The negative of the minimum header height: the lowest translationY onScroll lets the header
     * reach.
     */
    private int mMinHeaderTranslation;
    /**
     * The header's last scroll offset in NEEDS_PROXY mode. Page changes read it to align the
     * incoming list, and initViewpager resets it to 0.
     */
    private int mLastY;
    /**
     * faceUrl feeds the small header avatar, and avatar feeds the large overlay image. Both are
     * set to "" rather than null so that Uri.parse always receives a string.
     */
    private String faceUrl = "";
    private String avatar = "";
    private int userlevelNum = 0;
    private String userLevelName = "";
    /**
     * Each is created once with the activity and returned by PagerAdapter.getItem, so
     * initViewpager's call to getUserDynamicData reaches the same instance the pager shows.
     */
    private DynamicListFragment dynamicListFragment = new DynamicListFragment();
    private DataListFragment dataListFragment = new DataListFragment();
    /**
     * True for launches from a VIEW uri or with the isGoToMain extra. Leaving the page then starts
     * StartActivity in a new task instead of only finishing.
     */
    private boolean isGoToMain = false;
    private int cover = 0;
    private ShareDialog personShareDialog;

    @Bind(R.id.ll_follow_operation)
    LinearLayout ll_follow_operation;
    @Bind(R.id.ll_unfollow_operation)
    LinearLayout ll_unfollow_operation;
    /**
     * The content of the unfollow popup. A tap on it runs follow(0).
     */
    private View unfollowUserView;

    private ProgressDialog followUserDialog;

    @Bind(R.id.tv_chat_operation)
    TextView tv_chat_operation;

    @Bind(R.id.root_userinfo)
    RelativeLayout root_userinfo;

    private PopupWindow popupWindow;

    @Bind(R.id.rl_first_circle)
    RelativeLayout rl_first_circle;
    @Bind(R.id.rl_second_circle)
    RelativeLayout rl_second_circle;
    @Bind(R.id.rl_third_circle)
    RelativeLayout rl_third_circle;

    @Bind(R.id.icon_arrow_left)
    ImageView icon_arrow_left;

    @Bind(R.id.tv_title_username)
    TextView tv_title_username;

    @Bind(R.id.divider_bottom)
    View divider_bottom;

    @Bind(R.id.divider_top)
    View divider_top;

    /**
     * The header translation magnitude, in pixels, at which onScroll starts changing the title bar
     * alpha.
     */
    private int mStartChangeBgHeight;

    private ProgressDialog blacklistOperationDialog;
    private ChatApi<Chat_BadManEntity> blacklistOperationApi;

    ResultUserInformationEntity.UserInformationEntity userInformationEntity;
    private UserApi<ResultUserInformationEntity> userinfoApi;
    private UserApi<SimpleReplyEntity> userApi;
    private UserApi<ResultUserCheckRelationEntity> userCheckRelationApi;

    /**
     * Set by blacklistOperation before each request and combined with a success or failure word in
     * the toast text.
     */
    String operationTip = "";
    /**
     * Handles message 1001, which blacklistOperation posts one second after its request ends. It
     * closes the progress dialog, makes the share button clickable again, redraws the follow
     * buttons from the updated entity and toasts msg.obj. Returning false lets the Handler also
     * run its own handleMessage.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    if (blacklistOperationDialog != null && blacklistOperationDialog.isShowing()) {
                        blacklistOperationDialog.dismiss();
                    }
                    if (rl_person_share != null) rl_person_share.setClickable(true);
                    setFollowButtonStatus();
                    String toastContent = (String) msg.obj;
                    Toast.makeText(mContext, toastContent, Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }

            return false;
        }
    });

    /**
     * True from onBefore to onAfter of requestUserRelation. While it is set, both blacklist
     * buttons only show a toast, so they cannot act on a relation that is still being loaded.
     */
    private boolean requestUserRelation = false;

    @Override
    protected void setAppTheme() {
    }

    /**
     * The dimensions are read first because default_distance depends on them. For example, a
     * minimum header of 200 px and a start height of 100 px give mMinHeaderTranslation -200 and
     * default_distance 100. setContentView has to come before initView, because ButterKnife.bind
     * there looks the views up in this layout.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        mMinHeaderHeight = getResources().getDimensionPixelSize(R.dimen.min_header_height);
        mStartChangeBgHeight = getResources().getDimensionPixelSize(R.dimen.start_change_bg_height);
        mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.header_height);
        mMinHeaderTranslation = -mMinHeaderHeight;
        default_distance = mMinHeaderHeight - mStartChangeBgHeight;
        setContentView(R.layout.activity_personhome);
        setSlidrCanBack();

        String actionString = getIntent().getAction();
        // A VIEW intent takes the id from the uri query and marks the page to return to
        // StartActivity. Every other launch must carry extras: getExtras() returns null when there
        // are none.
        if (Intent.ACTION_VIEW.equals(actionString)) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                isGoToMain = true;
                uid = uri.getQueryParameter(USER_ID);
            }
        } else {
            uid = (getIntent().getExtras()).getString(USER_ID, "");
            isGoToMain = getIntent().getBooleanExtra("isGoToMain", false);
        }
        accountId = MyApplication.getInstance().getUid() + "";

        // ShareSDK is initialised here only for VIEW or isGoToMain launches.
        if (isGoToMain) {
            ShareSDK.initSDK(this); //初始化ShareSDK
        }
        // initView has to run before initListener, because the listeners are attached to the share
        // dialog and the popup view that initView creates. getUserInfo comes last.
        initView();
        initListener();
        getUserInfo();
    }

    private void initView() {
        // Registering on the bus is paired with the unregister call in onDestroy.
        ButterKnife.bind(this);
        MyApplication.getBus().register(this);
        // The title bar and both dividers start fully transparent, and onScroll raises their alpha
        // as the header moves up.
        rl_title.getBackground().setAlpha(0);
        divider_bottom.getBackground().setAlpha(0);
        divider_top.getBackground().setAlpha(0);
        tv_title_username.setVisibility(View.GONE);
        followUserDialog = new ProgressDialog(mContext);
        followUserDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Each follow or unfollow tap sets the message again before follow() shows the dialog.
        followUserDialog.setMessage("正在关注...");

        // Has no message yet: blacklistOperation sets one for each operation type.
        blacklistOperationDialog = new ProgressDialog(mContext);
        blacklistOperationDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        blacklistOperationDialog.setCanceledOnTouchOutside(false);

        personShareDialog = new ShareDialog(mContext);
        userinfoApi = new UserApi<ResultUserInformationEntity>();
        userApi = new UserApi<SimpleReplyEntity>();
        userCheckRelationApi = new UserApi<ResultUserCheckRelationEntity>();
        enterFrom24Active = getIntent().getBooleanExtra("enter_from_24_active", false);
        enterFromTotalActive = getIntent().getBooleanExtra("enter_from_total_active", false);
        activePosition = getIntent().getIntExtra("active_position", -1);
        enterFromZanActive = getIntent().getBooleanExtra("enter_from_zan_active", false);

        // Inflated without a parent, so its layout params come only from the popup's WRAP_CONTENT
        // size.
        unfollowUserView = LayoutInflater.from(mContext)
                .inflate(R.layout.item_unfollow_user, null);

        // The true argument makes the popup focusable. Together with the transparent background
        // drawable set below, this lets a touch outside the popup or the back key close it.
        popupWindow = new PopupWindow(unfollowUserView, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(unfollowUserView);
        popupWindow.setTouchable(true);
        ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(mContext, R.color.transparent));
        popupWindow.setBackgroundDrawable(dw);
    }

    private void initListener() {
        // Does nothing until the profile has loaded. Share content falls back from share_content
        // to the signature, then to a default string. The blacklist entries depend on state: a
        // logged-out viewer sees "pull into", the own profile shows neither, in_blacklist 1 shows
        // "pull out", and any other case shows "pull into".
        rl_person_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInformationEntity != null) {
                    String uid = userInformationEntity.getUid() + "";
                    String shareTitle = userInformationEntity.getShare_title() + "";
                    if (StringUtils.isEmpty(shareTitle)) shareTitle = "来自" + userInformationEntity.getUsername() + "的个人主页";
                    String shareContent = userInformationEntity.getShare_content();
                    if (StringUtils.isEmpty(shareContent)) shareContent = userInformationEntity.getSign() + "";
                    if (StringUtils.isEmpty(shareContent)) shareContent = getString(R.string.share_default_content);
                    String shareLink = userInformationEntity.getShare_url() + "";
                    String shareImage = userInformationEntity.getShare_pic() + "";
                    personShareDialog.showDialog(uid, shareTitle, shareLink, shareContent, shareImage, 2);
                    // Setting a remark name is offered only for other users' profiles.
                    personShareDialog.setRemarkVisibility(uid.equals(accountId) ? View.GONE : View.VISIBLE);
                    if (!MyApplication.getInstance().isLogin()) {
                        personShareDialog.setPullIntoBlacklistVisibility(View.VISIBLE);
                        personShareDialog.setPullOutBlacklistVisibility(View.GONE);
                    }
                    else if (uid.equals(accountId)) {
                        personShareDialog.setPullOutBlacklistVisibility(View.GONE);
                        personShareDialog.setPullIntoBlacklistVisibility(View.GONE);
                    } else if (userInformationEntity.getIn_blacklist() == 1) {
                        personShareDialog.setPullOutBlacklistVisibility(View.VISIBLE);
                        personShareDialog.setPullIntoBlacklistVisibility(View.GONE);
                    } else {
                        personShareDialog.setPullIntoBlacklistVisibility(View.VISIBLE);
                        personShareDialog.setPullOutBlacklistVisibility(View.GONE);
                    }
                }
            }
        });

        // Opens the large-avatar overlay with an enter animation. If avatar is still empty it is
        // filled from the loaded profile, and an empty value becomes "". The overlay is disabled
        // while the animation runs, so a tap meant to close it cannot start the exit animation
        // mid-entry.
        img_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.dialog_enter_anim);
                img_large_userface.startAnimation(animation);
                rl_face_img.setVisibility(View.VISIBLE);
                if (StringUtils.isEmpty(avatar) && userInformationEntity != null) {
                    avatar = userInformationEntity.getAvatar();
                    if (StringUtils.isEmpty(avatar)) {
                        avatar = "";
                    }
                }
                img_large_userface.setImageURI(Uri.parse(avatar));
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        rl_face_img.setEnabled(false);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        rl_face_img.setEnabled(true);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });


        // Closes the overlay. The view is set GONE right after its exit animation starts, and
        // clicks stay disabled until that animation ends.
        rl_face_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.dialog_exit_anim);
                rl_face_img.startAnimation(animation);
                rl_face_img.setVisibility(View.GONE);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        rl_face_img.setEnabled(false);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        rl_face_img.setEnabled(true);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });

        // Does the same as onBackPressed: pages opened with isGoToMain go to StartActivity, and
        // other pages just finish.
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isGoToMain) {
                    Intent intent = new Intent(PersonHomeActivity.this, StartActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    PersonHomeActivity.this.finish();
                }
            }
        });

        // Editing the profile needs a login; logged-out viewers are sent to LoginActivity.
        ll_userinfo_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApplication.getInstance().isLogin()) {
                    Intent intent = new Intent(mContext, PersonDetailActivity.class);
                    startActivity(intent);
                } else {
                    go2Login();
                }

            }
        });

        // Ignored until the profile has loaded, and a login is required. follow(1) shows the
        // progress dialog with the message set here.
        ll_follow_operation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userInformationEntity != null) {
                    if (MyApplication.getInstance().isLogin()) {
                        followUserDialog.setMessage("正在关注...");
                        follow(1);
                    } else {
                        go2Login();
                    }
                }
            }
        });

        // Shows the unfollow popup above the button. The view is measured UNSPECIFIED to get its
        // natural size before it is shown. x = (SCREENWIDTH / 2 - popup width) / 2 + button x:
        // with a 1080 px screen, a 200 px popup and the button at x 540, x = (540 - 200) / 2 + 540
        // = 710. y = button top - popup height.
        ll_unfollow_operation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int[] location = new int[2];
                ll_unfollow_operation.getLocationInWindow(location);
                int measure_width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int measure_height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                unfollowUserView.measure(measure_width, measure_height);
                int unfollowView_height = unfollowUserView.getMeasuredHeight();
                int unfollowView_width = unfollowUserView.getMeasuredWidth();

                int popWindow_location_x = (AppConfig.SCREENWIDTH / 2 - unfollowView_width) / 2 + location[0];

                LogUtils.e("location", "location[0]===>" + location[0]
                        + "\nlocation[1]===>" + location[1]
                        + "\nSCREENWIDTH===>" + AppConfig.SCREENWIDTH
                        + "\npopWindow_location_x===>" + popWindow_location_x
                        + "\npopWindow_height===>" + unfollowView_height
                        + "\npopWindow_widht===>" + unfollowView_width
                );
                popupWindow.showAtLocation(root_userinfo, Gravity.NO_GRAVITY,
                        popWindow_location_x,
                        location[1] - unfollowView_height);

                popupWindow.showAsDropDown(ll_unfollow_operation);
            }
        });

        // Dereferences userInformationEntity, so it relies on the profile having loaded. It passes
        // the user's id, name and face url to ChatActivity.
        tv_chat_operation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApplication.getInstance().isLogin()) {
                    Intent intent = new Intent(mContext, ChatActivity.class);
                    intent.putExtra("uid", userInformationEntity.getUid() + "");
                    intent.putExtra("nickname", userInformationEntity.getUsername() + "");
                    intent.putExtra("headimagename", userInformationEntity.getFaceurl() + "");
                    startActivity(intent);
                } else {
                    go2Login();
                }
            }
        });


        // Closes the popup before follow(0), so the progress dialog shown in onBefore is not
        // covered by it.
        unfollowUserView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userInformationEntity != null) {
                    if (MyApplication.getInstance().isLogin()) {
                        followUserDialog.setMessage("正在取消关注...");
                        popupWindow.dismiss();
                        follow(0);
                    } else {
                        go2Login();
                    }
                }
            }
        });

        // Opens the background picker only when the viewer is logged in and looking at their own
        // profile.
        mHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApplication.getInstance().isLogin() && uid.equals(MyApplication.getInstance().getUid() + "")) {
                    Intent changeBgIntent = new Intent(mContext, PersonBgActivity.class);
                    startActivity(changeBgIntent);
                }
            }
        });

        // Adds the user to the blacklist (operation type 0). The dialog closes first; a logged-out
        // viewer is sent to login, and the action is refused while the relation check is running.
        personShareDialog.getPullIntoBlacklist().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                personShareDialog.dismiss();
                if (!MyApplication.getInstance().isLogin()) {
                    go2Login();
                    return;
                }
                if (requestUserRelation) {
                    Toast.makeText(mContext, "正在初始化信息,请稍后重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                blacklistOperation(0, String.valueOf(userInformationEntity.getUid()));
            }
        });
        // Removes the user from the blacklist (operation type 1), under the same login and
        // relation-check guards as the add action.
        personShareDialog.getPullOutBlacklist().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                personShareDialog.dismiss();
                if (!MyApplication.getInstance().isLogin()) {
                    go2Login();
                    return;
                }
                if (requestUserRelation) {
                    Toast.makeText(mContext, "正在初始化信息,请稍后重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                blacklistOperation(1, String.valueOf(userInformationEntity.getUid()));
            }
        });
        personShareDialog.getRemarkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                personShareDialog.dismiss();
                initSetPersonRemarkDialog();
            }
        });

    }

    /**
     * Fills the header from userInformationEntity. The whole body sits in one try block, so an
     * exception part way through leaves the remaining header fields unfilled. The edit row is
     * hidden because page 0 is shown first; onPageSelected toggles it later.
     */
    private void initUserInfo() {
        try {
            gender = userInformationEntity.getGender();
            ll_userinfo_edit.setVisibility(View.GONE);

            // The follow and chat row appears only on another user's profile, with its buttons set
            // from isattention.
            if (uid.equals(accountId)) {
                ll_userinfo_operation.setVisibility(View.GONE);
            } else {
                ll_userinfo_operation.setVisibility(View.VISIBLE);
                setFollowButtonStatus();
            }

            if (userInformationEntity.getVipid() == 0) {
                icon_vip.setVisibility(View.GONE);
            } else {
                icon_vip.setVisibility(View.VISIBLE);
            }

            faceUrl = userInformationEntity.getFaceurl();
            avatar = userInformationEntity.getAvatar();

            if (StringUtils.isEmpty(faceUrl)) {
                faceUrl = "";
            }

            if (StringUtils.isEmpty(avatar)) {
                avatar = "";
            }
            // Loads faceUrl even when it is "", which gives an empty Uri instead of a null one.
            img_head.setImageURI(Uri.parse(faceUrl));
            tv_fans_num.setText(userInformationEntity.getFans() + "");
            tv_username.setText(userInformationEntity.getUsername() + "");
            tv_title_username.setText(userInformationEntity.getUsername() + "");
            String userSign = userInformationEntity.getSign();
            // An empty signature gets one tip on the viewer's own profile and another text for
            // everyone else. The two ids are compared as ints here.
            if (StringUtils.isEmpty(userSign)) {
                if (userInformationEntity.getUid() == MyApplication.getInstance().getUid()) {
                    userSign = getString(R.string.empty_signature_tip);
                } else {
                    userSign = getString(R.string.person_no_activity_info);
                }
            }
            tv_sign.setText(userSign);
            tv_like_num.setText(userInformationEntity.getLikes() + "");
            tv_follow_num.setText(userInformationEntity.getFollows() + "");
            // Any exception while converting cover leaves it at 0, so changePersonBg falls back to
            // the first background.
            try {
                cover = Integer.valueOf(userInformationEntity.getCover());
            } catch (Exception e) {
                LogUtils.e(TAG, e.getMessage());
                cover = 0;
            }
            userLevelLayout.setVisibility(View.VISIBLE);
            userLevelName = userInformationEntity.getU_level_name();
            if (StringUtils.isEmpty(userLevelName)) {
                userLevelName = "";
            }

            // Only a NumberFormatException is caught here and gives level 0. Any other exception
            // goes to the outer catch and skips the remaining steps.
            try {
                userlevelNum = Integer.valueOf(userInformationEntity.getU_level_num());
            } catch (NumberFormatException e) {
                userlevelNum = 0;
            }
            // This has to run after gender and userlevelNum are set above, because
            // setUserGenderInfo reads both.
            setUserGenderInfo();
            changePersonBg();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isattention 0 shows the follow button; any other value shows the unfollow button. The caller
     * must make sure userInformationEntity is non-null.
     */
    private void setFollowButtonStatus() {
        LogUtils.e("setFollowButtonStatus", "attention===>" + userInformationEntity.getIsattention());
        if (userInformationEntity.getIsattention() == 0) {
            ll_follow_operation.setVisibility(View.VISIBLE);
            ll_unfollow_operation.setVisibility(View.GONE);
        } else {
            ll_follow_operation.setVisibility(View.GONE);
            ll_unfollow_operation.setVisibility(View.VISIBLE);
        }
    }

    //获取用户的信息
    private void getUserInfo() {
        // onBefore shows the loading view. On a network error the failed view is shown, and
        // tapping it calls getUserInfo again. A reply with ret 0 stores the data and only then
        // builds the header and the pager; any other ret only shows the server text.
        userinfoApi.request_userinfo(uid + "", new QfResultCallback<ResultUserInformationEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                mLoadingView.showLoading(false);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                try {
                    String result = getString(R.string.http_request_failed);
                    Toast.makeText(PersonHomeActivity.this, "" + result, Toast.LENGTH_SHORT).show();
                    mLoadingView.showFailed(false);
                    mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getUserInfo();
                        }
                    });
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onResponse(ResultUserInformationEntity response) {
                super.onResponse(response);
                try {
                    mLoadingView.dismissLoadingView();
                    if (response != null && response.getRet() == 0) {
                        userInformationEntity = response.getData();
                        initUserInfo();
                        initViewpager();
                    } else {
                        String result = response.getText();
                        Toast.makeText(PersonHomeActivity.this, "" + result, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initViewpager() {
        try {
            // Keeps both tabs alive, since the adapter has only two pages. The adapter gets this
            // activity as scroll listener before setAdapter, so getItem can attach it to each
            // fragment it returns.
            mViewPager.setOffscreenPageLimit(2);
            mPagerAdapter = new PagerAdapter(getSupportFragmentManager());
            mPagerAdapter.setTabHolderScrollingContent(this);
            mViewPager.setAdapter(mPagerAdapter);
            mPagerSlidingTabStrip.setViewPager(mViewPager);
            mPagerSlidingTabStrip.setOnPageChangeListener(this);
            mLastY = 0;

            // Starts loading the feed on the same fragment instance that getItem hands to the
            // pager.
            if (dynamicListFragment != null) {
                dynamicListFragment.getUserDynamicData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    //跳转到登录界面
    private void go2Login() {
        Intent loginIntent = new Intent(mContext, LoginActivity.class);
        mContext.startActivity(loginIntent);
    }

    /**
     * isFollowing 1 follows the user and 0 unfollows. The buttons and popup view are disabled from
     * onBefore until onAfter, which blocks repeat taps while the request runs. The dialog is
     * dismissed before show so each request starts with a fresh dialog.
     */
    private void follow(final int isFollowing) {
        userApi.followUser(uid + "", isFollowing, new QfResultCallback<SimpleReplyEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                ll_follow_operation.setEnabled(false);
                ll_unfollow_operation.setEnabled(false);
                unfollowUserView.setEnabled(false);
                if (followUserDialog != null) {
                    if (followUserDialog.isShowing()) {
                        followUserDialog.dismiss();
                    }
                    followUserDialog.show();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                ll_follow_operation.setEnabled(true);
                ll_unfollow_operation.setEnabled(true);
                unfollowUserView.setEnabled(true);
                if (followUserDialog != null && followUserDialog.isShowing()) {
                    followUserDialog.dismiss();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                try {
                    if (followUserDialog.isShowing()) followUserDialog.dismiss();
                    String result = getString(R.string.http_request_failed);
                    Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onResponse(SimpleReplyEntity response) {
                super.onResponse(response);
                // On success the local entity is updated in place: following also clears
                // in_blacklist. The event posted to the bus carries the entry position and follow
                // state; the zan flag is checked first, and the 24-hour and total flags share one
                // event type.
                if (response.getRet() == 0) {
                    if (isFollowing == 1) {
                        userInformationEntity.setIn_blacklist(0);
                    }
                    userInformationEntity.setIsattention(isFollowing);
                    setFollowButtonStatus();
                    if (enterFromZanActive) {
                        FollowZanActiveUserEvent zanEvent = new FollowZanActiveUserEvent();
                        zanEvent.setPosition(activePosition);
                        zanEvent.setFollow(isFollowing);
                        zanEvent.setEnterFromZanActive(enterFromZanActive);
                        MyApplication.getBus().post(zanEvent);
                    } else if (enterFrom24Active || enterFromTotalActive) {
                        FollowUserEvent event = new FollowUserEvent();
                        event.setPosition(activePosition);
                        event.setEnterFrom24Active(enterFrom24Active);
                        event.setEnterFromTotalActive(enterFromTotalActive);
                        event.setFollow(isFollowing);
                        MyApplication.getBus().post(event);
                    }

                } else {
                    // The server text is prefixed with "" so a null text shows as "null" instead
                    // of failing.
                    String text = response.getText();
                    Toast.makeText(mContext, "" + text, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void onEvent(SignatureEvent event) {
        account = MyApplication.getInstance().getUserDataEntity();
        if (uid.equals(accountId)) {

        }
    }

    /**
     * Takes gender from the logged-in account and redraws the level view with it.
     */
    public void onEvent(GenderEvent event) {
        account = MyApplication.getInstance().getUserDataEntity();
        gender = account.getGender();
        setUserGenderInfo();
    }


    public void onEvent(ChangeNickNameEvent event) {
        account = MyApplication.getInstance().getUserDataEntity();
        account.setNickname(MyApplication.getInstance().getUserDataEntity().getNickname());
        if (StringUtils.isEmpty(account.getNickname())) {
        }
    }

    /**
     * Takes cover from the logged-in account and applies it to the header.
     */
    public void onEvent(ChangeBgEvent event) {
        account = MyApplication.getInstance().getUserDataEntity();
        cover = account.getCover();
        changePersonBg();
    }

    /**
     * Maps cover onto cover_id. Values 1 to 12 pick index cover - 1, so cover 12 gives bg_12; 0,
     * negatives and 13 or more give bg_1. This keeps the array index within its 12 entries.
     */
    private void changePersonBg() {
        if (cover > 0 && cover < 13) {
            mHeader.setBackgroundResource(cover_id[cover - 1]);
        } else {
            mHeader.setBackgroundResource(cover_id[0]);
        }
    }


    /**
     * The dialog stays open while the trimmed name is empty. A non-empty name closes it and sends
     * the request.
     */
    private void initSetPersonRemarkDialog() {
        final DialogAddPersonRemark dialogAddPersonRemark = new DialogAddPersonRemark(mContext);
        dialogAddPersonRemark.show();
        dialogAddPersonRemark.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String personRemarkName = dialogAddPersonRemark.getEditText().getText().toString().trim();
                if (StringUtils.isEmpty(personRemarkName)) {
                    Toast.makeText(mContext, "备注名不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    dialogAddPersonRemark.dismiss();
                    requestSetPersonRemark(personRemarkName);
                }
            }
        });
    }

    private void requestSetPersonRemark(String personRemarkName) {
        // Integer.valueOf requires uid to be a decimal integer string; otherwise it throws
        // NumberFormatException before any request is sent.
        userApi.requestChangePersonRemark(Integer.valueOf(uid), personRemarkName, new QfResultCallback<SimpleReplyEntity>() {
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
                String error = getString(R.string.http_request_failed);
                Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(SimpleReplyEntity response) {
                super.onResponse(response);
                String result = response.getText();
                // The server text is toasted whatever ret is.
                if (response.getRet() == 0) {

                }
                Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }


    /**
     * Reloads the small avatar from the logged-in user's data. This happens only after an onEvent
     * handler has filled account and only when that account is the current login.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (account != null && MyApplication.getInstance().isLogin() && MyApplication.getInstance().getUid() == account.getUid()) {
                faceUrl = "" + MyApplication.getInstance().getUserDataEntity().getFaceurl();
                account.setFaceurl(faceUrl);
                img_head.setImageURI(Uri.parse(faceUrl));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Pages opened with isGoToMain start StartActivity in a new task before finishing. Other pages
     * only finish.
     */
    @Override
    public void onBackPressed() {
        if (isGoToMain) {
            Intent intent = new Intent(this, StartActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positionOffsetPixels > 0) {
            int currentItem = mViewPager.getCurrentItem();
            SparseArrayCompat<ScrollTabHolder> scrollTabHolders = mPagerAdapter.getScrollTabHolders();
            ScrollTabHolder currentHolder;
            if (position < currentItem) {
                currentHolder = scrollTabHolders.valueAt(position);
            } else {
                currentHolder = scrollTabHolders.valueAt(position + 1);
            }

            if (StaticUtil.PersonHomeActivity.NEEDS_PROXY) {
                currentHolder.adjustScroll(mHeader.getHeight() - mLastY);
                mHeader.postInvalidate();
            } else {
                currentHolder.adjustScroll((int) (mHeader.getHeight() + mHeader.getTranslationY()));
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        try {
            SparseArrayCompat<ScrollTabHolder> scrollTabHolders = mPagerAdapter.getScrollTabHolders();
            ScrollTabHolder currentHolder = scrollTabHolders.valueAt(position);

            if (StaticUtil.PersonHomeActivity.NEEDS_PROXY) {
                currentHolder.adjustScroll(mHeader.getHeight() - mLastY);
                mHeader.postInvalidate();
            } else {
                currentHolder.adjustScroll((int) (mHeader.getHeight() + mHeader.getTranslationY()));
            }

            if (position == 0) {
                if (accountId.equals(uid)) {
                    ll_userinfo_operation.setVisibility(View.GONE);
                } else {
                    ll_userinfo_operation.setVisibility(View.VISIBLE);
                }
                ll_userinfo_edit.setVisibility(View.GONE);
            } else {
                ll_userinfo_operation.setVisibility(View.GONE);
                if (accountId.equals(uid)) {
                    ll_userinfo_edit.setVisibility(View.VISIBLE);
                } else {
                    ll_userinfo_edit.setVisibility(View.GONE);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The activity only coordinates scrolling and has no list of its own to align, so this does
     * nothing.
     */
    @Override
    public void adjustScroll(int scrollHeight) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition) {
        if (mViewPager.getCurrentItem() == pagePosition) {
            int scrollY = getScrollY(view);
            int maxHeight = Math.max(-scrollY, mMinHeaderTranslation);
            if (StaticUtil.PersonHomeActivity.NEEDS_PROXY) {
                mLastY = -maxHeight;
                mHeader.scrollTo(0, mLastY);
                mHeader.postInvalidate();
            } else {
                mHeader.setTranslationY(maxHeight);
                if (Math.abs(maxHeight) >= mStartChangeBgHeight) {
                    float rato = 1 - (float) (maxHeight - mMinHeaderTranslation) / default_distance;
                    int alpha = (int) (255 * rato);
                    rl_title.getBackground().setAlpha(alpha);
                    divider_top.getBackground().setAlpha(alpha);
                    divider_bottom.getBackground().setAlpha(alpha);
                    if (alpha > 200) {
                        rl_first_circle.setBackgroundResource(R.drawable.shape_right_circle_expand);
                        rl_second_circle.setBackgroundResource(R.drawable.shape_right_circle_expand);
                        rl_third_circle.setBackgroundResource(R.drawable.shape_right_circle_expand);
                        icon_arrow_left.setBackgroundResource(R.mipmap.icon_arrow_left);
                        tv_title_username.setVisibility(View.VISIBLE);
                    } else {
                        rl_first_circle.setBackgroundResource(R.drawable.shape_right_circle);
                        rl_second_circle.setBackgroundResource(R.drawable.shape_right_circle);
                        rl_third_circle.setBackgroundResource(R.drawable.shape_right_circle);
                        icon_arrow_left.setBackgroundResource(R.mipmap.icon_arrow_left_expand);
                        tv_title_username.setVisibility(View.GONE);
                    }
                }
            }
        }

    }

    /**
     * Estimates how far the list has scrolled: the first visible row's hidden part, plus the rows
     * above it times that row's height, plus mHeaderHeight once row 0 is off screen. With row 3
     * first, rows 100 px high, top -40 and a 600 px header, this gives 40 + 300 + 600 = 940. It
     * assumes all rows have the first child's height. An empty list returns 0.
     */
    public int getScrollY(AbsListView view) {
        View c = view.getChildAt(0);
        if (c == null) {
            return 0;
        }

        int firstVisiblePosition = view.getFirstVisiblePosition();
        int top = c.getTop();

        int headerHeight = 0;
        if (firstVisiblePosition >= 1) {
            headerHeight = mHeaderHeight;
        }

        return -top + firstVisiblePosition * c.getHeight() + headerHeight;
    }

    /**
     * Supplies the two tabs. Position 0 is the feed fragment for uid; every other position is the
     * data fragment. Each returned fragment is recorded under its position so that the page-change
     * callbacks can adjust its scroll.
     */
    public class PagerAdapter extends FragmentPagerAdapter {

        private final String[] TITLES = {"动态", "资料"};

        private ScrollTabHolder mListener;

        /**
         * Keyed by page position and filled as getItem runs. onPageScrolled and onPageSelected
         * read it by index.
         */
        private SparseArrayCompat<ScrollTabHolder> mScrollTabHolders;

        public PagerAdapter(FragmentManager fm) {
            super(fm);
            mScrollTabHolders = new SparseArrayCompat<ScrollTabHolder>();
        }

        public void setTabHolderScrollingContent(ScrollTabHolder listener) {
            mListener = listener;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            // The arguments are set on the long-lived fragment fields each time this runs. The
            // data tab receives userInformationEntity as it is at that moment, so this must run
            // after the profile has loaded, which initViewpager's caller ensures.
            ScrollTabHolderFragment fragment = null;
            switch (position) {
                case 0:
                    Bundle dynamicBundle = new Bundle();

                    dynamicBundle.putInt("position", position);
                    dynamicBundle.putString("uid", uid);

                    dynamicListFragment.setArguments(dynamicBundle);

                    mScrollTabHolders.put(position, dynamicListFragment);
                    if (mListener != null) {
                        dynamicListFragment.setScrollTabHolder(mListener);
                    }

                    fragment = dynamicListFragment;
                    break;

                default:
                    Bundle dataListBundle = new Bundle();

                    dataListBundle.putInt("position", position);
                    dataListBundle.putSerializable("bundle_userinfo", userInformationEntity);

                    dataListFragment.setArguments(dataListBundle);

                    mScrollTabHolders.put(position, dataListFragment);
                    if (mListener != null) {
                        dataListFragment.setScrollTabHolder(mListener);
                    }

                    fragment = dataListFragment;
                    break;

            }
            return fragment;
        }

        public SparseArrayCompat<ScrollTabHolder> getScrollTabHolders() {
            return mScrollTabHolders;
        }
    }


    /**
     * Redraws the level badge from userlevelNum and gender, whichever source last set them.
     */
    private void setUserGenderInfo() {
        userLevelLayout.setData(userlevelNum, gender);
    }


    /**
     * operatType 1 removes the user from the blacklist and 0 adds them. Any other value keeps the
     * message and tip from the previous call. The request keeps the share button unclickable until
     * handler message 1001 arrives, and the reply path always sends that message from its finally
     * block.
     */
    private void blacklistOperation(final int operatType, final String operaUserId) {
        if (blacklistOperationApi == null) {
            blacklistOperationApi = new ChatApi<Chat_BadManEntity>();
        }
        if (operatType == 1) {
            operationTip = "移出黑名单";
            blacklistOperationDialog.setMessage("正在移出黑名单...");
        } else if (operatType == 0) {
            operationTip = "拉进黑名单";
            blacklistOperationDialog.setMessage("正在加入黑名单...");
        }
        blacklistOperationApi.requestBADMAN(String.valueOf(operatType), operaUserId, new QfResultCallback<Chat_BadManEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                try {
                    rl_person_share.setClickable(false);
                    blacklistOperationDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                Message msg = new Message();
                msg.what = 1001;
                msg.obj = mContext.getString(R.string.http_request_failed);
                handler.sendMessageDelayed(msg, 1000);
            }

            @Override
            public void onResponse(Chat_BadManEntity response) {
                super.onResponse(response);
                Message msg = new Message();
                msg.what = 1001;
                try {
                    // On ret 0 the change is copied to the chat library's local blacklist and to
                    // the entity. Adding also sets isattention to 0, so the follow button shows
                    // again when the handler redraws it. An exception here reports failure with
                    // the same tip.
                    if (response.getRet() == 0) {
                        if (operatType == 1) {
                            EMContactManager.getInstance().deleteUserFromBlackList(operaUserId);
                            userInformationEntity.setIn_blacklist(0);
                        } else if (operatType == 0) {
                            EMContactManager.getInstance().addUserToBlackList(operaUserId, false);
                            userInformationEntity.setIn_blacklist(1);
                            userInformationEntity.setIsattention(0);
                        }
                        msg.obj = operationTip + "成功";
                    } else {
                        msg.obj = "" + response.getText();
                    }
                } catch (Exception e) {
                    msg.obj = operationTip + "失败";
                    e.printStackTrace();
                } finally {
                    handler.sendMessageDelayed(msg, 1000);
                }
            }
        });
    }

    /**
     * Picks up the new login id and asks the server for this user's relation, which needs
     * userInformationEntity to be loaded already.
     */
    public void onEvent(LoginEvent event) {
        LogUtils.e("PersonHomeOnEvent", "LoginEvent");
        accountId = MyApplication.getInstance().getUid() + "";
        requestUserRelation();
    }

    /**
     * Sets requestUserRelation for the length of the request. Data 1 marks the user as followed
     * and not blacklisted, 0 only clears the blacklist flag, and 2 sets it. Other values and error
     * replies leave the entity unchanged.
     */
    private void requestUserRelation() {
        userCheckRelationApi.requestUserCheckRelation(userInformationEntity.getUid(), new QfResultCallback<ResultUserCheckRelationEntity>() {
            @Override
            public void onAfter() {
                requestUserRelation = false;
                super.onAfter();
            }

            @Override
            public void onBefore(Request request) {
                requestUserRelation = true;
                super.onBefore(request);
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
            }

            @Override
            public void onResponse(ResultUserCheckRelationEntity response) {
                super.onResponse(response);
                if (response.getRet() == 0) {
                    int data = response.getData();
                    if (data == 0 || data == 1) {
                        if (data == 1) {
                            userInformationEntity.setIsattention(1);
                            setFollowButtonStatus();
                        }
                        userInformationEntity.setIn_blacklist(0);
                    } else if (data == 2) {
                        userInformationEntity.setIn_blacklist(1);
                    }
                } else {
                    Log.e("requestUserRelation", "result ===>" + response.getText());
                }
            }
        });
    }
}
