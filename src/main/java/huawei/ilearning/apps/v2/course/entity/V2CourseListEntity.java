/*
 * Registers the search URL with currentPage and pageSize, and holds one course's brief entry from
 * the result list.
 */
package huawei.ilearning.apps.v2.course.entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

/**
 * 接口: searchSupport/doSearch, 课程列表简要信息
 * 
 */
public class V2CourseListEntity extends BaseRequestEntity{
	
	public static String V2_COURSE_LIST = Url.V2_SERVER_URL  + "searchSupport/doSearch";
	public static final String[] V2_COURSE_LIST_PARAMS = { "currentPage", "pageSize"};
	public int courseImageId;
	public String courseName;
	public int courseId;
	public int learningRecords;
	public String ownerLname;
	public String ownerEmpNO;
	public String businessType;
	/**
	 * Empty constructor, for code that fills the fields afterwards.
	 */
	public V2CourseListEntity(){}
	/**
	 * Sets only image id, name and learning count; courseId stays 0, and the owner and business
	 * fields stay null.
	 */
	public V2CourseListEntity(int courseImageId,String courseName,
			int learningRecords){
		
		this.courseImageId = courseImageId;
		this.courseName = courseName;
		this.learningRecords = learningRecords;

	}
	/**
	 * Fills all seven fields from the arguments.
	 */
	public V2CourseListEntity(int courseImageId,String courseName,int courseId,int learningRecords,String ownerLname,String ownerEmpNO, String businessType){
		
		this.courseImageId = courseImageId;
		this.courseName = courseName;
		this.courseId = courseId;
		this.learningRecords = learningRecords;
		this.ownerLname = ownerLname;
		this.ownerEmpNO = ownerEmpNO;
		this.businessType = businessType;

	}
	@Override
	public String toString() {
		return "V2CourseListEntity [courseImageId=" + courseImageId
				+ ", courseName=" + courseName + ", courseId=" + courseId
				+ ", learningRecords=" + learningRecords + ", ownerLname="
				+ ownerLname + ", ownerEmpNO=" + ownerEmpNO + ", businessType="
				+ businessType + "]";
	}
	
	static {
		// Registered once when the class initializes, after the URL field above is set.
		REQUEST_PARAMS_KEY.put(V2_COURSE_LIST, V2_COURSE_LIST_PARAMS);
	}


	
}
