/*
 * Shows one web page in an X5 WebView and links it to native features of the app. init reads the
 * address from a deep-link ACTION_VIEW intent or from extras, then waits for the X5 core through
 * the main-thread handler before initView and initWebview build the screen and call
 * setCookieAndLoadUrl. That method checks the page's host against the app-wide host list in
 * MyApplication, asking the server when the host is unknown, and syncs login cookies only for
 * hosts that pass. Pages on allowed hosts reach native code through the QFNative bridge and the
 * QFH5 chrome client. Results come back as event-bus events, whose handlers answer through stored
 * JsCallback objects, change the toolbar, or drive sharing, rewards and location.
 */
package com.galbetra.forum.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.LocationClient;
import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.activity.photo.CaptureActivity;
import com.galbetra.forum.api.HomeApi;
import com.galbetra.forum.api.WebviewApi;
import com.galbetra.forum.base.BaseActivity;
import com.galbetra.forum.common.AppConfig;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.entity.BaiduEntity;
import com.galbetra.forum.entity.home.BaseSettingEntity;
import com.galbetra.forum.entity.pai.PaiDetailsEntity;
import com.galbetra.forum.entity.webview.DomainEntity;
import com.galbetra.forum.event.CaptureEvent;
import com.galbetra.forum.event.LoginEvent;
import com.galbetra.forum.event.reward.QfH5_Reward_JsCallback_Event;
import com.galbetra.forum.event.reward.RewardEvent;
import com.galbetra.forum.event.upload.UploadForumFailedlEvent;
import com.galbetra.forum.event.upload.UploadPaiFailedEvent;
import com.galbetra.forum.event.upload.UploadPaiSuccessEvent;
import com.galbetra.forum.event.upload.UploadPublishForumSuccessEvent;
import com.galbetra.forum.event.webview.QfH5_HideMenuEvent;
import com.galbetra.forum.event.webview.QfH5_JsCallBackEvent;
import com.galbetra.forum.event.webview.QfH5_JumpBindMobileEvent;
import com.galbetra.forum.event.webview.QfH5_JumpPostThread_CancelEvent;
import com.galbetra.forum.event.webview.QfH5_OpenShareDialogEvent;
import com.galbetra.forum.event.webview.QfH5_OpenShareEvent;
import com.galbetra.forum.event.webview.QfH5_RefreshEvent;
import com.galbetra.forum.event.webview.QfH5_SetOutOpenEvent;
import com.galbetra.forum.event.webview.QfH5_SetSharableEvent;
import com.galbetra.forum.event.webview.QfH5_SetShareInfoEvent;
import com.galbetra.forum.event.webview.QfH5_SetTitleEvent;
import com.galbetra.forum.event.webview.QfH5_ShareFailedEvent;
import com.galbetra.forum.event.webview.QfH5_ShareSuccessEvent;
import com.galbetra.forum.event.webview.QfH5_ShowEvent;
import com.galbetra.forum.event.webview.oldwebview.Webview_StartOtherAppEvent;
import com.galbetra.forum.event.webview.oldwebview.Webview_getLocationEvent;
import com.galbetra.forum.js.CookieUtil;
import com.galbetra.forum.js.InjectedChromeClient;
import com.galbetra.forum.js.JsCallback;
import com.galbetra.forum.js.QfH5JsScope;
import com.galbetra.forum.js.UrlHandler;
import com.galbetra.forum.util.BaiduLBSUtils;
import com.galbetra.forum.util.BitmapUtils;
import com.galbetra.forum.util.FileUtils;
import com.galbetra.forum.util.LogUtils;
import com.galbetra.forum.util.ShareUtil;
import com.galbetra.forum.util.SharedPreferencesUtil;
import com.galbetra.forum.util.StringUtils;
import com.galbetra.forum.util.Utils;
import com.galbetra.forum.wedgit.dialog.PhotoDialog;
import com.galbetra.forum.wedgit.dialog.RewardDialog;
import com.galbetra.forum.wedgit.share.WebviewShareDialog;
import com.squareup.okhttp.Request;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Most fields below are shared between the event handlers and the web clients. url is rewritten as
 * the user navigates, so refresh, share and reward all act on the page now shown, not on the one
 * the activity was opened with.
 */
public class WebviewActivity extends BaseActivity {

