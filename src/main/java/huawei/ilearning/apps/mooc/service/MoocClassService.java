/*
 * Each static method queues one execWithParams call on ThreadUtils and returns immediately, so
 * results arrive only through the callback. It covers chapter, course info, video play URL,
 * affiches, progress, comment, reply, course list and outline requests. The methods differ in
 * their service constant, in the callback type (getChapter alone takes a plain
 * EntityCallbackHandler) and in how they report failures. Most log the exception's text;
 * getMoocVideoPlayUrl and sendMoocStatus print the stack trace instead. MoocUnitClickListener
 * calls sendMoocStatus when a resource is opened.
 */
package huawei.ilearning.apps.mooc.service;

import android.content.Context;

import com.huawei.it.ilearning.android.util.LogUtil;
import com.huawei.it.ilearning.engine.util.ThreadUtils;
import com.huawei.it.ilearning.libray.http.BaseService;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandler;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;

import huawei.ilearning.apps.mooc.service.entity.MoocAfficheEntity;
import huawei.ilearning.apps.mooc.service.entity.MoocChapterVOEntity;
import huawei.ilearning.apps.mooc.service.entity.MoocCommentEntity;
import huawei.ilearning.apps.mooc.service.entity.MoocCommentNewEntity;
import huawei.ilearning.apps.mooc.service.entity.MoocCourseEntity;
import huawei.ilearning.apps.mooc.service.entity.MoocCourseListEntity;
import huawei.ilearning.apps.mooc.service.entity.MoocOutlineEntity;
import huawei.ilearning.apps.mooc.service.entity.MoocProgressEntity;
import huawei.ilearning.apps.mooc.service.entity.MoocReplyEntity;

/**
 * 
 * mooc课程相关的服务
 * 
 * 
 *
 */
public class MoocClassService extends BaseService {

	/**
	 * This is the only method here that accepts the plain EntityCallbackHandler rather than
	 * EntityCallbackHandlerExtra.
	 */
	public static void getChapter(final Context c, final int what,
			final EntityCallbackHandler r, final Object... params)
			throws Exception {
		ThreadUtils.execute(new Runnable() {
			public void run() {
				try {
					execWithParams(c, what,
							MoocChapterVOEntity.GETCHAPTER_SERVICES, r, params);
				} catch (Exception e) {
					LogUtil.e(e.toString());
				}
			}
		});
	}

	public static void getCourseInfo(final Context c, final int what,
			final EntityCallbackHandlerExtra r, final Object... params)
			throws Exception {
		ThreadUtils.execute(new Runnable() {
			public void run() {
				try {
					execWithParams(c, what,
							MoocCourseEntity.GETCOURSEINFO_SERVICES, r, params);
				} catch (Exception e) {
					LogUtil.e(e.toString());
				}
			}
		});
	}

	/**
	 * Instead of varargs it takes resId and mediaType, passed as the two params in that order. It
	 * declares no checked exception.
	 */
	public static void getMoocVideoPlayUrl(final Context c, final int what,
			final EntityCallbackHandlerExtra r, final String resId,
			final int mediaType) {
		ThreadUtils.execute(new Runnable() {
			public void run() {
				try {
					execWithParams(c, what,
							MoocCourseEntity.GET_MOOC_VIDEO_DETAIL, r, resId,
							mediaType);
				} catch (Exception e) {
					// A stack trace is printed here rather than logged through LogUtil.
					e.printStackTrace();
				}
			}
		});
	}

	public static void getAffiches(final Context c, final int what,
			final EntityCallbackHandlerExtra r, final Object... params)
			throws Exception {
		ThreadUtils.execute(new Runnable() {
			public void run() {
				try {
					execWithParams(c, what,
							MoocAfficheEntity.GET_AFFICHES_SERVICES, r, params);
				} catch (Exception e) {
					LogUtil.e(e.toString());
				}
			}
		});
	}

	/**
	 * MoocUnitClickListener calls this with what 0 and params classId then resourceId. It declares
	 * no checked exception, so callers need no try block.
	 */
	public static void sendMoocStatus(final Context c, final int what,
			final EntityCallbackHandlerExtra r, final Object... params) {
		ThreadUtils.execute(new Runnable() {
			public void run() {
				try {
					execWithParams(c, what,
							MoocProgressEntity.CREATE_PROGRESS, r, params);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * This method is marked deprecated; getMoocCommentsListV2 below sends the same arguments to
	 * MoocCommentNewEntity.GET_MOOC_COMMENT_NEW.
	 */
	@Deprecated
	public static void getMoocCommentsList(final Context c, final int what,final EntityCallbackHandlerExtra r,
			final Object... params)throws Exception {
		ThreadUtils.execute(new Runnable() {
			public void run() {
				try {
					execWithParams(c, what,
							MoocCommentEntity.GET_MOOC_COMMENT, r, params);
				} catch (Exception e) {
					LogUtil.e(e.toString());
				}
			}
		});
	}
	
	/**
	 * The params are forwarded unchanged, so they must fit the GET_MOOC_COMMENT_NEW service.
	 */
	public static void getMoocCommentsListV2(final Context c, final int what,final EntityCallbackHandlerExtra r,
			final Object... params)throws Exception {
		ThreadUtils.execute(new Runnable() {
			public void run() {
				try {
					execWithParams(c, what,
							MoocCommentNewEntity.GET_MOOC_COMMENT_NEW, r, params);
				} catch (Exception e) {
					LogUtil.e(e.toString());
				}
			}
		});
	}
	
	public static void replyMoocComment(final Context c, final int what,
			final EntityCallbackHandlerExtra r, final Object... params)
			throws Exception {
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// The reply goes to MoocReplyEntity.MOOC_REPLY with the caller's params in the
					// given order.
					execWithParams(c, what, MoocReplyEntity.MOOC_REPLY, r, params);
				} catch (Exception e) {
					LogUtil.e(e.toString());
				}
			}
		});
	}

	/**
	 * Unlike the earlier methods, this one declares no throws clause.
	 */
	public static void getMoocCourseList(final Context c, final int what,
			final EntityCallbackHandlerExtra r, final Object... params) {
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				try {
					execWithParams(c, what,
							MoocCourseListEntity.MOOC_COURSE_LIST, r, params);
				} catch (Exception e) {
					LogUtil.e(e.toString());
				}
			}
		});
	}
	
	/**
	 * The outline request uses MoocOutlineEntity.MOOC_COURSE_DAGANG_URL; failures are logged as
	 * text.
	 */
	public static void getMoocOutlineList(final Context c, final int what,
            final EntityCallbackHandlerExtra r, final Object... params) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    execWithParams(c, what,
                            MoocOutlineEntity.MOOC_COURSE_DAGANG_URL, r, params);
                } catch (Exception e) {
                    LogUtil.e(e.toString());
                }
            }
        });
    }
}
