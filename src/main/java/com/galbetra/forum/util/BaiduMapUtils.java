/*
 * Wraps Baidu location and map calls. LocateMyPosition forwards every result of a started
 * LocationClient; Algorithm smooths successive fixes against a rolling list of the last five
 * points; move2MyLocation adds a marker and recentres the map, animating when Algorithm reported a
 * smoothed point. The rolling list lives in the single getInstance object, so points from earlier
 * uses keep counting until clearLocationList empties it. The static helpers hide map child views
 * and zoom.
 */
package com.galbetra.forum.util;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.LinkedList;

/**
 * 百度地图工具：定位、定位点纠偏、把地图移到定位点并加标记、隐藏地图自带控件、缩放
 */
public class BaiduMapUtils {

    /**
     * Algorithm 参考的最近定位点个数
     */
    private static final int MAX_LOCATIONS = 5;
    /**
     * 新定位点离最近几次定位的平均点不到这么多米时，视为抖动，取两者中点
     */
    private static final double JITTER_METERS = 30;
    /**
     * Mean Earth radius used by distance().
     */
    private static final double EARTH_RADIUS_METERS = 6371000;

    private static BaiduMapUtils instance;

    /**
     * Newest point at the end; after each Algorithm call it holds at most MAX_LOCATIONS points,
     * including smoothed ones.
     */
    private final LinkedList<BDLocation> locationList = new LinkedList<>();

    public interface LocationCallBack {
        void LocateSuccess(BDLocation location);

        void LocateFailed();
    }

    /**
     * Synchronized, so concurrent first calls still share one instance and one location list.
     */
    public static synchronized BaiduMapUtils getInstance() {
        if (instance == null) {
            instance = new BaiduMapUtils();
        }
        return instance;
    }

    /**
     * 定位结果是否可用（GPS、缓存、离线或网络定位）
     */
    public static boolean isLocated(BDLocation location) {
        int type = location.getLocType();
        // Any other type counts as a failure.
        return type == BDLocation.TypeGpsLocation || type == BDLocation.TypeCacheLocation
                || type == BDLocation.TypeOffLineLocation || type == BDLocation.TypeNetWorkLocation;
    }

    /**
     * 开始定位，每次收到可用的定位结果回调 LocateSuccess，否则回调 LocateFailed
     */
    public void LocateMyPosition(LocationClient locationClient, final LocationCallBack callBack) {
        // The listener is never removed and the client never stopped here, so results keep coming
        // until the caller stops the client; each call registers a further listener.
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (location != null && isLocated(location)) {
                    callBack.LocateSuccess(location);
                } else {
                    callBack.LocateFailed();
                }
            }
        });
        locationClient.start();
    }

    /**
     * 定位点纠偏：已有两个以上最近定位点时，离它们平均点很近的新点视为抖动，改为两者中点，
     * 返回的 Bundle 中 "iscalculate" 为 1，否则为 0
     */
    public Bundle Algorithm(BDLocation location) {
        Bundle locData = new Bundle();
        int iscalculate = 0;
        // With fewer than two stored points nothing is smoothed, so the first two fixes pass
        // through unchanged.
        if (locationList.size() >= 2) {
            double latitude = 0;
            double longitude = 0;
            for (BDLocation last : locationList) {
                latitude += last.getLatitude();
                longitude += last.getLongitude();
            }
            // A plain average of degrees, e.g. (30.0, 120.0) and (30.0002, 120.0002) average to
            // (30.0001, 120.0001).
            latitude /= locationList.size();
            longitude /= locationList.size();
            // A new point 20 m from the average moves to the midpoint, about 10 m away; a point 40
            // m away is kept as it is.
            if (distance(latitude, longitude, location.getLatitude(), location.getLongitude()) < JITTER_METERS) {
                // Changes the caller's BDLocation in place, so the caller sees the smoothed
                // coordinates too.
                location.setLatitude((latitude + location.getLatitude()) / 2);
                location.setLongitude((longitude + location.getLongitude()) / 2);
                iscalculate = 1;
            }
        }
        // Added whether smoothed or not; dropping the oldest keeps the list at five points.
        locationList.add(location);
        if (locationList.size() > MAX_LOCATIONS) {
            locationList.removeFirst();
        }
        locData.putInt("iscalculate", iscalculate);
        return locData;
    }

    public void clearLocationList() {
        locationList.clear();
    }

    /**
     * 在定位点加标记并把地图中心移过去（纠偏过的点平滑移动），返回该标记
     */
    public Marker move2MyLocation(BDLocation location, BaiduMap baiduMap, int iscal) {
        LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
        // Adds a new marker on every call; earlier markers stay unless the caller removes the
        // returned ones.
        Marker marker = baiduMap.addOverlay(new MarkerOptions().position(point));
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(point);
        // Only 1 animates the move; any other value jumps straight to the point.
        if (iscal == 1) {
            baiduMap.animateMapStatus(update);
        } else {
            baiduMap.setMapStatus(update);
        }
        return marker;
    }

    /**
     * 隐藏地图自带的 logo（goneLogo）和缩放按钮（goneZoomControls）
     */
    public static void goneMapViewChild(MapView mapView, boolean goneLogo, boolean goneZoomControls) {
        for (int i = 0; i < mapView.getChildCount(); i++) {
            View child = mapView.getChildAt(i);
            // Only direct children are checked; any ImageView counts as the logo and any
            // ZoomControls as the zoom buttons.
            if ((goneLogo && child instanceof ImageView) || (goneZoomControls && child instanceof ZoomControls)) {
                child.setVisibility(View.GONE);
            }
        }
    }

    public static void zoomInMapView(MapView mapView) {
        // One zoom level per call, applied without animation.
        mapView.getMap().setMapStatus(MapStatusUpdateFactory.zoomIn());
    }

    public static void zoomOutMapView(MapView mapView) {
        mapView.getMap().setMapStatus(MapStatusUpdateFactory.zoomOut());
    }

    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        // Haversine formula: 0.001 degrees of latitude gives about 111 m.
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_METERS * Math.asin(Math.sqrt(a));
    }
}
