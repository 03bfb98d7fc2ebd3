/*
 * Shared integer request codes, small integer code groups and string keys for the v2 screens,
 * declared as constants on an interface so any class can refer to them. The request codes tag
 * calls and their callbacks. The sort and zone-type codes are small enumerations, and the strings
 * name values passed between components. Every request-code value differs from the others,
 * counting the decimal ones (4241 and 4242 are 0x1091 and 0x1092), so a callback can switch on the
 * code and tell each request apart.
 */
package huawei.ilearning.apps.v2.utils;

public interface V2Constants {

    /**
     * 添加圈子界面请求码
     */
    public static final int REQUESTCODE_ADD_ZONE = 0x0106;

    /**
     * 发表留言
     */
    public static final int REQUEST_SEND_COMMENT = 0x0115;

    /**
     * 专区列表
     */
    public static final int REQUESTCODE_ZONE_LIST = 0x0109;

    /**
     * 专区类型列表
     */
    public static final int REQUESTCODE_ZONE_TYPE_LIST = 0x0221;
    /**
     * 获取专区信息
     */
    public static final int REQUESTCODE_GET_ZONE_INFO = 0x0107;

    /**
     * 判断是否添加圈子界面请求码
     */
    public static final int REQUESTCODE_IS_ADD_ZONE = 0x0105;

    /**
     * 专区需求任务请求码
     */
    public static final int REQUESTCODE_ANNOUNCE_LIST = 0x0108;
    /**
     * 公告列表
     */
    public static final int REQUESTCODE_GET_LIST = 0x0100;

    /**
     * 讨论列表
     */
    public static final int REQUESTCODE_DICUSSION_LIST = 0x0101;

    /**
     * 创建一个讨论组
     */
    public static final int REQUESTCODE_CREATE_DISCUSSION = 0x0102;

    /**
     * 获取课程列表
     */
    public static final int REQUESTCODE_COURSE_LIST = 4242;

    /**
     * 获取课程分类列表
     */
    public static final int REQUESTCODE_COURSE_CLASSIFY = 4241;

    /**
     * 获取在线课程列表
     */
    public static final int REQUESTCODE_COURSE_LSIT = 0x0103;

    /**
     * 讨论列表
     */
    public static final int REQUESTCODE_DICUSSION_LSIT = 0x0104;

    /**
     * 最新
     */
    public static final int SORTTYPE_NEW = 3;

    /**
     * 热度
     */
    public static final int SORTTYPE_HOT = 1;
    /**
     * 最佳
     */
    public static final int SORTTYPE_BEST = 2;

    /**
     * String keys like this name values carried between components. A sender and a reader match
     * only while both use the same text, so changing a value here changes the key for every user
     * of the constant.
     */
    public static final String EXAM_ID = "examinationId";

    public static final String COURSE_ID = "courseId";

    public static final String FTF_ID = "ftfId";

    public static final String SECTION_ID = "sectionId";

    public static final String EXPERTCIRCLEQUESTIONID = "expertCircleQuestionId";

    public static final String SEARCH_SUGGEST = "suggest";

    public static final String SEARCH_BTN = "searchBtn";

    /**
     * 圈子类型
     */
    public static final int DEPT = 0x01;
    /**
     * Zone types continue the numbering begun by DEPT, running 1 to 5. Values 1 to 3 also appear
     * among the sort types, so compare a zone type only with other zone types.
     */
    public static final int PROF_AREA = 0x02;
    public static final int PRODUCT = 0x03;
    public static final int LOCALE = 0x04;
    public static final int COMMON = 0x05;

    /**
     * 获取公告列表
     */
    public static final int REQUESTCODE_ANNOUNCEMENT_LIST = 0x0120;

    /**
     * 获取搜索历史
     */
    public static final int REQUESTCODE_SEARCH_HISTORY = 0x0117;

    /**
     * 清空搜索历史
     */
    public static final int REQUESTCODE_CLEAR_SEARCH_HISTORY = 0x0118;

    /**
     * 联想搜索
     */
    public static final int REQUESTCODE_RELATED_SEARCH = 0x0119;

    /**
     * 退出圈子
     */
    public static final int REQUESTCODE_EXIT_ZONE = 0x0116;

    /**
     * 发现学习圈首层
     */
    public static final int REQUESTCODE_FIRST_TAG = 0x0110;

    /**
     * 发现学习圈的第二层级
     */
    public static final int REQUESTCODE_SECOND_TAG = 0x0111;

    /**
     * 讨论详情
     */
    public static final int REQUEST_DICUSSION_DETAIL = 0x0113;

    /**
     * 更新查看|回帖人数
     */
    public static final int REQUEST_UPDATE_NUM = 0x0112;

    /**
     * 留言列表
     */
    public static final int REQUEST_COMMENT_LIST = 0x0114;

    /**
     * The EXTRA_ keys are plain string names. EXTRA_MSG_DIS keeps its upper-case text while the
     * others are lower-case, so it must be used exactly as written.
     */
    public static final String EXTRA_ICON = "extra_icon";

    public static final String EXTRA_SUBJECT = "extra_subject";

    public static final String EXTRA_DATE = "extra_date";

    public static final String EXTRA_REPLY_NUM = "extra_reply_num";

    public static final String EXTRA_VIEW_NUM = "extra_view_num";

    public static final String EXTRA_CREATENMAE = "extra_createname";

    public static final String EXTRA_DESC = "extra_desc";

    public static final String EXTRA_MSG_DIS = "EXTRA_MSG_DIS";

    public static final String ZONE_ID = "zoneId";

    public static final String ZONE_NAME = "zoneName";

    /**
     * These codes follow 0x0120 and are declared out of numeric order (0x0123, 0x0121, 0x0122).
     * They do not clash with any other request code in the group.
     */
    public static final int REQUESTCODE_GETZONEALLINFO = 0x0123;
    public static final int REQUESTCODE_GETZONEALLLIST = 0x0121;
    public static final int REQUESTCODE_GETZONELIST = 0x0122;
}
