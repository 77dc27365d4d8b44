/*
 * A single static entry point that hands the given context to ActiveAndroid.initialize.
 */
package com.galbetra.forum.base;

import android.content.Context;

import com.activeandroid.ActiveAndroid;

/**
 * 数据库初始化：MyApplication 启动时打开 ActiveAndroid 的数据库（实体表在首次使用时创建）
 */
public class ActiveAndroidManager {

    public static void initialize(Context context) {
        ActiveAndroid.initialize(context);
    }
}
