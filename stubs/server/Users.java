/*
 * Part of the forum server replacement (see ForumServer, installed by Accounts): users. A user's
 * page data, follow and the relation check, the blacklist, remarks, the background, profile
 * updates and the profile check (with its page web/profile), the remote (big) avatar, the chat
 * notification settings, tip messages, private messages, a user's dynamics, one's friends (the
 * users one follows, one's fans) and one's threads (published, replied to).
 *
 * Tables: follows {uid, touid, dateline}, blacklist {uid, touid, dateline} (uid blocks touid),
 * remarks {uid, touid, remark}, chat_settings {uid, item, ignore}, tips {uid (receiver), type
 * (1 pai, 2 forum), tid, fromuid, note, dateline} (written through tip()), pms {plid, fromuid,
 * touid, message, dateline} (written through pm_send, the website's private messages). A user's
 * dynamics and own threads are read from the rows of the threads table {id, authorid, subject,
 * dateline}, thread_posts {tid, authorid, dateline} and the pai table {id, uid, content, dateline}.
 * Times are epoch millis.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Users {

    /** The chat notification settings: item number and name. */
    private static final String[][] CHAT_ITEMS = {{"1", "评论我的"}, {"2", "赞我的"}, {"3", "@我的"},
            {"4", "未关注人私信"}, {"5", "钱包通知"}};
    /** The profile items counted by the profile check: key and name. */
    private static final String[][] PROFILE_ITEMS = {{"faceurl", "头像"}, {"nickname", "昵称"}, {"gender", "性别"},
            {"sign", "签名"}, {"birthday", "生日"}, {"phone", "手机号"}};

    private final ForumServer s;

    private Users(ForumServer s) {
        this.s = s;
    }

    static void install(ForumServer s) {
        Users u = new Users(s);
        s.route("/user/info", u::info);
        s.route("/user/follow", u::follow);
        s.route("/user/relation", u::relation);
        s.route("/user/blacklist", u::blacklist);
        s.route("/user/remark", u::remark);
        s.route("/user/change_bg", u::changeBg);
        s.route("/user/update", u::update);
        s.route("/user/profile", u::profile);
        s.route("/web/profile", u::profilePage);
        s.route("/user/remote_avatar", u::remoteAvatar);
        s.route("/user/chat_settings", u::chatSettings);
        s.route("/user/chat_setting", u::changeChatSetting);
        s.route("/user/tips", u::tips);
        s.route("/user/tips_clear", u::clearTips);
        s.route("/user/pm_list", u::pms);
        s.route("/user/pm_content", u::pmContent);
        s.route("/user/pm_send", u::sendPm);
        s.route("/user/dynamics", u::dynamics);
        s.route("/user/my_friends", u::friends);
        s.route("/user/my_threads", u::myThreads);
    }

    /** Adds a tip message for touid (type 1 pai, 2 forum) about tid, from fromuid. */
    public static JSONObject tip(ForumServer s, int touid, int type, int tid, int fromuid, String note) {
        return s.insert("tips", Accounts.obj("uid", touid, "type", type, "tid", tid, "fromuid", fromuid,
                "note", note, "dateline", System.currentTimeMillis()));
    }

    private JSONObject user(int uid) {
        return uid == 0 ? null : s.byId("users", uid);
    }

    private boolean has(String table, int uid, int touid) {
        return s.first(table, r -> r.getIntValue("uid") == uid && r.getIntValue("touid") == touid) != null;
    }

    // ---- a user's page, follow, relation, blacklist, remark

    private Object info(Req req) {
        int me = req.uid();
        JSONObject u = user(req.intParam("uid", me));
        if (u == null) {
            return ForumServer.error(1, "该用户不存在");
        }
        int uid = u.getIntValue("uid");
        JSONObject d = new JSONObject();
        d.put("uid", uid);
        d.put("username", u.getString("username"));
        d.put("faceurl", u.getString("faceurl"));
        d.put("avatar", u.getString("avatar").isEmpty() ? u.getString("faceurl") : u.getString("avatar"));
        d.put("gender", u.getIntValue("gender"));
        d.put("vipid", u.getIntValue("vipid"));
        d.put("sign", u.getString("sign"));
        d.put("fans", s.find("follows", r -> r.getIntValue("touid") == uid).size());
        d.put("follows", s.find("follows", r -> r.getIntValue("uid") == uid).size());
        d.put("likes", u.getIntValue("likes"));
        d.put("cover", String.valueOf(u.getIntValue("cover")));
        int level = Rewards.level(u.getIntValue("credits"));
        d.put("u_level_name", Rewards.levelName(level));
        d.put("u_level_num", String.valueOf(level));
        d.put("isattention", has("follows", me, uid) ? 1 : 0);
        d.put("in_blacklist", has("blacklist", me, uid) ? 1 : 0);
        d.put("share_title", u.getString("username") + "的个人主页");
        d.put("share_content", u.getString("sign"));
        d.put("share_url", s.base() + "/web/user?uid=" + uid);
        d.put("share_pic", u.getString("faceurl"));
        return ForumServer.ok(d);
    }

    private Object follow(Req req) {
        int me = req.uid();
        if (user(me) == null) {
            return Accounts.needLogin();
        }
        int uid = req.intParam("uid", 0);
        if (user(uid) == null) {
            return ForumServer.error(1, "该用户不存在");
        }
        if (uid == me) {
            return ForumServer.error(1, "不能关注自己");
        }
        if (req.intParam("isfollow", 1) == 1) {
            if (!has("follows", me, uid)) {
                s.insert("follows", Accounts.obj("uid", me, "touid", uid, "dateline", System.currentTimeMillis()));
            }
            return Accounts.ok("关注成功");
        }
        s.delete("follows", r -> r.getIntValue("uid") == me && r.getIntValue("touid") == uid);
        return Accounts.ok("取消关注成功");
    }

    /** 2: the user is in my blacklist; 1: I follow the user; 0: neither. */
    private Object relation(Req req) {
        int me = req.uid();
        if (user(me) == null) {
            return Accounts.needLogin();
        }
        int uid = req.intParam("uid", 0);
        return ForumServer.ok(has("blacklist", me, uid) ? 2 : has("follows", me, uid) ? 1 : 0);
    }

    private Object blacklist(Req req) {
        int me = req.uid();
        if (user(me) == null) {
            return Accounts.needLogin();
        }
        List<JSONObject> rows = s.find("blacklist", r -> r.getIntValue("uid") == me);
        rows.sort(Comparator.comparingLong((JSONObject r) -> r.getLongValue("dateline")).reversed());
        JSONArray out = new JSONArray();
        for (JSONObject r : ForumServer.page(rows, req.intParam("page", 1), Content.PAGE_SIZE)) {
            JSONObject u = user(r.getIntValue("touid"));
            if (u != null) {
                out.add(Accounts.obj("user_id", u.getIntValue("uid"), "nickname", u.getString("nickname"),
                        "avatar", u.getString("faceurl")));
            }
        }
        return ForumServer.ok(out);
    }

    private Object remark(Req req) {
        int me = req.uid();
        if (user(me) == null) {
            return Accounts.needLogin();
        }
        int uid = req.intParam("uid", 0);
        String remark = req.param("remark", "").trim();
        if (user(uid) == null) {
            return ForumServer.error(1, "该用户不存在");
        }
        if (remark.isEmpty()) {
            return ForumServer.error(1, "备注不能为空");
        }
        s.delete("remarks", r -> r.getIntValue("uid") == me && r.getIntValue("touid") == uid);
        s.insert("remarks", Accounts.obj("uid", me, "touid", uid, "remark", remark));
        return Accounts.ok("设置备注成功");
    }

    // ---- own profile

    private Object changeBg(Req req) {
        JSONObject u = user(req.uid());
        if (u == null) {
            return Accounts.needLogin();
        }
        int cover = req.intParam("cover", 0);
        if (cover < 1) {
            return ForumServer.error(1, "请选择背景");
        }
        u.put("cover", cover);
        return Accounts.ok("背景设置成功");
    }

    /** type: 1 phone, 2 gender, 3 signature, 4 birthday, 5 nickname. Replies the profile check. */
    private Object update(Req req) {
        JSONObject u = user(req.uid());
        if (u == null) {
            return Accounts.needLogin();
        }
        String value = req.param("value", "").trim();
        switch (req.intParam("type", 0)) {
            case 1:
                if (!value.matches("^1\\d{10}$")) {
                    return ForumServer.error(1, "请输入正确的手机号");
                }
                if (s.first("users", r -> value.equals(r.getString("phone")) && r != u) != null) {
                    return ForumServer.error(705, "该手机号已被绑定");
                }
                u.put("phone", value);
                break;
            case 2:
                if (!value.equals("1") && !value.equals("2")) {
                    return ForumServer.error(1, "性别不正确");
                }
                u.put("gender", Integer.parseInt(value));
                break;
            case 3:
                if (value.length() > 100) {
                    return ForumServer.error(1, "签名不能超过100个字");
                }
                u.put("sign", value);
                break;
            case 4:
                if (!value.matches("^\\d{4}-\\d{1,2}-\\d{1,2}$")) {
                    return ForumServer.error(1, "生日格式不正确");
                }
                u.put("birthday", value);
                break;
            case 5:
                if (value.isEmpty() || value.length() > 20) {
                    return ForumServer.error(1, "昵称须为1到20个字");
                }
                u.put("nickname", value);
                break;
            default:
                return ForumServer.error(1, "不支持的修改类型");
        }
        JSONObject reply = ForumServer.ok(profileData(u));
        reply.put("text", "修改成功");
        return reply;
    }

    private Object profile(Req req) {
        JSONObject u = user(req.intParam("uid", req.uid()));
        if (u == null) {
            return ForumServer.error(1, "该用户不存在");
        }
        return ForumServer.ok(profileData(u));
    }

    private static boolean filled(JSONObject u, String key) {
        Object v = u.get(key);
        return v != null && !String.valueOf(v).isEmpty() && !"0".equals(String.valueOf(v));
    }

    private JSONObject profileData(JSONObject u) {
        int done = 0;
        for (String[] item : PROFILE_ITEMS) {
            done += filled(u, item[0]) ? 1 : 0;
        }
        return Accounts.obj("profile_done", done == PROFILE_ITEMS.length ? 1 : 0,
                "profile_percent", done * 100 / PROFILE_ITEMS.length + "%",
                "profile_url", s.base() + "/web/profile?uid=" + u.getIntValue("uid"));
    }

    /** The page behind profile_url: which profile items the user has filled in. */
    private Object profilePage(Req req) {
        JSONObject u = user(req.intParam("uid", req.uid()));
        if (u == null) {
            return "<html><body><p>该用户不存在</p></body></html>";
        }
        StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>完善资料</title></head><body>");
        b.append("<h3>资料完善度 ").append(profileData(u).getString("profile_percent")).append("</h3><ul>");
        for (String[] item : PROFILE_ITEMS) {
            b.append("<li>").append(item[1]).append(filled(u, item[0]) ? "：已填写" : "：未填写").append("</li>");
        }
        return b.append("</ul></body></html>").toString();
    }

    /** The big avatar: the Qiniu copy's key (served under /uploads/), or the uploaded avatar when that failed. */
    private Object remoteAvatar(Req req) {
        JSONObject u = user(req.uid());
        if (u == null) {
            return Accounts.needLogin();
        }
        String remote = req.param("remote", "");
        u.put("avatar", remote.isEmpty() ? req.param("local", "") : s.base() + "/uploads/" + remote);
        return Accounts.ok("头像已更新");
    }

    // ---- chat notification settings

    private JSONArray chatSettingList(int uid) {
        JSONArray out = new JSONArray();
        for (String[] item : CHAT_ITEMS) {
            int n = Integer.parseInt(item[0]);
            JSONObject set = s.first("chat_settings", r -> r.getIntValue("uid") == uid && r.getIntValue("item") == n);
            out.add(Accounts.obj("item", n, "item_name", item[1], "ignore_notice", set != null && set.getBooleanValue("ignore")));
        }
        return out;
    }

    private Object chatSettings(Req req) {
        int me = req.uid();
        return user(me) == null ? Accounts.needLogin() : ForumServer.ok(chatSettingList(me));
    }

    private Object changeChatSetting(Req req) {
        int me = req.uid();
        if (user(me) == null) {
            return Accounts.needLogin();
        }
        int item = req.intParam("item", 0);
        if (item < 1 || item > CHAT_ITEMS.length) {
            return ForumServer.error(1, "没有这个设置项");
        }
        s.delete("chat_settings", r -> r.getIntValue("uid") == me && r.getIntValue("item") == item);
        s.insert("chat_settings", Accounts.obj("uid", me, "item", item, "ignore", req.intParam("is_ignore", 0) == 1));
        return ForumServer.ok(chatSettingList(me));
    }

    // ---- tip messages

    private Object tips(Req req) {
        int me = req.uid();
        if (user(me) == null) {
            return Accounts.needLogin();
        }
        int type = req.intParam("type", 1);
        List<JSONObject> rows = s.find("tips", r -> r.getIntValue("uid") == me && r.getIntValue("type") == type);
        rows.sort(Comparator.comparingInt((JSONObject r) -> r.getIntValue("id")).reversed());
        int from = Math.max(0, req.intParam("count", 0));
        JSONArray out = new JSONArray();
        for (JSONObject r : rows.subList(Math.min(from, rows.size()), Math.min(from + 10, rows.size()))) {
            JSONObject u = user(r.getIntValue("fromuid"));
            out.add(Accounts.obj("mid", r.getIntValue("id"), "tid", r.getIntValue("tid"),
                    "author", u == null ? "" : u.getString("username"), "avatar", u == null ? "" : u.getString("faceurl"),
                    "note", r.getString("note"), "dateline", Accounts.date(r.get("dateline"))));
        }
        return ForumServer.ok(out);
    }

    /** Clears the tip messages of a type up to the newest one the user saw (mid). */
    private Object clearTips(Req req) {
        int me = req.uid();
        if (user(me) == null) {
            return Accounts.needLogin();
        }
        int type = req.intParam("type", 1);
        int mid = req.intParam("mid", 0);
        s.delete("tips", r -> r.getIntValue("uid") == me && r.getIntValue("type") == type && r.getIntValue("id") <= mid);
        return Accounts.ok("已清空");
    }

    // ---- private messages

    private Object pms(Req req) {
        int me = req.uid();
        if (user(me) == null) {
            return Accounts.needLogin();
        }
        List<JSONObject> rows = s.find("pms", r -> r.getIntValue("fromuid") == me || r.getIntValue("touid") == me);
        rows.sort(Comparator.comparingInt((JSONObject r) -> r.getIntValue("id")).reversed());
        Map<Integer, JSONObject> latest = new LinkedHashMap<>();
        for (JSONObject r : rows) {
            latest.putIfAbsent(r.getIntValue("plid"), r);
        }
        JSONArray out = new JSONArray();
        for (JSONObject r : ForumServer.page(new ArrayList<>(latest.values()), req.intParam("page", 1), Content.PAGE_SIZE)) {
            int other = r.getIntValue("fromuid") == me ? r.getIntValue("touid") : r.getIntValue("fromuid");
            JSONObject u = user(other);
            out.add(Accounts.obj("plid", r.getIntValue("plid"), "touid", other,
                    "tousername", u == null ? "" : u.getString("username"), "avatar", u == null ? "" : u.getString("faceurl"),
                    "message", r.getString("message"), "dateline", Accounts.date(r.get("dateline"))));
        }
        return ForumServer.ok(out);
    }

    /**
     * Sends a private message to touid, as the forum's website does (the app only lists them and
     * answers through chat); it joins the pair's conversation (plid) or starts a new one.
     */
    private Object sendPm(Req req) {
        int me = req.uid();
        if (user(me) == null) {
            return Accounts.needLogin();
        }
        int to = req.intParam("touid", 0);
        if (user(to) == null || to == me) {
            return ForumServer.error(1, "该用户不存在");
        }
        String message = req.param("message", "").trim();
        if (message.isEmpty()) {
            return ForumServer.error(1, "私信内容不能为空");
        }
        JSONObject pair = s.first("pms", r -> r.getIntValue("fromuid") == me && r.getIntValue("touid") == to
                || r.getIntValue("fromuid") == to && r.getIntValue("touid") == me);
        int plid = pair != null ? pair.getIntValue("plid")
                : s.find("pms", r -> true).stream().mapToInt(r -> r.getIntValue("plid")).max().orElse(0) + 1;
        s.insert("pms", Accounts.obj("plid", plid, "fromuid", me, "touid", to, "message", message,
                "dateline", System.currentTimeMillis()));
        return Accounts.ok("发送成功");
    }

    private Object pmContent(Req req) {
        int me = req.uid();
        if (user(me) == null) {
            return Accounts.needLogin();
        }
        int plid = req.intParam("plid", 0);
        List<JSONObject> rows = s.find("pms", r -> r.getIntValue("plid") == plid
                && (r.getIntValue("fromuid") == me || r.getIntValue("touid") == me));
        rows.sort(Comparator.comparingInt((JSONObject r) -> r.getIntValue("id")).reversed());
        JSONArray out = new JSONArray();
        for (JSONObject r : ForumServer.page(rows, req.intParam("page", 1), Content.PAGE_SIZE)) {
            JSONObject u = user(r.getIntValue("fromuid"));
            out.add(Accounts.obj("msgfromid", r.getIntValue("fromuid"), "msgfrom", u == null ? "" : u.getString("username"),
                    "message", r.getString("message"), "dateline", Accounts.date(r.get("dateline"))));
        }
        return ForumServer.ok(out);
    }

    // ---- a user's dynamics: threads (source 0) and pai posts (source 1), newest first

    private Object dynamics(Req req) {
        int uid = req.intParam("uid", 0);
        if (user(uid) == null) {
            return ForumServer.error(1, "该用户不存在");
        }
        int lastPost = req.intParam("last_post_id", 0);
        int lastSide = req.intParam("last_side_id", 0);
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject t : s.find("threads", r -> r.getIntValue("authorid") == uid && (lastPost == 0 || r.getIntValue("id") < lastPost))) {
            items.add(Accounts.obj("tid", t.getIntValue("id"), "source", 0, "subject", t.getString("subject"),
                    "time", t.getLongValue("dateline"), "dateline", Accounts.date(t.get("dateline"))));
        }
        for (JSONObject p : s.find("pai", r -> r.getIntValue("uid") == uid && (lastSide == 0 || r.getIntValue("id") < lastSide))) {
            items.add(Accounts.obj("tid", p.getIntValue("id"), "source", 1, "subject", p.getString("content"),
                    "time", p.getLongValue("dateline"), "dateline", Accounts.date(p.get("dateline"))));
        }
        items.sort(Comparator.comparingLong((JSONObject r) -> r.getLongValue("time")).reversed());
        JSONArray out = new JSONArray();
        for (JSONObject item : items.subList(0, Math.min(10, items.size()))) {
            item.remove("time");
            out.add(item);
        }
        return ForumServer.ok(out);
    }

    // ---- my friends (type 0: the users I follow, 1: my fans) and my threads (0: published, 1: replied to)

    private Object friends(Req req) {
        int me = req.uid();
        if (user(me) == null) {
            return Accounts.needLogin();
        }
        boolean fans = req.intParam("type", 0) == 1;
        List<JSONObject> rows = s.find("follows", r -> r.getIntValue(fans ? "touid" : "uid") == me);
        rows.sort(Comparator.comparingLong((JSONObject r) -> r.getLongValue("dateline")).reversed());
        JSONArray out = new JSONArray();
        for (JSONObject r : ForumServer.page(rows, req.intParam("page", 1), Content.PAGE_SIZE)) {
            JSONObject u = user(r.getIntValue(fans ? "uid" : "touid"));
            if (u == null) {
                continue;
            }
            int uid = u.getIntValue("uid");
            int level = Rewards.level(u.getIntValue("credits"));
            JSONObject o = new JSONObject();
            o.put("user_id", uid);
            o.put("user_name", u.getString("username"));
            o.put("user_icon", u.getString("faceurl"));
            o.put("user_vip", u.getIntValue("vipid"));
            o.put("user_gender", u.getIntValue("gender"));
            o.put("lv", level);
            o.put("lv_name", Rewards.levelName(level));
            o.put("is_followed", has("follows", me, uid) ? 1 : 0);
            o.put("num_str", s.find("follows", f -> f.getIntValue("touid") == uid).size() + "粉丝");
            o.put("img", new JSONArray());
            out.add(o);
        }
        return ForumServer.ok(out);
    }

    private Object myThreads(Req req) {
        int me = req.uid();
        if (user(me) == null) {
            return Accounts.needLogin();
        }
        List<JSONObject> items = new ArrayList<>();
        if (req.intParam("type", 0) == 1) {
            Map<Integer, Long> replied = new LinkedHashMap<>();
            for (JSONObject p : s.find("thread_posts", r -> r.getIntValue("authorid") == me)) {
                replied.merge(p.getIntValue("tid"), p.getLongValue("dateline"), Math::max);
            }
            for (Map.Entry<Integer, Long> e : replied.entrySet()) {
                JSONObject t = s.byId("threads", e.getKey());
                if (t != null) {
                    items.add(Accounts.obj("tid", t.getIntValue("id"), "source", 0, "subject", t.getString("subject"),
                            "time", e.getValue(), "dateline", Accounts.date(e.getValue())));
                }
            }
        } else {
            for (JSONObject t : s.find("threads", r -> r.getIntValue("authorid") == me)) {
                items.add(Accounts.obj("tid", t.getIntValue("id"), "source", 0, "subject", t.getString("subject"),
                        "time", t.getLongValue("dateline"), "dateline", Accounts.date(t.get("dateline"))));
            }
        }
        items.sort(Comparator.comparingLong((JSONObject r) -> r.getLongValue("time")).reversed());
        JSONArray out = new JSONArray();
        for (JSONObject item : ForumServer.page(items, req.intParam("page", 1), Content.PAGE_SIZE)) {
            item.remove("time");
            out.add(item);
        }
        return ForumServer.ok(out);
    }
}
