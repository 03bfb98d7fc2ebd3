/*
 * Wraps faction requests, each binding a fixed URL constant from FactionEntity or CommentDynamic
 * to the caller's listener and params. Eight of the ten methods post their work to a ThreadUtils
 * worker and return at once, catching exceptions there and printing or logging them.
 * addFactionComment and addFactionAcclaim instead call execWithParams on the caller's thread and
 * let exceptions propagate. saveFaction sends a map from getParamsWithFile through
 * postFileWithFullUrl, the upload route CircleService also uses.
 */
package huawei.ilearning.apps.circle.service;

import android.content.Context;

import com.huawei.it.ilearning.android.util.LogUtil;
import com.huawei.it.ilearning.engine.util.ThreadUtils;
import com.huawei.it.ilearning.libray.http.BaseService;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandler;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.http.listener.StringCallbackListener;

import huawei.ilearning.apps.circle.service.entity.CommentDynamic;
import huawei.ilearning.apps.circle.service.entity.FactionEntity;

import java.util.Map;

/**
 * 帮服务
 * 
 */
public class FactionService extends BaseService {
	public static boolean isTest = false;

	/**
	 * 查看帮
	 * 
	 */
	public static void getFaction(final Context c,
			final EntityCallbackHandler r, final Object... params) {
		// The request runs off the caller's thread. A failure here only prints a stack trace, and
		// nothing in this catch notifies r.
		ThreadUtils.execute(new Runnable() {
			public void run() {
				try {
					execWithParams(c,
							FactionEntity.GET_FACTION_DETAIL_SERVICES, r,
							params);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 加入帮
	 * 
	 */
	public static void joinFaction(final Context c,
			final StringCallbackListener r, final Object... params) {
		ThreadUtils.execute(new Runnable() {
			public void run() {
				try {
					execWithParams(c, FactionEntity.JOIN_FACTION_SERVICES, r,
							params);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 解散帮
	 * 
	 */
	public static void dismissFaction(final Context c,
			final StringCallbackListener r, final Object... params) {
		ThreadUtils.execute(new Runnable() {
			public void run() {
				try {
					execWithParams(c, FactionEntity.DISSMISS_FACIONT, r,
							params);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 接受或拒绝邀请
	 * 
	 */
	public static void handleInvite(final Context c,
			final EntityCallbackHandler r, final Object... params) {
		ThreadUtils.execute(new Runnable() {
			public void run() {
				try {
					execWithParams(c, FactionEntity.ACCEPT_OR_REFUSE_INVITE, r,
							params);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}


	/**
	 * 创建帮
	 * 
	 */
	public static void saveFaction(final Context c,
			final StringCallbackListener r, final Object... params) {

		ThreadUtils.execute(new Runnable() {

			public void run() {
				try {
					// The map is built from the same URL constant it is posted to, together with
					// params.
					Map<String,Object> map = BaseRequestEntity.getParamsWithFile(FactionEntity.CREATE_FACTION_SERVICES, params);
					postFileWithFullUrl(c, FactionEntity.CREATE_FACTION_SERVICES, map, r);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 查询帮动态
	 * 
	 */
	public static void queryFactionDynamic(final Context c,
			final int requestCode, final boolean isFirstQuery,
			final StringCallbackListener r, final Object... params) {
		
		ThreadUtils.execute( new Runnable(){

			@Override
			public void run() {
				
				try {
					// requestCode travels with the request to execWithParams; isFirstQuery is not
					// passed on.
					execWithParams(c, requestCode, CommentDynamic.QUERY_FACTION_DYNAMIC,
							r, params);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/*
	 * 添加评论
	 */
	public static void addFactionComment(final Context c,
			final int requestCode, final StringCallbackListener r,
			final Object... params) throws Exception {

		// Synchronous, unlike the threaded methods: it runs on the calling thread and any
		// exception reaches the caller.
		execWithParams(c, requestCode, CommentDynamic.ADD_FACTION_COMMENT, r,
				params);
	}

	/*
	 * 添加点赞
	 */
	public static void addFactionAcclaim(final Context c,
			final int requestCode, final StringCallbackListener r,
			final Object... params) throws Exception {

		// Same synchronous pattern as addFactionComment, but against the acclaim URL.
		execWithParams(c, requestCode, CommentDynamic.ADD_FACTION_ACCLAIM, r,
				params);
	}

	public static void delFaction(final Context c, final int requestCode,
			final EntityCallbackHandlerExtra r, final Object... params) {
		
		ThreadUtils.execute( new Runnable(){
			@Override
			public void run() {
				try {
					// Forwards requestCode with an EntityCallbackHandlerExtra. Errors are logged
					// through LogUtil rather than printed.
					execWithParams(c, requestCode, CommentDynamic.DEL_FACTION_DYNAMIC,
							r, params);
				} catch (Exception e) {
					LogUtil.e(e.toString());
				}
			}
		});
		
	}
	public static void delComment(final Context c, final int requestCode,
			final EntityCallbackHandlerExtra r, final Object... params) {
		
		ThreadUtils.execute(new Runnable(){
			@Override
			public void run() {
				try {
					// Same worker-thread pattern as delFaction, but against the comment-delete
					// URL.
					execWithParams(c, requestCode, CommentDynamic.DEL_FACTION_COMMENT,
							r, params);
				} catch (Exception e) {
					LogUtil.e(e.toString());
				}
			}
		});
		
	}
}
