/* Stand-in for LitePal's ClusterQuery (outside code not served here): runs a WHERE query and builds model objects. */
package org.litepal.crud;

import android.database.Cursor;

import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** A pending query made by {@link DataSupport#where}; rows come back in insertion order. */
public class ClusterQuery {
    private final String clause;
    private final String[] args;

    ClusterQuery(String clause, String[] args) {
        this.clause = clause;
        this.args = args;
    }

    /** Returns one new modelClass instance (no-arg constructor) per matching row. */
    public <T> List<T> find(Class<T> modelClass) {
        List<T> result = new ArrayList<T>();
        List<Field> fields = LitePal.columnFields(modelClass);
        Cursor c = LitePal.getDatabase().query(LitePal.tableName(modelClass), null, clause, args,
                null, null, "id");
        try {
            Constructor<T> ctor = modelClass.getDeclaredConstructor();
            ctor.setAccessible(true);
            while (c.moveToNext()) {
                T obj = ctor.newInstance();
                for (Field f : fields) {
                    int i = c.getColumnIndex(LitePal.columnName(f));
                    if (i < 0) {
                        continue;
                    }
                    Class<?> t = f.getType();
                    if (t == int.class) {
                        f.setInt(obj, c.getInt(i));
                    } else if (t == long.class) {
                        f.setLong(obj, c.getLong(i));
                    } else if (t == boolean.class) {
                        f.setBoolean(obj, c.getInt(i) != 0);
                    } else if (t == float.class) {
                        f.setFloat(obj, c.getFloat(i));
                    } else if (t == double.class) {
                        f.setDouble(obj, c.getDouble(i));
                    } else {
                        // Every field type not handled above is read as text in this stub, whereas
                        // LitePal itself also maps types such as Date, short, char and the wrapper
                        // classes to fitting column values.
                        f.set(obj, c.getString(i));
                    }
                }
                result.add(obj);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            c.close();
        }
        return result;
    }
}
