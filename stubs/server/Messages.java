/*
 * Part of the forum server replacement (see ForumServer, installed by Content): the chat tab's
 * lists. The message centre (likes, comments and at-me messages written by Content and Pai into
 * table messages {uid (receiver), type (0 like, 1 comment, 2 at), fromuid, content, img, img_text,
 * from_type (0 pai, 1 thread), from_id, reply_id, dateline}) and its clearing, the wallet detail
 * (Rewards' gold_log), nearby people (table locations {uid, latitude, longitude, dateline}, set by
 * each nearby request) and removing one's location, the contacts (the admins of settings.admins,
 * then the users one follows, by first letter) and the blacklist operation (Users' blacklist
 * table {uid, touid, dateline}).
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Messages {

    private static final int PAGE_SIZE = Content.PAGE_SIZE;

    private final ForumServer s;

    private Messages(ForumServer s) {
        this.s = s;
    }

    static void install(ForumServer s) {
        Messages m = new Messages(s);
        s.route("/chat/messages", m::messages);
        s.route("/chat/messages_delete", m::deleteMessages);
        s.route("/chat/wallet", m::wallet);
        s.route("/chat/nearby", m::nearby);
        s.route("/chat/nearby_delete", m::deleteLocation);
        s.route("/chat/contacts", m::contacts);
        s.route("/chat/badman", m::badman);
    }

    private static Comparator<JSONObject> newest() {
        return Comparator.comparingInt((JSONObject r) -> r.getIntValue("id")).reversed();
    }

    /** A ChatMessageEntity.ChatMessageData. */
    private static JSONObject item(int id, JSONObject from, long time, String content, String img, String imgText,
                                   int fromType, int fromId, int replyId) {
        JSONObject o = new JSONObject();
        o.put("id", id);
        o.put("user_id", from == null ? 0 : from.getIntValue("id"));
        o.put("user_name", Content.nickname(from));
        o.put("user_icon", Content.face(from));
        o.put("user_vip", String.valueOf(Content.vip(from)));
        o.put("created_at", Content.ago(time));
        o.put("content", content == null ? "" : content);
        o.put("img", img == null ? "" : img);
        o.put("img_text", imgText == null ? "" : imgText);
        o.put("from_type", fromType);
        o.put("from_id", fromId);
        o.put("reply_id", replyId);
        return o;
    }

    /** The user's messages of a type, newest first, 10 after last_id (0: from the newest). */
    private Object messages(Req req) {
        int me = req.uid();
        if (Content.user(s, me) == null) {
            return Accounts.needLogin();
        }
        int type = req.intParam("type", 0);
        int last = req.intParam("last_id", 0);
        List<JSONObject> rows = s.find("messages", r -> r.getIntValue("uid") == me && r.getIntValue("type") == type
                && (last == 0 || r.getIntValue("id") < last));
        rows.sort(newest());
        JSONArray out = new JSONArray();
        for (JSONObject r : ForumServer.page(rows, 1, PAGE_SIZE)) {
            out.add(item(r.getIntValue("id"), Content.user(s, r.getIntValue("fromuid")), r.getLongValue("dateline"),
                    r.getString("content"), r.getString("img"), r.getString("img_text"), r.getIntValue("from_type"),
                    r.getIntValue("from_id"), r.getIntValue("reply_id")));
        }
        return ForumServer.ok(out);
    }

    /** Clears the user's messages of a type down to last_id (the oldest one shown). */
    private Object deleteMessages(Req req) {
        int me = req.uid();
        if (Content.user(s, me) == null) {
            return Accounts.needLogin();
        }
        int type = req.intParam("type", 0);
        int last = req.intParam("last_id", 0);
        s.delete("messages", r -> r.getIntValue("uid") == me && r.getIntValue("type") == type && r.getIntValue("id") >= last);
        return Accounts.ok("删除成功");
    }

    /** The user's gold log (Rewards' gold_log), newest first, 10 after last_id, and the gold page. */
    private Object wallet(Req req) {
        int me = req.uid();
        JSONObject u = Content.user(s, me);
        if (u == null) {
            return Accounts.needLogin();
        }
        int last = req.intParam("last_id", 0);
        List<JSONObject> rows = s.find("gold_log", r -> r.getIntValue("uid") == me && (last == 0 || r.getIntValue("id") < last));
        rows.sort(newest());
        JSONArray list = new JSONArray();
        for (JSONObject r : ForumServer.page(rows, 1, PAGE_SIZE)) {
            String amount = r.getBigDecimal("amount").stripTrailingZeros().toPlainString();
            String content = r.getString("reason") + " <font color='#ff6600'>" + (r.getBigDecimal("amount").signum() > 0 ? "+" : "")
                    + amount + "金币</font>";
            // from_type 3: a gold-log entry has no post or user to open
            list.add(item(r.getIntValue("id"), u, r.getLongValue("dateline"), content, "", "", 3, 0, 0));
        }
        return ForumServer.ok(Accounts.obj("detail_url", s.base() + "/web/gold", "list", list));
    }

    private static String distance(double km) {
        return km < 1 ? Math.round(km * 1000) + "m" : String.format("%.1fkm", km);
    }

    /**
     * Stores the user's location (when logged in and given) and lists the other located users,
     * nearest first (gender 1 or 2 keeps only that gender), leaving out those in the user's blacklist.
     */
    private Object nearby(Req req) {
        int me = req.uid();
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(req.param("latitude", "").trim());
            lng = Double.parseDouble(req.param("longitude", "").trim());
        } catch (NumberFormatException e) {
            return ForumServer.error(1, "定位失败，请稍后再试");
        }
        if (Content.user(s, me) != null) {
            s.delete("locations", r -> r.getIntValue("uid") == me);
            s.insert("locations", Accounts.obj("uid", me, "latitude", lat, "longitude", lng, "dateline", System.currentTimeMillis()));
        }
        int gender = req.intParam("gender", 0);
        List<JSONObject> rows = s.find("locations", r -> {
            int uid = r.getIntValue("uid");
            JSONObject u = Content.user(s, uid);
            return uid != me && u != null && (gender == 0 || u.getIntValue("gender") == gender)
                    && s.first("blacklist", b -> b.getIntValue("uid") == me && b.getIntValue("touid") == uid) == null;
        });
        rows.sort(Comparator.comparingDouble((JSONObject r) -> Pai.km(r, lat, lng)));
        JSONArray out = new JSONArray();
        for (JSONObject r : ForumServer.page(rows, req.intParam("page", 1), PAGE_SIZE)) {
            JSONObject u = Content.user(s, r.getIntValue("uid"));
            JSONObject o = Pai.userRow(s, u);
            o.put("user_sign_message", u.getString("sign"));
            o.put("near_last_time", Content.ago(r.getLongValue("dateline")));
            o.put("near_distance", distance(Pai.km(r, lat, lng)));
            out.add(o);
        }
        return ForumServer.ok(out);
    }

    private Object deleteLocation(Req req) {
        int me = req.uid();
        if (Content.user(s, me) == null) {
            return Accounts.needLogin();
        }
        s.delete("locations", r -> r.getIntValue("uid") == me);
        JSONObject reply = ForumServer.ok(new JSONArray());
        reply.put("text", "位置信息已清除");
        return reply;
    }

    private static JSONObject contact(JSONObject u) {
        return Accounts.obj("uid", u.getIntValue("id"), "nickname", Content.nickname(u), "avatar", Content.face(u));
    }

    /** The first letter of a name for the index: A-Z, else "#". */
    private static String letter(String name) {
        char c = name == null || name.isEmpty() ? '#' : Character.toUpperCase(name.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    private Object contacts(Req req) {
        int me = req.uid();
        if (Content.user(s, me) == null) {
            return Accounts.needLogin();
        }
        JSONArray fixed = new JSONArray();
        JSONArray admins = Content.settings(s).getJSONArray("admins");
        for (int i = 0; admins != null && i < admins.size(); i++) {
            JSONObject u = Content.user(s, admins.getIntValue(i));
            if (u != null && u.getIntValue("id") != me) {
                fixed.add(contact(u));
            }
        }
        Map<String, List<JSONObject>> groups = new TreeMap<>((a, b) -> a.equals("#") ? (b.equals("#") ? 0 : 1) : b.equals("#") ? -1 : a.compareTo(b));
        for (JSONObject f : s.find("follows", r -> r.getIntValue("uid") == me)) {
            JSONObject u = Content.user(s, f.getIntValue("touid"));
            if (u != null) {
                groups.computeIfAbsent(letter(Content.nickname(u)), k -> new ArrayList<>()).add(u);
            }
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<String, List<JSONObject>> g : groups.entrySet()) {
            g.getValue().sort(Comparator.comparing(u -> Content.nickname(u).toUpperCase()));
            JSONArray users = new JSONArray();
            for (JSONObject u : g.getValue()) {
                users.add(contact(u));
            }
            list.add(Accounts.obj("letter", g.getKey(), "list", users));
        }
        return ForumServer.ok(Accounts.obj("fixed", fixed, "list", list));
    }

    /** type 0 puts the user uid into the blacklist, 1 takes them out. */
    private Object badman(Req req) {
        int me = req.uid();
        if (Content.user(s, me) == null) {
            return Accounts.needLogin();
        }
        int uid = req.intParam("uid", 0);
        if (Content.user(s, uid) == null) {
            return ForumServer.error(1, "该用户不存在");
        }
        if (uid == me) {
            return ForumServer.error(1, "不能把自己加入黑名单");
        }
        if (req.intParam("type", 0) == 0) {
            if (s.first("blacklist", r -> r.getIntValue("uid") == me && r.getIntValue("touid") == uid) == null) {
                s.insert("blacklist", Accounts.obj("uid", me, "touid", uid, "dateline", System.currentTimeMillis()));
            }
            return Accounts.ok("已加入黑名单");
        }
        s.delete("blacklist", r -> r.getIntValue("uid") == me && r.getIntValue("touid") == uid);
        return Accounts.ok("已移出黑名单");
    }
}
