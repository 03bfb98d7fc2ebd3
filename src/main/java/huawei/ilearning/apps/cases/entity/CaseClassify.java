/*
 * Describes one case category node with optional children, and registers the category list path
 * with its empty parameter key array in REQUEST_PARAMS_KEY when the class loads. getName picks the
 * display name by the current language, and parseResult turns a response body into a list of
 * categories.
 */
package huawei.ilearning.apps.cases.entity;

import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.engine.util.JSONUtils;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 案例分类（标签树）：一级分类带有二级子分类
 */
public class CaseClassify extends BaseRequestEntity {

	/**
	 * 查询案例的全部分类（路径也供服务端替身使用）
	 */
	public static final String GET_ALL_LABLE_FOR_CASE_PATH = "imobile/lableService/labelService/getLableListForCase";
	public static String GET_ALL_LABLE_FOR_CASE = GET_ALL_LABLE_FOR_CASE_PATH;
	public static final String[] GET_ALL_LABLE_FOR_CASE_PARAMS_KEY = {};

	static {
		// Runs once at class load and uses the value GET_ALL_LABLE_FOR_CASE has at that time;
		// reassigning that non-final field later leaves the map entry under the old key.
		REQUEST_PARAMS_KEY.put(GET_ALL_LABLE_FOR_CASE, GET_ALL_LABLE_FOR_CASE_PARAMS_KEY);
	}

	public int il_type; // 分类类型
	public long il_id; // 分类ID
	public String il_name; // 中文名称
	public String il_eName; // 英文名称
	public List<CaseClassify> il_childrenList; // 子分类

	public int getIl_type() {
		return il_type;
	}

	/**
	 * 按当前语言取名称，英文名为空时用中文名
	 */
	public String getName() {
		if (LanguageInfo.CURRENT_LANGUAGE_INDEX == LanguageInfo.EN_INDEX && il_eName != null && il_eName.length() > 0) {
			return il_eName;
		}
		return il_name;
	}

	/**
	 * 解析分类列表：服务器返回的items为数组，缓存组装的结果中items为数组的JSON字符串，两者都可
	 */
	public static List<CaseClassify> parseResult(String json) throws JSONException {
		JSONObject obj = new JSONObject(json);
		// opt returns null for a missing key, so a body without items gives an empty list; any
		// other value type, or an empty string, also ends as an empty list.
		Object items = obj.opt("items");
		JSONArray array = null;
		if (items instanceof JSONArray) {
			array = (JSONArray) items;
		} else if (items instanceof String && ((String) items).length() > 0) {
			array = new JSONArray((String) items);
		}
		if (array == null) {
			return new ArrayList<CaseClassify>();
		}
		// The array goes back to text because parseCollection takes a string, and the unchecked
		// cast relies on it returning a List of CaseClassify.
		return (List<CaseClassify>) JSONUtils.parseCollection(array.toString(), List.class, CaseClassify.class);
	}
}
