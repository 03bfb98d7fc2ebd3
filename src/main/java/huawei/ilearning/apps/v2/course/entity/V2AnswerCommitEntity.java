/*
 * Registers the answer-submit URL and its eight parameter names in the shared REQUEST_PARAMS_KEY
 * map, and holds the result counts and pass flag.
 */
package huawei.ilearning.apps.v2.course.entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

/**
 * 接口: mb/saveAnswer, 正式考试答案提交,
 * 
 */
public class V2AnswerCommitEntity extends BaseRequestEntity {

	public static String V2_ANSWER_COMMIT = Url.V2_SERVER_URL + "mb/saveAnswer";
	public static final String[] V2_COMMIT_PARAMS = { "paperId", "subjects", "examId", "w3Account", "options", "finishState", "beginDate", "endDate" };
	public int right;
	public int error;
	public int unknow;
	public int total;
	public String is_pass;
	
	static {
		// The field initializers above run first, so the URL is non-null here. Reassigning
		// V2_ANSWER_COMMIT later leaves the map keyed by the old string.
		REQUEST_PARAMS_KEY.put(V2_ANSWER_COMMIT, V2_COMMIT_PARAMS);
	}
}
