package com.huawei.it.ilearning.engine.db.table;

import android.database.Cursor;

import com.huawei.it.ilearning.engine.db.annotation.Column;
import com.huawei.it.ilearning.engine.db.annotation.Finder;
import com.huawei.it.ilearning.engine.db.annotation.Foreign;
import com.huawei.it.ilearning.engine.db.annotation.Table;
import com.huawei.it.ilearning.engine.db.annotation.Transient;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * How an entity class is stored: its table, its id and its columns. Every non-static field of the
 * class and its superclasses is a column when its type is a number, boolean, char, String, Date
 * or byte[], or when it is marked @Foreign; @Transient fields and fields of other types are not
 * stored. The id is the field named id or _id; an int or long id is given by SQLite, and a value
 * below 1 means "not stored yet".
 */
public class EntityTable {

    private static final HashMap<Class<?>, EntityTable> TABLES = new HashMap<Class<?>, EntityTable>();

    public final Class<?> entityType;
    public final String tableName;
    public final String execAfterTableCreated;
    public final ColumnInfo id;
    /** By column name, the id included. */
    public final LinkedHashMap<String, ColumnInfo> columns = new LinkedHashMap<String, ColumnInfo>();
    public final List<Field> finders = new ArrayList<Field>();

    public static synchronized EntityTable get(Class<?> entityType) {
        EntityTable table = TABLES.get(entityType);
        if (table == null) {
            table = new EntityTable(entityType);
            TABLES.put(entityType, table);
        }
        return table;
    }

    private EntityTable(Class<?> entityType) {
        this.entityType = entityType;
        Table table = entityType.getAnnotation(Table.class);
        this.tableName = table != null && table.name().length() > 0 ? table.name() : entityType.getName().replace('.', '_');
        this.execAfterTableCreated = table != null ? table.execAfterTableCreated() : "";
        ColumnInfo idColumn = null;
        for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || field.getAnnotation(Transient.class) != null) {
                    continue;
                }
                field.setAccessible(true);
                if (field.getAnnotation(Finder.class) != null) {
                    finders.add(field);
                    continue;
                }
                if (field.getAnnotation(Foreign.class) == null && sqlType(field.getType()) == null) {
                    continue;
                }
                ColumnInfo info = new ColumnInfo(field);
                if (columns.containsKey(info.name)) {
                    // A subclass field hides the superclass field of the same column.
                    continue;
                }
                columns.put(info.name, info);
                if (idColumn == null && ("id".equals(field.getName()) || "_id".equals(field.getName()))) {
                    idColumn = info;
                }
            }
        }
        this.id = idColumn;
    }

    public boolean isAutoIncrementId() {
        Class<?> t = id.field.getType();
        return t == int.class || t == Integer.class || t == long.class || t == Long.class;
    }

    /**
     * @return whether the entity carries an id, which for a SQLite-given id means one above 0
     */
    public boolean hasIdValue(Object entity) {
        Object value = id.getDbValue(entity);
        return value != null && (!isAutoIncrementId() || ((Number) value).longValue() > 0);
    }

    /**
     * @return the SQLite column type of a stored field type, or null for a type that is not stored
     */
    public static String sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class || Date.class.isAssignableFrom(type)) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        return null;
    }

    /**
     * A value as SQLite stores it: booleans as 1/0, dates as milliseconds, chars as text.
     */
    public static Object toDbValue(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1 : 0;
        }
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        if (value instanceof Character) {
            return value.toString();
        }
        return value;
    }

    /**
     * One stored field.
     */
    public static class ColumnInfo {

        public final Field field;
        public final String name;
        /** Set for a @Foreign field: the column of the other entity whose value is stored. */
        public final String foreign;

        ColumnInfo(Field field) {
            this.field = field;
            Column column = field.getAnnotation(Column.class);
            Foreign foreignAnnotation = field.getAnnotation(Foreign.class);
            if (foreignAnnotation != null) {
                this.name = foreignAnnotation.column();
                this.foreign = foreignAnnotation.foreign();
            } else {
                this.name = column != null && column.column().length() > 0 ? column.column() : field.getName();
                this.foreign = null;
            }
        }

        public String getSqlType() {
            if (foreign != null) {
                return get(field.getType()).columns.get(foreign).getSqlType();
            }
            return sqlType(field.getType());
        }

        /**
         * The value to store for this field of the entity; for a @Foreign field, the other
         * entity's value of the foreign column.
         */
        public Object getDbValue(Object entity) {
            try {
                Object value = field.get(entity);
                if (foreign != null && value != null) {
                    return get(value.getClass()).columns.get(foreign).getDbValue(value);
                }
                return toDbValue(value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        /**
         * Sets this simple (not @Foreign) field from a cursor column; NULL leaves a primitive at 0.
         */
        public void setFromCursor(Object entity, Cursor cursor, int index) {
            Class<?> t = field.getType();
            Object value;
            if (cursor.isNull(index)) {
                if (!t.isPrimitive()) {
                    value = null;
                } else if (t == boolean.class) {
                    value = false;
                } else if (t == char.class) {
                    value = (char) 0;
                } else {
                    value = numberOf(t, 0L, 0d);
                }
            } else if (t == String.class) {
                value = cursor.getString(index);
            } else if (t == boolean.class || t == Boolean.class) {
                value = cursor.getLong(index) != 0;
            } else if (t == char.class || t == Character.class) {
                String s = cursor.getString(index);
                value = s.length() > 0 ? s.charAt(0) : (char) 0;
            } else if (Date.class.isAssignableFrom(t)) {
                value = t == Date.class ? new Date(cursor.getLong(index)) : newDate(t, cursor.getLong(index));
            } else if (t == byte[].class) {
                value = cursor.getBlob(index);
            } else {
                value = numberOf(t, cursor.getLong(index), cursor.getDouble(index));
            }
            try {
                field.set(entity, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        private static Object newDate(Class<?> t, long time) {
            try {
                return t.getConstructor(long.class).newInstance(time);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        private static Object numberOf(Class<?> t, long l, double d) {
            if (t == int.class || t == Integer.class) {
                return (int) l;
            } else if (t == long.class || t == Long.class) {
                return l;
            } else if (t == short.class || t == Short.class) {
                return (short) l;
            } else if (t == byte.class || t == Byte.class) {
                return (byte) l;
            } else if (t == float.class || t == Float.class) {
                return (float) d;
            }
            return d;
        }
    }
}
