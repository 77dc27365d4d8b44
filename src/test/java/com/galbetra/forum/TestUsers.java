package com.galbetra.forum;

import android.widget.EditText;

import com.galbetra.forum.activity.LoginActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Users for the job tests: registered on the server replacement as its own pages do, logged in through the app. */
public final class TestUsers {

    /**
     * Two calls in the same microsecond still get different numbers.
     */
    private static int phones;

    private TestUsers() {
    }

    /** Registers a user (image code and SMS code read from the server's log); returns its phone number. */
    public static String register(String username, String password) throws Exception {
        // "139" plus 8 zero-padded digits; e.g. nanoTime/1000 = 1234567890123 and phones 0 give
        // 13967890123.
        String phone = String.format("139%08d", (System.nanoTime() / 1000 + phones++) % 100000000);
        HttpURLConnection c = open("user/authcode");
        // Keeps only the value of the vsid cookie; the SMS step must use the same session.
        String sid = c.getHeaderField("Set-Cookie").replaceAll(".*vsid=([^;]*).*", "$1");
        // The image is never read; its code is taken from the server's log.
        c.getInputStream().close();
        String image = TestServer.fromLog("image code for session " + sid + ": (\\S+)");
        // Sending the SMS checks the image code against this session, hence the cookie.
        post("user/sendtelmsg", "phone=" + phone + "&code=" + image, "vsid=" + sid);
        post("user/verify_code", "phone=" + phone + "&code=" + TestServer.fromLog("SMS code for " + phone + ": (\\d+)"), null);
        String reply = post("user/register", "phone=" + phone + "&gender=1&username=" + URLEncoder.encode(username, "UTF-8")
                + "&password=" + URLEncoder.encode(password, "UTF-8"), null);
        // Any reply without ret 0 means registration failed.
        if (!reply.contains("\"ret\":0")) {
            throw new IllegalStateException(reply);
        }
        return phone;
    }

    /** The image code the server made last for the app's own session (the vsid cookie of its HTTP client), or null. */
    public static String appImageCode() throws Exception {
        // The app's own HTTP client holds its session cookie, not this class's connections.
        java.net.CookieManager cookies = (java.net.CookieManager) com.galbetra.forum.base.OkHttpClientManager.getClient().getCookieHandler();
        for (java.net.HttpCookie c : cookies.getCookieStore().getCookies()) {
            if (c.getName().equals("vsid")) {
                return TestServer.fromLog("image code for session " + c.getValue() + ": (\\S+)");
            }
        }
        return null;
    }

    /** Logs in through the login screen, as the user does; returns when the screen has closed. */
    public static void login(String username, String password) {
        LoginActivity login = Ui.start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.username)).setText(username);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // waitFor gives up after about 10 s.
        if (!Ui.waitFor(login::isFinishing)) {
            throw new IllegalStateException("login did not finish");
        }
    }

    /** Registers a new user and logs in as it. */
    public static String registerAndLogin(String username) throws Exception {
        register(username, "secret123");
        login(username, "secret123");
        return username;
    }

    /** Signs the user in on the server directly (as the user's other device would); returns the session token. */
    public static String token(String username, String password) throws Exception {
        String reply = post("user/login", "username=" + URLEncoder.encode(username, "UTF-8")
                + "&password=" + URLEncoder.encode(password, "UTF-8"), null);
        // The token is data.bbstoken of the login reply.
        return com.alibaba.fastjson.JSON.parseObject(reply).getJSONObject("data").getString("bbstoken");
    }

    /** Posts a form to a server path (e.g. "pai/like", "token=...&id=..."), as a user's other device would; returns the reply. */
    public static String post(String path, String form) throws Exception {
        return post(path, form, null);
    }

    private static HttpURLConnection open(String path) throws Exception {
        // start() returns the URL and starts the server if needed, so this works before any setUp.
        return (HttpURLConnection) new URL(TestServer.start() + path).openConnection();
    }

    private static String post(String path, String form, String cookie) throws Exception {
        HttpURLConnection c = open(path);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            return body.toString("UTF-8");
        }
    }
}
