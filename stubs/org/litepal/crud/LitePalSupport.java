// Stand-in for LitePal's LitePalSupport: one SQLite table per model class, a column per field (String/int/long), auto id.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.LitePalApplication;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class LitePalSupport {
    private static SQLiteOpenHelper helper;
    private static Context helperContext;

    private transient long baseObjId;

    /**
     * This always inserts a new row, even for an object already saved, whereas LitePal's save()
     * updates that row; every value is stored as its toString() text.
     */
    public boolean save() {
        Class<?> cls = getClass();
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(cls)) {
                Object v = f.get(this);
                values.put(f.getName(), v == null ? null : v.toString());
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        long id = database(cls).insert(cls.getSimpleName(), null, values);
        if (id == -1) return false;
        baseObjId = id;
        return true;
    }

    public int delete() {
        return deleteRows(getClass(), "id = ?", new String[]{String.valueOf(baseObjId)});
    }

    public static int deleteRows(Class<?> cls, String where, String[] args) {
        return database(cls).delete(cls.getSimpleName(), where, args);
    }

    public static <T> List<T> findRows(Class<T> cls, String where, String[] args, String order) {
        List<Field> fields = columns(cls);
        List<T> rows = new ArrayList<>();
        try (Cursor c = database(cls).query(cls.getSimpleName(), null, where, args, null, null, order)) {
            Constructor<T> ctor = cls.getDeclaredConstructor();
            ctor.setAccessible(true);
            while (c.moveToNext()) {
                T row = ctor.newInstance();
                for (Field f : fields) {
                    int i = c.getColumnIndexOrThrow(f.getName());
                    if (!c.isNull(i)) f.set(row, read(c, i, f.getType()));
                }
                ((LitePalSupport) row).baseObjId = c.getLong(c.getColumnIndexOrThrow("id"));
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return rows;
    }

    /**
     * Only String, int and Integer fields are read as such and every other field type is read as a
     * long, unlike LitePal, which also maps boolean, double, Date and more.
     */
    private static Object read(Cursor c, int i, Class<?> t) {
        if (t == String.class) return c.getString(i);
        if (t == int.class || t == Integer.class) return c.getInt(i);
        return c.getLong(i);
    }

    private static List<Field> columns(Class<?> cls) {
        List<Field> out = new ArrayList<>();
        for (Class<?> k = cls; k != null && k != LitePalSupport.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                f.setAccessible(true);
                out.add(f);
            }
        }
        return out;
    }

    private static String sqlType(Class<?> t) {
        return t == String.class ? "TEXT" : "INTEGER";
    }

    private static synchronized SQLiteDatabase database(Class<?> cls) {
        Context context = LitePalApplication.getContext();
        if (helper == null || helperContext != context) {
            helperContext = context;
            helper = new SQLiteOpenHelper(context, "litepal.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(cls.getSimpleName())
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : columns(cls)) {
            sql.append(", ").append(f.getName()).append(' ').append(sqlType(f.getType()));
        }
        db.execSQL(sql.append(')').toString());
        return db;
    }
}
