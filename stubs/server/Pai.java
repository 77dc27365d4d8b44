/*
 * Part of the forum server replacement (see ForumServer, installed by Content): pai posts ("即拍").
 * Publishing (images uploaded to the Qiniu stand-in, stored as /uploads/<key>), the detail with its
 * replies and reward block, like, reply, delete reply, delete, collect, the likers and the
 * participants of a topic, topics (hot and new posts of a topic, rank, search, newest, followed,
 * follow), recommended posts, the most active users (24 hours and in total), posts near a post,
 * the square, the Qiniu upload token, and the pages web/pai, web/topic and web/admin_reply.
 *
 * Tables: pai {id, uid, content, images [{url, w, h}], address, latitude, longitude, dateline,
 * hits}, pai_likes {sid, uid, dateline}, pai_replies {id, sid, uid, content, reply_id, reply_uid,
 * dateline}, pai_topic_follows {uid, topic_id, dateline}; seeded pai_topics {id, name, introduce,
 * banner, banner_w, banner_h, owner (uid), dateline}. A post belongs to a topic when its content
 * holds "#name#". Collections are Others' table (source 1 = pai); rewards of a post are Rewards'
 * rows of type 2.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Pai {

    private static final int PAGE_SIZE = Content.PAGE_SIZE;
    /** Posts closer than this to a post are "near" it. */
    private static final double NEAR_KM = 5;

    private final ForumServer s;

    private Pai(ForumServer s) {
        this.s = s;
    }

    static void install(ForumServer s) {
        Pai p = new Pai(s);
        s.route("/pai/qiniu_token", p::qiniuToken);
        s.route("/pai/publish", p::publish);
        s.route("/pai/detail", p::detail);
        s.route("/pai/like", p::like);
        s.route("/pai/reply", p::reply);
        s.route("/pai/reply_delete", p::deleteReply);
        s.route("/pai/delete", p::delete);
        s.route("/pai/collect", p::collect);
        s.route("/pai/like_list", p::likeList);
        s.route("/pai/participate", p::participants);
        s.route("/pai/topic_hot", p::topicHot);
        s.route("/pai/topic_new", p::topicNew);
        s.route("/pai/topic_rank", p::topicRank);
        s.route("/pai/topic_search", p::topicSearch);
        s.route("/pai/topic_latest", p::topicLatest);
        s.route("/pai/topic_followed", p::topicFollowed);
        s.route("/pai/topic_follow", p::topicFollow);
        s.route("/pai/recommend", p::recommend);
        s.route("/pai/active", p::active);
        s.route("/pai/near", p::near);
        s.route("/pai/square", p::square);
        s.route("/web/pai", p::paiPage);
        s.route("/web/topic", p::topicPage);
        s.route("/web/admin_reply", p::adminReplyPage);
    }

    // ---- shared

    /** The image addresses of a post. */
    static List<String> imageUrls(ForumServer s, JSONObject p) {
        List<String> out = new ArrayList<>();
        JSONArray images = p.getJSONArray("images");
        for (int i = 0; images != null && i < images.size(); i++) {
            out.add(images.getJSONObject(i).getString("url"));
        }
        return out;
    }

    private static Comparator<JSONObject> newest() {
        return Comparator.comparingInt((JSONObject r) -> r.getIntValue("id")).reversed();
    }

    private static <T> List<T> sorted(List<T> rows, Comparator<T> order) {
        rows.sort(order);
        return rows;
    }

    private List<JSONObject> likes(int sid) {
        return s.find("pai_likes", r -> r.getIntValue("sid") == sid);
    }

    private List<JSONObject> replies(int sid) {
        return s.find("pai_replies", r -> r.getIntValue("sid") == sid);
    }

    private boolean liked(int sid, int uid) {
        return uid != 0 && s.first("pai_likes", r -> r.getIntValue("sid") == sid && r.getIntValue("uid") == uid) != null;
    }

    private boolean inTopic(JSONObject p, JSONObject topic) {
        return p.getString("content").contains("#" + topic.getString("name") + "#");
    }

    private List<JSONObject> topicPosts(JSONObject topic) {
        return sorted(s.find("pai", p -> inTopic(p, topic)), newest());
    }

    /** A post as PaiDetailsEntity.DataEntity.SideEntity, for the viewer me. */
    private JSONObject side(JSONObject p, int me) {
        int id = p.getIntValue("id");
        JSONObject u = Content.user(s, p.getIntValue("uid"));
        JSONArray attaches = new JSONArray();
        JSONArray images = p.getJSONArray("images");
        for (int i = 0; images != null && i < images.size(); i++) {
            JSONObject img = images.getJSONObject(i);
            attaches.add(Accounts.obj("url", img.getString("url"), "big_url", img.getString("url"),
                    "width", img.getIntValue("w"), "height", img.getIntValue("h")));
        }
        List<JSONObject> likes = sorted(likes(id), newest());
        JSONArray likeUsers = new JSONArray();
        for (JSONObject l : likes) {
            likeUsers.add(Accounts.obj("user_id", l.getIntValue("uid"), "user_name", Content.nickname(Content.user(s, l.getIntValue("uid")))));
        }
        int replyNum = replies(id).size();
        int level = Content.level(u);
        JSONObject o = new JSONObject();
        o.put("id", id);
        o.put("user_id", p.getIntValue("uid"));
        o.put("nickname", Content.nickname(u));
        o.put("avatar", Content.face(u));
        o.put("vip", Content.vip(u));
        o.put("gender", u == null ? 0 : u.getIntValue("gender"));
        o.put("lv", level);
        o.put("lv_name", Rewards.levelName(level));
        o.put("is_followed", Content.follows(s, me, p.getIntValue("uid")) ? 1 : 0);
        o.put("content", p.getString("content"));
        o.put("attaches", attaches);
        o.put("address", p.getString("address"));
        o.put("created_at", Content.ago(p.getLongValue("dateline")));
        o.put("like_num", likes.size());
        o.put("is_liked", liked(id, me) ? 1 : 0);
        o.put("likes", likeUsers);
        o.put("view_num", p.getIntValue("hits"));
        o.put("reply_num", replyNum);
        o.put("replies_count", replyNum);
        o.put("is_collected", Content.collected(s, me, id, 1) ? 1 : 0);
        o.put("share_url", s.base() + "/web/pai?id=" + id);
        List<String> urls = imageUrls(s, p);
        o.put("share_img", urls.isEmpty() ? "" : urls.get(0));
        return o;
    }

    /** A reply as PaiDetailsEntity.DataEntity.RepliesEntity. */
    private JSONObject replyItem(JSONObject r) {
        JSONObject u = Content.user(s, r.getIntValue("uid"));
        int level = Content.level(u);
        JSONObject o = new JSONObject();
        o.put("id", r.getIntValue("id"));
        o.put("user_id", r.getIntValue("uid"));
        o.put("nickname", Content.nickname(u));
        o.put("avatar", Content.face(u));
        o.put("gender", u == null ? 0 : u.getIntValue("gender"));
        o.put("lv", level);
        o.put("lv_name", Rewards.levelName(level));
        o.put("is_reward", 0);
        o.put("content", r.getString("content"));
        o.put("created_at", Content.ago(r.getLongValue("dateline")));
        o.put("reply_nickname", r.getIntValue("reply_id") == 0 ? "" : Content.nickname(Content.user(s, r.getIntValue("reply_uid"))));
        o.put("reply_user_id", r.getIntValue("reply_uid"));
        return o;
    }

    /** A post as PaiRecommendEntity.DataEntity.ListEntity (the lists): the side, a reason and its newest 3 replies. */
    private JSONObject listItem(JSONObject p, int me) {
        JSONObject o = side(p, me);
        int likes = o.getIntValue("like_num");
        int replies = o.getIntValue("reply_num");
        o.put("reason", likes > 0 ? likes + "人赞过" : replies > 0 ? replies + "条评论" : "新发布");
        JSONArray latest = new JSONArray();
        for (JSONObject r : sorted(replies(p.getIntValue("id")), newest()).subList(0, Math.min(3, replies))) {
            latest.add(replyItem(r));
        }
        o.put("replies", latest);
        return o;
    }

    private JSONArray listItems(List<JSONObject> posts, int me, int page) {
        JSONArray out = new JSONArray();
        for (JSONObject p : ForumServer.page(posts, page, PAGE_SIZE)) {
            out.add(listItem(p, me));
        }
        return out;
    }

    /** A user as the lists of users send one (BaseUserEntity): with the images of their newest posts. */
    static JSONObject userRow(ForumServer s, JSONObject u) {
        int uid = u.getIntValue("id");
        int level = Content.level(u);
        JSONArray img = new JSONArray();
        for (JSONObject p : sorted(s.find("pai", p -> p.getIntValue("uid") == uid), newest())) {
            for (String url : imageUrls(s, p)) {
                if (img.size() < 3) {
                    img.add(url);
                }
            }
        }
        JSONObject o = new JSONObject();
        o.put("user_id", uid);
        o.put("user_name", Content.nickname(u));
        o.put("user_icon", Content.face(u));
        o.put("user_vip", Content.vip(u));
        o.put("user_gender", u.getIntValue("gender"));
        o.put("lv", level);
        o.put("lv_name", Rewards.levelName(level));
        o.put("img", img);
        return o;
    }

    /** A user as Pai24hActiveEntity.DataEntity: the user row with is_followed and num_str. */
    private JSONObject activeUser(JSONObject u, int me, String numStr) {
        JSONObject o = userRow(s, u);
        o.put("is_followed", Content.follows(s, me, u.getIntValue("id")) ? 1 : 0);
        o.put("num_str", numStr);
        return o;
    }

    private int postCount(JSONObject topic) {
        return s.find("pai", p -> inTopic(p, topic)).size();
    }

    private String joinImgNum(JSONObject topic) {
        int n = 0;
        for (JSONObject p : s.find("pai", p -> inTopic(p, topic))) {
            n += imageUrls(s, p).size();
        }
        return n + "张图片";
    }

    /** A topic as PaiTopicRankEntity.DataEntity. */
    private JSONObject topicItem(JSONObject t) {
        return Accounts.obj("id", t.getIntValue("id"), "name", t.getString("name"), "banner", Content.url(s, t.getString("banner")),
                "join_img_numStr", joinImgNum(t));
    }

    private JSONArray topicItems(List<JSONObject> topics, int page) {
        JSONArray out = new JSONArray();
        for (JSONObject t : ForumServer.page(topics, page, PAGE_SIZE)) {
            out.add(topicItem(t));
        }
        return out;
    }

    private JSONObject post(Req req, String key) {
        return s.byId("pai", req.intParam(key, 0));
    }

    // ---- publish, detail, like, reply, delete, collect

    private Object qiniuToken(Req req) {
        if (Content.user(s, req.uid()) == null) {
            return Accounts.needLogin();
        }
        return ForumServer.ok(Accounts.obj("upload_token", Uploads.qiniuToken(req.param("bucket", "forum"))));
    }

    private Object publish(Req req) {
        int me = req.uid();
        if (Content.user(s, me) == null) {
            return Accounts.needLogin();
        }
        String content = req.param("content", "").trim();
        JSONArray images = new JSONArray();
        JSONArray sent = JSON.parseArray(req.param("images", "[]"));
        for (int i = 0; i < sent.size(); i++) {
            JSONObject img = sent.getJSONObject(i);
            String key = img.getString("url");
            if (key == null || key.isEmpty()) {
                continue;
            }
            images.add(Accounts.obj("url", key.startsWith("http") ? key : s.base() + "/uploads/" + key,
                    "w", img.getIntValue("w"), "h", img.getIntValue("h")));
        }
        if (content.isEmpty() && images.isEmpty()) {
            return ForumServer.error(1, "内容不能为空");
        }
        JSONObject p = new JSONObject();
        p.put("uid", me);
        p.put("content", content);
        p.put("images", images);
        p.put("address", req.param("address", ""));
        p.put("latitude", number(req.param("latitude")));
        p.put("longitude", number(req.param("longitude")));
        p.put("dateline", System.currentTimeMillis());
        p.put("hits", 0);
        s.insert("pai", p);
        int id = p.getIntValue("id");
        s.insert("home_feed", Accounts.obj("to_type", 5, "to_id", id));
        List<String> urls = imageUrls(s, p);
        String img = urls.isEmpty() ? "" : urls.get(0);
        Content.mentions(s, content, me, img, Content.excerpt(content, 40), 0, id, 0);
        return ForumServer.ok(Accounts.obj("id", id, "share_url", s.base() + "/web/pai?id=" + id, "share_img", img));
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The post, its reward block and a page of replies (newest first; from from_reply_id down when given). */
    private Object detail(Req req) {
        JSONObject p = post(req, "id");
        if (p == null) {
            // 1202: the detail screen shows the text in place of the post
            return ForumServer.error(1202, "该内容不存在或已被删除");
        }
        int me = req.uid();
        int id = p.getIntValue("id");
        int page = req.intParam("page", 1);
        int from = req.intParam("from_reply_id", 0);
        if (page == 1) {
            p.put("hits", p.getIntValue("hits") + 1);
        }
        List<JSONObject> all = replies(id);
        List<JSONObject> rows = sorted(s.find("pai_replies", r -> r.getIntValue("sid") == id
                && (from == 0 || r.getIntValue("id") <= from)), newest());
        JSONArray replies = new JSONArray();
        for (JSONObject r : ForumServer.page(rows, page, PAGE_SIZE)) {
            replies.add(replyItem(r));
        }
        JSONObject d = new JSONObject();
        d.put("side", side(p, me));
        d.put("reward_block", rewardBlock(p));
        d.put("show_reward_block", Content.settings(s).getIntValue("open_reward"));
        d.put("replies_count", all.size());
        d.put("replies", replies);
        return ForumServer.ok(d);
    }

    /** PaiDetailsEntity.DataEntity.RewardEntity: the rewards (Rewards' rows of type 2) given for the post. */
    private JSONObject rewardBlock(JSONObject p) {
        int id = p.getIntValue("id");
        JSONObject author = Content.user(s, p.getIntValue("uid"));
        BigDecimal total = BigDecimal.ZERO;
        Map<Integer, BigDecimal> byUser = new LinkedHashMap<>();
        for (JSONObject r : sorted(s.find("rewards", r -> r.getIntValue("type") == 2 && r.getIntValue("tid") == id), newest())) {
            BigDecimal gold = r.getBigDecimal("gold");
            total = total.add(gold);
            byUser.merge(r.getIntValue("uid"), gold, BigDecimal::add);
        }
        JSONArray users = new JSONArray();
        for (int uid : byUser.keySet()) {
            users.add(Accounts.obj("user_id", uid, "avatar", Content.face(Content.user(s, uid))));
        }
        JSONObject o = new JSONObject();
        o.put("open_reword_block", Content.settings(s).getIntValue("open_reward"));
        String txt = author == null ? "" : author.getString("reward_txt");
        o.put("reward_txt", txt == null || txt.isEmpty() ? "喜欢就打赏一下吧" : txt);
        o.put("gold_total_num", total.floatValue());
        o.put("rewarder_total_num", byUser.size());
        o.put("reward_unit", "金币");
        o.put("default_reply", "打赏了你的即拍");
        o.put("step", Content.steps(s));
        o.put("user_list", users);
        return o;
    }

    /** Likes the post, or takes the like back when the user has liked it. */
    private Object like(Req req) {
        int me = req.uid();
        if (Content.user(s, me) == null) {
            return Accounts.needLogin();
        }
        JSONObject p = post(req, "id");
        if (p == null) {
            return ForumServer.error(1, "该内容不存在或已被删除");
        }
        int id = p.getIntValue("id");
        JSONObject owner = Content.user(s, p.getIntValue("uid"));
        boolean own = p.getIntValue("uid") == me;
        if (liked(id, me)) {
            s.delete("pai_likes", r -> r.getIntValue("sid") == id && r.getIntValue("uid") == me);
            if (owner != null && !own) {
                owner.put("likes", Math.max(0, owner.getIntValue("likes") - 1));
            }
            return Accounts.ok("已取消点赞");
        }
        s.insert("pai_likes", Accounts.obj("sid", id, "uid", me, "dateline", System.currentTimeMillis()));
        if (owner != null && !own) {
            owner.put("likes", owner.getIntValue("likes") + 1);
        }
        List<String> urls = imageUrls(s, p);
        Content.message(s, p.getIntValue("uid"), 0, me, "赞了你的即拍", urls.isEmpty() ? "" : urls.get(0),
                Content.excerpt(p.getString("content"), 40), 0, id, 0);
        return Accounts.ok("点赞成功");
    }

    private Object reply(Req req) {
        int me = req.uid();
        JSONObject author = Content.user(s, me);
        if (author == null) {
            return Accounts.needLogin();
        }
        JSONObject p = post(req, "id");
        if (p == null) {
            return ForumServer.error(1, "该内容不存在或已被删除");
        }
        int id = p.getIntValue("id");
        int replyId = req.intParam("reply_id", 0);
        JSONObject to = replyId == 0 ? null : s.first("pai_replies", r -> r.getIntValue("id") == replyId && r.getIntValue("sid") == id);
        if (replyId != 0 && to == null) {
            return ForumServer.error(1, "回复的评论不存在");
        }
        String content = req.param("content", "").trim();
        if (content.isEmpty()) {
            return ForumServer.error(1, "回复内容不能为空");
        }
        JSONObject r = s.insert("pai_replies", Accounts.obj("sid", id, "uid", me, "content", content, "reply_id", replyId,
                "reply_uid", to == null ? 0 : to.getIntValue("uid"), "dateline", System.currentTimeMillis()));
        int rid = r.getIntValue("id");
        List<String> urls = imageUrls(s, p);
        String img = urls.isEmpty() ? "" : urls.get(0);
        String text = Content.excerpt(p.getString("content"), 40);
        Content.message(s, p.getIntValue("uid"), 1, me, content, img, text, 0, id, rid);
        if (to != null && to.getIntValue("uid") != p.getIntValue("uid")) {
            Content.message(s, to.getIntValue("uid"), 1, me, content, img, Content.excerpt(to.getString("content"), 40), 0, id, rid);
        }
        if (p.getIntValue("uid") != me) {
            Users.tip(s, p.getIntValue("uid"), 1, id, me, Content.username(author) + " 评论了你：" + Content.excerpt(content, 40));
        }
        Content.mentions(s, content, me, img, text, 0, id, rid);
        return ForumServer.ok(Accounts.obj("id", rid, "reply_id", replyId));
    }

    /** The reply's author, the post's author or an admin may delete a reply. */
    private Object deleteReply(Req req) {
        int me = req.uid();
        if (Content.user(s, me) == null) {
            return Accounts.needLogin();
        }
        int rid = req.intParam("reply_id", 0);
        JSONObject r = s.byId("pai_replies", rid);
        if (r == null) {
            return ForumServer.error(1, "该评论不存在或已被删除");
        }
        JSONObject p = s.byId("pai", r.getIntValue("sid"));
        if (r.getIntValue("uid") != me && (p == null || p.getIntValue("uid") != me) && !Content.admin(s, me)) {
            return ForumServer.error(1, "没有权限删除该评论");
        }
        s.delete("pai_replies", x -> x == r);
        return ForumServer.ok(Accounts.obj("id", r.getIntValue("sid"), "reply_id", rid));
    }

    /** The post's author or an admin may delete a post; its replies, likes and collections go with it. */
    private Object delete(Req req) {
        int me = req.uid();
        if (Content.user(s, me) == null) {
            return Accounts.needLogin();
        }
        JSONObject p = post(req, "id");
        if (p == null) {
            return ForumServer.error(1, "该内容不存在或已被删除");
        }
        if (p.getIntValue("uid") != me && !Content.admin(s, me)) {
            return ForumServer.error(1, "没有权限删除");
        }
        int id = p.getIntValue("id");
        s.delete("pai", x -> x == p);
        s.delete("pai_replies", r -> r.getIntValue("sid") == id);
        s.delete("pai_likes", r -> r.getIntValue("sid") == id);
        s.delete("collections", r -> r.getIntValue("source") == 1 && r.getIntValue("tid") == id);
        s.delete("home_feed", r -> r.getIntValue("to_type") == 5 && r.getIntValue("to_id") == id);
        return Accounts.ok("删除成功");
    }

    /** Collects the post, or removes it from the collections when it is there. */
    private Object collect(Req req) {
        int me = req.uid();
        if (Content.user(s, me) == null) {
            return Accounts.needLogin();
        }
        JSONObject p = post(req, "id");
        if (p == null) {
            return ForumServer.error(1, "该内容不存在或已被删除");
        }
        int id = p.getIntValue("id");
        if (Content.collected(s, me, id, 1)) {
            s.delete("collections", r -> r.getIntValue("uid") == me && r.getIntValue("tid") == id && r.getIntValue("source") == 1);
            return Accounts.ok("取消收藏成功");
        }
        s.insert("collections", Accounts.obj("uid", me, "tid", id, "source", 1, "dateline", System.currentTimeMillis()));
        return Accounts.ok("收藏成功");
    }

    // ---- people

    private Object likeList(Req req) {
        JSONObject p = post(req, "side_id");
        if (p == null) {
            return ForumServer.error(1, "该内容不存在或已被删除");
        }
        int me = req.uid();
        JSONArray out = new JSONArray();
        for (JSONObject l : ForumServer.page(sorted(likes(p.getIntValue("id")), newest()), req.intParam("page", 1), PAGE_SIZE)) {
            JSONObject u = Content.user(s, l.getIntValue("uid"));
            if (u != null) {
                out.add(activeUser(u, me, Content.ago(l.getLongValue("dateline")) + "赞过"));
            }
        }
        return ForumServer.ok(out);
    }

    /** The users who posted in the topic, the latest poster first. */
    private Object participants(Req req) {
        JSONObject topic = s.byId("pai_topics", req.intParam("topic_id", 0));
        if (topic == null) {
            return ForumServer.error(1211, "话题不存在");
        }
        Map<Integer, Integer> counts = new LinkedHashMap<>();
        for (JSONObject p : topicPosts(topic)) {
            counts.merge(p.getIntValue("uid"), 1, Integer::sum);
        }
        int me = req.uid();
        JSONArray out = new JSONArray();
        for (int uid : ForumServer.page(new ArrayList<>(counts.keySet()), req.intParam("page", 1), PAGE_SIZE)) {
            JSONObject u = Content.user(s, uid);
            if (u != null) {
                out.add(activeUser(u, me, "参与" + counts.get(uid) + "次"));
            }
        }
        return ForumServer.ok(out);
    }

    /** The most active users: posts (2 each) and replies (1 each), in the last `hours` hours (0: all time). */
    private Object active(Req req) {
        int hours = req.intParam("hours", 0);
        long since = hours == 0 ? 0 : System.currentTimeMillis() - hours * 3600L * 1000;
        Map<Integer, Integer> score = new HashMap<>();
        for (JSONObject p : s.find("pai", p -> p.getLongValue("dateline") >= since)) {
            score.merge(p.getIntValue("uid"), 2, Integer::sum);
        }
        for (JSONObject r : s.find("pai_replies", r -> r.getLongValue("dateline") >= since)) {
            score.merge(r.getIntValue("uid"), 1, Integer::sum);
        }
        List<Integer> uids = new ArrayList<>(score.keySet());
        uids.sort(Comparator.comparingInt((Integer uid) -> score.get(uid)).reversed().thenComparingInt(uid -> uid));
        int me = req.uid();
        JSONArray out = new JSONArray();
        for (int uid : ForumServer.page(uids, req.intParam("page", 1), PAGE_SIZE)) {
            JSONObject u = Content.user(s, uid);
            if (u != null) {
                out.add(activeUser(u, me, "活跃度" + score.get(uid)));
            }
        }
        return ForumServer.ok(out);
    }

    // ---- topics

    /** The topic by tag_id, else by tag_name (with or without the #s). */
    private JSONObject topic(Req req) {
        JSONObject t = s.byId("pai_topics", req.intParam("tag_id", 0));
        if (t == null) {
            String name = req.param("tag_name", "").replace("#", "").trim();
            t = name.isEmpty() ? null : s.first("pai_topics", r -> name.equals(r.getString("name")));
        }
        return t;
    }

    /** The topic's posts, most liked and replied first. */
    private Object topicHot(Req req) {
        JSONObject topic = topic(req);
        if (topic == null) {
            return ForumServer.error(1211, "话题不存在");
        }
        List<JSONObject> posts = topicPosts(topic);
        Map<Integer, Integer> heat = new HashMap<>();
        for (JSONObject p : posts) {
            int id = p.getIntValue("id");
            heat.put(id, 2 * likes(id).size() + replies(id).size());
        }
        posts.sort(Comparator.comparingInt((JSONObject p) -> heat.get(p.getIntValue("id"))).reversed().thenComparing(newest()));
        return ForumServer.ok(listItems(posts, req.uid(), req.intParam("page", 1)));
    }

    /** The topic (as TopicEntity) and its newest posts. */
    private Object topicNew(Req req) {
        JSONObject topic = topic(req);
        if (topic == null) {
            return ForumServer.error(1211, "话题不存在");
        }
        int me = req.uid();
        int id = topic.getIntValue("id");
        List<JSONObject> posts = topicPosts(topic);
        List<Integer> joined = new ArrayList<>();
        for (JSONObject p : posts) {
            if (!joined.contains(p.getIntValue("uid"))) {
                joined.add(p.getIntValue("uid"));
            }
        }
        JSONArray joinUsers = new JSONArray();
        for (int uid : joined.subList(0, Math.min(8, joined.size()))) {
            joinUsers.add(Accounts.obj("avatar", Content.face(Content.user(s, uid))));
        }
        JSONObject owner = Content.user(s, topic.getIntValue("owner"));
        JSONObject t = new JSONObject();
        t.put("id", id);
        t.put("name", topic.getString("name"));
        t.put("introduce", topic.getString("introduce"));
        t.put("share_introduce", Content.excerpt(topic.getString("introduce"), 60));
        t.put("share_url", s.base() + "/web/topic?id=" + id);
        t.put("banner", Content.url(s, topic.getString("banner")));
        t.put("banner_w", topic.getIntValue("banner_w"));
        t.put("banner_h", topic.getIntValue("banner_h"));
        t.put("join_img_numStr", joinImgNum(topic));
        t.put("join_user_count", joined.size());
        t.put("is_followed", followsTopic(me, id) ? 1 : 0);
        t.put("owner", Accounts.obj("id", owner == null ? 0 : owner.getIntValue("id"), "icon", Content.face(owner)));
        t.put("join_user", joinUsers);
        return ForumServer.ok(Accounts.obj("list", listItems(posts, me, req.intParam("page", 1)), "topic", t));
    }

    private boolean followsTopic(int uid, int topicId) {
        return uid != 0 && s.first("pai_topic_follows", r -> r.getIntValue("uid") == uid && r.getIntValue("topic_id") == topicId) != null;
    }

    /** Topics with the most posts first. */
    private Object topicRank(Req req) {
        List<JSONObject> topics = s.find("pai_topics", r -> true);
        Map<Integer, Integer> count = new HashMap<>();
        for (JSONObject t : topics) {
            count.put(t.getIntValue("id"), postCount(t));
        }
        topics.sort(Comparator.comparingInt((JSONObject t) -> count.get(t.getIntValue("id"))).reversed()
                .thenComparingInt(t -> t.getIntValue("id")));
        return ForumServer.ok(topicItems(topics, req.intParam("page", 1)));
    }

    private Object topicSearch(Req req) {
        String keyword = req.param("keyword", "").replace("#", "").trim();
        if (keyword.isEmpty()) {
            return ForumServer.error(1, "请输入话题关键字");
        }
        return ForumServer.ok(topicItems(sorted(s.find("pai_topics", t -> t.getString("name").contains(keyword)), newest()),
                req.intParam("page", 1)));
    }

    private Object topicLatest(Req req) {
        List<JSONObject> topics = s.find("pai_topics", r -> true);
        topics.sort(Comparator.comparingLong((JSONObject t) -> t.getLongValue("dateline")).reversed().thenComparing(newest()));
        return ForumServer.ok(topicItems(topics, req.intParam("page", 1)));
    }

    private Object topicFollowed(Req req) {
        int me = req.uid();
        if (Content.user(s, me) == null) {
            return Accounts.needLogin();
        }
        List<JSONObject> topics = new ArrayList<>();
        for (JSONObject f : sorted(s.find("pai_topic_follows", r -> r.getIntValue("uid") == me), newest())) {
            JSONObject t = s.byId("pai_topics", f.getIntValue("topic_id"));
            if (t != null) {
                topics.add(t);
            }
        }
        return ForumServer.ok(topicItems(topics, req.intParam("page", 1)));
    }

    /** Follows the topic, or unfollows it when followed. */
    private Object topicFollow(Req req) {
        int me = req.uid();
        if (Content.user(s, me) == null) {
            return Accounts.needLogin();
        }
        int id = req.intParam("tag_id", 0);
        if (followsTopic(me, id)) {
            s.delete("pai_topic_follows", r -> r.getIntValue("uid") == me && r.getIntValue("topic_id") == id);
            return Accounts.ok("取消关注成功");
        }
        if (s.byId("pai_topics", id) == null) {
            return ForumServer.error(1211, "话题不存在");
        }
        s.insert("pai_topic_follows", Accounts.obj("uid", me, "topic_id", id, "dateline", System.currentTimeMillis()));
        return Accounts.ok("关注成功");
    }

    // ---- feeds

    /** Posts most liked, replied and read first, as PaiRecommendEntity's data {list}. */
    private Object recommend(Req req) {
        List<JSONObject> posts = s.find("pai", r -> true);
        Map<Integer, Integer> score = new HashMap<>();
        for (JSONObject p : posts) {
            int id = p.getIntValue("id");
            score.put(id, 3 * likes(id).size() + 2 * replies(id).size() + p.getIntValue("hits"));
        }
        posts.sort(Comparator.comparingInt((JSONObject p) -> score.get(p.getIntValue("id"))).reversed().thenComparing(newest()));
        return ForumServer.ok(Accounts.obj("list", listItems(posts, req.uid(), req.intParam("page", 1))));
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double r = Math.PI / 180;
        double a = Math.pow(Math.sin((lat2 - lat1) * r / 2), 2)
                + Math.cos(lat1 * r) * Math.cos(lat2 * r) * Math.pow(Math.sin((lng2 - lng1) * r / 2), 2);
        return 6371 * 2 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    static boolean located(JSONObject row) {
        return row.getDoubleValue("latitude") != 0 || row.getDoubleValue("longitude") != 0;
    }

    static double km(JSONObject a, double lat, double lng) {
        return km(a.getDoubleValue("latitude"), a.getDoubleValue("longitude"), lat, lng);
    }

    /** Posts published within 5 km of the post side_id, nearest first. */
    private Object near(Req req) {
        JSONObject p = post(req, "side_id");
        if (p == null) {
            return ForumServer.error(1, "该内容不存在或已被删除");
        }
        if (!located(p)) {
            return ForumServer.ok(new JSONArray());
        }
        double lat = p.getDoubleValue("latitude");
        double lng = p.getDoubleValue("longitude");
        List<JSONObject> posts = s.find("pai", x -> x != p && located(x) && km(x, lat, lng) <= NEAR_KM);
        posts.sort(Comparator.comparingDouble((JSONObject x) -> km(x, lat, lng)).thenComparing(newest()));
        return ForumServer.ok(listItems(posts, req.uid(), req.intParam("page", 1)));
    }

    /** The newest posts, 10 after the post id (0: from the newest). */
    private Object square(Req req) {
        int last = req.intParam("id", 0);
        List<JSONObject> posts = sorted(s.find("pai", p -> last == 0 || p.getIntValue("id") < last), newest());
        return ForumServer.ok(listItems(posts, req.uid(), 1));
    }

    // ---- pages

    private static String head(String title) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + Content.html(title) + "</title><style>body{margin:0;padding:12px;font-family:sans-serif;color:#333}"
                + "img{max-width:100%}.meta{color:#999;font-size:12px}li{margin:8px 0}</style></head><body>";
    }

    /** A post's share page. */
    private Object paiPage(Req req) {
        JSONObject p = post(req, "id");
        if (p == null) {
            return head("即拍") + "<p>该内容不存在或已被删除</p></body></html>";
        }
        JSONObject u = Content.user(s, p.getIntValue("uid"));
        StringBuilder b = new StringBuilder(head(Content.excerpt(p.getString("content"), 20)));
        b.append("<h4>").append(Content.html(Content.nickname(u))).append("</h4><p class=\"meta\">")
                .append(Content.html(Accounts.date(p.getLongValue("dateline")))).append(" ").append(Content.html(p.getString("address")))
                .append("</p><p>").append(Content.html(p.getString("content"))).append("</p>");
        for (String url : imageUrls(s, p)) {
            b.append("<p><img src=\"").append(Content.html(url)).append("\"/></p>");
        }
        b.append("<p class=\"meta\">").append(likes(p.getIntValue("id")).size()).append("赞 · ")
                .append(replies(p.getIntValue("id")).size()).append("评论</p><ul>");
        for (JSONObject r : sorted(replies(p.getIntValue("id")), newest())) {
            b.append("<li>").append(Content.html(Content.nickname(Content.user(s, r.getIntValue("uid"))))).append("：")
                    .append(Content.html(r.getString("content"))).append("</li>");
        }
        return b.append("</ul></body></html>").toString();
    }

    /** A topic's share page. */
    private Object topicPage(Req req) {
        JSONObject t = s.byId("pai_topics", req.intParam("id", 0));
        if (t == null) {
            return head("话题") + "<p>话题不存在</p></body></html>";
        }
        StringBuilder b = new StringBuilder(head("#" + t.getString("name") + "#"));
        b.append("<img src=\"").append(Content.html(Content.url(s, t.getString("banner")))).append("\"/><h3>#")
                .append(Content.html(t.getString("name"))).append("#</h3><p>").append(Content.html(t.getString("introduce")))
                .append("</p><p class=\"meta\">").append(joinImgNum(t)).append("</p><ul>");
        for (JSONObject p : topicPosts(t)) {
            b.append("<li>").append(Content.html(Content.nickname(Content.user(s, p.getIntValue("uid"))))).append("：")
                    .append(Content.html(Content.excerpt(p.getString("content"), 60))).append("</li>");
        }
        return b.append("</ul></body></html>").toString();
    }

    /**
     * AppUrls.ADMIN_REPLY: an admin's page for a pai reply (?id=reply id): the reply and its post, and
     * a form that deletes it (POST action=delete). The user is the web view's session (Content.webUid).
     */
    private Object adminReplyPage(Req req) {
        int me = Content.webUid(req);
        StringBuilder b = new StringBuilder(head("评论管理"));
        if (!Content.admin(s, me)) {
            return b.append("<p>").append(me == 0 ? "请先登录" : "只有管理员可以管理评论").append("</p></body></html>").toString();
        }
        int rid = req.intParam("id", 0);
        JSONObject r = s.byId("pai_replies", rid);
        if ("delete".equals(req.param("action")) && "POST".equals(req.method)) {
            if (r == null) {
                return b.append("<p>该评论不存在或已被删除</p></body></html>").toString();
            }
            s.delete("pai_replies", x -> x == r);
            s.log("admin " + me + " deleted pai reply " + rid);
            return b.append("<p>评论已删除</p></body></html>").toString();
        }
        if (r == null) {
            return b.append("<p>该评论不存在或已被删除</p></body></html>").toString();
        }
        JSONObject u = Content.user(s, r.getIntValue("uid"));
        JSONObject p = s.byId("pai", r.getIntValue("sid"));
        b.append("<p class=\"meta\">").append(Content.html(Content.nickname(u))).append(" · ")
                .append(Content.html(Accounts.date(r.getLongValue("dateline")))).append("</p><p>")
                .append(Content.html(r.getString("content"))).append("</p>");
        if (p != null) {
            b.append("<p class=\"meta\">所属即拍：").append(Content.html(Content.excerpt(p.getString("content"), 40))).append("</p>");
        }
        b.append("<form method=\"post\" action=\"").append(s.base()).append("/web/admin_reply\"><input type=\"hidden\" name=\"id\" value=\"")
                .append(rid).append("\"/><input type=\"hidden\" name=\"action\" value=\"delete\"/>")
                .append("<button type=\"submit\">删除该评论</button></form>");
        return b.append("</body></html>").toString();
    }
}
