package com.huawei.it.ilearning.engine.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.ParameterizedTypeImpl;

import org.json.JSONException;

import java.lang.reflect.Array;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * JSON to entities and back, on fastjson. Fields are matched by name (public fields and
 * setters). A JSON object or array that lands in a String field is kept as its JSON text, with
 * the keys in their original order, so entities can hold a part of the answer and parse it later.
 */
public class JSONUtils {

    private static final ParserConfig CONFIG = new ParserConfig();

    private static final int FEATURES = JSON.DEFAULT_PARSER_FEATURE | Feature.OrderedField.mask;

    static {
        // Plain reflection: the entities may come from any class loader.
        CONFIG.setAsmEnable(false);
    }

    /**
     * @return a new entity of the given class, or null for empty text
     * @throws JSONException when the text is not JSON of that shape
     */
    public static <T> T parseObject(String json, Class<T> clazz) throws JSONException {
        try {
            return JSON.parseObject(json, clazz, CONFIG, FEATURES);
        } catch (RuntimeException e) {
            throw jsonException(e);
        }
    }

    /**
     * Fills the given entity from a JSON object; fields the JSON lacks keep their values.
     *
     * @return the same entity
     * @throws JSONException when the text is not a JSON object or a value does not fit its field
     */
    public static <T> T parseObject(String json, T entity) throws JSONException {
        try {
            DefaultJSONParser parser = new DefaultJSONParser(json == null ? "" : json, CONFIG, FEATURES);
            parser.parseObject(entity);
            // Fails on text after the object.
            parser.close();
            return entity;
        } catch (RuntimeException e) {
            throw jsonException(e);
        }
    }

    /**
     * @param collectionType List, the only kind the callers ask for
     * @return the elements of a JSON array, or null for empty text
     */
    @SuppressWarnings("rawtypes")
    public static <T> Collection<T> parseCollection(String json, Class<? extends Collection> collectionType, Class<T> genericType) {
        if (!collectionType.isAssignableFrom(ArrayList.class)) {
            throw new IllegalArgumentException("not a list type: " + collectionType);
        }
        return parseList(json, genericType);
    }

    /**
     * @return the elements of a JSON array, or null for empty text
     */
    @SuppressWarnings("unchecked")
    public static <T> T[] parseArray(String json, Class<T> clazz) {
        List<T> list = parseList(json, clazz);
        if (list == null) {
            return null;
        }
        return list.toArray((T[]) Array.newInstance(clazz, list.size()));
    }

    /**
     * Entities, lists and maps as JSON text; null fields are left out.
     */
    public static String toJSON(Object obj) {
        return JSON.toJSONString(obj);
    }

    private static <T> List<T> parseList(String json, Class<T> clazz) {
        Type listType = new ParameterizedTypeImpl(new Type[]{clazz}, null, List.class);
        return JSON.parseObject(json, listType, CONFIG, FEATURES);
    }

    private static JSONException jsonException(RuntimeException e) {
        JSONException je = new JSONException(e.getMessage());
        je.initCause(e);
        return je;
    }
}
