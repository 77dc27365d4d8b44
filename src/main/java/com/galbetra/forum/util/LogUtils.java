package com.galbetra.forum.util;

import android.util.Log;

import com.orhanobut.logger.Logger;

/**
 * Log output under a tag; json pretty-prints its text through Logger.
 */
public class LogUtils {

    public static void d(String tag, String msg) {
        // "" + msg turns a null message into "null", since Log rejects a null message.
        Log.d(tag, "" + msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, "" + msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, "" + msg);
    }

    public static void json(String tag, String json) {
        Logger.t(tag).json(json);
    }
}
