/*
 * Holds one course section with numeric ids and values, filled through its single all-argument
 * constructor. There is no no-argument constructor.
 */
package huawei.ilearning.apps.v2.course.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

/**
 * 课程信息中的数据段
 * 
 */
public class V2CourseDetailEntity extends BaseRequestEntity {
	
	/**
	 * Not set by the constructor and not printed, so it stays 0 unless assigned directly.
	 */
	public int bookId;
	
	public String courseName;
	public int sectioned;
	public String sectionName;
	public int sectionValidflag;
	public int relationId;
	public int resourceId;
	public int resourceType;
	public String resourceName;
	public int documentValue;
	public int pictureValue; 
	public int textValue;
	public int videoValue;
	public int rank;
	/**
	 * Each argument goes to the same-named field. Most arguments are int, so swapping two of them
	 * still compiles, e.g. relationId and resourceId would silently trade values.
	 */
	public V2CourseDetailEntity(String courseName,int sectioned,String sectionName,int sectionValidflag,
			int relationId,int resourceId,int resourceType,String resourceName,int documentValue,
			int pictureValue,int textValue,int videoValue,int rank){
		
		this.courseName = courseName;
		this.sectioned = sectioned;
		this.sectionName = sectionName;
		this.sectionValidflag = sectionValidflag;
		this.relationId = relationId;
		this.resourceId = resourceId;
		this.resourceType = resourceType;
		this.resourceName = resourceName;
		this.documentValue = documentValue;
		this.pictureValue = pictureValue;
		this.textValue = textValue;
		this.videoValue = videoValue;
		this.rank = rank;

	}
	@Override
	public String toString() {
		// Prints under the label CourseEntity and leaves out bookId.
		return "CourseEntity [courseName=" + courseName + ", sectioned="
				+ sectioned + ", sectionName=" + sectionName
				+ ", sectionValidflag=" + sectionValidflag + ", relationId="
				+ relationId + ", resourceId=" + resourceId + ", resourceType="
				+ resourceType + ", resourceName=" + resourceName
				+ ", documentValue=" + documentValue + ", pictureValue="
				+ pictureValue + ", textValue=" + textValue + ", videoValue="
				+ videoValue + ", rank=" + rank + "]";
	}
	
}
