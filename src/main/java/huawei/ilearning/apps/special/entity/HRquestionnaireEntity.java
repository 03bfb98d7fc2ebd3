/*
 * Holds one questionnaire question and the answer values a user gives to it, and registers the
 * parameter names for the answer-submission URL. The static block puts the single "data" key into
 * REQUEST_PARAMS_KEY under SUBMIT_HR_QUESTIONNAIRE when the class is initialized. Answer fields
 * start at 0 and text1 at null until they are set.
 */
package huawei.ilearning.apps.special.entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

public class HRquestionnaireEntity extends BaseRequestEntity {
	public static String SUBMIT_HR_QUESTIONNAIRE = Url.SERVER_ILEARNNING_MOBILE + "mobileinterface/ques/answer/";
	/**
	 * 提交HR调查问卷问题答案
	 */
	public static final String[] SUBMIT_HR_QUESTIONNAIRE_PARAMS = new String[] {
			"data"
	};
	
	static {
		// Runs once, at class initialization, and uses the URL string as it is at that moment, so
		// reassigning the non-final SUBMIT_HR_QUESTIONNAIRE later does not move this entry.
		REQUEST_PARAMS_KEY.put(SUBMIT_HR_QUESTIONNAIRE, SUBMIT_HR_QUESTIONNAIRE_PARAMS);
	}
	
	public int subjectCode;  // 题目编号
	public String title;   // 题目标题
	/**
	 * Defaults to 1, which the two-argument constructor also passes; the no-argument constructor
	 * keeps this default.
	 */
	public int subjectType = 1; // 题目类型
	
	public int single1;   // 评分1
	public int single2;   // 评分2
	
	public int multiple1;  // 选择题1
	public int multiple2;  // 选择题2
	public int multiple3;  // 选择题3
	public int multiple4;  // 选择题4
	public int multiple5;  // 选择题5
	public int multiple6;  // 选择题6
	public int multiple7;  // 选择题7
	public int multiple8;  // 选择题8
	public int multiple9;  // 选择题9
	public int multiple10; // 选择题10
	public int multiple11; // 选择题11
	public int multiple12; // 选择题12
	public int multiple13; // 选择题13
	
	public String text1;   // 文本1

	public HRquestionnaireEntity() {
		
	}
	
	public HRquestionnaireEntity(int subjectCode, String title, int subjectType) {
		this.subjectCode = subjectCode;
		this.title = title;
		this.subjectType = subjectType;
	}
	
	public HRquestionnaireEntity(int subjectCode, String title) {
		this(subjectCode, title, 1);
	}

}
