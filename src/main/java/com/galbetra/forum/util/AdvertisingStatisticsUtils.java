package com.galbetra.forum.util;

import com.galbetra.forum.base.OkHttpClientManager;
import com.galbetra.forum.common.AppUrls;
import com.galbetra.forum.common.QfResultCallback;

/**
 * Reports ad events to the server; the reply is only logged.
 */
public class AdvertisingStatisticsUtils {

    /**
     * @param id       the ad's id
     * @param type     the event (2 is a click)
     * @param position the ad's position in its list
     * @param location where the ad is shown (4 the home list, 22 the home top pager)
     */
    public static void requestAdvertisingStatistics(int id, int type, int position, int location) {
        // Every value is sent as decimal text, e.g. id 12 becomes "12".
        OkHttpClientManager.Param[] params = new OkHttpClientManager.Param[]{
                new OkHttpClientManager.Param("id", "" + id),
                new OkHttpClientManager.Param("type", "" + type),
                new OkHttpClientManager.Param("position", "" + position),
                new OkHttpClientManager.Param("location", "" + location)};
        // Asynchronous, and the caller never learns the outcome. A reply is only logged.
        OkHttpClientManager.postAsyn(AppUrls.ADVERTISING_STATISTICS, params, new QfResultCallback<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.e("AdvertisingStatistics", "response===>" + response);
            }
        }, null);
    }
}
