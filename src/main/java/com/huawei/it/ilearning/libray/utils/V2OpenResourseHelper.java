/*
 * Turns a message url into an Android Intent and starts the matching screen. jumpUrl looks for a
 * fixed set of url markers and hands the url to one jump method. That method cuts ids out with
 * indexOf and substring, then builds an Intent from an action string and extras, and jumpUrl
 * starts it from the given context. The url parsers return null for a url they can't read, and
 * jumpUrl reports that as false. Many builders also log analytics events through
 * OperatingReportUtil as a side effect, and the class keeps no state beyond its log tag.
 */
package com.huawei.it.ilearning.libray.utils;

import android.content.Context;
import android.content.Intent;

import com.huawei.base.utils.NumberHelper;
import com.huawei.it.ilearning.hwa.OperatingReportUtil;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;
import com.huawei.mjet.utility.LogTools;

/**
 * 从cbg转发的用户消息 列表跳到相应的课程、培训、面授、登分、论坛等...
 */
public class V2OpenResourseHelper extends BaseRequestEntity{
	/**
	 * Log tag shared by every method in the class.
	 */
	public static final String TAG = "V2OpenResourseHelper";
	/**
	 * 跳转cbg，公告 ，课程,培训等。。。
	 * 
	 * @param context
	 * @param url
	 */
	public static void gotoResourceDetailCBG(Context context, String url) {
		// The boolean from jumpUrl is dropped here, so a caller can't tell whether a screen was
		// opened.
		jumpUrl(url,context);
	}

	/**
	 * Markers are tested in the order below and the first one found decides the screen, so
	 * "#/zone/12/zonecourse?sectionId=3" is handled by the zonecourse branch before "/zonehome" is
	 * tried. Returns false for a null or empty url, for a url with no known marker, or when the
	 * chosen parser gives null. Exceptions thrown while parsing or starting the activity are not
	 * caught here.
	 */
	public static boolean jumpUrl(String url,Context context){
		Intent intent = null;
		if (EmptyHelper.isEmptyOrNull(url)) {
			LogTools.i(TAG, "url is null or empty");
			return false;
		} else {
			if (url.contains("#/cbghome?")) {
				intent = jumpCBG(url,context);
			} else if (url.contains("#/noticeList/")) {
				// Every notice url opens the same web screen with the fixed title, which loads the url.
				intent = jumpCBGGongGao("dds",context);
				// The url is added after the builder returns because jumpCBGGongGao only takes a
				// title.
				intent.putExtra("v2_res_url", url);
			}else if (url.contains("/examinationInfo?examinationId")) {
				intent = jumpExam(url,context);
			}else if (url.contains("/faceteachInfo?id")) {
				intent = jumpFacetoface(url,context);
			}else if (url.contains("/moocDetail?courseId")) {
				intent = jumpMooc(url,context);
			}else if (url.contains("/learnCourse.html?courseId")) {
				intent = jumpCourseDetail(url,context);
			}else if (url.contains("/zonecourse")) {
				// A sectionId query opens the course list of one section; any other zonecourse url
				// opens the zone's course categories.
				if (url.contains("zonecourse?sectionId")) {
					intent = jumpZoneCourseList(url,context);
				} else {
					intent = jumpCourseList(url,context);
				}

			}else if (url.contains("/zonenotice")) {
				intent = jumpAnouncement(url,context);
			}else if (url.contains("/zoneforum")) {
				intent = jumpDiscussionList(url,context);
			}else if (url.contains("/schoolfellow")) {
				intent = jumpMeberList(url,context);
			}else if (url.contains("/zonehome")) {
				intent = jumpZoneDetail(url,context);
			}else if (url.contains("resourcetype_engname=zone")){
				//站点的搜索跳转到搜索界面，不能跳转到详情页面
				String[]urlArray = url.split("=");
				// Splitting on "=" makes the text after the last "=" the id. For
				// "a?resourcetype_engname=zone&k=abc" the pieces are "a?resourcetype_engname",
				// "zone&k" and "abc", so "abc" is passed. With two or fewer pieces no Intent is
				// built and false is returned.
				if(urlArray!=null&&urlArray.length>2&&urlArray[urlArray.length-1]!=null){					
					intent = jumpSearchZone(context, urlArray[urlArray.length-1]);
				}
				
				
			}else if (url.contains("resourcetype_engname=course")){
				//课程的搜索跳转到搜索界面，不能跳转到详情页面
				String[]urlArray = url.split("=");
				// As for zones, the last piece is passed on; a last piece of "1" makes
				// jumpSearchCourse open the bottom search case.
				if(urlArray!=null&&urlArray.length>2&&urlArray[2]!=null){
					intent = jumpSearchCourse(context, urlArray[urlArray.length-1]);
				}
				
			}
			
			// Only this line starts an activity; every branch above just builds the Intent or
			// leaves it null.
			if (intent != null) {
				context.startActivity(intent);
			} else {
				return false;
			}
			return true;
		}
	}
	
	
	/**
	 * 跳转到考试详情
	 * @param url
	 * @param context
	 * @return
	 */
	public static Intent jumpExam(String url, Context context) {
		// The id runs from the marker up to the first '&', or to the end of the url, trimmed. A
		// marker at the very end yields no Intent, so an empty id is never parsed.
		Intent intent = null;
		// 截取进入考试详情必须的参数
		int indexOfSubId = url.indexOf("examinationInfo?examinationId=");
		// Testing for a missing marker first keeps -1 from reaching the length test and substring
		// below.
		if (indexOfSubId == -1) {
			LogTools.w(TAG, "[jumpCBG]url is invalid " + url);
		} else if (indexOfSubId + "examinationInfo?examinationId=".length() >= url
				.length()) {
			LogTools.w(TAG, "[jumpCBG]url is invalid " + url);
		} else {
			// For example, "x/examinationInfo?examinationId=42&a=1" gives "42".
			int endOfId = url.indexOf("&", indexOfSubId);
			String examinationId = url.substring(indexOfSubId
					+ "examinationInfo?examinationId=".length(), endOfId == -1 ? url.length() : endOfId).trim();
			// 跳转到考试详情的Intent
			intent = new Intent();
			// The id is put as an Integer, so it must be digits only.
			intent.putExtra("examinationId", Integer.valueOf(examinationId));
			intent.setAction("com.huawei.it.ilearning.exam.ExamDetailActivity");
		}
		return intent;
	}
	
