package com.huawei.it.ilearning.exam.entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

/**
 * One row of the user's exam result list, read by ExamResultFragment through getV2List.
 */
public class ExamResultEntity extends BaseRequestEntity {

	/**考试结果列表*/       
	public static String GET_LEANING_EXAMRESULT_LIST = Url.V2_SERVER_URL_COMMENT+"examResultService/getUserExamination/page/15/1";
	/**
	 * The names line up, in order, with the values ExamResultFragment passes: "1", account, "1",
	 * 15, page, result type. The path already ends in 15 and 1, separately from these paging
	 * parameters.
	 */
	public static final String GET_LEANING_EXAMRESULT_LIST_PARAMS [] = {"serviceVer","w3Account","commitExamination","pageSize","currentPage","examResultType"};

	/**examinationName : 考试名称<br>
	 *   * examinationId : 考ID<br>
	 *    * paperScore : 题卷总分<br>
	 */
	/**score : 得分 <br>
	 * passScore : 及格分数 <br>
	 * examActualStartTime : 考试开始时间<br>
	 */
	/**examActualEndTime : 考试结束时间<br>
	 * allRepeatTimes : 考试次数（允许考试多少次）<br>
	   * repeatTimes : 第几次参考<br>
	 * examSettingTime : 考试设定时间<br>
	 */
	/**examSettingEndTime : 考试设定结束时间<br>
	 */
  
	/*请求地址与参数名的映射， 由子类维护*/
	static{
		REQUEST_PARAMS_KEY.put(GET_LEANING_EXAMRESULT_LIST, GET_LEANING_EXAMRESULT_LIST_PARAMS);
	}
	
	/**
	 * 考试名称
	 */
	public String examinationName;
	/**
	 * 考ID
	 */
	public int examinationId;
	/**
	 *  题卷总分
	 */
	public String paperScore;
	/**
	 * 得分
	 */
	public String score;
	/**
	 * 及格分数
	 */
	public String passScore;
	/**
	 * 考试开始时间
	 */
	public String examActualStartTime;
	/**
	 * 考试结束时间
	 */
	public String examActualEndTime;
	/**
	 * 考试次数
	 */
	public String allRepeatTimes;
	/**
	 * 第几次参考
	 */
	public String repeatTimes;
	/**
	 * 考试设定时间
	 */
	public String examSettingTime;
	/**
	 * 考试设定结束时间
	 */
	public String examSettingEndTime;
}
