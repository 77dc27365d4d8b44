/*
 * File helpers for photos and attachments. One creates a uniquely named empty JPEG under the app's
 * temp directory for a camera to fill. The other opens a file in whichever installed app handles
 * its MIME type, and shows a toast when no app does.
 */
package com.galbetra.forum.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.galbetra.forum.common.AppConfig;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {

    /**
     * A new empty file under AppConfig.TEMP for the camera to write a photo into.
     */
    public static File createTmpFile(Context context) {
        File dir = new File(AppConfig.TEMP);
        // The result of mkdirs is ignored; if the directory is missing, createTempFile throws and
        // the fallback below runs.
        dir.mkdirs();
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + "_";
        try {
            // createTempFile adds generated characters after the trailing underscore, so two calls
            // within the same second still get different files.
            return File.createTempFile(name, ".jpg", dir);
        } catch (IOException e) {
            e.printStackTrace();
            // The fallback only names a file and does not create it; the current milliseconds keep
            // its name apart from earlier fallbacks.
            return new File(dir, name + System.currentTimeMillis() + ".jpg");
        }
    }

    /**
     * Opens the file with an app that shows its type.
     */
    public static void openFile(File file, Activity activity) {
        // A name without an extension gives an empty extension, so the MIME lookup returns null.
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString()).toLowerCase(Locale.US);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), mimeType == null ? "*/*" : mimeType);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "没有可以打开该文件的应用", Toast.LENGTH_SHORT).show();
        }
    }
}
