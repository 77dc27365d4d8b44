package com.galbetra.forum.scanner.common;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Images as Base64 text, for embedding in web pages and requests.
 */
public class BitmapUtils {

    /**
     * JPEG at quality 100.
     */
    public static String getImageBase64Str(Bitmap bitmap) {
        return toBase64(bitmap, Bitmap.CompressFormat.JPEG);
    }

    /**
     * PNG, keeping transparency (e.g. emoji images).
     */
    public static String getPNGImageBase64Str(Bitmap bitmap) {
        return toBase64(bitmap, Bitmap.CompressFormat.PNG);
    }

    private static String toBase64(Bitmap bitmap, Bitmap.CompressFormat format) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100. PNG is lossless and ignores the quality value.
        bitmap.compress(format, 100, out);
        // NO_WRAP gives a single line with no line breaks, usable as is in a data URL or a form
        // value.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
