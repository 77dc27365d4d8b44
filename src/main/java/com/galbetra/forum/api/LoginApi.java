/*
 * Sign-in and account calls. All but sendTelMsg go through ApiRequest, so they carry the token,
 * which is "" before login. sendTelMsg builds its own parameter array and posts to the full
 * AppUrls.SENDTELMSG address, adding the token itself.
 */
package com.galbetra.forum.api;

import com.galbetra.forum.common.AppUrls;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.base.OkHttpClientManager;

/**
 * 登录注册接口：登录、第三方登录和绑定、登录状态、图片验证码开关、短信验证码、用户名检查、注册、换绑手机
 */
public class LoginApi<T> {

    /**
     * 用户名（或手机号）和密码登录
     */
    public void login(String username, String password, QfResultCallback<T> callback) {
        // Sent as a form POST; before any login, ApiRequest still appends token with the empty
        // value.
        ApiRequest.post("user/login", null, callback, "username", username, "password", password);
    }

    /**
     * 第三方登录：已绑定的第三方帐号直接登录，未绑定时 ret 为 1008
     */
    public void requestThirdLogin(String openId, String type, String unionId, QfResultCallback<T> callback) {
        // openid, type and unionid are posted as given, with a null value kept as null in the form
        // parameter.
        ApiRequest.post("user/third_login", null, callback, "openid", openId, "type", type, "unionid", unionId);
    }

    /**
     * 上报在线状态（0 注销，1 登录），返回登录状态是否有效
     */
    public void getUserStatus(int status, QfResultCallback<T> callback) {
        // status is stringified, so 0 posts "0" and 1 posts "1".
        ApiRequest.post("user/status", null, callback, "status", "" + status);
    }

    /**
     * 是否开启了图片验证码
     */
    public void allowOpenImageVerifycode(QfResultCallback<T> callback) {
        // A token-only GET.
        ApiRequest.get("user/image_verify", null, callback);
    }

    /**
     * 发送短信验证码，code 为图片验证码
     */
    public void sendTelMsg(String phone, String code, QfResultCallback<T> callback) {
        // The parameter array is built here rather than through ApiRequest, so the token has to be
        // added explicitly; ApiRequest.token() yields "" when nobody is logged in.
        OkHttpClientManager.Param[] params = {new OkHttpClientManager.Param("phone", phone),
                new OkHttpClientManager.Param("code", code), new OkHttpClientManager.Param("token", ApiRequest.token())};
        // The address is AppUrls.SENDTELMSG, not a path appended to AppUrls.URL_HOST.
        OkHttpClientManager.postAsyn(AppUrls.SENDTELMSG, params, callback, null);
    }

    /**
     * 校验短信验证码
     */
    public void verify_code(String phone, String code, String nickname, QfResultCallback<T> callback) {
        // phone, code and nickname are posted with the session token.
        ApiRequest.post("user/verify_code", null, callback, "phone", phone, "code", code, "nickname", nickname);
    }

    /**
     * 检查用户名是否可用
     */
    public void checkUserName(String username, QfResultCallback<T> callback) {
        // The username is URL-encoded into the query string, so spaces or non-ASCII characters
        // survive.
        ApiRequest.get("user/check_username", null, callback, "username", username);
    }

    /**
     * 注册：isConnected 为 1 时是第三方帐号注册（type、openId、unionId），不用密码
     */
    public void register(int isConnected, String type, String openId, String username, String password, String phone,
                         int gender, String unionId, QfResultCallback<T> callback) {
        // Every field is always sent, whichever kind of registration it is; isConnected and gender
        // become strings such as "1".
        ApiRequest.post("user/register", null, callback, "isconnected", "" + isConnected, "type", type,
                "openid", openId, "username", username, "password", password, "phone", phone,
                "gender", "" + gender, "unionid", unionId);
    }

    /**
     * 把第三方帐号绑定到已有帐号
     */
    public void requestBindAccount(String openId, String unionId, String type, String username, String password,
                                   String nickname, QfResultCallback<T> callback) {
        // The third-party identity and the existing account's credentials travel together in one
        // form.
        ApiRequest.post("user/bind_account", null, callback, "openid", openId, "unionid", unionId, "type", type,
                "username", username, "password", password, "nickname", nickname);
    }

    /**
     * 绑定（更换）手机号
     */
    public void request_change_phone(String phone, String code, QfResultCallback<T> callback) {
        // phone and code are posted with the session token of the logged-in user.
        ApiRequest.post("user/change_phone", null, callback, "phone", phone, "code", code);
    }
}
