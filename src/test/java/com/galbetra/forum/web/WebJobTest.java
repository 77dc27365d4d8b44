package com.galbetra.forum.web;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galbetra.forum.R;
import com.galbetra.forum.TestServer;
import com.galbetra.forum.TestUsers;
import com.galbetra.forum.Ui;
import com.galbetra.forum.activity.Forum.ForumListActivity;
import com.galbetra.forum.activity.LoginActivity;
import com.galbetra.forum.activity.WebviewActivity;
import com.galbetra.forum.home.HomeJobTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Web pages (WebviewActivity and its js bridge). Robolectric's WebView (the TBS WebView falls
 * back to it) loads no page and runs no script, so the test does the web engine's part: it fetches
 * the page the activity loads, with the web view's cookies, reports its title and its end, and makes
 * the calls the page's script makes (QFH5.* through prompt(), QF.callNative through the QFNative
 * interface); what the app sends back to the page is read from the scripts the web view evaluates.
 */
@RunWith(RobolectricTestRunner.class)
public class WebJobTest {

    /** Stands for a function of the page among the arguments of a call. */
    static final Object FUNCTION = new Object();

    @Before
    public void setUp() {
        TestServer.start();
    }

    /** A page of the server shown in the activity, with the web engine's part. */
    static final class Page {
        final WebviewActivity activity;
        final android.webkit.WebView view;
        final ShadowWebView shadow;
        final String url;
        String html;
        JSONObject params;
        int functions;
        final List<String> received = new ArrayList<>();

