/*
 * Part of the forum server replacement (see ForumServer): accounts. Registration with a phone
 * checked by an SMS code (after an image code), login and sessions, the username check, the
 * stand-in third-party sign-in (a platform id the app sends, bound to an account), phone change.
 * No SMS is sent: the server makes the code and writes it to its log ("SMS code for PHONE: CODE"),
 * and the image code too ("image code for session SID: CODE"), so a run reads them there.
 * The image code is on unless the JVM property server.imageverify is 0.
 *
 * Tables: users (the keys of entity.UserDataEntity, id == uid, plus the server's own: password,
 * salt, gold, credits, reward_txt, avatar, gift, online, likes, regdate), sms_codes {phone, code,
 * verified}, image_codes {sid, code}, third_bindings {uid, type, openid, unionid}.
 * Installs Users, Rewards, Others and Uploads.
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class Accounts {

    /** The keys of entity.UserDataEntity: what a login reply carries of a user row. */
    static final String[] USER_DATA_KEYS = {"uid", "username", "nickname", "faceurl", "sign", "gender", "birthday",
            "phone", "level", "vipid", "cover", "has_received", "login_token", "bbstoken", "bbscookiename",
            "bbscookievalue", "easemob"};

    private static final Pattern USERNAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9_]{2,15}$");
    private static final Pattern PASSWORD = Pattern.compile("^[\\x21-\\x7e]{6,20}$");
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    /** The image-code characters (no 0/O, 1/I look-alikes). */
    private static final String CODE_CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ";

    private final ForumServer s;
    private final Random random = new SecureRandom();
    private final boolean imageVerify = !"0".equals(System.getProperty("server.imageverify", "1"));

    private Accounts(ForumServer s) {
        this.s = s;
    }

    public static void install(ForumServer s) {
        Accounts a = new Accounts(s);
        s.route("/user/authcode", a::authCode);
        s.route("/user/image_verify", req -> ForumServer.ok(obj("open", a.imageVerify ? 1 : 0)));
        s.route("/user/sendtelmsg", a::sendTelMsg);
        s.route("/user/verify_code", a::verifyCode);
        s.route("/user/check_username", req -> a.checkUsername(req.param("username", "")));
        s.route("/user/register", a::register);
        s.route("/user/login", a::login);
        s.route("/user/status", a::status);
        s.route("/user/third_login", a::thirdLogin);
        s.route("/user/bind_account", a::bindAccount);
        s.route("/user/change_phone", a::changePhone);
        Users.install(s);
        Rewards.install(s);
        Others.install(s);
        Uploads.install(s);
    }

    // ---- helpers shared by Accounts and the classes it installs (and usable by others)

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    /** The reply for a request that needs a logged-in user: the app opens the login screen on 2005. */
    static JSONObject needLogin() {
        return ForumServer.error(2005, "请先登录");
    }

    /** A user row as entity.UserDataEntity reads it (no password or other server-only keys). */
    public static JSONObject userData(JSONObject user) {
        JSONObject o = new JSONObject();
        for (String k : USER_DATA_KEYS) {
            o.put(k, user.get(k));
        }
        return o;
    }

    /** A stored time (epoch millis, or text as given) as the app shows it. */
    public static String date(Object time) {
        if (time instanceof Number) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(((Number) time).longValue()));
        }
        return time == null ? "" : String.valueOf(time);
    }

    static JSONObject userByName(ForumServer s, String username) {
        return s.first("users", u -> username.equals(u.getString("username")));
    }

    // ---- image code and SMS code

    private Object authCode(Req req) throws Exception {
        String sid = req.cookie("vsid");
        if (sid == null) {
            sid = UUID.randomUUID().toString().replace("-", "");
            req.replyHeaders.put("Set-Cookie", "vsid=" + sid + "; Path=/");
        }
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
        }
        final String session = sid;
        s.delete("image_codes", r -> session.equals(r.getString("sid")));
        s.insert("image_codes", obj("sid", sid, "code", code.toString()));
        s.log("image code for session " + sid + ": " + code);
        return new ForumServer.Raw("image/png", drawCode(code.toString()));
    }

    private byte[] drawCode(String code) throws Exception {
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(0xF2F2F2));
        g.fillRect(0, 0, 100, 40);
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(random.nextInt(0xFFFFFF)).brighter());
            g.drawLine(random.nextInt(100), random.nextInt(40), random.nextInt(100), random.nextInt(40));
        }
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 26));
        for (int i = 0; i < code.length(); i++) {
            g.setColor(new Color(random.nextInt(0x808080)));
            g.drawString(String.valueOf(code.charAt(i)), 8 + i * 22, 29 + random.nextInt(5) - 2);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private Object sendTelMsg(Req req) {
        String phone = req.param("phone", "").trim();
        if (!PHONE.matcher(phone).matches()) {
            return ForumServer.error(1, "请输入正确的手机号");
        }
        if (imageVerify) {
            String sid = req.cookie("vsid");
            JSONObject image = sid == null ? null : s.first("image_codes", r -> sid.equals(r.getString("sid")));
            s.delete("image_codes", r -> r == image);
            if (image == null || !image.getString("code").equalsIgnoreCase(req.param("code", "").trim())) {
                return ForumServer.error(1, "图片验证码错误");
            }
        }
        if (s.first("users", u -> phone.equals(u.getString("phone"))) != null) {
            return ForumServer.error(705, "该手机号已被注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        s.delete("sms_codes", r -> phone.equals(r.getString("phone")));
        s.insert("sms_codes", obj("phone", phone, "code", code, "verified", false));
        s.log("SMS code for " + phone + ": " + code);
        return ok("验证码已发送");
    }

    /** True when code is the last SMS code sent to phone. */
    private boolean smsCodeOk(String phone, String code) {
        JSONObject sms = s.first("sms_codes", r -> phone.equals(r.getString("phone")));
        return sms != null && sms.getString("code").equals(code.trim());
    }

    private Object verifyCode(Req req) {
        String phone = req.param("phone", "").trim();
        if (!smsCodeOk(phone, req.param("code", ""))) {
            return ForumServer.error(1, "短信验证码错误");
        }
        s.first("sms_codes", r -> phone.equals(r.getString("phone"))).put("verified", true);
        return ok("验证成功");
    }

    // ---- accounts

    private JSONObject checkUsername(String username) {
        if (!USERNAME.matcher(username).matches()) {
            return ForumServer.error(1, "用户名须为2到15位中文、字母、数字或下划线");
        }
        if (userByName(s, username) != null) {
            return ForumServer.error(1, "该用户名已被注册");
        }
        return ok("");
    }

    private Object register(Req req) throws Exception {
        boolean third = req.intParam("isconnected", 0) == 1;
        String phone = req.param("phone", "").trim();
        String username = req.param("username", "").trim();
        String password = req.param("password", "");
        String type = req.param("type", "");
        String openid = req.param("openid", "");
        JSONObject sms = s.first("sms_codes", r -> phone.equals(r.getString("phone")) && r.getBooleanValue("verified"));
        if (sms == null) {
            return ForumServer.error(1, "请先验证手机号");
        }
        if (s.first("users", u -> phone.equals(u.getString("phone"))) != null) {
            return ForumServer.error(705, "该手机号已被注册");
        }
        JSONObject check = checkUsername(username);
        if (check.getIntValue("ret") != 0) {
            return check;
        }
        if (third) {
            if (openid.isEmpty() || type.isEmpty()) {
                return ForumServer.error(1, "第三方帐号信息不完整");
            }
            if (binding(type, openid, req.param("unionid", "")) != null) {
                return ForumServer.error(1, "该第三方帐号已绑定其他帐号");
            }
        } else if (!PASSWORD.matcher(password).matches()) {
            return ForumServer.error(1, "密码须为6到20位字母、数字或符号");
        }
        JSONObject u = new JSONObject();
        u.put("username", username);
        u.put("nickname", username);
        u.put("faceurl", "");
        u.put("sign", "");
        u.put("gender", req.intParam("gender", 2));
        u.put("birthday", "");
        u.put("phone", phone);
        u.put("vipid", 0);
        u.put("cover", 0);
        u.put("gold", 0);
        u.put("credits", 0);
        u.put("gift", false);
        u.put("reward_txt", "");
        u.put("avatar", "");
        u.put("likes", 0);
        u.put("regdate", System.currentTimeMillis());
        u.put("easemob", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        setPassword(u, third ? UUID.randomUUID().toString() : password);
        s.insert("users", u);
        u.put("uid", u.getIntValue("id"));
        s.delete("sms_codes", r -> r == sms);
        if (third) {
            s.insert("third_bindings", obj("uid", u.getIntValue("uid"), "type", type, "openid", openid,
                    "unionid", req.param("unionid", "")));
        }
        s.log("registered user " + u.getIntValue("uid") + " " + username + (third ? " via " + type : ""));
        return loggedIn(u);
    }

    private Object login(Req req) throws Exception {
        String name = req.param("username", "").trim();
        JSONObject u = userByName(s, name);
        if (u == null && PHONE.matcher(name).matches()) {
            u = s.first("users", r -> name.equals(r.getString("phone")));
        }
        if (u == null) {
            return ForumServer.error(1, "用户名不存在");
        }
        if (!hash(u.getString("salt"), req.param("password", "")).equals(u.getString("password"))) {
            return ForumServer.error(1, "密码错误");
        }
        return loggedIn(u);
    }

    /** Starts a session for the user (its token is the user's bbstoken), hands out the new-user gift once, and replies UsersEntity. */
    private JSONObject loggedIn(JSONObject u) {
        String token = s.newSession(u.getIntValue("uid"));
        u.put("bbstoken", token);
        u.put("login_token", token);
        u.put("bbscookiename", "token");
        u.put("bbscookievalue", token);
        u.put("has_received", Rewards.giveNewGift(s, u) ? 0 : 1);
        u.put("level", Rewards.level(u.getIntValue("credits")));
        return ForumServer.ok(userData(u));
    }

    private Object status(Req req) {
        int uid = req.uid();
        JSONObject u = uid == 0 ? null : s.byId("users", uid);
        if (u != null) {
            u.put("online", req.intParam("status", 1));
        }
        return ForumServer.ok(obj("login_status", u == null ? 0 : 1));
    }

    private JSONObject binding(String type, String openid, String unionid) {
        return s.first("third_bindings", b -> type.equals(b.getString("type"))
                && (openid.equals(b.getString("openid")) || !unionid.isEmpty() && unionid.equals(b.getString("unionid"))));
    }

    private Object thirdLogin(Req req) {
        JSONObject b = binding(req.param("type", ""), req.param("openid", ""), req.param("unionid", ""));
        JSONObject u = b == null ? null : s.byId("users", b.getIntValue("uid"));
        if (u == null) {
            return ForumServer.error(1008, "该帐号尚未注册，请先绑定手机号");
        }
        return loggedIn(u);
    }

    private Object bindAccount(Req req) throws Exception {
        String type = req.param("type", "");
        String openid = req.param("openid", "");
        if (type.isEmpty() || openid.isEmpty()) {
            return ForumServer.error(1, "第三方帐号信息不完整");
        }
        JSONObject u = userByName(s, req.param("username", "").trim());
        if (u == null || !hash(u.getString("salt"), req.param("password", "")).equals(u.getString("password"))) {
            return ForumServer.error(1, "用户名或密码错误");
        }
        if (binding(type, openid, req.param("unionid", "")) != null) {
            return ForumServer.error(1, "该第三方帐号已绑定其他帐号");
        }
        int uid = u.getIntValue("uid");
        if (s.first("third_bindings", b -> b.getIntValue("uid") == uid && type.equals(b.getString("type"))) != null) {
            return ForumServer.error(1, "该帐号已绑定过此平台的其他帐号");
        }
        s.insert("third_bindings", obj("uid", uid, "type", type, "openid", openid, "unionid", req.param("unionid", "")));
        return ok("绑定成功");
    }

    private Object changePhone(Req req) {
        JSONObject u = s.byId("users", req.uid());
        if (u == null) {
            return needLogin();
        }
        String phone = req.param("phone", "").trim();
        if (!smsCodeOk(phone, req.param("code", ""))) {
            return ForumServer.error(1, "短信验证码错误");
        }
        if (s.first("users", r -> phone.equals(r.getString("phone"))) != null) {
            return ForumServer.error(705, "该手机号已被绑定");
        }
        u.put("phone", phone);
        s.delete("sms_codes", r -> phone.equals(r.getString("phone")));
        return ok("绑定成功");
    }

    // ---- passwords

    private void setPassword(JSONObject u, String password) throws Exception {
        String salt = Long.toHexString(random.nextLong());
        u.put("salt", salt);
        u.put("password", hash(salt, password));
    }

    private static String hash(String salt, String password) throws Exception {
        byte[] d = MessageDigest.getInstance("SHA-256").digest((salt + password).getBytes(StandardCharsets.UTF_8));
        StringBuilder b = new StringBuilder();
        for (byte x : d) {
            b.append(String.format("%02x", x));
        }
        return b.toString();
    }

    /** A success reply with a text and no data. */
    static JSONObject ok(String text) {
        return ForumServer.error(0, text);
    }
}
