/*
 * Maps a course record to the course_entity table through the database annotations, with a unique
 * index on title and teacher and a link to CourseTypeEntity through the course_type column. When
 * the class loads, its static block registers the label-tree and course-list service paths, each
 * with its parameter names, in the inherited REQUEST_PARAMS_KEY map.
 */
package huawei.ilearning.apps.circle.service.entity;

import com.huawei.it.ilearning.engine.db.annotation.Column;
import com.huawei.it.ilearning.engine.db.annotation.Foreign;
import com.huawei.it.ilearning.engine.db.annotation.Table;
import com.huawei.it.ilearning.engine.db.annotation.Transient;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

/**
 * The unique index on title and teacher makes the database reject a second row with the same pair.
 */
@Table(execAfterTableCreated = "CREATE UNIQUE INDEX index_name ON course_entity(title,teacher)", name = "course_entity")
public class CourseEntity extends BaseRequestEntity {

	@Column(column = "title")
	public String title = null;// --课程标题

	@Column(column = "downlaod_nums")
	public long downlaodNums = 0L;// --下载次数

	@Column(column = "image_url")
	public String imageUrl = null;// --课程封面链接地址

	public int type = 0;

	@Column(column = "type_name")
	public String typeName = "";

	@Column(column = "content_size")
	public String contentSize = "";// --课程大小

	@Column(column = "byte_size")
	public String byteSize = "";

	public String teacher = null;// --导师

	public String description = null;// --课程描述

	public long rootId = 0l; // --专区id

	public long secondId = 0l;// --子id

	public int rating = 0; // --评分

	public long videoId = 0l;// --视频id

	/**
	 * Stores the linked type's id in course_type; CourseTypeEntity's course finder reads the same
	 * column back to collect its courses.
	 */
	@Foreign(column = "course_type", foreign = "id")
	public CourseTypeEntity courseType;

	public int sort;
	/**
	 * Marked to be left out of the table.
	 */
	@Transient
	public String willIgnore;

	public static String CLASSIFY_LABEL = "imobile/lableService/labelService/loadLableTree";

	public static final String[] CLASSIFY_LABEL_PARAMS_KEY = new String[] { "username", "password", "isAutoLogin", "isSave" };

	public static String COURSE_LIST = "mobileinterface/course/phoneCourse/getList";

	public static final String[] COURSE_LIST_PARAMS_KEY = new String[] { "currentPage", "pageSize", "courseId", "tagType", "tagId",
			"orderBy", "type" };

	static {
		REQUEST_PARAMS_KEY.put(CLASSIFY_LABEL, CLASSIFY_LABEL_PARAMS_KEY);
		REQUEST_PARAMS_KEY.put(COURSE_LIST, COURSE_LIST_PARAMS_KEY);
	}

}
