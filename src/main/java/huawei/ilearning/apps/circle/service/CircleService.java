/*
 * Static request helpers for circle features. Each public method picks an endpoint constant and
 * hands the context, callback and varargs params to BaseService's exec or post methods. When
 * isTest is set, four of the methods go through execTestWithParams instead. Its listener discards
 * the reply and hands the caller's listener a locally built ResultEntity with flag 1 and the items
 * serialized as JSON. getCircles, listInviteMessage and the two upload methods do their work on a
 * ThreadUtils worker, while searchMember filters a list in memory without any request.
 */
package huawei.ilearning.apps.circle.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.LogUtil;
import com.huawei.it.ilearning.engine.exception.HttpException;
import com.huawei.it.ilearning.engine.util.JSONUtils;
import com.huawei.it.ilearning.engine.util.ThreadUtils;
import com.huawei.it.ilearning.libray.http.BaseService;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandler;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.http.listener.StringCallbackListener;

import huawei.ilearning.apps.circle.service.entity.CircleListEntity;
import huawei.ilearning.apps.circle.service.entity.CircleMember;
import huawei.ilearning.apps.circle.service.entity.InviteListEntity;
import huawei.ilearning.apps.circle.service.entity.ManageCircleEntity;
import huawei.ilearning.apps.circle.service.entity.PersonShareMember;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 圈服务
 */
@SuppressLint("DefaultLocale")
public class CircleService extends BaseService {
	/**
	 * A shared static switch read on every call. Setting it changes listCircleMember,
	 * manageCircle, getCircles and listInviteMessage for all later callers, and leaves the other
	 * methods unaffected.
	 */
	public static boolean isTest = false;

	/**
	 * 列出圈成员
	 * 
	 * @param c
	 * @param r
	 * @param params
	 * @throws Exception
	 */
	public static void listCircleMember(Context c, StringCallbackListener r, Object... params) throws Exception {
		final String shortUrl=CircleMember.LIST_CIRCLE_MEMBER;
		if (isTest) {

			// The anonymous listener is built around r, so super.onComplete forwards the synthetic
			// JSON onward to r. The msg passed in by the test call is ignored.
			execTestWithParams(null, c, shortUrl,
					new StringCallbackListener(r) {
						@Override
						public void onComplete(int requestCode,
								int errorCode, String msg) {
							ResultEntity re = new ResultEntity();
							re.flag = 1;
							re.flagMsg = "success";
							re.currentPage = 0;
							List<CircleMember> members = new ArrayList<CircleMember>();
								// addTestData adds 3 named members plus 26 letters × 5 generated
								// ones, 133 members in all.
								addTestData(members);
							// items holds a JSON string of its own, so the final response is JSON
							// with a nested JSON string in items.
							re.items = JSONUtils.toJSON(members);
							String rejson = JSONUtils.toJSON(re);
							super.onComplete(requestCode, errorCode,
									rejson);
						}
					}, params);
		} else {
			execWithParams(c, shortUrl, r,
					params);
		}
	}

	/**
	 * 入圈审批
	 * 
	 * @param c
	 * @param r
	 * @param position
	 * @param operation
	 * @param params
	 * @throws Exception
	 */
	public static void manageCircle(Context c, final EntityCallbackHandlerExtra r,final int position,final int operation, Object... params) throws Exception {
		final String shortUrl=CircleMember.MANAGE_CIRCLE_MEMBER;
		if (isTest) {
			execTestWithParams(null, c, shortUrl,
					new StringCallbackListener(r) {
						@Override
						public void onComplete(int requestCode,
								int errorCode, String msg) {
							ResultEntity re = new ResultEntity();
							re.flag = 1;
							re.flagMsg = "success";
							re.currentPage = 0;
							List<ManageCircleEntity> mList = new ArrayList<ManageCircleEntity>();
							ManageCircleEntity en = new ManageCircleEntity();
							// The fake result echoes position and operation back, so the caller
							// can tell which row and which action the reply belongs to. Both
							// parameters are final so that the anonymous listener can capture
							// them.
							en.operation = operation;
							en.position = position;
							mList.add(en);
							re.items = JSONUtils.toJSON(mList);
							String rejson = JSONUtils.toJSON(re);
							LogUtil.d("reJson="+rejson);
							super.onComplete(requestCode, errorCode,
									rejson);
						}
					}, params);
		} else {
			execWithParams(c, shortUrl, r,
					params);
		}
	}

	/**
	 * 好友推荐
	 * 
	 * @param c
	 * @param r
	 * @param params
	 * @throws Exception
	 */
	public static void listFriends(Context c, StringCallbackListener r, Object... params) throws Exception {
		// Uses the same endpoint as iMCircle; only the callback type differs.
		execWithParams(c, CircleMember.LIST_FRIENDS, r,
				params);
	}

	/**
	 * 个人分享加载更多
	 * @param c
	 * @param r
	 * @param params
	 * @throws Exception
	 */
	public static void listPersonShareFriend(Context c,StringCallbackListener r, Object... params) throws Exception {
		execWithParams(c, PersonShareMember.LIST_SHARE_MEMBER, r,
				params);
	}
	
