/*
 * Writes the forum web page's cookies into the smtt SDK cookie manager for the host of the given
 * url, and can wipe them all again. syncBBSCookie acts only when domain_isok is true. It always
 * sets the app token, version and device cookies. When user data exists, it also sets the forum
 * login cookie, either split into two cookies or kept as one. Each path enables cookies for the
 * given WebView first and ends with a sync, so the values reach the cookie store.
 */
package com.galbetra.forum.js;

import android.content.Context;

import com.galbetra.forum.MyApplication;
import com.galbetra.forum.common.AppConfig;
import com.galbetra.forum.util.LogUtils;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebView;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class CookieUtil {


    /**
     * 同步论坛 WEB 页面的cookie
     */
    public static void syncBBSCookie(Context context, String url, WebView webView, boolean domain_isok) {

        LogUtils.e("cokkiess", "开始设置cookies ");

        // Only the host of the url is used as the cookie domain. On a malformed url, the exception
        // is printed and domain keeps its initial value.
        String domain = "";
        try {
            URL url1 = new URL(url);
            domain = url1.getHost();
            LogUtils.e("域名==》", domain+"");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // When domain_isok is false, no cookie at all is written.
        if (domain_isok) {
            if (MyApplication.getInstance().getUserDataEntity() != null) {
                try {
                    // Appending "" turns a null getter result into the text "null" rather than a
                    // null reference, so split below never meets null.
                    String bbs_cookie_name = MyApplication.getInstance().getUserDataEntity().getBbscookiename() + "";
                    String bbs_cookie_value = MyApplication.getInstance().getUserDataEntity().getBbscookievalue() + "";
                    // Splits on the literal two-character text "/t", not on a tab. For example,
                    // "a/tb" becomes ["a", "b"].
                    String[] names = bbs_cookie_name.split("/t");
                    String[] values = bbs_cookie_value.split("/t");
                    String cookieStr = "";

                    // Exactly two names with two or more values sets two cookies. Any other shape,
                    // including a single name, sends the whole name and the whole encoded value as
                    // one cookie.
                    if (names.length == 2 && values.length >= 2) {//特殊处理
                        // Values after the first are joined back with "/t" into the second cookie.
                        // For example, "v0/tv1/tv2" gives values[0] = "v0" and auth_values =
                        // "v1/tv2".
                        String auth_values = values[1];
                        if (values.length > 2) {
                            for (int i = 2; i < values.length; i++) {
                                auth_values += "/t" + values[i];
                            }
                        }
                        // The first value goes in unencoded, while the second cookie's value is
                        // URL-encoded as UTF-8.
                        String cookieStr1 = names[0] + "=" + values[0] + "; domain=" + domain + ";";
                        String two_cookies_str = null;
                        try {
                            two_cookies_str = names[1] + "=" + URLEncoder.encode(auth_values, "UTF-8") + ";domain=" + domain + ";";
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        String three_cookie_str = "qianfan_deviceid=" + MyApplication.getDeviceId_2() + ";domain=" + domain + ";";
                        LogUtils.e("Cookie", "cookieStr------>" + names[0]);
                        LogUtils.e("Cookie", "two_cookies_str------>" + names[1]);
                        LogUtils.e("Cookie", "three_cookie_str------>" + three_cookie_str);

                        // sync at the end is reached through CookieSyncManager.getInstance, so the
                        // instance is created before any cookie is set.
                        CookieSyncManager.createInstance(context);
                        CookieManager cookieManager = CookieManager.getInstance();

                        // Enables third-party cookies for this WebView and turns on cookie
                        // acceptance before anything is written.
                        cookieManager.setAcceptThirdPartyCookies(webView, true);
                        cookieManager.setAcceptCookie(true);

                        cookieManager.setCookie(url, three_cookie_str);
                        cookieManager.setCookie(url, two_cookies_str);
                        cookieManager.setCookie(url, cookieStr1);
                        cookieManager.setCookie(url, "third_app_token=" + MyApplication.getThird_app_token() + ";domain=" + domain + "");
                        cookieManager.setCookie(url, "wap_token=" + MyApplication.getWap_token() + ";domain=" + domain + "");
                        cookieManager.setCookie(url, "qianfan_appversion=" + AppConfig.VERSIONNAME + ";domain=" + domain + "");
                        // The app code sent here is a fixed text, while qianfan_appversion comes
                        // from AppConfig.
                        cookieManager.setCookie(url, "qianfan_appcode=1.5.0;domain=" + domain + "");
                        CookieSyncManager.getInstance().sync();

                    } else {

                        CookieSyncManager.createInstance(context);
                        CookieManager cookieManager = CookieManager.getInstance();

                        cookieManager.setAcceptThirdPartyCookies(webView, true);
                        cookieManager.setAcceptCookie(true);//允许接受cookie
                        try {
                            // The whole joined value, with any "/t" separators still inside it, is
                            // URL-encoded into a single cookie.
                            cookieStr = bbs_cookie_name + "=" + URLEncoder.encode(bbs_cookie_value, "UTF-8") + ";domain=" + domain + ";";
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        cookieManager.setCookie(url, cookieStr);
                        cookieStr = "qianfan_deviceid=" + MyApplication.getDeviceId_2() + ";domain=" + domain + ";";
                        cookieManager.setCookie(url, cookieStr);
                        cookieManager.setCookie(url, "third_app_token=" + MyApplication.getThird_app_token() + ";domain=" + domain + "");
                        cookieManager.setCookie(url, "wap_token=" + MyApplication.getWap_token() + ";domain=" + domain + "");
                        cookieManager.setCookie(url, "qianfan_appversion=" + AppConfig.VERSIONNAME + ";domain=" + domain + "");
                        cookieManager.setCookie(url, "qianfan_appcode=1.5.0;domain=" + domain + "");
                        CookieSyncManager.getInstance().sync();

                    }


                } catch (Exception e) {
                    // Any failure in the logged-in path is printed, and the cookies after the
                    // failing step are not written.
                    e.printStackTrace();
                }

            } else {//没有登录

                // Without user data, only the token, version and device cookies are written.
                try {
                    String qianfan_deviceid = "qianfan_deviceid=" + MyApplication.getDeviceId_2() + ";domain=" + domain + ";";

                    CookieSyncManager.createInstance(context);
                    CookieManager cookieManager = CookieManager.getInstance();

                    cookieManager.setAcceptThirdPartyCookies(webView, true);
                    cookieManager.setAcceptCookie(true);
                    cookieManager.setCookie(url, "third_app_token=" + MyApplication.getThird_app_token() + ";domain=" + domain + "");
                    cookieManager.setCookie(url, "wap_token=" + MyApplication.getWap_token() + ";domain=" + domain + "");
                    cookieManager.setCookie(url, "qianfan_appversion=" + AppConfig.VERSIONNAME + ";domain=" + domain + "");
                    cookieManager.setCookie(url, "qianfan_appcode=1.5.0;domain=" + domain + "");
                    cookieManager.setCookie(url, qianfan_deviceid);
                    CookieSyncManager.getInstance().sync();

                    LogUtils.e("cokkiess", "没有登录,只设置了Third_app和wap_token");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * 移除COOKIE
     *
     * @param context
     */
    public static void removeCookie(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        // Removes every cookie held by the manager, not only the ones set above, and then syncs
        // the removal.
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }
}
