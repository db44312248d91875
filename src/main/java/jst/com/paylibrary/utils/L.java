/*
 * Logs at debug level, tagged with the simple name of the given class.
 */
package jst.com.paylibrary.utils;

import android.util.Log;

/**
 * 日志.
 */
public class L {
    public static void d(Class<?> clazz, String msg) {
        Log.d(clazz.getSimpleName(), msg);
    }
}