	/**
	 * 跳转到面授详情
	 * @param url
	 * @param context
	 * @return
	 */
	public static Intent jumpFacetoface(String url, Context context) {
		// The id after "faceteachInfo?id=" runs up to the first '&', or to the end if there is
		// none, and is sent as an Integer under "ftfId".
		Intent intent = null;
		// 截取进入面授详情必须的参数
		int indexOfSubId = url.indexOf("faceteachInfo?id=");
		if (indexOfSubId == -1) {
			LogTools.w(TAG, "[jumpFTF]url is invalid " + url);
		} else if (indexOfSubId + "faceteachInfo?id=".length() >= url
				.length()) {
			LogTools.w(TAG, "[jumpFTF]url is invalid " + url);
		} else {
			int endOfId = url.indexOf("&", indexOfSubId);
			String id = url.substring(indexOfSubId
					+ "faceteachInfo?id=".length(), endOfId == -1 ? url.length() : endOfId).trim();
			// 跳转到面授详情的Intent
			intent = new Intent();
			// Integer.valueOf throws NumberFormatException for an id such as "12a", and jumpUrl
			// lets that exception through.
			intent.putExtra("ftfId", Integer.valueOf(id));
			intent.setAction("com.huawei.it.ilearning.ftf.V2FtfDetailActivity");
		}
		return intent;
	}

