/*
 * Signs the user in through one ShareSDK platform. thirdPlatLogin sets up the SDK, the SSO setting
 * and this listener, then asks for the user's profile. On completion, the open id from the
 * platform's stored data, the union id and nickname from the result map, and a platform type go
 * into a login event. That event is posted on the app bus on the UI thread. Errors and cancels
 * only show a toast, and post no event.
 */
package com.galbetra.forum.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.galbetra.forum.MyApplication;
import com.galbetra.forum.event.webview.oldwebview.Webview_ThirdWebLoginEvent;

import java.util.HashMap;

/**
 * 第三方平台（QQ、微博、微信）授权登录：授权并取得用户信息后，以 Webview_ThirdWebLoginEvent
 * 交给登录页向服务器登录；授权失败或取消时提示
 */
public class ThirdPlatLogin implements PlatformActionListener {

    private String platName;
    private Context mContext;
    /**
     * Passed straight to the platform's SSOSetting before each login.
     */
    private boolean disableSSO;
    /**
     * Used for runOnUiThread, while mContext serves the SDK and the toasts.
     */
    private Activity mActivity;

    public ThirdPlatLogin(String platName, Context context, boolean disableSSO, Activity activity) {
        this.platName = platName;
        this.mContext = context;
        this.disableSSO = disableSSO;
        this.mActivity = activity;
    }

    public void thirdPlatLogin() {
        ShareSDK.initSDK(mContext);
        Platform platform = ShareSDK.getPlatform(platName);
        platform.SSOSetting(disableSSO);
        platform.setPlatformActionListener(this);
        // showUser(null) requests the signed-in user's own profile; the outcome arrives in one of
        // the three callbacks below.
        platform.showUser(null);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        final Webview_ThirdWebLoginEvent event = new Webview_ThirdWebLoginEvent();
        event.setThirdLoginPlatType(platType(platform.getName()));
        // The open id comes from the platform's stored auth data, not from the result map.
        event.setThirdLoginOpenId(platform.getDb().getUserId());
        // A missing key becomes the text "null" here, which StringUtils.isEmpty treats as empty.
        event.setThirdLoginUnionId("" + res.get(StaticUtil.LoginActivity.MAP_KEY_THIRD_LOGIN_UNIONID));
        event.setUsername("" + res.get(StaticUtil.LoginActivity.MAP_KEY_THIRD_LOGIN_NICK_NAME));
        // The bus post is moved to the UI thread, since the callback's thread is not fixed by this
        // code.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MyApplication.getBus().post(event);
            }
        });
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        LogUtils.e("ThirdPlatLogin", "authorize " + platform.getName() + " failed: " + t);
        toast("授权失败");
    }

    @Override
    public void onCancel(Platform platform, int action) {
        toast("取消授权");
    }

    private void toast(final String message) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Any name other than Weibo or WeChat, including an unknown one, maps to the QQ type.
     */
    private static String platType(String platName) {
        if (SinaWeibo.NAME.equals(platName)) {
            return StaticUtil.LoginActivity.PLAT_TYPE_WEIBO;
        } else if (Wechat.NAME.equals(platName)) {
            return StaticUtil.LoginActivity.PLAT_TYPE_WECHAT;
        }
        return StaticUtil.LoginActivity.PLAT_TYPE_QQ;
    }
}
