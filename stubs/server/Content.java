/*
 * Part of the forum server replacement (see ForumServer): the content. Home (base
 * settings, the home feed, hot, activities), boards (all, followed or hot, details, follow),
 * threads (a board's list, 48-hour hot, publish, reply, rating "ping"), the thread page that
 * PostActivity shows (HTML built from the stored thread and its replies, whose scripts call the
 * app's js bridge: QFWap.* and QFH5.*), discover, the domain check of the web view, and the web
 * pages the app opens on this server (search, a thread's share page, activities, the pai reply
 * admin page, generated colour images for the seeded logos). Installs Pai, Messages and Places.
 *
 * Seeded tables (seed.json): settings (one row), forum_groups {id, name}, forums {id (= fid), gid,
 * name, logo, description, masters [uid]}, home_ads {id, name, img, to_type, to_id, url},
 * site_index {id, name, desc, type, url}, home_activities {id, name, cover, category_name,
 * category_color, start, signup_end, end ("yyyy-MM-dd"), belong_type, belong_id, url, hits},
 * discover {id, type, title, val [...]}.
 * Tables written here: threads {id (= tid), fid, authorid, subject, content, images [url],
 * dateline, lastpost, replies, hits, pings}, thread_posts {id (= pid), tid, authorid, content,
 * images [url], dateline, topid, touid}, thread_pings {tid, uid, dateline}, forum_follows {uid, fid,
 * dateline}, home_feed {id (= sort), to_type (1 thread, 5 pai), to_id}. Times are epoch millis.
 * Users are Accounts' rows of "users"; attachments (aid -> url) are Uploads' "attachments".
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

public class Content {

    static final int PAGE_SIZE = 10;
    private static final long HOUR = 3600L * 1000;

    private final ForumServer s;
    /** Handed to the web views as third_app_token; one per server run. */
    private final String thirdAppToken = UUID.randomUUID().toString().replace("-", "");

    private Content(ForumServer s) {
        this.s = s;
    }

    public static void install(ForumServer s) {
        Content c = new Content(s);
        s.route("/home/base_setting", c::baseSetting);
        s.route("/home/index", c::homeIndex);
        s.route("/home/hot", c::homeHot);
        s.route("/home/activities", c::homeActivities);
        s.route("/forum/all", c::allForums);
        s.route("/forum/hot_plat", c::hotPlat);
        s.route("/forum/detail", c::forumDetail);
        s.route("/forum/favor", c::favorForum);
        s.route("/forum/threads", c::forumThreads);
        s.route("/forum/hot48", c::hot48);
        s.route("/forum/publish", c::publish);
        s.route("/forum/reply", c::reply);
        s.route("/forum/ping", c::ping);
        s.route("/post/page", c::postPage);
        s.route("/discover/list", c::discover);
        s.route("/webview/domain", c::domain);
        s.route("/web/search", c::searchPage);
        s.route("/web/thread", c::threadPage);
        s.route("/web/activity", c::activityPage);
        s.route("/img/color/", c::colorImage);
        Pai.install(s);
        Messages.install(s);
        Places.install(s);
    }

    // ---- helpers shared by Content and the classes it installs

    static JSONObject user(ForumServer s, int uid) {
        return uid == 0 ? null : s.byId("users", uid);
    }

    static String username(JSONObject u) {
        return u == null ? "" : u.getString("username");
    }

    /** The name shown for a user: the nickname, else the username. */
    static String nickname(JSONObject u) {
        if (u == null) {
            return "";
        }
        String n = u.getString("nickname");
        return n == null || n.isEmpty() ? u.getString("username") : n;
    }

    static String face(JSONObject u) {
        return u == null || u.getString("faceurl") == null ? "" : u.getString("faceurl");
    }

    static int level(JSONObject u) {
        return Rewards.level(u == null ? 0 : u.getIntValue("credits"));
    }

    static int vip(JSONObject u) {
        return u != null && u.getIntValue("vipid") > 0 ? 1 : 0;
    }

    /** A stored address ("/img/...", "/uploads/...") made absolute on this server; others as they are. */
    static String url(ForumServer s, String path) {
        if (path == null || path.isEmpty()) {
            return "";
        }
        return path.startsWith("/") ? s.base() + path : path;
    }

    /** A time as the lists show it: 刚刚, N分钟前, N小时前, N天前, then the date. */
    static String ago(long time) {
        long d = System.currentTimeMillis() - time;
        if (d < 60_000) {
            return "刚刚";
        }
        if (d < HOUR) {
            return d / 60_000 + "分钟前";
        }
        if (d < 24 * HOUR) {
            return d / HOUR + "小时前";
        }
        if (d < 7 * 24 * HOUR) {
            return d / (24 * HOUR) + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    static String excerpt(String text, int max) {
        if (text == null) {
            return "";
        }
        String t = text.replaceAll("\\s+", " ").trim();
        return t.length() <= max ? t : t.substring(0, max) + "...";
    }

    static String html(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder b = new StringBuilder(text.length());
        for (char ch : text.toCharArray()) {
            switch (ch) {
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '&': b.append("&amp;"); break;
                case '"': b.append("&quot;"); break;
                case '\'': b.append("&#39;"); break;
                case '\n': b.append("<br/>"); break;
                default: b.append(ch);
            }
        }
        return b.toString();
    }

    /** JSON for a page's script (no "</script>" can end the script early). */
    static String js(Object value) {
        return JSON.toJSONString(value).replace("</", "<\\/");
    }

    /** The seeded settings row. */
    static JSONObject settings(ForumServer s) {
        JSONObject st = s.first("settings", r -> true);
        return st == null ? new JSONObject() : st;
    }

    static boolean admin(ForumServer s, int uid) {
        JSONArray admins = settings(s).getJSONArray("admins");
        return uid != 0 && admins != null && admins.contains(uid);
    }

    static boolean follows(ForumServer s, int uid, int touid) {
        return uid != 0 && s.first("follows", r -> r.getIntValue("uid") == uid && r.getIntValue("touid") == touid) != null;
    }

    static boolean collected(ForumServer s, int uid, int tid, int source) {
        return uid != 0 && s.first("collections", r -> r.getIntValue("uid") == uid && r.getIntValue("tid") == tid
                && r.getIntValue("source") == source) != null;
    }

    /** The web user: the "token" parameter, or the session in the "token" or "wap_token" cookie. */
    static int webUid(Req req) {
        int uid = req.uid();
        if (uid == 0) {
            uid = req.server.uidOf(req.cookie("token"));
        }
        if (uid == 0) {
            uid = req.server.uidOf(req.cookie("wap_token"));
        }
        return uid;
    }

    /**
     * A message-centre entry for touid (type 0 like, 1 comment, 2 at; from_type 0 pai, 1 thread),
     * unless the user acts on their own item.
     */
    static void message(ForumServer s, int touid, int type, int fromuid, String content, String img, String imgText,
                        int fromType, int fromId, int replyId) {
        if (touid == 0 || touid == fromuid) {
            return;
        }
        JSONObject m = new JSONObject();
        m.put("uid", touid);
        m.put("type", type);
        m.put("fromuid", fromuid);
        m.put("content", content);
        m.put("img", img == null ? "" : img);
        m.put("img_text", imgText == null ? "" : imgText);
        m.put("from_type", fromType);
        m.put("from_id", fromId);
        m.put("reply_id", replyId);
        m.put("dateline", System.currentTimeMillis());
        s.insert("messages", m);
    }

    /** An "at" message for each user named as "@username" in a text. */
    static void mentions(ForumServer s, String text, int fromuid, String img, String imgText, int fromType, int fromId, int replyId) {
        if (text == null || text.indexOf('@') < 0) {
            return;
        }
        for (JSONObject u : s.find("users", u -> text.contains("@" + u.getString("username")))) {
            message(s, u.getIntValue("id"), 2, fromuid, text, img, imgText, fromType, fromId, replyId);
        }
    }

    private static <T> List<T> sorted(List<T> rows, Comparator<T> order) {
        rows.sort(order);
        return rows;
    }

    private static Comparator<JSONObject> newest() {
        return Comparator.comparingInt((JSONObject r) -> r.getIntValue("id")).reversed();
    }

    // ---- home

    private Object baseSetting(Req req) {
        JSONObject st = settings(s);
        int me = req.uid();
        JSONObject d = new JSONObject();
        d.put("forum_compress_rate", st.getIntValue("forum_compress_rate"));
        d.put("side_compress_rate", st.getIntValue("side_compress_rate"));
        d.put("is_admin", admin(s, me) ? 1 : 0);
        d.put("search_url", s.base() + "/web/search");
        d.put("third_app_token", thirdAppToken);
        d.put("wap_token", me == 0 ? "" : req.param("token"));
        JSONObject forum = s.byId("forums", st.getIntValue("default_fid"));
        d.put("default_fid", forum == null ? 0 : forum.getIntValue("id"));
        d.put("default_fname", forum == null ? "" : forum.getString("name"));
        JSONObject feedback = s.byId("forums", st.getIntValue("default_feedback_fid"));
        d.put("default_feedback_fid", feedback == null ? 0 : feedback.getIntValue("id"));
        d.put("default_feedback_fname", feedback == null ? "" : feedback.getString("name"));
        d.put("open_reward", st.getIntValue("open_reward"));
        d.put("mall_url", s.base() + "/web/gold");
        d.put("invite_url", "");
        return ForumServer.ok(d);
    }

    /** A home-feed row as HomeListEntity, or null when its thread or pai post is gone. */
    private JSONObject feedItem(JSONObject row) {
        boolean thread = row.getIntValue("to_type") == 1;
        JSONObject item = s.byId(thread ? "threads" : "pai", row.getIntValue("to_id"));
        if (item == null) {
            return null;
        }
        JSONArray attaches = new JSONArray();
        List<String> images = thread ? threadImages(item) : Pai.imageUrls(s, item);
        for (String u : images) {
            if (attaches.size() < 3) {
                attaches.add(Accounts.obj("url", u));
            }
        }
        JSONObject o = new JSONObject();
        o.put("id", row.getIntValue("id"));
        if (thread) {
            JSONObject forum = s.byId("forums", item.getIntValue("fid"));
            o.put("title", item.getString("subject"));
            o.put("desc", excerpt(item.getString("content"), 60));
            o.put("source", forum == null ? "" : forum.getString("name"));
        } else {
            o.put("title", excerpt(item.getString("content"), 30));
            o.put("desc", excerpt(item.getString("content"), 60));
            o.put("source", nickname(user(s, item.getIntValue("uid"))));
        }
        o.put("view_num", String.valueOf(item.getIntValue("hits")));
        o.put("push_at", ago(item.getLongValue("dateline")));
        o.put("sort", row.getIntValue("id"));
        o.put("is_ad", 0);
        o.put("show_ad", 0);
        o.put("show_type", 0);
        o.put("to_type", thread ? 1 : 5);
        o.put("to_id", item.getIntValue("id"));
        o.put("to_url", "");
        o.put("attach_num", images.size());
        o.put("attaches", attaches);
        return o;
    }

    private JSONArray feedItems(List<JSONObject> rows, int max) {
        JSONArray out = new JSONArray();
        for (JSONObject r : rows) {
            if (out.size() == max) {
                break;
            }
            JSONObject item = feedItem(r);
            if (item != null) {
                out.add(item);
            }
        }
        return out;
    }

    /** The feed: threads and pai posts, newest first, 10 after the cursor last_time (a sort value). */
    private Object homeIndex(Req req) {
        int lastTime = req.intParam("last_time", 0);
        JSONObject d = new JSONObject();
        if (lastTime == 0) {
            JSONArray ads = new JSONArray();
            for (JSONObject a : s.table("home_ads")) {
                ads.add(Accounts.obj("id", a.getIntValue("id"), "name", a.getString("name"), "img", url(s, a.getString("img")),
                        "to_type", a.getIntValue("to_type"), "to_id", a.getIntValue("to_id"), "url", url(s, a.getString("url"))));
            }
            JSONArray site = new JSONArray();
            for (JSONObject i : s.table("site_index")) {
                site.add(Accounts.obj("id", i.getIntValue("id"), "name", i.getString("name"), "desc", i.getString("desc"),
                        "type", i.getIntValue("type"), "url", url(s, i.getString("url"))));
            }
            d.put("top_ad", ads);
            d.put("site_index", site);
        }
        List<JSONObject> rows = sorted(s.find("home_feed", r -> lastTime == 0 || r.getIntValue("id") < lastTime), newest());
        d.put("list", feedItems(rows, PAGE_SIZE));
        return ForumServer.ok(d);
    }

    private static int heat(JSONObject item) {
        return item.getIntValue("hits") + 3 * item.getIntValue("replies") + 2 * item.getIntValue("pings");
    }

    /** The hot threads: most read, replied and rated first, 10 a page. */
    private Object homeHot(Req req) {
        Map<Integer, JSONObject> feed = new HashMap<>();
        for (JSONObject r : s.find("home_feed", r -> r.getIntValue("to_type") == 1)) {
            feed.put(r.getIntValue("to_id"), r);
        }
        List<JSONObject> threads = s.find("threads", t -> feed.containsKey(t.getIntValue("id")));
        threads.sort(Comparator.comparingInt(Content::heat).reversed().thenComparing(newest()));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject t : ForumServer.page(threads, req.intParam("page", 1), PAGE_SIZE)) {
            rows.add(feed.get(t.getIntValue("id")));
        }
        return ForumServer.ok(feedItems(rows, PAGE_SIZE));
    }

    private static long day(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /** 1 running, 2 not started, 3 ended, 4 sign-up closed. */
    private static int activityStatus(JSONObject a) {
        long now = System.currentTimeMillis();
        if (now < day(a.getString("start"))) {
            return 2;
        }
        if (now >= day(a.getString("end")) + 24 * HOUR) {
            return 3;
        }
        if (a.getString("signup_end") != null && now >= day(a.getString("signup_end")) + 24 * HOUR) {
            return 4;
        }
        return 1;
    }

    private String activityUrl(JSONObject a) {
        String u = a.getString("url");
        return u == null || u.isEmpty() ? s.base() + "/web/activity?id=" + a.getIntValue("id") : url(s, u);
    }

    private Object homeActivities(Req req) {
        List<JSONObject> rows = sorted(s.find("home_activities", r -> true), newest());
        JSONArray out = new JSONArray();
        for (JSONObject a : ForumServer.page(rows, req.intParam("page", 1), PAGE_SIZE)) {
            JSONObject o = new JSONObject();
            o.put("name", a.getString("name"));
            o.put("time_str", a.getString("start").replace('-', '.') + " - " + a.getString("end").replace('-', '.'));
            o.put("cover", url(s, a.getString("cover")));
            o.put("category_name", a.getString("category_name"));
            o.put("category_color", a.getString("category_color"));
            o.put("like_num", "<font color='#ff6600'>" + a.getIntValue("hits") + "</font>人感兴趣");
            o.put("status", activityStatus(a));
            int belongType = a.getIntValue("belong_type");
            o.put("belong_type", belongType == 0 ? 3 : belongType);
            o.put("belong_id", a.getIntValue("belong_id"));
            o.put("url", activityUrl(a));
            out.add(o);
        }
        return ForumServer.ok(out);
    }

    // ---- boards

    private int favors(int fid) {
        return s.find("forum_follows", r -> r.getIntValue("fid") == fid).size();
    }

    private boolean favored(int uid, int fid) {
        return uid != 0 && s.first("forum_follows", r -> r.getIntValue("uid") == uid && r.getIntValue("fid") == fid) != null;
    }

    private Object allForums(Req req) {
        int me = req.uid();
        JSONArray groups = new JSONArray();
        for (JSONObject g : sorted(s.find("forum_groups", r -> true), Comparator.comparingInt(r -> r.getIntValue("id")))) {
            JSONArray subs = new JSONArray();
            for (JSONObject f : s.find("forums", r -> r.getIntValue("gid") == g.getIntValue("id"))) {
                int fid = f.getIntValue("id");
                subs.add(Accounts.obj("fid", String.valueOf(fid), "name", f.getString("name"), "logo", url(s, f.getString("logo")),
                        "favors", favors(fid), "isfavor", favored(me, fid) ? 1 : 0));
            }
            groups.add(Accounts.obj("name", g.getString("name"), "selected", false, "subforum", subs));
        }
        return ForumServer.ok(Accounts.obj("forums", groups));
    }

    /** The boards the user follows (newest follow first); without any, the boards with most threads and followers. */
    private Object hotPlat(Req req) {
        int me = req.uid();
        List<JSONObject> boards = new ArrayList<>();
        for (JSONObject f : sorted(s.find("forum_follows", r -> me != 0 && r.getIntValue("uid") == me), newest())) {
            JSONObject forum = s.byId("forums", f.getIntValue("fid"));
            if (forum != null) {
                boards.add(forum);
            }
        }
        if (boards.isEmpty()) {
            Map<Integer, Integer> score = new HashMap<>();
            for (JSONObject f : s.table("forums")) {
                int fid = f.getIntValue("id");
                score.put(fid, s.find("threads", t -> t.getIntValue("fid") == fid).size() + favors(fid));
            }
            boards = s.find("forums", r -> true);
            boards.sort(Comparator.comparingInt((JSONObject f) -> score.get(f.getIntValue("id"))).reversed()
                    .thenComparingInt(f -> f.getIntValue("id")));
            boards = boards.subList(0, Math.min(7, boards.size()));
        }
        JSONArray forums = new JSONArray();
        for (JSONObject f : boards) {
            forums.add(Accounts.obj("fid", f.getIntValue("id"), "name", f.getString("name"), "logo", url(s, f.getString("logo"))));
        }
        JSONObject all = Accounts.obj("fid", 0, "name", "全部版块", "logo", s.base() + "/img/color/9E9E9E.png");
        return ForumServer.ok(Accounts.obj("forums", forums, "allforum", all));
    }

    private Object forumDetail(Req req) {
        JSONObject f = s.byId("forums", req.intParam("fid", 0));
        if (f == null) {
            return ForumServer.error(1, "版块不存在");
        }
        int fid = f.getIntValue("id");
        JSONObject forum = Accounts.obj("fid", fid, "name", f.getString("name"), "logo", url(s, f.getString("logo")),
                "description", f.getString("description"), "favors", favors(fid));
        JSONArray masters = new JSONArray();
        JSONArray masterIds = f.getJSONArray("masters");
        for (int i = 0; masterIds != null && i < masterIds.size(); i++) {
            JSONObject u = user(s, masterIds.getIntValue(i));
            if (u != null) {
                masters.add(Accounts.obj("uid", u.getIntValue("id"), "username", username(u), "avatar", face(u)));
            }
        }
        Map<Integer, Integer> activity = new HashMap<>();
        for (JSONObject t : s.find("threads", t -> t.getIntValue("fid") == fid)) {
            activity.merge(t.getIntValue("authorid"), 2, Integer::sum);
            for (JSONObject p : s.find("thread_posts", p -> p.getIntValue("tid") == t.getIntValue("id"))) {
                activity.merge(p.getIntValue("authorid"), 1, Integer::sum);
            }
        }
        List<Integer> active = new ArrayList<>(activity.keySet());
        active.sort(Comparator.comparingInt((Integer uid) -> activity.get(uid)).reversed().thenComparingInt(uid -> uid));
        JSONArray activeUsers = new JSONArray();
        for (int uid : active.subList(0, Math.min(10, active.size()))) {
            JSONObject u = user(s, uid);
            if (u != null) {
                activeUsers.add(Accounts.obj("uid", uid, "username", username(u), "avatar", face(u)));
            }
        }
        return ForumServer.ok(Accounts.obj("forum", forum, "master", masters, "activeuser", activeUsers));
    }

    private Object favorForum(Req req) {
        int me = req.uid();
        if (user(s, me) == null) {
            return Accounts.needLogin();
        }
        int fid = req.intParam("fid", 0);
        if (s.byId("forums", fid) == null) {
            return ForumServer.error(1, "版块不存在");
        }
        if (req.intParam("is_follow", 1) == 1) {
            if (!favored(me, fid)) {
                s.insert("forum_follows", Accounts.obj("uid", me, "fid", fid, "dateline", System.currentTimeMillis()));
            }
            return Accounts.ok("收藏成功");
        }
        s.delete("forum_follows", r -> r.getIntValue("uid") == me && r.getIntValue("fid") == fid);
        return Accounts.ok("取消收藏成功");
    }

    // ---- threads

    static List<String> threadImages(JSONObject t) {
        List<String> out = new ArrayList<>();
        JSONArray images = t.getJSONArray("images");
        for (int i = 0; images != null && i < images.size(); i++) {
            out.add(images.getString(i));
        }
        return out;
    }

    /** A thread as ResultForumPlateEntity.ForumPlateEntity (a board's list entry). */
    private JSONObject plate(JSONObject t) {
        List<String> images = threadImages(t);
        JSONArray imgs = new JSONArray();
        for (String u : images.subList(0, Math.min(3, images.size()))) {
            imgs.add(Accounts.obj("attachurl", u));
        }
        return Accounts.obj("tid", t.getIntValue("id"), "subject", t.getString("subject"),
                "author", username(user(s, t.getIntValue("authorid"))), "postdate", ago(t.getLongValue("dateline")),
                "replies", t.getIntValue("replies"), "attnum", String.valueOf(images.size()), "show_ad", 0, "imgs", imgs);
    }

    /** ForumFragment.ORDER_*: hits (most read), postdate (newest), lastpost (latest reply). */
    private static Comparator<JSONObject> threadOrder(String order) {
        if ("hits".equals(order)) {
            return Comparator.comparingInt((JSONObject t) -> t.getIntValue("hits")).reversed().thenComparing(newest());
        }
        if ("lastpost".equals(order)) {
            return Comparator.comparingLong((JSONObject t) -> t.getLongValue("lastpost")).reversed().thenComparing(newest());
        }
        return newest();
    }

    private JSONArray plates(List<JSONObject> threads, Req req) {
        threads.sort(threadOrder(req.param("order", "postdate")));
        JSONArray list = new JSONArray();
        for (JSONObject t : ForumServer.page(threads, req.intParam("page", 1), PAGE_SIZE)) {
            list.add(plate(t));
        }
        return list;
    }

    private Object forumThreads(Req req) {
        JSONObject f = s.byId("forums", req.intParam("fid", 0));
        if (f == null) {
            return ForumServer.error(1, "版块不存在");
        }
        int fid = f.getIntValue("id");
        JSONObject forum = Accounts.obj("fid", fid, "name", f.getString("name"), "logo", url(s, f.getString("logo")),
                "favors", favors(fid), "isfavor", favored(req.uid(), fid) ? 1 : 0);
        return ForumServer.ok(Accounts.obj("forum", forum, "list", plates(s.find("threads", t -> t.getIntValue("fid") == fid), req)));
    }

    private Object hot48(Req req) {
        long since = System.currentTimeMillis() - 48 * HOUR;
        return ForumServer.ok(plates(s.find("threads", t -> t.getLongValue("dateline") >= since), req));
    }

    /** The URLs of the user's uploaded attachments named in a JSON array of {"aid": ...}. */
    private List<String> attachmentUrls(String aids, int uid) {
        List<String> out = new ArrayList<>();
        JSONArray list = JSON.parseArray(aids == null || aids.isEmpty() ? "[]" : aids);
        for (int i = 0; i < list.size(); i++) {
            Object item = list.get(i);
            String aid = item instanceof JSONObject ? ((JSONObject) item).getString("aid") : String.valueOf(item);
            int id;
            try {
                id = Integer.parseInt(aid.trim());
            } catch (RuntimeException e) {
                continue;
            }
            JSONObject att = s.first("attachments", a -> a.getIntValue("id") == id && a.getIntValue("uid") == uid);
            if (att != null) {
                out.add(att.getString("url"));
            }
        }
        return out;
    }

    private Object publish(Req req) {
        int me = req.uid();
        if (user(s, me) == null) {
            return Accounts.needLogin();
        }
        JSONObject forum = s.byId("forums", req.intParam("fid", 0));
        if (forum == null) {
            return ForumServer.error(1, "请选择版块");
        }
        String title = req.param("title", "").trim();
        String content = req.param("content", "").trim();
        if (title.isEmpty()) {
            return ForumServer.error(1, "标题不能为空");
        }
        if (title.length() > 80) {
            return ForumServer.error(1, "标题不能超过80个字");
        }
        List<String> images = attachmentUrls(req.param("aids"), me);
        if (content.isEmpty() && images.isEmpty()) {
            return ForumServer.error(1, "内容不能为空");
        }
        long now = System.currentTimeMillis();
        JSONObject t = new JSONObject();
        t.put("fid", forum.getIntValue("id"));
        t.put("authorid", me);
        t.put("subject", title);
        t.put("content", content);
        t.put("images", images);
        t.put("dateline", now);
        t.put("lastpost", now);
        t.put("replies", 0);
        t.put("hits", 0);
        t.put("pings", 0);
        s.insert("threads", t);
        int tid = t.getIntValue("id");
        s.insert("home_feed", Accounts.obj("to_type", 1, "to_id", tid));
        mentions(s, content, me, images.isEmpty() ? "" : images.get(0), title, 1, tid, 0);
        return ForumServer.ok(Accounts.obj("tid", tid));
    }

    private Object reply(Req req) {
        int me = req.uid();
        JSONObject author = user(s, me);
        if (author == null) {
            return Accounts.needLogin();
        }
        JSONObject t = s.byId("threads", req.intParam("tid", 0));
        if (t == null) {
            return ForumServer.error(1, "帖子不存在或已被删除");
        }
        int tid = t.getIntValue("id");
        int pid = req.intParam("pid", 0);
        JSONObject quoted = pid == 0 ? null : s.first("thread_posts", p -> p.getIntValue("id") == pid && p.getIntValue("tid") == tid);
        if (pid != 0 && quoted == null) {
            return ForumServer.error(1, "回复的楼层不存在");
        }
        String content = req.param("content", "").trim();
        List<String> images = attachmentUrls(req.param("aids"), me);
        if (content.isEmpty() && images.isEmpty()) {
            return ForumServer.error(1, "回复内容不能为空");
        }
        long now = System.currentTimeMillis();
        JSONObject p = new JSONObject();
        p.put("tid", tid);
        p.put("authorid", me);
        p.put("content", content);
        p.put("images", images);
        p.put("dateline", now);
        p.put("topid", pid);
        p.put("touid", quoted == null ? t.getIntValue("authorid") : quoted.getIntValue("authorid"));
        s.insert("thread_posts", p);
        t.put("replies", t.getIntValue("replies") + 1);
        t.put("lastpost", now);
        List<String> threadImages = threadImages(t);
        String img = threadImages.isEmpty() ? "" : threadImages.get(0);
        String text = content.isEmpty() ? "[图片]" : content;
        message(s, t.getIntValue("authorid"), 1, me, text, img, t.getString("subject"), 1, tid, p.getIntValue("id"));
        if (quoted != null && quoted.getIntValue("authorid") != t.getIntValue("authorid")) {
            message(s, quoted.getIntValue("authorid"), 1, me, text, img, excerpt(quoted.getString("content"), 40), 1, tid, p.getIntValue("id"));
        }
        if (t.getIntValue("authorid") != me) {
            Users.tip(s, t.getIntValue("authorid"), 2, tid, me, username(author) + " 回复了你的帖子：" + excerpt(text, 40));
        }
        mentions(s, content, me, img, t.getString("subject"), 1, tid, p.getIntValue("id"));
        return ForumServer.ok(Accounts.obj("tid", tid));
    }

    private Object ping(Req req) {
        int me = req.uid();
        if (user(s, me) == null) {
            return Accounts.needLogin();
        }
        JSONObject t = s.byId("threads", req.intParam("tid", 0));
        if (t == null) {
            return ForumServer.error(1, "帖子不存在或已被删除");
        }
        int tid = t.getIntValue("id");
        if (s.first("thread_pings", r -> r.getIntValue("tid") == tid && r.getIntValue("uid") == me) != null) {
            return ForumServer.error(1, "您已经赞过了");
        }
        s.insert("thread_pings", Accounts.obj("tid", tid, "uid", me, "dateline", System.currentTimeMillis()));
        t.put("pings", t.getIntValue("pings") + 1);
        JSONObject author = user(s, t.getIntValue("authorid"));
        if (author != null && author.getIntValue("id") != me) {
            author.put("likes", author.getIntValue("likes") + 1);
        }
        List<String> images = threadImages(t);
        message(s, t.getIntValue("authorid"), 0, me, "赞了你的帖子", images.isEmpty() ? "" : images.get(0),
                t.getString("subject"), 1, tid, 0);
        return Accounts.ok("点赞成功");
    }

    // ---- the thread page (PostActivity) and its share page

    private Object postPage(Req req) {
        JSONObject t = s.byId("threads", req.intParam("tid", 0));
        if (t == null) {
            return ForumServer.error(1, "帖子不存在或已被删除");
        }
        String page = threadHtml(t, req.uid(), req.intParam("see_master", 0) == 1, req.intParam("order", 0) == 1,
                req.intParam("reply_id", 0), req.intParam("page", 1));
        return ForumServer.ok(Accounts.obj("data", page));
    }

    private Object threadPage(Req req) {
        JSONObject t = s.byId("threads", req.intParam("tid", 0));
        if (t == null) {
            return "<html><head><meta charset=\"utf-8\"></head><body><p>帖子不存在或已被删除</p></body></html>";
        }
        return threadHtml(t, webUid(req), false, false, 0, req.intParam("page", 1));
    }

    /**
     * A thread page: the thread (on page 1) and a page of its replies (10 a page), the raters and the
     * rewards. Its script tells the app the thread's parameters (QFWap.get_params, get_totalpage)
     * when the app calls tell_client_params(), and answers the app's calls client_view_reply(),
     * client_ping_thread(), client_comment_user() and client_reward_success(); its buttons call
     * QFWap.ping_thread, follow_user, comment_user, report_userping, reward_toplist and QFH5.reward.
     */
    private String threadHtml(JSONObject t, int me, boolean seeMaster, boolean desc, int replyId, int page) {
        int tid = t.getIntValue("id");
        int authorid = t.getIntValue("authorid");
        JSONObject author = user(s, authorid);
        JSONObject forum = s.byId("forums", t.getIntValue("fid"));
        List<JSONObject> posts = s.find("thread_posts", p -> p.getIntValue("tid") == tid);
        posts.sort(Comparator.comparingInt(p -> p.getIntValue("id")));
        Map<Integer, Integer> floors = new HashMap<>();
        for (int i = 0; i < posts.size(); i++) {
            floors.put(posts.get(i).getIntValue("id"), i + 2);
        }
        if (seeMaster) {
            posts.removeIf(p -> p.getIntValue("authorid") != authorid);
        }
        if (desc) {
            posts.sort(newest());
        }
        int totalPage = Math.max(1, (posts.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        for (int i = 0; replyId != 0 && i < posts.size(); i++) {
            if (posts.get(i).getIntValue("id") == replyId) {
                page = i / PAGE_SIZE + 1;
            }
        }
        page = Math.max(1, Math.min(page, totalPage));
        if (page == 1) {
            t.put("hits", t.getIntValue("hits") + 1);
        }
        List<String> images = threadImages(t);
        boolean pinged = s.first("thread_pings", r -> r.getIntValue("tid") == tid && r.getIntValue("uid") == me) != null;

        JSONObject params = new JSONObject();
        params.put("tid", tid);
        params.put("fid", t.getIntValue("fid"));
        params.put("authorid", authorid);
        params.put("title", t.getString("subject"));
        params.put("isping", pinged ? 1 : 0);
        params.put("isfavor", collected(s, me, tid, 0) ? 1 : 0);
        params.put("sharelink", s.base() + "/web/thread?tid=" + tid);
        params.put("shareimg", images.isEmpty() ? "" : images.get(0));
        params.put("sharecontent", excerpt(t.getString("content"), 60));
        params.put("replynum", String.valueOf(t.getIntValue("replies")));
        params.put("totalpage", totalPage);
        params.put("pingnum", t.getIntValue("pings"));
        params.put("isfollow", follows(s, me, authorid) ? 1 : 0);
        params.put("fname", forum == null ? "" : forum.getString("name"));
        params.put("nickname", nickname(author));
        params.put("avatar", face(author));
        params.put("reward_txt", author == null ? "" : author.getString("reward_txt"));
        params.put("steps", steps(s));
        params.put("default_reply", "感谢楼主的分享");

        StringBuilder b = new StringBuilder();
        b.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width,initial-scale=1,user-scalable=no\">")
                .append("<title>").append(html(t.getString("subject"))).append("</title><style>")
                .append("body{margin:0;padding:12px;font-family:sans-serif;color:#333;font-size:15px}")
                .append("h1{font-size:19px;margin:0 0 10px}img{max-width:100%}.meta{color:#999;font-size:12px}")
                .append(".user{display:flex;align-items:center;margin:8px 0}.user img{width:36px;height:36px;border-radius:18px;margin-right:8px}")
                .append(".post{border-top:1px solid #eee;padding:10px 0}.bar{margin:12px 0}.bar a{margin-right:14px;color:#2196F3;text-decoration:none}")
                .append(".faces img{width:24px;height:24px;border-radius:12px;margin-right:4px}.quote{background:#f5f5f5;padding:6px;color:#666;font-size:13px}")
                .append("</style><script>\nvar T = ").append(js(params)).append(";\n").append(PAGE_SCRIPT).append("</script></head><body>");
        if (page == 1) {
            b.append("<h1>").append(html(t.getString("subject"))).append("</h1>");
            b.append("<div class=\"user\"><img src=\"").append(html(face(author))).append("\"/><div><div>")
                    .append(html(nickname(author))).append(" <span class=\"meta\">Lv").append(level(author)).append("</span></div>")
                    .append("<div class=\"meta\">").append(html(Accounts.date(t.getLongValue("dateline")))).append(" · ")
                    .append(t.getIntValue("hits")).append("阅读</div></div>");
            if (authorid != me) {
                b.append("<a id=\"follow\" href=\"javascript:followAuthor()\" style=\"margin-left:auto\">")
                        .append(follows(s, me, authorid) ? "已关注" : "关注").append("</a>");
            }
            b.append("</div><div class=\"content\">").append(html(t.getString("content"))).append("</div>");
            for (String u : images) {
                b.append("<p><img src=\"").append(html(u)).append("\"/></p>");
            }
            b.append("<div class=\"bar\"><a href=\"javascript:pingThread()\">赞 <span id=\"pingnum\">").append(t.getIntValue("pings"))
                    .append("</span></a><a href=\"javascript:rewardAuthor()\">打赏</a><a href=\"javascript:rewardList()\">打赏榜</a>")
                    .append("<a href=\"javascript:replyTo(0,").append(authorid).append(",").append(html(js(username(author))))
                    .append(")\">回复</a><a href=\"javascript:report(").append(authorid).append(",0)\">举报</a></div>");
            b.append("<div class=\"faces\" id=\"pings\">");
            for (JSONObject r : s.find("thread_pings", r -> r.getIntValue("tid") == tid)) {
                b.append("<img src=\"").append(html(face(user(s, r.getIntValue("uid"))))).append("\"/>");
            }
            b.append("</div><div class=\"faces\" id=\"rewards\">");
            for (JSONObject r : s.find("rewards", r -> r.getIntValue("type") == 1 && r.getIntValue("tid") == tid)) {
                b.append("<img src=\"").append(html(face(user(s, r.getIntValue("uid"))))).append("\"/>");
            }
            b.append("</div>");
        }
        b.append("<div id=\"replies\"><p class=\"meta\">全部回复 ").append(t.getIntValue("replies")).append(" · 第")
                .append(page).append("/").append(totalPage).append("页</p>");
        for (JSONObject p : ForumServer.page(posts, page, PAGE_SIZE)) {
            JSONObject u = user(s, p.getIntValue("authorid"));
            int pid = p.getIntValue("id");
            b.append("<div class=\"post\" id=\"pid").append(pid).append("\"><div class=\"user\"><img src=\"").append(html(face(u)))
                    .append("\"/><div><div>").append(html(nickname(u))).append(p.getIntValue("authorid") == authorid ? " <span class=\"meta\">楼主</span>" : "")
                    .append("</div><div class=\"meta\">").append(floors.get(pid)).append("楼 · ").append(html(ago(p.getLongValue("dateline"))))
                    .append("</div></div></div>");
            JSONObject quoted = p.getIntValue("topid") == 0 ? null : s.byId("thread_posts", p.getIntValue("topid"));
            if (quoted != null) {
                b.append("<div class=\"quote\">回复 ").append(html(nickname(user(s, quoted.getIntValue("authorid"))))).append("：")
                        .append(html(excerpt(quoted.getString("content"), 60))).append("</div>");
            }
            b.append("<div>").append(html(p.getString("content"))).append("</div>");
            for (String img : threadImages(p)) {
                b.append("<p><img src=\"").append(html(img)).append("\"/></p>");
            }
            b.append("<div class=\"bar\"><a href=\"javascript:replyTo(").append(pid).append(",").append(p.getIntValue("authorid"))
                    .append(",").append(html(js(username(u)))).append(")\">回复</a><a href=\"javascript:report(")
                    .append(p.getIntValue("authorid")).append(",").append(pid).append(")\">举报</a></div></div>");
        }
        b.append("</div></body></html>");
        return b.toString();
    }

    /** The reward amounts offered (settings.reward_steps). */
    static JSONArray steps(ForumServer s) {
        JSONArray steps = settings(s).getJSONArray("reward_steps");
        return steps == null ? new JSONArray() : steps;
    }

    /** The thread page's script; T holds the thread's parameters. */
    private static final String PAGE_SCRIPT = ""
            + "function later(f){T.wait=(T.wait||0)+1;if(T.wait<30)setTimeout(f,100);}\n"
            + "function tell_client_params(){if(!window.QFWap){later(tell_client_params);return;}"
            + "QFWap.get_params(T.tid,T.fid,T.authorid,T.title,T.isping,T.isfavor,T.sharelink,T.shareimg,T.sharecontent,T.replynum);"
            + "QFWap.get_totalpage(T.totalpage,T.pingnum);}\n"
            + "function QFH5ready(){if(!window.QFH5){later(QFH5ready);return;}QFH5.setTitle(T.fname);"
            + "QFH5.setShareInfo(T.title,T.shareimg,T.sharelink,T.sharecontent,function(ret,data){});}\n"
            + "function client_view_reply(){var r=document.getElementById('replies');if(r)r.scrollIntoView();}\n"
            + "function addFace(box,face){var b=document.getElementById(box);if(!b)return;var i=document.createElement('img');i.src=face;b.appendChild(i);}\n"
            + "function client_ping_thread(uid,username,face){T.isping=1;T.pingnum++;var n=document.getElementById('pingnum');"
            + "if(n)n.innerHTML=T.pingnum;addFace('pings',face);}\n"
            + "function text(s){var d=document.createElement('div');d.appendChild(document.createTextNode(s));return d.innerHTML;}\n"
            + "function client_comment_user(pid,face,username,content,images){var r=document.getElementById('replies');if(!r)return;"
            + "var h='<div class=\"user\"><img src=\"'+face+'\"/><div>'+text(username)+'<div class=\"meta\">刚刚</div></div></div><div>'+content+'</div>';"
            + "for(var i=0;images&&i<images.length;i++){var src=images[i].binary?'data:image/jpeg;base64,'+images[i].binary:images[i].path;"
            + "h+='<p><img src=\"'+src+'\"/></p>';}var d=document.createElement('div');d.className='post';d.innerHTML=h;r.appendChild(d);"
            + "T.replynum=''+(parseInt(T.replynum)+1);d.scrollIntoView();}\n"
            + "function client_reward_success(uid,username,face,gold,reason){addFace('rewards',face);}\n"
            + "function pingThread(){if(T.isping==1||!window.QFWap)return;QFWap.ping_thread(function(uid,username,face){client_ping_thread(uid,username,face);});}\n"
            + "function followAuthor(){if(!window.QFWap)return;QFWap.follow_user(T.isfollow,function(isfollow){T.isfollow=isfollow;"
            + "var f=document.getElementById('follow');if(f)f.innerHTML=isfollow==1?'已关注':'关注';});}\n"
            + "function replyTo(pid,authorid,author){if(window.QFWap)QFWap.comment_user(''+pid,''+authorid,author);}\n"
            + "function report(authorid,pid){if(window.QFWap)QFWap.report_userping(''+authorid,''+pid);}\n"
            + "function rewardList(){if(window.QFWap)QFWap.reward_toplist();}\n"
            + "function rewardAuthor(){if(!window.QFH5)return;QFH5.reward(T.authorid,T.nickname,T.avatar,T.reward_txt,T.steps,T.default_reply,"
            + "function(ret,data){});}\n";

    // ---- discover and the web view's domain check

    private Object discover(Req req) {
        List<JSONObject> rows = sorted(s.find("discover", r -> true), Comparator.comparingInt(r -> r.getIntValue("id")));
        JSONArray out = new JSONArray();
        for (JSONObject d : rows) {
            JSONArray val = new JSONArray();
            JSONArray items = d.getJSONArray("val");
            for (int i = 0; items != null && i < items.size(); i++) {
                JSONObject v = items.getJSONObject(i);
                val.add(Accounts.obj("title", v.getString("title"), "cover", url(s, v.getString("cover")), "url", url(s, v.getString("url")),
                        "belong_type", v.getIntValue("belong_type"), "belong_id", v.getIntValue("belong_id")));
            }
            out.add(Accounts.obj("type", d.getIntValue("type"), "title", d.getString("title"), "val", val));
        }
        return ForumServer.ok(out);
    }

    /** Allowed (1): this server's own host and the seeded settings.domains. */
    private Object domain(Req req) {
        String host = req.param("host", "");
        String own = s.base().replaceFirst("^https?://", "").replaceFirst(":.*$", "");
        JSONArray domains = settings(s).getJSONArray("domains");
        boolean allow = host.equals(own) || host.equals("127.0.0.1") || domains != null && domains.contains(host);
        return ForumServer.ok(Accounts.obj("allow", allow ? 1 : 0));
    }

    // ---- web pages

    private static String pageHead(String title) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + html(title) + "</title><style>body{margin:0;padding:12px;font-family:sans-serif;color:#333}"
                + "a{color:#2196F3;text-decoration:none}li{margin:8px 0}.meta{color:#999;font-size:12px}img{max-width:100%}</style>";
    }

    /**
     * Search results for "keyword": threads, boards and pai posts. An entry opens in the app through
     * the page's QF.callNative (js.UrlHandler "jump"), else as a page of this server.
     */
    private Object searchPage(Req req) {
        String keyword = req.param("keyword", "").trim();
        StringBuilder b = new StringBuilder(pageHead("搜索"));
        b.append("<script>function jump(type,id,name,url){if(window.QF&&QF.callNative){QF.callNative({method:'jump',type:type,id:''+id,name:name,url:url});}")
                .append("else if(url){location.href=url;}}</script></head><body>");
        if (keyword.isEmpty()) {
            return b.append("<p>请输入关键字</p></body></html>").toString();
        }
        List<JSONObject> forums = s.find("forums", f -> f.getString("name").contains(keyword));
        List<JSONObject> threads = sorted(s.find("threads", t -> t.getString("subject").contains(keyword)
                || t.getString("content").contains(keyword)), newest());
        List<JSONObject> pais = sorted(s.find("pai", p -> p.getString("content").contains(keyword)), newest());
        if (forums.isEmpty() && threads.isEmpty() && pais.isEmpty()) {
            return b.append("<p>没有找到与“").append(html(keyword)).append("”相关的内容</p></body></html>").toString();
        }
        if (!forums.isEmpty()) {
            b.append("<h4>版块</h4><ul>");
            for (JSONObject f : forums) {
                b.append("<li><a href=\"javascript:jump(4,").append(f.getIntValue("id")).append(",").append(html(js(f.getString("name"))))
                        .append(",'')\">").append(html(f.getString("name"))).append("</a></li>");
            }
            b.append("</ul>");
        }
        if (!threads.isEmpty()) {
            b.append("<h4>帖子</h4><ul>");
            for (JSONObject t : threads.subList(0, Math.min(30, threads.size()))) {
                b.append("<li><a href=\"javascript:jump(1,").append(t.getIntValue("id")).append(",'','")
                        .append(s.base()).append("/web/thread?tid=").append(t.getIntValue("id")).append("')\">")
                        .append(html(t.getString("subject"))).append("</a><div class=\"meta\">")
                        .append(html(username(user(s, t.getIntValue("authorid"))))).append(" · ").append(t.getIntValue("replies"))
                        .append("回复</div></li>");
            }
            b.append("</ul>");
        }
        if (!pais.isEmpty()) {
            b.append("<h4>即拍</h4><ul>");
            for (JSONObject p : pais.subList(0, Math.min(30, pais.size()))) {
                b.append("<li><a href=\"javascript:jump(5,").append(p.getIntValue("id")).append(",'','")
                        .append(s.base()).append("/web/pai?id=").append(p.getIntValue("id")).append("')\">")
                        .append(html(excerpt(p.getString("content"), 40))).append("</a><div class=\"meta\">")
                        .append(html(nickname(user(s, p.getIntValue("uid"))))).append("</div></li>");
            }
            b.append("</ul>");
        }
        return b.append("</body></html>").toString();
    }

    /** An activity's page; each visit counts as one more person interested. */
    private Object activityPage(Req req) {
        JSONObject a = s.byId("home_activities", req.intParam("id", 0));
        if (a == null) {
            return pageHead("活动") + "</head><body><p>活动不存在</p></body></html>";
        }
        a.put("hits", a.getIntValue("hits") + 1);
        String[] status = {"", "进行中", "尚未开始", "已结束", "截止报名"};
        return pageHead(a.getString("name")) + "</head><body><img src=\"" + html(url(s, a.getString("cover"))) + "\"/><h3>"
                + html(a.getString("name")) + "</h3><p class=\"meta\">" + html(a.getString("start")) + " 至 " + html(a.getString("end"))
                + " · " + status[activityStatus(a)] + " · " + a.getIntValue("hits") + "人感兴趣</p><p>"
                + html(a.getString("description")) + "</p></body></html>";
    }

    /** /img/color/RRGGBB.png: a 120x120 image of one colour (the seeded logos, covers and banners). */
    private Object colorImage(Req req) throws Exception {
        String name = req.path.substring("/img/color/".length()).replace(".png", "");
        Color color;
        try {
            color = new Color(Integer.parseInt(name, 16));
        } catch (NumberFormatException e) {
            return null;
        }
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 120, 120);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new ForumServer.Raw("image/png", out.toByteArray());
    }
}
