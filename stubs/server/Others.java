/*
 * Part of the forum server replacement (see ForumServer, installed by Accounts): the version check
 * (table versions {version_code, url, content}, seeded), the start ad (table start_ads {belong_id,
 * belong_type, big_pic, show_time, is_full_screen}, seeded; the newest row is shown), reports
 * (table reports), new-install and channel of a device (table installs {deviceid, channel,
 * dateline}), and a user's collections (table collections {uid, tid, source (0 thread, 1 pai),
 * dateline}, written by whoever collects; subject, author and hits are read from the threads row
 * {id, authorid, subject, hits} or the pai row {id, uid, content, hits} of tid).
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.List;

public class Others {

    private final ForumServer s;

    private Others(ForumServer s) {
        this.s = s;
    }

    static void install(ForumServer s) {
        Others o = new Others(s);
        s.route("/other/check_version", o::checkVersion);
        s.route("/other/start_ad", o::startAd);
        s.route("/other/report", o::report);
        s.route("/other/is_new_install", o::isNewInstall);
        s.route("/other/fill_channel", o::fillChannel);
        s.route("/collection/list", o::collections);
        s.route("/collection/delete", o::deleteCollection);
    }

    private Object checkVersion(Req req) {
        int mine = req.intParam("version_code", 0);
        JSONObject newest = null;
        for (JSONObject v : s.table("versions")) {
            if (v.getIntValue("version_code") > mine && (newest == null || v.getIntValue("version_code") > newest.getIntValue("version_code"))) {
                newest = v;
            }
        }
        if (newest == null) {
            return ForumServer.error(1, "当前已是最新版本");
        }
        return ForumServer.ok(Accounts.obj("url", newest.getString("url"), "content", newest.getString("content")));
    }

    private Object startAd(Req req) {
        List<JSONObject> ads = s.find("start_ads", r -> true);
        if (ads.isEmpty()) {
            return ForumServer.error(1, "暂无广告");
        }
        JSONObject ad = ads.get(ads.size() - 1);
        return ForumServer.ok(Accounts.obj("belong_id", ad.getString("belong_id"), "belong_type", ad.getIntValue("belong_type"),
                "big_pic", Content.url(s, ad.getString("big_pic")), "show_time", ad.getIntValue("show_time"),
                "is_full_screen", ad.getIntValue("is_full_screen")));
    }

    private Object report(Req req) {
        int me = req.uid();
        if (s.byId("users", me) == null) {
            return Accounts.needLogin();
        }
        String reason = req.param("reason", "").trim();
        if (reason.isEmpty()) {
            return ForumServer.error(1, "举报原因不能为空");
        }
        JSONObject r = s.insert("reports", Accounts.obj("uid", me, "touid", req.intParam("uid", 0), "reason", reason,
                "belong_type", req.intParam("belong_type", 0), "type", req.intParam("type", 0),
                "belong_id", req.intParam("belong_id", 0), "extend_id", req.intParam("extend_id", 0),
                "dateline", System.currentTimeMillis()));
        s.log("report " + r.toJSONString());
        return Accounts.ok("举报成功，我们会尽快处理");
    }

    private JSONObject install(String deviceid) {
        return s.first("installs", r -> deviceid.equals(r.getString("deviceid")));
    }

    private Object isNewInstall(Req req) {
        String deviceid = req.param("deviceid", "");
        if (deviceid.isEmpty()) {
            return ForumServer.error(1, "缺少设备号");
        }
        return ForumServer.ok(Accounts.obj("is_new_install", install(deviceid) == null ? 1 : 0));
    }

    private Object fillChannel(Req req) {
        String deviceid = req.param("deviceid", "");
        String channel = req.param("channel", "").trim();
        if (deviceid.isEmpty() || channel.isEmpty()) {
            return ForumServer.error(1, "请填写渠道");
        }
        if (install(deviceid) != null) {
            return ForumServer.error(1, "该设备已填写过渠道");
        }
        s.insert("installs", Accounts.obj("deviceid", deviceid, "channel", channel, "dateline", System.currentTimeMillis()));
        return ForumServer.ok(Accounts.obj("is_new_install", 0));
    }

    // ---- collections, newest first; the page after the rows last_post_id (thread) and last_side_id (pai)

    private Object collections(Req req) {
        int uid = req.intParam("uid", req.uid());
        if (s.byId("users", uid) == null) {
            return Accounts.needLogin();
        }
        List<JSONObject> rows = s.find("collections", r -> r.getIntValue("uid") == uid);
        rows.sort(Comparator.comparingInt((JSONObject r) -> r.getIntValue("id")).reversed());
        int bound = Integer.MAX_VALUE;
        int[][] cursors = {{0, req.intParam("last_post_id", 0)}, {1, req.intParam("last_side_id", 0)}};
        for (int[] c : cursors) {
            for (JSONObject r : rows) {
                if (c[1] != 0 && r.getIntValue("source") == c[0] && r.getIntValue("tid") == c[1]) {
                    bound = Math.min(bound, r.getIntValue("id"));
                }
            }
        }
        JSONArray out = new JSONArray();
        for (JSONObject r : rows) {
            if (out.size() == 10) {
                break;
            }
            if (r.getIntValue("id") >= bound) {
                continue;
            }
            boolean thread = r.getIntValue("source") == 0;
            JSONObject item = s.byId(thread ? "threads" : "pai", r.getIntValue("tid"));
            if (item == null) {
                continue;
            }
            JSONObject author = s.byId("users", item.getIntValue(thread ? "authorid" : "uid"));
            out.add(Accounts.obj("tid", r.getIntValue("tid"), "source", r.getIntValue("source"),
                    "subject", item.getString(thread ? "subject" : "content"),
                    "author", author == null ? "" : author.getString("username"),
                    "hits", String.valueOf(item.getIntValue("hits"))));
        }
        return ForumServer.ok(out);
    }

    private Object deleteCollection(Req req) {
        int me = req.uid();
        if (s.byId("users", me) == null) {
            return Accounts.needLogin();
        }
        int tid = req.intParam("tid", 0);
        int source = req.intParam("source", 0);
        if (s.delete("collections", r -> r.getIntValue("uid") == me && r.getIntValue("tid") == tid
                && r.getIntValue("source") == source) == 0) {
            return ForumServer.error(1, "该收藏不存在");
        }
        return Accounts.ok("删除成功");
    }
}
