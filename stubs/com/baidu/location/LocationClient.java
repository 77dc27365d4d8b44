/*
 * Stand-in for the Baidu location SDK's LocationClient (library not served; see README). There is no
 * location service in this build: start() hands every registered listener, on the main thread, one
 * location taken from a setting instead of the device, typed as a network fix. The setting is the
 * Java system properties forum.location.lat, forum.location.lng and forum.location.addr; unset, it is
 * the fixed test place 43.88, 125.32, "吉林省长春市". Nothing is delivered once stop() has been called;
 * start() on a started client does nothing.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private boolean mStarted;
    /** Counts start and stop calls, so that a delivery posted before a stop is dropped. */
    private int mRun;

    /**
     * The context is ignored here, whereas Baidu's LocationClient uses it to reach its location
     * service.
     */
    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        mListeners.remove(listener);
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        final int run = ++mRun;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (run != mRun) {
                    return;
                }
                BDLocation location = new BDLocation();
                location.setLocType(BDLocation.TypeNetWorkLocation);
                location.setLatitude(Double.parseDouble(System.getProperty("forum.location.lat", "43.88")));
                location.setLongitude(Double.parseDouble(System.getProperty("forum.location.lng", "125.32")));
                location.setAddrStr(System.getProperty("forum.location.addr", "吉林省长春市"));
                Log.i("LocationClient", "Baidu location stand-in: reporting the configured location "
                        + location.getLatitude() + "," + location.getLongitude() + ", not a device fix");
                for (BDLocationListener listener : new ArrayList<>(mListeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        mStarted = false;
        mRun++;
    }
}
