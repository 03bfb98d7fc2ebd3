/*
 * A reminder pair of content and time text that sorts by its time; being Serializable, an instance
 * can be passed whole.
 */
package com.huawei.it.university.common.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;

public class CourseRemindEntitiy extends BaseRequestEntity implements
		Comparable<CourseRemindEntitiy>, Serializable {

	private static final long serialVersionUID = 1L;
	public String content;
	public String time;

	public CourseRemindEntitiy() {
		super();
	}

	public CourseRemindEntitiy(String content, String time) {
		super();
		this.content = content;
		this.time = time;
	}

	@Override
	public String toString() {
		return "CourseRemindEntitiy [content=" + content + ", time=" + time
				+ "]";
	}

	@Override
	public int compareTo(CourseRemindEntitiy tmp) {
		if(this == null || tmp == null){
			return -1;
		}else{
			// Plain string comparison, so the order is chronological only when all time strings
			// share one fixed-width format; a null argument ranks this one first.
			return this.time.compareTo(tmp.time);
		}
	}

}
