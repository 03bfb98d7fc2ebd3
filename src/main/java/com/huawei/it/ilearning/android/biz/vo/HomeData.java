/*
 * Builds Course lists for the home carousel from two JSON shapes. The object form reads an items
 * array and derives each course's category and id from its url through CourseUrlParseVo.parseUrl,
 * falling back to category -1 and an unset id when that fails. The array form copies the target
 * fields straight into each Course.
 */
package com.huawei.it.ilearning.android.biz.vo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeData {

	/**
	 * 解析首页轮播图
	 */
	public static ArrayList<Course> getFocusList(JSONObject json) {

		// A missing or non-array items value gives an empty list, not null.
		JSONArray arr = json.optJSONArray("items");// 焦点图列表
		ArrayList<Course> list = new ArrayList<Course>();
		if (arr == null) {
			return list;
		}
		for (int i = 0; i < arr.length(); i++) {
			JSONObject jobj = arr.optJSONObject(i);
			String title = jobj.optString("title");// 焦点图标题
			String parseInfoUrl = jobj.optString("url");// 解析url地址
			String imageId = jobj.optString("imageId");// 焦点图地址
			CourseUrlParseVo vo = CourseUrlParseVo.parseUrl(parseInfoUrl);
			// If parseUrl returned null or the type is not numeric, category stays -1 and the
			// item is built with the fallback type.
			int category = -1;
			boolean typeParsed = false;
			try {
				// A null vo or a null or non-numeric type throws here and is caught, so one bad
				// url does not stop the loop.
				category = Integer.valueOf(vo.getType());
				typeParsed = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			Course c;
			if (typeParsed && category == CourseUrlParseVo.TYPE_TOPIC) {
				// 集体备课
				c = new Course(2);
			} else if (category == CourseUrlParseVo.TYPE_VIDEO) {
				// 视频
				c = new Course(3);
			} else if(category == CourseUrlParseVo.TYPE_BOKE){
				// TYPE_BOKE maps to course category 1, and 16 passes through unchanged.
				c= new Course(1);
			} else if(category == 16){
				c= new Course(16);
			}else {
				// 其他
				c = new Course(-1);
			}
			try {
				// Same guard as above: a missing or non-numeric id leaves the id unset by this
				// loop.
				c.setId(Integer.valueOf(vo.getId()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			c.setTitle(title);
			c.setImageUrl(imageId);
			c.setUrl(parseInfoUrl);

			list.add(c);
		}

		return list;
	}
	
	/**
	 * 解析首页轮播图
	 */
	public static ArrayList<Course> getFocusList(JSONArray arr) {

		// Unlike the object form, a null array returns null, so callers must check for it.
		ArrayList<Course> courses = null;
		if(arr == null){
			return courses;
		}
		
		courses = new ArrayList<Course>();
		for (int i = 0; i < arr.length(); i++) {
			JSONObject jobj = arr.optJSONObject(i);
			// Missing int fields come back as 0 from optInt, so a missing tagetType builds a
			// Course of category 0.
			int category = jobj.optInt("tagetType");
			long targetId = jobj.optLong("targetId");
			String title = jobj.optString("targetTitle");
			String swImageId = jobj.optString("swImageId");
			String author = jobj.optString("author");
			int type = jobj.optInt("courseType");
			String courseTime = jobj.optString("courseTime");
			String fileSize = jobj.optString("fileSize");
			int visiCount = jobj.optInt("visitCount");
			int downCount = jobj.optInt("downCount");
			int section = jobj.optInt("courseCount");
			String caseState = jobj.optString("caseState");
			// finishState alone defaults to 1 when absent.
			int finishState = jobj.optInt("finishState", 1);
			int purview = jobj.optInt("purview");// 1：免费 2：收费
			
			Course c = new Course(category);
			c.setId(targetId);
			c.setTitle(title);
			c.setImageUrl(swImageId);
			c.setType(type);
			c.setViewCount(visiCount);
			c.setDownlaodNums(downCount);
			c.setN_section(section);
			c.setContentSize(fileSize);
			c.setDuration(courseTime);
			c.setCaseState(caseState);
			c.setFinishState(finishState);
			c.setAuthor(author);
			c.purview = purview;

			courses.add(c);
		}

		return courses;
	}
}
