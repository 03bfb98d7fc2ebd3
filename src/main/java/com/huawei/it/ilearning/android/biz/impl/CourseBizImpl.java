/*
 * Routes a course to the screen that plays it, building and starting Intents with the Context
 * given at construction. An online path goes through CourseUrlParseVo.parseUrl, and the parsed
 * type picks the target: VideoDetail for -2, VideoFullscreenActivity for 1, PicplayActivity for 2
 * and WebViewActivity for any other value. Case documents skip that routing and are wrapped in a
 * MoocResourseEntity for MoocUtil. Downloaded courses are routed by category and then type using
 * local file paths, and need the Context to be an Activity.
 */
package com.huawei.it.ilearning.android.biz.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.huawei.it.ilearning.android.CSApplication;
import com.huawei.it.ilearning.android.activity.WebViewActivity;
import com.huawei.it.ilearning.android.activity.video.VideoDetail;
import com.huawei.it.ilearning.android.activity.video.VideoFullscreenActivity;
import com.huawei.it.ilearning.android.biz.CourseBiz;
import com.huawei.it.ilearning.android.biz.vo.Course;
import com.huawei.it.ilearning.android.biz.vo.CourseUrlParseVo;
import com.huawei.it.ilearning.android.picplay.PicplayActivity;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.mjet.utility.StringUtils;

import huawei.ilearning.apps.mooc.service.entity.MoocResourseEntity;
import huawei.ilearning.apps.mooc.util.MoocUtil;

import java.util.ArrayList;

/**
 * 课件具体业务实现
 * @see com.huawei.it.ilearning.android.biz.CourseBiz
 */
public class CourseBizImpl implements CourseBiz{
	/**
	 * Used to build and start every Intent and to show error toasts; playCourse4Downloaded also
	 * casts it to Activity.
	 */
	private Context context;
	public CourseBizImpl(Context context){
		this.context = context;
	}
	/**
	 * @see com.huawei.it.ilearning.android.biz.CourseBiz#playCourse(String, String, int, boolean, Course)
	 */
	@Override
	public void playCourse(String onlinePlayPath, String courseTitle, int practiceId,boolean iscase,Course course) {
	    // When the case flag is set, onlinePlayPath, courseTitle and practiceId are ignored and
	    // only course is used.
	    if(iscase){
	      playCaseDoc(course);
	    }else{
	      // Passing 0 for courseId and category means an unparsable path can never take the
	      // online-document fallback, so it ends in the error toast.
	      this.playCourse(0, 0, onlinePlayPath, courseTitle, practiceId);
	    }

	}

	/**
	 * @see com.huawei.it.ilearning.android.biz.CourseBiz#playCaseDoc(Course course)
	 */
	@Override
	public void  playCaseDoc(Course course) {
	  // The case document fields are copied into a resource entity of resource type 4. The
	  // document version fills both il_version and il_resContent, and the document name fills both
	  // name fields.
	  MoocResourseEntity moocRE  = new MoocResourseEntity();
	  moocRE.il_resType = 4;
	  moocRE.il_version = course.getDocV();
	  moocRE.il_resName = course.getDocName();
	  moocRE.il_docName = course.getDocName();
	  moocRE.il_resUrl = course.getDocEdocId();
	  // The cast narrows the long document id to int, so values above Integer.MAX_VALUE wrap
	  // around.
	  moocRE.il_resId = (int) course.getDocId();
	  moocRE.il_resContent = course.getDocV();
	  moocRE.courseId = course.getId();
	  moocRE.practiceId = course.getPaperId();
	  MoocUtil.playMoocCourseRes(moocRE, context, 1);
	}
	