    /**
     * These views are null until initView runs ButterKnife.bind, and that only happens once the X5
     * core is ready; some handlers therefore check them for null.
     */
    @Bind(R.id.rl_finish)
    RelativeLayout rl_finish;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.icon_share)
    RelativeLayout icon_share;
    @Bind(R.id.tool_bar)
    Toolbar tool_bar;
    @Bind(R.id.imv_close)
    ImageButton imv_close;
    @Bind(R.id.rel_top_refresh)
    RelativeLayout rel_top_refresh;

    /**
     * The address that every load, share and reward uses. init sets it from the intent,
     * shouldOverrideUrlLoading replaces it for each http link, and onPageFinished replaces it
     * after a back navigation.
     */
    private String url = null;
    /** Whether the page shown is of a host on the app's list (getmHosts), which alone may call the app. */
    private volatile boolean bridgeAllowed;
    private String title;
    private String content;
    private String shareImageUrl;
    private String shareLink;
    private WebviewShareDialog shareDialog;
    private Bitmap screenPic_bitMap;
    /**
     * Passed unchanged to WebviewShareDialog.showDialog; nothing in this class reassigns it.
     */
    private int shareFrom = 3;
    /**
     * Read from the type_find_password extra; when true, initView hides the share button.
     */
    private boolean typeFindPassword = false;
    /**
     * True for deep-link launches or when the caller asks for it. Leaving through close, back or
     * the toolbar back button then starts StartActivity in a new task before finishing.
     */
    private boolean isGoToMain = false;
    /**
     * Set before going back in history; onPageFinished then copies the webview's current URL into
     * url and clears the flag, so later refreshes and shares use the page the user returned to.
     */
    private boolean isWebviewGoBack = false;
    /**
     * Set from the webview_from_mianze_notice extra; initView then hides both the share and the
     * refresh buttons.
     */
    private boolean isFromMianzeNotice = false;

    /**
     * requestWindowFeature only takes effect before setContentView, which this class calls later
     * in initView. ADJUST_RESIZE shrinks the window for the soft keyboard so that page inputs stay
     * visible, and STATE_HIDDEN keeps the keyboard closed on entry.
     */
    @Override
    protected void setAppTheme() {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Bind(R.id.progressbar)
    ProgressBar progressbar;
    /**
     * Request codes that onActivityResult tells apart: code 1 serves the single-Uri
     * openFileChooser path, code 2 the album pick and code 3 the camera capture started from
     * PhotoDialog.
     */
    private static final int FILECHOOSER_RESULTCODE = 1;
    private static final int NEWFILECHOOSER_RESULTCODE = 2;
    private static final int NEWFILECHOOSER_CAMREA_RESULTCODE = 3;
    /**
     * Pending callback for the single-file chooser. It is answered once in onActivityResult and
     * then cleared, and openFileChooser starts a new picker only while it is null.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending callback for onShowFileChooser. It must get a value or null: onActivityResult, the
     * dialog's cancel button or its dismiss listener each answer it and set it back to null.
     */
    private ValueCallback<Uri[]> mfilePathCallback;
    /**
     * Looked up in initView and null before that, which is why LoginEvent, onDestroy and the back
     * handlers test it.
     */
    WebView x5_webview;
    private PhotoDialog photoDialog;
    @Bind(R.id.rel_root)
    LinearLayout rel_root;

    /**
     * True while the photo dialog is open and no button has been pressed. The dismiss listener
     * then answers the pending callback with null; each button clears it first, so the dismiss
     * that follows a camera or album choice leaves the callback for onActivityResult.
     */
    private boolean isNeedToSetNull = true;

    /**
     * Copied from QfH5_SetShareInfoEvent. It decides whether share results go to shareInfoCallback
     * or to the page's QF.shareCallback function.
     */
    private boolean fromNewJs;
    /**
     * shareInfoCallback comes from the latest QfH5_SetShareInfoEvent and reward_jsCallback from
     * the latest QfH5_Reward_JsCallback_Event; each later event replaces the earlier one.
     */
    JsCallback shareInfoCallback, reward_jsCallback;
    /**
     * Replaced by every QfH5_JsCallBackEvent, so capture, bind-mobile and upload results go to the
     * page request that arrived last.
     */
    JsCallback jsCallBack;
    /**
     * setCookieAndLoadUrl clears it and onPageFinished sets it, so the share button refuses to
     * work between the start of a load and the end of that load.
     */
    private boolean hasFinishLoad = false;//记录页面是否加载完成


    /**
     * Only the ACTION_VIEW launch with data is a deep link; a launch with extras reads url and
     * title from them, and the url extra defaults to an empty string.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        String action = getIntent().getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                url = "" + uri.toString().replace(getResources().getString(R.string.app_name_pinyin) + "://webview/?url=", "");
                if (!isWebUrl(url)) {
                    url = "";
                }
                isGoToMain = true;
            } else {
                // An ACTION_VIEW intent without data falls back to the extras, like a normal
                // launch.
                url = "" + getIntent().getExtras().getString("url", "");
                title = "" + getIntent().getStringExtra("title");
            }
        } else {
            isGoToMain = getIntent().getBooleanExtra("isGoToMain", false);
            url = "" + getIntent().getExtras().getString("url", "");
            title = "" + getIntent().getStringExtra("title");
        }

        if (isGoToMain) {
            ShareSDK.initSDK(this);
        }
        typeFindPassword = getIntent().getBooleanExtra("type_find_password", false);
        isFromMianzeNotice = getIntent().getBooleanExtra("webview_from_mianze_notice", false);

        // An empty address ends the activity at once; otherwise loading starts as soon as the X5
        // core is ready.
        if (StringUtils.isEmpty(url)) {
            Toast.makeText(mContext, "url不能为null", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            timerCounter = System.currentTimeMillis();
            // When the core is not ready yet, preInit calls myCallback, which starts polling.
            // Otherwise the constructor message is queued on the main handler, so views are built
            // on a later turn of the message loop rather than inside init.
            if (!QbSdk.isTbsCoreInited()) {
                QbSdk.preInit(this, myCallback);
            } else {
                handler.sendEmptyMessage(MSG_WEBVIEW_CONSTRUCTOR);
            }
        }
        // Runs even when the activity is finishing. PhotoDialog only needs mContext, so it can be
        // created before the content view exists.
        initFileChooseDialog();
    }

    /**
     * Called once from initView after ButterKnife.bind, because it attaches listeners to bound
     * views; shareDialog is created here, so share events need initView to have run.
     */
    private void initLisnter() {
        ShareSDK.initSDK(this);
        shareDialog = new WebviewShareDialog(this);


        icon_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加防止未加载完成情况下点击分享
                if (!hasFinishLoad) {
                    Toast.makeText(mContext, "数据还没加载完成，请稍后重试~", Toast.LENGTH_SHORT).show();
                } else {
                    // Fills any missing share fields and takes the screenshot before the dialog
                    // opens.
                    initShareInfo();
                    shareDialog.showDialog(null, url, title, shareLink, content, shareImageUrl, shareFrom, screenPic_bitMap);

                    // The refresh button in the share dialog gets a fresh listener each time the
                    // dialog opens; it reloads through setCookieAndLoadUrl and closes the dialog.
                    shareDialog.getRefreshButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setCookieAndLoadUrl();
                            shareDialog.dismiss();
                        }
                    });
                }

            }
        });

        // Close leaves the whole screen at once, whatever history the webview holds.
        imv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isGoToMain) {
                    Intent intent = new Intent(WebviewActivity.this, StartActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            }
        });

        // Works the same as onBackPressed. It steps back in webview history when it can and shows
        // the close button once the user has gone back; otherwise it leaves the screen.
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isWebviewGoBack = true;
                if (x5_webview != null && x5_webview.canGoBack()) {
                    x5_webview.goBack();
                    imv_close.setVisibility(View.VISIBLE);
                } else {
                    if (isGoToMain) {
                        Intent intent = new Intent(WebviewActivity.this, StartActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        finish();
                    }
                }
            }
        });

        // Refresh goes through setCookieAndLoadUrl rather than WebView.reload, so the host check
        // and the cookie sync run again for the current url.
        rel_top_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCookieAndLoadUrl();
            }
        });

    }

    /**
     * Fallbacks for sharing: shareLink becomes url, title and content become the toolbar text, and
     * a missing image becomes an empty string. Values already set by QfH5_SetShareInfoEvent are
     * kept.
     */
    private void initShareInfo() {
        if (StringUtils.isEmpty(shareLink)) {
            shareLink = url;
        }
        if (StringUtils.isEmpty(title)) {
            title = "" + tv_title.getText().toString();
        }
        if (StringUtils.isEmpty(content)) {
            content = "" + tv_title.getText().toString();
        }
        if (StringUtils.isEmpty(shareImageUrl)) {
            shareImageUrl = "";
        }
        if (screenPic_bitMap == null) {
            // The screenshot of rel_root is taken once, and later shares reuse that first capture.
            screenPic_bitMap = BitmapUtils.ScreenShots(rel_root);
        }
    }

    //以下为x5内核
    private long timerCounter;
    /**
     * onViewInitFinished logs the time since init and then starts polling. l/1000 is an integer
     * division done before the cast, so 2700 ms is logged as 2.0 seconds.
     */
    private QbSdk.PreInitCallback myCallback = new QbSdk.PreInitCallback() {
        @Override
        public void onViewInitFinished(boolean isX5Core) {
            long l = System.currentTimeMillis() - timerCounter;
            float v = (float) (l / 1000);
            Log.i("devuser", "x5初始化使用了" + v + "秒");
            polling();
        }

        @Override
        public void onCoreInitFinished() {
            Log.i("devuser", "onCoreInitFinished");
        }
    };

    /**
     * Message codes for the main handler: build the screen, check the core again, and run a
     * location result script.
     */
    private final static int MSG_WEBVIEW_CONSTRUCTOR = 1;
    private final static int MSG_WEBVIEW_POLLING = 2;
    private final static int MSG_WEBVIEW_LOCATION = 3;
    /**
     * Set in onDestroy so that messages already taken from the queue do nothing; the queue itself
     * is emptied there as well.
     */
    private boolean hasDestroyed = false;

    /**
     * Bound to the main looper, so view building, polling and the location script's loadUrl all
     * run on the UI thread, even when their trigger came from another thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (hasDestroyed) {
                return;
            }
            switch (msg.what) {
                case MSG_WEBVIEW_CONSTRUCTOR:
                    initView();
                    initWebview();//初始化webview
                    break;
                case MSG_WEBVIEW_POLLING:
                    polling();//轮询
                    break;
                case MSG_WEBVIEW_LOCATION:
                    String locationUrl = (String) msg.obj;
                    LogUtils.e("location_handler", "locationUrl; " + locationUrl);
                    // msg.obj holds a complete javascript: URL built by the
                    // Webview_getLocationEvent handler.
                    x5_webview.loadUrl(locationUrl);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * 轮询，等待内核加载完成
     */
    private void polling() {
        Log.i("devuser", "polling");
        // Checks again every 500 ms until the core reports ready. For example, if it becomes ready
        // 1.2 s after the first check, the checks at 0, 500 and 1000 ms reschedule and the one at
        // 1500 ms posts the constructor message.
        if (QbSdk.isTbsCoreInited()) {//如果内核初始化完成
            handler.sendEmptyMessage(MSG_WEBVIEW_CONSTRUCTOR);
        } else {
            handler.sendEmptyMessageDelayed(MSG_WEBVIEW_POLLING, 500);
        }
    }

    /**
     * Runs only from MSG_WEBVIEW_CONSTRUCTOR, so the content view, the bound views and the bus
     * registration all wait for the X5 core.
     */
    private void initView() {
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);
        setSlidrCanBack();
        x5_webview = (WebView) findViewById(R.id.x5_webview);
        // 适配状态栏
        setSupportActionBar(tool_bar);
        rel_root.setFitsSystemWindows(true);
        rel_root.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        tool_bar.setContentInsetsAbsolute(0, 0);
        // From here on the onEvent methods below receive events; the registration is undone in
        // onDestroy.
        MyApplication.getBus().register(this);//eventbus
        if (!StringUtils.isEmpty(title)) {
            tv_title.setText("" + title);
        } else {
            tv_title.setText("");
        }
        setSupportActionBar(tool_bar);
        imv_close.setVisibility(View.GONE);
        tool_bar.setContentInsetsAbsolute(0, 0);
        if (typeFindPassword) {
            icon_share.setVisibility(View.GONE);
        } else {
            icon_share.setVisibility(View.VISIBLE);
        }
        // Hides both share and refresh for this launch type.
        if (isFromMianzeNotice) {
            icon_share.setVisibility(View.GONE);
            rel_top_refresh.setVisibility(View.GONE);
        } else {
            icon_share.setVisibility(View.VISIBLE);
        }


        initLisnter();
    }

    /**
     * Created in initWebview. setCookieAndLoadUrl and its helpers use them, so no load may start
     * before initWebview has run.
     */
    private WebviewApi<DomainEntity> domainapi;
    private HomeApi<BaseSettingEntity> homeApi;

    private void initWebview() {
        domainapi = new WebviewApi<>();
        homeApi = new HomeApi<>();

        // The user-agent choice is made once, from the starting url's host, and is not revisited
        // as the user navigates. With the is_pw flag set, hosts containing .qq.com get the
        // engine's agent plus ";" and AppConfig.USERAGENT, and all other hosts get
        // AppConfig.USERAGENT alone. Without the flag, the agent is always appended.
        WebSettings webSettings = x5_webview.getSettings();
        //设置useragent
        if (Utils.getBooleanFromConfig(R.string.is_pw)) {
            if (getHost(url).contains(".qq.com")) {
                //腾讯的页面需要多加user agent,其他的页面直接替换
                webSettings.setUserAgentString(webSettings.getUserAgentString() + ";" + AppConfig.USERAGENT);
            } else {
                webSettings.setUserAgentString(AppConfig.USERAGENT);
            }
        } else {
            webSettings.setUserAgentString(webSettings.getUserAgentString() + ";" + AppConfig.USERAGENT);
        }

        LogUtils.e("USERAGENT", "useragent==>" + webSettings.getUserAgentString());

        // 设置与Js交互的权限
        webSettings.setJavaScriptEnabled(true);
        // 设置允许JS弹窗
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置允许访问文件数据
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 设置可以支持缩放
        webSettings.setSupportZoom(true);
        // 设置内置的缩放控件
        webSettings.setBuiltInZoomControls(true);
        // 自适应屏幕
        webSettings.setUseWideViewPort(true);
        // With multiple windows off, target=_blank links and window.open load in this same view
        // rather than asking for a new one.
        webSettings.setSupportMultipleWindows(false);
        //将图片调整到适合webView的大小
        webSettings.setLoadWithOverviewMode(true);
        // 缓存
        webSettings.setAppCacheEnabled(true);
        // 数据库缓存
        webSettings.setDatabaseEnabled(true);
        // 开启Dom storage API 功能
        webSettings.setDomStorageEnabled(true);
        //定位
        webSettings.setGeolocationEnabled(true);
        // Long.MAX_VALUE removes any practical size limit on the application cache.
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        //不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Exposes WebAppInterface to pages as window.QFNative. onPageFinished defines
        // QF.callNative on top of it, and every call is checked against bridgeAllowed.
        x5_webview.addJavascriptInterface(new WebAppInterface(this), "QFNative");

        x5_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String thisurl) {
                LogUtils.e("shouldOverrideUrlLoading", "" + thisurl);
                if (thisurl.startsWith("tel:")) {
                    Uri uri = Uri.parse(thisurl);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else if (thisurl.startsWith("http") || thisurl.startsWith("https")) {
                    url = thisurl;
                    //设置cookie再打开网页
                    setCookieAndLoadUrl();
                } else {
                    Uri uri = Uri.parse(thisurl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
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
            public void onDetectedBlankScreen(String url, int i) {
                super.onDetectedBlankScreen(url, i);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
                return super.shouldInterceptRequest(webView, s);
            }

            // Requests whose header map contains the text XMLHttpRequest get their cookies synced
            // for their own URL through setCookieAndUnLoadUrl. The request itself is not changed
            // and goes on through super.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
                try {
                    if (webResourceRequest.getRequestHeaders().toString().contains("XMLHttpRequest")) {
                        setCookieAndUnLoadUrl(webResourceRequest.getUrl().toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return super.shouldInterceptRequest(webView, webResourceRequest);
            }


            // cancel() stops the load, and the user sees no prompt about the certificate.
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // 证书校验失败时不加载
                sslErrorHandler.cancel();
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                // Worked out again for each new page before its scripts run. The match is on the
                // exact host string, so a subdomain of a listed host is not allowed unless it is
                // listed too.
                bridgeAllowed = MyApplication.getmHosts().contains(getHost(s));
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                hasFinishLoad = true;
                webView.loadUrl("javascript:var QF = QF || {};" +
                        "QF.callNative=function(json){" +
                        "var message = JSON.stringify(json);" +
                        "window.QFNative.callNative(message);" +
                        "};");
                webView.loadUrl("javascript:if(typeof(QFH5ready) != \"undefined\"){QFH5ready();}");
                webView.loadUrl("javascript:if(typeof(QF.ready) != \"undefined\"){QF.ready();}");
                // Finishes the back navigation begun in onBackPressed or the toolbar back button
                // by making url follow the page now shown.
                if (isWebviewGoBack && webView.getUrl() != null) {
                    url = webView.getUrl();
                    isWebviewGoBack = false;
                }
            }


        });

        // For pages on hosts that are not allowed, onJsPrompt in this client skips the superclass
        // handling.
        x5_webview.setWebChromeClient(new CustomChromeCLient("QFH5", QfH5JsScope.class));
        // Downloads are not saved in-app; the address is handed to another app through
        // ACTION_VIEW.
        x5_webview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
                //用浏览器打开
                Uri uri = Uri.parse("" + s);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        // First load, reached only after the settings and clients above are in place.
        setCookieAndLoadUrl();
    }


    /**
     * 设置cookie
     */
    private void setCookieAndLoadUrl() {

        // Every path ends with url being loaded. A host already in the list gets cookies at once.
        // Otherwise the server is asked: ret 0 with allow 1 syncs cookies and adds the host to the
        // app-wide list, so later loads of that host skip the request; allow with any other value
        // loads without cookies and removes the host; an error or a non-zero ret loads without
        // cookies.
        hasFinishLoad = false;
        LogUtils.e("setCookieAndLoadUrl", "执行了setCookieAndLoadUrl,uri==>" + url);
        String host = "";
        try {
            // getHost already returns an empty string for a malformed address, so such a url is
            // sent to the server check like any other unknown host.
            host = getHost(url) + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String finalHost = host;
        //判断本地域名白名单中是否该地址
        if (MyApplication.getmHosts().contains(finalHost)) {
            //如果包含
            setCookie(true);
        } else {
            //如果不包含
            //发请求判断域名
            domainapi.getDomain(finalHost, new QfResultCallback<DomainEntity>() {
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
                    try {
                        setCookie(false);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

                @Override
                public void onResponse(DomainEntity response) {
                    super.onResponse(response);
                    if (response.getRet() == 0) {
                        //请求成功
                        if (response.getData().getAllow() == 1) {
                            //存在白名单中
                            setCookie(true);
                            if (!MyApplication.getmHosts().contains(finalHost)) {
                                MyApplication.getmHosts().add(finalHost);
                            }
                        } else {
                            //不存在白名单中
                            setCookie(false);
                            // Removal affects every screen sharing MyApplication's list, even if
                            // another screen added the host earlier.
                            MyApplication.getmHosts().remove(finalHost);
                        }
                    } else {
                        //说明没有请求成功
                        setCookie(false);
                    }
                }
            });
        }
    }

    /**
     * 设置cookie
     */
    private void setCookieAndUnLoadUrl(final String cookieurl) {

        // Makes the same host decision as setCookieAndLoadUrl and updates the host list the same
        // way, but for a background request URL: it only syncs cookies and never loads anything,
        // so the page being shown is left alone.
        LogUtils.e("setCookieAndLoadUrl", "执行了setCookieAndLoadUrl,uri==>" + url);
        String host = "";
        try {
            host = getHost(cookieurl) + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String finalHost = host;
        //判断本地域名白名单中是否该地址
        if (MyApplication.getmHosts().contains(finalHost)) {
            //如果包含
            setCookieUnLoad(true, cookieurl);
        } else {
            //如果不包含
            //发请求判断域名
            domainapi.getDomain(finalHost, new QfResultCallback<DomainEntity>() {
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
                    try {
                        setCookieUnLoad(false, cookieurl);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

                @Override
                public void onResponse(DomainEntity response) {
                    super.onResponse(response);
                    if (response.getRet() == 0) {
                        //请求成功
                        if (response.getData().getAllow() == 1) {
                            //存在白名单中
                            setCookieUnLoad(true, cookieurl);
                            if (!MyApplication.getmHosts().contains(finalHost)) {
                                MyApplication.getmHosts().add(finalHost);
                            }
                        } else {
                            //不存在白名单中
                            setCookieUnLoad(false, cookieurl);
                            MyApplication.getmHosts().remove(finalHost);
                        }
                    } else {
                        //说明没有请求成功
                        setCookieUnLoad(false, cookieurl);
                    }
                }
            });
        }
    }

    /**
     * For an allowed host both tokens must be present before cookies are synced. If either is
     * missing, the base settings are fetched to refresh them, and the page is loaded on success,
     * on a non-zero ret and on error alike. A refused host is loaded without any cookie sync. In
     * every branch but the first, an address that starts with http or file goes to loadUrl and any
     * other text is rendered as HTML through loadData.
     */
    private void setCookie(final boolean domain_isok) {
        if (domain_isok) {
            if (!StringUtils.isEmpty(MyApplication.getThird_app_token()) && !StringUtils.isEmpty(MyApplication.getWap_token())) {
                //都不为空
                try {
                    CookieUtil.syncBBSCookie(WebviewActivity.this, url, x5_webview, domain_isok);
                    x5_webview.loadUrl(url + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                //有一个为空，重新获取
                homeApi.getHomeBaseSetting(new QfResultCallback<BaseSettingEntity>() {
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
                        try {
                            // Posts the sync and the load to the main thread, where WebView calls
                            // must run.
                            WebviewActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CookieUtil.syncBBSCookie(WebviewActivity.this, url, x5_webview, domain_isok);
                                    if (url.startsWith("http") || url.startsWith("file")) {
                                        x5_webview.loadUrl(url + "");
                                    } else {
                                        x5_webview.loadData("" + url, "text/html; charset=UTF-8", null);
                                    }

                                }
                            });

                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }

                    }

                    @Override
                    public void onResponse(BaseSettingEntity response) {
                        super.onResponse(response);
                        if (response.getRet() == 0) {
                            //请求成功
                            try {
                                // The tokens are stored app-wide, so later loads in any screen can
                                // skip this request.
                                MyApplication.setThird_app_token("" + response.getData().getThird_app_token());
                                MyApplication.setWap_token("" + response.getData().getWap_token());
                                MyApplication.setWap_token("" + response.getData().getWap_token());
                                CookieUtil.syncBBSCookie(WebviewActivity.this, "" + url, x5_webview, domain_isok);
                                if (url.startsWith("http") || url.startsWith("file")) {
                                    x5_webview.loadUrl(url + "");
                                } else {
                                    x5_webview.loadData("" + url, "text/html; charset=UTF-8", null);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            try {
                                CookieUtil.syncBBSCookie(WebviewActivity.this, url, x5_webview, domain_isok);
                                if (url.startsWith("http") || url.startsWith("file")) {
                                    x5_webview.loadUrl(url);
                                } else {
                                    x5_webview.loadData(url, "text/html; charset=UTF-8", null);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });

            }
        } else {
            //非白名单域名
            try {

                // An empty url loads nothing.
                if (!StringUtils.isEmpty(url)) {
                    if (url.startsWith("http") || url.startsWith("file")) {
                        x5_webview.loadUrl(url);
                    } else {
                        x5_webview.loadData(url, "text/html; charset=UTF-8", null);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Follows the same token rules as setCookie but only syncs cookies for cookieurl; for a
     * refused host it does nothing.
     */
    private void setCookieUnLoad(final boolean domain_isok, final String cookieurl) {
        if (domain_isok) {
            if (!StringUtils.isEmpty(MyApplication.getThird_app_token()) && !StringUtils.isEmpty(MyApplication.getWap_token())) {
                //都不为空
                try {
                    CookieUtil.syncBBSCookie(WebviewActivity.this, cookieurl, x5_webview, domain_isok);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                //有一个为空，重新获取
                homeApi.getHomeBaseSetting(new QfResultCallback<BaseSettingEntity>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        super.onError(request, e);
                        try {
                            WebviewActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CookieUtil.syncBBSCookie(WebviewActivity.this, cookieurl, x5_webview, domain_isok);
                                }
                            });

                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }

                    }


                    @Override
                    public void onResponse(BaseSettingEntity response) {
                        super.onResponse(response);
                        if (response.getRet() == 0) {
                            //请求成功
                            try {
                                MyApplication.setThird_app_token("" + response.getData().getThird_app_token());
                                MyApplication.setWap_token("" + response.getData().getWap_token());
                                CookieUtil.syncBBSCookie(WebviewActivity.this, "" + cookieurl, x5_webview, domain_isok);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            try {
                                CookieUtil.syncBBSCookie(WebviewActivity.this, cookieurl, x5_webview, domain_isok);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });

            }
        }
    }


    /**
     * Code 1 answers the single-file callback with the picked Uri, or with null when the result is
     * not OK or carries no intent. Any other code goes to super when no new-style callback is
     * pending; when one is pending, it always gets results or null and is cleared.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage) {
                return;
            }
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            mUploadMessage.onReceiveValue(result);
            LogUtils.e("onActivityResult==>", "" + result);
            mUploadMessage = null;
        } else {
            if (mfilePathCallback == null) {
                super.onActivityResult(requestCode, resultCode, intent);
                return;
            }
            Uri[] results = null;
            if (resultCode == RESULT_OK) {
                if (requestCode == NEWFILECHOOSER_CAMREA_RESULTCODE) {
                    // The camera writes to the EXTRA_OUTPUT file, so its path is read back from
                    // the temppath preference saved in initFileChooseDialog and turned into a
                    // content Uri.
                    String dataString = SharedPreferencesUtil.getString("temppath", "");
                    if (!dataString.equals("")) {
                        results = new Uri[]{getImageContentUri(mContext, new File(dataString))};
                    }
                } else if (requestCode == NEWFILECHOOSER_RESULTCODE && intent != null) {
                    // Album picks return their choice in the intent's data string.
                    String dataString = intent.getDataString();
                    if (!dataString.equals("")) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }

            }
            LogUtils.e("onActivityResult", "results:" + (results != null && results[0] != null ? results[0].getPath() : null));
            // A cancelled pick leaves results null, and null tells the page that nothing was
            // chosen.
            mfilePathCallback.onReceiveValue(results);
            mfilePathCallback = null;
        }
    }

    private boolean isWebUrl(String link) {
        String scheme = Uri.parse(link).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    private String getHost(String url) {
        String host;
        try {
            host = new URL(url).getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            host = "";
        }
        return host;
    }


    @Override
    protected void onResume() {
        super.onResume();


    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set first so that messages already being handled do nothing, then the queue is emptied
        // so that pending polling, construction or location messages never touch torn-down views.
        hasDestroyed = true;
        handler.removeCallbacksAndMessages(null);

        try {

            ViewGroup view = (ViewGroup) getWindow().getDecorView();
            view.removeAllViews();
            MyApplication.getBus().unregister(this);//eventbus
            // The webview is detached from its parent and emptied before destroy, and the whole
            // block is guarded because initView may never have run.
            if (rel_root != null && x5_webview != null) {
                rel_root.removeView(x5_webview);
            }
            if (x5_webview != null) {
                x5_webview.removeAllViews();
            }

            if (x5_webview != null) {
                x5_webview.destroy();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 以下为交互回调
    /*拿到jsCallback*/
    public void onEvent(final QfH5_JsCallBackEvent event) {
        LogUtils.e("onEvent", "收到QfH5_JsCallBackEvent");
        // Each event replaces the stored callback; capture, bind-mobile and upload results all
        // answer through it.
        jsCallBack = event.getJsCallback();
    }

    public void onEvent(QfH5_RefreshEvent event) {
        LogUtils.e("onEvent", "收到QfH5_RefreshEvent");
        setCookieAndLoadUrl();
    }

    /*显示隐藏刷新按钮*/
    public void onEvent(QfH5_ShowEvent event) {
        // A show value of 1 hides the refresh button, and any other value shows it.
        if (rel_top_refresh != null) {
            if (event.getShow() == 1) {
                //隐藏
                rel_top_refresh.setVisibility(View.GONE);
            } else {
                rel_top_refresh.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Object exposed to pages as QFNative; pages reach it through the QF.callNative shim injected
     * in onPageFinished.
     */
    public class WebAppInterface {
        private final Context mContext;

        WebAppInterface(Context context) {
            this.mContext = context;
        }

        @JavascriptInterface
        public void callNative(String json) {
            // Calls from pages whose host failed the list check are dropped without a reply.
            if (!bridgeAllowed) {
                return;
            }
            LogUtils.e("callNative==>", json);
            // The JSON text is passed with this activity and the webview to
            // UrlHandler.handleMethod.
            UrlHandler.handleMethod(WebviewActivity.this, x5_webview, json);
        }
    }

    public class CustomChromeCLient extends InjectedChromeClient {
        public CustomChromeCLient(String obj, Class injectedCls) {
            super(obj, injectedCls);

        }


        /**
         * Hands this same webview back through the transport message, so a page asking for a new
         * window keeps using the current view, and then returns the superclass's answer.
         */
        @Override
        public boolean onCreateWindow(WebView webView, boolean isDialog, boolean userGesture, android.os.Message resultMsg) {
            LogUtils.e("onCreateWindow", "执行了onCreateWindow");
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setSupportMultipleWindows(false);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(webView);
            resultMsg.sendToTarget();
            return super.onCreateWindow(webView, isDialog, userGesture, resultMsg);
        }

        /**
         * Asks the user every time. The retain argument is false, so the choice is not remembered,
         * and the dialog cannot be cancelled, so the callback always gets an answer.
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
            final String geoOrigin = origin;
            final GeolocationPermissionsCallback geoCallback = callback;
            new AlertDialog.Builder(WebviewActivity.this)
                    .setTitle("提示")
                    .setMessage(origin + " 请求获取您的位置")
                    .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            geoCallback.invoke(geoOrigin, true, false);
                        }
                    })
                    .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            geoCallback.invoke(geoOrigin, false, false);
                        }
                    })
                    .setCancelable(false)
                    .show();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {

            LogUtils.e("onShowFileChooser==>", "执行了");
            // A callback still pending from an earlier request is answered with null before it is
            // replaced.
            if (mfilePathCallback != null) {
                mfilePathCallback.onReceiveValue(null);
            }
            mfilePathCallback = filePathCallback;
            isNeedToSetNull = true;
            photoDialog.show();
            // Returning true means the app handles the request, so mfilePathCallback must be
            // answered later by the dialog or by onActivityResult.
            return true;

        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String captureType) {
            Log.i("ChromeClient", "openFileChooser enter");
            openFileChooser(uploadFile, acceptType);
        }

        /**
         * Starts a picker only when no single-file request is pending; a call made while one is
         * pending starts nothing. Any file type is offered, whatever acceptType says.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            if (mUploadMessage == null) {
                mUploadMessage = uploadMsg;
                LogUtils.e("openFileChooser==>", "执行了");
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                startActivityForResult(Intent.createChooser(i, "choose files"), FILECHOOSER_RESULTCODE);
            }
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, "");
        }

        /**
         * The bar never shows less than 80 percent: 0 to 80 shows 80, 81 to 90 shows 90, and above
         * that shows 100. It is hidden only at exactly 100, so 95 shows a full bar that is still
         * visible.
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

                    if (newProgress == 100) {
                        progressbar.setVisibility(View.GONE);
                    } else {
                        progressbar.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView webView, String receivedTitle) {
            LogUtils.i("onReceivedTitle", "" + receivedTitle);
            try {
                // A non-empty page title replaces the toolbar text and the title field, and that
                // field is also used as the share title. An empty title shows 详情 and fills title
                // with it only when title is empty.
                if (!StringUtils.isEmpty(receivedTitle) && tv_title != null) {
                    title = "" + receivedTitle;
                    tv_title.setText(title);
                } else {
                    if (StringUtils.isEmpty(title)) {
                        title = "详情";
                    }
                    tv_title.setText("详情");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onReceivedTitle(webView, receivedTitle);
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
         * Shows a native dialog with one button that confirms the alert. Returning true stops the
         * engine's own dialog, and the dialog cannot be cancelled, so the script is always
         * released.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            LogUtils.e("onJsAlert", "onJsAlert");
            AlertDialog.Builder builder = new AlertDialog.Builder(WebviewActivity.this).
                    setTitle("提示").
                    setMessage(message).setPositiveButton("好", new DialogInterface.OnClickListener() {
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
            // Only pages whose host passed the list check reach the superclass handling; returning
            // false for other pages leaves the prompt to the engine.
            if (!bridgeAllowed) {
                // the engine shows the page's own prompt
                return false;
            }
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }


        /**
         * Saved while a video is shown full screen, so that onHideCustomView can undo the swap.
         */
        View myVideoView;
        View myNormalView;
        IX5WebChromeClient.CustomViewCallback callback;

        /** * 视频播放全屏 **/
        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
            // The webview is removed from its parent and the video view takes its place; both
            // views and the callback are kept for the reverse step.
            WebView webView = x5_webview;
            FrameLayout normalView = webView;
            ViewGroup viewGroup = (ViewGroup) normalView.getParent();
            viewGroup.removeView(normalView);
            viewGroup.addView(view);
            myVideoView = view;
            myNormalView = normalView;
            callback = customViewCallback;
        }

        /** * 视频播放退出全屏 **/
        @Override
        public void onHideCustomView() {
            // The engine is told first, and then the webview is put back into the parent that held
            // the video view.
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
    }

    public void onEvent(CaptureEvent event) {
        LogUtils.e("onCaptureEvent", "收到了onCaptureEvent" + event.getUrl());
        try {
            // The string qianfan##1024 marks a cancelled scan and is reported with code 2 and an
            // error; any other value is the scanned text and is sent with code 1.
            if (!event.getUrl().equals("qianfan##1024")) {
                jsCallBack.apply(1, event.getUrl());
            } else {
                //取消
                JSONObject errorobj = new JSONObject();
                errorobj.put("error", "取消了扫一扫");
                try {
                    jsCallBack.apply(2, errorobj);
                } catch (JsCallback.JsCallbackException e) {
                    e.printStackTrace();
                }

            }

        } catch (JsCallback.JsCallbackException e) {
            e.printStackTrace();
        }

    }

    public void onEvent(QfH5_JumpBindMobileEvent event) {
        JSONObject jsonObject = new JSONObject();
        // On success the user's uid, name, face, device id and phone go back with code "1", and
        // the page is then reloaded through setCookieAndLoadUrl so that it gets fresh cookies.
        // Failure sends code "0" with an error.
        if (event.isBindSuccess()) {
            LogUtils.e("QfH5_JumpBindMobileEvent", "bind success");
            String uid = "" + MyApplication.getInstance().getUid();
            String username = "" + MyApplication.getInstance().getUserName();
            String face = "" + MyApplication.getInstance().getUserDataEntity().getFaceurl();
            String deviceid = "" + Utils.getDeviceId();
            String phone = "" + MyApplication.getInstance().getUserDataEntity().getPhone();

            jsonObject.put("uid", uid);
            jsonObject.put("username", username);
            jsonObject.put("face", face);
            jsonObject.put("deviceid", deviceid);
            jsonObject.put("phone", phone);
            try {
                jsCallBack.apply("1", jsonObject);
            } catch (JsCallback.JsCallbackException e) {
                e.printStackTrace();
            }
            setCookieAndLoadUrl();
        } else {
            jsonObject.put("error", "绑定手机失败");
            try {
                jsCallBack.apply("0", jsonObject);
            } catch (JsCallback.JsCallbackException e) {
                e.printStackTrace();

            }
            LogUtils.e("QfH5_JumpBindMobileEvent", "bind fail");
        }
    }

    /**
     * Failure is reported with code "2", and only when a callback is stored.
     */
    public void onEvent(UploadForumFailedlEvent event) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("error", "帖子发布失败");
        try {
            if (jsCallBack != null) {
                jsCallBack.apply("2", jsonObject);
            }
        } catch (JsCallback.JsCallbackException e) {
            e.printStackTrace();

        }
        LogUtils.e("UploadForumFailedlEvent", "帖子发布失败");
    }

    public void onEvent(UploadPublishForumSuccessEvent event) {
        String tid = "" + event.getTid();
        String fid = "" + event.getFid();
        // This local title hides the field of the same name, so the share title is not changed.
        String title = "" + event.getForumTitle();
        String uid = "" + MyApplication.getInstance().getUid();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("tid", tid);
        jsonObject.put("fid", fid);
        jsonObject.put("title", title);
        jsonObject.put("uid", uid);
        try {
            if (jsCallBack != null) {
                jsCallBack.apply("1", jsonObject);
            }
        } catch (JsCallback.JsCallbackException e) {
            e.printStackTrace();

        }
        LogUtils.e("UploadPublishForumSuccessEvent", "webview帖子发布成功");
    }

    /**
     * Reports the cancel with code "0".
     */
    public void onEvent(QfH5_JumpPostThread_CancelEvent event) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("error", "取消发布帖子");
            jsCallBack.apply("0", jsonObject);
        } catch (JsCallback.JsCallbackException e) {
            e.printStackTrace();
        }
        LogUtils.e("QfH5_JumpPostThread_CancelEvent", "取消发布帖子");
    }

    /**
     * Reports the new post's sid and the uid with code "1".
     */
    public void onEvent(UploadPaiSuccessEvent event) {
        String sid = "" + event.getId();
        String uid = "" + MyApplication.getInstance().getUid();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sid", sid);
        jsonObject.put("uid", uid);

        try {
            if (jsCallBack != null) {
                jsCallBack.apply("1", jsonObject);
            }
        } catch (JsCallback.JsCallbackException e) {
            e.printStackTrace();

        }

        LogUtils.e("UploadPaiSuccessEvent", "webview本地圈发布成功");
    }

    //打赏
    public void onEvent(QfH5_Reward_JsCallback_Event event) {
        // Stores the callback that every later reward result below answers through.
        reward_jsCallback = event.getJsCallback();
    }

    public void onEvent(final RewardEvent rewardEvent) {
        // Users cannot reward themselves: the page gets code 0 with data.error. A logged-in user
        // gets the reward dialog, and anyone else is sent to LoginActivity without any reply to
        // the page.
        if (rewardEvent.getUserId() == MyApplication.getInstance().getUid()) {
            Toast.makeText(this, "不能给自己打赏哦", Toast.LENGTH_SHORT).show();
            try {
                JSONObject object = new JSONObject();
                JSONObject data = new JSONObject();
                data.put("error","不能给自己打赏");
                object.put("data",data);
                reward_jsCallback.apply(0, object);
            } catch (JsCallback.JsCallbackException e) {
                e.printStackTrace();
            }
        } else if (MyApplication.getInstance().isLogin()) {
            final RewardDialog rewardDialog = new RewardDialog();
            Bundle bundle = new Bundle();
            bundle.putString("username", rewardEvent.getNickname());
            bundle.putString("faceUrl", rewardEvent.getAvatar());
            bundle.putString("desc", rewardEvent.getRewardText());
            bundle.putInt("touId", rewardEvent.getUserId());
            // The current url is the reward target; the target type 3 and tid 0 are fixed values
            // for this screen.
            bundle.putString("targetLink", url);
            bundle.putInt("targetType", 3);
            bundle.putInt("targetTid", 0);
            bundle.putIntArray("goldNums", rewardEvent.getStep());
            bundle.putString("default_reply", rewardEvent.getDefaultReply());
            rewardDialog.setArguments(bundle);
            rewardDialog.show(getSupportFragmentManager(), "reward");

            // The dialog's outcomes map to reward codes 1 for a reward, 2 for a failure and 0 for
            // a dismissal.
            rewardDialog.setOnRewardListener(new RewardDialog.OnRewardListener() {
                @Override
                public void onReward(PaiDetailsEntity.DataEntity.RepliesEntity repliesEntity, float gold) {
                    try {
                        JSONObject object = new JSONObject();
                        JSONObject data = new JSONObject();
                        data.put("rewardstep",gold);
                        object.put("data",data);
                        reward_jsCallback.apply(1, data);
                    } catch (JsCallback.JsCallbackException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String errorMessage) {
                    try {
                        JSONObject object = new JSONObject();
                        JSONObject data = new JSONObject();
                        data.put("error",""+errorMessage);
                        object.put("data",data);
                        reward_jsCallback.apply(2, data);
                    } catch (JsCallback.JsCallbackException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onDissmiss(String errorMessage) {
                    try {
                        JSONObject object = new JSONObject();
                        JSONObject data = new JSONObject();
                        data.put("error",""+errorMessage);
                        object.put("data",data);
                        reward_jsCallback.apply(0, data);
                    } catch (JsCallback.JsCallbackException e) {
                        e.printStackTrace();
                    }
                }
            });

        } else {
            // After login, the LoginEvent handler reloads the page with the new cookies.
            mContext.startActivity(new Intent(mContext, LoginActivity.class));
        }
    }


    /**
     * The error text starts with the pai_name string resource and is sent with code "0".
     */
    public void onEvent(UploadPaiFailedEvent event) {

        try {
            JSONObject jsonObject = new JSONObject();
            String error = mContext.getString(R.string.pai_name) + "发布失败";
            jsonObject.put("error", "" + error);
            if (jsCallBack != null) {
                jsCallBack.apply("0", jsonObject);
            }
        } catch (JsCallback.JsCallbackException e) {
            e.printStackTrace();

        }

        LogUtils.e("UploadPaiFailedEvent", "本地圈发布失败");
    }


    /* 分享 */
    public void onEvent(QfH5_SetShareInfoEvent event) {
        // Every field is overwritten, so a page can replace share info that the page title or
        // earlier events set.
        this.title = "" + event.getTitle();
        this.shareImageUrl = "" + event.getImage();
        this.shareLink = "" + event.getUrl();
        this.content = "" + event.getDescription();
        this.shareInfoCallback = event.getShareInfoCallback();
        this.fromNewJs = event.isFromNewJS();
        LogUtils.e("QfH5_SetShareInfoEvent", "title: " + title + "; shareImageUrl: " + shareImageUrl
                + "; shareLink: " + shareLink + "; content: " + content);
    }

    /**
     * A hideMenu value of 1 hides the share button, and any other value shows it.
     */
    public void onEvent(QfH5_HideMenuEvent event) {
        LogUtils.e("webview", "hideMenuEvent===>>hideMenu_value: " + event.getHideMenu());
        if (event.getHideMenu() == 1) {
            icon_share.setVisibility(View.GONE);
        } else {
            icon_share.setVisibility(View.VISIBLE);
        }

    }

    public void onEvent(QfH5_SetTitleEvent event) {
        try {
            this.title = "" + event.getTitle();
            tv_title.setText("" + title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Platforms 1 to 5 map in order to the five ShareUtil share methods. Any other value answers
     * shareInfoCallback with code "0" and an error, without sharing.
     */
    public void onEvent(QfH5_OpenShareEvent event) {
        LogUtils.e("webviewActivity", "QfH5_OpenShareEvent===>platform: " + event.getPlatform());

        ShareSDK.initSDK(mContext);
        initShareInfo();
        ShareUtil shareUtil = new ShareUtil(mContext, "0", "" + title, "" + shareLink, "" + content, "" + shareImageUrl, 3);
        if (screenPic_bitMap == null) {
            screenPic_bitMap = BitmapUtils.ScreenShots(rel_root);
        }
        shareUtil.setImage_bitMap(screenPic_bitMap);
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
                    jsonObject.put("error", "" + error);
                    shareInfoCallback.apply("0", jsonObject);
                } catch (JsCallback.JsCallbackException e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    /**
     * Opens the same dialog as the share button, but without the wait for the page load to finish.
     */
    public void onEvent(QfH5_OpenShareDialogEvent event) {
        try {
            initShareInfo();
            shareDialog.showDialog(null, url, title, shareLink, content, shareImageUrl, shareFrom, screenPic_bitMap);

            shareDialog.getRefreshButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCookieAndLoadUrl();
                    shareDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A value of 1 hides the dialog's open-in-browser entry, and any other value shows it.
     */
    public void onEvent(QfH5_SetOutOpenEvent event) {
        LogUtils.e("webviewActivity", "QfH5_SetOutOpenEvent===>hide:" + event.getHideOut());
        if (event.getHideOut() == 1) {
            LogUtils.e("webviewActivity", "QfH5_SetOutOpenEvent===>hide");
            shareDialog.hideOpenInBrowser();
        } else {
            LogUtils.e("webviewActivity", "QfH5_SetOutOpenEvent===>show");
            shareDialog.showOpenInBrowser();
        }
    }

    /**
     * A value of 1 hides the share platforms and the copy button, and any other value shows them.
     */
    public void onEvent(QfH5_SetSharableEvent event) {
        LogUtils.e("webviewActivity", "QfH5_SetSharableEvent===>hide:" + event.getHide());
        if (event.getHide() == 1) {
            LogUtils.e("webviewActivity", "QfH5_SetSharableEvent===>hide");
            shareDialog.hideSharePlat();
            shareDialog.getCopyButton().setVisibility(View.GONE);
        } else {
            LogUtils.e("webviewActivity", "QfH5_SetSharableEvent===>show");
            shareDialog.showSharePalt();
            shareDialog.getCopyButton().setVisibility(View.VISIBLE);
        }
    }


    /**
     * Reloads through setCookieAndLoadUrl so that the page gets the new login cookies; before
     * initView has run there is no webview to reload.
     */
    public void onEvent(LoginEvent event) {
        LogUtils.e("onEvent", "收到LoginEvent");
        if (x5_webview != null) {
            setCookieAndLoadUrl();
            LogUtils.e("onEvent", "执行完了刷新reload");
        }
    }

    public void onEvent(QfH5_ShareSuccessEvent event) {
        try {
            LogUtils.e("webviewActivity", "QfH5_ShareSuccessEvent===>type: " + event.getPlatType());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", event.getPlatType());
            // Pages that use the newer script API get code "1" with the platform type; older pages
            // instead have QF.shareCallback(type) called inside the page.
            if (fromNewJs) {
                shareInfoCallback.apply("1", jsonObject);
            } else {
                x5_webview.loadUrl("javascript:QF.shareCallback(" + event.getPlatType() + ")");
            }
        } catch (JsCallback.JsCallbackException e) {
            e.printStackTrace();
        }
    }

    public void onEvent(QfH5_ShareFailedEvent event) {
        try {
            LogUtils.e("webviewActivity", "QfH5_ShareFailedEvent===>failedReason: " + event.getFailedReason());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("error", "" + event.getFailedReason());
            // Failures are reported only to the newer script API; older pages get no reply.
            if (fromNewJs) {
                shareInfoCallback.apply("0", jsonObject);
            }
        } catch (JsCallback.JsCallbackException e) {
            e.printStackTrace();
        }
    }

    public void onEvent(Webview_StartOtherAppEvent event) {
        try {
            Utils.startOtherApp(mContext, event.getPackageName());//启动另一个app
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取定位
     *
     * @param event
     */
    public void onEvent(final Webview_getLocationEvent event) {
        // Error codes 161, 66, 65 and 61 are the only ones treated as success. They return ret "1"
        // with lat, lon and address; any other code shows a toast and returns ret "0" with empty
        // data. The reply becomes a script call such as javascript:QF.onLoc({...}) for method
        // onLoc, posted to the main handler after 300 ms.
        LocationClient locationClient = new LocationClient(this);
        BaiduLBSUtils lbsUtils = new BaiduLBSUtils();
        final String method = event.getMethod();
        lbsUtils.getLocationNum(locationClient, new BaiduLBSUtils.LocCallBack() {
            @Override
            public void response(BaiduEntity bdEntity) {
                JSONObject objs = new JSONObject();
                JSONObject locationobj = new JSONObject();
                if (bdEntity.getErrorCode() == 161 || bdEntity.getErrorCode() == 66 || bdEntity.getErrorCode() == 65 || bdEntity.getErrorCode() == 61) {
                    objs.put("lat", "" + bdEntity.getLatitude());
                    objs.put("lon", "" + bdEntity.getLongitude());
                    objs.put("address", "" + bdEntity.getAddress());
                    locationobj.put("data", objs);
                    locationobj.put("ret", "1");
                } else {
                    Toast.makeText(mContext, "定位失败,点击重试...", Toast.LENGTH_LONG).show();
                    locationobj.put("data", objs);
                    locationobj.put("ret", "0");
                }
                String url = "javascript:QF." + method + "(" + locationobj.toString() + ")";
                LogUtils.e("webview_getLocation", "location url: " + url);
                Message msg = new Message();
                msg.obj = url;
                msg.what = MSG_WEBVIEW_LOCATION;
                handler.sendMessageDelayed(msg, 300);
            }
        });
    }


    @Override
    public void onBackPressed() {
        isWebviewGoBack = true;
        try {
            // Goes back in webview history first and shows the close button once the user has gone
            // back. Otherwise it finishes, starting StartActivity first for deep-link launches,
            // and any exception still finishes the screen.
            if (x5_webview != null && x5_webview.canGoBack()) {
                x5_webview.goBack();
                imv_close.setVisibility(View.VISIBLE);
            } else {
                if (!isGoToMain) {
                    finish();
                } else {
                    Intent intent = new Intent(WebviewActivity.this, StartActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When request 125 is granted, CaptureActivity opens with type 1; when it is refused, the
        // user gets only a toast.
        if (requestCode == 125) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //有权限
                Intent intent = new Intent(this, CaptureActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            } else {
                Toast.makeText(this, "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }


    public void initFileChooseDialog() {
        photoDialog = new PhotoDialog(mContext);
        photoDialog.setOnClickListenter(new PhotoDialog.OnWebClickListenter() {
            @Override
            public void onClickCamrea(View v) {
                // Cleared before dismiss(), because dismiss calls the listener, which would
                // otherwise answer the callback with null before the camera returns.
                isNeedToSetNull = false;
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent.addCategory(Intent.CATEGORY_DEFAULT);
                String mTmpFile = FileUtils.createTmpFile(WebviewActivity.this).getAbsolutePath();
                // The capture path is kept in preferences because the camera writes to the file
                // instead of returning it, and onActivityResult reads this key back.
                SharedPreferencesUtil.putString("temppath", mTmpFile);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mTmpFile)));
                Intent chooserIntent = Intent.createChooser(cameraIntent, "File Chooser");
                startActivityForResult(chooserIntent, NEWFILECHOOSER_CAMREA_RESULTCODE);
                photoDialog.dismiss();

            }

            @Override
            public void onClickAlbum(View v) {
                isNeedToSetNull = false;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), NEWFILECHOOSER_RESULTCODE);
                photoDialog.dismiss();
            }

            @Override
            public void onClickCancel(View v) {
                // Cancel answers the pending callback with null right away, so the dismiss that
                // follows has nothing left to answer.
                isNeedToSetNull = false;
                if (mfilePathCallback != null) {
                    Uri[] results = null;
                    mfilePathCallback.onReceiveValue(results);
                    mfilePathCallback = null;
                }

                photoDialog.dismiss();
            }
        });
        //监听消失事件
        photoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.e("setOnDismissListener", "isNeedToSetNull:" + isNeedToSetNull);
                // Reached when the dialog closes without a button, for example by back or an
                // outside tap; the page then receives null so that it can ask again.
                if (mfilePathCallback != null && isNeedToSetNull) {
                    Uri[] results = null;
                    mfilePathCallback.onReceiveValue(results);
                    mfilePathCallback = null;
                }

            }
        });
    }


}
