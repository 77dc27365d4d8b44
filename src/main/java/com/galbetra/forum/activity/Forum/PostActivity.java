/*
 * Shows a forum thread as server-rendered HTML in an X5 WebView and ties native controls (like,
 * reply, share, page jump, reward) to JavaScript functions in that page. init takes the thread id
 * from a view intent's query or from extras, then waits for the X5 core through preInit or 500 ms
 * polling before the main-thread handler runs initView and then initWebview. loadUrl fetches the
 * page HTML through PostApi with the current page, reply order and author filter, and loads it
 * with the site host as base URL. The page reports back through event-bus onEvent methods, which
 * fill shared fields (tid, authorid, threadTitle, replynum, share data) that later requests,
 * intents and dialogs read.
 */
package com.galbetra.forum.activity.Forum;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.activity.Forum.adapter.Forum_Post_EmojiPagerAdapter;
import com.galbetra.forum.activity.Forum.adapter.PostAlbumAdapter;
import com.galbetra.forum.activity.LoginActivity;
import com.galbetra.forum.activity.ReportActivity;
import com.galbetra.forum.activity.StartActivity;
import com.galbetra.forum.api.ForumApi;
import com.galbetra.forum.api.PostApi;
import com.galbetra.forum.api.UserApi;
import com.galbetra.forum.base.BaseActivity;
import com.galbetra.forum.common.AppConfig;
import com.galbetra.forum.common.AppUrls;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.emoji.model.Emojicon;
import com.galbetra.forum.entity.SimpleReplyEntity;
import com.galbetra.forum.entity.ViewHistoryItemEntity;
import com.galbetra.forum.entity.forum.ForumReplyEntity;
import com.galbetra.forum.entity.forum.ForumShareEntity;
import com.galbetra.forum.entity.forum.PostStringEntity;
import com.galbetra.forum.entity.pai.PaiDetailsEntity;
import com.galbetra.forum.event.post.Client_cancel_replyEvent;
import com.galbetra.forum.event.post.Client_comment_userEvent;
import com.galbetra.forum.event.post.Client_follow_userEvent;
import com.galbetra.forum.event.post.Client_get_paramsEvent;
import com.galbetra.forum.event.post.Client_get_totalpageEvent;
import com.galbetra.forum.event.post.Client_ping_threadEvent;
import com.galbetra.forum.event.post.Client_report_userpingEvent;
import com.galbetra.forum.event.post.ForumReplySuccessEvent;
import com.galbetra.forum.event.post.RewardTopListEvent;
import com.galbetra.forum.event.reward.RewardEvent;
import com.galbetra.forum.event.webview.QfH5_HideMenuEvent;
import com.galbetra.forum.event.webview.QfH5_OpenShareEvent;
import com.galbetra.forum.event.webview.QfH5_RefreshEvent;
import com.galbetra.forum.event.webview.QfH5_SetOutOpenEvent;
import com.galbetra.forum.event.webview.QfH5_SetSharableEvent;
import com.galbetra.forum.event.webview.QfH5_SetShareInfoEvent;
import com.galbetra.forum.event.webview.QfH5_SetTitleEvent;
import com.galbetra.forum.event.webview.QfH5_ShareFailedEvent;
import com.galbetra.forum.event.webview.QfH5_ShareSuccessEvent;
import com.galbetra.forum.event.webview.QfH5_WapCallBackEvent;
import com.galbetra.forum.js.InjectedWapChromeClient;
import com.galbetra.forum.js.JsCallback;
import com.galbetra.forum.js.JsWapCallback;
import com.galbetra.forum.js.QfWapH5JsScope;
import com.galbetra.forum.js.QfWapJsScope;
import com.galbetra.forum.scanner.common.BitmapUtils;
import com.galbetra.forum.util.LogUtils;
import com.galbetra.forum.util.ShareUtil;
import com.galbetra.forum.util.StaticUtil;
import com.galbetra.forum.util.StringUtils;
import com.galbetra.forum.util.TintUtil;
import com.galbetra.forum.util.Utils;
import com.galbetra.forum.wedgit.dialog.DialogForumJumpPage;
import com.galbetra.forum.wedgit.dialog.RewardDialog;
import com.galbetra.forum.wedgit.dialog.RewardListDialog;
import com.galbetra.forum.wedgit.share.ForumShareDialog;
import com.qianfan.DisplayRules;
import com.squareup.okhttp.Request;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.StoreHouseHeader;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Most fields are written by the onEvent handlers and read by click listeners and loadUrl, so
 * their values are whatever the page reported most recently.
 */
public class PostActivity extends BaseActivity {

    /**
     * Spinner dialog used only while a follow or unfollow request is running; it is shown in
     * onBefore and dismissed in onAfter.
     */
    private ProgressDialog dialog;
    /**
     * Set in init when a specific reply_id is passed, and consumed once in onPageFinished to jump
     * to the bottom of the first loaded page.
     */
    private boolean scrollToBottom = false;

    /**
     * Null until init reads it; Client_get_paramsEvent later overwrites it with the id the page
     * itself reports.
     */
    private String tid = null;
    /**
     * "0" means no particular reply. Any other value is sent with each page request; the comment
     * button resets it to "0" and reloads the whole thread.
     */
    private String reply_id = "0";

    @Bind(R.id.tool_bar)
    Toolbar toolbar;

    /**
     * Not bound by ButterKnife: initView assigns it with findViewById, so it stays null until the
     * X5 core is ready and the handler has run.
     */
    WebView webview;

    @Bind(R.id.img_forum_detail_like)
    ImageView imgLike;
    @Bind(R.id.rl_forum_detail_like)
    RelativeLayout rl_forum_detail_like;
    @Bind(R.id.lin_poi_detail_bottom_right)
    RelativeLayout linBottomRight;

    @Bind(R.id.lin_poi_detail_bottom)
    LinearLayout linBottom;
    @Bind(R.id.post_share)
    RelativeLayout post_share;
    @Bind(R.id.post_comment)
    RelativeLayout post_comment;
    @Bind(R.id.post_zan_num)
    TextView post_zan_num;

    @Bind(R.id.ll_bottom)
    LinearLayout ll_bottom;

    @Bind(R.id.tv_reply_num)
    TextView tv_reply_num;

    @Bind(R.id.rel_root)
    LinearLayout rel_root;

    @Bind(R.id.tv_title)
    TextView tv_title;

    @Bind(R.id.icon_share)
    RelativeLayout icon_share;

    private UserApi<SimpleReplyEntity> userApi = new UserApi<>();
    private ForumApi<SimpleReplyEntity> forumApi = new ForumApi<>();


    /**
     * Single in-flight guard shared by the like and follow requests: it is set in onBefore and
     * cleared in onAfter, so while one request runs, any new like or follow call is silently
     * skipped.
     */
    private boolean requestServer = false;

    /**
     * Chooses the reply target in ForumReplySuccessEvent: true uses pid (a floor picked in the
     * page), false uses "0" (the thread). The bottom reply bar sets it false and
     * Client_comment_userEvent sets it true.
     */
    private boolean replyByJs = true;
    private String pid = "";

