/*
 * Describes one course attachment by type, name, address and total count. When the class is
 * initialised, it registers the attachment-list address with its one parameter, courseId.
 */
package com.huawei.it.university.coursesbooking.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;

/**
 * 讲师课件列表
 */
public class CourseBookDocumentEntity extends BaseRequestEntity implements Serializable{
 
	private static final long serialVersionUID = -24851L;
	
	public String totalNum; // 课件总数
	public String resType; // 课件类型
	public String resName; // 课件名称
	public String resAddress; // 课件地址
	
	public static String GET_COURSE_BOOK_DOCUMENT = concatHuHeader("teachBarAppInt/teachBarService/findCourseAttachmentList");
	public static final String[] GET_COURSE_BOOK_DOCUMENT_PARAMS = {"courseId"}; //网络请求参数
	
	static {
		addRequestInfo( GET_COURSE_BOOK_DOCUMENT, GET_COURSE_BOOK_DOCUMENT_PARAMS);
	}
}
