/*
 * Thin wrappers over android.util.Log at error and debug levels; the tag is a fixed string, a tag
 * given by the caller, or the simple name of a given class.
 */
package com.welnolin.smartpark.util;

import android.util.Log;

/**
 * 日志.
 */
public class L {
    private static final String TAG = "TAG";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(Class<?> clazz, String msg) {
        Log.e(clazz.getSimpleName(), msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(Class<?> clazz, String msg) {
        Log.d(clazz.getSimpleName(), msg);
    }
}
