/*
 * Fills a video message's thumbnail: doInBackground downloads it to the local path if needed and
 * decodes it, then onPostExecute caches, shows and refreshes. The fields are assigned in
 * doInBackground and read in onPostExecute, which AsyncTask runs after it, so the order of the
 * params array is the task's whole contract.
 */
package com.galbetra.forum.easemob.task;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.galbetra.forum.easemob.utils.ImageCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 加载视频消息的缩略图。参数依次为：本地缩略图路径、缩略图地址、ImageView、Activity、
 * EMMessage、列表的 adapter。本地没有缩略图时先从地址下载到本地路径；解码成功后放入
 * ImageCache、显示在 ImageView 上，并刷新 adapter，让该行按已缓存的缩略图重新绑定（可点击播放）。
 */
public class LoadVideoImageTask extends AsyncTask<Object, Void, Bitmap> {

    private String localThumb;
    private ImageView imageView;
    private Activity activity;
    private RecyclerView.Adapter adapter;

    @Override
    protected Bitmap doInBackground(Object... params) {
        localThumb = (String) params[0];
        String thumbnailUrl = (String) params[1];
        imageView = (ImageView) params[2];
        activity = (Activity) params[3];
        adapter = (RecyclerView.Adapter) params[5];
        File file = new File(localThumb);
        // A download happens only when the local file is missing and a url is given; an existing
        // file is decoded as is.
        if (!file.exists() && thumbnailUrl != null) {
            try {
                if (file.getParentFile() != null) {
                    // Creates missing parent folders so the FileOutputStream below can create the
                    // file.
                    file.getParentFile().mkdirs();
                }
                InputStream in = new URL(thumbnailUrl).openStream();
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                out.close();
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
                // A partial file is deleted, so the exists() check below returns null and a later
                // run downloads again instead of decoding a truncated file.
                file.delete();
            }
        }
        // decodeFile can still return null for a file that exists but is not a readable image.
        return file.exists() ? BitmapFactory.decodeFile(localThumb) : null;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // A null bitmap or a finishing activity ends the task without touching the view or the
        // adapter.
        if (bitmap == null || activity.isFinishing()) {
            return;
        }
        // Cached under the local path, the same key the row binding can look up when
        // notifyDataSetChanged rebinds it.
        ImageCache.getInstance().put(localThumb, bitmap);
        imageView.setImageBitmap(bitmap);
        adapter.notifyDataSetChanged();
    }
}