	/**
	 * 跳转到mooc详情
	 * @param url
	 * @param context
	 * @return
	 */
	//url样式：#/moocDetail?courseId=+course.getId()+"&clazzId="+cls.getId()+ "&isVirtual="+isVirtual;
	public static Intent jumpMooc(String url, Context context) {
		// Reads courseId, clazzId, isVirtual and resourceId from '&'-separated pieces. For example,
		// "#/moocDetail?courseId=5&clazzId=7&isVirtual=1&resourceId=9" gives "5", "7", "1" and "9".
		Intent intent = null;
		// 截取进入课程详情必须的参数
		String courseId="";
		String classId="";
		String isVirtural = "" ;
		String resourceId = "";
		int indexOfSubId = url.indexOf("moocDetail?courseId=");
		if (indexOfSubId == -1) {
			LogTools.w(TAG, "[jumpCBG]url is invalid " + url);
		} else {
			// With no '&' the split is skipped, and all four extras go out as empty strings.
			if (url.contains("&")) {
				int index = url.indexOf("&");
				// The first '&' must lie after the marker; if it comes before it, null is returned
				// and no pieces are read.
				if (index == -1 || index < indexOfSubId) {
					LogTools.w(TAG, "[jumpCBG]url is invalid " + url);
					return intent;
				} else {
					String temp[]=url.split("&");
					for(int i = 0;i<temp.length;i++){
						// Each piece fills at most one value, tested in this order; the first
						// piece, such as "#/moocDetail?courseId=5", carries the marker and yields
						// courseId.
						if(temp[i].contains("courseId")){
							int tIndex = temp[i].indexOf("courseId="); 
							 courseId = temp[i].substring(tIndex+"courseId=".length(), temp[i].length()).trim();
						}else if(temp[i].contains("clazzId")){
							int tIndex = temp[i].indexOf("clazzId="); 
							classId = temp[i].substring(tIndex+"clazzId=".length(), temp[i].length()).trim();
						}else if(temp[i].contains("isVirtual=")){
							int tIndex = temp[i].indexOf("isVirtual="); 
							// isVirtual is the one value read here without trim.
							isVirtural = temp[i].substring(tIndex+"isVirtual=".length(), temp[i].length());
						}else if(temp[i].contains("resourceId=")){
							int tIndex = temp[i].indexOf("resourceId="); 
							resourceId = temp[i].substring(tIndex+"resourceId=".length(), temp[i].length()).trim();
						}
					}
				}
			} 
			
			// 跳转到课程详情的Intent
			intent = new Intent();
			// All four values go out as String extras, the ids included.
			intent.putExtra("classID", String.valueOf(classId));
			intent.putExtra("courseId", String.valueOf(courseId));
			intent.putExtra("isViture", String.valueOf(isVirtural));
			intent.putExtra("resourceId", String.valueOf(resourceId));
			intent.setAction("com.huawei.it.ilearning.home.mooc.V2MoocActivity");
		}
		return intent;
	}
	/**
	 * 跳转到cbg首页的某个子页面
	 * @param url
	 * @param context
	 * @return
	 */
	//url样式：#/cbghome?subWebId=109&resId=1553952
	public static Intent jumpCBG(String url, Context context) {
		Intent intent = null;
		// 截取进入子页面必须的参数
		String subId = "";
		// For "#/cbghome?subWebId=109&resId=1553952" the id runs up to the first '&' and is "109";
		// with no '&' it runs to the end. The rest of the query is dropped.
		int indexOfSubId = url.indexOf("cbghome?subWebId=");
		if (indexOfSubId == -1) {
			LogTools.w(TAG, "[jumpCBG]url is invalid " + url);
		} else {
			if (url.contains("&")) {
				int index = url.indexOf("&");
				// As in jumpMooc, a first '&' before the marker gives null.
				if (index == -1 || index < indexOfSubId) {
					LogTools.w(TAG, "[jumpCBG]url is invalid " + url);
					return intent;
				} else {
					subId = url.substring(indexOfSubId
							+ "cbghome?subWebId=".length(), index);
				}
			} else {
				subId = url.substring(indexOfSubId
						+ "cbghome?subWebId=".length(), url.length());
			}
			// 跳转到cbg首页子页面的Intent
			intent = new Intent();
			intent.setAction("com.huawei.it.ilearning.home.V2MainActivity");
			// The sub page id is sent unparsed, as a String.
			intent.putExtra("Id", subId);
		}
		return intent;
	}
	
