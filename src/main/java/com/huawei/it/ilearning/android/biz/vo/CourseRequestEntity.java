/*
 * Holds the server paths for course and topic requests with the parameter key arrays they use, and
 * registers four path-to-keys pairs in the inherited REQUEST_PARAMS_KEY map when the class is
 * loaded. parseTopicResult reads a topic JSON reply and merges items that share a topic title. It
 * then tallies each topic's resources by category and returns the merged list with the
 * comma-joined resource ids, their categories in the same order and the resource count, in slots
 * named by the INDEX_ constants.
 */
package com.huawei.it.ilearning.android.biz.vo;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 首页和精品课程http请求参数Entity
 */
public class CourseRequestEntity extends BaseRequestEntity{
	
	/**
	 * parseTopicResult 返回数组中各项的下标
	 */
	public static final int INDEX_LIST = 0;
	/**
	 * Slots 1 and 2 hold strings with the same number of entries, so the nth id matches the nth
	 * category; slot 3 holds the total as an Integer.
	 */
	public static final int INDEX_IDS = 1;
	public static final int INDEX_RES_TYPES = 2;
	public static final int INDEX_RES_COUNT = 3;
	
	/**
	 * 获取课程列表
	 */
	public static String COURSE_LIST = "mobileinterface/course/phoneCourse/getList";
	public static final String[] COURSE_LIST_PARAM_KEY = { "currentPage", "pageSize", "courseId", "tagType", "tagId", "orderBy", "type" };
	
	/**
	 * 获取集体备课列表
	 */
	public static String GET_TOPIC_LIST_OPT = "mobileinterface/area/phoneArea/getTopicListOpt";
	public static final String[] GET_TOPIC_LIST_PARAM_KEY = { "areaId", "currentPage", "pageSize", "hasGroup" };
	
	public static String GET_TOPIC_LIST_OPT_V2 = "mobileinterface/area/phoneArea/getTopicListV2";
	public static final String[] GET_TOPIC_LIST_V2_PARAM_KEY = { "areaId", "currentPage", "pageSize", "hasGroup","type" };
	
	/**
	 * 获取评分和状态
	 */
	public static String FIND_RATING_AND_STATE = "mobileinterface/area/phoneArea/findRatingAndState";
	public static final String[] FIND_RATING_AND_STATE_PARAM_KEY = { "courseIds", "courseTypes" };
	
	/**
	 * 获取课程列表
	 */
	public static String GET_LIST_OPT = "mobileinterface/area/phoneArea/getListOpt";
	public static final String[] GET_LIST_OPT_PARAM_KEY = { "currentPage", "pageSize", "tagType", "tagId" };

	static{
		// Runs once when the class is initialized, so these key arrays can be found by path only
		// after that.
		REQUEST_PARAMS_KEY.put(GET_TOPIC_LIST_OPT, GET_TOPIC_LIST_PARAM_KEY);
		REQUEST_PARAMS_KEY.put(FIND_RATING_AND_STATE, FIND_RATING_AND_STATE_PARAM_KEY);
		REQUEST_PARAMS_KEY.put(GET_LIST_OPT, GET_LIST_OPT_PARAM_KEY);
		REQUEST_PARAMS_KEY.put(GET_TOPIC_LIST_OPT_V2, GET_TOPIC_LIST_V2_PARAM_KEY);
	}
	
	/**
	 * 获取到集体备课json数据，格式化成为列表数据
	 */
	public static Object[] parseTopicResult(String jsonResult) throws Exception{
		Object[] objs = new Object[4];

		List<TopicParent> tList = new ArrayList<TopicParent>();
		// getJSONArray throws if the reply is not a JSON object or has no items array, and the
		// exception passes to the caller.
		List<TopicParent> list = Course.wrapTopic2(new JSONObject(jsonResult).getJSONArray("items"));
		boolean flag;
		// Merges by title in first-seen order: titles A, B, A give two topics, with A holding both
		// courses. Only the first course of each later duplicate is moved, so every duplicate must
		// carry at least one course.
		for (int i = 0; i < list.size(); i++) {
			flag = false;
			for (int j = 0; j < tList.size(); j++) {
				TopicParent parent = list.get(i);
				if (parent.topicTitle.equals(tList.get(j).topicTitle)) {
					flag = true;
					tList.get(j).cList.add(parent.cList.get(0));
					break;
				}
			}
			if (!flag) {
				tList.add(list.get(i));
			}
		}
		
		int resCount = 0;
		StringBuffer ids = new StringBuffer();
		StringBuffer resTypes = new StringBuffer();
		
		for (int i = 0; i < tList.size(); i++) {
			TopicParent tParent = tList.get(i);
			List<Course> cList = tParent.cList;
			for (int j = 0; j < cList.size(); j++) {
				Course c = cList.get(j);
				boolean isTask = false;
				// Categories 5, 6 and 7 are tasks, so their paper id is recorded instead of the
				// course id. Other categories add to no counter but still enter the id and type
				// strings and resCount.
				switch (c.getCategory()) {
				case 1:
					tParent.courseCount++;
					break;
				case 3:
					tParent.videoCount++;
					break;
				case 7:// 作业
					isTask = true;
					tParent.practiseCount++;
					break;
				case 5:// 考试
					isTask = true;
					tParent.examCount++;
					break;
				case 6:// 问卷
					isTask = true;
					tParent.questionCount++;
					break;
				case 16:
					tParent.caseCount++;
					break;
				case 15:
					tParent.bookCount++;
					break;
				default:
					break;
				}
				resCount++;
				if (isTask) {
					ids.append(c.getPaperId() + ",");
				} else {
					ids.append(c.getId() + ",");
				}
				resTypes.append(c.getCategory() + ",");
			}
		}
		objs[0] = tList;
		// Example: course 10 of category 1 and exam paper 88 of category 5 give "10,88", "1,5" and
		// a count of 2. With no courses both buffers are left empty.
		objs[1] = ids.length() > 0 ? ids.deleteCharAt(ids.length()-1) : ids;
		objs[2] = resTypes.length() > 0 ? resTypes.deleteCharAt(resTypes.length()-1) : resTypes;
		objs[3] = resCount;
		return objs;
	}
}
