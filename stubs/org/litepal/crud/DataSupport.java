/* Stand-in for LitePal's DataSupport (outside code not served here): models that save and query themselves through SQLite. */
package org.litepal.crud;

import android.content.ContentValues;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * Base class of stored models. Each model maps to the table and columns set up by
 * {@link LitePal#initialize}; all values go as bound parameters.
 */
public abstract class DataSupport {

    /** Inserts this object's fields as a new row; true when the row was written. */
    public boolean save() {
        ContentValues values = new ContentValues();
        try {
            for (Field f : LitePal.columnFields(getClass())) {
                String col = LitePal.columnName(f);
                Class<?> t = f.getType();
                if (t == int.class) {
                    values.put(col, f.getInt(this));
                } else if (t == long.class) {
                    values.put(col, f.getLong(this));
                } else if (t == boolean.class) {
                    values.put(col, f.getBoolean(this) ? 1 : 0);
                } else if (t == float.class) {
                    values.put(col, f.getFloat(this));
                } else if (t == double.class) {
                    values.put(col, f.getDouble(this));
                } else {
                    values.put(col, (String) f.get(this));
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return LitePal.getDatabase().insert(LitePal.tableName(getClass()), null, values) != -1;
    }

    /** Starts a query: conditions[0] is the WHERE clause with ?, the rest are its arguments. */
    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(clause(conditions), args(conditions));
    }

    /** Deletes the rows matching the conditions (same form as {@link #where}; none = all rows). */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        String clause = clause(conditions);
        // "1" makes SQLite report the number of rows even when all are deleted.
        return LitePal.getDatabase().delete(LitePal.tableName(modelClass), clause == null ? "1" : clause,
                args(conditions));
    }

    static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null
                : Arrays.copyOfRange(conditions, 1, conditions.length);
    }
}
