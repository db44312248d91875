/*
 * Treats a null list and an empty list the same, so callers need no separate null check.
 */
package com.welnolin.smartpark.util;

import java.util.List;

/**
 * 列表工具.
 */
public class ListUtils {
    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
