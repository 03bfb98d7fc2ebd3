/*
 * Describes a bookshelf book in three roles: a row of table book_entity through the @Column
 * fields, a parcel that CREATOR rebuilds through the Parcel constructor, and the owner of the
 * parameter-key lists for the bookshelf list, add/delete and reading-log endpoints. The unique
 * index on book_id allows only one stored row per book id, whatever userAccount holds. fid and
 * isKnockOff carry no @Column and are not read from a parcel.
 */
package huawei.ilearning.apps.book.service.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.it.ilearning.engine.db.annotation.Column;
import com.huawei.it.ilearning.engine.db.annotation.Table;
import com.huawei.it.ilearning.libray.app.Session;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

/**
 * 电子书实体类（我的收藏）
 */
@Table(name = "book_entity", execAfterTableCreated = "CREATE UNIQUE INDEX index_name ON book_entity(book_id)")
public class BookEntity extends BaseRequestEntity {

	/**
	 * 我的收藏
	 */
	public static String BOOKSHELF_LIST_SERVICES = "mobile/imbook/imbook/listMyBook?";
	public static final String[] BOOKSHELF_LIST_PARAM_KEY = {"currentPage", "pageSize"};
	
	/**
	 * 添加或删除收藏电子书
	 */
	public static String ADD_OR_DELETE_BOOK_SERVICES = "mobile/imbook/imbook/manageMyBook?";
	public static final String[] ADD_OR_DELETE_BOOK_PARAM_KEY = {"operType","bookId"};

	/**
	 * 电子书阅读日志或下载日志
	 */
	public static String READ_BOOK_LOG_SERVICES = "mobile/imbook/imbook/writeBookLog?";
	/**
	 * The trailing ? keeps this key apart from BookStoreEntity.WRITE_OBJECT_LOG, so this six-key
	 * list and that nine-key list both stay in REQUEST_PARAMS_KEY.
	 */
	public static final String[] READ_BOOK_LOG_PARAM_KEY 
	= {"targetId", "targetType", "visitEmp", "visitType", "readRate", "readTime"};
	
	static{
		// These URL fields are not final, so any read of them from a service class initialises
		// BookEntity and runs these puts first.
		REQUEST_PARAMS_KEY.put(BOOKSHELF_LIST_SERVICES, BOOKSHELF_LIST_PARAM_KEY);
		REQUEST_PARAMS_KEY.put(ADD_OR_DELETE_BOOK_SERVICES, ADD_OR_DELETE_BOOK_PARAM_KEY);
		REQUEST_PARAMS_KEY.put(READ_BOOK_LOG_SERVICES, READ_BOOK_LOG_PARAM_KEY);
	}

	public static final Parcelable.Creator<BookEntity> CREATOR = new Parcelable.Creator<BookEntity>() {

		@Override
		public BookEntity createFromParcel(Parcel source) {
			return new BookEntity(source);
		}

		@Override
		public BookEntity[] newArray(int size) {
			return new BookEntity[size];
		}
	};
	
	/**
	 * This initializer runs in every constructor, including the Parcel one, so no BookEntity can
	 * be built unless Session.getSession().getUserInfo() is reachable.
	 */
	@Column(column = "user_account")
	public String userAccount = Session.getSession().getUserInfo().getW3HuaweiAccount();	// 用户帐号
	@Column(column = "book_id")
	public int bookId; // 电子书ID
	@Column(column = "cover")
	public String cover; // 封面图片地址
	@Column(column = "book_title")
	public String bookTitle; // 电子书标题
	@Column(column = "price")
	public Double price; // 售价
	@Column(column = "description")
	public String description; // 描述
	@Column(column = "tag")
	public String tag; // 标签
	@Column(column = "size")
	public Double size; // 大小
	@Column(column = "book_code")
	public String bookCode; // 电子书编码
	@Column(column = "visit_count")
	public int visitCount; // 浏览数
	@Column(column = "attachment_id")
	public String attachmentId; // 附件ID
	@Column(column = "down_count")
	public int downCount; // 下载数
	public int fid; // 文件ID
	@Column(column = "author")
	public String author; // 作者
	@Column(column = "praise_count")
	public int praiseCount; // 点赞数
	@Column(column = "read_rate")
	public int readRate; // 阅读进度
	public int isKnockOff; // 附件是否侵权
	
	public BookEntity(){}
	
	public BookEntity(int bookId){
		this.bookId = bookId;
	}
	
	/**
	 * Fills only the fields the bookshelf test data needs; the rest keep their defaults.
	 */
	public BookEntity(int bookId, String bookTitle, String author, String cover, int readRate){
		this.bookId = bookId;
		this.bookTitle = bookTitle;
		this.author = author;
		this.cover = cover;
		this.readRate = readRate;
	}

	/**
	 * Values are read in a fixed order that must match the order in which they were written to the
	 * parcel; userAccount comes from the session instead, and fid and isKnockOff stay 0.
	 */
	public BookEntity(Parcel source) {
		this.bookId = source.readInt();
		this.bookTitle = source.readString();
		this.bookCode = source.readString();
		this.attachmentId = source.readString();
		this.author = source.readString();
		// readDouble returns a primitive, so price and size are never null after unparcelling,
		// unlike in a default-constructed entity.
		this.price = source.readDouble();
		this.description = source.readString();
		this.tag = source.readString();
		this.cover = source.readString();
		this.size = source.readDouble();
		this.visitCount = source.readInt();
		this.downCount = source.readInt();
		this.praiseCount = source.readInt();
		this.readRate = source.readInt();
	}
	
	@Override
	public String toString() {
		return "BookEntity [userAccount=" + userAccount + ", bookId=" + bookId
				+ ", bookTitle=" + bookTitle + ", bookCode=" + bookCode
				+ ", attachmentId=" + attachmentId + ", author=" + author
				+ ", price=" + price + ", description=" + description + ", tag="
				+ tag + ", cover=" + cover + ", size=" + size + ", visitCount="
				+ visitCount + ", downCount=" + downCount + ", praiseCount="
				+ praiseCount + ", readRate=" + readRate + "]";
	}

}
