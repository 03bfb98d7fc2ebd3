/*
 * One learning resource, used as an element of category subItems lists and as the entity for the
 * search call, whose URL is registered with the single key key_search_keyword when the class
 * loads.
 */
package huawei.ilearning.apps.iapp.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;

public class LearningResEntity extends BaseRequestEntity implements Serializable {
	/** 序列化ID */
	private static final long serialVersionUID = 2316330844162218214L;

	public LearningResEntity() {

	}

	/**
	 * Arguments are positional and copied into the fields of the same name; the order differs from
	 * the field declarations, with finishPercent after courseCount and downloadCount last, so
	 * callers must follow this signature.
	 */
	public LearningResEntity(int id, int subId, String subTitle, String resourceType, int praiseCount, int courseCount,
	        int finishPercent, String subImage, String updateTime, String url, String startDate, String endDate,
	        int viewCount, int finishcount, int userId, int downloadCount) {
		this.id = id;
		this.subId = subId;
		this.subTitle = subTitle;
		this.resourceType = resourceType;
		this.praiseCount = praiseCount;
		this.courseCount = courseCount;
		this.resourceType = resourceType;
		this.finishPercent = finishPercent;
		this.subImage = subImage;
		this.updateTime = updateTime;
		this.url = url;
		this.startDate = startDate;
		this.endDate = endDate;
		this.viewCount = viewCount;
		this.finishcount = finishcount;
		this.userId = userId;
		this.downloadCount=downloadCount;
	}

	public static String GET_SEARCH_LIST = "mobile/store/istore/getsearchList";
	public static final String[] GET_SEARCH_LIST_PARAM_KEY = { "key_search_keyword"};

	static {
		REQUEST_PARAMS_KEY.put(GET_SEARCH_LIST, GET_SEARCH_LIST_PARAM_KEY);
	}

	public int id;
	public int subId;
	public String subTitle;
	// 0-MOOC；1-ILEARNING；2-iCLASSROOM；3-VIDEO；4-DOC
	public String resourceType;
	public int praiseCount;
	public int courseCount;
	public int finishPercent;
	public String subImage;
	public String updateTime;
	public String url;
	public String startDate;
	public String endDate;
	public int viewCount;
	public int finishcount;
	public int userId;
	public int downloadCount;

}
