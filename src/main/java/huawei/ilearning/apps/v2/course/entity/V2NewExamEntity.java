/*
 * Describes the exam-subject request. It sends examinationId, composeType, examResultId and
 * answerSequence to getImobileSubjectByExamId. The result keeps the subject list and remaining
 * time as plain strings that callers must parse.
 */
package huawei.ilearning.apps.v2.course.entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

/**
 * Gets exam and paper details.
 */
public class V2NewExamEntity extends BaseRequestEntity{
	public static String V2_NEW_EXAM = Url.V2_SERVER_URL + "exam/getImobileSubjectByExamId";
	
	public static final String V2_NEW_EXAM_PARAMS[] = { "examinationId","composeType","examResultId","answerSequence"};
	
	public String paperContent;
	public String examId;
	public String paperId;
	public String paperTitle;
	public String subjectList;
	public String examRemainderTime;
	static {
		REQUEST_PARAMS_KEY.put(V2_NEW_EXAM, V2_NEW_EXAM_PARAMS);
	}
}
