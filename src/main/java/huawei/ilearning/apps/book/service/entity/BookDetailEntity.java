/*
 * Holds one book's detail fields and, when the class initialises, registers the single key bookId
 * for the findBook endpoint.
 */
package huawei.ilearning.apps.book.service.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

/**
 * 电子书情报
 */
public class BookDetailEntity extends BaseRequestEntity implements
		Comparable<BookDetailEntity> {

	/**
	 * 电子书明细查询
	 */
	public static String BOOK_DETAIL = "mobile/imbook/imbook/findBook";
	/**
	 * The key list is registered under BOOK_DETAIL itself, so the string passed to execWithParams
	 * must be exactly that value.
	 */
	public static final String[] BOOK_DETAIL_PARAMS_KEY = { "bookId" };
	
	public int bookId; // 电子书ID
	public int cover; // 封面
	public String bookTitle; // 书名
	public Double price; // 售价
	public String description; // 描述
	public String tag; // 标签
	public float bookSize; // 大小
	public String bookCode; // 电子书编码
	public int visitCount; // 浏览数
	public int attachmentId; // 附件ID
	public int downCount;
	public int isAdd; // 是否在我的收藏项目中(0:未添加，1：已添加)
	public int isTop; // 是否置顶
	public String author; // 作者
	public int praiseCount; // 点赞数
	public int tagType; // 标签颜色类型

	static {
		// BOOK_DETAIL is not final, so reading it from BookService initialises this class and runs
		// this put before the value is returned.
		REQUEST_PARAMS_KEY.put(BOOK_DETAIL, BOOK_DETAIL_PARAMS_KEY);
	}

	@Override
	public String toString() {
		return "BookStoreEntity [bookId=" + bookId + ", cover=" + cover
				+ ", bookTitle=" + bookTitle + ", bookCode=" + bookCode
				+ ", attachmentId=" + attachmentId + ", author=" + author
				+ ", price=" + price + ", description=" + description + ", tag="
				+ tag + ", bookSize=" + bookSize + ", visitCount=" + visitCount
				+ ", downCount=" + downCount + ", praiseCount=" + praiseCount
				+ ", isTop=" + isTop + ", tagType=" + tagType + ", isAdd="
				+ isAdd + "]";
	}

	@Override
	public int compareTo(BookDetailEntity another) {
		// Every pair compares equal, so a stable sort leaves these entities in their input order.
		return 0;
	}

	
}
