/*
 * Converts topic-area JSON into Course objects created with Course(2). wrapContent maps each array
 * element to one list entry, while wrapDetail reads only the first element and adds extra detail
 * fields. Both use the same isNew-to-feature mapping and round the star score to a whole-number
 * rating.
 */
package com.huawei.it.ilearning.android.biz.vo;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Topic implements Serializable {
	
	private static final long serialVersionUID = -2003097873982432091L;
	/**
	 * These are the feature values the wrappers assign. Any isNew other than "0" or "2", including
	 * an empty one, gives IS_COMMON.
	 */
	public final static int IS_NEW = 0;
	// 普通专区
	public final static int IS_COMMON = 1;
	// 升级专区
	public final static int IS_UPDATE = 2;

	/**
	 * Returns null for a null array, and otherwise one Course per element in array order.
	 */
	public static  ArrayList<Course> wrapContent (JSONArray arr) {
		ArrayList<Course> list = null;
		if (arr != null) {
			list = new ArrayList<Course>();
			for (int i =0; i<arr.length(); i++) {
				JSONObject obj = arr.optJSONObject(i);
				Course t = new Course(2);
				
				long id = obj.optLong("areaId");
				String pic = obj.optString("pic");
				String title = obj.optString("title");
				int courseCount = obj.optInt("addCourseCount");
				Long viewCount = obj.optLong("viewCount");
				long download = obj.optLong("downloadCount");
				Double star = obj.optDouble("star");
				
				// 是否是新专区
				String isNew = obj.optString("isNew");
				int acclaimNumber = obj.optInt("acclaimNumber");
				int trampleNumber = obj.optInt("trampleNumber");
				int userAcclaim = obj.optInt("userAcclaim");
				int userTrample = obj.optInt("userTrample");
				t.setId(id);
				int feature = 1;
				if (!TextUtils.isEmpty(isNew)) {
					if ("0".equals(isNew)) {
						feature = IS_NEW;
					} else if ("2".equals(isNew)) {
						feature = IS_UPDATE;
					}
				}
				t.setTitle(title);
				t.setFeature(feature);
				t.setViewCount(viewCount);
				t.setDownlaodNums(download);
				t.setN_section(courseCount);
				t.setAcclaimNumber(acclaimNumber);
				t.setTrampleNumber(trampleNumber);
				t.setUserAcclaim(userAcclaim);
				t.setUserTrample(userTrample);
				t.setImageUrl(pic);
				// Adding 0.5 and flooring rounds half up, so 3.5 gives 4 and 3.4 gives 3. A
				// missing star makes optDouble return NaN, which casts to 0.
				t.setRating((int) Math.floor(star + 0.5));
				list.add(t);
			}
		}
		return list;
	}
	
	/**
	 * Returns null when arr is null or its first entry is not a JSON object, and ignores all later
	 * entries. Unlike wrapContent, it fills description, filePath, hasGroup and isFavorite, but
	 * not the trample or per-user vote fields.
	 */
	public static Course wrapDetail(JSONArray arr) {
		Course t = null;
		if (arr != null) {
			JSONObject obj = arr.optJSONObject(0);
			if (obj != null) {
				t = new Course(2);
				long id = obj.optLong("areaId");
				String pic = obj.optString("pic");
				String title = obj.optString("title");
				int courseCount = obj.optInt("addCourseCount");
				Long viewCount = obj.optLong("viewCount");
				long download = obj.optLong("downloadCount");
				
				// 是否是新专区
				String isNew = obj.optString("isNew");
				
				Double star = obj.optDouble("star");
				String description = obj.optString("description");
				String filePath = obj.optString("filePath");
				int isFavorite = obj.optInt("isFavorite");
				//点赞次数
				int acclaimNumber = obj.optInt("acclaimNumber");
				
				int hasGroup = obj.optInt("hasGroup");
				
				t.setId(id);
				int feature = 1;
				if (!TextUtils.isEmpty(isNew)) {
					if ("0".equals(isNew)) {
						feature = IS_NEW;
					} else if ("2".equals(isNew)) {
						feature = IS_UPDATE;
					}
				}
				t.setFeature(feature);
				t.setTitle(title);
				t.setDownlaodNums(download);
				t.setViewCount(viewCount);
				t.setN_section(courseCount);
				t.setImageUrl(pic);
				t.setRating((int) Math.floor(star + 0.5));
				t.setDescription(description);
				t.setFilePath(filePath);
				t.setAcclaimNumber(acclaimNumber);
				t.setHasGroup(hasGroup);
				t.isFavorite = isFavorite;
			}
		}
		return t;
	}

}
