/*
 * Lazily created, process-wide LRU cache of bitmaps keyed by path or url, with sizes counted in
 * kilobytes.
 */
package com.galbetra.forum.easemob.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 聊天图片（视频缩略图等）的内存缓存，以路径或地址为键，最多占用可用内存的八分之一。
 */
public class ImageCache {

    private static ImageCache imageCache = null;

    private final LruCache<String, Bitmap> cache;

    private ImageCache() {
        // The budget is in KB; for example, a 256 MB heap limit gives 262144 KB / 8 = 32768 KB.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Counts each bitmap in KB to match the budget; a bitmap under 1 KB counts as 0,
                // so it does not add to the total.
                return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
            }
        };
    }

    /**
     * synchronized, so two threads calling at the same time cannot create two caches.
     */
    public static synchronized ImageCache getInstance() {
        if (imageCache == null) {
            imageCache = new ImageCache();
        }
        return imageCache;
    }

    public Bitmap get(String key) {
        return cache.get(key);
    }

    public Bitmap put(String key, Bitmap bitmap) {
        // Returns the bitmap previously stored under the key, or null if there was none.
        return cache.put(key, bitmap);
    }
}
