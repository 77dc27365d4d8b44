/*
 * Stand-in for the Baidu location SDK's BDLocationListener (library not served; see README): hears
 * each location a LocationClient reports.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
