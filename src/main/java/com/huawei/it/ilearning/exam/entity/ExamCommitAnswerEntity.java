package com.huawei.it.ilearning.exam.entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

/**
 * Request entity for submitting exam answers. The public fields hold the result of a submission,
 * all as strings.
 */
public class ExamCommitAnswerEntity extends BaseRequestEntity {
	
	/**提交试题答案*/       
	public static String COMMIT_EXAM = Url.V2_SERVER_URL_COMMENT+"examAnswerService/commitExamination";
	public static final String GET_COMMIT_EXAM [] = {"examResultId","subjectId","answer","commitExamination","answerStatus","serviceVer"};

	
	
	/**examResultId : 考试结果Id <br>
	 *   * subjectId : 考试试题Id <br>
	 */
	/**answer : 选择的答案选项 <br>
	 * commitExamination : 提交方式
	 * answerStatus : 0表示未答完 ， 1表示答完了
	 *  serviceVer String false 版本号
	 */
	/*请求地址与参数名的映射， 由子类维护*/
	static{
		// The parameter names are registered under the URL value current at class load.
		// Reassigning COMMIT_EXAM later leaves them under the old key.
		REQUEST_PARAMS_KEY.put(COMMIT_EXAM, GET_COMMIT_EXAM);
	}
	
	/**
	 * 正确率
	 */
	public String accuracyRate;
	/**
	 * 得到的分数
	 */
	public String score;
	/*
	 * 正确答案
	 */
	public String answerRight;
	/*
	 * 错误答案
	 */
	public String answerError;
	/*
	 * 花费的时间
	 */
	public String useTime;
	/*
	 * 是否通过
	 */
	public String pass;
}