	/**
	 * 跳转到公告界面
	 * @param title 标题
	 * @param context 上下文
	 * @return intent 跳转到WebV2Activity界面
	 */
	public static Intent jumpCBGGongGao(String title, Context context) {
		// Always returns an Intent and logs the click event on every call, whatever the title.
		Intent intent = new Intent();
		intent.setAction("com.huawei.it.ilearning.course.WebV2Activity");
		intent.putExtra("intent_extra_mooc_res_title", title);	
		intent.putExtra("isCourse", false);	
		OperatingReportUtil.onEvent(context, "iLearning_new_course_pic_and_word_click");
		return intent;
	}
	
	/**
	 * zone 站点首页的详情
	 * @param url
	 * @param context
	 * @return
	 */
	public static Intent jumpZoneDetail(String url,Context context) {
		// The zone id is the text between "#/zone/" and "/zonehome", so "#/zone/88/zonehome" gives
		// "88", sent as a String. Here the Intent is made first and set back to null when a marker
		// is missing.
		int startIndex = url.indexOf("#/zone/");
		int endIndex = url.indexOf("/zonehome");
		Intent intent = new Intent();
		// Both markers must be found, with the end marker not before the start marker; otherwise
		// null is returned and no event is logged.
		if (startIndex != -1 && endIndex != -1 && endIndex >= startIndex) {
			String zoneId = url.substring(startIndex
					+ "#/zone/".length(), endIndex);
			LogTools.i(TAG, "[jumpZoneDetail]zoneId:" + zoneId);
			intent.setAction("com.huawei.it.ilearning.zone.V2ZoneDetailActivity");
			intent.putExtra("zoneId", zoneId);
			// The event is logged only when an Intent is built.
			OperatingReportUtil.onEvent(context, "iLearning_new_zone_home_click");
		} else {
			LogTools.w(TAG, "[jumpZoneDetail] url is invalid " + url);
			intent = null;
		}
		return intent;
	}
	
	/**
	 * 站点成员界面的跳入
	 * @param url
	 * @param context
	 * @return
	 */
	public static Intent jumpMeberList(String url,Context context){
		// Same zone id cut as jumpZoneDetail, ending at "/schoolfellow": "#/zone/88/schoolfellow"
		// gives "88".
		int startIndex = url.indexOf("#/zone/");
		int endIndex = url.indexOf("/schoolfellow");
		Intent intent = null;
		if (startIndex != -1 && endIndex != -1 && endIndex >= startIndex) {
			String zoneId = url.substring(startIndex
					+ "#/zone/".length(), endIndex);
			LogTools.i(TAG, "[jumpMeberList]zoneId:" + zoneId);
			intent = new Intent();
			intent.setAction("com.huawei.it.ilearning.zone.V2ZoneMemberActivity");
			intent.putExtra("zoneId", zoneId);
			// One jump logs two events, one for the zone page button and one for the classmate
			// list.
			OperatingReportUtil.onEvent(context, "iLearning_new_zone_home_member_button_click");
			OperatingReportUtil.onEvent(context, "iLearning_new_classmate_click");
		} else {
			LogTools.w(TAG, "[jumpMeberList] url is invalid " + url);
			intent = null;
		}
		return intent;
	}
	
