/*
 * Request and question entity for quizzes and exams. The static block registers two endpoints: one
 * fetches a paper's questions by paper, unit, class, section and course ids, and one submits
 * answers with three more keys. The other fields describe one question, with its options in
 * jsonList.
 */
package huawei.ilearning.apps.mooc.service.entity;

import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;

import java.util.List;

/**
 * 获取测验、考试项目
 */

public class MoocTestEntity extends BaseRequestEntity
{
    // 测验、考试项目
    public static String GET_MOOC_TEST =
        "mobile/mooc/imccourse/getMoocPaperList";
    
    public static final String[] GET_MOOC_TEST_PARAM_KEY =
        {"paperId", "unitId", "clazzId", "sectionId", "courseId"};
    
    // 提交答案
    public static String GET_MOOC_RESULT =
        "mobile/mooc/imccourse/getMoocSavePaperResult";
    
    /**
     * Repeats the five fetch keys, then adds subjectId, subjectType and answerInfo; the first two
     * match the field names of this class.
     */
    public static final String[] GET_MOOC_RESULT_PARAM_KEY = {"paperId",
    "unitId", "clazzId", "sectionId", "courseId", "subjectId",
    "subjectType", "answerInfo"};
    
    static
    {
        REQUEST_PARAMS_KEY.put(GET_MOOC_TEST, GET_MOOC_TEST_PARAM_KEY);
        REQUEST_PARAMS_KEY.put(GET_MOOC_RESULT, GET_MOOC_RESULT_PARAM_KEY);
    }
    
    // 试题类型
    public String subjectType;
    
    // 题目序号
    public String number;
    
    // 试题Id
    public String subjectId;
    
    // 试题名称
    public String subjectTitle;
    
    // 解析信息
    public String optionInterfaceInfo;
    
    /**
     * Options of this question. The list is null until setJsonList is called, and the getter
     * returns the stored list object itself.
     */
    private List<OptionSubjectEntity> jsonList;
    
    /**
     * 返回  jsonList
     */
    public List<OptionSubjectEntity> getJsonList()
    {
        return jsonList;
    }
    
    /**
     * 设置 jsonList
     */
    public void setJsonList(List<OptionSubjectEntity> jsonList)
    {
        this.jsonList = jsonList;
    }
    
    /**
     * Prints optionInterfaceInfo under the label subjectList and leaves out jsonList.
     */
    @Override
    public String toString()
    {
        return "MoocTestEntity [subjectType=" + subjectType + ", number="
            + number + ", subjectId=" + subjectId + ", subjectTitle="
            + subjectTitle + ", subjectList=" + optionInterfaceInfo + "]";
    }
    
}
