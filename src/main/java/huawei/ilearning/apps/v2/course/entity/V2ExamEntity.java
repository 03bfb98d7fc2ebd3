/*
 * Describes the paper-detail request. The findPaperAndDtl URL takes only paperId, is registered at
 * class initialization, and its result fills the paper content, ids and title.
 */
package huawei.ilearning.apps.v2.course.entity;

import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

/**
 * Gets exam and paper details.
 */
public class V2ExamEntity extends BaseRequestEntity{
	public static String V2_EXAM = Url.V2_SERVER_URL + "mb/findPaperAndDtl";
	
	public static final String V2_EXAM_PARAMS[] = { "paperId"};
	public String paperContent;
	public String examId;
	public String paperId;
	public String paperTitle;
	static {
		REQUEST_PARAMS_KEY.put(V2_EXAM, V2_EXAM_PARAMS);
	}
}
