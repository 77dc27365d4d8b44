/*
 * Writes each value with Java serialization into a file named by the key's hash code under the
 * cache directory's "ACache" folder, and reads it back the same way. get() makes the folder if
 * needed and returns a new instance each time; put and getAsObject share only the file naming.
 */
package com.galbetra.forum.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A small disk cache of Serializable objects, one file per key in the app's cache directory.
 */
public class ACache {
    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        // The result is ignored; an existing folder is fine.
        dir.mkdirs();
        return new ACache(dir);
    }

    public void put(String key, Serializable value) {
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file(key)));
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    /**
     * The stored object, or null when there is none (or it cannot be read back).
     */
    public Object getAsObject(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    private File file(String key) {
        // Keys with equal hash codes, such as "Aa" and "BB" (both 2112), map to the same file; a
        // null key throws NullPointerException.
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    /**
     * Close errors are printed and swallowed so they cannot replace put's or getAsObject's result.
     */
    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
