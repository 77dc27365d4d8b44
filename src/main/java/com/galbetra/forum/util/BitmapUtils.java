/*
 * Two bitmap helpers that share no state. One renders a view into a new RGB_565 bitmap. The other
 * turns a file or content uri into a filesystem path, asking the content provider for its media
 * DATA column when needed.
 */
package com.galbetra.forum.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

public class BitmapUtils {

    /**
     * A picture of the view as it is drawn now (e.g. for sharing a page).
     */
    public static Bitmap ScreenShots(View view) {
        // Bitmap.createBitmap throws for a size of zero, so a view that has not been laid out yet
        // gets a 1x1 bitmap instead.
        int width = view.getWidth() > 0 ? view.getWidth() : 1;
        int height = view.getHeight() > 0 ? view.getHeight() : 1;
        // RGB_565 has no alpha channel and uses two bytes per pixel.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The file behind a file:// or content:// uri, or null when the provider gives none.
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Any scheme other than file or content gives null without touching the resolver.
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndex returns -1 when the provider has no such column, and that case
                // gives null.
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                return index >= 0 ? cursor.getString(index) : null;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The cursor is closed on every path, including the returns inside the try.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
