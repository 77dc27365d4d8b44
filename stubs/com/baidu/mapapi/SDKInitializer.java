/*
 * Stand-in for the Baidu map SDK's SDKInitializer (library not served; see README). There is no map
 * engine in this build: initialize only logs that nothing was initialised.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.util.Log;

public class SDKInitializer {
    public static void initialize(Context context) {
        Log.w("SDKInitializer", "Baidu map SDK stand-in: no map engine in this build, nothing initialised");
    }
}
