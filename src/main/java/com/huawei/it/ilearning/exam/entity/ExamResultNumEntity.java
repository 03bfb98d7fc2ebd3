/*
 * Request and response shape for a user's exam totals: the endpoint is registered with the
 * parameters serviceVer and w3Account, and the counts of all, passed and not-passed exams are held
 * in three string fields.
 */
package com.huawei.it.ilearning.exam.entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

public class ExamResultNumEntity extends BaseRequestEntity {

	/**用户考试结果统计*/       
	public static String GET_LEANING_EXAMNUM_LIST = Url.V2_SERVER_URL_COMMENT+"examResultService/getUserExamDataReports";
	public static final String GET_LEANING_EXAMUM_LIST_PARAMS [] = {"serviceVer","w3Account"};

	/**allNum : 全部考试 <br>
	 *   * passNum : 通过考试 <br>
	 *    * noPassNum : 未通过考试
	 */
	public String allNum;
	public String passNum;
	public String noPassNum;
	
  
	/*请求地址与参数名的映射， 由子类维护*/
	static{
		REQUEST_PARAMS_KEY.put(GET_LEANING_EXAMNUM_LIST, GET_LEANING_EXAMUM_LIST_PARAMS);
	}
	

}
