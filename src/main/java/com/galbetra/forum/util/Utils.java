package com.galbetra.forum.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.galbetra.forum.MyApplication;
import com.galbetra.forum.activity.Forum.ForumListActivity;
import com.galbetra.forum.activity.Forum.HomeHotActivity;
import com.galbetra.forum.activity.Forum.PostActivity;
import com.galbetra.forum.activity.Pai.PaiDetailActivity;
import com.galbetra.forum.activity.Pai.PaiTagActivity;
import com.galbetra.forum.activity.WebviewActivity;

public class Utils {

    /**
     * A config value of res (config.xml), read through the application.
     */
    public static String getStringFromConfig(int resId) {
        return MyApplication.getInstance().getString(resId);
    }

    /**
     * A config value written as "true" or "false"; anything else counts as false.
     */
    public static boolean getBooleanFromConfig(int resId) {
        // parseBoolean ignores case, so "TRUE" counts too; trim lets surrounding spaces or line
        // breaks in the resource pass.
        return Boolean.parseBoolean(getStringFromConfig(resId).trim());
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 5dp at density 1.5 is 7.5,
        // giving 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        // Rounded the same way: 8px at density 1.5 is 5.33, giving 5.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int screenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getDeviceId() {
        return MyApplication.getDeviceId_2();
    }

    /**
     * The device id as a number (its digits only; 0 when it has none).
     */
    public static long getImei() {
        // Only the digits are kept, so an id like "ab12c3" gives 123.
        String digits = getDeviceId().replaceAll("[^0-9]", "");
        // A long holds at most 19 digits, so only the last 18 are kept; any 18-digit number fits.
        if (digits.length() > 18) {
            digits = digits.substring(digits.length() - 18);
        }
        // parseLong would throw on an empty string, hence the 0.
        return digits.length() == 0 ? 0 : Long.parseLong(digits);
    }

    /**
     * True on 3G and faster mobile networks, false on 2G ones.
     */
    public static boolean isFastMobileNetwork(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only the types listed below count as slow, UNKNOWN among them; every other type counts
        // as fast.
        switch (telephonyManager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return false;
            default:
                return true;
        }
    }

    public static boolean checkInstallApplication(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 启动另一个app; nothing happens when it is not installed.
     */
    public static void startOtherApp(Context context, String packageName) {
        // Null when the package is missing or has no launcher activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            start(context, intent);
        }
    }

    /**
     * 用外部浏览器打开
     */
    public static void externalWebView(Context context, String url) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void toWebviewActivity(Context context, String url) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra("url", url);
        start(context, intent);
    }

    /**
     * Opens what a server item points at, by its type: 1 a thread (id is the tid), 2 a pai tag
     * (id and name), 3 a web page (url), 4 a board (id is the fid, name its title), 5 a pai post,
     * 6 the url in an outside browser, 7 today's hot threads. Other types open nothing.
     */
    public static void toTypeIntent(Context context, int type, String id, String name, String url) {
        Intent intent = null;
        switch (type) {
            case 1:
                intent = new Intent(context, PostActivity.class);
                // Concatenating with "" stores every extra as a String; a null argument arrives as
                // the text "null".
                intent.putExtra("tid", "" + id);
                break;
            case 2:
                intent = new Intent(context, PaiTagActivity.class);
                intent.putExtra("tag_id", "" + id);
                intent.putExtra("tag_name", "" + name);
                break;
            case 3:
                intent = new Intent(context, WebviewActivity.class);
                intent.putExtra("url", "" + url);
                intent.putExtra("title", "" + name);
                break;
            case 4:
                intent = new Intent(context, ForumListActivity.class);
                intent.putExtra("fid", "" + id);
                intent.putExtra("FNAME", "" + name);
                break;
            case 5:
                intent = new Intent(context, PaiDetailActivity.class);
                intent.putExtra("id", "" + id);
                break;
            case 6:
                // Starts its own activity and leaves intent null, so nothing is started twice
                // below.
                externalWebView(context, "" + url);
                break;
            case 7:
                intent = new Intent(context, HomeHotActivity.class);
                break;
            default:
                break;
        }
        if (intent != null) {
            start(context, intent);
        }
    }

    private static void start(Context context, Intent intent) {
        // Outside an Activity, for example from the application context, startActivity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