	/**
	 * 跳入站点公告
	 * @param url
	 * @param context
	 * @return
	 */
	public static Intent jumpAnouncement(String url, Context context) {
		// The zone id ends at "/zonenotice", and two events are logged on success.
		int startIndex = url.indexOf("#/zone/");
		int endIndex = url.indexOf("/zonenotice");
		Intent intent = null;
		if (startIndex != -1 && endIndex != -1 && endIndex >= startIndex) {
			String zoneId = url.substring(startIndex
					+ "#/zone/".length(), endIndex);
			LogTools.i(TAG, "[jumpAnouncement]zoneId:" + zoneId);
			intent = new Intent();
			intent.setAction("com.huawei.it.ilearning.zone.V2ZoneAnnouncementActivity");
			intent.putExtra("zoneId", zoneId);
			OperatingReportUtil.onEvent(context, "iLearning_new_zone_home_announcment_button_click");
			OperatingReportUtil.onEvent(context, "iLearning_new_announcement_click");
		} else {
			LogTools.w(TAG, "[jumpZoneDetail] url is invalid " + url);
			intent = null;
		}
		return intent;
	}
	
	
	/**
	 * 处理从CBG点击课程转发的课程分类事件
	 * 
	 * @param url
	 * @param context
	 * @return
	 */
	public static Intent jumpCourseList(String url,Context context) {
		// Reached for zonecourse urls without "zonecourse?sectionId"; "#/zone/12/zonecourse" gives
		// "12".
		int startIndex = url.indexOf("#/zone/");
		int endIndex = url.indexOf("/zonecourse");
		Intent intent = null;
		if (startIndex != -1 && endIndex != -1 && endIndex >= startIndex) {
			String zoneId = url.substring(startIndex
					+ "#/zone/".length(), endIndex);
			LogTools.i(TAG, "[jumpCourseList]zoneId:" + zoneId);
			intent = new Intent();
			intent.setAction("com.huawei.it.ilearning.zone.V2ZoneCourseClassifyActivity");
			intent.putExtra("zoneId", zoneId);
			OperatingReportUtil.onEvent(context, "iLearning_new_zone_home_course_button_click");
			OperatingReportUtil.onEvent(context, "iLearning_new_course_category_click");
		} else {
			LogTools.w(TAG, "[jumpCourseList] url is invalid " + url);
			intent = null;
		}
		return intent;
	}
	
	/**
	 * 站点课程列表
	 * @param url
	 * @param context
	 * @return
	 */
	public static Intent jumpZoneCourseList(String url,Context context) {
		int startZoneIdIndex = url.indexOf("#/zone/");
		// The end marker includes "?sectionId=", so it splits the url in two: the zone id comes
		// before it and the section id is everything after it, to the end. For
		// "#/zone/12/zonecourse?sectionId=3" that gives "12" and "3".
		int endZoneIdIndex = url.indexOf("/zonecourse?sectionId=");
		Intent intent = null;
		if (startZoneIdIndex != -1 && endZoneIdIndex != -1 && endZoneIdIndex >= startZoneIdIndex) {
			String zoneId = url.substring(startZoneIdIndex
					+ "#/zone/".length(), endZoneIdIndex);
			String sectionId = url.substring(endZoneIdIndex
					+ "/zonecourse?sectionId=".length(), url.length());
			LogTools.i(TAG, "[jumpZoneCourseList]sectionId:" + sectionId);
			LogTools.i(TAG, "[jumpZoneCourseList]zoneId:" + zoneId);
			intent = new Intent();
			intent.setAction("com.huawei.it.ilearning.zone.V2ZoneCoursesListActivity");
			// Unlike the other zone screens, this one gets both ids as ints from
			// NumberHelper.parseInt, and no event is logged.
			intent.putExtra("zoneId", NumberHelper.parseInt(zoneId));
			intent.putExtra("sectionId", NumberHelper.parseInt(sectionId));
		} else {
			LogTools.w(TAG, "[jumpZoneCourseList] url is invalid " + url);
			intent = null;
		}
		return intent;
	}
	
