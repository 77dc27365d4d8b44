/*
 * Part of the forum server replacement (see ForumServer, installed by Accounts): gold and levels.
 * A user's gold (users.gold) and experience (users.credits, which sets the level 1..20); the
 * new-user gift (100 gold, given once at the first login or registration); the daily check-in
 * (page web/assign: +5 gold and +5 experience a day); rewards between users (gold moves from the
 * giver to the receiver) and the reward list of an item; the user's reward title. The page
 * web/gold shows a user's gold, level and gold log.
 *
 * Tables: gold_log {uid, amount, reason, dateline}, assigns {uid, day "yyyy-MM-dd"}, rewards
 * {uid (giver), touid, tid, type (1 thread, 2 pai, 3 link), source, link, gold, desc, dateline}.
 * A reward's id is also its reply_id.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Rewards {

    static final int GIFT_GOLD = 100;
    static final int ASSIGN_GOLD = 5;
    private static final String[] LEVEL_NAMES = {"新手上路", "初来乍到", "略有小成", "小有名气", "渐入佳境", "崭露头角",
            "风生水起", "声名鹊起", "出类拔萃", "名动一方", "独当一面", "德高望重", "举足轻重", "名扬四海", "登峰造极",
            "一代宗师", "超凡入圣", "傲视群雄", "独步天下", "至尊王者"};

    private final ForumServer s;

    private Rewards(ForumServer s) {
        this.s = s;
    }

    static void install(ForumServer s) {
        Rewards r = new Rewards(s);
        s.route("/user/gold_level", r::goldLevel);
        s.route("/user/new_gift", r::newGift);
        s.route("/user/reward_title", r::rewardTitle);
        s.route("/reward/do", r::reward);
        s.route("/reward/list", r::rewardList);
        s.route("/web/gold", r::goldPage);
        s.route("/web/assign", r::assignPage);
    }

    // ---- levels and gold

    /** The level (1..20) of an experience: level n needs 5 * n * (n - 1) points. */
    public static int level(int credits) {
        int level = 1;
        while (level < LEVEL_NAMES.length && credits >= 5 * (level + 1) * level) {
            level++;
        }
        return level;
    }

    public static String levelName(int level) {
        return LEVEL_NAMES[level - 1];
    }

    /** Adds gold (and as much experience when it is earned) to a user and logs it. */
    public static void addGold(ForumServer s, JSONObject user, BigDecimal amount, boolean earned, String reason) {
        user.put("gold", gold(user).add(amount));
        if (earned) {
            user.put("credits", user.getIntValue("credits") + amount.intValue());
        }
        s.insert("gold_log", Accounts.obj("uid", user.getIntValue("uid"), "amount", amount, "reason", reason,
                "dateline", System.currentTimeMillis()));
    }

    static BigDecimal gold(JSONObject user) {
        BigDecimal g = user.getBigDecimal("gold");
        return g == null ? BigDecimal.ZERO : g;
    }

    /** Gives the new-user gift unless the user has had it; true when it was given now. */
    static boolean giveNewGift(ForumServer s, JSONObject user) {
        if (user.getBooleanValue("gift")) {
            return false;
        }
        user.put("gift", true);
        addGold(s, user, BigDecimal.valueOf(GIFT_GOLD), false, "新手礼包");
        return true;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** Days checked in one after another up to today (or yesterday when not yet today). */
    private int assignDays(int uid) {
        long day = 24L * 3600 * 1000;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        long t = System.currentTimeMillis();
        if (!assigned(uid, f.format(new Date(t)))) {
            t -= day;
        }
        int n = 0;
        while (assigned(uid, f.format(new Date(t)))) {
            n++;
            t -= day;
        }
        return n;
    }

    private boolean assigned(int uid, String day) {
        return s.first("assigns", r -> r.getIntValue("uid") == uid && day.equals(r.getString("day"))) != null;
    }

    private Object goldLevel(Req req) {
        JSONObject u = s.byId("users", req.uid() != 0 ? req.uid() : req.intParam("uid", 0));
        if (u == null) {
            return Accounts.needLogin();
        }
        int uid = u.getIntValue("uid");
        int level = level(u.getIntValue("credits"));
        boolean assigned = assigned(uid, today());
        JSONObject d = new JSONObject();
        d.put("gold_name", "金币");
        d.put("gold_num", gold(u).stripTrailingZeros().toPlainString());
        d.put("gold_url", s.base() + "/web/gold?uid=" + uid);
        d.put("level_name", "等级");
        d.put("level_url", s.base() + "/web/gold?uid=" + uid);
        d.put("u_level_num", String.valueOf(level));
        d.put("u_level_name", levelName(level));
        d.put("assign_name", assigned ? "已签到" : "签到");
        d.put("assign_str", "已连续签到" + assignDays(uid) + "天");
        d.put("assign_url", s.base() + "/web/assign");
        d.put("is_assign", assigned ? 1 : 0);
        d.put("reward_txt", u.getString("reward_txt"));
        return ForumServer.ok(d);
    }

    private Object newGift(Req req) {
        JSONObject u = s.byId("users", req.uid());
        JSONObject d = new JSONObject();
        d.put("is_alert", u == null || !u.getBooleanValue("gift") ? 1 : 0);
        d.put("mall_url", s.base() + "/web/gold" + (u == null ? "" : "?uid=" + u.getIntValue("uid")));
        d.put("gift_front_str", GIFT_GOLD + "金币");
        d.put("gift_back_str", "新用户注册登录即可领取");
        return ForumServer.ok(d);
    }

    private Object rewardTitle(Req req) {
        JSONObject u = s.byId("users", req.uid());
        if (u == null) {
            return Accounts.needLogin();
        }
        String title = req.param("content", "").trim();
        if (title.isEmpty()) {
            return ForumServer.error(1, "打赏语不能为空");
        }
        if (title.length() > 30) {
            return ForumServer.error(1, "打赏语不能超过30个字");
        }
        u.put("reward_txt", title);
        return Accounts.ok("设置成功");
    }

    // ---- rewards

    private Object reward(Req req) {
        JSONObject u = s.byId("users", req.uid());
        if (u == null) {
            return Accounts.needLogin();
        }
        JSONObject to = s.byId("users", req.intParam("touid", 0));
        if (to == null) {
            return ForumServer.error(1, "被打赏的用户不存在");
        }
        if (to == u) {
            return ForumServer.error(1, "不能打赏自己");
        }
        BigDecimal gold;
        try {
            gold = new BigDecimal(req.param("gold", "0")).setScale(2, RoundingMode.DOWN);
        } catch (NumberFormatException e) {
            return ForumServer.error(1, "打赏金额不正确");
        }
        if (gold.signum() <= 0 || gold.compareTo(BigDecimal.valueOf(10000)) > 0) {
            return ForumServer.error(1, "打赏金额须大于0且不超过10000");
        }
        if (gold(u).compareTo(gold) < 0) {
            JSONObject reply = ForumServer.error(1, "金币不足");
            reply.put("affair", Accounts.obj("type", 4, "text", "您的金币不足，打赏需要" + gold.stripTrailingZeros().toPlainString()
                    + "金币，当前只有" + gold(u).stripTrailingZeros().toPlainString() + "金币", "url", s.base() + "/web/gold?uid=" + u.getIntValue("uid")));
            return reply;
        }
        String desc = req.param("desc", "").trim();
        if (desc.isEmpty()) {
            desc = u.getString("reward_txt");
        }
        addGold(s, u, gold.negate(), false, "打赏" + to.getString("username"));
        addGold(s, to, gold, true, "收到" + u.getString("username") + "的打赏");
        JSONObject r = s.insert("rewards", Accounts.obj("uid", u.getIntValue("uid"), "touid", to.getIntValue("uid"),
                "tid", req.intParam("tid", 0), "type", req.intParam("type", 0), "source", req.intParam("source", 0),
                "link", req.param("link", ""), "gold", gold, "desc", desc, "dateline", System.currentTimeMillis()));
        JSONObject reply = ForumServer.ok(Accounts.obj("id", r.getIntValue("id"), "reply_id", r.getIntValue("id")));
        reply.put("text", "打赏成功");
        int level = level(u.getIntValue("credits"));
        reply.put("affair", Accounts.obj("type", 1, "level", level, "levelname", levelName(level),
                "gold", gold(u).stripTrailingZeros().toPlainString()));
        return reply;
    }

    /** The givers of an item's rewards, most gold first (floor = rank), 10 a page. */
    private Object rewardList(Req req) {
        int me = req.uid();
        int id = req.intParam("id", 0);
        int type = req.intParam("type", 0);
        List<JSONObject> rows = s.find("rewards", r -> r.getIntValue("tid") == id && r.getIntValue("type") == type);
        rows.sort(Comparator.comparingInt((JSONObject r) -> r.getIntValue("id")).reversed());
        Map<Integer, JSONObject> byUser = new LinkedHashMap<>();
        for (JSONObject r : rows) {
            JSONObject g = byUser.get(r.getIntValue("uid"));
            if (g == null) {
                byUser.put(r.getIntValue("uid"), Accounts.obj("uid", r.getIntValue("uid"), "gold", r.getBigDecimal("gold"),
                        "sign", r.getString("desc")));
            } else {
                g.put("gold", g.getBigDecimal("gold").add(r.getBigDecimal("gold")));
            }
        }
        List<JSONObject> givers = new ArrayList<>(byUser.values());
        givers.sort(Comparator.comparing((JSONObject g) -> g.getBigDecimal("gold")).reversed());
        JSONArray out = new JSONArray();
        int page = Math.max(1, req.intParam("page", 1));
        int floor = (page - 1) * Content.PAGE_SIZE;
        for (JSONObject g : ForumServer.page(givers, page, Content.PAGE_SIZE)) {
            JSONObject u = s.byId("users", g.getIntValue("uid"));
            int uid = g.getIntValue("uid");
            g.put("username", u == null ? "" : u.getString("username"));
            g.put("icon", u == null ? "" : u.getString("faceurl"));
            g.put("gold", g.getBigDecimal("gold").floatValue());
            g.put("isfollow", s.first("follows", f -> f.getIntValue("uid") == me && f.getIntValue("touid") == uid) != null ? "1" : "0");
            g.put("floor", ++floor);
            out.add(g);
        }
        return ForumServer.ok(out);
    }

    // ---- pages

    /** The user of a page: the "token" parameter or cookie, else the uid parameter. */
    private JSONObject pageUser(Req req) {
        String token = req.param("token", req.cookie("token"));
        int uid = s.uidOf(token);
        return s.byId("users", uid != 0 ? uid : req.intParam("uid", 0));
    }

    private Object goldPage(Req req) {
        JSONObject u = pageUser(req);
        if (u == null) {
            return "<html><body><p>请先登录</p></body></html>";
        }
        int uid = u.getIntValue("uid");
        int level = level(u.getIntValue("credits"));
        StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>我的金币</title></head><body>");
        b.append("<h3>").append(u.getString("username")).append("</h3>");
        b.append("<p>金币：").append(gold(u).stripTrailingZeros().toPlainString()).append("</p>");
        b.append("<p>等级：Lv").append(level).append(" ").append(levelName(level)).append("（经验 ")
                .append(u.getIntValue("credits")).append("）</p><ul>");
        List<JSONObject> log = s.find("gold_log", r -> r.getIntValue("uid") == uid);
        for (int i = log.size() - 1; i >= 0; i--) {
            JSONObject r = log.get(i);
            b.append("<li>").append(Accounts.date(r.get("dateline"))).append(" ").append(r.getString("reason")).append(" ")
                    .append(r.getBigDecimal("amount").signum() > 0 ? "+" : "")
                    .append(r.getBigDecimal("amount").stripTrailingZeros().toPlainString()).append("</li>");
        }
        return b.append("</ul></body></html>").toString();
    }

    /** Checks the user in for today (once a day) and shows the result. */
    private Object assignPage(Req req) {
        JSONObject u = pageUser(req);
        if (u == null) {
            return "<html><body><p>请先登录</p></body></html>";
        }
        int uid = u.getIntValue("uid");
        String text;
        if (assigned(uid, today())) {
            text = "今天已经签到过了";
        } else {
            s.insert("assigns", Accounts.obj("uid", uid, "day", today()));
            addGold(s, u, BigDecimal.valueOf(ASSIGN_GOLD), true, "签到");
            text = "签到成功，获得" + ASSIGN_GOLD + "金币";
        }
        return "<html><head><meta charset=\"utf-8\"><title>签到</title></head><body><h3>" + text + "</h3><p>已连续签到"
                + assignDays(uid) + "天</p></body></html>";
    }
}
