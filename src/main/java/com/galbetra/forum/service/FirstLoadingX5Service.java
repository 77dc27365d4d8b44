package com.galbetra.forum.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.galbetra.forum.util.LogUtils;
import com.tencent.smtt.sdk.QbSdk;

/**
 * 提前初始化x5内核: started by MainTabActivity so the web screens find the X5 core ready; it
 * stops itself once the core's views are initialised.
 */
public class FirstLoadingX5Service extends Service {
    private static final String TAG = "FirstLoadingX5Service";

    @Override
    public void onCreate() {
        super.onCreate();
        // The service keeps running until the view-init callback below stops it.
        QbSdk.preInit(getApplicationContext(), new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                LogUtils.e(TAG, "onCoreInitFinished");
            }

            @Override
            public void onViewInitFinished(boolean isX5Core) {
                LogUtils.e(TAG, "onViewInitFinished, isX5Core: " + isX5Core);
                // Stops whether or not the X5 core was loaded. isX5Core only goes to the log.
                stopSelf();
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound.
        return null;
    }
}
