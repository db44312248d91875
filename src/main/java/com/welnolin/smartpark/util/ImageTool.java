/*
 * Maps an image Uri to a file path. A file: Uri gives its path directly; any other Uri is queried
 * through the content resolver for the media DATA column of its first row.
 */
package com.welnolin.smartpark.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 图片工具.
 */
public class ImageTool {
    /** file: 或 content:（媒体库）Uri 对应的文件路径；null 或查不到时为 null */
    public static String getImageAbsolutePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(projection[0])) : null;
        } finally {
            // Closed in finally, so the cursor is released whether the read returns or throws.
            cursor.close();
        }
    }
}
