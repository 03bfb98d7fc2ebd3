/*
 * One case row shared by the list, detail and related-case responses, with extra fields for the
 * local cache. Four request paths and their parameter key arrays are registered in
 * REQUEST_PARAMS_KEY once, when the class loads. Each path has a final constant and a non-final
 * copy, and the map is keyed by the copy.
 */
package huawei.ilearning.apps.cases.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 案例实体：列表、详情与相关案例共用，首页数据按caseType（0已订阅 1全部）缓存在DBUtil中。
 * 各接口路径只在这里命名，服务端替身的路由表也用这些常量
 */
public class CaseEntity extends BaseRequestEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 案例详情，每个附件一行
	 */
	public static final String GET_DETAIL_SERVICE_PATH = "mobile/imcase/imcase/findCase";
	public static String GET_DETAIL_SERVICE = GET_DETAIL_SERVICE_PATH;
	public static final String[] GET_DETAIL_SERVICE_PARAMS_KEY = { "caseId" };

	/**
	 * 案例列表：isSubscribe 1已订阅 0全部，currentPage从0开始
	 */
	public static final String GET_ALL_LIST_PATH = "mobile/imcase/imcase/listAllCase";
	public static String GET_ALL_LIST = GET_ALL_LIST_PATH;
	public static final String[] GET_ALL_LIST_PARAMS_KEY = { "isSubscribe", "caseName", "currentPage",
			"pageSize", "il_lableType", "il_lableId" };

	/**
	 * 相关案例
	 */
	public static final String QUERY_CASE_RELATE_LIST_PATH = "mobile/imcase/imcase/listRelateCase";
	public static String QUERY_CASE_RELATE_LIST = QUERY_CASE_RELATE_LIST_PATH;
	public static final String[] QUERY_CASE_RELATE_LIST_PARAMS_KEY = { "caseId", "currentPage", "pageSize" };

	/**
	 * 案例文档预览地址
	 */
	public static final String CASE_PREVIEW_URL_PATH = "mobile/imcase/imcase/findCasePreviewUrl";
	public static String CASE_PREVIEW_URL = CASE_PREVIEW_URL_PATH;
	public static final String[] CASE_PREVIEW_URL_PARAMS_KEY = { "cookie", "imei", "il_docId", "il_docVersion" };

	static {
		// The keys are read at class load, so later changes to the non-final path fields leave
		// these entries under the old strings.
		REQUEST_PARAMS_KEY.put(GET_DETAIL_SERVICE, GET_DETAIL_SERVICE_PARAMS_KEY);
		REQUEST_PARAMS_KEY.put(GET_ALL_LIST, GET_ALL_LIST_PARAMS_KEY);
		REQUEST_PARAMS_KEY.put(QUERY_CASE_RELATE_LIST, QUERY_CASE_RELATE_LIST_PARAMS_KEY);
		REQUEST_PARAMS_KEY.put(CASE_PREVIEW_URL, CASE_PREVIEW_URL_PARAMS_KEY);
	}

	public int il_caseId; // 案例ID
	public String il_caseName; // 案例名称
	public String il_author; // 作者："姓名 帐号"
	public String il_keyWords; // 标签
	public String il_desriptions; // 简介
	public String il_rating; // 评级 A/B/C/Unevaluated
	public int il_visitCount; // 浏览数
	public int il_finishState; // 1未学 3已学
	public int isFavorite; // 是否已收藏
	public String il_attachementName; // 附件名称
	public String il_attachementUrl; // 附件地址
	public String il_attachementId; // 附件ID
	public String il_attachementSizeMB; // 附件大小
	public String il_docId; // 文档ID
	public int caseType; // 缓存分类：0已订阅 1全部
	public String userName; // 缓存所属用户
	/**
	 * Assembled from the detail rows, one row per attachment; it stays null until that assembly
	 * runs.
	 */
	public List<CaseFile> caseFiles; // 附件列表，由详情的各行组装
}
