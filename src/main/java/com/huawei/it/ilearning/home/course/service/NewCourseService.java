/*
 * Wraps four course and favorite endpoints as static calls that need no instance. Each method only
 * picks a URL constant from an entity class and hands the context, request code, listener and
 * varargs to the inherited getHttpDataByPost, unchanged and in order, so results come back through
 * the listener under the given request code.
 */
package com.huawei.it.ilearning.home.course.service;

import android.content.Context;

import com.huawei.it.ilearning.home.course.entity.V2CourseAddFavoriteEntity;
import com.huawei.it.ilearning.home.course.entity.V2CourseAsHomeCardTabEntity;
import com.huawei.it.ilearning.home.course.entity.V2CourseRightGridViewEntity;
import com.huawei.it.ilearning.home.seacher.entity.V2WholeCourseEntity;
import com.huawei.it.ilearning.libray.http.V2BaseService;
import com.huawei.it.ilearning.libray.http.listener.StringCallbackListener;

public class NewCourseService  extends V2BaseService
{
	private final static boolean TEST_FLAG = false;
	public static void getCourse2FavoriteAsHomeCardTab(Context context,int requestCode,StringCallbackListener listener,Object... params)
	{
		String url =  V2CourseAsHomeCardTabEntity.V2_WHOLE_TOC;
		getHttpDataByPost(context,requestCode, url, listener,params);
	}
	
	public static void getCourse2FavoriteRightGridview(Context context,int requestCode,StringCallbackListener listener,Object... params)
	{
		String url = V2CourseRightGridViewEntity.V2_WHOLE_TOC;
		getHttpDataByPost(context,requestCode, url, listener,params);
	}
	
/**
 * Despite its name, this call posts to the URL held by V2WholeCourseEntity, not to a tag entity of
 * its own.
 */
public static void getTagList(Context context,int requestCode,StringCallbackListener listener,Object... params)
	{
		String url = V2WholeCourseEntity.V2_WHOLE_TOC;
		getHttpDataByPost(context,requestCode, url, listener,params);
	}	

public static void getAddFavorite(Context context,int requestCode,StringCallbackListener listener,Object... params)
{
	String url = V2CourseAddFavoriteEntity.V2_COURSE_ADDFAVORITE;
	getHttpDataByPost(context,requestCode, url, listener,params);
}
	
}
