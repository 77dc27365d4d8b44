/*
 * Stand-in for DeepShare (library not served; see README). There is no DeepShare service in this
 * build, so there is never in-app data: init reports onFailed to the listener, on the main thread;
 * onStop does nothing.
 */
package com.singulariti.deepshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.singulariti.deepshare.listeners.DSInappDataListener;

public class DeepShare {
    public static void init(Context context, String appId, final DSInappDataListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFailed("DeepShare stand-in: no DeepShare service in this build, no in-app data");
            }
        });
    }

    public static void onStop() {
    }
}