    /**
     * Declared here but not read anywhere in this class.
     */
    private String r_authorid = "";
    private boolean hasReply = false;
    /**
     * True when opened from a view intent or with the isGoToMain extra; back and the finish button
     * then start StartActivity instead of just finishing.
     */
    private boolean isGoToMain = false;

    /**
     * Set when the comment button triggers a reload, so onPageFinished calls client_view_reply
     * once the new page is in. Client_get_paramsEvent also clears it and, on that one pass, leaves
     * the reply-count label unchanged.
     */
    private boolean isClickComment = false;

    @Bind(R.id.progressbar)
    ProgressBar progressbar;

    @Bind(R.id.rotate_header_web_view_frame)
    PtrClassicFrameLayout rotate_header_web_view_frame;

    /**
     * Static, so one PostApi is shared by every instance of this activity; loadUrl creates it
     * lazily on first use.
     */
    private static PostApi<PostStringEntity> postApi;
    private int authorid;

    public final static int REQUEST_CODE_PHOTO = 520;

    /**
     * Makes the full-screen loading view appear only for the first load; refreshes and page jumps
     * rely on the progress bar instead.
     */
    private boolean isFirstCome = true;
    /**
     * Set first in onDestroy so that any handler message already queued does nothing after the
     * views are gone.
     */
    private boolean hasDestroyed = false;
    /**
     * Bound to the main looper so initView and initWebview touch views on the UI thread, even when
     * polling or the X5 callback start from elsewhere.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (hasDestroyed) {
                return;
            }
            switch (msg.what) {
                case MSG_WEBVIEW_CONSTRUCTOR:
                    // initView must come first: it assigns webview, which initWebview dereferences
                    // immediately.
                    initView();
                    initWebview();
                    break;

                case MSG_WEBVIEW_POLLING:
                    polling();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Message codes for the handler: 1 builds the views and the WebView, 2 runs one more readiness
     * check.
     */
    public static final int MSG_WEBVIEW_CONSTRUCTOR = 1;
    public static final int MSG_WEBVIEW_POLLING = 2;
    /**
     * Start time in milliseconds, stamped in init just before the X5 core is checked; only used to
     * log how long initialization took.
     */
    private long timerCounter;


    /**
     * Passed to QbSdk.preInit when the X5 core is not ready yet; onViewInitFinished hands off to
     * polling, which confirms readiness before building the views.
     */
    private QbSdk.PreInitCallback myCallback = new QbSdk.PreInitCallback() {
        @Override
        public void onViewInitFinished(boolean isX5Core) {
            //x5内核初始化完成的回调
            long timerFinished = System.currentTimeMillis();
            float gap = (timerFinished - timerCounter)/1000;
            Log.i("wangjing", "x5初始化使用了"+gap+"秒");
            polling();
        }

        @Override
        public void onCoreInitFinished() {
            Log.i("wangjing", "onCoreInitFinished");
        }
    };

    /**
     * Checks whether the X5 core is loaded: if yes it posts the construct message, otherwise it
     * reposts itself 500 ms later. For example, a core that becomes ready 1.2 s after the first
     * check is picked up on the third retry.
     */
    private void polling() {
        Log.i("wangjing", "polling");
        if (QbSdk.isTbsCoreInited())  //x5内核一旦加载完成,这里会返回true
            handler.sendEmptyMessage(MSG_WEBVIEW_CONSTRUCTOR);
        else
            handler.sendEmptyMessageDelayed(MSG_WEBVIEW_POLLING, 500);
    }

    /**
     * Set by QfH5_WapCallBackEvent; the reward dialog's failure and dismiss callbacks report
     * through it.
     */
    private JsWapCallback jsWapCallback;


    /**
     * Window setup: requestWindowFeature only takes effect before content is set, so this must run
     * before setContentView in init.
     */
    @Override
    protected void setAppTheme() {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        // ADJUST_RESIZE shrinks the window when the keyboard opens, and STATE_HIDDEN keeps the
        // keyboard closed on entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Resolves the thread id and starts loading; without a tid only a toast is shown and no
     * WebView is set up.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_post);
        ButterKnife.bind(this);

        rewardDialog = new RewardDialog();

