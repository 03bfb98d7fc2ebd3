/*
 * Forwards every JSON parse to the engine's JSONUtils, so both layers map JSON text onto objects
 * and collections in the same way. The JSONArray overload turns the array back into text and then
 * parses that text.
 */
package com.huawei.base.utils;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.Collection;

/**
 * JSON 解析，与引擎的 JSONUtils 为同一实现：嵌套的对象与数组以原始JSON文本存入 String 字段
 */
public final class JSONUtils {

    private JSONUtils() {
    }

    public static <T> T parseObject(String json, Class<T> clazz) throws JSONException {
        return com.huawei.it.ilearning.engine.util.JSONUtils.parseObject(json, clazz);
    }

    /**
     * 解析到已有对象中
     */
    public static <T> T parseObject(String json, T target) throws JSONException {
        // The engine fills target in place, and returning target lets the call be chained.
        com.huawei.it.ilearning.engine.util.JSONUtils.parseObject(json, target);
        return target;
    }

    @SuppressWarnings("unchecked")
    public static <T> Collection<T> parseCollection(String json, Class<?> collectionClass, Class<T> genericType)
            throws JSONException {
        // The raw Class cast lets any collection class through to the engine. The result is cast
        // back to the element type without a check.
        return (Collection<T>) com.huawei.it.ilearning.engine.util.JSONUtils.parseCollection(json,
                (Class) collectionClass, genericType);
    }

    public static <T> Collection<T> parseCollection(JSONArray json, Class<?> collectionClass, Class<T> genericType)
            throws JSONException {
        return parseCollection(json.toString(), collectionClass, genericType);
    }
}
