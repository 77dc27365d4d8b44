package com.galbetra.forum.api;

import com.galbetra.forum.MyApplication;
import com.galbetra.forum.base.OkHttpClientManager;
import com.galbetra.forum.common.AppUrls;
import com.galbetra.forum.entity.UserDataEntity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * What the content API classes (home, forum, post, discover, pai, chat, webview) share: the
 * address of a server path on AppUrls.URL_HOST, and the logged-in user's session token, sent as
 * "token" with every request unless the caller gives its own.
 */
class ApiRequest {

    /**
     * The session token of the logged-in user, or "" when nobody is logged in.
     */
    static String token() {
        MyApplication application = MyApplication.getInstance();
        if (application.isLogin()) {
            UserDataEntity user = application.getUserDataEntity();
            if (user != null && user.getBbstoken() != null) {
                return user.getBbstoken();
            }
        }
        // Never null: "" when logged out or the user has no token, so it can always be sent as a
        // field value.
        return "";
    }

    /**
     * GET of a path with the query parameters given as key, value, key, value...
     */
    static void get(String path, Object tag, OkHttpClientManager.ResultCallback callback, String... pairs) {
        StringBuilder url = new StringBuilder(AppUrls.URL_HOST).append(path);
        // The loop condition i + 1 < length drops a trailing key that has no value. For example,
        // path "chat/wallet" with last_id "0" gives URL_HOST + "chat/wallet?last_id=0&token=...".
        String[] all = withToken(pairs);
        for (int i = 0; i + 1 < all.length; i += 2) {
            url.append(i == 0 ? '?' : '&').append(encode(all[i])).append('=').append(encode(all[i + 1]));
        }
        OkHttpClientManager.getAsyn(url.toString(), callback, tag);
    }

    /**
     * Form-encoded POST of a path with the fields given as key, value, key, value...
     */
    static void post(String path, Object tag, OkHttpClientManager.ResultCallback callback, String... pairs) {
        String[] all = withToken(pairs);
        // all.length / 2 rounds down, so an unpaired trailing key is dropped here too.
        OkHttpClientManager.Param[] params = new OkHttpClientManager.Param[all.length / 2];
        for (int i = 0; i < params.length; i++) {
            params[i] = new OkHttpClientManager.Param(all[2 * i], all[2 * i + 1]);
        }
        OkHttpClientManager.postAsyn(AppUrls.URL_HOST + path, params, callback, tag);
    }

    private static String[] withToken(String[] pairs) {
        // Only keys at even positions are checked. A caller's own "token", even an empty one, is
        // kept and the session token is not added.
        for (int i = 0; i < pairs.length; i += 2) {
            if ("token".equals(pairs[i])) {
                return pairs;
            }
        }
        String[] all = new String[pairs.length + 2];
        System.arraycopy(pairs, 0, all, 0, pairs.length);
        all[pairs.length] = "token";
        all[pairs.length + 1] = token();
        return all;
    }

    private static String encode(String value) {
        try {
            // A null value becomes an empty string, so the key is still sent.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
