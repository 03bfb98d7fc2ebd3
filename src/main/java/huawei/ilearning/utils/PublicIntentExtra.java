/*
 * Holds the string keys that senders use to put Intent extras and receivers use to read them, so
 * both sides agree by referring to one constant. Android matches extras by the exact string value,
 * case included, not by the constant name. Renaming a constant therefore changes no behaviour, but
 * editing a value breaks every screen that still reads the old string. Values use either
 * underscore-separated or dot-separated spellings.
 */
package huawei.ilearning.utils;

/**
 * INTENT_EXTRA_TASK_ID and INTENT_EXTRA_MOOC_CLAZZ_ID hold the same string, so an Intent given
 * both keeps only the value put last. The upper-case value of INTENT_EXTRA_IS_V2_FLAG matches no
 * lower-case spelling of the same words.
 */
public class PublicIntentExtra {
	/**
	 * 课程ID
	 */
	public static final String INTENT_EXTRA_COURSE_ID = "intent_extra_course_id";
	/**
	 * 资源标题
	 */
	public static final String INTENT_EXTRA_RES_TITLE = "intent_extra_res_title";
	/**
	 * 资源图标
	 */
	public static final String INTENT_EXTRA_RES_IMG_ID = "intent_extra_res_img_id";
	/**
	 * 阅读次数
	 */
	public static final String INTENT_EXTRA_COUNT_VIEW = "intent_extra_count_view";
	/**
	 * 点赞次数
	 */
	public static final String INTENT_EXTRA_COUNT_PRAISE = "intent_extra_count_praise";
	/**
	 * 班级名称
	 */
	public static final String INTENT_EXTRA_CLAZZ_NAME = "intent_extra_clazz_name";
	/**
	 * 圈子ID
	 */
	public static final String INTENT_EXTRA_FACTION_ID = "intent.extra.faction.id";
	/**
	 * 班级ID
	 */
	public static final String INTENT_EXTRA_CLAZZ_ID = "intent_extra_clazz_id";
	/**
	 * 是否显示课程
	 */
	public static final String INTENT_EXTRA_ISCOURSE = "isCourse";
	/**
	 * 初始位置
	 */
	public static final String INTENT_EXTRA_INIT_POSITION = "intent_extra_init_position";
	/**
	 * 视频类型
	 */
	public static final String INTENT_EXTRA_VIDEO_TYPE = "intent_extra_video_type";
	/**
	 * 是否从推送消息详情界面进入那相关的界面
	 */
	public static final String INTENT_EXTRA_ISFROM_NOTIFICATION = "intent.extra.isFromNotification";
	/**
	 * 推送消息相关界面返回的处理结果
	 */
	public static final String INTENT_EXTRA_INVITE_MESSAGE_HANDLE_RESULT = "intent.extra.invite.message.handle.result";
	/**
	 * 圈子名称
	 */
	public static final String INTENT_EXTRA_FACTION_NAME = "intent.extra.faction.name";
	/**
	 * 圈子邀请数量
	 */
	public static final String INTENT_EXTRA_FACTION_INVITE_NUM = "intent.extra.faction.invite.num";
	/**
	 * 是否从首页进入
	 */
	public static final String INTENT_EXTRA_IS_FROM_HOME = "intent_extra_is_from_home";
	/**
	 * 是否是V2资源的标志
	 */
	public final static String INTENT_EXTRA_IS_V2_FLAG = "INTENT_EXTRA_IS_V2_FLAG";
	/**
	 * v2资源的URL
	 */
	public final static String V2_URL = "v2_res_url";


	//任务列表资源
	/**
	 * 课程类型
	 */
	public static final String INTENT_EXTRA_COURSE_TYPE = "intent_extra_course_type";
	/**
	 * 课程名字
	 */
	public static final String INTENT_EXTRA_TASK_COURSE_NAME = "intent_extra_course_name";
	/**
	 * 任务ID
	 */
	public static final String INTENT_EXTRA_TASK_ID = "intent_extra_mooc_task_id";
	/**
	 * 案例ID
	 */
	public static final String INTENT_EXTRA_TASK_CASE_ID = "intent_extra_task_case_id";
	/**
	 * 课程ID
	 */
	public static final String INTENT_EXTRA_TASK_COURSE_ID = "intent_extra_mooc_course_id";
	/**
	 * 是否开启
	 */
	public static final String INTENT_EXTRA_TASK_COURSE_ISOPENE = "intent_extra_course_isopen";
	/**
	 * 是否跳转慕课
	 */
	public static final String INTENT_EXTRA_TASK_MOOC_JUMP = "intent_extra_mooc_task_jump";


