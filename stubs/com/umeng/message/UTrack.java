/*
 * Stand-in for Umeng push's UTrack (library not served in a matching version; see README). There is no
 * push service to report to: the track calls only log that nothing was reported.
 */
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UTrack {
    private static final UTrack INSTANCE = new UTrack();

    private UTrack() {
    }

    public static UTrack getInstance(Context context) {
        return INSTANCE;
    }

    public void trackMsgClick(UMessage msg) {
        Log.i("UTrack", "Umeng push stand-in: message click not reported");
    }

    public void trackMsgDismissed(UMessage msg) {
        Log.i("UTrack", "Umeng push stand-in: message dismissal not reported");
    }
}
