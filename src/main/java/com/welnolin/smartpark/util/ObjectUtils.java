/*
 * Null-safe conversions: null becomes an empty string or 0, and anything else becomes its toString
 * or its unboxed value.
 */
package com.welnolin.smartpark.util;

/**
 * 空值转默认值.
 */
public class ObjectUtils {
    public static String nullStrToEmpty(Object str) {
        return str == null ? "" : str.toString();
    }

    public static double nullDoubleToDefault(Double value) {
        return value == null ? 0 : value;
    }
}
