/*
 * Stand-in for the DiDi open SDK's DIOpenSDK (library not served; see README). There is no DiDi
 * service in this build: both calls only log that nothing was done.
 */
package com.sdu.didi.openapi;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class DIOpenSDK {
    public static void registerApp(Context context, String appKey, String secret) {
        Log.w("DIOpenSDK", "DiDi SDK stand-in: no DiDi service in this build, app not registered");
    }

    public static void showDDPage(Context context, HashMap<String, String> params) {
        Log.w("DIOpenSDK", "DiDi SDK stand-in: no DiDi service in this build, no page shown");
    }
}
