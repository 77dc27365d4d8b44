package com.galbetra.forum.util;

import android.graphics.Bitmap;

import com.galbetra.forum.MyApplication;
import com.galbetra.forum.common.AppConfig;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shrinks images before they are uploaded.
 */
public class ImageCompressUtil {

    /**
     * Returns the path to upload. A GIF or a file of at most maxSizeKb is sent as it is (its own
     * path). A larger image is scaled to fit the screen, rotated upright and written as JPEG with
     * the quality rate ("0.6", or a percent such as "60") to a new file under AppConfig.TEMP,
     * whose path is returned; if that fails the original path is returned.
     */
    public static String dealUplaodPath(String path, int maxSizeKb, String rate) {
        File file = new File(path);
        // GIFs are sent untouched so decoding them to a bitmap does not lose the animation. The
        // limit is multiplied as a long to avoid int overflow. A missing file has length 0 and so
        // returns its path unchanged.
        if (path.toLowerCase().endsWith(".gif") || file.length() <= maxSizeKb * 1024L) {
            return path;
        }
        FileOutputStream out = null;
        try {
            Bitmap bitmap = ImageUtils.getScaledBitmap(path, Utils.screenWidth(MyApplication.getInstance()),
                    Utils.screenHeight(MyApplication.getInstance()));
            if (bitmap == null) {
                return path;
            }
            // The rotation is applied to the pixels because the JPEG written below carries no EXIF
            // orientation. The tag is therefore read from the original file.
            int degree = ImageUtils.getBitmapDegree(path);
            if (degree != 0) {
                bitmap = ImageUtils.rotateBitmapByDegree(bitmap, degree);
            }
            File dir = new File(AppConfig.TEMP);
            dir.mkdirs();
            File target = new File(dir, "compress_" + System.currentTimeMillis() + ".jpg");
            out = new FileOutputStream(target);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality(rate), out);
            // The bitmap is only used here, so it is freed as soon as it is written.
            bitmap.recycle();
            return target.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the upload falls back to the uncompressed file.
            return path;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Examples: "0.6" gives 60 and "60" gives 60. "1" gives 100, not 1%. "100" also gives 100.
     * Unparsable text, values of 0 or less, and values above 100 all give 60.
     */
    private static int quality(String rate) {
        float value;
        try {
            value = Float.parseFloat(rate);
        } catch (Exception e) {
            value = 0.6f;
        }
        if (value > 1) {
            value = value / 100;
        }
        if (value <= 0 || value > 1) {
            value = 0.6f;
        }
        return (int) (value * 100);
    }
}