	/**
	 * 跳转到站点的讨论区
	 * @param url
	 * @param context
	 * @return
	 */
	public static Intent jumpDiscussionList(String url,Context context) {
		// The zone id ends at "/zoneforum"; on success a button event and a list event are logged.
		int startIndex = url.indexOf("#/zone/");
		int endIndex = url.indexOf("/zoneforum");
		Intent intent = null;
		if (startIndex != -1 && endIndex != -1 && endIndex >= startIndex) {
			String zoneId = url.substring(startIndex
					+ "#/zone/".length(), endIndex);
			LogTools.i(TAG, "[jumpDiscussionList]zoneId:" + zoneId);
			intent = new Intent();
			intent.setAction("com.huawei.it.ilearning.zone.V2ZoneDiscussionListActivity");
			intent.putExtra("zoneId", zoneId);
			OperatingReportUtil.onEvent(context, "iLearning_new_zone_home_discuss_button_click");
			OperatingReportUtil.onEvent(context, "iLearning_new_discuss_list_click");
		} else {
			LogTools.w(TAG, "[jumpDiscussionList] url is invalid " + url);
			intent = null;
		}
		return intent;
	}
	
	
	/**
	 * 通知消息跳入课程详情
	 * 
	 * @param url
	 * @param context
	 * @return
	 */
	public static Intent jumpCourseDetail(String url,Context context) {
		// The course id ends at the first '#' after the marker, or at the end if there is none.
		// For example, "/learnCourse.html?courseId=301#top" gives "301". No Intent is built when
		// the marker is absent.
		int tagIndex = url.indexOf("learnCourse.html?courseId=");
		int endIndex = url.indexOf("#", tagIndex);
		Intent intent;
		int courseId;
		if (tagIndex == -1) {
			intent = null;
		} else {
			String courseId_str = "";
			if (endIndex == -1) {
				courseId_str = url.substring(tagIndex
						+ "learnCourse.html?courseId=".length(), url.length());
			} else {
				courseId_str = url.substring(tagIndex
						+ "learnCourse.html?courseId=".length(), endIndex);
			}
			
			LogTools.i(TAG, "[jumpCourseDetail:]courseId:" + courseId_str);
			intent = new Intent();
			// The Intent carries the int from NumberHelper.parseInt, while the log and event names
			// use the raw text.
			courseId = NumberHelper.parseInt(courseId_str);
			intent.setAction("com.huawei.it.ilearning.course.CurriculumDetailsActivity");
			intent.putExtra("courseId", courseId);
			OperatingReportUtil.onEvent(context, "iLearning_new_course_detail_click");
			// The course id is appended to the event name, so each course is reported under its
			// own event.
			OperatingReportUtil.onEventSearch(context, "iLearning_new_course_detail_from_where_click"+courseId_str,
					"新版-课程详情-课程:"+courseId_str);
		}
		return intent;
	}
	
	
	
	/**
	 * 跳入站点讨论详情
	 * 
	 * @param description
	 * @param expertCircleQuestionId
	 * @param context
	 * @param zoneId
	 * @return
	 */
	public static Intent jumpDiscussDetail(String description,String expertCircleQuestionId, Context context,int zoneId) {
		// No url parsing: the values come straight from the caller, with zoneId sent as an int and
		// the question id as a String. jumpUrl does not call this.
		Intent intent = new Intent();
		intent.setAction("com.huawei.it.ilearning.zone.V2ZoneDiscussionDetailActivity");
		intent.putExtra("zoneId", zoneId);
		intent.putExtra("extra_desc", description);
		intent.putExtra("expertCircleQuestionId", expertCircleQuestionId);
		OperatingReportUtil.onEvent(context, "iLearning_new_discuss_detail_click");
		return intent;
	}
	
	
	/**
	 * 首页站点搜索结果处理
	 * @param context
	 * @param courseId
	 * @return
	 */
	public static Intent jumpSearchZone(Context context, String courseId){		
		Intent intent = new Intent();
		intent = new Intent("com.huawei.it.ilearning.home.course.NewCourseListActivity1");
		intent.putExtra("isFromWhere", "isfromCBGZone");
		intent.putExtra("id", courseId);
		// Zone searches are marked with resource type "2"; the id is the last "=" piece that
		// jumpUrl passes in.
		intent.putExtra("resourcetype_engname","2");
		return intent;
	}
	
	/**
	 * 底部搜索结果处理
	 * @param context
	 * @param Id
	 * @return
	 */
	public static Intent jumpSearchCourse(Context context, String Id){		
		Intent intent = new Intent();
		intent = new Intent("com.huawei.it.ilearning.home.course.NewCourseListActivity1");
		// "1" selects the bottom search case with empty "selectName" and "id"; any other value,
		// null included, is sent as the "id" of a home search.
		if("1".equals(Id)){
			intent.putExtra("isFromWhere", "isfrombottomSeach");
			intent.putExtra("selectName", "");
			intent.putExtra("id", "");
		}else {
			intent.putExtra("isFromWhere", "isfromCBGHome");
			intent.putExtra("id", Id);
		}
		// These extras are set in both cases.
		intent.putExtra("clickIndex", 1);
		intent.putExtra("categoryFilterType", "DEPT_ONE");
		intent.putExtra("isportal", true);
		intent.putExtra("isfrompop", true);
		intent.putExtra("isfromSearchActivity", true);
		return intent;
	}
	
	
	
