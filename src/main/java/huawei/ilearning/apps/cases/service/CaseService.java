/*
 * Static entry points that run case-related network requests off the caller's thread and return
 * nothing directly. Most methods hand a Runnable to ThreadUtils.execute, which calls the inherited
 * execWithParams with a service constant naming the request. The caller's request code, handler
 * and varargs pass through unchanged, so results arrive through the EntityCallbackHandlerExtra,
 * matched by request code. addToMyFavourate works differently: it starts its own thread, sends a
 * GET with a parameter map, and on a "200" code parses the reply into a BaseMsg and broadcasts it
 * in an Intent. Exceptions are logged and swallowed in every method.
 */
package huawei.ilearning.apps.cases.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.huawei.it.ilearning.android.biz.CourseUrl;
import com.huawei.it.ilearning.android.biz.vo.BaseMsg;
import com.huawei.it.ilearning.android.util.CourseUtil;
import com.huawei.it.ilearning.android.util.LogUtil;
import com.huawei.it.ilearning.android.util.PhoneMPHttpRequest;
import com.huawei.it.ilearning.engine.util.ThreadUtils;
import com.huawei.it.ilearning.libray.http.BaseService;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;

import huawei.ilearning.apps.cases.entity.CaseClassify;
import huawei.ilearning.apps.cases.entity.CaseEntity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CaseService extends BaseService
{
	public static boolean isTest=false;//是否测试版本
	/**
	 * 通过GET_DETAIL_SERVICE接口查询案例详情
	 * @param context
	 * @param requestCode
	 * @param handler
	 * @param params
	 */
	public static void getCaseDetail(final Context context, final int requestCode, final EntityCallbackHandlerExtra handler, final Object... params)
	{
		// Returns at once; the detail request runs on a ThreadUtils worker, and the outcome
		// reaches the caller only through handler for this requestCode.
		ThreadUtils.execute(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					execWithParams(context, requestCode, CaseEntity.GET_DETAIL_SERVICE, handler, params);
				}
				catch (Exception e)
				{
					// The failure is only printed; this catch does not notify the handler.
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * 用于查询全部案件列表
	 * @param context
	 * @param requestCode
	 * @param handler
	 * @param params
	 */
	public static void getAllCases(final Context context, final int requestCode, final EntityCallbackHandlerExtra handler, final Object... params)
	{
		// Runs on the caller's thread before dispatch and logs each argument by position; with no
		// params nothing is logged.
		for (int i = 0; i < params.length; i++)
		{
			LogUtil.d("params["+i+"]="+params[i]);
		}
		ThreadUtils.execute(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					execWithParams(context, requestCode, CaseEntity.GET_ALL_LIST, handler, params);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * 查询相关案例列表  QUERY_CASE_RELATE_LIST
	 * @param context
	 * @param requestCode
	 * @param handler
	 * @param params
	 */
	public static void queryRelateCasesList(final Context context, final int requestCode, final EntityCallbackHandlerExtra handler,
		final Object... params)
	{
		ThreadUtils.execute(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					execWithParams(context, requestCode, CaseEntity.QUERY_CASE_RELATE_LIST, handler, params);
				}
				catch (Exception e)
				{
					// Unlike the print-stack-trace branches, this logs only the exception's
					// toString, with no stack trace.
					LogUtil.e(e.toString());
				}
			}
		});
	}
	/**
	 * 通过CASE_PREVIEW_URL接口预览文件
	 * @param context
	 * @param requestCode
	 * @param handler
	 * @param params
	 */
	public static void getEdocPriviewUrl(final Context context, final int requestCode, final EntityCallbackHandlerExtra handler, final Object... params)
	{
		ThreadUtils.execute(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					execWithParams(context, requestCode, CaseEntity.CASE_PREVIEW_URL, handler, params);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * 通过FAVOUTITE接口进行收藏和取消收藏
	 * @param context
	 * @param caseId
	 * @param isFavorite
	 */
	public static void addToMyFavourate(final Context context, final int caseId, final int isFavorite)
	{
		// Uses a new raw Thread rather than ThreadUtils, so each call starts a fresh thread and no
		// handler is involved.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				HashMap<String, String> requestMap = new HashMap<String, String>();
				// Ints become strings by concatenation, e.g. caseId 42 gives "42" and isFavorite 1
				// gives "1".
				requestMap.put("targetId", ""+caseId);
				requestMap.put("tagetType", "16");
				requestMap.put("isFavorite", ""+isFavorite);
				
				Log.d(CourseUtil.HTTP_TAG, "request Favourite:  "+requestMap);
				// The blocking GET runs on this background thread; the returned map is read for
				// its "code" and "result" entries.
				HashMap<String,Object> resultMap = PhoneMPHttpRequest.requestGet(context ,CourseUrl.FAVOUTITE,requestMap);
				
				// Compares the string form of the code, so an Integer 200 and a String "200" both
				// match; any other code ends the thread without a broadcast.
				if("200".equals(resultMap.get("code").toString())){
					String result = resultMap.get("result").toString();
					JSONObject json;
					try {
						json = new JSONObject(result);
						BaseMsg bm = new BaseMsg(json);
						
						CourseUtil.showLog(CourseUtil.HTTP_TAG, "response Favourite:  "+bm);
						// Receivers registered for this action get the parsed BaseMsg under the
						// extra key "baseMsg".
						Intent i = new Intent("com.huawei.action.favourite");
						i.putExtra("baseMsg", bm);
						context.sendBroadcast(i);
					} catch (JSONException e) {
						// A reply that is not valid JSON is printed and no broadcast is sent.
						e.printStackTrace();
					}
				}
			}
		}).start();
	}
	/**
	 * 查询案例二级类别
	 * @param context
	 * @param requestCode
	 * @param handler
	 * @param params
	 */
	public static void getAllLablesForCase(final Context context, final int requestCode, final EntityCallbackHandlerExtra handler,
										   final Object... params)
	{
		ThreadUtils.execute(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					// The service constant comes from CaseClassify, not CaseEntity like the other
					// requests.
					execWithParams(context, requestCode, CaseClassify.GET_ALL_LABLE_FOR_CASE, handler, params);
				}
				catch (Exception e)
				{
					LogUtil.e(e.toString());
				}
			}
		});
	}



}
