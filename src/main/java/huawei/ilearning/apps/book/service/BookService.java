/*
 * Each public method queues one task on ThreadUtils.execute and returns at once, so the request
 * runs off the calling thread. The task calls BaseService.execWithParams with the context, the
 * caller's requestCode, the handler r, the varargs params passed through unchanged, and one
 * constant from BookStoreEntity, BookDetailEntity or BookEntity that picks the request. The
 * methods differ only in that constant. Any exception in a task is logged with LogUtil.e and, when
 * r is not null, turned into an UNKNOW_EXCEPTION callback.
 */
package huawei.ilearning.apps.book.service;

import android.annotation.SuppressLint;
import android.content.Context;

import com.huawei.it.ilearning.android.util.LogUtil;
import com.huawei.it.ilearning.engine.util.ThreadUtils;
import com.huawei.it.ilearning.libray.http.BaseService;
import com.huawei.it.ilearning.libray.http.ErrorType;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandler;

import huawei.ilearning.apps.book.service.entity.BookDetailEntity;
import huawei.ilearning.apps.book.service.entity.BookEntity;
import huawei.ilearning.apps.book.service.entity.BookStoreEntity;

/**
 * 电子书相关的接口方法类
 */
@SuppressLint("DefaultLocale")
public class BookService extends BaseService {

	// 接口是否使用模拟数据(true:是;)
	public static boolean isTest = false;

	public static void getBooks(final Context c, final int requestCode,
			final EntityCallbackHandler r, final Object... params)
			throws Exception {
		// The caller gets no result here; replies and failures reach r later, and the failure
		// callback below runs on the thread that runs this task, not on the caller's.
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				try {
					BaseService.execWithParams(c, requestCode,
							BookStoreEntity.BOOKSTORE_LIST, r, params);
				} catch (Exception e) {
					// Exceptions end here: they are logged and r gets UNKNOW_EXCEPTION, as a failed
					// request does.
					LogUtil.e(e.toString());
					// r may be null; then a failure is only logged and no callback fires.
					if (r != null) {
						r.onComplete(requestCode, ErrorType.UNKNOW_EXCEPTION.code, ErrorType.UNKNOW_EXCEPTION.getMsg());
					}
				}
			}
		});
	}

	public static void getBook(final Context c, final int requestCode,
			final EntityCallbackHandler r, final Object... params)
			throws Exception {
		// Same flow as getBooks with BOOK_DETAIL in place of BOOKSTORE_LIST, so a handler shared
		// by both calls can only tell the replies apart by requestCode.
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				try {
					BaseService.execWithParams(c, requestCode,
							BookDetailEntity.BOOK_DETAIL, r, params);
				} catch (Exception e) {
					LogUtil.e(e.toString());
					if (r != null) {
						r.onComplete(requestCode, ErrorType.UNKNOW_EXCEPTION.code, ErrorType.UNKNOW_EXCEPTION.getMsg());
					}
				}
			}
		});
	}

	public static void addBook(final Context c, final int requestCode,
			final EntityCallbackHandler r, final Object... params) {
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// ADD_OR_DELETE_BOOK_SERVICES is also what BookshelfService.addOrDeleteBook
					// sends; the two differ only in how a failure is logged (LogUtil.e here,
					// printStackTrace there).
					BaseService.execWithParams(c, requestCode,
							BookEntity.ADD_OR_DELETE_BOOK_SERVICES, r, params);
				} catch (Exception e) {
					LogUtil.e(e.toString());
					if (r != null) {
						r.onComplete(requestCode, ErrorType.UNKNOW_EXCEPTION.code, ErrorType.UNKNOW_EXCEPTION.getMsg());
					}
				}
			}
		});
	}

	public static void writeObjectLog(final Context c, final int requestCode,
			final EntityCallbackHandler r, final Object... params) {
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// WRITE_OBJECT_LOG picks the request; errors take the same UNKNOW_EXCEPTION
					// path as the other methods.
					BaseService.execWithParams(c, requestCode,
							BookStoreEntity.WRITE_OBJECT_LOG, r, params);
				} catch (Exception e) {
					LogUtil.e(e.toString());
					if (r != null) {
						r.onComplete(requestCode, ErrorType.UNKNOW_EXCEPTION.code, ErrorType.UNKNOW_EXCEPTION.getMsg());
					}
				}
			}
		});
	}
	
	/**
	 * The same endpoint as writeObjectLog; this key list adds isHrFlag.
	 */
	public static void writeObjectLogHRExpand(final Context c, final int requestCode,
			final EntityCallbackHandler r, final Object... params) {
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// Only the WRITE_OBJECT_LOG_HR constant differs from writeObjectLog; the
					// params must match that constant's key list.
					BaseService.execWithParams(c, requestCode,
							BookStoreEntity.WRITE_OBJECT_LOG_HR, r, params);
				} catch (Exception e) {
					LogUtil.e(e.toString());
					if (r != null) {
						r.onComplete(requestCode, ErrorType.UNKNOW_EXCEPTION.code, ErrorType.UNKNOW_EXCEPTION.getMsg());
					}
				}
			}
		});
	}

}
