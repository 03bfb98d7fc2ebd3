/*
 * Declares how course content is opened: playing a course by ids or by file details, opening a
 * case-library document, and replaying downloaded material.
 */
package com.huawei.it.ilearning.android.biz;

import com.huawei.it.ilearning.android.biz.vo.Course;

import java.util.ArrayList;

public interface CourseBiz {
	/**
	 * 播放课件
	 */
	void playCourse(String courseId, String catalogId, int type,
			boolean isDownload, Course courseParam);

	/**
	 * Overload for a single file, addressed by its id, size, URL and open type.
	 */
	void playCourse(long fileId, int fileSize, String fileUrl,
			String openType, int courseId);

	/**
	 * 播放个案库下文档
	 * 
	 * @param course
	 */
	void playCaseDoc(Course course);

	/**
	 * Plays from local storage, starting at position within courseHrefList under baseFilePath.
	 */
	void playCourse4Downloaded(Course course, String baseFilePath,
			ArrayList<String> courseHrefList, int position);
}
