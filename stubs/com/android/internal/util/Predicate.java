package com.android.internal.util;

/**
 * Host stand-in: a hidden platform interface that Fresco 0.13.0 (fbcore, imagepipeline) still
 * references. It is absent from android-all 15 (SDK 35), so without it Fresco.initialize fails
 * under Robolectric with NoClassDefFoundError.
 */
public interface Predicate<T> {
    boolean apply(T t);
}