	/**
	 * 处理点击mooc事件
	 * @param url
	 * @return
	 */
	public static Intent jumpMoocDetail(String url){
		// courseId is the text between the marker and "&clazzId=", and classId is everything after
		// "&clazzId=" to the end, so "#/moocDetail?courseId=5&clazzId=7" gives "5" and "7". Both
		// markers must be found, in that order, or null is returned.
		int startIndex = url.indexOf("#/moocDetail?courseId=");
		int startClassIndex = url.indexOf("&clazzId=");
		Intent intent = null;
		if (startIndex != -1 && startClassIndex != -1 && startClassIndex >= startIndex) {
			String courseId = url.substring(startIndex+"#/moocDetail?courseId=".length(), startClassIndex);
			String classId = url.substring(startClassIndex+"&clazzId=".length(), url.length());
			LogTools.i(TAG, "[jumpMoocDetail]courseId:" + courseId);
			LogTools.i(TAG, "[jumpMoocDetail]classId:" + classId);
			intent = new Intent();
			intent.setAction("com.huawei.it.ilearning.home.mooc.V2MoocActivity");
			intent.putExtra("classID", classId);
			intent.putExtra("courseId", courseId);
			// Unlike jumpMooc, isViture and resourceId are fixed values here, not read from the
			// url.
			intent.putExtra("isViture", "0");
			intent.putExtra("resourceId", "ii");
		} else {
			LogTools.w(TAG, "[jumpMoocDetail] url is invalid " + url);
			intent = null;
		}
		return intent;
	}
	
	/**
	 * 处理考试跳入的事件
	 * @param url
	 * @return
	 */
	public static Intent jumpExamDetail(String url){
		String examinationId = "";
		// The id is everything after "?examinationId=" to the end of the url, with no cut at '&'.
		// It is put as a String, not as an Integer as in jumpExam.
		int startTagIndex = url.indexOf("?examinationId=");
		Intent intent = null;
		if(startTagIndex == -1){
			LogTools.i(TAG, "url in not in:" + startTagIndex);
			intent = null;
		}else{
			examinationId = url.substring(startTagIndex+"?examinationId=".length(), url.length());
			LogTools.i(TAG, "examinationId:" + examinationId);
			intent = new Intent();
			intent.setAction("com.huawei.it.ilearning.exam.ExamDetailActivity");
			intent.putExtra("examinationId",examinationId);
		}
		return intent;
	}
	
	
	/**
	 * 处理面授跳入的事件
	 * faceteachInfo?id=17133&resTypeName=face2face&parentId=
	 * @param url
	 * @return
	 */
	public static Intent jumpFace2FaceTeacherDetail(String url){
		String examinationId = "";
		int startTagIndex = url.indexOf("faceteachInfo?id=");
		Intent intent = null;
		if(startTagIndex == -1){
			intent = null;
		}else{
			// With the sample above the id ends at the first '&' and is "17133"; without a '&' it
			// runs to the end. Unlike jumpFacetoface there is no trim or empty check, and the id
			// goes through NumberHelper.parseInt.
			int endTagIndex = url.indexOf("&", startTagIndex);
			examinationId = url.substring(startTagIndex+"faceteachInfo?id=".length(), endTagIndex == -1 ? url.length() : endTagIndex);
			LogTools.i(TAG, "examinationId:" + examinationId);
			intent = new Intent();
			intent.setAction("com.huawei.it.ilearning.ftf.V2FtfDetailActivity");
			intent.putExtra("ftfId", NumberHelper.parseInt(examinationId));
		}
		return intent;
	}
}
