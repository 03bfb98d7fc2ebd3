package com.huawei.it.ilearning.exam.entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.util.List;

/**
 * Exam details fetched by examination ID. ExamInfoFragment and ExamCourseFragment each render one
 * instance.
 */
public class ExamDetailEntity extends BaseRequestEntity {

	/**考试详情列表 */       
	public static String GET_LEANING_EXAMDETAIL_LIST = Url.V2_SERVER_URL+"exam/getExaminationInfo";
	public static final String GET_LEANING_EXAMDETAIL_LIST_PARAMS [] = {"examinationId"};

	/**examinationId :  考试ID <br>
	 *   * examinationName : 考试名称 <br>
	 *    answerSequence : 是否顺序答题 <br>
	 */
	/**summary : 考试简介 <br>
	  * cover ： 封面地址 <br>
	  * authFlag : 权限 <br>
	 */
	/**partakeCount : 参加考试的人数 <br>
	 * favorite : 收藏 <br>
	 *  paperScore : 总分 <br>
	 */
	/**passScore : 及格分 <br>
	 * answerTime : 考试答题时间<br>
	 * allRepeatTimes : 考试次数<br>
	 */
	/**repeatTimes : 重复次数<br>
	 *  endTime : 结束时间 <br>
	 */
	/**beginTime : 开始时间<br>
	 * ownerUserId :  上传者工号 <br>
	 * ownerUserName : 上传者姓名 <br>
	 */
	/**composeType : 组卷类型 <br>
	 *   courseList : 关联课程列表 <br>
	 */
	/*请求地址与参数名的映射， 由子类维护*/
	static{
		REQUEST_PARAMS_KEY.put(GET_LEANING_EXAMDETAIL_LIST, GET_LEANING_EXAMDETAIL_LIST_PARAMS);
	}
	
	/**
	 * This is the only numeric field. It stays 0 when the response omits it, while the other
	 * fields stay null.
	 */
	public int examinationId ;
	public String examinationName;
	public String summary;
	public String cover;
	public String authFlag;
	public String partakeCount;
	public String favorite ;
	public String paperScore;
	public String passScore;
	public String answerTime;
	public String allRepeatTimes;
	public String repeatTimes;
	/**
	 * ExamInfoFragment shows only the part of this value before the first "T".
	 */
	public String endTime;
	public String beginTime;
	public String ownerUserId;
	public String ownerUserName;
	public String composeType;
	public String answerSequence;
	/**
	 * Null or empty makes ExamCourseFragment show its empty layout instead of the list.
	 */
	public List<ExamCourseEntity> courseList;
	
	@Override
	public String toString() {
		// courseList prints through ExamCourseEntity.toString, which leaves out each course's
		// type.
		return "ExamDetailEntity{" +
				"examinationId=" + examinationId +
				", examinationName='" + examinationName + '\'' +
				", summary='" + summary + '\'' +
				", cover='" + cover + '\'' +
				", authFlag='" + authFlag + '\'' +
				", partakeCount='" + partakeCount + '\'' +
				", favorite='" + favorite + '\'' +
				", paperScore='" + paperScore + '\'' +
				", passScore='" + passScore + '\'' +
				", answerTime='" + answerTime + '\'' +
				", allRepeatTimes='" + allRepeatTimes + '\'' +
				", repeatTimes='" + repeatTimes + '\'' +
				", endTime='" + endTime + '\'' +
				", beginTime='" + beginTime + '\'' +
				", ownerUserId='" + ownerUserId + '\'' +
				", ownerUserName='" + ownerUserName + '\'' +
				", composeType='" + composeType + '\'' +
				", answerSequence='" + answerSequence + '\'' +
				", courseList=" + courseList +
				'}';
	}
}
