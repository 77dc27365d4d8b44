package com.galbetra.forum.common;

/**
 * Addresses of the forum server. The base address is the Java system property "forum.server"
 * (default http://localhost:8089/, the server replacement on this machine); every URL below is
 * built on it, so changing that one setting moves the whole app.
 */
public class AppUrls {

    /**
     * Read once when the class loads. Setting the property later does not move the URLs.
     */
    public static final String URL_HOST = host();

    /**
     * Image verify code: each request returns a new picture whose code the server keeps for the
     * session (cookie), so the SMS request that follows must come from the same client.
     */
    public static final String AuthCode = URL_HOST + "user/authcode";

    /**
     * 发送短信验证码
     */
    public static final String SENDTELMSG = URL_HOST + "user/sendtelmsg";

    /**
     * Multipart upload of attachments and avatars; the "action" form field says which.
     */
    public static final String UPLOAD_IMG_URL = URL_HOST + "upload/image";

    /**
     * Web page for managing a pai reply, opened in WebviewActivity with "?id=" and the reply id.
     */
    public static final String ADMIN_REPLY = URL_HOST + "web/admin_reply";

    /**
     * 广告点击统计
     */
    public static final String ADVERTISING_STATISTICS = URL_HOST + "advert/statistics";

    private static String host() {
        String host = System.getProperty("forum.server", "http://localhost:8089/");
        return host.endsWith("/") ? host : host + "/";
    }
}
