/*
 * Miscellaneous calls: the launch ad, the version check, reporting, and the per-device channel and
 * new-install check. Each goes through ApiRequest, which appends the session token; the two device
 * calls identify the device with Utils.getDeviceId().
 */
package com.galbetra.forum.api;

import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.util.Utils;

/**
 * 其他接口：启动广告、版本检查、举报、新安装和渠道
 */
public class OtherApi<T> {

    /**
     * 启动页广告
     */
    public void getStartAd(QfResultCallback<T> callback) {
        // A token-only GET.
        ApiRequest.get("other/start_ad", null, callback);
    }

    /**
     * 检查是否有比 versionCode 更新的版本
     */
    public void request_checkVersion(String versionCode, QfResultCallback<T> callback) {
        // versionCode is sent as the string the caller passes.
        ApiRequest.get("other/check_version", null, callback, "version_code", versionCode);
    }

    /**
     * 举报：被举报的用户、原因、所属类型、举报类型、所属 id、扩展 id
     */
    public void request_report(int uid, String reason, int belongType, int type, int belongId, int extendId,
                               QfResultCallback<T> callback) {
        // The four int ids are each stringified, so a 0 extendId is sent as "0".
        ApiRequest.post("other/report", null, callback, "uid", "" + uid, "reason", reason,
                "belong_type", "" + belongType, "type", "" + type, "belong_id", "" + belongId, "extend_id", "" + extendId);
    }

    /**
     * 填写本设备的渠道
     */
    public void request_fillChannel(String channel, QfResultCallback<T> callback) {
        // Both device calls send the same Utils.getDeviceId() value, so the channel is recorded
        // against the id that is_new_install looks up.
        ApiRequest.post("other/fill_channel", null, callback, "deviceid", Utils.getDeviceId(), "channel", channel);
    }

    /**
     * 本设备是否新安装（还没填写渠道）
     */
    public void requset_isNewInstall(QfResultCallback<T> callback) {
        // Only the device id and token are sent.
        ApiRequest.get("other/is_new_install", null, callback, "deviceid", Utils.getDeviceId());
    }
}
