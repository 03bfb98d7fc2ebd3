package huawei.ilearning.apps.cases.utils;

/**
 * @description 常量定义类
 *
 */
public class CasesPublicConst {

	/** 案例搜索模块传递的搜索类别标志位 */
	public static final String INTENT_CASES_SEARCH_TYPE = "intent.cases_search_type";

	/** 案例搜索模块传递的搜索关键字标志位 */
	public static final String INTENT_CASES_SEARCH_KEY = "intent.cases_search_key";

	/**  case 文档预览时 播放页面当前哪条记录标志位 */
	public static final String INTENT_INDEX = "intent.index";

	/** 案例审核后更新标志位 */
	public static final String INTENT_CASES_REFRESH = "intent.cases.refresh";

	/** 单个案例详情  */
	public static final String INTENT_CASESENTITY = "intent.casesentity";

	/** 单个案例详情  通过id来获取详情  */
	public static final String INTENT_CASESENTITY_ID = "intent.casesentity_id";

	/** 点播模块使用 */
	public static final String PLAY_TARGET_TYPE = "intent.play.targetType";

	/** 登陆失败 */
	public static final int LOGINFAIL = 0;
	/** 登陆成功 */
	public static final int LOGINSUCCEED = 1;
	/** 我订阅的案例 */
	public static final int LIST_TYPE_SUBSCRIBE = 0;
	/** 全部案例 */
	public static final int LIST_TYPE_ALL = 1;
	/** 搜索结果案例 */
	public static final int LIST_TYPE_SEARCHRESULT = 2;
	/** 文件类型 EXCEL */
	public static final int EXCEL = 0;
	/** 文件类型 WORD */
	public static final int WORD = 1;
	/** 文件类型 PPT */
	public static final int PPT = 2;
	/** 文件类型 PDF */
	public static final int PDF = 3;


	/**订阅状态  已订阅 */
	public static final int HAVE_SUBSCRIBE_YES = 1;
	/**订阅状态  未订阅 */
	public static final int HAVE_SUBSCRIBE_NO = 0;
	/**
	 * The int groups above reuse the same values: 0 is LOGINFAIL, LIST_TYPE_SUBSCRIBE, EXCEL and
	 * HAVE_SUBSCRIBE_NO. Each int only has meaning inside its own group.
	 */
	public static final String KEY_SUBSCRIBE_TIP="subscribeTip";
}
