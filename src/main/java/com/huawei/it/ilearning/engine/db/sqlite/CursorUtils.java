package com.huawei.it.ilearning.engine.db.sqlite;

import android.database.Cursor;

import com.huawei.it.ilearning.engine.db.DbAdpter;
import com.huawei.it.ilearning.engine.db.annotation.Finder;
import com.huawei.it.ilearning.engine.db.table.EntityTable;
import com.huawei.it.ilearning.engine.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.HashMap;

/**
 * Turns cursor rows into entities.
 */
public class CursorUtils {

    /**
     * The entities read under one sequence number on the current thread, by table and id: an entity
     * that is reached again through @Foreign links is the same object, and a cycle of links ends.
     */
    private static final ThreadLocal<HashMap<String, Object>> THREAD_CACHE = new ThreadLocal<HashMap<String, Object>>();
    private static final ThreadLocal<Long> THREAD_SEQ = new ThreadLocal<Long>();

    /**
     * Reads the cursor's current row into a new entity. @Foreign fields are loaded from db and
     * @Finder fields get a FinderLazyLoader on db.
     *
     * @param findCacheSequence from FindCacheSequence.getSeq(), once for each query
     */
    public static <T> T getEntity(DbAdpter db, Cursor cursor, Class<T> entityType, long findCacheSequence) throws DbException {
        EntityTable table = EntityTable.get(entityType);
        String key = null;
        HashMap<String, Object> cache = THREAD_CACHE.get();
        Long seq = THREAD_SEQ.get();
        if (cache == null || seq == null || seq.longValue() != findCacheSequence) {
            cache = new HashMap<String, Object>();
            THREAD_CACHE.set(cache);
            THREAD_SEQ.set(findCacheSequence);
        }
        int idIndex = table.id == null ? -1 : cursor.getColumnIndex(table.id.name);
        if (idIndex >= 0 && !cursor.isNull(idIndex)) {
            key = table.tableName + "#" + cursor.getString(idIndex);
            Object cached = cache.get(key);
            if (cached != null) {
                return entityType.cast(cached);
            }
        }
        T entity = newInstance(entityType);
        if (key != null) {
            cache.put(key, entity);
        }
        fill(db, cursor, entity, findCacheSequence);
        return entity;
    }

    /**
     * Sets the entity's columns from the cursor's current row; columns the cursor lacks are left
     * alone. With a null db, @Foreign and @Finder fields are left alone too.
     */
    public static void fill(DbAdpter db, Cursor cursor, Object entity, long findCacheSequence) throws DbException {
        EntityTable table = EntityTable.get(entity.getClass());
        try {
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                EntityTable.ColumnInfo column = table.columns.get(cursor.getColumnName(i));
                if (column == null) {
                    continue;
                }
                if (column.foreign == null) {
                    column.setFromCursor(entity, cursor, i);
                } else if (db != null) {
                    column.field.set(entity, cursor.isNull(i) ? null : findForeign(db, column, cursor.getString(i), findCacheSequence));
                }
            }
            if (db != null) {
                for (Field field : table.finders) {
                    Finder finder = field.getAnnotation(Finder.class);
                    Class<?> targetType = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
                    Object value = table.columns.get(finder.valueColumn()).getDbValue(entity);
                    field.set(entity, new FinderLazyLoader(db, targetType, finder.targetColumn(), value));
                }
            }
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    private static Object findForeign(DbAdpter db, EntityTable.ColumnInfo column, String value, long findCacheSequence) throws DbException {
        Class<?> type = column.field.getType();
        if (!db.tableIsExist(type)) {
            return null;
        }
        Selector selector = Selector.from(type).where(column.foreign, "=", value);
        Cursor foreignCursor = db.execQuery(selector.toString() + " LIMIT 1", selector.getBindArgs());
        try {
            return foreignCursor.moveToNext() ? getEntity(db, foreignCursor, type, findCacheSequence) : null;
        } finally {
            foreignCursor.close();
        }
    }

    private static <T> T newInstance(Class<T> entityType) throws DbException {
        try {
            Constructor<T> constructor = entityType.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /**
     * Numbers the queries, for the entity cache of getEntity.
     */
    public static class FindCacheSequence {

        private static long seq = 0;

        public static synchronized long getSeq() {
            return ++seq;
        }
    }
}
