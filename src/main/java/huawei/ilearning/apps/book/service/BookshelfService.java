/*
 * Fetches the user's book list, adds or removes books from it and reports reading or download
 * events, each method queuing one task on ThreadUtils.execute that calls execWithParams with a
 * BookEntity constant and passes r and params through. Only getMyBooks reads the static isTest
 * flag: when it is set, the request goes through execTestWithParams and the reply is replaced with
 * a ResultEntity holding four fixed books from addTestData. Any exception in a task is printed and
 * becomes an UNKNOW_EXCEPTION callback on r when r is not null. Because isTest is public and
 * static, setting it anywhere changes how later getMyBooks calls behave.
 */
package huawei.ilearning.apps.book.service;

import android.content.Context;

import com.huawei.it.ilearning.engine.util.JSONUtils;
import com.huawei.it.ilearning.engine.util.ThreadUtils;
import com.huawei.it.ilearning.libray.http.BaseService;
import com.huawei.it.ilearning.libray.http.ErrorType;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandler;
import com.huawei.it.ilearning.libray.http.listener.StringCallbackListener;

import huawei.ilearning.apps.book.service.entity.BookEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 电子书相关的接口方法类
 */
public class BookshelfService extends BaseService {

	// 接口是否使用模拟数据(true:是;)
	public static boolean isTest = false;

	/**
	 * 获取我的收藏电子书
	 * @param c
	 * @param requestCode
	 * @param r
	 * @param params
	 */
	public static void getMyBooks(final Context c, final int requestCode,
			final EntityCallbackHandler r, final Object... params) {
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// isTest is read when the task runs, not when getMyBooks is called, so a
					// change in between affects a request that is already queued.
					if (isTest) {
						// The wrapping listener ignores the msg it is given and sends its own
						// reply, keeping requestCode and errorCode from the call.
						execTestWithParams(null, c, requestCode,
								BookEntity.BOOKSHELF_LIST_SERVICES,
								new StringCallbackListener(r) {
									@Override
									public void onComplete(int requestCode,
											int errorCode, String msg) {
										// Built reply: flag 1, flagMsg "success", currentPage 0,
										// and items set from JSONUtils.toJSON(books) before re
										// itself is turned into JSON.
										ResultEntity re = new ResultEntity();
										re.flag = 1;
										re.flagMsg = "success";
										re.currentPage = 0;
										List<BookEntity> books = new ArrayList<BookEntity>();
										addTestData(books);
										re.items = JSONUtils.toJSON(books);
										String rejson = JSONUtils.toJSON(re);
										// The built JSON goes to StringCallbackListener in place
										// of msg; passing it on to r is that class's work.
										super.onComplete(requestCode,
												errorCode, rejson);
									}
								}, params);
					} else {
						execWithParams(c, requestCode,
								BookEntity.BOOKSHELF_LIST_SERVICES, r,
								params);
					}
				} catch (Exception e) {
					// Failures are printed and r gets UNKNOW_EXCEPTION, as a failed request does.
					e.printStackTrace();
					if (r != null) {
						r.onComplete(requestCode, ErrorType.UNKNOW_EXCEPTION.code, ErrorType.UNKNOW_EXCEPTION.getMsg());
					}
				}
			}
		});
	}
	
	/**
	 * 添加或删除收藏电子书
	 * @param c
	 * @param requestCode
	 * @param r
	 * @param params
	 */
	public static void addOrDeleteBook(final Context c, final int requestCode,
			final EntityCallbackHandler r, final Object... params) {
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// Sends the same constant as BookService.addBook; nothing in this method picks
					// add or delete, only params vary between calls.
					execWithParams(c, requestCode,
							BookEntity.ADD_OR_DELETE_BOOK_SERVICES,
							r, params);
				} catch (Exception e) {
					e.printStackTrace();
					if (r != null) {
						r.onComplete(requestCode, ErrorType.UNKNOW_EXCEPTION.code, ErrorType.UNKNOW_EXCEPTION.getMsg());
					}
				}
			}
		});
	}

	/**
	 * 电子书阅读日志或下载
	 * @param c
	 * @param requestCode
	 * @param r
	 * @param params
	 */
	public static void readOrDownloadBookLog(final Context c, final int requestCode,
			final EntityCallbackHandler r, final Object... params) {
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// Nothing in this method tells a read from a download; both go out under
					// READ_BOOK_LOG_SERVICES with whatever params the caller gives.
					execWithParams(c, requestCode,
							BookEntity.READ_BOOK_LOG_SERVICES,
							r, params);
				} catch (Exception e) {
					e.printStackTrace();
					if (r != null) {
						r.onComplete(requestCode, ErrorType.UNKNOW_EXCEPTION.code, ErrorType.UNKNOW_EXCEPTION.getMsg());
					}
				}
			}
		});
	}

	/**
	 * Appends to oList without clearing it, so calling it twice on the same list yields eight
	 * entries.
	 */
	private static void addTestData(List<BookEntity> oList) {
		oList.add(new BookEntity(111, "华为没有秘密1", "Jhon1", "17032", 13));
		oList.add(new BookEntity(112, "华为没有秘密2", "Jhon2", "19515", 50));
		oList.add(new BookEntity(113, "华为没有秘密3", "Jhon3", "1113", 0));
		oList.add(new BookEntity(114, "华为没有秘密4", "Jhon4", "1114", 93));
	}

}
