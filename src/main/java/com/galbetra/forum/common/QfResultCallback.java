package com.galbetra.forum.common;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galbetra.forum.MyApplication;
import com.galbetra.forum.base.OkHttpClientManager;
import com.galbetra.forum.entity.gold.AffairEntity;
import com.galbetra.forum.util.LogUtils;
import com.squareup.okhttp.Request;

/**
 * Callback for the forum server's replies {"ret": 0, "text": "...", "data": ...}; the reply is
 * parsed into T by OkHttpClientManager. Every method has a default, so callers override only
 * what they need (and call super).
 * <p>
 * Before onResponse each reply is also read for what the app handles everywhere: a ret of 2005,
 * 2006 or 2007 goes to MyApplication.dealwith_ret, and an "affair" object (a gold or level event)
 * is shown by MyApplication: {"type": 1, "level", "levelname", "gold"} updates the gold level
 * silently, 2 {"level", "levelname", "rank", "url"} shows the level-up dialog, 3 {"taskname",
 * "des", "success", "url"} the finished-task dialog, 4 {"text", "url"} the gold-too-low dialog,
 * 5 {"text", "url"} the rank-too-low dialog. While a dialog is shown this way
 * MyApplication.getHasaffair() is 1, so the screens leave out their own success toast.
 */
public class QfResultCallback<T> extends OkHttpClientManager.ResultCallback<T> {

    /**
     * Values of the affair's "type" field. 0, meaning no affair, and unknown values fall to the
     * default case.
     */
    public static final int AFFAIR_SILENT = 1;
    public static final int AFFAIR_LEVEL_UP = 2;
    public static final int AFFAIR_FINISH_TASK = 3;
    public static final int AFFAIR_GOLD_LOW = 4;
    public static final int AFFAIR_RANK_LOW = 5;

    @Override
    public void onBefore(Request request) {
    }

    @Override
    public void onAfter() {
    }

    @Override
    public void onError(Request request, Exception e) {
        LogUtils.e("QfResultCallback", "onError: " + request.urlString() + " " + e);
    }

    @Override
    public void onResponse(T response) {
    }

    /**
     * Runs on the main thread before onResponse. A subclass overriding it must call super, or the
     * ret and affair handling is skipped.
     */
    @Override
    protected void onReply(String body) {
        JSONObject reply;
        try {
            // Throws for a body that is not a JSON object (e.g. an array or plain text); a "null"
            // body gives null.
            reply = JSON.parseObject(body);
        } catch (Exception e) {
            // not a server reply object (e.g. a plain text answer): nothing to handle
            return;
        }
        if (reply == null) {
            return;
        }
        MyApplication application = MyApplication.getInstance();
        // A missing ret reads as 0.
        int ret = reply.getIntValue("ret");
        if (ret == 2005 || ret == 2006 || ret == 2007) {
            application.dealwith_ret(ret);
        }
        JSONObject affair = reply.getJSONObject("affair");
        int type = affair == null ? 0 : affair.getIntValue("type");
        // Set on every reply, so a flag from an earlier reply does not linger. Types 0 and 1 give
        // 0. Any type above 1 gives 1, including a value with no dialog.
        application.setHasaffair(type > AFFAIR_SILENT ? 1 : 0);
        switch (type) {
            case AFFAIR_SILENT:
                // The whole affair object is converted, so its field names must match
                // AffairEntity.
                application.silentTreatment(JSON.toJavaObject(affair, AffairEntity.class));
                break;
            case AFFAIR_LEVEL_UP:
                application.LevelUpDialog(affair.getIntValue("level"), affair.getString("levelname"),
                        affair.getIntValue("rank"), affair.getString("url"));
                break;
            case AFFAIR_FINISH_TASK:
                application.FinishTaskDialog(affair.getString("taskname"), affair.getString("des"),
                        affair.getString("success"), affair.getString("url"));
                break;
            case AFFAIR_GOLD_LOW:
                application.GoldLowDialog(affair.getString("text"), affair.getString("url"));
                break;
            case AFFAIR_RANK_LOW:
                application.RankLowDialog(affair.getString("text"), affair.getString("url"));
                break;
            default:
                break;
        }
    }
}
