/*
 * Holds one book-store list entry and registers three parameter-key lists: the list query with
 * bookTitle, currentPage and pageSize, and two writeBookLog variants whose lists differ only by a
 * trailing isHrFlag.
 */
package huawei.ilearning.apps.book.service.entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

/**
 * 微学习电子书商城实体对象类
 */
public class BookStoreEntity extends BaseRequestEntity implements
		Comparable<BookStoreEntity> {

	/**
	 * 电子书列表查询
	 */
	public static String BOOKSTORE_LIST = "mobile/imbook/imbook/listAllBook";
	public static final String[] BOOKSTORE_LIST_PARAMS_KEY = { "bookTitle",
			"currentPage", "pageSize" };
	
	/**
     * 电子书学习日志
     */
    public static String WRITE_OBJECT_LOG = "mobile/imbook/imbook/writeBookLog";
    /**
     * Nine keys; the HR list below repeats them in the same order and adds isHrFlag.
     */
    public static final String[] WRITE_OBJECT_LOG_PARAMS_KEY = {"targetId", "targetType", "visitEmp", "visitType", "readRate", "readTime", "time", "timeZone", "optversionNum"};
    
    /**
     * The same endpoint as WRITE_OBJECT_LOG under its full URL, so the two key lists stay apart.
     */
    public static String WRITE_OBJECT_LOG_HR = Url.MEAP_DEFAULT_URL_HEADER + "mobile/imbook/imbook/writeBookLog";
    public static final String[] WRITE_OBJECT_LOG_PARAMS_KEY_HR = {"targetId", "targetType", "visitEmp", "visitType", "readRate", "readTime", "time", "timeZone", "optversionNum", "isHrFlag"};

	
	static {
		// Static initializers run in textual order, so every URL field, including
		// WRITE_OBJECT_LOG_HR built from Url.MEAP_DEFAULT_URL_HEADER, already holds its value when
		// these puts run.
		REQUEST_PARAMS_KEY.put(BOOKSTORE_LIST, BOOKSTORE_LIST_PARAMS_KEY);
		REQUEST_PARAMS_KEY.put(WRITE_OBJECT_LOG, WRITE_OBJECT_LOG_PARAMS_KEY);
		REQUEST_PARAMS_KEY.put(WRITE_OBJECT_LOG_HR, WRITE_OBJECT_LOG_PARAMS_KEY_HR);
	}
	
	public int bookId; // 电子书ID
	public int cover; // 封面
	public String bookTitle; // 书名
	public Double price; // 售价
	public String description; // 描述
	public String tag; // 标签
	public float size; // 大小
	public String bookCode; // 电子书编码
	public int visitCount; // 浏览数
	public int attachmentId; // 附件ID
	public int downCount;
	public int isAdd; // 是否在我的收藏项目中(0:未添加，1：已添加)
	public int isTop; // 是否置顶
	public String author; // 作者
	public int praiseCount; // 点赞数
	public int tagType; // 标签颜色类型

	@Override
	public String toString() {
		return "BookStoreEntity [bookId=" + bookId + ", cover=" + cover
				+ ", bookTitle=" + bookTitle + ", bookCode=" + bookCode
				+ ", attachmentId=" + attachmentId + ", author=" + author
				+ ", price=" + price + ", description=" + description + ", tag="
				+ tag + ", size=" + size + ", visitCount=" + visitCount
				+ ", downCount=" + downCount + ", praiseCount=" + praiseCount
				+ ", isTop=" + isTop + ", tagType=" + tagType + ", isAdd="
				+ isAdd + "]";
	}

	@Override
	public int compareTo(BookStoreEntity another) {
		// Always 0, so a stable sort keeps store entries in their input order.
		return 0;
	}

	
}
