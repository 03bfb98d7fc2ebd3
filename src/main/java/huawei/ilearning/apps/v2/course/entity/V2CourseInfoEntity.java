/*
 * Mirrors a course-info response: status, message, counts and a Data object with course metadata,
 * people, zones and sections. Every value is a String, counts included, so callers must parse
 * numbers themselves. The nested types are non-static inner classes, so each instance needs an
 * enclosing V2CourseInfoEntity.
 */
package huawei.ilearning.apps.v2.course.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.util.List;

/**
 * 课程信息
 * 
 */
public class V2CourseInfoEntity extends BaseRequestEntity{
	public String msg;
	public String status;
	public String totalCount;
	public String sysDate;
	/**
	 * Null until filled; holds the course itself.
	 */
	public Data data;

	/**
	 * People appear both as flat fields, such as lecturer and lecturerName, and as entries in
	 * lecturerList and developerList.
	 */
	public class Data{

		public String courseName;
		public String keyword;
		public String groupname;
		public String groupId;
		public String courseGroupId;
		public String beginTime;
		public String validDate;
		public String ownerEmployeeNum;
		public String employeeNummber;
		public String cover;
		public String rootUrl;
		public String authFlag;
		public String rowIdx;
		public String summary;
		public String userIdStr;
		public String userId;
		public String userName;
		public String w3Accout;
		public String endTime;
		public String courseId;
		public String lecturer;
		public String lecturerName;
		public String lecturerW3;
		public String developer;
		public String developerName;
		public String developerW3;
		public String ownerUserId;
		public String ownerName;
		public String ownerUserName;
		public String ownerW3account;
		public String ownerUserW3;
		/**
		 * Counts are strings. For example, "3" learned of "10" total must be parsed before any
		 * arithmetic.
		 */
		public String sectionTotalCount;
		public String sectionLearnedCount;
		public String department;
		public String zoneIdsName;
		public String zoneIds;
		public String zoneIdsPic;
		public String language;
		public String creationUserCN;
		public String creationDate;
		public String lastUpdateDate;
		public String lastUpdateUserCN;

		/**
		 * Each list stays null until assigned; none is initialized here.
		 */
		public List<zoneList> zoneList;
		public List<lecturerList> lecturerList;
		public List<developerList> developerList;
		public List<SectionList> sectionList;
	}

	public class zoneList{
		public String zoneIds;
		public String zoneIdsName;
		public String zoneIdsPic;
	}

	public class lecturerList{
		public String userName;
		public String employeeNummber;
		public String w3Accout;

	}

	public class developerList{
		public String userName;
		public String employeeNummber;
		public String w3Accout;
	}

	/**
	 * A section entry with fields like V2CourseChaptersEntity, but every one a String, rank and
	 * islearned included.
	 */
	public class SectionList{
		public String sectionId;
		public String sectionName;
		public String sectionValidflag;
		public String relationId;
		public String resourceId;
		public String resourceType;
		public String resourceName;
		public String rank;
		public String sectionCount;
		public String sectionProCount;
		public String documentValue;
		public String pictureValue;
		public String textValue;
		public String videoValue;
		public String zipValue;
		public String videoImageId;
		public String creationDate;
		public String lastUpdateDate;
		public String rowIdx;
		public String creationUserCN;
		public String lastUpdateUserCN;
		public String documentUrl;
		public String islearned;
		public String userId;
		public String examVo;
		public String testValue;
	}

}
