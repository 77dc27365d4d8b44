/*
 * Counts incoming chat messages and distinct senders, then alerts in place or posts one
 * replaceable notification. onNewMsg picks the path from HXSDKHelper's foreground check and reads
 * the sound and vibrate switches from the chat options on every message. Both paths share the
 * counters that reset() clears, and both methods are synchronized, so the counts and the
 * notification text stay in step across threads.
 */
package com.galbetra.forum.easemob.applib.controller;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.EMMessage;

import java.util.HashSet;
import java.util.Set;

/**
 * 新消息提醒。应用有界面在前台时按聊天选项振动、响铃；否则在通知栏显示
 * “N个联系人发来M条消息”（按选项带声音、振动），点击打开应用。reset() 清除计数和通知。
 */
public class HXNotifier {

    /**
     * The same id serves notify, cancel and the PendingIntent request code, so each message
     * replaces the earlier notification instead of adding one.
     */
    private static final int NOTIFY_ID = 0x365;
    private static final String CHANNEL_ID = "chat_message";

    private final Context appContext;
    private final NotificationManager notificationManager;
    /**
     * A set, so repeated messages from one sender count once; three messages from two users read
     * "2个联系人发来3条消息".
     */
    private final Set<String> fromUsers = new HashSet<String>();
    private int notifyNum = 0;

    public HXNotifier(Context context) {
        appContext = context.getApplicationContext();
        notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; creating a channel id that already exists does not add
        // a second one.
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "聊天消息", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public synchronized void onNewMsg(EMMessage message) {
        // Counted on the foreground path too, so a later background notification includes messages
        // already alerted in the foreground until reset() runs.
        notifyNum++;
        fromUsers.add(message.getFrom());
        EMChatOptions options = EMChatManager.getInstance().getChatOptions();
        if (HXSDKHelper.getInstance().hasForegroundActivities()) {
            // The pattern is wait 0 ms, vibrate 180 ms, pause 80 ms, vibrate 120 ms; -1 plays it
            // once without repeating.
            if (options.getNoticedByVibrate()) {
                ((Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(new long[]{0, 180, 80, 120}, -1);
            }
            if (options.getNoticedBySound()) {
                // 设备可能没有可用的提示音
                try {
                    Ringtone ringtone = RingtoneManager.getRingtone(appContext, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                    if (ringtone != null) {
                        ringtone.play();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // With both switches off, the defaults stay 0 and the notification posts silently.
            int defaults = 0;
            if (options.getNoticedBySound()) {
                defaults |= NotificationCompat.DEFAULT_SOUND;
            }
            if (options.getNoticedByVibrate()) {
                defaults |= NotificationCompat.DEFAULT_VIBRATE;
            }
            // A null launch intent leaves the notification with no tap action.
            Intent intent = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
            // FLAG_IMMUTABLE is required for PendingIntents on recent Android versions;
            // FLAG_UPDATE_CURRENT reuses the existing intent under the same request code.
            PendingIntent pendingIntent = intent == null ? null : PendingIntent.getActivity(appContext, NOTIFY_ID, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, CHANNEL_ID)
                    .setSmallIcon(appContext.getApplicationInfo().icon)
                    .setContentTitle(appContext.getApplicationInfo().loadLabel(appContext.getPackageManager()))
                    .setContentText(fromUsers.size() + "个联系人发来" + notifyNum + "条消息")
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setDefaults(defaults)
                    .setContentIntent(pendingIntent);
            notificationManager.notify(NOTIFY_ID, builder.build());
        }
    }

    /**
     * Clears the counters and removes the posted notification together, so the next message starts
     * again at 1.
     */
    public synchronized void reset() {
        notifyNum = 0;
        fromUsers.clear();
        notificationManager.cancel(NOTIFY_ID);
    }
}