	//圈子公告
	/**
	 * 时间
	 */
	public static final String INTENT_EXTRA_MOOC_AFFICHE_DATE = "intent_extra_mooc_affiche_date";
	/**
	 * 课程详情标题
	 */
	public static final String INTENT_EXTRA_MOOC_DETAIL_TITLE = "intent_extra_mooc_title";
	/**
	 * 周数量
	 */
	public static final String INTENT_EXTRA_MOOC_WEEK_COUNT = "intent_extra_mooc_week";
	/**
	 * 班级ID
	 */
	public static final String INTENT_EXTRA_MOOC_CLAZZ_ID = "intent_extra_mooc_task_id";
//圈子选择相关
	public static final String INTENT_EXTRA_FACTION_SELECTED_CIRCLES = "intent.extra.faction.selected.circles";
	/**
	 * This key is distinct from the selected-circles key, so both lists can travel in one Intent
	 * without overwriting each other.
	 */
	public static final String INTENT_EXTRA_FACTION_SELECTED_USERIDS = "intent.extra.faction.selected.userids";
	//发动态相关
	public static final String INTENT_EXTRA_FACTION_PUBLISH_PICURLS = "intent.extra.faction.publish.picurls";
	/**
	 * This value differs from the publish picurls key only by its .selected suffix, so the full
	 * picture list and the chosen subset can be carried side by side.
	 */
	public static final String INTENT_EXTRA_FACTION_PUBLISH_PICURLS_SELECTED = "intent.extra.faction.publish.picurls.selected";
	/**
	 * When a sender omits this key, getIntExtra returns the default the reader passes, so each
	 * reader picks its own fallback position.
	 */
	public static final String INTENT_EXTRA_FACTION_PUBLISH_PIC_SELECTED_POSITION = "intent.extra.faction.publish.pic.selected.position";
	/**
	 * When this key is absent, getBooleanExtra returns the caller's default rather than failing.
	 */
	public static final String INTENT_EXTRA_FACTION_PUBLISH_ISNEEDCHECKBOX = "intent.extra.faction.publish.isneedcheckbox";
	//圈子信息相关
	public static final String INTENT_EXTRA_FACTION = "intent.extra.faction";
	/**
	 * Every circle key shares the intent.extra.faction prefix. A misspelled suffix produces a key
	 * that no reader matches, and reads then return null or the given default.
	 */
	public static final String INTENT_EXTRA_FACTION_POSITION = "intent.extra.faction.position";
	/**
	 * This key and the manager-name key below differ only in their last segments, so both can be
	 * sent together.
	 */
	public static final String INTENT_EXTRA_FACTION_TITLE_COLOR = "intent.extra.faction.title.color";
	public static final String INTENT_EXTRA_FACTION_MANAGER_NAME = "intent.extra.faction.manager.name";
	//圈子成员相关
	public static final String INTENT_EXTRA_FACTION_MEMBER_ID = "intent.extra.faction.member.id";
	public static final String INTENT_EXTRA_FACTION_MEMBER_ACTION_PARAM = "intent.extra.faction.member.action.param";
	/**
	 * Unlike the surrounding circle keys, this value has no faction segment.
	 */
	public static final String INTENT_EXTRA_USER_ID = "intent.extra.user.id";
	/**
	 * Because this value is a prefix of other keys, a reader must use the exact full string;
	 * prefix matches do not count.
	 */
	public static final String INTENT_EXTRA_FACTION_INVITE = "intent.extra.faction.invite";
	//圈子动态详情
	public static final String INTENT_EXTRA_FACTION_DYNAMIC_DETAIL_ID = "intent.extra.faction.dynamic.detail.id";
	//圈子管理员待审核成员消息传递
	public static final String INTENT_EXTRA_FACTION_AUDITING_NUM = "intent.extra.faction.auditing.num";
	//MOOC RES相关
	public static final String INTENT_EXTRA_MOOC_RES_ID = "intent_extra_mooc_res_id";
	/**
	 * This key and the two below share the intent_extra_mooc_res_ prefix with the resource id key
	 * and differ only in suffix.
	 */
	public static final String INTENT_EXTRA_MOOC_RES_CONTENT = "intent_extra_mooc_res_content";
	public static final String INTENT_EXTRA_MOOC_RES_TITLE = "intent_extra_mooc_res_title";
	public static final String INTENT_EXTRA_MOOC_RES_URL = "intent_extra_mooc_res_url";
	/**
	 * 课程是否有圈子
	 */
	public static final String INTENT_EXTRA_MOOC_HAS_CIRCLE = "intent_extra_mooc_course_has_circle";
	//案例ID
	public static final String INTENT_EXTRA_CASE_ID = "intent_extra_case_id";
	//图书
	public static final String INTENT_EXTRA_BOOK_ID = "intent_extra_book_id";

}
