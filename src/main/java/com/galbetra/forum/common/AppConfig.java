package com.galbetra.forum.common;

import android.content.Context;
import android.content.pm.PackageManager;

import com.galbetra.forum.MyApplication;

import java.io.File;

/**
 * Constants the app reads; the paths lie under the app's own storage and end with "/".
 */
public class AppConfig {

    /**
     * Read when the class loads, so AppConfig must not be touched before
     * MyApplication.getInstance() is set.
     */
    private static final Context CONTEXT = MyApplication.getInstance();

    /**
     * Static fields are set in textual order. APP_DIR must stay above SAVE_PATH and TEMP, TEMP
     * above PERSON_AVATAR_IMAGE_PATH, and VERSIONNAME above USERAGENT. Otherwise those paths and
     * the user agent start with "null".
     */
    private static final String APP_DIR = appDir();

    /**
     * 保存图片的目录
     */
    public static final String SAVE_PATH = APP_DIR + "images/";

    /**
     * Temporary files (camera captures, compressed uploads); only files under it are deleted
     * after an upload.
     */
    public static final String TEMP = APP_DIR + "temp/";

    /**
     * The cropped avatar waiting to be uploaded.
     */
    public static final String PERSON_AVATAR_IMAGE_PATH = TEMP + "avatar.jpg";

    public static final String VERSIONNAME = versionName();

    /**
     * Appended to the web views' user agent so pages can tell the app from a browser.
     */
    public static final String USERAGENT = "GalbetraForum/" + VERSIONNAME;

    /**
     * Taken once at class load; it is not updated on rotation.
     */
    public static final int SCREENWIDTH = CONTEXT.getResources().getDisplayMetrics().widthPixels;

    /**
     * Colour theme the server uses for the thread pages it renders for the app.
     */
    public static final String APP_THEME = "1";

    /**
     * Bucket name sent when asking the server for a QiNiu upload token.
     */
    public static final String QI_NIU_BUCKET = "forum";

    public static final String APP_TIAOKUAN_STRING = "我已阅读并同意<font color='#2196F3'>《用户服务协议》</font>";

    private static String appDir() {
        // Null when shared storage is unavailable; the internal files directory is used then.
        File dir = CONTEXT.getExternalFilesDir(null);
        if (dir == null) {
            dir = CONTEXT.getFilesDir();
        }
        return dir.getAbsolutePath() + "/";
    }

    private static String versionName() {
        try {
            return CONTEXT.getPackageManager().getPackageInfo(CONTEXT.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Left empty if the package is not found; USERAGENT then ends in "/".
            return "";
        }
    }
}
