/*
 * Maps JSON text to bean objects by reflection with org.json. Every method here pairs each public
 * method whose name starts with "set" against each field declared on the class itself, matching
 * "set" plus the field name without regard to case, and feeds the setter the JSON value stored
 * under the field's name. Setters whose parameter is a List are filled by recursion: the sub-array
 * is found or rewrapped as a small object text and passed to parseItem or parseItem2 with an
 * element class. Target classes need a constructor that newInstance can call; inherited fields are
 * never matched, because getDeclaredFields covers only the class itself.
 */
package com.huawei.it.ilearning.android.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("rawtypes")
public class JSONParserUtil {
    /**
     * 将json转成单个对象，即json是这个对象的字段组成
     * 
     * @param clz
     *            对象的class
     * @param result
     *            返回的josn
     * @return 解析得到的对象
     * @throws Exception
     */
    public static Object parseObj(Class<?> clz, String result) throws Exception {
        // Each matching setter gets optString, which yields "" for a missing key; a setter whose
        // parameter is not a String throws on invoke, the exception is printed, and that field
        // keeps its default. Example: field "title" matches setTitle because both lower to
        // "settitle".
        Object o = clz.newInstance();
        Method[] methods = clz.getMethods();// 成员方法
        JSONObject obj = new JSONObject(result);
        for (int j = 0; j < methods.length; j++) {
            String methodName = methods[j].getName();
            if (methodName.startsWith("set")) {
                Field[] fields = clz.getDeclaredFields();
                for (int i = 0; i < fields.length; i++) {
                    if (methodName.toLowerCase().equals(("set" + fields[i].getName()).toLowerCase())) {
                        // 根据field的名字和set方法的名字匹配
                        try {
                            methods[j].invoke(o, obj.optString(fields[i].getName()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // Returned even when no setter matched, as an object with only default values.
        return o;
    }

    /**
     * 将JSON字符串转成list对象,JSON内只有一个对象(对象中不包含对象或列表作为字段)。 即JSON是这种格式：{"items":[{},{},{}]}
     * 
     * @param clz
     *            对象的class
     * @param result
     *            json的字符串
     * @param itemName
     *            必须与class中集合成员变量的名字一样
     * 
     * @return 对象集合
     */
    public static List<?> parseItem(Class<?> clz, String result, String itemName) throws Exception {
        // getJSONArray throws when itemName is missing or not an array, and each element must be a
        // JSON object or the cast throws; both errors leave the method.
        Method[] methods = clz.getMethods();// 成员方法
        List<Object> objList = new ArrayList<Object>();
        int i, j, k;
        JSONObject obj = new JSONObject(result);
        JSONArray oJsonArray = obj.getJSONArray(itemName);

        for (i = 0; i < oJsonArray.length(); i++) {
            JSONObject info = (JSONObject) oJsonArray.get(i);
            Object o = clz.newInstance();
            for (j = 0; j < methods.length; j++) {
                String methodName = methods[j].getName();
                if (methodName.startsWith("set")) {
                    Field[] fields = clz.getDeclaredFields();
                    for (k = 0; k < fields.length; k++) {
                        if (methodName.toLowerCase().equals(("set" + fields[k].getName()).toLowerCase())) {
                            // 根据field的名字和set方法的名字匹配
                            try {
                                // Unlike parseObj, the value is converted to the setter's
                                // parameter type; any exception here is dropped and the field
                                // keeps its default.
                                invokeSetMethod(o, methods[j], info, fields[k].getName());
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
            // One object per array element, in array order; an empty array gives an empty list.
            objList.add(o);
        }
        return objList;
    }

    /**
     * 简单类型的时候使用
     * 
     * @param o
     * @param method
     * @param info
     * @param fieldName
     */
    private static void invokeSetMethod(Object o, Method method, JSONObject info, String fieldName) throws Exception {
        // Class.toString gives "class java.lang.String" for objects but just "int" for primitives,
        // hence the two forms in each test. Setters of any other type, such as boolean, float or
        // List, are not called. Missing keys give "" for String, 0 for int and long, and NaN for
        // double.
        Type paramType = method.getGenericParameterTypes()[0];
        String paramTypeStr = paramType.toString();
        try {
            if (paramTypeStr.equals(String.class.toString())) {
                method.invoke(o, info.optString(fieldName));
            } else if (paramTypeStr.equals("int") || paramTypeStr.equals(Integer.class.toString())) {
                method.invoke(o, info.optInt(fieldName));
            } else if (paramTypeStr.equals("double") || paramTypeStr.equals(Double.class.toString())) {
                method.invoke(o, info.optDouble(fieldName));
            } else if (paramTypeStr.equals("long") || paramTypeStr.equals(Long.class.toString())) {
                method.invoke(o, info.optLong(fieldName));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 将JSON字符串中以list对象返回的字段转为list对象的字段,即JSON是这种格式：{"items":[{},{},{}]}
     * 
     * @param clz
     *            对象的class
     * @param subClz
     *            子对象的class
     * @param result
     *            json的字符串
     * @param itemName
     *            对象中以集合成员作为字段的名
     * @return 对象集合
     */
    public static List<?> parseItem2(Class<?> clz, Class<?> subClz, String result, String itemName) throws Exception {
        // Like parseItem, but a List setter on each element is filled with subClz objects parsed
        // from that element's own array field.
        Method[] methods = clz.getMethods();// 成员方法
        List<Object> objList = new ArrayList<Object>();
        int i, j, k;
        JSONObject obj = new JSONObject(result);
        JSONArray ja = obj.getJSONArray(itemName);

        for (j = 0; j < ja.length(); j++) {
            JSONObject info = (JSONObject) ja.get(j);
            Object o = clz.newInstance();
            for (k = 0; k < methods.length; k++) {
                String methodName = methods[k].getName();
                if (methodName.startsWith("set")) {
                    Field[] fields = clz.getDeclaredFields();
                    for (i = 0; i < fields.length; i++) {
                        if (methodName.toLowerCase().equals(("set" + fields[i].getName()).toLowerCase())) {
                            // 根据field的名字和set方法的名字匹配,再看set方法的参数类型
                            Type[] types = methods[k].getParameterTypes();
                            if (types.length > 0) {

                                if (types[0].toString().contains("java.util.List")) {
                                    if (itemName == null) {
                                        itemName = fields[i].getName();
                                    }
                                    // An element without the list, or with null for it, gets an
                                    // empty list.
                                    String str = info.isNull(fields[i].getName()) ? "[]" : info.optString(fields[i].getName());
                                    // Wraps the element's array under the outer itemName with an
                                    // unquoted key, which org.json accepts. Example: itemName
                                    // "posts" and field "comments" holding [{"id":1}] give
                                    // parseItem(subClz, "{posts:[{\"id\":1}]}", "posts"). Errors
                                    // from parseItem or the invoke are not caught here and leave
                                    // the method.
                                    List<?> objList2 = parseItem(subClz, "{" + itemName + ":" + str + "}", itemName);
                                    methods[k].invoke(o, objList2);
                                } else {
                                    try {
                                        // Non-list setters get the value as a String; a type
                                        // mismatch is printed and skipped.
                                        methods[k].invoke(o, info.optString(fields[i].getName()));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        }
                    }
                }
            }
            objList.add(o);
        }
        return objList;
    }

    /**
     * 将json拆成单个对象,而且集合所在的字段为字段
     * 
     * @param clz
     *            分解成的对象类
     * @param subClz
     *            内容的类,视频列表为List<CuVideo>, 则subClz为CuVideo.class
     * @param result
     * @return
     * @throws Exception
     * @throws JSONException
     */
    public static Object parseObjAndItem(Class<?> clz, Class<?> subClz, String result) throws Exception {
        // List setters are filled from the top-level array whose key is the field name, with
        // subClz as the element class; other setters get the string value.
        Object o = clz.newInstance();
        Method[] methods = clz.getMethods();// 成员方法
        JSONObject obj = new JSONObject(result);
        for (int j = 0; j < methods.length; j++) {
            String methodName = methods[j].getName();
            if (methodName.startsWith("set")) {
                Field[] fields = clz.getDeclaredFields();
                for (int i = 0; i < fields.length; i++) {
                    if (methodName.toLowerCase().equals(("set" + fields[i].getName()).toLowerCase())) {
                        // 根据field的名字和set方法的名字匹配,再看set方法的参数类型
                        Type[] types = methods[j].getParameterTypes();
                        if (types.length > 0) {

                            if (types[0].toString().contains("java.util.List")) {

                                // The whole result is passed on, so parseItem looks up the field's
                                // key at the top level.
                                List<?> objList = parseItem(subClz, result, fields[i].getName());
                                methods[j].invoke(o, objList);
                            } else {
                                try {
                                    // getString throws on a missing key, and a setter with a
                                    // non-String parameter throws on invoke; both are logged and
                                    // that field keeps its default.
                                    methods[j].invoke(o, obj.getString(fields[i].getName()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    }
                }
            }
        }
        return o;
    }

    /**
     * 将json拆成单个复合对象,而且集合所在的字段为字段
     * 
     * @param clz
     *            posts对象
     * @param subClz
     *            post对象, posts2对象
     * @param result:
     *            posts:{posts:[{},{},{}],posts2:[{},{},{},...]}
     * 
     * @return posts对象
     * @throws Exception
     * @throws JSONException
     */
    public static Object parseObjAndItem(Class<?> clz, Class<?> subClz, Class<?> subClz2, String result) throws Exception {
        // List fields of clz become lists of subClz built by parseItem2, with subClz2 as the class
        // for lists nested inside each subClz element.
        Object o = clz.newInstance();
        Method[] methods = clz.getMethods();// 成员方法
        JSONObject obj = new JSONObject(result);
        for (int j = 0; j < methods.length; j++) {
            String name = methods[j].getName();
            if (name.startsWith("set")) {
                Field[] fs = clz.getDeclaredFields();
                for (int i = 0; i < fs.length; i++) {
                    if (name.toLowerCase().equals(("set" + fs[i].getName()).toLowerCase())) {
                        // 根据field的名字和set方法的名字匹配,再看set方法的参数类型
                        Type[] types = methods[j].getParameterTypes();
                        if (types.length > 0) {

                            if (types[0].toString().contains("java.util.List")) {

                                // The field name serves both as the top-level key and as itemName,
                                // so a nested list inside each element is wrapped under this same
                                // name.
                                List<?> objList = parseItem2(subClz, subClz2, result, fs[i].getName());
                                methods[j].invoke(o, objList);
                            } else {
                                try {
                                    methods[j].invoke(o, obj.optString(fs[i].getName()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    }
                }
            }
        }
        return o;
    }

    /**
     * 将json对象转成一个大的对象，这个大的对象由不同的集合对象组成,数组的类型需要与class的名字一部分相同
     * 
     * @param clz
     *            要转成的大对象的类名
     * @param subClz
     *            类中集合的类型
     * @param subClz2
     *            包含clz中类型，不同类型的class组成的数组，必须与集合的给定类型一致
     * @param itemNames
     *            对应于subClz2数组里面类的集合的名字
     * @param result
     * @return
     * @throws Exception
     * @throws JSONException
     */
    public static Object parseObjAndItem(Class<?> clz, Class<?> subClz, Class<?>[] subClz2, String[] itemNames,
            String result) throws Exception {
        // List fields are filled by parseItem2 with subClz elements; the class in subClz2 whose
        // simple name occurs in the field's name supplies the nested element type, and itemNames
        // gives the matching key inside each element.
        Object o = clz.newInstance();
        Method[] methods = clz.getMethods();// 成员方法
        JSONObject obj = new JSONObject(result);
        for (int j = 0; j < methods.length; j++) {
            String methodName = methods[j].getName();
            if (methodName.startsWith("set")) {
                Field[] fields = clz.getDeclaredFields();
                for (int i = 0; i < fields.length; i++) {
                    if (methodName.toLowerCase().equals(("set" + fields[i].getName()).toLowerCase())) {
                        // 根据field的名字和set方法的名字匹配,再看set方法的参数类型
                        Type[] types = methods[j].getParameterTypes();
                        if (types.length > 0) {

                            if (types[0].toString().contains("java.util.List")) {
                                for (int k = 0; k < subClz2.length; k++) {
                                    // Pair k is used only when the field name contains the class's
                                    // simple name, ignoring case, e.g. "videoList" with Video.
                                    // Every matching pair is applied to the same field, so the
                                    // last match wins. itemNames must be at least as long as
                                    // subClz2.
                                    if (fields[i].getName().toLowerCase().contains(subClz2[k].getSimpleName().toLowerCase())) {
                                        // optString returns the array's JSON text, or "" when the
                                        // key is missing, which leaves the wrapped text with no
                                        // value.
                                        String str = obj.optString(fields[i].getName());
                                        // Example: field "videoList" matched with Video.class at
                                        // index k and itemNames[k] "videos" gives
                                        // parseItem2(subClz, Video.class, "{videos:[...]}",
                                        // "videos").
                                        List<?> objList = parseItem2(subClz, subClz2[k], "{" + itemNames[k] + ":" + str
                                                + "}", itemNames[k]);
                                        methods[j].invoke(o, objList);
                                    }
                                }
                            } else {
                                try {
                                    methods[j].invoke(o, obj.optString(fields[i].getName()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    }
                }
            }
        }
        return o;
    }

    public static void main(String[] args) throws Exception {
    }

    /**
     * 解析带有flag、flagMsg、totalCount、totalPage和集合字段的json,
     * 如：{"flag":"0","totalCount":6,"totalPage":1,"items":[{},{},{}]}
     * 
     * @return 包含flag、flagMsg、totalCount、totalPage和items的map
     * @throws Exception
     * @throws JSONException
     */
    public static Map<String, Object> parseILearningItem(Class<?> clz, String result, String itemName) throws Exception {
        Map<String, Object> map = new HashMap<String, Object>();
        JSONObject obj = new JSONObject(result);
        final String flag = obj.getString("flag");
        final String flagMsg = obj.getString("flagMsg");
        final int totalCount = obj.optInt("totalCount");
        final int totalPage = obj.optInt("totalPage");
        map.put("flag", flag);
        map.put("flagMsg", flagMsg);
        map.put("totalCount", totalCount);
        map.put("totalPage", totalPage);
        // The array is written back out and wrapped under a quoted key so parseItem can read it
        // again; a missing or non-array itemName throws.
        map.put("items", parseItem(clz, "{\"" + itemName + "\":" + obj.getJSONArray(itemName) + "}", itemName));
        return map;
    }

    /**
     * 解析带有flag、flagMsg的json,并将其字段转成单个对象
     * 
     * @return 包含flag、flagMsg和object的map
     * @throws Exception
     * @throws JSONException
     */
    public static Map<String, Object> parseILearingObj(Class<?> clz, String result) throws Exception {
        Map<String, Object> map = new HashMap<String, Object>();
        JSONObject obj = new JSONObject(result);
        final String flag = obj.getString("flag");
        final String flagMsg = obj.getString("flagMsg");
        map.put("flag", flag);
        map.put("flagMsg", flagMsg);
        // The whole reply is mapped, so flag and flagMsg also reach the bean if it has matching
        // setters.
        map.put("object", parseObj(clz, result));
        return map;
    }

    /**
     * Reads 1024-byte chunks until read returns -1 and decodes the collected bytes once as UTF-8,
     * so a multi-byte character split across two chunks still decodes correctly. The input stream
     * is left open for the caller to close.
     */
    public static String inputStreamToString(InputStream in) throws Exception {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        try {
            byte[] data = new byte[1024];
            int count = -1;
            while ((count = in.read(data, 0, 1024)) != -1)
                outStream.write(data, 0, count);
            String result = new String(outStream.toByteArray(), "UTF-8");
            return result;
        } finally {
            outStream.close();
        }
    }
}
