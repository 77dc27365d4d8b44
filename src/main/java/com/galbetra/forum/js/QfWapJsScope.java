package com.galbetra.forum.js;

import android.content.Intent;

import com.galbetra.forum.MyApplication;
import com.galbetra.forum.activity.LoginActivity;
import com.galbetra.forum.event.post.Client_cancel_replyEvent;
import com.galbetra.forum.event.post.Client_comment_userEvent;
import com.galbetra.forum.event.post.Client_follow_userEvent;
import com.galbetra.forum.event.post.Client_get_paramsEvent;
import com.galbetra.forum.event.post.Client_get_totalpageEvent;
import com.galbetra.forum.event.post.Client_ping_threadEvent;
import com.galbetra.forum.event.post.Client_report_userpingEvent;
import com.galbetra.forum.event.post.RewardTopListEvent;
import com.tencent.smtt.sdk.WebView;

/**
 * The thread page's own bridge object (PostActivity, "QFWap"): each call is posted to
 * PostActivity as its Client_* event.
 */
public class QfWapJsScope {

    /**
     * The thread's parameters, sent when the app calls the page's tell_client_params().
     */
    public static void get_params(WebView webView, int tid, int fid, int authorid, String threadtitle, int isping,
                                  int isfavor, String sharelink, String shareimg, String sharecontent, String replynum) {
        // All values go into the event exactly as the page sent them. Note that replynum arrives
        // as text, while the counts and flags are ints.
        MyApplication.getBus().post(new Client_get_paramsEvent(tid, fid, authorid, threadtitle, isping, isfavor,
                sharelink, shareimg, sharecontent, replynum));
    }

    /**
     * The page count and the number of ratings.
     */
    public static void get_totalpage(WebView webView, int totalpage, int pingnum) {
        MyApplication.getBus().post(new Client_get_totalpageEvent(totalpage, pingnum));
    }

    /**
     * Rates the thread; the callback gets the rater's uid, name and avatar.
     */
    public static void ping_thread(WebView webView, JsCallback callback) {
        // Without a login the call ends here: nothing is posted and the callback is never
        // answered. The user has to repeat the action after logging in.
        if (needLogin(webView)) {
            return;
        }
        MyApplication.getBus().post(new Client_ping_threadEvent(callback));
    }

    /**
     * Follows (isfollow 0, not followed yet) or unfollows (1) the author; the callback gets the new state.
     */
    public static void follow_user(WebView webView, int isfollow, JsCallback callback) {
        // Same login gate as ping_thread. Without a login the callback never receives a new state.
        if (needLogin(webView)) {
            return;
        }
        MyApplication.getBus().post(new Client_follow_userEvent(isfollow, callback));
    }

    /**
     * Replies to a floor (pid "0": the thread).
     */
    public static void comment_user(WebView webView, String pid, String r_authorid, String r_author) {
        // Replying needs a login. Without one the reply bar is not opened.
        if (needLogin(webView)) {
            return;
        }
        MyApplication.getBus().post(new Client_comment_userEvent(pid, r_authorid, r_author));
    }

    /**
     * Reports a floor (pid "0": the thread) of the user authorid.
     */
    public static void report_userping(WebView webView, String authorid, String pid) {
        // Reporting needs a login too.
        if (needLogin(webView)) {
            return;
        }
        MyApplication.getBus().post(new Client_report_userpingEvent(authorid, pid));
    }

    /**
     * The thread takes no replies: the app hides its reply bar.
     */
    public static void cancel_reply(WebView webView) {
        // No login check here or in reward_toplist, because neither acts for the user.
        MyApplication.getBus().post(new Client_cancel_replyEvent());
    }

    /**
     * Shows the thread's reward list.
     */
    public static void reward_toplist(WebView webView) {
        MyApplication.getBus().post(new RewardTopListEvent());
    }

    /**
     * Opens the login screen instead when nobody is logged in.
     */
    static boolean needLogin(WebView webView) {
        // A logged-in user passes straight through, and no screen is started.
        if (MyApplication.getInstance().isLogin()) {
            return false;
        }
        // Started from the web view's own context. No result comes back, so the pending request is
        // not retried after login.
        webView.getContext().startActivity(new Intent(webView.getContext(), LoginActivity.class));
        // true tells the caller to drop the request.
        return true;
    }
}
