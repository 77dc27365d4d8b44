/*
 * Loads one image for the url given to the constructor: the url is both the download source and
 * the ImageCache key. onPreExecute, onProgressUpdate and onPostExecute run on the UI thread and
 * forward to the callback, and doInBackground runs on a worker thread. On a cache hit nothing is
 * downloaded and no progress is reported, but beforeDownload and afterDownload are still called.
 */
package com.galbetra.forum.easemob.task;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.easemob.chat.EMMessage;
import com.galbetra.forum.easemob.utils.ImageCache;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 下载聊天中的原图（http 地址或 file:// 路径）并解码，过程通过 DownloadFileCallback 通知；
 * 解码后的图片按地址放入 ImageCache，再次查看同一地址时不再下载。下载或解码失败时
 * afterDownload 收到 null。
 */
public class DownloadImageTask extends AsyncTask<EMMessage, Integer, Drawable> {

    public interface DownloadFileCallback {
        void beforeDownload();

        void downloadProgress(int progress);

        void afterDownload(Drawable drawable);
    }

    private final String url;
    private final DownloadFileCallback callback;

    public DownloadImageTask(String url, DownloadFileCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        callback.beforeDownload();
    }

    @Override
    protected Drawable doInBackground(EMMessage... params) {
        // Looks in the cache before opening any connection, so an image already decoded for this
        // url returns at once.
        Bitmap bitmap = ImageCache.getInstance().get(url);
        if (bitmap == null) {
            try {
                URLConnection connection = new URL(url).openConnection();
                // This is -1 when the server sends no length, and progress is reported only when
                // the length is positive.
                int total = connection.getContentLength();
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    if (total > 0) {
                        // Percent of bytes received so far; for example, 8192 of 40000 bytes gives
                        // 819200 / 40000 = 20.
                        publishProgress(out.size() * 100 / total);
                    }
                }
                in.close();
                byte[] data = out.toByteArray();
                // decodeByteArray returns null for data it cannot decode as an image, which falls
                // into the same null path as a failed download.
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Both an exception and a failed decode end here, so afterDownload gets null and
            // nothing is cached.
            if (bitmap == null) {
                return null;
            }
            ImageCache.getInstance().put(url, bitmap);
        }
        return new BitmapDrawable(Resources.getSystem(), bitmap);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        callback.downloadProgress(values[0]);
    }

    @Override
    protected void onPostExecute(Drawable drawable) {
        callback.afterDownload(drawable);
    }
}
