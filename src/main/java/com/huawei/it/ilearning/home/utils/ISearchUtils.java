/*
 * Builds JSON request bodies for a faceted course search and parses the search responses into tag
 * and course entities. The request builders fill a JSONObject with language, resource type, size,
 * terms facets, sort order and printfields. Field names that depend on the language are looked up
 * through getFieldWithLanguage in the fieldArrays table. The parsers walk data.searchResults,
 * reading tagValueRecords under facet for tags or autnHits for courses. Tag strings are cut at the
 * first comma and then split at underscores into an id and a name by convertTag2Entities. The
 * static sClickIndex, set through setClickIndex before parsing, picks which facet record
 * processOtherTags and processSecondTags read, and most errors are caught and logged, so callers
 * get null or partly filled results instead of exceptions.
 */
package com.huawei.it.ilearning.home.utils;

import android.text.TextUtils;

import com.huawei.it.ilearning.engine.util.LogUtils;
import com.huawei.it.ilearning.home.seacher.entity.V2WholeCourseEntity;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.it.ilearning.libray.utils.Language;
import com.huawei.mjet.utility.LogTools;

import huawei.ilearning.apps.v2.course.entity.V2WholeCourse2Entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so sClickIndex is a single value shared by all callers in the process.
 */
public class ISearchUtils {

    private final static String TAG = ISearchUtils.class.getSimpleName();

    /**
     * These are column indexes into each row of fieldArrays, and getFieldWithLanguage pairs one
     * with the current language row. For example, INDEX_PROD_NAME_ONE (4) resolves to
     * RESERVE_FIELD35 in row 0 and to RESERVE_FIELD17 in row 1.
     */
    public final static int INDEX_DEPT_NAME_ONE = 0;
    public final static int INDEX_DEPT_NAME_TWO = 1;
    public final static int INDEX_POS_NAME_ONE = 2;
    public final static int INDEX_POS_NAME_TWO = 3;
    public final static int INDEX_PROD_NAME_ONE = 4;
    public final static int INDEX_PROD_NAME_TWO = 5;
    public final static int INDEX_COMM_NAME_ONE = 6;
    public final static int INDEX_COMM_NAME_TWO = 7;
    /**
     * This is the highest valid index. Each fieldArrays row has nine entries, so
     * getFieldWithLanguage returns an empty string for any index above 8.
     */
    public final static int INDEX_LOCAL_NAME = 8;
    /**
     * Selects which facet record processOtherTags and processSecondTags read: 1 department, 2
     * position (processSecondTags only), 3 product, 4 locale and 5 common. Any other value matches
     * no record, and those parsers then return null.
     */
    public static int sClickIndex = 0;

    /**
     * Stores the value that the tag parsers read later. The request builders never read it, so it
     * has to be set before a response is parsed, not before the request is built.
     */
    public static void setClickIndex(int clickIndex) {
        sClickIndex = clickIndex;
    }

    /**
     * @Description: 拼接基础查询参数：输出字段、排序、分面
     * @param facetsparams 查询参数
     * @param sortType 排序方式 1:RESERVE_NUM_FIELD13, 2:RESERVE_NUM_FIELD8, 3:DREDATE
     */

