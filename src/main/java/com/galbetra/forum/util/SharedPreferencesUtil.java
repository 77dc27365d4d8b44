package com.galbetra.forum.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.galbetra.forum.MyApplication;

/**
 * The app's stored settings, in one SharedPreferences file.
 */
public class SharedPreferencesUtil {
    /**
     * The file name and the keys below are stored on the device. Renaming any of them loses that
     * value for existing installs.
     */
    private static final String NAME = "forum_settings";

    private static final String KEY_IS_FIRST_START_APP = "is_first_start_app";
    private static final String KEY_AD_BELONG_TYPE = "ad_belong_type";
    private static final String KEY_AD_BELONG_ID = "ad_belong_id";
    private static final String KEY_AD_IMAGE_URL = "ad_image_url";
    private static final String KEY_AD_SHOW_TIME = "ad_show_time";
    private static final String KEY_AD_FULL_SCREEN = "ad_full_screen";
    private static final String KEY_UMENG_SOUND = "umeng_sound";
    private static final String KEY_UMENG_SOCK = "umeng_sock";
    private static final String KEY_IS_ADMIN = "is_admin";
    private static final String KEY_NEW_GIFT_SHOW = "new_gift_show";
    private static final String KEY_BBS_NO_PIC = "bbs_no_pic";

    private static SharedPreferencesUtil instance;
    private SharedPreferences sp;

    /**
     * Uses the application context, so no activity is held by the singleton.
     */
    private SharedPreferencesUtil() {
        sp = MyApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * synchronized so that concurrent first calls build only one instance.
     */
    public static synchronized SharedPreferencesUtil getInstance() {
        if (instance == null) {
            instance = new SharedPreferencesUtil();
        }
        return instance;
    }

    /**
     * Static access to the same file for keys not listed here.
     */
    public static String getString(String key, String defValue) {
        return getInstance().sp.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // commit writes to disk before returning, like every setter here, so each call blocks its
        // thread for the write.
        getInstance().sp.edit().putString(key, value).commit();
    }

    /**
     * True until something stores otherwise.
     */
    public boolean getIsFirstStartApp() {
        return sp.getBoolean(KEY_IS_FIRST_START_APP, true);
    }

    public void setIsFirstStartApp(boolean isFirstStartApp) {
        sp.edit().putBoolean(KEY_IS_FIRST_START_APP, isFirstStartApp).commit();
    }

    /**
     * What the start ad opens; 0 (nothing stored) goes to the main tabs.
     */
    public int getAdBelong_Type() {
        return sp.getInt(KEY_AD_BELONG_TYPE, 0);
    }

    public void setAdBelong_Type(int belongType) {
        sp.edit().putInt(KEY_AD_BELONG_TYPE, belongType).commit();
    }

    public String getBelong_Id() {
        // "" when nothing is stored.
        return sp.getString(KEY_AD_BELONG_ID, "");
    }

    public void setBelong_Id(String belongId) {
        sp.edit().putString(KEY_AD_BELONG_ID, belongId).commit();
    }

    /**
     * The start ad's image; empty when no ad was fetched yet.
     */
    public String getAdImageUrl() {
        return sp.getString(KEY_AD_IMAGE_URL, "");
    }

    public void setAdImageUrl(String url) {
        sp.edit().putString(KEY_AD_IMAGE_URL, url).commit();
    }

    /**
     * Milliseconds the start ad stays; 0 when none was configured.
     */
    public int getAdShowTime() {
        return sp.getInt(KEY_AD_SHOW_TIME, 0);
    }

    public void setAdShowTime(int showTime) {
        sp.edit().putInt(KEY_AD_SHOW_TIME, showTime).commit();
    }

    /**
     * 1 when the start ad covers the whole screen (no logo).
     */
    public int getAdFullScreen() {
        return sp.getInt(KEY_AD_FULL_SCREEN, 0);
    }

    public void setAdFullScreen(int fullScreen) {
        sp.edit().putInt(KEY_AD_FULL_SCREEN, fullScreen).commit();
    }

    /**
     * Push notification sound, on by default.
     */
    public boolean getUmengSound() {
        return sp.getBoolean(KEY_UMENG_SOUND, true);
    }

    public void setUmengSound(boolean enable) {
        sp.edit().putBoolean(KEY_UMENG_SOUND, enable).commit();
    }

    /**
     * Push notification vibration, on by default.
     */
    public boolean getUmengSock() {
        return sp.getBoolean(KEY_UMENG_SOCK, true);
    }

    public void setUmengSock(boolean enable) {
        sp.edit().putBoolean(KEY_UMENG_SOCK, enable).commit();
    }

    public boolean getIsAdmin() {
        // False until something stores otherwise.
        return sp.getBoolean(KEY_IS_ADMIN, false);
    }

    public void setIsAdmin(boolean isAdmin) {
        sp.edit().putBoolean(KEY_IS_ADMIN, isAdmin).commit();
    }

    /**
     * Whether the new-user gift dialog may still show; true until it has been shown once.
     */
    public boolean getNewGiftShow() {
        return sp.getBoolean(KEY_NEW_GIFT_SHOW, true);
    }

    public void setNewGiftShow(boolean show) {
        sp.edit().putBoolean(KEY_NEW_GIFT_SHOW, show).commit();
    }

    /**
     * 论坛无图模式: 0 shows images, 1 hides them.
     */
    public int getBbsNoPic() {
        // Only read in this class. It is 0 (images shown) until stored.
        return sp.getInt(KEY_BBS_NO_PIC, 0);
    }
}