        Page(String url) {
            this.url = url;
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class);
            intent.putExtra("url", url);
            activity = Ui.start(WebviewActivity.class, intent);
            view = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) activity.findViewById(R.id.x5_webview)).getView();
            shadow = shadowOf(view);
        }

        /** Waits for the activity to load the page, fetches it as the engine would and reports it. */
        Page load() throws Exception {
            assertTrue(Ui.waitFor(() -> url.equals(shadow.getLastLoadedUrl())));
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            String cookie = CookieManager.getInstance().getCookie(url);
            if (cookie != null) {
                c.setRequestProperty("Cookie", cookie);
            }
            functions = 0;
            html = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("var T = (\\{.*?\\});\n").matcher(html);
            params = m.find() ? JSON.parseObject(m.group(1)) : null;
            Matcher title = Pattern.compile("<title>(.*?)</title>").matcher(html);
            shadow.getWebViewClient().onPageStarted(view, url, null);
            shadow.getWebChromeClient().onProgressChanged(view, 100);
            shadow.getWebChromeClient().onReceivedTitle(view, title.find() ? title.group(1) : "");
            shadow.getWebViewClient().onPageFinished(view, url);
            Ui.idleFor(100);
            return this;
        }

        /** The page's script calls QFH5.method(args); returns the bridge's answer. */
        JSONObject call(String method, Object... args) {
            JSONArray values = new JSONArray();
            JSONArray types = new JSONArray();
            for (Object a : args) {
                values.add(a == FUNCTION ? ++functions : a);
                types.add(a == FUNCTION ? "function" : a instanceof String ? "string" : a instanceof Number ? "number" : "object");
            }
            JSONObject message = new JSONObject();
            message.put("obj", "QFH5");
            message.put("method", method);
            message.put("args", values);
            message.put("types", types);
            JsPromptResult result = new JsPromptResult(r -> { });
            shadow.getWebChromeClient().onJsPrompt(view, url, message.toJSONString(), "", result);
            return JSON.parseObject(result.getStringResult());
        }

        /** Lets the app work task by task until the condition holds, keeping each script it runs in the page. */
        boolean run(BooleanSupplier until) throws InterruptedException {
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            for (int i = 0; i < 400 && !until.getAsBoolean(); i++) {
                if (looper.isIdle()) {
                    Thread.sleep(25);
                    Ui.idleFor(10);
                } else {
                    looper.runOneTask();
                }
                String js = shadow.getLastEvaluatedJavascript();
                if (js != null && (received.isEmpty() || !js.equals(received.get(received.size() - 1)))) {
                    received.add(js);
                }
            }
            return until.getAsBoolean();
        }

        /** Whether the app has run a script in the page that contains the text (e.g. an answer to one of its functions). */
        boolean got(String text) {
            return received.stream().anyMatch(js -> js.contains(text));
        }

        String title() {
            return ((TextView) activity.findViewById(R.id.tv_title)).getText().toString();
        }
    }

    @Test
    public void threadPageShowsForTheUserAndItsCallsReachTheAppAndBack() throws Exception {
        TestUsers.registerAndLogin("wb" + System.nanoTime() % 100000000);
        String subject = "网页主题" + System.nanoTime();
        String tid = HomeJobTest.publish(subject);
        Page page = new Page(TestServer.start() + "web/thread?tid=" + tid).load();
        assertEquals(subject, page.title());
        // the page knows the user through the web view's cookies: no "follow" for one's own thread
        assertTrue(page.html.contains(subject));
        assertFalse(page.html.contains("id=\"follow\""));
        JSONObject t = page.params;
        assertEquals(200, page.call("setTitle", t.getString("fname")).getIntValue("code"));
        assertTrue(page.run(() -> "灌水闲聊".equals(page.title())));
        page.call("reward", t.getIntValue("authorid"), t.getString("nickname"), t.getString("avatar"), t.getString("reward_txt"),
                t.getJSONArray("steps"), t.getString("default_reply"), FUNCTION);
        assertTrue(page.run(() -> page.got("QFH5.callback(1,0,{\"data\":{\"error\":\"不能给自己打赏\"}})")));
        assertEquals("不能给自己打赏哦", ShadowToast.getTextOfLatestToast());
    }

    /** The page's reward button: the reward dialog for the thread's author; the user gives gold (typed, or the first step). */
    static void reward(Page page, String gold) throws Exception {
        android.support.v4.app.FragmentManager fm = page.activity.getSupportFragmentManager();
        assertTrue(page.run(() -> fm.findFragmentByTag("reward") == null));
        JSONObject t = page.params;
        page.call("reward", t.getIntValue("authorid"), t.getString("nickname"), t.getString("avatar"), t.getString("reward_txt"),
                t.getJSONArray("steps"), t.getString("default_reply"), FUNCTION);
        assertTrue(page.run(() -> fm.findFragmentByTag("reward") != null));
        android.view.View dialog = ((android.support.v4.app.DialogFragment) fm.findFragmentByTag("reward")).getDialog().getWindow().getDecorView();
        assertTrue(Ui.texts(dialog).contains(t.getString("nickname")));
        if (gold == null) {
            dialog.findViewById(R.id.ll_gold_num_0).performClick();
        } else {
            ((android.widget.EditText) dialog.findViewById(R.id.et_gold_num)).setText(gold);
        }
        dialog.findViewById(R.id.btn_reward).performClick();
    }

    /** The reply's ret/text check and MyApplication.dealwith_ret, through a reward the page asks for. */
    @Test
    public void rewardFromThePageAnswersThePageWithTheServersResult() throws Exception {
        String author = "wa" + System.nanoTime() % 100000000;
        TestUsers.registerAndLogin(author);
        String tid = HomeJobTest.publish("打赏主题" + System.nanoTime());
        TestUsers.registerAndLogin("wr" + System.nanoTime() % 100000000);
        Page page = new Page(TestServer.start() + "web/thread?tid=" + tid).load();
        reward(page, null);
        assertTrue(page.run(() -> page.got("QFH5.callback(1,1,{\"rewardstep\":1.0})")));
        assertEquals("打赏成功", ShadowToast.getTextOfLatestToast());
        // more gold than the user has: the server's refusal and its gold-low dialog
        reward(page, "5000");
        assertTrue(page.run(() -> page.got("QFH5.callback(2,2,{\"error\":\"金币不足\"})")));
        assertEquals("打赏失败:金币不足", ShadowToast.getTextOfLatestToast());
        assertTrue(Ui.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您的金币不足，打赏需要5000金币，当前只有99金币"));
        // a session the server no longer knows: its reply 2005 opens the login screen
        com.galbetra.forum.MyApplication.getInstance().getUserDataEntity().setBbstoken("gone");
        reward(page, null);
        assertTrue(page.run(() -> page.got("QFH5.callback(3,2,{\"error\":\"请先登录\"})")));
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    /** The older protocol: the search page's entry calls QF.callNative, which opens the board in the app; a page of another site reaches neither bridge. */
    @Test
    public void searchPageEntryOpensItsBoardThroughQfCallNative() throws Exception {
        Page outside = new Page("http://example.org/");
        assertTrue(Ui.waitFor(() -> outside.url.equals(outside.shadow.getLastLoadedUrl())));
        outside.shadow.getWebViewClient().onPageStarted(outside.view, outside.url, null);
        assertNull(outside.call("setTitle", "外站"));
        jumpToBoardOne(outside);
        assertNull(shadowOf(outside.activity).getNextStartedActivity());

        Page page = new Page(TestServer.start() + "web/search?keyword=" + URLEncoder.encode("灌水闲聊", "UTF-8")).load();
        assertTrue(page.html.contains("javascript:jump(4,1,"));
        jumpToBoardOne(page);
        Intent board = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(ForumListActivity.class.getName(), board.getComponent().getClassName());
        assertEquals("1", board.getStringExtra("fid"));
        assertEquals("灌水闲聊", board.getStringExtra("FNAME"));
    }

    /** A page asking for the location gets the user's answer. */
    @Test
    public void locationIsGivenOnlyWhenTheUserAllowsIt() throws Exception {
        Page page = new Page(TestServer.start() + "web/search?keyword=x").load();
        List<Boolean> answers = new ArrayList<>();
        page.shadow.getWebChromeClient().onGeolocationPermissionsShowPrompt(page.url, (origin, allow, retain) -> answers.add(allow));
        Ui.idleFor(100);
        assertEquals("[]", answers.toString());
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        Ui.idleFor(100);
        assertEquals("[false]", answers.toString());
    }

    private static void jumpToBoardOne(Page page) throws InterruptedException {
        WebviewActivity.WebAppInterface qfNative = (WebviewActivity.WebAppInterface) page.shadow.getJavascriptInterface("QFNative");
        // the engine calls the interface on a thread of its own
        Thread engine = new Thread(() -> qfNative.callNative("{\"method\":\"jump\",\"type\":4,\"id\":\"1\",\"name\":\"灌水闲聊\",\"url\":\"\"}"));
        engine.start();
        engine.join();
        Ui.idleFor(100);
    }

    /** The share dialog: not before the page has loaded; copies the page's share link; a failed share answers the page. */
    @Test
    public void shareDialogUsesThePagesShareInfoAndAnswersItsCallback() throws Exception {
        TestUsers.registerAndLogin("ws" + System.nanoTime() % 100000000);
        String tid = HomeJobTest.publish("分享主题" + System.nanoTime());
        Page page = new Page(TestServer.start() + "web/thread?tid=" + tid);
        page.activity.findViewById(R.id.icon_share).performClick();
        assertEquals("数据还没加载完成，请稍后重试~", ShadowToast.getTextOfLatestToast());
        page.load();
        JSONObject t = page.params;
        page.call("setShareInfo", t.getString("title"), t.getString("shareimg"), t.getString("sharelink"), t.getString("sharecontent"), FUNCTION);
        page.activity.findViewById(R.id.icon_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.findViewById(R.id.widget_share_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) page.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(TestServer.start() + "web/thread?tid=" + tid, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        page.activity.findViewById(R.id.icon_share).performClick();
        share.findViewById(R.id.widget_share_refresh).performClick();
        assertTrue(page.run(() -> page.url.equals(page.shadow.getLastLoadedUrl())));
        page.load();
        page.call("setShareInfo", t.getString("title"), t.getString("shareimg"), t.getString("sharelink"), t.getString("sharecontent"), FUNCTION);
        page.activity.findViewById(R.id.icon_share).performClick();
        share.findViewById(R.id.widget_share_wechat).performClick();
        assertTrue(page.run(() -> page.got("QFH5.callback(1,\"0\",{\"error\":")));
    }
}