        String actionString = getIntent().getAction();
        // A view intent (deep link) carries the thread id as the tid query parameter and always
        // marks the screen to return to StartActivity.
        if (Intent.ACTION_VIEW.equals(actionString)) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                try {
                    isGoToMain = true;
                    tid = "" + uri.getQueryParameter("tid");
                } catch (Exception e) {
                    e.printStackTrace();
                    tid = "";
                }
            }
        } else {
            try {
                // If the intent has no extras, getExtras() returns null and the catch leaves tid,
                // reply_id and isGoToMain unchanged.
                tid = "" + getIntent().getExtras().getString("tid", "");
                reply_id = "" + getIntent().getExtras().getString("reply_id", "0");
                LogUtils.e("reply_id", "" + reply_id);
                // Example: reply_id "57" sets scrollToBottom true; "0" or empty sets it false.
                if (!StringUtils.isEmpty(reply_id) && !reply_id.equals("0")) {
                    scrollToBottom = true;
                } else {
                    scrollToBottom = false;

                }
                LogUtils.e("reply_id", "reply_id==>" + reply_id);
                isGoToMain = getIntent().getBooleanExtra("isGoToMain", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Deep-link entry may happen before the share SDK was initialized elsewhere, so it is set
        // up here too.
        if (isGoToMain) {
            ShareSDK.initSDK(this);
        }

        if (StringUtils.isEmpty(tid)) {
            Toast.makeText(mContext, "tid不能为空或者null", Toast.LENGTH_SHORT).show();
        } else {
            timerCounter = System.currentTimeMillis();
            // If the core is already loaded, the WebView is built at once through the handler;
            // otherwise preInit's callback starts the polling path.
            if (!QbSdk.isTbsCoreInited()) {
                QbSdk.preInit(this, myCallback);
            } else {
                handler.sendEmptyMessage(MSG_WEBVIEW_CONSTRUCTOR);
            }
        }
    }

    /**
     * Set false when a page starts loading and true when it finishes; not read elsewhere in this
     * class.
     */
    private boolean onPageFinishedShowBottom = false;
    /**
     * Author-only filter (set by the share dialog's onViewMaster) sent with every page request.
     */
    private int isSeeMaster = 0;
    /**
     * Reply order flag set by onOrderDesc and sent with every page request.
     */
    private int replyOrder = 0;
    /**
     * 1-based page number sent to the server; refreshes, filter changes and the share-dialog
     * callbacks reset it to 1, the jump dialog sets it within 1..totalPages.
     */
    private int forumPage = 1;
    /**
     * Page count for the jump dialog; Client_get_paramsEvent derives it from the reply count, and
     * Client_get_totalpageEvent may later replace it with the server's value.
     */
    private int totalPages = 1;

    /**
     * 实例化webview，获取参数
     */
    private void initWebview() {
        // Assumes initView already assigned webview.
        WebSettings webSettings = webview.getSettings();
        LogUtils.e("initWebview", "系统UA==》" + webSettings.getUserAgentString());
        LogUtils.e("initWebview", "设置的UA==》" + AppConfig.USERAGENT);
        // Appends ";" and the app's agent string to the default user agent, so the page can still
        // see the underlying browser string.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + ";" + AppConfig.USERAGENT);
        webSettings.setJavaScriptEnabled(true);
        /**JS新增兼容 start*/
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);             //支持通过JS打开新窗口
        webSettings.setAllowFileAccess(true);                                   //设置可以访问文件
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); //支持内容重新布局
        webSettings.setSupportZoom(true);                                           //支持缩放
        webSettings.setBuiltInZoomControls(true);                                   //设置内置的缩放控件
        webSettings.setUseWideViewPort(true);                                       //设置此属性，可任意比例缩放
        webSettings.setSupportMultipleWindows(false);                               //不支持多窗口
        webSettings.setLoadWithOverviewMode(true);                                  //自适应屏幕
        /**JS新增兼容 end*/

        /**缓存 start*/
        webSettings.setAppCacheEnabled(true);                                       //缓存
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // LOAD_NO_CACHE makes every load go to the network, so reloads show fresh reply counts and
        // likes.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        /**缓存 end*/

        webview.getView().setDrawingCacheEnabled(true);

        // Keeps site links inside this WebView and hands other links to the system; also toggles
        // the share icon and runs post-load page hooks.
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Example: when a link's host equals AppUrls.URL_HOST's host (case ignored) it is
                // loaded here; any other host goes to an ACTION_VIEW intent, and if no app handles
                // it the exception is caught and the tap does nothing. Returning true always stops
                // the WebView from loading the URL itself.
                Uri uri = Uri.parse(url);
                String host = Uri.parse(AppUrls.URL_HOST + "").getHost();
                if (host != null && host.equalsIgnoreCase(uri.getHost())) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandler, String s, String s1) {
                super.onReceivedHttpAuthRequest(webView, httpAuthHandler, s, s1);
            }

            @Override
            public void onDetectedBlankScreen(String s, int i) {
                super.onDetectedBlankScreen(s, i);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                sslErrorHandler.cancel();
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                // Share stays disabled while a page loads, because share data arrives only after
                // the page reports its params.
                super.onPageStarted(webView, s, bitmap);

                try {
                    onPageFinishedShowBottom = false;
                    if (icon_share != null) {
                        icon_share.setEnabled(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);

                try {
                    // tell_client_params asks the page to report its thread params; QFH5ready is
                    // called only if the page defines it, so pages without it do not raise a
                    // script error.
                    webView.loadUrl("javascript:tell_client_params()");
                    webView.loadUrl("javascript:if(typeof(QFH5ready) != \"undefined\"){QFH5ready();}");
                    rotate_header_web_view_frame.refreshComplete();
                    onPageFinishedShowBottom = true;
                    icon_share.setEnabled(true);
                    if (scrollToBottom) {
                        try {
                            // A very large scroll offset just lands at the bottom; resetting the
                            // flag keeps later reloads from jumping again.
                            webView.getView().scrollBy(0, 1000000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        scrollToBottom = false;
                    }
                    // Finishes the comment-button flow: after the full-thread reload, scroll the
                    // page to its replies once.
                    if (isClickComment) {
                        isClickComment = false;
                        webview.loadUrl("javascript:client_view_reply();");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
        // Passes two name/class pairs to InjectedWapChromeClient for the two script scopes, then
        // fetches the first page.
        webview.setWebChromeClient(new CustomChromeCLient("QFWap", QfWapJsScope.class, "QFH5", QfWapH5JsScope.class));
        loadUrl();
    }

    /**
     * Fetches the page HTML for the current tid, filter, order, reply_id and page number; a
     * logged-out user sends an empty token.
     */
    private void loadUrl() {
        try {
            String token = "";
            if (MyApplication.getInstance().isLogin()) {
                token = MyApplication.getInstance().getUserDataEntity().getLogin_token();
            }
            if (postApi == null) {
                postApi = new PostApi<>();
            }

            if (isFirstCome) {
                if (mLoadingView != null) {
                    mLoadingView.showLoading();
                }
                isFirstCome = false;
            }
            // Screen width is sent in dp, converted from the stored pixel width.
            postApi.getWebString(tid + "", MyApplication.getInstance().getUid() + "", token
                    , MyApplication.getDeviceId_2(), "2", Utils.px2dip(mContext, AppConfig.SCREENWIDTH) + ""
                    , AppConfig.USERAGENT, MyApplication.getNetworkType() + "", "151", AppConfig.APP_THEME
                    , isSeeMaster + "", replyOrder + "", reply_id + "", forumPage + "", new QfResultCallback<PostStringEntity>() {
                        @Override
                        public void onResponse(PostStringEntity response) {
                            if (mLoadingView != null) {
                                mLoadingView.dismissLoadingView();
                            }
                            // Only ret 0 loads HTML; any other ret, or a network error, leaves the
                            // current page as it is and only dismisses the loading view.
                            if (response.getRet() == 0) {//请求成功
                                LogUtils.e("onResponse", response.getData().getData() + "");
                                // Using the site host as base URL lets relative links resolve
                                // there and makes them match the host test in
                                // shouldOverrideUrlLoading.
                                webview.loadDataWithBaseURL(AppUrls.URL_HOST + "", response.getData().getData() + "", "text/html", "utf-8", null);
                            }
                        }

                        @Override
                        public void onError(Request request, Exception e) {
                            super.onError(request, e);
                            if (mLoadingView != null) {
                                mLoadingView.dismissLoadingView();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Built on the first share-dialog open and reused afterwards.
     */
    private ForumShareEntity shareEntity;
    /**
     * Share fields are first filled by Client_get_paramsEvent and can be overwritten by
     * QfH5_SetShareInfoEvent; both the share dialog and ShareUtil read them.
     */
    private String threadTitle;
    private String sharelink;
    private String shareimg;
    private String sharecontent;
    private int isfavor;
    private String replynum;
    private int isping;
    private int fid;
    private ForumShareDialog shareDialog;
    /**
     * 1 means hide. They are stored even before the share dialog exists, so showShareDialog can
     * apply them when it creates it.
     */
    private int sharableHide = 0;
    private int outOpenHide = 0;
    /**
     * Pending WebView file-chooser callback; onActivityResult with request code 0 delivers the
     * chosen Uri (or null) and clears it.
     */
    private ValueCallback<Uri> mUploadFile;
    private DialogForumJumpPage jumpPageDialog;
    private RewardDialog rewardDialog;


    /**
     * Runs once the X5 core is ready, before initWebview.
     */
    private void initView() {
        setSlidrCanBack();
        webview = (WebView) findViewById(R.id.webview);

        setSupportActionBar(toolbar);
        jumpPageDialog = new DialogForumJumpPage(mContext);
        rel_root.setFitsSystemWindows(true);
        rel_root.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        toolbar.setContentInsetsAbsolute(0, 0);

        tv_title.setText("详情");

        final StoreHouseHeader header = new StoreHouseHeader(this);
        header.setPadding(0, Utils.dp2px(this, 20), 0, Utils.dp2px(this, 20));
        header.initWithString(Utils.getStringFromConfig(R.string.post_string));
        // The header closes over 500 ms after a refresh completes.
        rotate_header_web_view_frame.setDurationToCloseHeader(500);
        rotate_header_web_view_frame.setHeaderView(header);
        rotate_header_web_view_frame.addPtrUIHandler(header);
        rotate_header_web_view_frame.setLastUpdateTimeRelateObject(this);
        rotate_header_web_view_frame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh starts only when the WebView is scrolled to its top (scrollY 0
                // or 1), so pulling down mid-page just scrolls.
                return webview.getView().getScrollY() <= 1;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Shows the bottom bar again in case Client_cancel_replyEvent hid it, and reloads
                // from page 1.
                ll_bottom.setVisibility(View.VISIBLE);
                forumPage = 1;
                loadUrl();
            }
        });

        emojiAdapter = new Forum_Post_EmojiPagerAdapter(getSupportFragmentManager());
        // Registers this activity on the app bus so the onEvent methods receive page events;
        // onDestroy unregisters it.
        MyApplication.getBus().register(this);
        dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // If the share SDK cannot start, the screen closes.
        try {
            ShareSDK.initSDK(this);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

        icon_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShareDialog();
            }
        });

        initBottom();

        initListener();

    }

    /**
     * The first call builds the share entity and dialog from the current share fields and applies
     * the hide flags; later calls only show the existing dialog, so share fields changed after
     * that first call do not reach it.
     */
    public void showShareDialog() {
        if (shareEntity == null) {
            shareEntity = new ForumShareEntity(tid, threadTitle + "", sharelink + "", sharecontent + "", shareimg + "", 0);
            LogUtils.e("PostActivity", shareEntity + "");
            // Snapshot of the WebView's drawing cache, enabled in initWebview, used as the share
            // image bitmap.
            shareEntity.setBitmap(webview.getDrawingCache());
            shareEntity.setIsCollect(isfavor);
            shareEntity.setAuthorId(authorid);
            shareDialog = new ForumShareDialog(mContext, shareEntity);
            shareDialog.addOnDialogCliclListener(new ForumShareDialog.OnDialogCliclListener() {
                @Override
                public void onRefresh() {
                    // Each dialog action that changes what is shown (refresh, author filter,
                    // order) restarts at page 1 so the page number stays within the new result
                    // set.
                    forumPage = 1;
                    loadUrl();
                }

                @Override
                public void onViewMaster(int islz) {
                    isSeeMaster = islz;
                    forumPage = 1;
                    loadUrl();
                }

                @Override
                public void onOrderDesc(int isdesc) {
                    replyOrder = isdesc;
                    forumPage = 1;
                    loadUrl();
                }

                @Override
                public void onJumpPage() {
                    jumpPageDialog.getEditText().setText(null);
                    // Example: on page 2 of 5 the label reads current 2/5 pages.
                    String page = "当前" + forumPage + "/" + totalPages + "页";
                    jumpPageDialog.getCurrentPage().setText(page);
                    jumpPageDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                    jumpPageDialog.show();
                }
            });
            if (sharableHide == 1) {
                shareDialog.hideSharePlat();
            }
            if (outOpenHide == 1) {
                shareDialog.hideOpenInBrowser();
            }
        } else
            shareDialog.show();
    }

    private PostAlbumAdapter albumAdapter;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    private Forum_Post_EmojiPagerAdapter emojiAdapter;

    /**
     * The 4-column grid manager and album adapter hold reply photos; onActivityResult adds to the
     * adapter and ForumReplySuccessEvent clears it.
     */
    private void initBottom() {

        staggeredGridLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        albumAdapter = new PostAlbumAdapter(this);

        post_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShareDialog();
            }
        });

        post_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no reply_id the whole thread is already shown, so the page is just scrolled
                // to its replies. Otherwise reply_id is reset to "0" and the thread reloaded;
                // isClickComment then makes onPageFinished scroll to replies once the new page
                // arrives.
                if (TextUtils.isEmpty(reply_id) || reply_id.equals("0")) {
                    if (webview != null) {
                        isClickComment = true;
                        webview.loadUrl("javascript:client_view_reply();");
                    }
                } else {
                    reply_id = "0";
                    if (webview != null) {
                        loadUrl();
                        isClickComment = true;
                    }
                }
            }
        });
    }

    private void initListener() {

        // Thread-level reply: p_id "0" and replyByJs false make the later ForumReplySuccessEvent
        // post to the thread, not to a floor. Logged-out users go to login instead.
        linBottomRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getInstance().isLogin()) {
                    replyByJs = false;
                    Intent intent = new Intent(PostActivity.this, PostPublicActivity.class);
                    intent.putExtra("t_id", tid);
                    intent.putExtra("p_id", "0");
                    intent.putExtra("fid", fid + "");
                    intent.putExtra("replyId", Integer.toString(authorid));
                    intent.putExtra("r_Id", Integer.toString(authorid));
                    intent.putExtra("r_Name", MyApplication.getInstance().getUserName() + "");
                    intent.putExtra("threadtitle", threadTitle + "");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(PostActivity.this, LoginActivity.class));
                }
            }
        });
        rl_forum_detail_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks this as a native like, so a successful request notifies the page through
                // client_ping_thread instead of a JsCallback.
                webviewLike = false;
                if (MyApplication.getInstance().isLogin()) {
                    final AnimatorSet animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, R.animator.btn_like_click);
                    animatorSet.setTarget(imgLike);
                    animatorSet.start();
                    animatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            rl_forum_detail_like.setEnabled(false);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // When the animation ends the pressed icon is shown before the request
                            // runs; a server rejection in requestPingForum puts the normal icon
                            // back.
                            super.onAnimationEnd(animation);
                            try {
                                rl_forum_detail_like.setEnabled(true);
                                imgLike.setImageDrawable(TintUtil.getTintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.icon_like_small_pressed)
                                        , ContextCompat.getColor(mContext, R.color.color_pai_zan_tint)));
                                requestPingForum(null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    PostActivity.this.startActivity(intent);
                }
            }
        });

        // Validates the typed page: empty shows one toast, and text that is not a number parses to
        // 0. Example: with 3 total pages, "2" loads page 2, while "0", "4" or "abc" show the
        // wrong-page toast.
        jumpPageDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String page = jumpPageDialog.getEditText().getText().toString();
                if (StringUtils.isEmpty(page.trim())) {
                    Toast.makeText(PostActivity.this, "请输入需要跳转的页数", Toast.LENGTH_SHORT).show();
                } else {
                    int pages = 0;
                    try {
                        pages = Integer.valueOf(page);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (pages >= 1 && pages <= totalPages) {
                        forumPage = pages;
                        hideKeyboard();
                        jumpPageDialog.dismiss();
                        loadUrl();
                    } else {
                        Toast.makeText(PostActivity.this, "请输入正确的页数", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        jumpPageDialog.getCancelButtom().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                jumpPageDialog.dismiss();
            }
        });
    }

    /**
     * Photo request codes add the globally selected images to the reply album. Code 0 answers the
     * WebView file chooser with the picked Uri, or null when cancelled or empty, and clears the
     * callback so the next chooser can open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PostActivity.REQUEST_CODE_PHOTO:
                albumAdapter.addData(MyApplication.getmSeletedImg());
                break;
            case StaticUtil.SeeSelectedPhotoActivity.REQUEST_SEE_SELECTED_PHOTO:
                albumAdapter.addData(MyApplication.getmSeletedImg());
                break;
            case 0:
                if (mUploadFile != null) {
                    mUploadFile.onReceiveValue(resultCode == RESULT_OK && data != null ? data.getData() : null);
                    mUploadFile = null;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Uses the focused view's window token when there is one, otherwise the jump dialog's edit
     * text, since the keyboard was opened for that dialog.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            if (this.getCurrentFocus() != null) {
                if (this.getCurrentFocus().getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(PostActivity.this.getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            } else {
                imm.hideSoftInputFromWindow(jumpPageDialog.getEditText().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private void changeKeyboardState() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Mirrors onBackPressed: deep-link entries open StartActivity in a new task before finishing.
     */
    @OnClick({R.id.rl_finish})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.rl_finish:
                if (isGoToMain) {
                    Intent intent = new Intent(this, StartActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 传递过来的参数
     * private int tid;
     * private int fid;
     * private int authorid;
     * private String threadtitle;
     * private int isping;
     * private int isfavor;
     */
    public void onEvent(Client_get_paramsEvent event) {
        LogUtils.e("onEvent", "收到了Client_get_paramsEvent");

        // The page's own thread id replaces the one from the intent, so later requests and intents
        // use it.
        tid = event.getTid() + "";
        fid = event.getFid();
        authorid = event.getAuthorid();
        threadTitle = event.getThreadTitle();
        isping = event.getIsping();
        isfavor = event.getIsfavor();
        sharelink = event.getSharelink();
        shareimg = event.getShareimg();
        sharecontent = event.getSharecontent();
        replynum = event.getReplynum() + "";

        saveViewHistory(event);

        // During the comment-button flow this event clears the flag and leaves the reply label
        // untouched; other loads update it, showing a placeholder label when the count is empty or
        // "0".
        if (isClickComment) {
            isClickComment = false;
        } else {
            if (!TextUtils.isEmpty(replynum) && !replynum.equals("0")) {
                tv_reply_num.setText(replynum + "");
            } else {
                tv_reply_num.setText("评论");
            }
        }

        // Ten replies per page, rounded up. Example: 25 replies gives 25/10 = 2 plus 1 for the
        // remainder 5, so 3 pages; 20 gives 2; 0 gives 0.
        int totalnum = Integer.valueOf(replynum);
        int page = totalnum % 10 > 0 ? 1 : 0;
        totalPages = totalnum / 10 + page;

        LogUtils.e("Client_get_paramsEvent", "totalPages==>" + totalPages);

        // 1 means the user already liked: the like button is disabled and tinted pressed. 0
        // re-enables it with the normal icon; other values leave it unchanged.
        if (isping == 1) {
            rl_forum_detail_like.setEnabled(false);
            imgLike.setImageDrawable(TintUtil.getTintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.icon_like_small_pressed)
                    , ContextCompat.getColor(mContext, R.color.color_pai_zan_tint)));
        } else if (isping == 0) {
            rl_forum_detail_like.setEnabled(true);
            imgLike.setImageResource(R.mipmap.icon_pai_zan_normal);
        }
    }

    /**
     * 返回底层的
     * 点赞数
     * 总页数
     */
    public void onEvent(Client_get_totalpageEvent event) {
        // Replaces the page count estimated from the reply count with the page's own value; a like
        // count of 0 shows the placeholder label instead of a number.
        try {
            totalPages = event.getTotalpage();

            if (event.getPingnum() == 0) {
                post_zan_num.setText("点赞");
            } else {
                post_zan_num.setText(event.getPingnum() + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void onEvent(QfH5_SetTitleEvent event) {
        try {
            tv_title.setText(event.getTitle() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves a view-history row for the current user with the thread id, title and reply count;
     * Integer.parseInt requires the reply count string to be numeric.
     */
    private void saveViewHistory(Client_get_paramsEvent event) {
        ViewHistoryItemEntity viewEntity = new ViewHistoryItemEntity();
        viewEntity.setUid(MyApplication.getInstance().getUid());
        viewEntity.setSide_id(event.getTid());
        viewEntity.setContent(event.getThreadTitle());
        viewEntity.setNum_replay(Integer.parseInt(event.getReplynum()));
        viewEntity.setType(1);
        viewEntity.setNum_like(-1);
        viewEntity.save();
    }

    /**
     * Tells requestPingForum's success branch how the like started: true from the page's
     * JavaScript, false from the native button.
     */
    private boolean webviewLike = false;

    /**
     * 网页中点赞
     *
     * @param event
     */
    public void onEvent(Client_ping_threadEvent event) {
        // A like started in the page; its JsCallback gets the user's uid, name and avatar on
        // success.
        webviewLike = true;
        requestPingForum(event.getCallback());
    }

    /**
     * Sends a like unless another like or follow request is in flight. callback is null for native
     * likes and is only used when webviewLike is true.
     */
    private void requestPingForum(final JsCallback callback) {
        if (!requestServer) {
            forumApi.requestPingForum(authorid + "", tid + "", threadTitle, 3, new QfResultCallback<SimpleReplyEntity>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    requestServer = true;
                    rl_forum_detail_like.setEnabled(false);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    requestServer = false;
                }

                @Override
                public void onError(Request request, Exception e) {
                    super.onError(request, e);
                    String error = getString(R.string.http_request_failed);
                    Toast.makeText(PostActivity.this, error + "", Toast.LENGTH_SHORT).show();
                    // Network failure re-enables the button so the user can try again.
                    rl_forum_detail_like.setEnabled(true);
                }

                @Override
                public void onResponse(SimpleReplyEntity response) {
                    super.onResponse(response);
                    try {
                        if (response.getRet() == 0) {
                            // Success keeps the button disabled because the thread is now liked.
                            rl_forum_detail_like.setEnabled(false);
                            String uid = MyApplication.getInstance().getUid() + "";
                            String username = MyApplication.getInstance().getUserName() + "";
                            String faceurl = MyApplication.getInstance().getUserDataEntity().getFaceurl() + "";

                            int zan_num = 0;
                            // The label holds either the placeholder text or a number. Example:
                            // placeholder becomes 1; "5" becomes 6.
                            if (!post_zan_num.getText().toString().equals("点赞")) {
                                zan_num = Integer.parseInt(post_zan_num.getText().toString());
                            }
                            zan_num++;
                            post_zan_num.setText(zan_num+"");
                            if(webviewLike){
                                try {
                                    imgLike.setImageDrawable(TintUtil.getTintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.icon_like_small_pressed)
                                            , ContextCompat.getColor(mContext, R.color.color_pai_zan_tint)));

                                    callback.apply(uid, username, faceurl);
                                } catch (JsCallback.JsCallbackException e) {
                                    e.printStackTrace();
                                }

                            }else{
                                // Values are escaped before going into the string literals of the
                                // JavaScript call; uid is a number and goes in unquoted.
                                webview.loadUrl("javascript:client_ping_thread(" + uid + ",\"" + escapeJsString(username) + "\",\"" + escapeJsString(faceurl) + "\")");
                            }
                        } else {
                            // A server rejection restores the normal icon, shows the server's text
                            // and re-enables the button.
                            imgLike.setImageResource(R.mipmap.icon_pai_zan_normal);
                            String result = response.getText();
                            Toast.makeText(PostActivity.this, result + "", Toast.LENGTH_SHORT).show();
                            rl_forum_detail_like.setEnabled(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.e("requestPingForum", "点赞：" + e.toString());
                    }
                }
            });
        }
    }

    /**
     * 关注和取消关注USER
     */

    public void onEvent(final Client_follow_userEvent event) {
        // The request asks for the opposite of the current state: isFollow 1 sends 0 (unfollow),
        // anything else sends 1 (follow).
        int isfollow = 1;
        if (event.getIsFollow() == 1) {
            isfollow = 0;
        }
        // Shares the requestServer guard with likes, so a follow tapped while a like is running is
        // dropped with no message.
        if (!requestServer) {
            final int finalIsfollow = isfollow;
            userApi.followUser(authorid + "", isfollow, new QfResultCallback<SimpleReplyEntity>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    requestServer = true;
                    if (finalIsfollow == 1) {
                        dialog.setMessage("正在关注用户...");
                    } else if (finalIsfollow == 0) {
                        dialog.setMessage("正在取消关注用户...");
                    }
                    dialog.show();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    requestServer = false;
                    dialog.dismiss();
                }

                @Override
                public void onError(Request request, Exception e) {
                    super.onError(request, e);
                    String error = getString(R.string.http_request_failed);
                    Toast.makeText(PostActivity.this, error + "", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(SimpleReplyEntity response) {
                    super.onResponse(response);
                    if (response.getRet() == 0) {
                        try {
                            // The page gets the new follow state so it can update its button.
                            event.getJsCallback().apply(finalIsfollow);
                        } catch (JsCallback.JsCallbackException e) {
                            e.printStackTrace();
                        }
                        if (finalIsfollow == 1) {
                            Toast.makeText(PostActivity.this, "关注用户成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(PostActivity.this, "取消关注用户成功", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        String result = response.getText();
                        Toast.makeText(PostActivity.this, result + "", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * 回帖成功
     */
    public void onEvent(ForumReplySuccessEvent event) {
        // Appends the user's new reply to the page without reloading: image list as a JSON array,
        // emoji tokens as inline images, escaped text, then client_comment_user, and the native
        // reply count goes up by one.
        try {
            JSONArray jsonArray = new JSONArray();
            List<ForumReplyEntity.ReplyImageEntity> replyImageList = event.getReplyImageList();

            // A reply without images still sends an empty JSON array, so the JavaScript call
            // always gets its fifth argument.
            if (replyImageList == null) {
                replyImageList = new ArrayList<>();
            }

            jsonArray.addAll(replyImageList);



            // Floor reply uses the pid saved by Client_comment_userEvent; a thread reply uses "0".
            String replyToPid = replyByJs ? pid : "0";
            replyContent = event.getReplyContent() + "";

            // Matches emoji tokens such as [s:12]. Each known token is swapped for a 24x24 PNG
            // data-URI img tag, and line breaks are removed at the same time.
            String regex = "\\[s:([0-9]+)\\]";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(replyContent);
            while (matcher.find()) {
                String emojiStr = matcher.group();
                Emojicon itemEmoji = DisplayRules.getEmojiFromName(emojiStr);
                if (itemEmoji != null) {
                    int imgRes = itemEmoji.getResId();
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imgRes);
                    String base64Str = BitmapUtils.getPNGImageBase64Str(bitmap);
                    String emoji_url = "<img src='data:image/png;base64," + base64Str + "' width='24' height='24' />";
                    // String.replace swaps every copy of the token, so repeated emoji are
                    // converted on their first match.
                    replyContent = replyContent.replace(emojiStr, emoji_url).replace("\n","").replace("\r","");
                }
            }

            // 转义后放入JS字符串字面量
            String jsReplyContent = replyContent.replace("\\", "\\\\").replace("\"", "\\\"")
                    .replace("\n", "\\n").replace("\r", "");

            // Arguments in order: target pid, avatar URL, user name, reply HTML, image array.
            String url = "javascript:client_comment_user(\""
                    + replyToPid + "\"," +
                    "\""
                    + escapeJsString(MyApplication.getInstance().getUserDataEntity().getFaceurl() + "") + "\"," +
                    "\""
                    + escapeJsString(MyApplication.getInstance().getUserName() + "") + "\"," +
                    "\""
                    + jsReplyContent + "\"," +
                    jsonArray.toString() + ")";

            LogUtils.e("ForumReplySuccessEvent", "url: " + url);

            // Example: replynum "7" sets the label to 8. replynum itself is not updated here.
            int reply_num = Integer.parseInt(replynum);
            tv_reply_num.setText((++reply_num) + "");
            /**
             * evaluateJavascript执行Javascript并异步接收结果，
             * 通过ValueCallback获得Javascript代码执行后的返回值。
             */
            webview.evaluateJavascript(url, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    LogUtils.e("onReceiveValue", "s==>" + s);
                }
            });

            // A toast is shown only when hasAffair is 0.
            if (event.getHasAffair() == 0) {
                Toast.makeText(mContext, "回帖成功", Toast.LENGTH_LONG).show();
            }
            // Clears the shared selection and the album so the next reply starts with no photos.
            MyApplication.getmSeletedImg().clear();
            albumAdapter.clearData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 举报
     *
     * @param event
     */
    public void onEvent(Client_report_userpingEvent event) {
        // Converts the author, thread and post ids to integers for the report screen; each must be
        // a numeric string.
        Intent intent = new Intent(this, ReportActivity.class);
        intent.putExtra("user_id", Integer.valueOf(event.getAuthorid()));
        intent.putExtra("belong_type", 1);
        intent.putExtra("type", 2);
        intent.putExtra("belong_id", Integer.valueOf(tid));
        intent.putExtra("extend_id", Integer.valueOf(event.getPid()));
        startActivity(intent);
    }

    private String replyContent;

    /**
     * 回复楼层
     */
    public void onEvent(Client_comment_userEvent event) {
        // Opens the reply composer for a floor picked in the page; replyByJs and pid are saved so
        // the later success event appends the reply under that floor.
        Intent intent = new Intent(this, PostPublicActivity.class);
        intent.putExtra("t_id", tid);
        intent.putExtra("p_id", event.getPid() + "");
        intent.putExtra("fid", fid + "");
        intent.putExtra("replyId", Integer.toString(authorid));
        intent.putExtra("r_Id", event.getR_authorid());
        intent.putExtra("r_Name", event.getR_author());
        startActivity(intent);
        replyByJs = true;
        pid = event.getPid();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The flag and handler cleanup go first so no queued construct or poll message runs
        // against views that are being torn down.
        hasDestroyed = true;
        handler.removeCallbacksAndMessages(null);
        try {
            MyApplication.removemSeletedImg();
            MyApplication.getBus().unregister(this);
            ViewGroup view = (ViewGroup) getWindow().getDecorView();
            view.removeAllViews();

            if (webview != null) {
                webview.removeAllViews();
            }


            if (webview != null) {
                webview.destroy();
            }

            if (webview != null) {
                rel_root.removeView(webview);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Field references are released only after the WebView has been destroyed.
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    /**
     * Page-requested refresh reloads from page 1, as a pull-to-refresh does.
     */
    public void onEvent(QfH5_RefreshEvent event) {
        forumPage = 1;
        loadUrl();
    }

    /**
     * Shares the current share fields and WebView snapshot. Platforms 1 to 5 each call one
     * ShareUtil target; any other value reports an error with code "0" through the callback saved
     * by QfH5_SetShareInfoEvent.
     */
    public void onEvent(QfH5_OpenShareEvent event) {
        LogUtils.e("PostActivity", "QfH5_OpenShareEvent===>platform: " + event.getPlatform());
        ShareSDK.initSDK(mContext);
        ShareUtil shareUtil = new ShareUtil(mContext, tid + "", threadTitle + "", sharelink + "", sharecontent + "", shareimg + "", 3);
        shareUtil.setImage_bitMap(webview.getDrawingCache());
        switch (event.getPlatform()) {
            case 1:
                shareUtil.share2WechatMoment();
                break;
            case 2:
                shareUtil.share2Wechat();
                break;
            case 3:
                shareUtil.share2Weibo();
                break;
            case 4:
                shareUtil.share2QQ();
                break;
            case 5:
                shareUtil.share2Qzone();
                break;
            default:
                try {
                    JSONObject jsonObject = new JSONObject();
                    String error = "分享平台错误，platforum:0不存在";
                    jsonObject.put("error", error + "");
                    share_jsWapCallback.apply("0", jsonObject);
                } catch (JsWapCallback.JsCallbackException e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    /**
     * True when share info came from the newer JS interface; share results then go to
     * share_jsWapCallback instead of QF.shareCallback.
     */
    private boolean fromNewJs = false;
    private JsWapCallback share_jsWapCallback;

    /**
     * Overwrites the share fields that came from Client_get_paramsEvent, so later shares use the
     * page's values.
     */
    public void onEvent(QfH5_SetShareInfoEvent event) {
        share_jsWapCallback = event.getWap_shareInfoCallback();
        threadTitle = event.getTitle() + "";
        sharelink = event.getUrl() + "";
        shareimg = event.getImage() + "";
        sharecontent = event.getDescription() + "";
        fromNewJs = event.isFromNewJS();
        LogUtils.e("PostActivity", "QfH5_SetShareInfoEvent===>threadTitle: " + threadTitle + "; shareLink : "
                + sharelink + ": sahreimg: " + shareimg + "; sharecontent: " + sharecontent);

    }

    /**
     * Newer pages get code "1" with the platform type through the callback; older pages get
     * QF.shareCallback called with the type.
     */
    public void onEvent(QfH5_ShareSuccessEvent event) {
        try {
            LogUtils.e("webviewActivity", "QfH5_ShareSuccessEvent===>type: " + event.getPlatType());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", event.getPlatType());
            if (fromNewJs) {
                share_jsWapCallback.apply("1", jsonObject);
            } else {
                webview.loadUrl("javascript:QF.shareCallback(" + event.getPlatType() + ")");
            }
        } catch (JsWapCallback.JsCallbackException e) {
            e.printStackTrace();

        }

    }

    /**
     * A failure is reported only to pages using the newer interface.
     */
    public void onEvent(QfH5_ShareFailedEvent event) {
        try {
            LogUtils.e("webviewActivity", "QfH5_ShareFailedEvent===>failedReason: " + event.getFailedReason());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("error", event.getFailedReason() + "");
            if (fromNewJs) {
                share_jsWapCallback.apply("0", jsonObject);
            }
        } catch (JsWapCallback.JsCallbackException e) {
            e.printStackTrace();
        }

    }

    /**
     * 1 hides the share icon; any other value shows it.
     */
    public void onEvent(QfH5_HideMenuEvent event) {
        if (event.getHideMenu() == 1) {
            icon_share.setVisibility(View.GONE);
        } else {
            icon_share.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The flag is stored first so a share dialog built later still applies it; an existing dialog
     * is updated at once.
     */
    public void onEvent(QfH5_SetSharableEvent event) {
        LogUtils.e("webviewActivity", "QfH5_SetSharableEvent===>hide:" + event.getHide());
        sharableHide = event.getHide();
        if (shareDialog == null) {
            return;
        }
        if (event.getHide() == 1) {
            LogUtils.e("webviewActivity", "QfH5_SetSharableEvent===>hide");
            shareDialog.hideSharePlat();
        } else {
            LogUtils.e("webviewActivity", "QfH5_SetSharableEvent===>show");
            shareDialog.showSharePalt();
        }
    }

    public void onEvent(QfH5_SetOutOpenEvent event) {
        LogUtils.e("webviewActivity", "QfH5_SetOutOpenEvent===>hide:" + event.getHideOut());
        outOpenHide = event.getHideOut();
        if (shareDialog == null) {
            return;
        }
        if (event.getHideOut() == 1) {
            LogUtils.e("webviewActivity", "QfH5_SetOutOpenEvent===>hide");
            shareDialog.hideOpenInBrowser();
        } else {
            LogUtils.e("webviewActivity", "QfH5_SetOutOpenEvent===>show");
            shareDialog.showOpenInBrowser();
        }
    }

    /**
     * Hides the share icon and the bottom bar; pull-to-refresh shows the bottom bar again.
     */
    public void onEvent(Client_cancel_replyEvent event) {
        icon_share.setVisibility(View.GONE);
        ll_bottom.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Adds full-screen video, file choosing, a coarse progress bar and native alerts on top of the
     * injected script bridge.
     */
    public class CustomChromeCLient extends InjectedWapChromeClient {

        /**
         * Saved while a custom (full-screen) view is shown, so onHideCustomView can tell the
         * WebView and restore the normal view.
         */
        IX5WebChromeClient.CustomViewCallback callback;

        View myVideoView;
        View myNormalView;


        /**
         * Gives the transport this same WebView, so a page's window.open loads in place; multiple
         * windows stay off.
         */
        @Override
        public boolean onCreateWindow(WebView webView, boolean b, boolean b1, Message message) {
            LogUtils.e("onCreateWindow", "执行了onCreateWindow");
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setSupportMultipleWindows(false);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            WebView.WebViewTransport transport = (WebView.WebViewTransport) message.obj;
            transport.setWebView(webView);
            message.sendToTarget();
            return super.onCreateWindow(webView, b, b1, message);
        }

        public CustomChromeCLient(String injectedName, Class injectedCls, String wap_injectedName, Class wap_injectedCls) {
            super(injectedName, injectedCls, wap_injectedName, wap_injectedCls);
        }

        /**
         * Swaps the WebView out of its parent and puts the full-screen view in its place, keeping
         * both views and the callback for the reverse step.
         */
        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
            WebView webView = (WebView) findViewById(R.id.webview);
            FrameLayout normalView = webView;
            ViewGroup viewGroup = (ViewGroup) normalView.getParent();
            viewGroup.removeView(normalView);
            viewGroup.addView(view);
            myVideoView = view;
            myNormalView = normalView;
            callback = customViewCallback;
        }

        /**
         * Notifies the WebView once, then puts the WebView back where the video view was.
         */
        @Override
        public void onHideCustomView() {
            if (callback != null) {
                callback.onCustomViewHidden();
                callback = null;
            }
            if (myVideoView != null) {
                ViewGroup viewGroup = (ViewGroup) myVideoView.getParent();
                viewGroup.removeView(myVideoView);
                viewGroup.addView(myNormalView);
            }
        }

        /**
         * Any file type may be picked; request code 0 routes the result to the onActivityResult
         * branch that completes mUploadFile.
         */
        @Override
        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String captureType) {
            Log.i("ChromeClient", "openFileChooser enter");
            mUploadFile = uploadFile;
            Intent i1 = new Intent(Intent.ACTION_GET_CONTENT);
            i1.addCategory(Intent.CATEGORY_OPENABLE);
            i1.setType("*/*");
            startActivityForResult(Intent.createChooser(i1, "choose files"), 0);
        }

        /**
         * Progress is shown in three steps. Example: 50 shows 80, 85 shows 90, 95 shows 100. At
         * exactly 100 the bar hides, the bottom bar appears and any pull-to-refresh is closed.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            try {
                if (progressbar != null) {
                    if (newProgress <= 80) {
                        progressbar.setProgress(80);
                    } else if (newProgress <= 90) {
                        progressbar.setProgress(90);
                    } else {
                        progressbar.setProgress(100);
                    }
                }
                if (newProgress == 100) {
                    progressbar.setVisibility(View.GONE);
                    linBottom.setVisibility(View.VISIBLE);
                    rotate_header_web_view_frame.refreshComplete();
                } else {
                    progressbar.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView webView, String s) {
            super.onReceivedTitle(webView, s);
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            return super.onJsBeforeUnload(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        /**
         * Shows the page's alert as a native dialog that cannot be cancelled, so the script
         * resumes only after OK calls confirm. Returning true stops the WebView from showing its
         * own dialog.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            LogUtils.e("onJsAlert","onJsAlert");
            AlertDialog.Builder builder = new AlertDialog.Builder(PostActivity.this)
                    .setTitle("提示")
                    .setMessage(message)
                    .setPositiveButton("好", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    });
            builder.setCancelable(false);
            builder.create();
            builder.show();

            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }

    /**
     * Keeps the latest callback from the page for reporting reward results.
     */
    public void onEvent(QfH5_WapCallBackEvent event) {
        jsWapCallback = event.getJsWapCallback();
    }

    /**
     * 打赏
     *
     * @param rewardEvent
     */
    public void onEvent(final RewardEvent rewardEvent) {
        // Rewarding oneself is refused with a toast, and logged-out users go to login. Otherwise a
        // new RewardDialog is built with the target user, the step amounts and the thread and
        // forum ids.
        if (rewardEvent.getUserId() == MyApplication.getInstance().getUid()) {
            Toast.makeText(this, "不能给自己打赏哦", Toast.LENGTH_SHORT)
                    .show();
        } else {
            if (MyApplication.getInstance().isLogin()) {
                rewardDialog = new RewardDialog();

                Bundle bundle = new Bundle();
                bundle.putString("username", rewardEvent.getNickname());
                bundle.putString("faceUrl", rewardEvent.getAvatar());
                bundle.putString("desc", rewardEvent.getRewardText());
                bundle.putInt("touId", rewardEvent.getUserId());
                bundle.putString("targetLink", "");
                bundle.putInt("targetType", 1);
                // tid must be numeric here, because parseInt throws on anything else.
                bundle.putInt("targetTid", Integer.parseInt(tid));
                bundle.putIntArray("goldNums", rewardEvent.getStep());
                bundle.putString("default_reply", rewardEvent.getDefaultReply());
                bundle.putInt("targetSource", fid);
                rewardDialog.setArguments(bundle);
                rewardDialog.show(getSupportFragmentManager(), "reward");

                rewardDialog.setOnRewardListener(new RewardDialog.OnRewardListener() {

                    @Override
                    public void onReward(PaiDetailsEntity.DataEntity.RepliesEntity reply, float gold_num) {
                        try {
                            // Reason used on success: the typed text, else the event's default
                            // reply, else an empty string.
                            String reason = rewardDialog.getRewardContent();
                            if (StringUtils.isEmpty(reason)) {
                                reason = rewardEvent.getDefaultReply();
                                if (StringUtils.isEmpty(reason)) {
                                    reason = "";
                                }
                            }
                            // All string arguments are escaped before going into the JavaScript
                            // literals; uid and gold_num go in as numbers.
                            String url = "javascript:client_reward_success("
                                    + MyApplication.getInstance().getUid() + ","
                                    + "\"" + escapeJsString(MyApplication.getInstance().getUserName() + "") + "\","
                                    + "\"" + escapeJsString(MyApplication.getInstance().getUserDataEntity().getFaceurl() + "") + "\","
                                    + gold_num + ","
                                    + "\"" + escapeJsString(reason) + "\")";
                            LogUtils.e("rewardSuccess", "url===>" + url);
                            if (webview != null) {
                                webview.loadUrl(url);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(String reason) {
                        try {
                            JSONObject object = new JSONObject();
                            JSONObject data = new JSONObject();
                            data.put("error", reason + "");
                            object.put("data", data);
                            // Failure sends code 2 and dismissal sends code 0, each with an error
                            // object holding the reason.
                            jsWapCallback.apply(2, data);
                        } catch (JsWapCallback.JsCallbackException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onDissmiss(String reason) {
                        try {
                            JSONObject object = new JSONObject();
                            JSONObject data = new JSONObject();
                            data.put("error", reason + "");
                            object.put("data", data);
                            jsWapCallback.apply(0, data);
                        } catch (JsWapCallback.JsCallbackException e) {
                            e.printStackTrace();
                        }
                    }

                });
            } else {
                mContext.startActivity(new Intent(mContext, LoginActivity.class));
            }
        }


    }

    private static String escapeJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '"': sb.append("\\\""); break;
                case '\'': sb.append("\\'"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '%': sb.append("\\u0025"); break;
                case '<': sb.append("\\u003c"); break;
                case '>': sb.append("\\u003e"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c); break;
            }
        }
        return sb.toString();
    }

    /**
     * Opens the reward ranking for this thread; tid must be numeric.
     */
    public void onEvent(RewardTopListEvent event) {
        LogUtils.d("yangchen", "postActivity rewardlist");
        RewardListDialog rewardListDialog = new RewardListDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("id", Integer.parseInt(tid));
        bundle.putInt("type", 1);
        rewardListDialog.setArguments(bundle);
        rewardListDialog.show(getSupportFragmentManager(), "rewardList");
    }

    /**
     * Same exit rule as the finish button: deep-link entries start StartActivity in a new task
     * first.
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
}
