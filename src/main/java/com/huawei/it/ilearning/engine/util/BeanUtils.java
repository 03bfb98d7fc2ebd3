package com.huawei.it.ilearning.engine.util;

import android.database.Cursor;

import com.huawei.it.ilearning.engine.db.sqlite.CursorUtils;
import com.huawei.it.ilearning.engine.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BeanUtils {

    /**
     * @return the non-null values of the bean's fields (its superclasses' included), by field name
     */
    public static Map<String, Object> beanToMap(Object bean) {
        return beanToMap(bean, null);
    }

    /**
     * @param keys the field names to take; null takes every field
     * @return the non-null values of these fields, by field name
     */
    public static Map<String, Object> beanToMap(Object bean, String[] keys) {
        List<String> wanted = keys == null ? null : Arrays.asList(keys);
        Map<String, Object> map = new HashMap<String, Object>();
        for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || map.containsKey(field.getName())
                        || (wanted != null && !wanted.contains(field.getName()))) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(bean);
                    if (value != null) {
                        map.put(field.getName(), value);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return map;
    }

    /**
     * Reads the cursor's current row into a new bean; columns are matched as DbAdpter stores them.
     */
    public static <T> T cursonToBean(Cursor cursor, Class<T> beanType) {
        try {
            return CursorUtils.getEntity(null, cursor, beanType, CursorUtils.FindCacheSequence.getSeq());
        } catch (DbException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Sets the bean's fields from the cursor's current row.
     *
     * @return the same bean
     */
    public static <T> T cursonToBean(Cursor cursor, T bean) {
        try {
            CursorUtils.fill(null, cursor, bean, 0);
        } catch (DbException e) {
            throw new IllegalArgumentException(e);
        }
        return bean;
    }
}