    public static void putBaseParams(JSONObject facetsparams, int sortType) {
        // A null target is logged and ignored, and none of the three steps runs.
        if (null == facetsparams) {
            LogTools.e(TAG, "JSON object is null");
            return;
        }
        // The three steps write separate keys (printfields, sort and facets), so their order does
        // not change the result. Each step catches its own errors, which leaves this outer catch
        // as a last guard.
        try {
            // 定制输出字段
            putOriginalParams(facetsparams);
            // 排序控制
            putSortParams(facetsparams, sortType);
            // 控制相应的定制分面

            putFacetsParams(facetsparams);

        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @function:定制输出字段
     *
     */

    public static void putOriginalParams(JSONObject searchobject) {
        // Replaces any existing printfields entry with the fixed list built below. parseCourseList
        // reads a subset of these fields back from each hit, including RESERVE_FIELD7, which it
        // parses as a level.
        if (null == searchobject) {
            LogTools.e(TAG, "JSON object is null");
            return;
        }
        try {
            JSONArray resultfield = new JSONArray();

            resultfield.put("DOC_ID");

            resultfield.put("DRETITLE");

            resultfield.put("DRECONTENT");

            resultfield.put("RESERVE_FIELD1");

            resultfield.put("RESERVE_FIELD4");

            resultfield.put("RESERVE_FIELD5");

            resultfield.put("RESERVE_NUM_FIELD6");

            resultfield.put("RESERVE_NUM_FIELD8");

            resultfield.put("RESERVE_NUM_FIELD10");

            resultfield.put("RESERVE_NUM_FIELD11");

            resultfield.put("RESERVE_NUM_FIELD12");

            resultfield.put("RESERVE_NUM_FIELD13");

            resultfield.put("RESERVE_NUM_FIELD14");

            resultfield.put("RESERVE_NUM_FIELD15");

            resultfield.put("RESERVE_NUM_FIELD8");
            resultfield.put("RESERVE_FIELD7");
            // put overwrites, so calling this after appendPrintfields discards that list, and
            // calling appendPrintfields afterwards discards this one.
            searchobject.put("printfields", resultfield);

        }
        catch (JSONException e) {
            // The put is the last step, so a failure leaves printfields unset on the target.
            LogTools.e(TAG, e.toString());
            return;
        }
    }

    /**
     * @Description: 控制统一排序
     * @param object
     *            JSON Object
     * @param sortType
     *            排序类型
     */

    private static void putSortParams(JSONObject object, int sortType) {
        // Only sortType 1, 2 and 3 choose a field. Any other value leaves sortorder as it was
        // initialized here, and that value is still used as the key below.
        String sortorder = "";
        if (null == object) {
            LogTools.e(TAG, "JSON object is null");
            return;
        }
        try {
            // For sortType 3 the result is sort = [{"DREDATE":{"order":"desc"}}, "_score"]: the
            // chosen field comes first with descending order, and the literal _score entry comes
            // second.
            JSONArray sort = new JSONArray();
            JSONObject sort1 = new JSONObject();
            sort1.put("order", "desc");// 排序

            JSONObject sort2 = new JSONObject();

            switch (sortType) {
                case 1:
                    sortorder = "RESERVE_NUM_FIELD13";
                    break;
                case 2:
                    sortorder = "RESERVE_NUM_FIELD8";
                    break;
                case 3:
                    sortorder = "DREDATE";
                    break;
            }
            sort2.put(sortorder, sort1);

            // put(index, value) fills positions 0 and 1 explicitly, so the field entry always
            // comes before _score in the array.
            sort.put(0, sort2);

            sort.put(1, "_score");// 排序

            // This replaces any earlier sort entry on the object.
            object.put("sort", sort);

        }
        catch (Exception e) {
            LogUtils.e(e.toString());
            return;
        }

    }

    /**
     * Writes twelve terms facets under the facets key and returns the same object, or null when it
     * is given null. Each facet maps a field name to {"terms":{"field":name}} with no size, unlike
     * appendFacetsElement, which also sends size 200. Any existing facets entry is replaced.
     */
    public static JSONObject putFacetsParams(JSONObject object) {

        if (null == object) {
            LogTools.e(TAG, "JSON object is null");
            return null;
        }
        try {
            /** 定制分面字段 **/
            JSONObject facetsparams = new JSONObject();

            // Each block below repeats one pattern for a different RESERVE_FIELD. The facet key
            // and the field it aggregates always share the same name, so adding a facet means
            // copying a block and changing the name in both places.
            JSONObject item1 = new JSONObject();

            item1.put("field", "RESERVE_FIELD1");// 定制进行分面的字段

            JSONObject facets_p1 = new JSONObject();

            facets_p1.put("terms", item1); // 分面作为参数转入

            facetsparams.put("RESERVE_FIELD1", facets_p1);

            JSONObject item2 = new JSONObject();

            item2.put("field", "RESERVE_FIELD6");// 定制进行分面的字段

            JSONObject facets_p2 = new JSONObject();

            facets_p2.put("terms", item2); // 分面作为参数转入

            facetsparams.put("RESERVE_FIELD6", facets_p2);

            JSONObject item3 = new JSONObject();

            item3.put("field", "RESERVE_FIELD7");// 定制进行分面的字段

            JSONObject facets_p3 = new JSONObject();

            facets_p3.put("terms", item3); // 分面作为参数转入

            facetsparams.put("RESERVE_FIELD7", facets_p3);

            JSONObject item4 = new JSONObject();

            item4.put("field", "RESERVE_FIELD16");// 定制进行分面的字段

            JSONObject facets_p4 = new JSONObject();

            facets_p4.put("terms", item4); // 分面作为参数转入

            facetsparams.put("RESERVE_FIELD16", facets_p4);

            JSONObject item5 = new JSONObject();

            item5.put("field", "RESERVE_FIELD4");// 定制进行分面的字段

            JSONObject facets_p5 = new JSONObject();

            facets_p5.put("terms", item5); // 分面作为参数转入

            facetsparams.put("RESERVE_FIELD4", facets_p5);

            JSONObject item6 = new JSONObject();
            // 定制进行分面的字段
            item6.put("field", "RESERVE_FIELD12");

            JSONObject facets_p6 = new JSONObject();

            facets_p6.put("terms", item6); // 分面作为参数转入

            facetsparams.put("RESERVE_FIELD12", facets_p6);

            JSONObject item7 = new JSONObject();

            item7.put("field", "RESERVE_FIELD2");// 定制进行分面的字段

            JSONObject facets_p7 = new JSONObject();

            facets_p7.put("terms", item7); // 分面作为参数转入

            facetsparams.put("RESERVE_FIELD2", facets_p7);

            JSONObject item8 = new JSONObject();

            item8.put("field", "RESERVE_FIELD18");// 定制进行分面的字段

            JSONObject facets_p8 = new JSONObject();

            facets_p8.put("terms", item8); // 分面作为参数转入

            facetsparams.put("RESERVE_FIELD18", facets_p8);

            JSONObject item9 = new JSONObject();

            item9.put("field", "RESERVE_FIELD8");// 定制进行分面的字段

            JSONObject facets_p9 = new JSONObject();

            facets_p9.put("terms", item9); // 分面作为参数转入

            facetsparams.put("RESERVE_FIELD8", facets_p9);

            JSONObject item10 = new JSONObject();

            item10.put("field", "RESERVE_FIELD10");// 定制进行分面的字段

            JSONObject facets_p10 = new JSONObject();

            facets_p10.put("terms", item10); // 分面作为参数转入

            facetsparams.put("RESERVE_FIELD10", facets_p10);

            JSONObject item11 = new JSONObject();

            item11.put("field", "RESERVE_FIELD14");// 定制进行分面的字段

            JSONObject facets_p11 = new JSONObject();

            facets_p11.put("terms", item11); // 分面作为参数转入

            facetsparams.put("RESERVE_FIELD14", facets_p11);

            JSONObject item12 = new JSONObject();

            item12.put("field", "RESERVE_FIELD15");// 定制进行分面的字段

            JSONObject facets_p12 = new JSONObject();

            facets_p12.put("terms", item12); // 分面作为参数转入

            facetsparams.put("RESERVE_FIELD15", facets_p12);

            // facets is attached only after all twelve entries are built. A failure midway leaves
            // the object without facets, but the object is still returned.
            object.put("facets", facetsparams);

        }
        catch (Exception e) {
            LogUtils.e(e.toString());
        }
        return object;

    }

    /**
     * @function:区域一级部门分类
     * @return JSONObject 返回用户查询 单个条目
     */

    public static JSONObject getZoneDepertFirstParams() {
        // All values are written as strings, including size 12 and the language number.
        JSONObject object = new JSONObject();
        try {

            // Language.getLanguage() is an integer that is also used as the fieldArrays row index,
            // so the language sent here and the field names chosen below always agree.
            object.put("language", String.valueOf(Language.getLanguage()));

            object.put("resourcetype_name", "2");

            // Only two facets are requested in this builder: RESERVE_FIELD10 and the first-level
            // position name field for the current language, each with size 200.
            object.put("size", "12");// 一级部门数量
            // *******拼分面
            JSONObject facetsparams = new JSONObject();

            appendFacetsElement(facetsparams, "RESERVE_FIELD10");
            appendFacetsElement(facetsparams, getFieldWithLanguage(INDEX_POS_NAME_ONE));

            // The printfields list that follows is the same one used by
            // getZoneSeacherFirstTagParams and getCourseSeacherFirstTagParams. It mixes fixed
            // fields with language-dependent ones, and an empty name returned by
            // getFieldWithLanguage is added as it is.
            object.put("facets", facetsparams);

            // 拼输出字段
            appendPrintfields(object, "DRETITLE", "RESERVE_FIELD6", getFieldWithLanguage(INDEX_PROD_NAME_ONE), "RESERVE_FIELD16",
                    "DOC_DESCRIPTION", "DRECONTENT", "RESERVE_FIELD1", getFieldWithLanguage(INDEX_POS_NAME_ONE),
                    getFieldWithLanguage(INDEX_DEPT_NAME_ONE), "RESERVE_FIELD10", "RESERVE_FIELD20",
                    getFieldWithLanguage(INDEX_COMM_NAME_ONE), getFieldWithLanguage(INDEX_LOCAL_NAME));
        }
        catch (Exception e) {
            // The partly filled object is returned, so a caller cannot tell a failure from a
            // success.
            LogTools.e(TAG, e.toString());
            return object;
        }
        return object;
    }
    /**
     * @function 区域二级部门分类
     *
     * @param firstDeperId 一级部门Id
     * @return JSONObject 返回课程查询字段
     */

    public static JSONObject getZoneDepertSecondParams(String firstDeperId) {

        JSONObject object = new JSONObject();

        try {

            object.put("language", String.valueOf(Language.getLanguage()));
            // This builder uses the upper-case key RESOURCE_TYPE_NAME, while the first-level
            // builders use resourcetype_name. JSONObject keys are case-sensitive, so these are
            // different entries.
            object.put("RESOURCE_TYPE_NAME", "2");

            // 部门一级分类
            object.put("departmentone_id", firstDeperId);

            // The size stays 12, as in the first-level builders. The eight facets below alternate
            // a fixed field with a language-dependent second-level field: RESERVE_FIELD12 with the
            // position name, RESERVE_FIELD18 with product, RESERVE_FIELD22 with common and
            // RESERVE_FIELD8 with department.
            object.put("size", "12");

            // 拼分面
            JSONObject facetsparams = new JSONObject();
            // 部门分类2级的分面

            appendFacetsElement(facetsparams, "RESERVE_FIELD12");
            appendFacetsElement(facetsparams, getFieldWithLanguage(INDEX_POS_NAME_TWO));
            appendFacetsElement(facetsparams, "RESERVE_FIELD18");
            appendFacetsElement(facetsparams, getFieldWithLanguage(INDEX_PROD_NAME_TWO));
            appendFacetsElement(facetsparams, "RESERVE_FIELD22");
            appendFacetsElement(facetsparams, getFieldWithLanguage(INDEX_COMM_NAME_TWO));
            appendFacetsElement(facetsparams, "RESERVE_FIELD8");
            appendFacetsElement(facetsparams, getFieldWithLanguage(INDEX_DEPT_NAME_TWO));

            object.put("facets", facetsparams);
            // printfields lists exactly the eight faceted fields, in the same alternating order.
            appendPrintfields(object, "RESERVE_FIELD8", getFieldWithLanguage(INDEX_DEPT_NAME_TWO), "RESERVE_FIELD12", getFieldWithLanguage(INDEX_POS_NAME_TWO),
                    "RESERVE_FIELD18", getFieldWithLanguage(INDEX_PROD_NAME_TWO), "RESERVE_FIELD22", getFieldWithLanguage(INDEX_COMM_NAME_TWO));

        }
        catch (Exception e) {
            LogTools.e(TAG, e.toString());
            return object;
        }
        return object;
    }

    /**
     * @param facetsTarget
     *            分面
     * @param key
     *            分面的字段
     */
    private static void appendFacetsElement(JSONObject facetsTarget, String key) {
        // Keys that EmptyHelper reports as null or empty are skipped with a log, so a field lookup
        // that came back empty adds no facet instead of one with a blank name.
        if (EmptyHelper.isEmptyOrNull(key)) {
            LogTools.e(TAG, "[appendFacetsElement]key is null or empty ");

            return;
        }
        try {
            // Builds {key:{"terms":{"field":key,"size":"200"}}} with size as the string "200". A
            // repeated key replaces the earlier facet in facetsTarget.
            JSONObject termsObject = new JSONObject();
            termsObject.put("field", key);
            termsObject.put("size", "200");

            JSONObject facets_p11 = new JSONObject();
            facets_p11.put("terms", termsObject); // 分面作为参数转入
            facetsTarget.put(key, facets_p11);

        }
        catch (JSONException e) {
            // On failure this facet is simply missing, and the caller goes on with its remaining
            // keys.
            LogTools.e(TAG, "[appendFacetsElement]appendFacts exception " + key + " , error :" + e.toString());

        }
    }

    /**
     * @param paramsTarget
     * @param params 参数列
     */
    private static void appendPrintfields(JSONObject paramsTarget, Object... params) {
        // With no fields, printfields is left untouched rather than set to an empty array.
        if (null == params || params.length < 1) {
            LogTools.i(TAG, "[appendPrintfields] params length is 0");
            return;
        }

        int length = params.length;
        JSONArray printfieldTarget = new JSONArray();
        // Values are added as given and in order, so empty or repeated names are kept in the
        // request.
        for (int i = 0; i < length; i++) {
            printfieldTarget.put(params[i]);
        }

        try {
            // This replaces any existing printfields on the target.
            paramsTarget.put("printfields", printfieldTarget);
        }
        catch (JSONException e) {
            LogTools.e(TAG, "[appendPrintfields]printfieldTarget put fields error " + e.toString());
        }

    }

    /**
     * @function: 区域搜索一级分类参数
     * @param type
     *            区域类型
     * @param isportal
     *            是否为pordal 区域
     * @param pid
     *            searchEntity的ID
     * @return JSONObject
     */

    public static JSONObject getZoneSeacherFirstTagParams(int type, boolean isportal, String pid) {

        JSONObject object = new JSONObject();
        try {

            object.put("language", String.valueOf(Language.getLanguage()));
            object.put("resourcetype_name", "2");

            // 部门一级分类
            if (isportal) {
                // Only portal searches are narrowed by pid, which is written under the first-level
                // department key.
                object.put("departmentone_id", pid);
            }

            // The nine facets below mix fixed fields with first-level name fields resolved for the
            // current language, each sent with size 200 through appendFacetsElement.
            object.put("size", "12");// 一级部门数量
            // *******拼分面
            JSONObject facetsparams = new JSONObject();
            // 所有区域的分面字段
            appendFacetsElement(facetsparams, "RESERVE_FIELD10");
            appendFacetsElement(facetsparams, getFieldWithLanguage(INDEX_POS_NAME_ONE));
            appendFacetsElement(facetsparams, "RESERVE_FIELD16");
            appendFacetsElement(facetsparams, getFieldWithLanguage(INDEX_PROD_NAME_ONE));
            appendFacetsElement(facetsparams, getFieldWithLanguage(INDEX_LOCAL_NAME));
            appendFacetsElement(facetsparams, "RESERVE_FIELD20");
            appendFacetsElement(facetsparams, getFieldWithLanguage(INDEX_COMM_NAME_ONE));
            appendFacetsElement(facetsparams, "RESERVE_FIELD6");
            appendFacetsElement(facetsparams, getFieldWithLanguage(INDEX_DEPT_NAME_ONE));

            object.put("facets", facetsparams);

            // 拼输出字段
            appendPrintfields(object, "DRETITLE", "RESERVE_FIELD6", getFieldWithLanguage(INDEX_PROD_NAME_ONE), "RESERVE_FIELD16",
                    "DOC_DESCRIPTION", "DRECONTENT", "RESERVE_FIELD1", getFieldWithLanguage(INDEX_POS_NAME_ONE),
                    getFieldWithLanguage(INDEX_DEPT_NAME_ONE), "RESERVE_FIELD10", "RESERVE_FIELD20",
                    getFieldWithLanguage(INDEX_COMM_NAME_ONE), getFieldWithLanguage(INDEX_LOCAL_NAME));
        }
        catch (JSONException e) {
            // A JSON error leaves the object partly filled, and the object is still returned.
            LogTools.e(TAG, e.toString());
        }
        return object;
    }

    /**
     * @param type
     *            区域类型
     * @param tagId
     *            二级类别的ID
     * @param isportal
     *            是否是portal
     * @param pid
     *            searchEntity的id
     *
     * @return
     */
    public static JSONObject getZoneSeacherSecondTagParams(int type, String tagId, boolean isportal, String pid) {

        JSONObject object = new JSONObject();
        try {

            object.put("language", String.valueOf(Language.getLanguage()));
            // The resource type uses the upper-case key and is fixed to "2", as in
            // getZoneDepertSecondParams.
            object.put("RESOURCE_TYPE_NAME", "2");
            // pid is written before the second-level id. For type 1, getSecondIdKeyWithType also
            // returns departmentone_id, so tagId then overwrites pid under that key. Type 4 or an
            // unmapped type stores tagId under an empty key.
            if (isportal) {
                object.put("departmentone_id", pid);
            }
            // 二级分类ID
            object.put(getSecondIdKeyWithType(type), tagId);

            // From here on the request is the same as in getZoneDepertSecondParams: size 12, the
            // same eight second-level facets and the same printfields.
            object.put("size", "12");
            // *******拼分面
            JSONObject facetsparams = new JSONObject();

            // 部门分类2级的分面

            appendFacetsElement(facetsparams, "RESERVE_FIELD12");
            appendFacetsElement(facetsparams, getFieldWithLanguage(INDEX_POS_NAME_TWO));
            appendFacetsElement(facetsparams, "RESERVE_FIELD18");
            appendFacetsElement(facetsparams, getFieldWithLanguage(INDEX_PROD_NAME_TWO));
            appendFacetsElement(facetsparams, "RESERVE_FIELD22");
            appendFacetsElement(facetsparams, getFieldWithLanguage(INDEX_COMM_NAME_TWO));
            appendFacetsElement(facetsparams, "RESERVE_FIELD8");
            appendFacetsElement(facetsparams, getFieldWithLanguage(INDEX_DEPT_NAME_TWO));
            object.put("facets", facetsparams);

            appendPrintfields(object, "RESERVE_FIELD8", getFieldWithLanguage(INDEX_DEPT_NAME_TWO), "RESERVE_FIELD12", getFieldWithLanguage(INDEX_POS_NAME_TWO),
                    "RESERVE_FIELD18", getFieldWithLanguage(INDEX_PROD_NAME_TWO), "RESERVE_FIELD22", getFieldWithLanguage(INDEX_COMM_NAME_TWO));

        }
        catch (JSONException e) {
            LogTools.e(TAG, e.toString());
        }
        return object;
    }

    /**
     * @function 课程一级分类标签
     * @param resourceType
     *            资源类型
     * @param type
     *            区域类型
     * @param isportal
     *            是否为pordal 区域
     * @param pid
     *            searchEntity的ID
     * @return
     */

    public static JSONObject getCourseSeacherFirstTagParams(String resourceType, int type, boolean isportal, String pid) {

        JSONObject object = new JSONObject();
        try {

            object.put("language", String.valueOf(Language.getLanguage()));

            // resourceType is written as given, whereas the zone builders fix it to "2".
            object.put("resourcetype_name", resourceType);

            // 部门一级分类
            if (isportal) {
                // As in the zone search, pid is added only for portal searches.
                object.put("departmentone_id", pid);
            }

            // The facets and printfields below are identical to those in
            // getZoneSeacherFirstTagParams, so only the resource type differs between the two
            // requests.
            object.put("size", "12");// 一级部门数量 // *******拼分面
            JSONObject facetsparams = new JSONObject();

            // 所有区域的分面字段
            appendFacetsElement(facetsparams, "RESERVE_FIELD10");
            // The position name facet follows the language row like the other
            // getFieldWithLanguage fields.
            appendFacetsElement(facetsparams, getFieldWithLanguage(INDEX_POS_NAME_ONE));
            appendFacetsElement(facetsparams, "RESERVE_FIELD16");
            appendFacetsElement(facetsparams, getFieldWithLanguage(INDEX_PROD_NAME_ONE));
            appendFacetsElement(facetsparams, getFieldWithLanguage(INDEX_LOCAL_NAME));
            appendFacetsElement(facetsparams, "RESERVE_FIELD20");
            appendFacetsElement(facetsparams, getFieldWithLanguage(INDEX_COMM_NAME_ONE));
            appendFacetsElement(facetsparams, "RESERVE_FIELD6");
            appendFacetsElement(facetsparams, getFieldWithLanguage(INDEX_DEPT_NAME_ONE));

            object.put("facets", facetsparams);

            // 拼输出字段
            appendPrintfields(object, "DRETITLE", "RESERVE_FIELD6", getFieldWithLanguage(INDEX_PROD_NAME_ONE), "RESERVE_FIELD16",
                    "DOC_DESCRIPTION", "DRECONTENT", "RESERVE_FIELD1", getFieldWithLanguage(INDEX_POS_NAME_ONE),
                    getFieldWithLanguage(INDEX_DEPT_NAME_ONE), "RESERVE_FIELD10", "RESERVE_FIELD20",
                    getFieldWithLanguage(INDEX_COMM_NAME_ONE), getFieldWithLanguage(INDEX_LOCAL_NAME));
        }
        catch (JSONException e) {
            LogTools.e(TAG, e.toString());
        }
        return object;

    }

    /**
     * @param type
     *            区域类型
     * @param tagId
     *            二级类别的ID
     * @param isportal
     *            是否是portal
     * @param pid
     *            searchEntity的id
     * @return
     */
    public static JSONObject getCourseSeacherSecondTagParams(String resourceType, int type, String tagId, boolean isportal, String pid) {

        JSONObject object = new JSONObject();
        try {

            object.put("language", String.valueOf(Language.getLanguage()));
            // This uses the upper-case key, like the other second-level builders, and passes
            // resourceType through unchanged.
            object.put("RESOURCE_TYPE_NAME", resourceType);

            // As in getZoneSeacherSecondTagParams, type 1 makes the tagId written next replace
            // this pid.
            if (isportal) {
                object.put("departmentone_id", pid);
            }

            // 二级分类ID
            object.put(getSecondIdKeyWithType(type), tagId);

            // The remaining facets and printfields match those of the other second-level builders.
            object.put("size", "12");// *******拼分面
            JSONObject facetsparams = new JSONObject();

            // 部门分类2级的分面

            appendFacetsElement(facetsparams, "RESERVE_FIELD12");
            appendFacetsElement(facetsparams, getFieldWithLanguage(INDEX_POS_NAME_TWO));
            appendFacetsElement(facetsparams, "RESERVE_FIELD18");
            appendFacetsElement(facetsparams, getFieldWithLanguage(INDEX_PROD_NAME_TWO));
            appendFacetsElement(facetsparams, "RESERVE_FIELD22");
            appendFacetsElement(facetsparams, getFieldWithLanguage(INDEX_COMM_NAME_TWO));
            appendFacetsElement(facetsparams, "RESERVE_FIELD8");
            appendFacetsElement(facetsparams, getFieldWithLanguage(INDEX_DEPT_NAME_TWO));

            object.put("facets", facetsparams);

            appendPrintfields(object, "RESERVE_FIELD8", getFieldWithLanguage(INDEX_DEPT_NAME_TWO), "RESERVE_FIELD12", getFieldWithLanguage(INDEX_POS_NAME_TWO),
                    "RESERVE_FIELD18", getFieldWithLanguage(INDEX_PROD_NAME_TWO), "RESERVE_FIELD22", getFieldWithLanguage(INDEX_COMM_NAME_TWO));

        }
        catch (JSONException e) {
            LogTools.e(TAG, e.toString());
        }
        return object;
    }

    // 按语言区分的字段名：第一维为语言，第二维为 INDEX_* 下标
    private static String[][] fieldArrays = { {
            "RESERVE_FIELD30",// [0][0]
            "RESERVE_FIELD31",// [0][1]
            "RESERVE_FIELD32",// [0][2]
            "RESERVE_FIELD33",// [0][3]
            "RESERVE_FIELD35",// [0][4]
            "RESERVE_FIELD36",// [0][5]
            "RESERVE_FIELD37",// [0][6]
            "RESERVE_FIELD38",// [0][7]
            "RESERVE_FIELD40"
            // [0][8]
    }, {
            "RESERVE_FIELD7",// [1][0]
            "RESERVE_FIELD9",// [1][1]
            "RESERVE_FIELD11",// [1][2]
            "RESERVE_FIELD13",// [1][3]
            "RESERVE_FIELD17",// [1][4]
            "RESERVE_FIELD19",// [1][5]
            "RESERVE_FIELD21",// [1][6]
            "RESERVE_FIELD23",// [1][7]
            "RESERVE_FIELD2" }// [1][8]

    };

    /**
     * 按当前语言取对应的字段名
     *
     * @param index
     *            INDEX_* 下标
     * @return 字段名，出错时为空字符串
     */
    public static String getFieldWithLanguage(int index) {
        // Language.getLanguage() is used directly as the row index, so there must be at least one
        // row for each entry in Language.LANGUAGES. With fewer rows, every lookup returns an empty
        // string.
        if (fieldArrays.length < Language.LANGUAGES.length) {

            LogTools.e(TAG, "fieldArrays has error ");

            return "";
        }

        // Only the first row's length is checked, so both rows must keep nine entries in INDEX_*
        // order. Example: index 8 with language 1 gives RESERVE_FIELD2, while index 9 returns an
        // empty string.
        if (fieldArrays[0].length <= index) {
            LogTools.e(TAG, "index out fieldArrays");
            return "";
        }

        // Example: INDEX_POS_NAME_ONE (2) gives RESERVE_FIELD32 for language 0 and RESERVE_FIELD11
        // for language 1.
        return fieldArrays[Language.getLanguage()][index];
    }

    /**
     * @function 根据标签类型准入参数，
     * @param type
     *            PC接口类型
     * @return
     */
    private static String getSecondIdKeyWithType(int type) {

        // Type 1 maps to the department key, 2 to position, 3 to product and 5 to general
        // first-level id keys. Type 4 and every other value return the initial empty string, which
        // callers then use as the JSON key.
        String secondIdKey = "";
        if (type == 5) {

            secondIdKey = "generalone_id";

        }
        else if (type == 4) {
            secondIdKey = "";
        }
        else if (type == 3) {
            secondIdKey = "productone_id";

        }
        else if (type == 1) {
            secondIdKey = "departmentone_id";
        }
        else if (type == 2) {
            secondIdKey = "positionone_id";
        }
        return secondIdKey;
    }

    /**
     * @function:课程区域搜索课程 课程二级标签搜索参数
     * @param param
     *            JSONObject参数
     * @param key
     *            分类ID
     * @param eYpe
     *            分类过滤类型
     */
    public static void putIdParamByType(JSONObject param, String key, String eYpe) {

        // Nothing is written when param is null or key is empty.
        if (null == param || EmptyHelper.isEmpty(key)) {
            LogTools.e(TAG, "JSON param is null or id is null");
            return;
        }
        LogUtils.d("courseyepe:" + eYpe);
        try {
            // Each label writes exactly one id key, for example PRODUCT_TWO with "9" gives
            // producttwo_id "9". Labels match exactly and case-sensitively, unknown labels write
            // nothing, and unlike putIdParamByType2, keys already in param are not removed.
            if ("DEPT_ONE".equals(eYpe)) {
                param.put("departmentone_id", key);

            }
            else if ("DEPT_TWO".equals(eYpe)) {
                param.put("departmenttwo_id", key);
            }
            else if ("PROF_AREA_ONE".equals(eYpe)) {
                param.put("positionone_id", key);
            }
            else if ("PROF_AREA_TWO".equals(eYpe)) {
                param.put("positiontwo_id", key);
            }
            else if ("PRODUCT_ONE".equals(eYpe)) {
                param.put("productone_id", key);
            }
            else if ("PRODUCT_TWO".equals(eYpe)) {
                param.put("producttwo_id", key);
            }
            else if ("LOCALE_ONE".equals(eYpe)) {
                param.put("region_id", key);
            }
            else if ("COMMON_ONE".equals(eYpe)) {
                param.put("generalone_id", key);
            }
            else if ("COMMON_TWO".equals(eYpe)) {
                param.put("generaltwo_id", key);
            }

        }
        catch (Exception e) {
            LogTools.e(TAG, e.toString());
        }
    }

    /**
     * 课程区域搜索课程 课程二级标签搜索参数
     *
     * @param jsonparam
     * @param params
     */
    public static void putIdParamByType2(JSONObject jsonparam, Map<String, String> params) {
        // Skipped when jsonparam is null or the map is empty.
        if (null == jsonparam || EmptyHelper.isEmpty(params)) {
            LogTools.e(TAG, "JSON jsonparam is null or id is null");
            return;
        }
        try {
            // Every label present in the map is applied, in this fixed order, so each second-level
            // removal below runs after the matching first-level put.
            if (params.containsKey("DEPT_ONE")) {
                jsonparam.put("departmentone_id", params.get("DEPT_ONE"));
            }

            // Department ids are not pruned, so departmentone_id and departmenttwo_id can both be
            // sent.
            if (params.containsKey("DEPT_TWO")) {
                jsonparam.put("departmenttwo_id", params.get("DEPT_TWO"));
            }

            if (params.containsKey("PROF_AREA_ONE")) {
                jsonparam.put("positionone_id", params.get("PROF_AREA_ONE"));
            }

            if (params.containsKey("PROF_AREA_TWO")) {
                // A second-level position id replaces the first-level one. For example,
                // {PROF_AREA_ONE:"3", PROF_AREA_TWO:"8"} leaves only positiontwo_id "8".
                jsonparam.remove("positionone_id");
                jsonparam.put("positiontwo_id", params.get("PROF_AREA_TWO"));
            }

            if (params.containsKey("PRODUCT_ONE")) {

                jsonparam.put("productone_id", params.get("PRODUCT_ONE"));
            }

            if (params.containsKey("PRODUCT_TWO")) {
                // The same rule applies to product: when PRODUCT_TWO is present, productone_id is
                // removed and only producttwo_id remains.
                jsonparam.remove("productone_id");
                jsonparam.put("producttwo_id", params.get("PRODUCT_TWO"));
            }

            // Locale has a single level, so region_id is never removed.
            if (params.containsKey("LOCALE_ONE")) {

                jsonparam.put("region_id", params.get("LOCALE_ONE"));
            }

            if (params.containsKey("COMMON_ONE")) {

                jsonparam.put("generalone_id", params.get("COMMON_ONE"));
            }

            if (params.containsKey("COMMON_TWO")) {
                // The same rule applies to general knowledge: COMMON_TWO removes generalone_id.
                jsonparam.remove("generalone_id");
                jsonparam.put("generaltwo_id", params.get("COMMON_TWO"));
            }

        }
        catch (JSONException e) {
            LogTools.e(TAG, e.toString());
        }
    }

    // 解析返回的jsonResult页面JSON数据
    //获取分面下的结果数组
    private static JSONArray getResultArray(String jsonResult) {
        // Returns data.searchResults.facet.tagValueRecords, or null when the input is empty, is
        // not valid JSON or lacks that path.
        JSONArray array = null;
        if (EmptyHelper.isEmpty(jsonResult)) {
            LogTools.e(TAG, "jsonResult is null");
            return null;
        }
        try {
            // optJSONObject returns null for a missing node, and calling it again on that null
            // throws NullPointerException, which the catch turns into null. A missing data or
            // searchResults node therefore yields null, and a missing facet node yields null
            // through the check below.
            JSONObject obj = new JSONObject(jsonResult).optJSONObject("data").optJSONObject("searchResults").optJSONObject("facet");
            if (obj != null) {
                array = obj.optJSONArray("tagValueRecords");
            }
        }
        catch (Exception e) {
            LogUtils.e(e.toString());
            return null;
        }
        return array;
    }

    /**
     * isProArea chooses between the first-level position facet and the facet selected by
     * sClickIndex. Both paths return null when no usable tags are found.
     */
    public static List<V2WholeCourseEntity> processFirstTags(String jsonResult, boolean isProArea) {
        if (isProArea) {
            return processProAreaTags(jsonResult);
        }
        else {
            return processOtherTags(jsonResult);
        }
    }

    //专业领域标签数据解析
    private static List<V2WholeCourseEntity> processProAreaTags(String jsonResult) {
        // A null or empty facet list ends parsing at once with a null result.
        JSONArray array = getResultArray(jsonResult);
        if (array == null || array.length() == 0) {
            LogTools.e(TAG, "JSONArray is null");
            return null;
        }
        LogTools.d("\u5f00\u59cb\u89e3\u6790\u4e13\u4e1a\u9886\u57df1\u7ea7\u90e8\u95e8\u6807\u7b7e\uff1a" + "==========================" + array.toString());
        // Collects the part of each tag before its first comma, in the id_name form that
        // convertTag2Entities splits.
        List<String> tags = new ArrayList<String>();

        try {
            // This starts empty, so when no record matches, the second loop adds nothing and
            // convertTag2Entities returns null.
            JSONArray jsonArray = new JSONArray();
            // Only the record of the position first-level name is read. If its tags array is
            // empty, null is returned.
            for (int i = 0; i < array.length(); i++) {
                // getString throws if a record has no fieldName, which ends parsing with no tags
                // and therefore a null result.
                String fieldName = ((JSONObject) array.get(i)).getString("fieldName");
                // If several records match, the last one's tags are used.
                if (fieldName.equals(getFieldWithLanguage(INDEX_POS_NAME_ONE))) {
                    jsonArray = ((JSONObject) array.get(i)).getJSONArray("tags");
                    if (jsonArray.length() < 1) {
                        return null;
                    }
                }
            }

            for (int i = 0; i < jsonArray.length(); i++) {

                String str = jsonArray.get(i).toString();
                // Example: the tag "12_Networking,35" keeps "12_Networking". A tag with no comma
                // makes indexOf return -1 and substring throw, so only the tags read before it are
                // converted.
                String str1 = str.substring(0, str.indexOf(","));
                tags.add(str1);
            }

        }
        catch (Exception e) {
            LogTools.e(TAG, "processProAreaTags:\u4e13\u4e1a\u9886\u57df1\u7ea7\u90e8\u95e8\u6807\u7b7e\u51fa\u9519");
        }
        return convertTag2Entities(tags);
    }

    //部门、产品支持、通用知识、地区
    private static List<V2WholeCourseEntity> processOtherTags(String jsonResult) {

        // Same guard as processProAreaTags: no facet records means null.
        JSONArray array = getResultArray(jsonResult);
        if (array == null || array.length() == 0) {
            LogTools.e(TAG, "JSONArray is null");
            return null;
        }
        LogTools.d("\u5f00\u59cb\u89e3\u6790\u90e8\u95e8/\u4ea7\u54c1/\u901a\u7528/\u5730\u533a\u7b491\u7ea7\u90e8\u95e8\u6807\u7b7e:" + "==========================" + array.toString());
        List<String> tags = new ArrayList<String>();

        try {
            JSONArray jsonArray = new JSONArray();

            for (int i = 0; i < array.length(); i++) {
                JSONObject jso = (JSONObject) array.get(i);
                String fieldName = jso.getString("fieldName");
                // sClickIndex picks the facet by exact first-level field name: 3 product, 4
                // locale, 5 common and 1 department. A value of 2 or any other value matches
                // nothing, so the method returns null.
                if (sClickIndex == 3) {
                    if (getFieldWithLanguage(INDEX_PROD_NAME_ONE).equals(fieldName)) {
                        jsonArray = jso.getJSONArray("tags");
                        if (jsonArray.length() < 1) {
                            return null;
                        }
                    }
                }
                else if (sClickIndex == 4) {
                    if (getFieldWithLanguage(INDEX_LOCAL_NAME).equals(fieldName)) {
                        jsonArray = jso.getJSONArray("tags");
                        if (jsonArray.length() < 1) {
                            return null;
                        }
                    }

                }
                else if (sClickIndex == 5) {
                    if (getFieldWithLanguage(INDEX_COMM_NAME_ONE).equals(fieldName)) {
                        jsonArray = jso.getJSONArray("tags");
                        if (jsonArray.length() < 1) {
                            return null;
                        }
                    }

                }
                else if (sClickIndex == 1) {

                    if (getFieldWithLanguage(INDEX_DEPT_NAME_ONE).equals(fieldName)) {
                        jsonArray = jso.getJSONArray("tags");
                        if (jsonArray.length() < 1) {
                            return null;
                        }
                    }

                }

            }
            // Tags are cut at the first comma, as in processProAreaTags.
            for (int i = 0; i < jsonArray.length(); i++) {

                String str = jsonArray.get(i).toString();
                String str1 = str.substring(0, str.indexOf(","));
                tags.add(str1);
            }

        }
        catch (Exception e) {
            // Tags gathered before the error are still converted.
            LogTools.e(TAG, e.toString());

        }
        return convertTag2Entities(tags);
    }

    public static ArrayList<V2WholeCourse2Entity> parseCourseList(String jsonResult) {

        // Returns null only for empty input. Otherwise it returns a list, which may be empty.
        if (EmptyHelper.isEmpty(jsonResult)) {
            LogTools.e(TAG, "jsonResult is null");
            return null;
        }

        ArrayList<V2WholeCourse2Entity> list = new ArrayList<V2WholeCourse2Entity>();

        try {

            // Invalid JSON, or a missing data or searchResults node, throws inside the try, and
            // the list built so far, often empty, is returned.
            JSONObject obj = new JSONObject(jsonResult);
            if (obj != null) {

                // autnHits holds one JSON object per course hit. A missing array gives an empty
                // list.
                JSONArray array = obj.optJSONObject("data").optJSONObject("searchResults").optJSONArray("autnHits");
                if (array != null) {

                    for (int i = 0; i < array.length(); i++) {
                        V2WholeCourse2Entity entity = new V2WholeCourse2Entity();
                        // getJSONObject throws if a hit is not an object, which stops parsing but
                        // keeps the entities already added.
                        JSONObject jszz = array.getJSONObject(i);

                        // optString returns an empty string for absent keys, so every setter
                        // receives a non-null string.
                        entity.setDOC_ID(jszz.optString("DOC_ID"));

                        entity.setDRETITLE(jszz.optString("DRETITLE"));

                        entity.setRESERVE_FIELD4(jszz.optString("RESERVE_FIELD4"));

                        entity.setRESERVE_FIELD1(jszz.optString("RESERVE_FIELD1"));

                        entity.setRESERVE_NUM_FIELD10(jszz.optString("RESERVE_NUM_FIELD10"));

                        entity.setRESERVE_FIELD5(jszz.optString("RESERVE_FIELD5"));

                        entity.setRESERVE_NUM_FIELD11(jszz.optString("RESERVE_NUM_FIELD11"));

                        entity.setRESERVE_NUM_FIELD13(jszz.optString("RESERVE_NUM_FIELD13"));

                        entity.setRESERVE_NUM_FIELD14(jszz.optString("RESERVE_NUM_FIELD14"));

                        entity.setRESERVE_NUM_FIELD15(jszz.optString("RESERVE_NUM_FIELD15"));

                        entity.setDRECONTENT(jszz.optString("DRECONTENT"));

                        JSONArray temp = jszz.optJSONArray("RESERVE_FIELD7");

                        // Only the first element of RESERVE_FIELD7 is used, read as text. An
                        // empty array leaves the level unset and the hit is still added. The part
                        // after the first underscore is kept: "3_Beginner" gives "Beginner", and
                        // "3_a_b" gives "a".
                        if (temp != null && temp.length() > 0 && temp.optString(0).contains("_")) {
                            String[] temp2 = temp.get(0).toString().split("_");
                            if (temp2 != null && temp2.length > 1) {

                                entity.setRESERVE_FIELD7(temp2[1]);
                            }
                        }

                        list.add(entity);
                    }
                }
            }

        }
        catch (Exception e) {
            LogUtils.e(e.toString());
        }
        return list;
    }

    /**
     * twoid_name must be non-empty: it filters the chosen second-level facet's tags to those
     * containing it. An empty value makes the method throw inside its own try, so the result is
     * null.
     */
    public static List<V2WholeCourseEntity> processSecondTags(String twoid_name, String jsonResult) {

        JSONArray array = getResultArray(jsonResult);
        if (array == null || array.length() == 0) {
            LogTools.e(TAG, "JSONArray is null");
            return null;
        }

        List<String> tags = new ArrayList<String>();
        JSONObject jso;
        String fieldName;
        JSONArray jsonArray = new JSONArray();
        try {
            int i = 0;
            for (i = 0; i < array.length(); i++) {
                jso = (JSONObject) array.get(i);
                fieldName = jso.getString("fieldName");

                // For position (2) a fieldName only has to contain the second-level position name.
                // The others require equality: 3 product, 5 common, 4 locale and 1 department. Any
                // other sClickIndex matches nothing.
                if (sClickIndex == 2) {//判断是否为专业领域

                    if (fieldName.contains(getFieldWithLanguage(INDEX_POS_NAME_TWO))) {
                        jsonArray = jso.getJSONArray("tags");//专业领域的字段需要去解析
                        if (jsonArray.length() < 1) {
                            return null;
                        }
                    }
                }
                else if (sClickIndex == 3) {

                    if (fieldName.equals(getFieldWithLanguage(INDEX_PROD_NAME_TWO))) {
                        jsonArray = jso.getJSONArray("tags");
                        if (jsonArray.length() < 1) {
                            return null;
                        }
                    }
                }
                else if (sClickIndex == 5) {

                    if (fieldName.equals(getFieldWithLanguage(INDEX_COMM_NAME_TWO))) {
                        jsonArray = jso.getJSONArray("tags");
                        if (jsonArray.length() < 1) {
                            return null;
                        }
                    }

                }
                else if (sClickIndex == 4) {

                    if (fieldName.equals(getFieldWithLanguage(INDEX_LOCAL_NAME))) {
                        jsonArray = jso.getJSONArray("tags");
                        if (jsonArray.length() < 1) {
                            return null;
                        }
                    }

                }
                else if (sClickIndex == 1) {

                    if (fieldName.equals(getFieldWithLanguage(INDEX_DEPT_NAME_TWO))) {
                        jsonArray = jso.getJSONArray("tags");
                        if (jsonArray.length() < 1) {
                            return null;
                        }
                    }

                }

            }

            for (i = 0; i < jsonArray.length(); i++) {

                String str = jsonArray.get(i).toString();
                // Example: with twoid_name "5", the tag "5:12_Routing,8" is cut to "5:12_Routing",
                // kept because it contains "5", and then reduced to the text after the first
                // colon, "12_Routing". A tag without a colon is kept whole, since indexOf gives -1
                // and the substring starts at 0.
                String str1 = str.substring(0, str.indexOf(","));
                if (!TextUtils.isEmpty(twoid_name)) {
                    // This is containment, not equality, so "5" also matches a tag that carries
                    // "15".
                    if (str1.contains(twoid_name)) {
                        tags.add(str1.substring(str1.indexOf(":") + 1, str1.length()));
                    }

                }
                else {
                    // This throws on the first tag, so no tags are collected and the caught
                    // exception leads to a null result.
                    throw new IllegalArgumentException("twoid_name is null");
                }
            }

        }
        catch (Exception e) {
            LogTools.e(TAG, e.toString());
        }

        return convertTag2Entities(tags);
    }

    /**
     * 数据库字段值转为实体ID＋名称
     *
     * @param tags
     *            格式 id_名称
     * @return
     */
    private static List<V2WholeCourseEntity> convertTag2Entities(List<String> tags) {
        // Returns null for null or empty input, so callers pass null on whenever no tag was
        // collected.
        if (tags == null || tags.size() == 0) {
            LogTools.e(TAG, "tags are null");
            return null;
        }
        List<V2WholeCourseEntity> data = new ArrayList<V2WholeCourseEntity>();

        try {

            for (int j = 0; j < tags.size(); j++) {
                // Splits on every underscore: "12_Networking" gives id "12" and name "Networking",
                // while "7_a_b" gives name "a". A tag without an underscore throws
                // ArrayIndexOutOfBoundsException, which stops the loop and returns the entities
                // built before it.
                String[] str_idname = tags.get(j).split("_");
                V2WholeCourseEntity entity1 = new V2WholeCourseEntity();
                entity1.name = str_idname[1];
                entity1.id = str_idname[0];
                data.add(entity1);

            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        LogTools.d(TAG, "========\u6807\u7b7e\u8f6c\u6362\u5b8c\u6bd5=====:" + data.toString());
        return data;

    }
}
