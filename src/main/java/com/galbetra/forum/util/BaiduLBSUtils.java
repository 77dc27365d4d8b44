/*
 * Starts a LocationClient with a listener that handles only the first result: it unregisters
 * itself, stops the client and turns the result into a BaiduEntity for the callback. Whether the
 * location is usable is decided by BaiduMapUtils.isLocated.
 */
package com.galbetra.forum.util;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.galbetra.forum.entity.BaiduEntity;

/**
 * 百度定位：定位一次，把经纬度、地址和定位结果码交给回调
 */
public class BaiduLBSUtils {

    public interface LocCallBack {
        void response(BaiduEntity baiduEntity);
    }

    /**
     * 收到第一次定位结果后停止定位并回调；定位失败时经纬度为 Double.MIN_VALUE，errorCode 为定位结果码
     */
    public void getLocationNum(final LocationClient locationClient, final LocCallBack callBack) {
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Removing the listener and stopping the client here keeps the callback to one
                // call per getLocationNum.
                locationClient.unRegisterLocationListener(this);
                locationClient.stop();
                BaiduEntity baiduEntity = new BaiduEntity();
                if (location != null && BaiduMapUtils.isLocated(location)) {
                    // On success errorCode holds the location type, e.g.
                    // BDLocation.TypeGpsLocation.
                    baiduEntity.setErrorCode(location.getLocType());
                    baiduEntity.setLatitude(location.getLatitude());
                    baiduEntity.setLongitude(location.getLongitude());
                    baiduEntity.setAddress(location.getAddrStr());
                } else {
                    // A null result gets errorCode 0; on failure the address stays unset.
                    baiduEntity.setErrorCode(location == null ? 0 : location.getLocType());
                    baiduEntity.setLatitude(Double.MIN_VALUE);
                    baiduEntity.setLongitude(Double.MIN_VALUE);
                }
                callBack.response(baiduEntity);
            }
        });
        // The listener is registered before start(), so it is already in place when results
        // arrive.
        locationClient.start();
    }
}