	/**
	 * 个人分享到圈
	 * @param c
	 * @param r
	 * @param params
	 */
	public static void shareToPerson(Context c,StringCallbackListener r, Object... params) throws Exception {
		execWithParams(c, PersonShareMember.SHARE_TO_CORCLE, r,
				params);
	}
	
	
	/**
	 * 即时通信用的好友列表
	 * 
	 * @param c
	 * @param r
	 * @param params
	 * @throws Exception
	 */
	public static void iMCircle(Context c,  EntityCallbackHandler r, Object... params)
			throws Exception {
		execWithParams(c, CircleMember.LIST_FRIENDS, r,
				params);
	}

	/**
	 * 联系人搜索
	 * @param key
	 * @param cList
	 * @return
	 */
	public static List<CircleMember> searchMember(String key, List<CircleMember> cList) {
			// A null list yields an empty list, never null. Matches keep the order they had in
			// cList.
			List<CircleMember> retList;
			if (cList == null) {
				retList = new ArrayList<CircleMember>();
			} else {
				retList = new ArrayList<CircleMember>();
				for (int i = 0; i < cList.size(); i++) {
					CircleMember circleMember = cList.get(i);
					// Language index 0 selects the English department name and any other index the
					// Chinese one, so despite its name deptNameEn may hold Chinese text.
					String deptNameEn = LanguageInfo.CURRENT_LANGUAGE_INDEX == 0 ? circleMember.deptNameEN
							: circleMember.deptNameCN;
					// A member is kept if any of the three fields contains the key, ignoring case.
					// For example, key "chan" matches userName "Channing". A null or empty key
					// matches nothing, so the result is then empty.
					if (isContainKey(deptNameEn, key) 
							|| isContainKey(circleMember.userName, key)
							|| isContainKey(circleMember.empNum, key)
							){
						retList.add(circleMember);
					}
				}
			}
			return retList;

	}
	
	/**
	 * 判断字符中是否包含指定key，返回boolean (模糊检索)
	 * @param str
	 * @param key
	 * @return
	 */	
	private static boolean isContainKey(String str,String key){
		// A null or empty value on either side returns false. Upper-casing both sides lets "j001"
		// match "j00123456".
		if(!TextUtils.isEmpty(str) && !TextUtils.isEmpty(key)){
			return str.toUpperCase().contains(key.toUpperCase()) ;
		}
		return false;
	}

	/**
	 * 模拟数据
	 * @param oList
	 */
	private static void addTestData(List<CircleMember> oList) {
		String[] chars = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
		CircleMember vo = new CircleMember(0, "test", "Jhon", "j00123456","市场财经","");
		oList.add(vo);
		vo = new CircleMember(0, "test", "Channing", "c00123456","核心网开发部","");
		oList.add(vo);
		vo = new CircleMember(0, "test", "Chasel", "c00888888","产品开发","");
		oList.add(vo);
		// Generated members get deptNameCN "部门" plus a letter and userName letter plus digit, A0
		// to A4 for example. empNum is "00" plus the letter index, so the five members of one
		// letter share it: i=2 gives "002" for C0 to C4.
		for (int i = 0; i < chars.length; i++) {
			for (int j = 0; j < 5; j++) {
				CircleMember contactVo = new CircleMember();
				contactVo.deptNameCN = "部门"+chars[i];
				contactVo.userName = chars[i]+j;
				contactVo.empNum = "00"+i;
				contactVo.status = 1;
				oList.add(contactVo);
			}
		}

	}
	
