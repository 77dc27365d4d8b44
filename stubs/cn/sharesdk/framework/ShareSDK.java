/*
 * Stand-in for ShareSDK (library not served; see README). No sharing or sign-in platform is in this
 * build: initSDK only logs that, and getPlatform hands out a Platform that reports every action as
 * failed.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

public class ShareSDK {
    public static void initSDK(Context context) {
        Log.w("ShareSDK", "ShareSDK stand-in: no sharing or sign-in platform in this build");
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
