/* Stand-in for LitePal's entry point (outside code not served here): opens the SQLite database described by assets/litepal.xml. */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reads {@code litepal.xml} from the app's assets and keeps one SQLiteOpenHelper on
 * {@code <dbname>.db} with one table per mapped class.
 */
public class LitePal {
    private static SQLiteOpenHelper helper;

    /** Parses assets/litepal.xml and sets up the database (opened on first use). */
    public static synchronized void initialize(Context context) {
        String dbName = null;
        int version = 1;
        final List<Class<?>> classes = new ArrayList<Class<?>>();
        try {
            InputStream in = context.getAssets().open("litepal.xml");
            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                    if (e != XmlPullParser.START_TAG) {
                        continue;
                    }
                    if ("dbname".equals(parser.getName())) {
                        dbName = parser.getAttributeValue(null, "value");
                    } else if ("version".equals(parser.getName())) {
                        version = Integer.parseInt(parser.getAttributeValue(null, "value"));
                    } else if ("mapping".equals(parser.getName())) {
                        classes.add(Class.forName(parser.getAttributeValue(null, "class")));
                    }
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            throw new RuntimeException("cannot read litepal.xml", e);
        }
        if (helper != null) {
            helper.close();
        }
        helper = new SQLiteOpenHelper(context, dbName + ".db", null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (Class<?> c : classes) {
                    StringBuilder sql = new StringBuilder("CREATE TABLE " + tableName(c)
                            + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
                    for (Field f : columnFields(c)) {
                        sql.append(", ").append(columnName(f)).append(' ').append(sqlType(f.getType()));
                    }
                    db.execSQL(sql.append(')').toString());
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                for (Class<?> c : classes) {
                    db.execSQL("DROP TABLE IF EXISTS " + tableName(c));
                }
                onCreate(db);
            }
        };
    }

    /** The open database; used by org.litepal.crud. Throws if initialize was not called. */
    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            throw new IllegalStateException("LitePal.initialize(Context) was not called");
        }
        return helper.getWritableDatabase();
    }

    /** Table of a model class: its simple name lower-cased. */
    public static String tableName(Class<?> c) {
        return c.getSimpleName().toLowerCase(Locale.ROOT);
    }

    /** Column of a field: its name lower-cased. */
    public static String columnName(Field f) {
        return f.getName().toLowerCase(Locale.ROOT);
    }

    /** The class's own non-static, non-transient fields (made accessible), one per column. */
    public static List<Field> columnFields(Class<?> c) {
        List<Field> fields = new ArrayList<Field>();
        for (Field f : c.getDeclaredFields()) {
            int m = f.getModifiers();
            if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()) {
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        } else if (t == int.class || t == long.class || t == boolean.class) {
            return "INTEGER";
        } else if (t == float.class || t == double.class) {
            return "REAL";
        }
        throw new IllegalArgumentException("unsupported field type " + t);
    }
}
