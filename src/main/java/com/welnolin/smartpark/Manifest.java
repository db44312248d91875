/*
 * Holds the app's custom permission name as a single string constant.
 */
package com.welnolin.smartpark;

public final class Manifest {
    public static final class permission {
        public static final String smartpark = "getui.permission.GetuiService.com.welnolin.smartpark";
    }
}
