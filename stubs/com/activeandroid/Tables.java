/*
 * Part of the ActiveAndroid stand-in (library not served; see README); not an ActiveAndroid API. It
 * maps a Model subclass to its table (from @Table and the @Column fields of the class and its
 * superclasses), creates the table on first use (CREATE TABLE IF NOT EXISTS, then ALTER TABLE ADD
 * COLUMN for columns an older table lacks), and runs the SQL of Model and of the query builders.
 * Values are always bound as SQL parameters: Boolean as 1/0, whole numbers as integers, Float/Double
 * as reals, a Model as its id, anything else as its toString().
 */
package com.activeandroid;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteQuery;
import android.database.sqlite.SQLiteStatement;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Tables {
    private static final Map<Class<?>, Info> INFOS = new HashMap<>();
    private static final Set<Class<?>> CREATED = new HashSet<>();

    private Tables() {
    }

    private static final class Info {
        String table;
        String idColumn;
        final List<Field> fields = new ArrayList<>();
        final List<String> columns = new ArrayList<>();
    }

    /** The quoted table name of type. */
    public static String tableOf(Class<? extends Model> type) {
        return quote(info(type).table);
    }

    /** The quoted id column of type. */
    public static String idOf(Class<? extends Model> type) {
        return quote(info(type).idColumn);
    }

    public static String quote(String name) {
        return "\"" + name.trim() + "\"";
    }

    /** Runs a SELECT over type's table and builds one model per row. */
    public static <T extends Model> List<T> query(Class<T> type, String sql, final Object[] args) {
        Info info = info(type);
        Cursor cursor = database(type).rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
                bindAll(query, args);
                return new SQLiteCursor(driver, editTable, query);
            }
        }, sql, null, null);
        List<T> result = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                result.add(load(type, info, cursor));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /** Runs an UPDATE or DELETE on type's table; returns the number of rows changed. */
    public static int execute(Class<? extends Model> type, String sql, Object[] args) {
        SQLiteStatement statement = database(type).compileStatement(sql);
        try {
            bindAll(statement, args);
            return statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    static Long save(Model model) {
        Class<? extends Model> type = model.getClass();
        Info info = info(type);
        SQLiteDatabase db = database(type);
        int n = info.columns.size();
        Object[] values = new Object[n + 1];
        for (int i = 0; i < n; i++) {
            values[i] = read(info.fields.get(i), model);
        }
        StringBuilder sql = new StringBuilder();
        if (model.mId != null) {
            sql.append("UPDATE ").append(quote(info.table)).append(" SET ");
            for (int i = 0; i < n; i++) {
                sql.append(i == 0 ? "" : ", ").append(quote(info.columns.get(i))).append(" = ?");
            }
            sql.append(" WHERE ").append(quote(info.idColumn)).append(" = ?");
            values[n] = model.mId;
            if (n > 0 && execute(type, sql.toString(), values) > 0) {
                return model.mId;
            }
            // The row is gone (or there is nothing to update): insert it again under its id.
        }
        List<String> columns = new ArrayList<>(info.columns);
        if (model.mId != null) {
            columns.add(info.idColumn);
        } else {
            values = Arrays.copyOf(values, n);
        }
        sql.setLength(0);
        sql.append("INSERT OR REPLACE INTO ").append(quote(info.table));
        if (columns.isEmpty()) {
            sql.append(" DEFAULT VALUES");
        } else {
            StringBuilder marks = new StringBuilder();
            sql.append(" (");
            for (int i = 0; i < columns.size(); i++) {
                sql.append(i == 0 ? "" : ", ").append(quote(columns.get(i)));
                marks.append(i == 0 ? "?" : ", ?");
            }
            sql.append(") VALUES (").append(marks).append(")");
        }
        SQLiteStatement statement = db.compileStatement(sql.toString());
        try {
            bindAll(statement, values);
            model.mId = statement.executeInsert();
        } finally {
            statement.close();
        }
        return model.mId;
    }

    static void delete(Model model) {
        if (model.mId == null) {
            return;
        }
        Class<? extends Model> type = model.getClass();
        execute(type, "DELETE FROM " + tableOf(type) + " WHERE " + idOf(type) + " = ?", new Object[]{model.mId});
    }

    static synchronized void forgetCreated() {
        CREATED.clear();
    }

    private static synchronized Info info(Class<? extends Model> type) {
        Info info = INFOS.get(type);
        if (info != null) {
            return info;
        }
        Table table = type.getAnnotation(Table.class);
        if (table == null) {
            throw new IllegalArgumentException(type.getName() + " has no @Table annotation");
        }
        info = new Info();
        info.table = table.name();
        info.idColumn = table.id();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column == null) {
                    continue;
                }
                if (column.name().equalsIgnoreCase(info.idColumn)) {
                    throw new IllegalArgumentException(type.getName() + "." + field.getName()
                            + ": column \"" + column.name() + "\" is the id column of table " + info.table);
                }
                sqlType(field.getType());
                field.setAccessible(true);
                info.fields.add(field);
                info.columns.add(column.name());
            }
        }
        INFOS.put(type, info);
        return info;
    }

    /** The open database, with type's table made if this is its first use since initialize. */
    private static synchronized SQLiteDatabase database(Class<? extends Model> type) {
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        if (CREATED.contains(type)) {
            return db;
        }
        Info info = info(type);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(info.table))
                .append(" (").append(quote(info.idColumn)).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (int i = 0; i < info.columns.size(); i++) {
            sql.append(", ").append(quote(info.columns.get(i))).append(' ').append(sqlType(info.fields.get(i).getType()));
        }
        db.execSQL(sql.append(")").toString());
        Set<String> existing = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + quote(info.table) + ")", null);
        try {
            int nameIndex = cursor.getColumnIndexOrThrow("name");
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(nameIndex).toLowerCase());
            }
        } finally {
            cursor.close();
        }
        for (int i = 0; i < info.columns.size(); i++) {
            if (!existing.contains(info.columns.get(i).trim().toLowerCase())) {
                db.execSQL("ALTER TABLE " + quote(info.table) + " ADD COLUMN " + quote(info.columns.get(i))
                        + " " + sqlType(info.fields.get(i).getType()));
            }
        }
        CREATED.add(type);
        return db;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == boolean.class || t == Boolean.class || Model.class.isAssignableFrom(t)) {
            return "INTEGER";
        }
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
            return "REAL";
        }
        // Other field types throw here; ActiveAndroid also stores Date, Calendar, byte arrays and
        // enums.
        throw new IllegalArgumentException("column type " + t.getName() + " is not supported");
    }

    private static Object read(Field field, Model model) {
        try {
            return field.get(model);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void bindAll(SQLiteProgram program, Object[] args) {
        if (args == null) {
            return;
        }
        for (int i = 0; i < args.length; i++) {
            Object value = args[i];
            int index = i + 1;
            if (value instanceof Model) {
                value = ((Model) value).mId;
            }
            if (value == null) {
                program.bindNull(index);
            } else if (value instanceof Boolean) {
                program.bindLong(index, (Boolean) value ? 1 : 0);
            } else if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
                program.bindLong(index, ((Number) value).longValue());
            } else if (value instanceof Float || value instanceof Double) {
                program.bindDouble(index, ((Number) value).doubleValue());
            } else {
                program.bindString(index, value.toString());
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Model> T load(Class<T> type, Info info, Cursor cursor) {
        T model;
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            model = constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(type.getName() + " needs a no-argument constructor", e);
        }
        model.mId = cursor.getLong(cursor.getColumnIndexOrThrow(info.idColumn));
        for (int i = 0; i < info.fields.size(); i++) {
            Field field = info.fields.get(i);
            int index = cursor.getColumnIndex(info.columns.get(i).trim());
            if (index < 0) {
                continue;
            }
            Class<?> t = field.getType();
            Object value;
            if (cursor.isNull(index)) {
                if (t.isPrimitive()) {
                    continue;
                }
                value = null;
            } else if (t == String.class) {
                value = cursor.getString(index);
            } else if (t == int.class || t == Integer.class) {
                value = cursor.getInt(index);
            } else if (t == long.class || t == Long.class) {
                value = cursor.getLong(index);
            } else if (t == short.class || t == Short.class) {
                value = cursor.getShort(index);
            } else if (t == boolean.class || t == Boolean.class) {
                value = cursor.getLong(index) != 0;
            } else if (t == double.class || t == Double.class) {
                value = cursor.getDouble(index);
            } else if (t == float.class || t == Float.class) {
                value = cursor.getFloat(index);
            } else {
                Class<? extends Model> refType = (Class<? extends Model>) t;
                List<? extends Model> rows = query(refType, "SELECT * FROM " + tableOf(refType) + " WHERE "
                        + idOf(refType) + " = ?", new Object[]{cursor.getLong(index)});
                // A referenced model is a new object on every load here; ActiveAndroid first hands
                // out the one it has cached for that id.
                value = rows.isEmpty() ? null : rows.get(0);
            }
            try {
                field.set(model, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return model;
    }
}
