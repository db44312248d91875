/*
 * Null-safe string checks: equality in which two nulls match, and emptiness in which null counts
 * as empty.
 */
package com.welnolin.smartpark.util;

/**
 * 字符串工具.
 */
public class StringUtils {
    /** 两者都为 null 也算相等 */
    public static boolean isEquals(String actual, String expected) {
        return actual == null ? expected == null : actual.equals(expected);
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
