/*
 * Shows a forum search screen: a list of the user's past keywords and a web view that loads the
 * server's search page for a chosen keyword. Nothing is built until the X5 web core is ready. init
 * either posts the construct message at once or waits for preInit and then polls every 500 ms, and
 * only then are the layout, web view and listeners set up. A typed search saves the keyword, hides
 * the history list and loads the search URL with the keyword appended. Pages from the search URL's
 * host may call back into the app through a JavaScript bridge.
 */
package com.galbetra.forum.activity.Forum;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.activeandroid.query.Select;
import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.activity.Forum.adapter.SearchHistoryAdapter;
import com.galbetra.forum.api.HomeApi;
import com.galbetra.forum.base.BaseActivity;
import com.galbetra.forum.common.AppConfig;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.entity.forum.SearchHistoryItemEntity;
import com.galbetra.forum.entity.home.BaseSettingEntity;
import com.galbetra.forum.js.UrlHandler;
import com.galbetra.forum.util.LogUtils;
import com.galbetra.forum.util.StringUtils;
import com.galbetra.forum.util.Utils;
import com.galbetra.forum.wedgit.SearchForumBar;
import com.squareup.okhttp.Request;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ForumSearchActivity extends BaseActivity {
    /**
     * Message codes for the handler: build the screen, poll the X5 core again, or load the URL
     * carried in msg.obj.
     */
    private static final int MSG_WEBVIEW_CONSTRUCTOR = 1;
    private static final int MSG_WEBVIEW_POLLING = 2;
    private static final int MSG_WEBVIEW_LOCATION = 3;
    @Bind(R.id.search_forum_Bar)
    SearchForumBar searchForumBar;
    @Bind(R.id.recyclerView_search)
    RecyclerView recyclerView;
    @Bind(R.id.x5_webview)
    WebView x5_webview;
    @Bind(R.id.progressbar)
    ProgressBar progressbar;
    @Bind(R.id.ll_root)
    LinearLayout ll_root;
    SearchHistoryAdapter searchHistoryAdapter;
    List<SearchHistoryItemEntity> datas;
    /**
     * Time init started, in milliseconds, used only to log how long X5 setup took.
     */
    private long timerCounter;
    /**
     * Host of the last search URL loaded; onPageStarted compares each page's host with it.
     */
    private String searchHost;
    /**
     * True only while the current page's host equals searchHost. It is volatile because page
     * callbacks write it and the bridge method reads it, and the web view may call that method off
     * the main thread.
     */
    private volatile boolean bridgeAllowed;
    /**
     * Pending file-chooser callback. It must get exactly one value, either in onActivityResult or
     * as null when a new chooser replaces it.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Set in onDestroy so that messages already on their way do not touch the views of a finished
     * activity.
     */
    private boolean hasDestroyed = false;
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Messages can still arrive after onDestroy, so they are ignored once the flag is set.
            if (hasDestroyed) {
                return;
            }
            String str = null;
            switch (msg.what) {
                case MSG_WEBVIEW_CONSTRUCTOR:
                    // initView has to come first, because the listeners use the bound views and
                    // the adapter it creates.
                    initView();
                    initListener();
                    break;
                case MSG_WEBVIEW_POLLING:
                    polling();
                    break;
                case MSG_WEBVIEW_LOCATION:
                    str = (String) msg.obj;
                    LogUtils.e("location_handler", "locationUrl; " + str);
                    x5_webview.loadUrl(str);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }


    };
    private QbSdk.PreInitCallback myCallback = new QbSdk.PreInitCallback() {
        @Override
        public void onViewInitFinished(boolean isX5Core) {
            float time = (System.currentTimeMillis() - timerCounter) / 1000;
            Log.i("wangjing", "x5初始化使用了" + time + "秒");
            // The view callback can come before the core reports ready, so polling checks and
            // retries instead of building the screen here.
            polling();
        }

        @Override
        public void onCoreInitFinished() {
            Log.i("wangjing", "onCoreInitFinished");
        }
    };

    @Override
    protected void init(Bundle savedInstanceState) {
        // The transparent window format is set before any content view exists; the layout is
        // inflated only later, once X5 is ready.
        getWindow().setFormat(PixelFormat.TRANSPARENT);
        timerCounter = System.currentTimeMillis();
        // When the core is already up, the screen is built through the handler straight away;
        // otherwise preInit's callback starts polling.
        if (!QbSdk.isTbsCoreInited()) {
            QbSdk.preInit(this, myCallback);// 设置X5初始化完成的回调接口
        } else {
            handler.sendEmptyMessage(MSG_WEBVIEW_CONSTRUCTOR);
        }
    }

    private void initView() {
        setContentView(R.layout.activity_forum_search);
        ButterKnife.bind(this);
        setSlidrCanBack();
        ll_root.setFitsSystemWindows(true);
        ll_root.setSystemUiVisibility(LinearLayout.SYSTEM_UI_FLAG_LOW_PROFILE);
        // Holds the keywords in getKeyWords order, and the adapter receives this same list.
        datas = getKeyWords();
        searchHistoryAdapter = new SearchHistoryAdapter(ForumSearchActivity.this, datas);

        // The web view stays hidden until a search runs; the history list is shown first.
        x5_webview.setVisibility(View.GONE);
        initWebView();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ForumSearchActivity.this);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.setAdapter(searchHistoryAdapter);
        searchForumBar.setActivity(ForumSearchActivity.this);
    }

    private void initListener() {
        searchForumBar.setOnSearchListener(new SearchForumBar.OnSearchListener() {
            @Override
            public void onSearch(String text) {
                hideKeyboard(recyclerView);
                // Blank or whitespace-only input is neither saved nor searched; only a toast is
                // shown.
                if (!text.trim().isEmpty()) {
                    // The keyword is stored and added to the list before the page load starts.
                    saveKeyWord(text);
                    search(text);
                } else {
                    Toast.makeText(ForumSearchActivity.this, "请输入搜索内容……", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onTextChange(String text) {

            }

            @Override
            public void onClean() {
                // Clearing the bar swaps back from the results to the history list.
                x5_webview.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        });
        searchHistoryAdapter.setOnHistoryClickListener(new SearchHistoryAdapter.OnHistoryClickListener() {
            @Override
            public void OnClick(SearchHistoryItemEntity entity) {
                // A history pick fills the bar and searches but is not saved again, so no
                // duplicate entry is added.
                searchForumBar.setSearchText(entity.getKeyword());
                hideKeyboard(recyclerView);
                search(entity.getKeyword());
            }
        });
    }

    private void polling() {
        Log.i("wangjing", "polling");
        // Re-checks every 500 ms until the core is ready. The loop ends when onDestroy removes
        // pending messages.
        if (QbSdk.isTbsCoreInited()) {
            handler.sendEmptyMessage(MSG_WEBVIEW_CONSTRUCTOR);
        } else {
            handler.sendEmptyMessageDelayed(MSG_WEBVIEW_POLLING, 500);
        }
    }

    @Override
    protected void setAppTheme() {

    }

    private void saveKeyWord(String keyword) {
        // Reads the stored list afresh rather than using the datas field, so the count reflects
        // the database.
        List<SearchHistoryItemEntity> datas = getKeyWords();
        // With ten or more stored, the adapter is asked to delete its item at index 9 before the
        // new one is added. For example, 10 stored becomes 9, then 10 again after the add.
        if (datas.size() >= 10) {
            searchHistoryAdapter.delKeyWord(9);
        }
        SearchHistoryItemEntity itemEntity = new SearchHistoryItemEntity();
        itemEntity.setKeyword(keyword);
        itemEntity.setUid(MyApplication.getInstance().getUid());
        // Saved under the current uid so that getKeyWords finds it for this user.
        itemEntity.save();
        searchHistoryAdapter.addKeyWord(itemEntity);
    }

    private List<SearchHistoryItemEntity> getKeyWords() {
        // Only the current user's keywords are read.
        List<SearchHistoryItemEntity> items = new Select().from(SearchHistoryItemEntity.class).where("uid=?"
                , MyApplication.getInstance().getUid()).execute();
        List<SearchHistoryItemEntity> items_reverse = new ArrayList<>();
        // Copies the rows in the reverse of the query's order; rows A, B, C come back as C, B, A.
        for (int i = items.size() - 1; i >= 0; i--) {
            items_reverse.add(items.get(i));
        }
        return items_reverse;
    }

    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding needs only a window token, so any view attached to this window works; callers
        // pass recyclerView.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //隐藏键盘
    }

    private void initWebView() {
        WebSettings webSettings = x5_webview.getSettings();
        // With the is_pw flag set, the app's user agent replaces the default outright. Otherwise
        // it is appended to the default one after a semicolon.
        if (Utils.getBooleanFromConfig(R.string.is_pw)) {
            webSettings.setUserAgentString(AppConfig.USERAGENT);
        } else {
            webSettings.setUserAgentString(
                    webSettings.getUserAgentString() + ";" +
                            AppConfig.USERAGENT);
        }
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Exposes WebAppInterface to pages as window.QFNative; the script injected in
        // onPageFinished calls it.
        x5_webview.addJavascriptInterface(new WebAppInterface(ForumSearchActivity.this), "QFNative");
        x5_webview.setWebViewClient(new WebViewClient() {


            // Always returns true, so the web view never follows a link on its own. tel: links
            // open the dialer, http and https links load here, and any other scheme goes to the
            // system as a view intent.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String thisurl) {
                LogUtils.e("shouldOverrideUrlLoading", thisurl + "");
                if (thisurl.startsWith("tel:")) {
                    Uri uri = Uri.parse(thisurl);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else if (thisurl.startsWith("http") || thisurl.startsWith("https")) {
                    view.loadUrl(thisurl);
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
                LogUtils.e("onReceivedHttpAuthRequest", "onReceivedHttpAuthRequest");
                super.onReceivedHttpAuthRequest(webView, httpAuthHandler, s, s1);
            }

            @Override
            public void onDetectedBlankScreen(String s, int i) {
                LogUtils.e("onDetectedBlankScreen", "onReceivedHttpAuthRequest");
                super.onDetectedBlankScreen(s, i);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
                LogUtils.e("shouldInterceptRequest", "onReceivedHttpAuthRequest");
                return super.shouldInterceptRequest(webView, s);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(final WebView webView, final WebResourceRequest webResourceRequest) {
                try {
                    LogUtils.e("shouldInterceptRequest", "onReceivedHttpAuthRequest");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return super.shouldInterceptRequest(webView, webResourceRequest);
            }

            // SSL errors cancel the load instead of continuing it.
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                sslErrorHandler.cancel();
            }

            // Recomputed on every page start, so navigating to another host turns the bridge off.
            // A null URL or an unset searchHost also gives false. The host match ignores case, so
            // the same host in different case still counts.
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                bridgeAllowed = s != null && searchHost != null && searchHost.equalsIgnoreCase(Uri.parse(s).getHost());
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                webView.loadUrl("javascript:var QF = QF || {};" +
                        "QF.callNative=function(json){" +
                        "var message = JSON.stringify(json);" +
                        "window.QFNative.callNative(message);" +
                        "};");
                webView.loadUrl("javascript:QF.ready();");
            }
        });

        x5_webview.setWebChromeClient(new WebChromeClient() {
            // Hands back this same web view through the transport, so a request for a new window
            // is served by the current view.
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

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String captureType) {
                Log.i("ChromeClient", "openFileChooser enter");

                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                // A chooser still open from before gets null first, so its page callback is not
                // left waiting.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                }
                uploadMessage = uploadFile;
                // Request code 0 is the code onActivityResult matches on.
                startActivityForResult(Intent.createChooser(i, "choose files"), 0);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                try {
                    // The progress bar is looked up again if the bound field is null.
                    if (progressbar == null) {
                        progressbar = (ProgressBar) findViewById(R.id.progressbar);
                    }
                    progressbar.setProgress(newProgress);//更新进度
                    // The bar shows while the page loads and hides only at exactly 100.
                    if (newProgress == 100) {
                        progressbar.setVisibility(View.GONE);//加载完网页进度条消失
                    } else {
                        progressbar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    private void search(final String keyword) {
        // Swaps the history list out for the results before the load, whether the URL is cached or
        // fetched.
        recyclerView.setVisibility(View.GONE);
        x5_webview.setVisibility(View.VISIBLE);
        String url = MyApplication.getInstance().getBaseSettingEntity().getSearch_url();
        // Uses the cached search URL when one is present; otherwise it asks the server for base
        // settings and uses the URL from the reply.
        if (!StringUtils.isEmpty(url)) {
            // searchHost is set before loading so that the page's onPageStarted check sees the new
            // host.
            searchHost = Uri.parse(url).getHost();
            // Picks the separator by whether the URL already has a query: a base of /s?t=1 gives
            // /s?t=1&keyword=..., and a base of /s gives /s?keyword=.... The keyword is
            // form-encoded, so "a b" becomes "a+b".
            if (url.contains("?")) {
                x5_webview.loadUrl(url + "&keyword=" + URLEncoder.encode(keyword));
            } else {
                x5_webview.loadUrl(url + "?keyword=" + URLEncoder.encode(keyword));
            }
        } else {
            HomeApi<BaseSettingEntity> baseapi = new HomeApi<>();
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
                    try {
                        // Only ret 0 with data loads a page. Other codes are logged and nothing
                        // loads, although the web view is already showing.
                        if (response.getRet() == 0) {
                            if (response.getData() != null) {
                                String url = response.getData().getSearch_url();
                                searchHost = Uri.parse(url).getHost();
                                if (url.contains("?")) {
                                    x5_webview.loadUrl(url + "&keyword=" + URLEncoder.encode(keyword));
                                } else {
                                    x5_webview.loadUrl(url + "?keyword=" + URLEncoder.encode(keyword));
                                }
                            }
                        } else {
                            LogUtils.e("getBaseSetting", "getBaseSetting失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        finish();
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Delivers the picked file, or null when the pick was cancelled or returned no data. It
        // then clears the pending callback so the callback is answered once.
        if (requestCode == 0 && uploadMessage != null) {
            uploadMessage.onReceiveValue(data == null || resultCode != RESULT_OK ? null : data.getData());
            uploadMessage = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back always closes the screen; it does not step back through the web view's history.
        finish();
    }

    @Override
    protected void onDestroy() {
        // The flag is set first and then the queue is cleared, so queued messages are dropped and
        // any still delivered return early.
        hasDestroyed = true;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Bridge object for page scripts; only callNative is exposed to JavaScript.
     */
    public class WebAppInterface {
        private final Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        WebAppInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void callNative(String json) {
            // Calls from pages outside the search host are dropped before anything is logged or
            // handled.
            if (!bridgeAllowed) {
                return;
            }
            LogUtils.e("callNative==>", json);
            // Passes the raw JSON to UrlHandler together with this activity and the web view.
            UrlHandler.handleMethod(ForumSearchActivity.this, x5_webview, json);
        }
    }
}
