/*
 * Names the course-list endpoint and its parameters in static fields, and its instance fields
 * receive status, totalpage, msg and the data block when PrepareLessonsActivity parses the reply
 * with fastjson.
 */
package com.huawei.it.university.preparelessons.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

public class PrepareLessonsEntity extends BaseRequestEntity {

	public static String GET_PREPARE_LESSONS_LIST = concatHuHeader("teachBarAppInt/teachBarService/findTeacherCourses");
	public static final String[] PREPARE_LESSONS = { "userId", "currentpage", "pagesize" };


	static {
		// Runs once when the class loads and registers, in order, the three parameter names that
		// getJson fills.
		addRequestInfo(GET_PREPARE_LESSONS_LIST, PREPARE_LESSONS);
	}
	
	private String status;
	
    /**
     * Kept as a string; the activity treats an empty value as one page.
     */
    private String totalpage;
    
    private String msg;
    
    private PrepareLessonsResult data;
    
    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

	public String getTotalpage() {
		return totalpage;
	}

	public void setTotalpage(String totalpage) {
		this.totalpage = totalpage;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public PrepareLessonsResult getData() {
		return data;
	}

	public void setData(PrepareLessonsResult data) {
		this.data = data;
	}

}
