/*
 * Registers the paper-answer lookup URL with paperId, w3Account and examId, and holds one
 * question's right and student answers. It is Serializable with a fixed version id.
 */
package huawei.ilearning.apps.v2.course.entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.io.Serializable;

public class V2CorrectOptionEntity extends BaseRequestEntity implements Serializable {
	private static final long serialVersionUID = -987436541L;

	public static String V2_CHECK_ANSWER = Url.V2_SERVER_URL + "mb/findPaperAnswer";

	/**
	 * Same name as the constant in V2AnswerCommitEntity, but a separate array with only three
	 * names.
	 */
	public static final String[] V2_COMMIT_PARAMS = { "paperId", "w3Account", "examId" };

	public String paperId;
	public String subjectId;
	/**
	 * 正确答案
	 */
	public String rightAnswer;
	/**
	 * 学员答案
	 */
	public String studentAnswer;
	/**
	 * A String here, unlike the int subjectType in the exam entities.
	 */
	public String subjectType;

	@Override
	public String toString() {
		return "V2CorrectOptionEntity [paperId=" + paperId + ", subjectId=" + subjectId + ", rightAnswer=" + rightAnswer
				+ ", studentAnswer=" + studentAnswer + ", subjectType=" + subjectType + "]";
	}
	
	static{
		REQUEST_PARAMS_KEY.put(V2_CHECK_ANSWER, V2_COMMIT_PARAMS);
	}
}