	/**
	 * 获取圈定义
	 * @param c
	 * @param r
	 * @param params
	 * @throws Exception
	 */
	public static void getCircles(final Context c,final  EntityCallbackHandler r, final Object... params) throws Exception {
		if (isTest) {
			execTestWithParams(null, c, CircleListEntity.CIRCLE_LIST,
					new StringCallbackListener(r) {
				

						@Override  
						public void onComplete(int requestCode,
								int errorCode,
								String msg) {
							// The four-argument callback delegates to the two-argument one, so the
							// fake body is built in only one place.
							onComplete(errorCode, msg);
						};
						@Override
						public void onComplete(final int errorCode,
								final String msg) {
							/**
							 * 测试圈定义
							 */
							ResultEntity re = new ResultEntity();
							re.flag = 1;
							re.flagMsg = "success";
							re.currentPage = 1;
							List<CircleListEntity> clist = new ArrayList<CircleListEntity>();
							// 15 fake circles with ids 1 to 15. Circle 1 is the admin one, with
							// itemType 2 and 11 members; the others get memberCount i. status
							// cycles 1, 2, 0 through i%3.
							int size = 15;
							for (int i = 1; i <= size; i++) {
								CircleListEntity cle = new CircleListEntity();
								cle.circleId = i;
								cle.imageId = i;
								cle.name = "学习帮名称：" + i;
								cle.note = "学习帮简介学习帮简介学习帮简介学习帮简介学习帮简介学习帮简介学习帮简介学习帮简介：" + i;
								cle.scale = i;
								cle.status = i%3;
								if (i == 1) {
									cle.isAdmin = 1;
									cle.itemType = 2;
									cle.memberCount = 11;
								}else {
									cle.isAdmin = 0;
									cle.memberCount = i;
								}
								clist.add(cle);
							}
							re.items = JSONUtils.toJSON(clist);
							String rejson = JSONUtils.toJSON(re);
							super.onComplete(errorCode, rejson);
						}
					}, params);

		} else {
			// The real request runs on a worker thread. An exception thrown while starting it is
			// only logged, so r is not told of it.
			ThreadUtils.execute(new Runnable() {
				@Override
				public void run() {
					try {
						execWithParams(c,CircleListEntity.CIRCLE_LIST , r,
								params);
					} catch (Exception e) {
						LogUtil.e(e.toString());
					}
				}
			});
		}
	}
	
	
	/**
	 * Unlike the exec-based methods, the endpoint comes from the caller, and the same string keys
	 * both the parameter packing and the post.
	 */
	public static void shareToCircles(final Context context, final String shortUrl, final StringCallbackListener r, final Object... params) throws Exception{
		
		// Params are packed with the file-upload builder and posted on a worker thread. A failure
		// there is logged and reaches r's onFailure on the main thread, as a request that got no
		// answer does.
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				try {
					Map<String,Object> map = BaseRequestEntity.getParamsWithFile(shortUrl, params);
					postFileWithFullUrl(context, shortUrl, map, r);
				} catch (Exception e) {
					LogUtil.e(e.toString());
					postFailure(r, e);
				}
			}
		});
	}
	
	/** Passes a failure met before the post reaches the engine to r's onFailure on the main thread. */
	private static void postFailure(final StringCallbackListener r, final Exception e) {
		// A Handler bound to the main Looper makes onFailure run on the UI thread, whichever
		// worker thread the failure arose on.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Code 0 marks a failure raised locally rather than by a server reply. The
				// exception text serves as both the exception message and the msg argument.
				r.onFailure(new HttpException(0, e.toString()), e.toString());
			}
		});
	}
	
	public static void publishTopicToCircles(final Context context, final File[] files, final String shortUrl, final StringCallbackListener r, final Object... params) throws Exception{
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				try {
					Map<String,Object> map;
					// One or more files are packed with getParamsWithFiles. A null or empty array
					// falls back to the single-file builder that shareToCircles uses, so a topic
					// without attachments still posts.
					if (files != null && files.length > 0){
						map = BaseRequestEntity.getParamsWithFiles(files, shortUrl, params);
					} else {
						map = BaseRequestEntity.getParamsWithFile(shortUrl, params);
					}
					postFileWithFullUrl(context, shortUrl, map, r);
				} catch (Exception e) {
					// As in shareToCircles, a packing or post failure is logged and then delivered
					// to r on the main thread.
					LogUtil.e(e.toString());
					postFailure(r, e);
				}
			}
		});
	}
	
	/**
	 * 获取邀请消息
	 * @param c
	 * @param r
	 * @param params
	 * @throws Exception
	 */
	public static void listInviteMessage(final Context c,final  EntityCallbackHandler r, final Object... params) throws Exception {
		if (isTest) {
			execTestWithParams(null, c, InviteListEntity.INVITE_LIST,
					new StringCallbackListener(r) {

						@Override
						public void onComplete(int requestCode,
								int errorCode,
								String msg) {
							// Same delegation as in getCircles: the fake invite list is built only
							// in the two-argument overload.
							onComplete(errorCode, msg);
						};
						@Override
						public void onComplete(final int errorCode,
								final String msg) {
							/**
							 * 测试邀请消息
							 */
							ResultEntity re = new ResultEntity();
							re.flag = 1;
							re.flagMsg = "success";
							re.currentPage = 1;
							List<InviteListEntity> clist = new ArrayList<InviteListEntity>();
							int size = 15;
							for (int i = 1; i <= size; i++) {
								InviteListEntity ile = new InviteListEntity();
								ile.circleId = i;
								ile.imageId = i;
								ile.name = "学习帮名称：" + i;
								ile.note = "学习帮简介学习帮简介学习帮简介学习帮简介学习帮简介学习帮简介学习帮简介学习帮简介：" + i;
								// 15 fake invitations with ids 1 to 15. status cycles 1, 2, 3, 0
								// through i%4, so every status value appears.
								ile.status = i%4;
								clist.add(ile);
							}
							re.items = JSONUtils.toJSON(clist);
							String rejson = JSONUtils.toJSON(re);
							super.onComplete(errorCode, rejson);
						}
					}, params);

		} else {
			// As with getCircles, the real request runs on a worker, and exceptions here are
			// logged without reaching r.
			ThreadUtils.execute(new Runnable() {
				@Override
				public void run() {
					try {
						execWithParams(c,InviteListEntity.INVITE_LIST , r,
								params);
					} catch (Exception e) {
						LogUtil.e(e.toString());
					}
				}
			});
		}
	}
	
	
	

}
