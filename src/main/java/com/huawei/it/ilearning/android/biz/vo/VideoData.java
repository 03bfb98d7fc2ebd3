/*
 * Converts micro-video JSON into Course objects. wrapContent builds one Course(3) per video
 * folder, and wrapChildVideoDetail builds one Course(4) per child video. Folder feature flags use
 * the same isNew mapping as Topic, with Topic's constants.
 */
package com.huawei.it.ilearning.android.biz.vo;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 微视频
 */
public class VideoData implements Serializable {
	

	private static final long serialVersionUID = -5964603850716596514L;


	/**
	 * Unlike Topic.wrapContent, this returns an empty list rather than null when arr is null. The
	 * rating is taken as the integer given, without rounding.
	 */
	public static ArrayList<Course> wrapContent(JSONArray arr) {
		ArrayList<Course> list = new ArrayList<Course>();
		Course data = null;
		if (arr != null) {
			for (int i =0; i<arr.length(); i++) {
				JSONObject obj = arr.optJSONObject(i);
				
				long id = obj.optLong("videoFolderId");
				String pic = obj.optString("swImageId");
				String title = obj.optString("videoFolderTitle");
				long viewCount = obj.optLong("visitCount");
				long download = obj.optLong("downCount");
				int rating = obj.optInt("rating");
				int n_count = obj.optInt("totalVideoSize");
				
				// 是否是新专区
				String isNew = obj.optString("isNew");
				// 点赞次数
				int acclaimNumber = obj.optInt("acclaimNumber");
				int trampleNumber = obj.optInt("trampleNumber");
				int userAcclaim = obj.optInt("userAcclaim");
				int userTrample = obj.optInt("userTrample");
				// A missing finishState defaults to 1.
				int finishState = obj.optInt("finishState", 1);
				data = new Course(3);
				
				// "0" maps to Topic.IS_NEW and "2" to Topic.IS_UPDATE. Any other value, including
				// empty, keeps 1.
				int feature = 1;
				if (!TextUtils.isEmpty(isNew)) {
					if ("0".equals(isNew)) {
						feature = Topic.IS_NEW;
					} else if ("2".equals(isNew)) {
						feature = Topic.IS_UPDATE;
					}
				}
				data.setFeature(feature);
				data.setId(id);
				data.setImageUrl(pic);
				data.setTitle(title);
				data.setN_section(n_count);
				data.setViewCount(viewCount);
				data.setDownlaodNums(download);
				data.setRating(rating);
				data.setAcclaimNumber(acclaimNumber);
				data.setTrampleNumber(trampleNumber);
				data.setUserAcclaim(userAcclaim);
				data.setUserTrample(userTrample);
				data.setFinishState(finishState);
				list.add(data);
			}
		}
		return list;
	}
	
	/**
	 * 解析微视频下的子视频列表
	 * 
	 * @param arr 子视频的 JSON 数组
	 * @return 课程列表，arr 为空时返回 null
	 */
	public static ArrayList<Course> wrapChildVideoDetail(JSONArray arr) {
		ArrayList<Course> courses = null;
		if (arr != null) {
			courses = new ArrayList<Course>();
			for (int i= 0; i<arr.length(); i++) {
				JSONObject obj = arr.optJSONObject(i);
				String lerningInfoId = obj.optString("lerningInfoId");
				String videoTitle = obj.optString("videoTitle");
				int visitCount = obj.optInt("visitCount");
				int downCount = obj.optInt("downCount");
				String afterSize = obj.optString("afterSize");
				String timeLength = obj.optString("timeLength");
				String allVideoDesc = obj.optString("allVideoDesc");
				String imageId = obj.optString("imageId");
				String playUrl = obj.optString("playUrl");
				int isFavorite = obj.optInt("isFavorite");
				// When these keys are absent, paperId defaults to -1, maxMark to 0 and finishState
				// to 1.
				int paperId = obj.optInt("paperId", -1);
				int maxMark = obj.optInt("maxMark", 0);
				int finishState = obj.optInt("finishState", 1);
				Course mCourse = new Course(4);
				mCourse.setDuration(timeLength);
				// A missing lerningInfoId arrives as "" from optString. That value, or any
				// non-numeric id, makes Long.parseLong throw NumberFormatException, which ends the
				// whole call without returning a partial list.
				mCourse.setId(Long.parseLong(lerningInfoId));
				mCourse.setDownloadUrl(playUrl);
				mCourse.setDescription(allVideoDesc);
				mCourse.setTitle(videoTitle);
				mCourse.setContentSize(afterSize);
				mCourse.setDownlaodNums(downCount);
				mCourse.setViewCount(visitCount);
				mCourse.setImageUrl( imageId);
				mCourse.setPaperId(paperId);
				mCourse.setMaxMark(maxMark);
				mCourse.setFinishState(finishState);
				mCourse.isFavorite = isFavorite;
				// byteSize is afterSize multiplied by 1024 and then by 1000, stored as a float
				// string, so "2.5" gives "2560000.0". Empty values and the literal text "null" are
				// skipped, and any other non-numeric text makes Float.parseFloat throw.
				if (!TextUtils.isEmpty(afterSize) && !"null".equals(afterSize.trim()))
					mCourse.setByteSize(""+Float.parseFloat(afterSize)*1024*1000);
				courses.add(mCourse);
			}
		}
		return courses;
	}
}