	/**
	 * @see com.huawei.it.ilearning.android.biz.CourseBiz#playCourse(long, int, String, String, int)
	 */
	@Override
	public void  playCourse(long courseId, int category, String onlinePlayPath,String courseTitle, int practiceId) {
		CourseUrlParseVo courseUrl = CourseUrlParseVo.parseUrl(onlinePlayPath);
		Intent intent = null;
		if (null == courseUrl){
			// Unparsable path: treat it as an online document when the course data is valid
			if (!StringUtils.isEmptyOrNull(onlinePlayPath) && onlinePlayPath.indexOf("/")>0 && courseId >0 && category>0){
				// Fallback example: path "a/b.html", courseId 12 and category 2 give id "12", type
				// "3" and the raw path as online URL, which then reaches the WebViewActivity
				// branch. A path that starts with "/" fails the indexOf check.
				courseUrl = new CourseUrlParseVo();
				courseUrl.setId(courseId+"");
				courseUrl.setType("3");
				courseUrl.setOnlineUrl(onlinePlayPath);
			}else{
				// The message is picked by LanguageInfo.CURRENT_LANGUAGE_INDEX, so that index must
				// be 0 or 1.
				String[] errors = {"Invalid Course","课程内容有误"};
				PublicUtil.squareToast(context,errors[LanguageInfo.CURRENT_LANGUAGE_INDEX], null, Toast.LENGTH_SHORT).show();
				return ;
			}
		}
		
		int type = PublicUtil.parseInt(courseUrl.getType());
		// The id must be numeric text, or Long.parseLong throws NumberFormatException.
		long commTargetId = Long.parseLong(courseUrl.getId());
		if (type == -2){
			// Only the id is set on the new Course before it goes to VideoDetail as the course
			// extra.
			Course course = new Course(3);
			course.setId(commTargetId);
			intent = new Intent(context,VideoDetail.class);
			intent.putExtra("course", course);
		}else if (type == 1){
			intent = new Intent(context,VideoFullscreenActivity.class);
			intent.putExtra("playUrl", onlinePlayPath);
			intent.putExtra("targetId", commTargetId+"");
			intent.putExtra("isBoke", true);
			// This branch starts its own activity and returns before the shared startActivity.
			// Unlike the picture and web branches, it passes targetId as a String rather than a
			// long.
			context.startActivity(intent);
			return ;
		}else if (type == 2){
		  intent = new Intent(context, PicplayActivity.class);
			intent.putExtra("title", courseTitle);
			intent.putExtra("picUrls", courseUrl.getPicUrls());
			intent.putExtra("targetId", commTargetId);
			intent.putExtra("practiceId", practiceId);
		}else {
		  intent = new Intent(context,WebViewActivity.class);
			intent.putExtra("title", courseTitle);
			// The online URL is relative and is prefixed with CSApplication.HEAD_URL.
			intent.putExtra("url", CSApplication.HEAD_URL + courseUrl.getOnlineUrl());
			intent.putExtra("targetId", commTargetId);
			intent.putExtra("practiceId", practiceId);
		}
		context.startActivity(intent);
	}

	/**
	 * @see com.huawei.it.ilearning.android.biz.CourseBiz#playCourse4Downloaded(Course, String, ArrayList, int)
	 */
	@Override
	public void playCourse4Downloaded(Course course, String filePath,ArrayList<String> picPaths, int pos) {
		if (null == course){
			String[] errors = {"Download file is wrong","下载内容有误"};
			PublicUtil.squareToast(context,errors[LanguageInfo.CURRENT_LANGUAGE_INDEX], null, Toast.LENGTH_SHORT).show();
			return ;
		}
		// The cast throws ClassCastException unless the Context is an Activity. It is needed for
		// startActivityForResult below.
		Activity actCtx = (Activity)context;
		Intent intent;
		if (course.getCategory() == 1){
			if (course.getType() == 1){
				// video file
				intent = new Intent(context,VideoFullscreenActivity.class);
				intent.putExtra("playUrl", filePath);
				intent.putExtra("title", course.getTitle());
				actCtx.startActivity(intent);
			}else if (course.getType() == 2){
				intent = new Intent(context,PicplayActivity.class);
				intent.putExtra("title", course.getTitle());
				intent.putExtra("localFilePath", filePath);
				intent.putExtra("intent_task_pos", pos);
				// Only the picture branch expects a result, under request code 18, so the calling
				// Activity's onActivityResult must handle that code.
				actCtx.startActivityForResult(intent, 18);
			}else{
				// document file
				intent = new Intent(context,WebViewActivity.class);
				intent.putExtra("localFilePath", filePath);
				intent.putExtra("title", course.getTitle());
				actCtx.startActivity(intent);
			}
			return;
		}
		// A category other than 1 or 4 falls through and starts nothing.
		if (course.getCategory() == 4){
		  intent = new Intent(context,VideoFullscreenActivity.class);
		  intent.putExtra("playUrl", filePath);
      intent.putExtra("title", course.getTitle());
      intent.putExtra("course", course);
      // Unlike category 1, this branch hands the whole Course and the sibling paths to the player.
      intent.putStringArrayListExtra("siblingPaths", picPaths);
      actCtx.startActivity(intent);
		}
	}

}
